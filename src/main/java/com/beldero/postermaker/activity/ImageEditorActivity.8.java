package com.beldero.postermaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.TextFontAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.colorpicker.ColorPickerDialog;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;

public class ImageEditorActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {
    /**
     * The canvas holding text and sticker views is static, so it is shared by every instance of
     * this activity.
     */
    public static RelativeLayout txt_stkr_rel;
    public SeekBar barAlpha;
    public SeekBar barR, barG, barB;
    boolean canShowError = true;
    String drawableName;

    public ImageView btnBack, btnClose;
    public LinearLayout layoutImageControlView,layBottomMenu;
    public PopupWindow popupWindow;
    public Animation bottomDown;

    // id of the currently selected adjust option
    int alignMode = 0;
    private LinearLayout layAdjustControlMenu;
    private RelativeLayout layAdjustView;
    private SeekBar seekbarAdjustControl;


    // adjust
    public float bright = 1f;
    /**
     * Brightness is neutral at progress 0, while contrast and saturation are neutral at 50.
     */
    public float brithnessProgress = 0;

    public float contr = 1f;
    public float contrtastProgress = 50;

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }

    private File cameraImageFile = null;
    private RecyclerView fontRecyclerView;
    String fontName = "";
    public boolean isEditView = false;

    GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("ImageEditorActivity", "onTouch:count " + event.getPointerCount());
        return gestureDetector.onTouchEvent(event);
    }

    public void onTouchApply() {
        removeImageViewControll();
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
            btnBack.setVisibility(View.VISIBLE);
            layBottomMenu.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            layoutImageControlView.setVisibility(View.VISIBLE);
            // The slide-down animation starts before the layout goes GONE, and borders are cleared
            // once more after the controls close.
            layoutImageControlView.startAnimation(bottomDown);
            layoutImageControlView.setVisibility(View.GONE);
            isEditView = false;
            removeImageViewControll();
        }
        hideDoneButton();
    }

    @Override
    public void onTouchDown(View view) {

        Log.e("ImageEditorActivity", "onTouchDown: ");
        // The view is stored before touchDown marks it.
        storeInArray(view);
        touchDown(view, "viewboder");
    }

    @Override
    public void onTouchMove(View view) {

        Log.e("ImageEditorActivity", "onTouchMove: x----->" + view.getX() + "y------>" + view.getY());
        touchMove(view);
    }

    @Override
    public void onTouchUp(View view) {

        Log.e("ImageEditorActivity", "onTouchUp: ");
        // The touch outcome runs on the UI thread. An edit in progress wins, then the sticker
        // menu, then background editing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEditView) {
                    resetProgress();
                    onEditView(view);
                } else if (!isBackgroundSelected) {
                    // The sticker menu is skipped only while an existing popup is showing. Any
                    // exception in this block falls back to one more showStickerMenu call.
                    try {
                        if (popupWindow != null) {
                            if (!popupWindow.isShowing()) {
                                showStickerMenu(view);
                            }
                        } else {
                            showStickerMenu(view);
                        }

                    } catch (Exception e) {
                        showStickerMenu(view);
                    }
                } else {
                    onEditView(view);
                }
            }
        });
    }

    /**
     * When true, touch-up opens the edit view instead of the sticker menu.
     */
    boolean isBackgroundSelected = false;


    private TextFontAdapter fontAdapter;

    @Override
    public void onSnapFilter(int value, int direction, String imgName) {
        Log.e("ImageEditorActivity", "onSnapFilter: ");
        // A non-empty image name takes priority and the direction code is ignored. A null name
        // throws here.
        if (!imgName.equals("")) {
            drawableName = "colored";
            addSticker("", imgName, null);
        } else {
            // Codes 22 to 32 load "white" drawables and 33 to 60 load "colored" ones. The value is
            // zero-based but the resource suffix is one-based, so value 0 with direction 22 gives
            // "shape_1".
            if (direction == 22) {
                setDrawable("white", "shape_" + String.valueOf(value + 1));
            } else if (direction == 23) {
                setDrawable("white", "line_" + String.valueOf(value + 1));
            } else if (direction == 24) {
                setDrawable("white", "vintage_" + String.valueOf(value + 1));
            } else if (direction == 25) {
                setDrawable("white", "frames_" + String.valueOf(value + 1));
            } else if (direction == 26) {
                setDrawable("white", "elements_" + String.valueOf(value + 1));
            } else if (direction == 27) {
                setDrawable("white", "love_" + String.valueOf(value + 1));
            } else if (direction == 28) {
                setDrawable("white", "birthday_" + String.valueOf(value + 1));
            } else if (direction == 29) {
                setDrawable("white", "bussiness_" + String.valueOf(value + 1));
            } else if (direction == 30) {
                setDrawable("white", "doodle_" + String.valueOf(value + 1));
            } else if (direction == 31) {
                setDrawable("white", "stationery_" + String.valueOf(value + 1));
            } else if (direction == 32) {
                setDrawable("white", "geometery_" + String.valueOf(value + 1));
            } else if (direction == 33) {
                setDrawable("colored", "ic_offer_" + String.valueOf(value + 1));
            } else if (direction == 34) {
                setDrawable("colored", "ic_sale_" + String.valueOf(value + 1));
            } else if (direction == 35) {
                setDrawable("colored", "ic_stricker_" + String.valueOf(value + 1));
            } else if (direction == 36) {
                setDrawable("colored", "ic_banner_" + String.valueOf(value + 1));
            } else if (direction == 37) {
                setDrawable("colored", "ic_ribbon_" + String.valueOf(value + 1));
            } else if (direction == 38) {
                setDrawable("colored", "ic_arrow_" + String.valueOf(value + 1));
            } else if (direction == 39) {
                setDrawable("colored", "ic_circle_" + String.valueOf(value + 1));
            } else if (direction == 40) {
                setDrawable("colored", "ic_word_" + String.valueOf(value + 1));
            } else if (direction == 41) {
                setDrawable("colored", "ic_decoration_" + String.valueOf(value + 1));
            } else if (direction == 42) {
                setDrawable("colored", "ic_celebration_" + String.valueOf(value + 1));
            } else if (direction == 43) {
                setDrawable("colored", "ic_party_" + String.valueOf(value + 1));
            } else if (direction == 44) {
                setDrawable("colored", "ic_love_" + String.valueOf(value + 1));
            } else if (direction == 45) {
                setDrawable("colored", "ic_music_" + String.valueOf(value + 1));
            } else if (direction == 46) {
                setDrawable("colored", "ic_birthday_" + String.valueOf(value + 1));
            } else if (direction == 47) {
                setDrawable("colored", "ic_valentine_" + String.valueOf(value + 1));
            } else if (direction == 48) {
                setDrawable("colored", "ic_festival_" + String.valueOf(value + 1));
            } else if (direction == 49) {
                setDrawable("colored", "ic_nature_" + String.valueOf(value + 1));
            } else if (direction == 50) {
                setDrawable("colored", "ic_sport_" + String.valueOf(value + 1));
            } else if (direction == 51) {
                setDrawable("colored", "ic_car_" + String.valueOf(value + 1));
            } else if (direction == 52) {
                setDrawable("colored", "ic_emoji_" + String.valueOf(value + 1));
            } else if (direction == 53) {
                setDrawable("colored", "ic_college_" + String.valueOf(value + 1));
            } else if (direction == 54) {
                setDrawable("colored", "ic_coffe_" + String.valueOf(value + 1));
            } else if (direction == 55) {
                setDrawable("colored", "ic_halloween_" + String.valueOf(value + 1));
            } else if (direction == 56) {
                setDrawable("colored", "ic_black_sticker_" + String.valueOf(value + 1));
            } else if (direction == 57) {
                setDrawable("colored", "ic_animal_" + String.valueOf(value + 1));
            } else if (direction == 58) {
                setDrawable("colored", "ic_butterfly_" + String.valueOf(value + 1));
            } else if (direction == 59) {
                setDrawable("colored", "ic_cartoon_" + String.valueOf(value + 1));
            } else if (direction == 60) {
                setDrawable("colored", "ic_cat_" + String.valueOf(value + 1));
            } else {
                // An unknown direction only resets drawableName and adds no sticker.
                drawableName = "colored";
            }
        }
    }

    @Override
    public void ongetSticker() {
        // Constants.sticker_bitmap must be set before this callback. Both names are empty, so
        // addSticker gets only the bitmap.
        Bitmap stickerBitmap = Constants.sticker_bitmap;
        addSticker("", "", stickerBitmap);
    }

    public void openCamera() {
        Intent tt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture always goes to the same hidden file in the external storage root, so each
        // capture overwrites the last one.
        cameraImageFile = new File(Environment.getExternalStorageDirectory(),
                ".temp" + ".jpg");
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(ImageEditorActivity.this, getPackageName() + ".provider", cameraImageFile);
        tt.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request codes 901 (shape), 903 (album), 906 (background) and 907 (camera) tell the
        // results apart when they come back in onActivityResult.
        startActivityForResult(tt, 907);
    }

    public void openGalleryAlbum(String type) {
        Intent intent = new Intent(this, ImageAlbumActivity.class);
        intent.putExtra(Constants.UsingEditorOpen, type);
        startActivityForResult(intent, 903);
    }

    public void openGalleryForBackground(String type) {
        Intent intent = new Intent(this, ImageAlbumActivity.class);
        intent.putExtra(Constants.UsingEditorOpen, type);
        startActivityForResult(intent, 906);
    }

    /**
     * A visible border marks a view as selected. The color, shadow, tint and font setters below
     * act only on bordered views, so clearing the borders deselects everything.
     */
    public void removeImageViewControll() {
        int childcount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View view = txt_stkr_rel.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ((ResizableStickerView) view).setBorderVisibility(false);
            }
        }
    }

    public void removeMargin() {
    }

    /**
     * These are neutral values: 1f multipliers, brightness progress 0, and contrast and saturation
     * progress 50 as midpoints. The RGB and alpha bars also go back to 255.
     */
    public void resetProgress() {
        bright = 1f;
        contr = 1f;
        satur = 1f;
        brithnessProgress = 0f;
        contrtastProgress = 50f;
        saturationProgress = 50f;
        resetRGBSeekbar();
    }

    public void resetRGBSeekbar() {
        // 255 of 255 means the channel is at full strength. Each thumb is redrawn so its label
        // matches the new position.
        barAlpha.setProgress(255);
        barAlpha.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barR.setProgress(255);
        barR.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barG.setProgress(255);
        barG.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barB.setProgress(255);
        barB.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
    }

    /**
     * Each child's index is stored as its ORDER, so the stacking order of the canvas is saved with
     * the row.
     */
    public void saveComponent1(long newId, DatabaseHandler db) {
        int childcount = txt_stkr_rel.getChildCount();
        for (int j = 0; j < childcount; j++) {
            View v = txt_stkr_rel.getChildAt(j);
            if (v instanceof AutofitTextRel) {
                TextInfo textinfo = ((AutofitTextRel) v).getTextInfo();
                textinfo.setTEMPLATE_ID((int) newId);
                textinfo.setORDER(j);
                textinfo.setTYPE("TEXT");
                db.insertTextRow(textinfo);
            } else {
                // Every child that is not an AutofitTextRel is cast to ResizableStickerView, so
                // the canvas must hold only these two view types.
                saveShapeAndSticker(newId, j, 9072, db);
            }
        }
    }

    /**
     * The child at index j is read again from the canvas, so j must still be a valid index when
     * this runs.
     */
    public void saveShapeAndSticker(long newId, int j, int feature_text, DatabaseHandler db) {
        ResizableStickerView temp3 = (ResizableStickerView) txt_stkr_rel.getChildAt(j);
        ComponentInfo componentInfo = temp3.getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) newId);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(j);
        db.insertComponentInfoRow(componentInfo);
    }

    public void setFontAdapter() {
        fontAdapter = new TextFontAdapter(this, listAssetFiles("fonts"));
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fontRecyclerView.setAdapter(fontAdapter);
        // This listener runs for every font tap and applies the font only to text views whose
        // border is visible.
        fontAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> value1, Integer i, String s, Activity context) {
                // fontName is recorded even when no text is selected.
                fontName = s;
                int childcount = txt_stkr_rel.getChildCount();
                for (int j = 0; j < childcount; j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel temp = (AutofitTextRel) v;
                        if (temp.getBorderVisibility()) {
                            temp.setTextFont(s);
                            Log.e("ImageEditorActivity", "onClickCallBack: storeInArray");
                            // Each changed text is stored again after its font is set.
                            storeInArray(v);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only text shadows update the shadowColor field. Sticker shadows change without touching it,
     * and with several texts selected the last one's color is kept.
     */
    public void setShadowColor(final int shadowcolor) {
        int childcount = txt_stkr_rel.getChildCount();
        for (int j = 0; j < childcount; j++) {
            View v = txt_stkr_rel.getChildAt(j);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel temp = (AutofitTextRel) v;
                if (temp.getBorderVisibility()) {
                    temp.setTextShadowColor(shadowcolor);
                    shadowColor = shadowcolor;
                }
            }
            if (v instanceof ResizableStickerView) {
                ResizableStickerView temp = (ResizableStickerView) v;
                if (temp.getBorderVisbilty()) {
                    temp.setImageShadowColor(shadowcolor);
                }
            }
        }
    }

    public void setTextColor(final int TextColor) {
        int childcount = txt_stkr_rel.getChildCount();
        for (int j = 0; j < childcount; j++) {
            View v = txt_stkr_rel.getChildAt(j);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel temp = (AutofitTextRel) v;
                if (temp.getBorderVisibility()) {
                    temp.setTextColor(TextColor);
                }
            }
        }
    }

    /**
     * Tint also recolors selected text, not only stickers.
     */
    public void setTintColor(final int tintcolor) {
        int childcount = txt_stkr_rel.getChildCount();
        for (int j = 0; j < childcount; j++) {
            View v = txt_stkr_rel.getChildAt(j);
            if (v instanceof ResizableStickerView) {
                ResizableStickerView temp = (ResizableStickerView) v;
                if (temp.getBorderVisbilty()) {
                    temp.setImageTintColor(tintcolor);
                }
            }
            if (v instanceof AutofitTextRel) {
                AutofitTextRel temp = (AutofitTextRel) v;
                if (temp.getBorderVisibility()) {
                    temp.setTextColor(tintcolor);
                }
            }
        }
    }

    public void shadowColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, 0, false, new ColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
                Log.e("ImageEditorActivity", "onCancel: ");
            }

            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                setShadowColor(color);
            }
        });
        colorPickerDialog.show();

    }

    public void shapeActivity() {
        Intent ToSize = new Intent(this, ShapeActivity.class);
        startActivityForResult(ToSize, 901);
    }

    /**
     * mainId picks the one visible panel in layAdjustView, and id picks the highlighted tab in
     * layAdjustControlMenu. Every tab child must be a TextView.
     */
    public void showAdjustLayout(int id, int mainId) {
        int count = layAdjustView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = layAdjustView.getChildAt(i);
            if (mainId == view.getId()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        int countChild = layAdjustControlMenu.getChildCount();
        for (int i = 0; i < countChild; i++) {
            View view = layAdjustControlMenu.getChildAt(i);
            if (id == view.getId()) {
                // alignMode keeps the selected tab's view id, not an index.
                alignMode = view.getId();

                if (id == R.id.txtAdjustBrithness) {
                    // The thumb shows the stored value, while the bar position uses a fifth of it.
                    // For contrast 50 that is getProgressPercentage(50, 100) for the thumb and
                    // getProgressPercentage(10, 100) for the bar. The float is cast before the
                    // integer division, so 52.7 becomes 52 and then 10.
                    seekbarAdjustControl.setThumb(getThumb(getProgressPercentage((int) brithnessProgress, 100), R.layout.layout_seekbar_adjust));
                    seekbarAdjustControl.setProgress(getProgressPercentage((int) brithnessProgress / 5, 100));
                } else if (id == R.id.txtAdjustContast) {
                    seekbarAdjustControl.setThumb(getThumb(getProgressPercentage((int) contrtastProgress, 100), R.layout.layout_seekbar_adjust));
                    seekbarAdjustControl.setProgress(getProgressPercentage((int) contrtastProgress / 5, 100));
                } else if (id == R.id.txtAdjustSaturation) {
                    seekbarAdjustControl.setProgress(getProgressPercentage((int) saturationProgress / 5, 100));
                    seekbarAdjustControl.setThumb(getThumb(getProgressPercentage((int) saturationProgress, 100), R.layout.layout_seekbar_adjust));
                }
                ((TextView) view).setTextColor(getResources().getColor(R.color.adjust_selected_text_color));
            } else {
                ((TextView) view).setTextColor(getResources().getColor(R.color.shadow_unselected_text_color));
            }
        }
    }

    // adjust
    public float saturationProgress = 50;
    public float satur = 1f;

    int shadowColor = 0;

}
