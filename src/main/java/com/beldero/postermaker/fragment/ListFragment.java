/*
 * Shows the poster's layers as a drag-to-reorder list and hosts the social cover dialog that
 * resizes the poster. getLayoutChild reads the children of ImageEditorActivity.txt_stkr_rel in
 * reverse order, so the topmost layer is listed first. When a drag ends, each view is brought to
 * the front from the bottom of the list to the top, which rebuilds the stacking order. The cover
 * dialog works on Constants.bitmap: preset sizes, rotation and a custom size dialog each produce
 * resizedBitmap, and Done writes it into the editor's shared views. coverSizeEdit writes into the
 * preview views and bitmaps set up by showSocialCoverDialog, so it needs that dialog to be open.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.ImageEditorActivity;
import com.beldero.postermaker.adapter.ItemAdapter;
import com.beldero.postermaker.adapter.SocialCoverAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class ListFragment extends BaseFragment {

    private DragListView mDragListView;
    public TextView txtSize;
    ImageView previewImage;
    TextView sizeText;

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    private LinearLayout btnShowSocialCover;
    /**
     * Filled alongside mItemArray with the same layer views, in the same order.
     */
    private ArrayList<View> arrView = new ArrayList<>();
    public RelativeLayout lay_Notext;
    /**
     * Cover result waiting for Done to apply it; null means there is nothing to apply.
     */
    Bitmap resizedBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Pairs of child index and layer view, topmost layer first; the list adapter is built on this
     * list, and onItemDragEnded reads its order after each drag.
     */
    public ArrayList<Pair<Long, View>> mItemArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);
        mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        txtSize = (TextView) view.findViewById(R.id.txtSize);
        btnShowSocialCover = (LinearLayout) view.findViewById(R.id.btnShowSocialCover);
        // The size label is filled only when a poster bitmap is already set.
        if (Constants.bitmap != null) {
            txtSize.setText(Constants.bitmap.getWidth() + "x" + Constants.bitmap.getHeight());
        }

        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.getRecyclerView().setNestedScrollingEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                if (fromPosition != toPosition) {
                    // Walking from the end of the list to the start raises the first entry last,
                    // so it ends up on top; for items [A, B, C], C, then B, then A are raised,
                    // leaving A above B above C.
                    for (int i = mItemArray.size() - 1; i >= 0; --i) {          // now this item will be on front
                        mItemArray.get(i).second.bringToFront();
                    }
                    // bringToFront only changes the child order, so a new layout and redraw are
                    // requested to show the new stacking.
                    ImageEditorActivity.txt_stkr_rel.requestLayout();
                    ImageEditorActivity.txt_stkr_rel.postInvalidate();
                }
            }
        });
        lay_Notext = (RelativeLayout) view.findViewById(R.id.lay_text);
        btnShowSocialCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSocialCoverDialog();
            }
        });
        Log.e("ssss", "ssss");
        return view;
    }

    private void setupListRecyclerView() {
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter listAdapter = new ItemAdapter(getActivity(), mItemArray, R.layout.list_item, R.id.touch_rel, false);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
    }

    /**
     * Prefills the fields with Constants.bitmap's size; on OK it crops Constants.bitmap into the
     * cover dialog's preview and size label, which showSocialCoverDialog must already have set.
     */
    public void coverSizeEdit() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCornersBlack);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.cover_edit_dialog);
        setMyFontNormal((ViewGroup) dialog.findViewById(R.id.main));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtWidth = (TextView) dialog.findViewById(R.id.txtWidth);
        final EditText etWidth = (EditText) dialog.findViewById(R.id.etWidth);
        TextView txtHeight = (TextView) dialog.findViewById(R.id.txtHeight);
        final EditText etHeight = (EditText) dialog.findViewById(R.id.etHeight);

        etWidth.setText("" + Constants.bitmap.getWidth());
        etHeight.setText("" + Constants.bitmap.getHeight());
        etWidth.setSelection(etWidth.getText().length());
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Width = etWidth.getText().toString();
                String Height = etHeight.getText().toString();
                // Each value needs three to nine digits, so "100" is accepted and "99" is refused,
                // and so is a number too long for an int.
                if (Width.length() > 2 && Height.length() > 2 && Width.length() < 10 && Height.length() < 10) {
                    int width = Integer.parseInt(Width);
                    int height = Integer.parseInt(Height);
                    // For example, typing width 1200 and height 630 gives a 1200x630 center crop;
                    // the height is passed first.
                    resizedBitmap = ImageUtils.scaleCenterCrop(Constants.bitmap, height, width);
                    sizeText.setText(resizedBitmap.getWidth() + "x" + resizedBitmap.getHeight());
                    previewImage.setImageBitmap(resizedBitmap);
                    // A later rotation then turns this custom-sized image rather than the original
                    // poster.
                    originalBitmap = resizedBitmap;
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "enter valid height and width.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /*
    *   Layer list changes on child changes means when one can ad any other change in layer list.
    * */
    public void getLayoutChild() {
        // Both lists are rebuilt from scratch, so repeated calls do not duplicate layers.
        arrView.clear();
        mItemArray.clear();
        if (ImageEditorActivity.txt_stkr_rel.getChildCount() != 0) {
            lay_Notext.setVisibility(View.GONE);
            // Reverse index order puts the last child, which is drawn on top, first; with three
            // children, ids 2, 1 and 0 are added in that order.
            for (int i = ImageEditorActivity.txt_stkr_rel.getChildCount() - 1; i >= 0; i--) {
                mItemArray.add(new Pair(Long.valueOf(i), ImageEditorActivity.txt_stkr_rel.getChildAt(i)));
                arrView.add(ImageEditorActivity.txt_stkr_rel.getChildAt(i));
            }
        } else {
            lay_Notext.setVisibility(View.VISIBLE);
        }
        // A new adapter is installed each time, built on the refreshed list.
        setupListRecyclerView();
    }

    /**
     * The image the rotate button turns; it is reset to Constants.bitmap when the cover dialog
     * opens and replaced by every preset or custom crop.
     */
    Bitmap originalBitmap = null;
    /**
     * True while the preview is shown turned 90 degrees; each rotate tap toggles it.
     */
    boolean isRotated = false;

    /*
    * Function to showing dialog for social cover.
    * */
    public void showSocialCoverDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.social_cover_dialog);
        // Clearing resizedBitmap on open means Done does nothing until a size is picked, a
        // rotation is made or a custom size is entered.
        resizedBitmap = null;
        originalBitmap = Constants.bitmap;
        RecyclerView rvControlList = (RecyclerView) dialog.findViewById(R.id.recyclerControlSocialCover);
        isRotated = false;
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        sizeText = (TextView) dialog.findViewById(R.id.txtSize);
        final TextView txtRotateType = (TextView) dialog.findViewById(R.id.txtRotateType);
        previewImage = (ImageView) dialog.findViewById(R.id.imgImage);
        setMyFontNormal((ViewGroup) dialog.findViewById(R.id.main));
        previewImage.setImageBitmap(Constants.bitmap);
        sizeText.setText(Constants.bitmap.getWidth() + "x" + Constants.bitmap.getHeight());
        ImageView btnBack = (ImageView) dialog.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView btnRotate = (ImageView) dialog.findViewById(R.id.btnRotate);
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation always starts from originalBitmap, so tapping switches between 0 and 90
                // degrees rather than adding turns; a 1200x630 crop shows as 630x1200 when
                // rotated.
                if (isRotated) {
                    isRotated = false;
                    resizedBitmap = rotateImage(originalBitmap, 0);
                    previewImage.setImageBitmap(resizedBitmap);
                    txtRotateType.setText("Portrait");
                } else {
                    isRotated = true;
                    resizedBitmap = rotateImage(originalBitmap, 90);
                    previewImage.setImageBitmap(resizedBitmap);
                    txtRotateType.setText("Landscape");
                }
                sizeText.setText(resizedBitmap.getWidth() + "x" + resizedBitmap.getHeight());
            }
        });
        ImageView btnEditSize = (ImageView) dialog.findViewById(R.id.btnEditSize);
        btnEditSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coverSizeEdit();
            }
        });
        sizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverSizeEdit();
            }
        });
        ImageView btnDone = (ImageView) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done acts only when a result exists; otherwise the dialog stays open.
                if (resizedBitmap != null) {
                    // The editor's container is resized to the new bitmap's pixel size before the
                    // background image is swapped.
                    ImageEditorActivity.main_rel.getLayoutParams().width = resizedBitmap.getWidth();
                    ImageEditorActivity.main_rel.getLayoutParams().height = resizedBitmap.getHeight();
                    ImageEditorActivity.main_rel.postInvalidate();
                    ImageEditorActivity.main_rel.requestLayout();
                    ImageEditorActivity.background_img.setImageBitmap(resizedBitmap);
                    // Both the working bitmap and the filter source become the new image, and the
                    // list's size label is updated to match.
                    Constants.bitmap = Constants.filterImage = resizedBitmap;
                    txtSize.setText(Constants.bitmap.getWidth() + "x" + Constants.bitmap.getHeight());
                    dialog.dismiss();
                }
            }
        });

        // The position of a clicked entry also indexes Constants.size, so the two arrays must stay
        // in step.
        SocialCoverAdapter socialCoverAdapter = new SocialCoverAdapter(Constants.fbcoverSize, getActivity());
        rvControlList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvControlList.setAdapter(socialCoverAdapter);
        socialCoverAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> arrayList, Integer clickType, String extraValue, Activity context) {
                // Entry 0 restores the current poster as the base, with nothing for Done to apply.
                // For the other entries, size[1] is passed as height and size[0] as width, because
                // scaleCenterCrop takes height first.
                int[] size = Constants.size[clickType];
                if (clickType == 0) {
                    previewImage.setImageBitmap(Constants.bitmap);
                    resizedBitmap = null;
                    originalBitmap = Constants.bitmap;
                    sizeText.setText(Constants.bitmap.getWidth() + "x" + Constants.bitmap.getHeight());
                } else {
                    resizedBitmap = ImageUtils.scaleCenterCrop(Constants.bitmap, size[1], size[0]);
                    previewImage.setImageBitmap(resizedBitmap);
                    originalBitmap = resizedBitmap;
                    // The label shows the requested preset size rather than reading it back from
                    // the cropped bitmap.
                    sizeText.setText(size[0] + "x" + size[1]);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the bitmap turned by degree, with filtering; for 90 degrees, a 1200x630 input gives
     * a 630x1200 result.
     */
    public static Bitmap rotateImage(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
