package com.beldero.postermaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.colorpicker.ColorPickerDialog;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.view.ResizableStickerView;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen for a poster. Text and sticker children live in txt_stkr_rel and are matched by
 * view id, so every child needs a unique id. Request codes: 900 is the text editor, 902 the
 * sticker picker and 904 the image replacement.
 */
@SuppressWarnings("deprecation")
public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    /**
     * These views are static so nested tasks and other code can reach them through the class. They
     * are valid only while this activity's layout is attached.
     */
    public static RelativeLayout main_rel;
    public static ImageView background_img;
    public static RelativeLayout txt_stkr_rel;
    public LinearLayout layoutImageControlView;
    public SeekBar seekbarOpacity, seekbarBlur;
    public Animation bottomDown;
    public PopupWindow popupWindow;
    /**
     * Default seek value. It is saved into the template as a string, for example "90".
     */
    public int seekValue = 90;
    public ImageView btnBack, btnClose;
    public LinearLayout layBottomMenu;
    float screenWidth, screenHeight;
    String ratio;
    GestureDetector gestureDetector;
    boolean canShowError = true;
    String tempColor;
    String imagePath = "";
    private ImageView imgImageTab, imgTextTab, imgGraphicsTab, imgShapeTab;
    private LineColorPicker textColorPicker;
    private LinearLayout layStyleTabMenu, layShadowMenu, layImageControlSocialCover;
    private RelativeLayout layStyleMain, imageMainRelativeLayout, layShadowView;
    private ImageControlAdapter imageControlAdapter;
    private boolean editMode = false;
    String frameName = "";
    boolean isBackgroundSelected = false;
    String overlayName = "";
    String extraText = "";
    /**
     * Shows only the child of layShadowView whose id equals viewId. If none matches, every child
     * is hidden. Every child of layShadowMenu must be a TextView, or the cast throws.
     */
    public void showShadowLayout(int viewId, int tabId) {
        int count = layShadowView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v2 = this.layShadowView.getChildAt(i);
            if (viewId == v2.getId()) {
                v2.setVisibility(View.VISIBLE);
            } else {
                v2.setVisibility(View.GONE);
            }
        }
        int count2 = layShadowMenu.getChildCount();
        for (int i2 = 0; i2 < count2; i2++) {
            View v = this.layShadowMenu.getChildAt(i2);
            if (tabId == v.getId()) {
                // The "off" tab strips the shadow from every sticker whose border is showing, not
                // only one. Text views are left unchanged.
                if (tabId == R.id.btnOffShadow) {
                    int count3 = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int j = 0; j < count3; j++) {
                        View v3 = ImageEditorActivity.txt_stkr_rel.getChildAt(j);
                        if (v3 instanceof ResizableStickerView && ((ResizableStickerView) v3).getBorderVisbilty()) {
                            ((ResizableStickerView) v3).removeShadow();
                            Log.e("ImageEditorActivity", "onClickCallBack: storeInArray");
                            // Each sticker is recorded after its shadow is removed, so the stored
                            // state has no shadow.
                            storeInArray(v3);
                        }
                    }
                }
                ((TextView) v).setTextColor(getResources().getColor(R.color.shadow_selected_text_color));

            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.shadow_unselected_text_color));

            }
        }
    }

    /**
     * Opens the per-item popup under the tapped sticker or text view. Each action finds that view
     * again in txt_stkr_rel by its id.
     */
    public void showStickerMenu(final View parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view1 = layoutInflater.inflate(R.layout.sticker_popup_menu, null);
        popupWindow = new PopupWindow(
                view1,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable must be set for outside touches to dismiss the popup on older
        // platform versions. An empty BitmapDrawable is enough for that.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent);

        ViewGroup root = view1.findViewById(R.id.rootview);
        setMyFontNormal(root);

        hideDoneButton();
        TextView btnEdit = view1.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMargin(400);
                onEditView(parent);
                popupWindow.dismiss();
            }
        });

        TextView btnReplace = view1.findViewById(R.id.btnReplace);
        btnReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A sticker is replaced through the image album, which returns under request
                    // code 904 with its id. A text view reopens the text flow with its current
                    // text instead.
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v3 = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (v3.getId() == parent.getId()) {
                            if (v3 instanceof ResizableStickerView) {
                                int rid = ((ResizableStickerView) v3).getId();
                                Intent intent = new Intent(ImageEditorActivity.this, ImageAlbumActivity.class);
                                intent.putExtra(Constants.UsingEditorOpen, "replace");
                                intent.putExtra("isReplace", true);
                                intent.putExtra("replaceID", rid);
                                startActivityForResult(intent, 904);
                            } else if (v3 instanceof AutofitTextRel) {
                                int rid = ((AutofitTextRel) v3).getId();
                                doublTap(((AutofitTextRel) v3).getText().toString(), true, rid);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageEditorActivity", "onClick: " + e);
                }

            }
        });


        TextView btnDublicate = view1.findViewById(R.id.btnDublicate);
        btnDublicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The loop bound is read before addView, so the copy appended at the end is
                    // never visited again and cannot be duplicated in turn.
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v3 = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (v3.getId() == parent.getId()) {
                            if (v3 instanceof ResizableStickerView) {
                                ResizableStickerView stickerView = new ResizableStickerView(ImageEditorActivity.this);
                                stickerView.setComponentInfo(((ResizableStickerView) v3).getComponentInfo());
                                // The copy gets a fresh id so later id lookups match only one
                                // view. Without it, edit, delete or replace would also act on the
                                // copy.
                                stickerView.setId(View.generateViewId());
                                stickerView.setMainLayoutWH(ImageEditorActivity.main_rel.getWidth(), ImageEditorActivity.main_rel.getHeight());
                                ImageEditorActivity.txt_stkr_rel.addView(stickerView);
                                removeImageViewControll();
                                stickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                                // The copy starts unselected, so it is not moved along with the
                                // original by the position buttons.
                                stickerView.setBorderVisibility(false);
                            } else if (v3 instanceof AutofitTextRel) {
                                // This branch adds the text view to the parent before setTextInfo.
                                // The sticker branch sets its data first.
                                AutofitTextRel stickerView = new AutofitTextRel(ImageEditorActivity.this);
                                ImageEditorActivity.txt_stkr_rel.addView(stickerView);
                                removeImageViewControll();
                                stickerView.setTextInfo(((AutofitTextRel) v3).getTextInfo(), false);
                                stickerView.setId(View.generateViewId());
                                stickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                                stickerView.setBorderVisibility(false);
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("ImageEditorActivity", "onClick: ");
                }

            }
        });
        TextView btnDelete = view1.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v3 = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (v3.getId() == parent.getId()) {
                            if (v3 instanceof ResizableStickerView) {
                                // The view is recorded before removeSticker, so the stored state
                                // is the one before deletion.
                                storeInArray(v3);
                                ((ResizableStickerView) v3).removeSticker();
                            } else if (v3 instanceof AutofitTextRel) {
                                storeInArray(v3);
                                ((AutofitTextRel) v3).removeSticker();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageEditorActivity", "onClick: ");
                }

                // If the image control panel was open, it is slid away and the bottom menu comes
                // back, because the item it controlled has just been deleted.
                if (layoutImageControlView.getVisibility() == View.VISIBLE) {
                    btnBack.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);
                    layoutImageControlView.setVisibility(View.VISIBLE);
                    layoutImageControlView.startAnimation(bottomDown);
                    layoutImageControlView.setVisibility(View.GONE);
                    layBottomMenu.setVisibility(View.VISIBLE);
                    removeImageViewControll();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same rule as the shadow tabs: exactly one child of layStyleMain is shown by viewId. Every
     * child of layStyleTabMenu must be a TextView.
     */
    public void showStyleLayout(int viewId, int tabId) {
        int count = layStyleMain.getChildCount();
        for (int i = 0; i < count; i++) {
            View v2 = this.layStyleMain.getChildAt(i);
            if (viewId == v2.getId()) {
                v2.setVisibility(View.VISIBLE);
            } else {
                v2.setVisibility(View.GONE);
            }
        }
        int count2 = layStyleTabMenu.getChildCount();
        for (int i2 = 0; i2 < count2; i2++) {
            View v = this.layStyleTabMenu.getChildAt(i2);
            if (tabId == v.getId()) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.style_selected_text_color));
            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.style_unselected_text_color));
            }
        }
    }

    /**
     * Shows only the child of imageMainRelativeLayout with the given id. An unknown id hides all
     * of them.
     */
    public void showView(int viewId) {
        int count = imageMainRelativeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v2 = this.imageMainRelativeLayout.getChildAt(i);
            if (viewId == v2.getId()) {
                v2.setVisibility(View.VISIBLE);
            } else {
                v2.setVisibility(View.GONE);
            }
        }
    }

    public void stickerActivity() {
        startActivityForResult(new Intent(ImageEditorActivity.this, StickerActivivy.class), 902);
    }

    /**
     * Each call starts a separate background task that keeps a reference to the view.
     */
    public void storeInArray(View v3) {
        new storeInArrayBackground(v3).execute();

    }

    /**
     * Tabs 1 to 4 each set exactly one tab icon to its selected drawable and reset the other
     * three.
     */
    public void tab1() {
        imgImageTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_selected));
        imgTextTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        imgGraphicsTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_graphics));
        imgShapeTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape));
        layImageControlSocialCover.setVisibility(View.GONE);
        imageControlAdapter();
        filterAdapter();
        hideDoneButton();
    }

    public void tab2() {
        imgImageTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_image));
        imgTextTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
        imgGraphicsTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_graphics));
        imgShapeTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape));
        layImageControlSocialCover.setVisibility(View.GONE);
        removeImageViewControll();
        // Empty text, isReplace false and id 0 ask the text editor for a new text item rather than
        // a replacement.
        editMode = false;
        textActivity("", false, 0);
        hideDoneButton();
    }

    public void tab3() {
        imgImageTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_image));
        imgTextTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        imgGraphicsTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_graphics_selected));
        imgShapeTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape));
        layImageControlSocialCover.setVisibility(View.GONE);
        removeImageViewControll();
        stickerActivity();
        hideDoneButton();
    }

    public void tab4() {
        imgImageTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_image));
        imgTextTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        imgGraphicsTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_graphics));
        imgShapeTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape_selected));
        layImageControlSocialCover.setVisibility(View.GONE);
        removeImageViewControll();
        shapeActivity();
        hideDoneButton();
    }

    public void textActivity(String InputStr, boolean isReplace, int replaceId) {
        Intent intent = new Intent(ImageEditorActivity.this, AddTextActivity.class);
        intent.putExtra("text", InputStr);
        intent.putExtra("isReplace", isReplace);
        intent.putExtra("replaceID", replaceId);
        startActivityForResult(intent, 900);
    }

    public void textColorPicker() {
        // The dialog opens with initial color 0.
        ColorPickerDialog dialog = new ColorPickerDialog(ImageEditorActivity.this, 0, false, new ColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onCancel(ColorPickerDialog dialog) {
                Log.e("ImageEditorActivity", "onCancel: ");
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onOk(ColorPickerDialog dialog, int color) {
                // color is the color selected by the user.
                setTextColor(color);
            }
        });
        dialog.show();
    }

    public void tintColorPicker() {
        ColorPickerDialog dialog = new ColorPickerDialog(ImageEditorActivity.this, 0, false, new ColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onCancel(ColorPickerDialog dialog) {
                Log.e("ImageEditorActivity", "onCancel: ");
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onOk(ColorPickerDialog dialog, int color) {
                // color is the color selected by the user.
                setTintColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Steps the selection by 2 pixels for each call. When the background is selected only
     * background_img moves. Otherwise every text or sticker child with its border showing moves,
     * so several selected items shift together. An action string other than the four handled does
     * nothing.
     */
    public void updatePositionSticker(String action) {

        if (isBackgroundSelected) {
            if (action.equals("incrX"))
                background_img.setX(background_img.getX() + 2);
            if (action.equals("decX"))
                background_img.setX(background_img.getX() - 2);
            if (action.equals("incrY"))
                background_img.setY(background_img.getY() + 2);
            if (action.equals("decY"))
                background_img.setY(background_img.getY() - 2);
        } else {
            int count = txt_stkr_rel.getChildCount();
            for (int i = 0; i < count; i++) {
                View v3 = txt_stkr_rel.getChildAt(i);
                if (v3 instanceof AutofitTextRel) {
                    if (((AutofitTextRel) v3).getBorderVisibility()) {

                        if (action.equals("incrX"))
                            ((AutofitTextRel) v3).incrX();
                        if (action.equals("decX"))
                            ((AutofitTextRel) v3).decX();
                        if (action.equals("incrY"))
                            ((AutofitTextRel) v3).incrY();
                        if (action.equals("decY"))
                            ((AutofitTextRel) v3).decY();
                    }
                }
                if (v3 instanceof ResizableStickerView) {
                    if (((ResizableStickerView) v3).getBorderVisbilty()) {

                        if (action.equals("incrX"))
                            ((ResizableStickerView) v3).incrX();
                        if (action.equals("decX"))
                            ((ResizableStickerView) v3).decX();
                        if (action.equals("incrY"))
                            ((ResizableStickerView) v3).incrY();
                        if (action.equals("decY"))
                            ((ResizableStickerView) v3).decY();
                    }
                }
            }
        }
    }

    /**
     * Renders the view at its current laid-out size. Bitmap.createBitmap throws if the width or
     * height is 0, so the view must already be measured. The finally block still clears the
     * drawing cache in that case.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = null;
        try {


            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
        } finally {
            view.destroyDrawingCache();
        }
        return returnedBitmap;
    }

    /**
     * Saves the poster as a user template: the full image, a thumbnail and a database row with its
     * components. It then opens the share screen.
     */
    private class SavePoster extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageEditorActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // The cache bitmap is copied before the cache is turned off, because turning it off
            // releases the cached bitmap.
            ImageEditorActivity.main_rel.setDrawingCacheEnabled(true);
            Bitmap draw_bitmap = Bitmap.createBitmap(ImageEditorActivity.main_rel.getDrawingCache());
            ImageEditorActivity.main_rel.setDrawingCacheEnabled(false);
            DatabaseHandler handler = null;
            try {

                imagePath = Constants.saveBitmapObject1(Constants.bitmap);
                // The thumbnail is one third of the screen size. The float is cast to int before
                // dividing, so 1080 x 1920 gives 360 x 640 and 1000 / 3 gives 333.
                String thumbnailPath = Constants.saveBitmapObject(ImageEditorActivity.this, ImageUtils.resizeBitmap(draw_bitmap, (int) screenWidth / 3, (int) screenHeight / 3));

                // A null thumbnail path skips the database row, but the share screen still opens
                // below.
                if (thumbnailPath != null) {

                    TemplateInfo template = new TemplateInfo();
                    template.setTHUMB_URI(thumbnailPath);
                    template.setFRAME_NAME(frameName);
                    // A null ratio is stored as an empty string.
                    if (ratio != null)
                        template.setRATIO(ratio);
                    else
                        template.setRATIO("");
                    template.setPROFILE_TYPE("Temp_Path");
                    template.setSEEK_VALUE(String.valueOf(seekValue));
                    template.setTYPE("USER");
                    template.setTEMP_PATH(imagePath);
                    template.setTEMPCOLOR(tempColor);
                    template.setOVERLAY_NAME(overlayName);
                    template.setOVERLAY_OPACITY(seekbarOpacity.getProgress());
                    template.setOVERLAY_BLUR(seekbarBlur.getProgress());
                    handler = DatabaseHandler.getDbHandler(getApplicationContext());
                    // The new row id links the saved components to this template.
                    long id = handler.insertTemplateRow(template);
                    saveComponent1(id, handler);
                }
            } catch (Exception e) {
                Log.i("testing", "Exception " + e.getMessage());
                e.printStackTrace();
            } finally {

                // The handler is closed even when inserting or saving components fails.
                if (handler != null)
                    handler.close();
            }
            // This runs before the final capture, so the shared bitmap reflects the view state
            // after removeImageViewControll. It runs whether or not the template save succeeded.
            ImageEditorActivity.this.removeImageViewControll();
            Constants.finalBitmap = ImageEditorActivity.this.viewToBitmap(ImageEditorActivity.main_rel);
            progressDialog.dismiss();
            Intent intent = new Intent(ImageEditorActivity.this, ShareImageActivity.class);
            // "nopath" tells the share screen there is no file path. The image is passed in
            // Constants.finalBitmap instead.
            intent.putExtra(Constants.path, "nopath");
            startActivity(intent);
            return "sucsess";
        }
    }

}
