package com.beldero.postermaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.FilterImageAdapter;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;

public class ImageEditorActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        GetSnapListener,
        OnSetImageSticker,
        ResizableStickerView.TouchEventListener,
        AutofitTextRel.TouchEventListener, View.OnLongClickListener {
    /**
     * Static, so these fields hold the views from whichever instance assigned them last.
     */
    public static ImageView background_img;
    public static RelativeLayout txt_stkr_rel;
    public ImageView btnDone;
    public ImageView btnClose;
    public ImageView btnBack;
    public LinearLayout layBottomMenu;
    public LinearLayout layImageControlBackground;
    public LinearLayout layImageControlFilter;
    public LinearLayout layImageControlAdjust;
    public LinearLayout layImageControlFont;
    public LinearLayout layImageControlStyle;
    public LinearLayout layImageControlColor;
    public LinearLayout layImageControlSize;
    public LinearLayout layImageControlShadow;
    public LinearLayout layImageControlRotate;
    public LinearLayout layImageControlOpacity;
    public LinearLayout layImageControlNude;
    public LinearLayout layImageControlBlur;
    public LinearLayout layImageControlTint;
    public LinearLayout layoutImageControlView;
    public CircleView imgSelectedColor;
    public Boolean[] controlVisibility;
    float screenWidth, screenHeight;
    GestureDetector gestureDetector;
    boolean canShowError = true;
    private RelativeLayout imageMainRelativeLayout;
    private RecyclerView imageControlRecyclerView;
    private RecyclerView imageControlFilter;
    private ImageControlAdapter imageControlAdapter;
    private FilterImageAdapter filterImageAdapter;
    private File cameraImageFile = null;
    boolean isBackgroundSelected = false;
    int controlMode = 0;

    public void filterAdapter() {

        imageControlFilter.setHasFixedSize(true);
        // A new adapter and callback are built on every call.
        filterImageAdapter = new FilterImageAdapter(this, Constants.filterList);
        imageControlFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageControlFilter.setAdapter(filterImageAdapter);

        filterImageAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer integer2, String string, Activity integer) {
                // Index integer2 goes straight into Constants.filterList, so it must be in range.
                // Without a background selection, the filter goes to every sticker whose border is
                // visible, which can be none or several.
                if (isBackgroundSelected) {
                    background_img.setColorFilter(Constants.filterList[integer2]);
                } else {
                    int count = txt_stkr_rel.getChildCount();
                    for (int index = 0; index < count; index++) {
                        View view = txt_stkr_rel.getChildAt(index);
                        if (view instanceof ResizableStickerView) {
                            ResizableStickerView resizableStickerView = (ResizableStickerView) view;
                            if (resizableStickerView.getBorderVisbilty()) {
                                resizableStickerView.setStickerFilter(Constants.filterList[integer2]);
                            }
                        }
                    }
                }
            }
        });
    }

    public void imageControlAdapter() {
        layBottomMenu.setVisibility(View.GONE);
        layoutImageControlView.setVisibility(View.VISIBLE);

        imageControlRecyclerView.setHasFixedSize(true);

        // controlMode is copied into the adapter here. Later changes to the field reach the
        // adapter only when this method runs again.
        imageControlAdapter = new ImageControlAdapter(this, Constants.imgeControlNormal, Constants.imgeControlNormalSelected, controlVisibility, controlMode);
        imageControlRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageControlRecyclerView.setAdapter(imageControlAdapter);

        imageControlAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String s, Activity c) {

                btnBack.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);

                // Positions 0 to 12 each open one panel. Any other position swaps the back and
                // close buttons but opens no panel.
                switch (position) {
                    case 0:
                        // The background and filter panels rebuild their lists before they are
                        // shown. The other panels only switch visibility.
                        backgroundControlAdapter();
                        showView(layImageControlBackground.getId());
                        break;
                    case 1:
                        filterAdapter();
                        showView(layImageControlFilter.getId());
                        break;
                    case 2:
                        showView(layImageControlAdjust.getId());
                        break;
                    case 3:
                        showView(layImageControlFont.getId());
                        break;
                    case 4:
                        showView(layImageControlStyle.getId());
                        break;
                    case 5:
                        showView(layImageControlColor.getId());
                        break;
                    case 6:
                        showView(layImageControlSize.getId());
                        break;
                    case 7:
                        showView(layImageControlShadow.getId());
                        break;
                    case 8:
                        showView(layImageControlRotate.getId());
                        break;
                    case 9:
                        showView(layImageControlOpacity.getId());
                        break;
                    case 10:
                        showView(layImageControlNude.getId());
                        break;
                    case 11:
                        showView(layImageControlBlur.getId());
                        break;
                    case 12:
                        showView(layImageControlTint.getId());

                        break;
                }
            }
        });
    }

    /**
     * Shows only the child whose id matches and sets every other child to GONE. An id that matches
     * no child hides them all.
     */
    public void hideView(int id) {
        int count = imageMainRelativeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = imageMainRelativeLayout.getChildAt(i);
            if (id == view.getId()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void hideDoneButton() {
        // The icons follow layoutImageControlView's visibility, so this must run after that
        // visibility changes.
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            btnBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        } else {
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
            btnBack.setImageDrawable(getResources().getDrawable(R.drawable.btn_back));
        }
    }

    public float getConvertedValue(int intVal) {
        // Maps seek bar steps to tenths, so 25 becomes 2.5f.
        return intVal * 0.1f;
    }

    public float getConvertedValueSharpen(int intVal) {
        return intVal * 0.1f;
    }

    public int getProgressPercentage(int progress, int max) {
        // Integer division truncates, so progress 37 of max 150 gives 3700 / 150 = 24. A max of 0
        // throws ArithmeticException. progress * 100 overflows int above 21474836.
        return (progress * 100) / max;
    }

    public Drawable getThumb(int progress, int layout) {
        View thumb_view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null, false);
        ((TextView) thumb_view.findViewById(R.id.tvProgress)).setText("" + progress);
        // UNSPECIFIED lets the thumb take its natural size. A zero measured width or height makes
        // createBitmap throw.
        thumb_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumb_view.getMeasuredWidth(), thumb_view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Layout has to come before draw, or the children have no positions and draw nothing
        // useful.
        thumb_view.layout(0, 0, thumb_view.getMeasuredWidth(), thumb_view.getMeasuredHeight());
        thumb_view.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the dialog and never calls super, so the activity does not finish
        // here.
        showBackDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 903) {
            if (requestCode == 901) {
                if (data == null) {
                    return;
                } else {
                    // Missing extras fall back to positions 0 and a null path.
                    onSnapFilter(
                            data.getIntExtra(Constants.ArtShapePosition1, 0),
                            data.getIntExtra(Constants.ArtShapePosition2, 0),
                            data.getStringExtra(Constants.ArtShapePath));
                }
                return;
            }
            if (requestCode == 902) {
                if (data == null) {
                    return;
                } else {
                    onSnapFilter(
                            data.getIntExtra(Constants.ArtStickerPosition1, 0),
                            data.getIntExtra(Constants.ArtStickerPosition2, 0),
                            data.getStringExtra(Constants.ArtStickerPath));
                }
                return;
            }
            if (requestCode == 904) {
                try {
                    // Result 904 comes through Constants, not the Intent. Both flags are cleared
                    // before use, so a repeated result with the same code does nothing.
                    if (Constants.IsPicImage) {
                        Constants.IsPicImage = false;
                        if (Constants.isReplace) {
                            Constants.isReplace = false;
                            int viewID = Constants.replaceID;
                            int count = txt_stkr_rel.getChildCount();
                            for (int index = 0; index < count; index++) {
                                View view = txt_stkr_rel.getChildAt(index);
                                if (view.getId() == viewID) {
                                    if (view instanceof ResizableStickerView) {
                                        ResizableStickerView s = (ResizableStickerView) view;
                                        // Only the child whose id equals Constants.replaceID gets
                                        // the new bitmap. If no id matches, nothing changes.
                                        s.setMainImageBitmap(Constants.replaceBitmap);
                                    }
                                }
                            }
                        } else {
                            int count = txt_stkr_rel.getChildCount();
                            for (int index = 0; index < count; index++) {
                                View view = txt_stkr_rel.getChildAt(index);
                                if (view instanceof ResizableStickerView) {
                                    ResizableStickerView s = (ResizableStickerView) view;
                                    // With no replace pending, every ResizableStickerView gets the
                                    // same bitmap.
                                    s.setMainImageBitmap(Constants.replaceBitmap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageEditorActivity", "onActivityResult: ");
                }
                return;
            }
            if (requestCode == 900) {
                if (data == null) {
                    return;
                } else if (!data.getBooleanExtra("isReplace", false)) {
                    addTextSticker(data.getStringExtra("text"));
                } else {
                    // A missing extra gives id 0. Only an AutofitTextRel with that id is updated.
                    int selectedViewID = data.getIntExtra("replaceID", 0);
                    int count = txt_stkr_rel.getChildCount();
                    for (int index = 0; index < count; index++) {
                        View stickerView = txt_stkr_rel.getChildAt(index);
                        if (stickerView.getId() == selectedViewID) {
                            if (stickerView instanceof AutofitTextRel) {
                                AutofitTextRel textView = (AutofitTextRel) stickerView;
                                textView.setText(data.getStringExtra("text"));
                            }
                        }
                    }
                }
                return;
            }
            if (requestCode == 905) {
                if (data != null) {
                    // A missing extra gives color 0.
                    int getcolor = data.getIntExtra("picColor", 0);
                    imgSelectedColor.setCircleColor(getcolor);
                }
                return;
            }
            if (requestCode == 906) {
                // Skips the work unless a picked image is waiting in Constants.bitmap.
                if (!Constants.IsPicImage) {
                    return;
                }
                Constants.IsPicImage = false;
                try {
                    Bitmap mainBitmap = Constants.bitmap;
                    // Sizes come from the laid-out background view. Before layout they are 0, and
                    // the crop gets zero sizes.
                    screenWidth = background_img.getWidth();
                    screenHeight = background_img.getHeight();
                    Constants.bitmap = ImageUtils.scaleCenterCrop(mainBitmap, (int) screenHeight, (int) screenWidth);
                    background_img.setImageBitmap(mainBitmap);
                    Constants.filterImage = Constants.bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // This try covers only the 907 branch. Any other unknown code falls through and does
            // nothing.
            try {
                if (requestCode == 907) {
                    screenWidth = background_img.getWidth();
                    screenHeight = background_img.getHeight();
                    Bitmap mainBitmap = Constants.getBitmapFromUri(ImageEditorActivity.this, FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", cameraImageFile), screenWidth, screenHeight);
                    mainBitmap = ImageUtils.resizeBitmap(mainBitmap, (int) screenWidth, (int) screenWidth);
                    int rotate = BaseActivity.getCameraPhotoOrientation(cameraImageFile.getPath());
                    Matrix matrix = new Matrix();
                    // Rotating before the crop lets the crop use the upright image's width and
                    // height.
                    matrix.postRotate(rotate);
                    mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), matrix, true);
                    mainBitmap = Constants.bitmap = ImageUtils.scaleCenterCrop(mainBitmap, (int) screenHeight, (int) screenWidth);
                    background_img.setImageBitmap(mainBitmap);
                    Constants.filterImage = Constants.bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Request 903 lands here. The flag is cleared before ongetSticker runs, so a throw
            // there cannot leave IsPicImage set for a later result.
            try {
                if (Constants.IsPicImage) {
                    Constants.IsPicImage = false;
                    ongetSticker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
