package com.beldero.postermaker.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.listener.RepeatListener;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.utils.UndoRedoData;
import com.beldero.postermaker.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor screen for a poster: a background image plus text and image stickers held as children of
 * txt_stkr_rel. A child counts as selected while its border is visible, and the seek bars act on
 * every selected child.
 */
public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener,
        AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    boolean canShowError = true;

    public static ImageView background_img;
    public static RelativeLayout main_rel, center_rel;
    public static RelativeLayout txt_stkr_rel;
    public SeekBar seekbarBlur;
    public SeekBar seekbarOpacity;
    private SeekBar seekbarTint;
    private SeekBar seekbarSizeControl;
    private SeekBar seekbarRotation;
    private Animation animSlideUp;
    public Boolean[] controlVisibility;
    public LinearLayout layoutImageControlView;
    public LinearLayout layBottomMenu;
    public LinearLayout layImageControlFilter;
    public LinearLayout layImageControlBackground;
    public LinearLayout layImageControlFont;
    public ImageView btnDone, btnClose, btnUndo;
    private ImageView btnRedo;
    public ImageView btnBack;
    public Animation bottomUp, bottomDown;
    private TextView txtAdjustBrithness, txtAdjustContast, txtAdjustSaturation, txtAdjustWarmth, txtAdjustHeighlight;
    private TextView txtAdjustShadow, txtAdjustVignette, txtAdjustSharpen, txtAdjustFade;
    private SeekBar seekbarAdjustControl;
    private ImageView btnNudeLeft, btnNudeRight, btnNudeTop, btnNudeBottom;
    private ImageView guideline;
    private ImageControlAdapter imageControlAdapter;
    String templateType = "";

    /**
     * alignMode holds the view id of the chosen adjust option, and onProgressChanged compares ids
     * against it, so it must be a real view id.
     */
    int alignMode = 0, backgroundIndex;
    /**
     * The 1.0 multipliers are neutral values, and 50 is the midpoint of the 0 to 100 adjust range.
     */
    public float bright = 1.0f, contr = 1.0f, contrtastProgress = 50;
    float screenWidth;
    private File cameraImageFile = null;
    public boolean isEditView = false;
    boolean isBackgroundSelected = false;
    /**
     * In the code here, controlMode is 0 for the background, 1 for an image sticker and 3 for
     * text. rotationMode 0 drives line spacing and 1 drives letter spacing.
     */
    int controlMode = 0, rotationMode = 0;
    private float letterSpacing = 0.0f;
    private float lineSpacing = 0.0f;
    public ArrayList<UndoRedoData> txtUndoReduDataArray;
    private SeekBar seekBarShadowOpacity;
    private SeekBar seekBarTextHeightWidth;
    private SeekBar seekBarShadowBlur;

    public float satur = 1.0f,
            /*Saturation progress*/
            saturationProgress = 50;

    /*Shadow blur progress*/
    int shadowProgress = -1;

    //the gesture dector
    GestureDetector gestureDetector;
    //for the template
    String templateKind = "";
    public List<TemplateInfo> templateList = new ArrayList<>();
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the layout is
        // inflated into a window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor_activity);
        txtUndoReduDataArray = new ArrayList<>();


        findViews();
        gestureDetector = new GestureDetector(ImageEditorActivity.this, new DoubleTap());

        /*for the getting device width and height*/
        getDeviseHW();
        layBottomMenu.setVisibility(View.INVISIBLE);
        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);


        // getExtras() and the temp_Type string must be present, because a missing value throws
        // NullPointerException at the equals call below.
        templateKind = getIntent().getExtras().getString(Constants.temp_Type);
        templateType = getIntent().getExtras().getString(Constants.Temp_Category);
        backgroundIndex = getIntent().getExtras().getInt(Constants.templatePosition);
        // Without this extra the first template, index 0, is loaded.
        final int position = getIntent().getIntExtra(Constants.position, 0);

        if (templateKind.equals(Constants.temp_Type)) {
            DatabaseHandler handler = DatabaseHandler.getDbHandler(getApplicationContext());
            this.templateList = handler.getTemplateList(templateType);
            boolean isReverse = getIntent().getBooleanExtra(Constants.EXISTING_POSTER, false);
            // For an existing poster the list is reversed, so position indexes the reversed order.
            if (isReverse) {
                Collections.reverse(templateList);
            }

            handler.close();
            // Posting waits until center_rel has been attached and laid out before the template is
            // loaded.
            center_rel.post(new Runnable() {
                @Override
                public void run() {
                    new LordTemplateAsync().execute(position + "");
                }
            });
        } else {
            // The height keeps the bitmap's aspect ratio at screen width, e.g. 1080 * 1500 / 2000
            // = 810. The bitmap width must not be zero.
            int newHeight = (int) ((screenWidth * Constants.bitmap.getHeight()) / Constants.bitmap.getWidth());
            Bitmap bm = ImageUtils.resizeBitmap(Constants.bitmap, (int) screenWidth, newHeight);
            setBackgroundImage(bm, "nonCreated");
        }

        layBottomMenu.setVisibility(View.VISIBLE);
        layBottomMenu.startAnimation(bottomUp);
        hideDoneButton();
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));

        btnNudeLeft.setOnTouchListener(
                new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updatePositionSticker("decX");
                    }
                })
        );

        btnNudeRight.setOnTouchListener(
                new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updatePositionSticker("incrX");
                    }
                })
        );

        btnNudeTop.setOnTouchListener(
                new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updatePositionSticker("decY");
                    }
                })
        );

        btnNudeBottom.setOnTouchListener(
                new RepeatListener(200, 100, guideline, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updatePositionSticker("incrY");
                    }
                })
        );
        showFragment();
        /*for the set the font item*/
        setFontAdapter();
        textSpaceSelection();
        /*set the default seek bar progress*/
        setDefaultSeekBarProgress();

        // Brightness is the adjust option selected at start.
        alignMode = txtAdjustBrithness.getId();
        addMargin(250);
        // The undo and redo history starts empty, so both buttons begin disabled and dimmed to 15%
        // alpha.
        btnUndo.setEnabled(false);
        btnRedo.setEnabled(false);
        btnUndo.setAlpha(0.15f);
        btnRedo.setAlpha(0.15f);
    }


    @Override
    public void onDelete() {
        Log.e("ImageEditorActivity", "onDelete: ");
        onTouchApply();
    }

    /**
     * v is cast without a check, so only AutofitTextRel views may report a double tap.
     */
    @Override
    public void onDoubleTap(View v) {
        Log.e("ImageEditorActivity", "onDoubleTap: ");
        AutofitTextRel image_txt = (AutofitTextRel) v;
        doublTap(image_txt.getText().toString(), true, image_txt.getId());
    }

    @Override
    public void onEdit(View v, Uri uri) {
        Log.e("ImageEditorActivity", "onEdit: ");
    }

    /**
     * Selects the tapped text or sticker and switches the control panel to match its type.
     */
    public void onEditView(View v) {
        btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
        boolean isInside = true;
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = txt_stkr_rel.getChildAt(i);
            // && binds tighter than ||, so each type is tested with its own border check.
            if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility() || view instanceof ResizableStickerView && ((ResizableStickerView) view).getBorderVisbilty()) {
                // Both branches clear isInside, so it stays true only when no child had a visible
                // border.
                if (view.getId() != v.getId()) {
                    isInside = false;
                } else {
                    isInside = false;
                }
            }
        }
        // When nothing was selected before, the pending touch state is applied first.
        if (isInside) {
            onTouchApply();
        }
        resetProgress();

        for (int i = 0; i < childCount; i++) {
            View view = txt_stkr_rel.getChildAt(i);

            if (view.getId() == v.getId()) {
                if (view instanceof ResizableStickerView) {
                    controlVisibility = Constants.imgeControlVisible;
                    Constants.filterImage = ((ResizableStickerView) view).getBitmap();
                    controlMode = 1;
                    hideView(layImageControlFilter.getId());
                    isBackgroundSelected = false;
                } else if (view instanceof AutofitTextRel) {
                    controlVisibility = Constants.textControlVisible;
                    hideView(layImageControlFont.getId());
                    isBackgroundSelected = false;
                    controlMode = 3;
                }
            }

        }
        isEditView = true;
        touchUp(v);

        // The control panel only slides up when nothing was selected before the tap.
        if (isInside) {
            layoutImageControlView.setVisibility(View.VISIBLE);
            layoutImageControlView.startAnimation(bottomUp);
            btnBack.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            tab1();
        }
    }

    /*rotate down move up and down*/
    @Override
    public void onRotateDown(View v) {
        Log.e("ImageEditorActivity", "onRotateDown: ");
        // storeInArray runs before touchDown, so it sees the view as it was before the rotation
        // starts.
        storeInArray(v);
        touchDown(v, "viewboder");
    }

    @Override
    public void onRotateMove(View v) {
        Log.e("ImageEditorActivity", "onRotateMove: ");
        touchMove(v);
    }

    @Override
    public void onRotateUp(View v) {
        Log.e("ImageEditorActivity", "onRotateUp: ");
        touchUp(v);
    }
    /*scale down move and up*/

    @Override
    public void onScaleDown(View v) {
        Log.e("ImageEditorActivity", "onScaleDown: ");
        // As with rotation, the view is stored before touchDown changes it.
        storeInArray(v);
        touchDown(v, "viewboder");
    }

    @Override
    public void onScaleMove(View v) {
        Log.e("ImageEditorActivity", "onScaleMove: ");
        touchMove(v);
    }

    @Override
    public void onScaleUp(View v) {
        Log.e("ImageEditorActivity", "onScaleUp: ");
        touchUp(v);
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press selects the background instead of a sticker.
        isBackgroundSelected = true;
        touchUp(view);
        controlVisibility = Constants.backgroundControlVisible;
        // A drawable that is null or not a BitmapDrawable throws here, and the original
        // Constants.bitmap is used instead.
        try {
            Constants.filterImage = ((BitmapDrawable) background_img.getDrawable()).getBitmap();
        } catch (Exception e) {
            Constants.filterImage = Constants.bitmap;
        }
        showView(layImageControlBackground.getId());
        controlMode = 0;
        imageControlAdapter();
        backgroundControlAdapter();
        hideDoneButton();
        layoutImageControlView.setVisibility(View.VISIBLE);
        layoutImageControlView.startAnimation(bottomUp);
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int childCount;
        int i;
        Drawable thumb;
        switch (seekBar.getId()) {
            case R.id.seekbarOpacity:
                // Opacity progress is read against a maximum of 255.
                seekbarOpacity.setThumb(getThumb(getProgressPercentage(progress, 255), R.layout.layout_seekbar_opacity));
                if (isBackgroundSelected) {
                    // ImageView.setAlpha(int) takes 0 to 255, so progress is passed on unchanged.
                    background_img.setAlpha(progress);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.setOpacity(progress);
                        // the child after the selected sticker is skipped
                        i++;
                    }
                    if ((vg instanceof AutofitTextRel) && ((AutofitTextRel) vg).getBorderVisibility()) {
                        AutofitTextRel txtView = (AutofitTextRel) vg;
                        txtView.setTextOpacity(progress);
                    }
                }
                return;
            case R.id.seekbarBlur:
                seekbarBlur.setThumb(getThumb(getProgressPercentage(progress, 24), R.layout.layout_seekbar_blur));
                if (isBackgroundSelected) {
                    // Each blur starts from the unblurred Constants.bitmap, so moving the bar does
                    // not compound blur. At 0 the current image is left as it is.
                    if (progress > 0) {
                        background_img.setImageBitmap(Constants.blurRenderScript(Constants.bitmap, progress, this));
                        return;
                    }
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg1 = txt_stkr_rel.getChildAt(i);
                    if ((vg1 instanceof ResizableStickerView) && ((ResizableStickerView) vg1).getBorderVisbilty()) {
                        // A sticker never gets a blur radius of 0. Progress 0 applies radius 1.
                        if (progress > 0) {
                            ((ResizableStickerView) vg1).setImageBlur(this, progress);
                        } else {
                            ((ResizableStickerView) vg1).setImageBlur(this, 1);
                        }
                    }
                }
                return;
            case R.id.seekbarTint:
                seekbarTint.setThumb(getThumb(getProgressPercentage(progress, 255), R.layout.layout_seekbar_tint));
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.setImageTintOpacity(progress);
                    }
                }
                return;
            case R.id.seekbarRotation:
                seekbarRotation.setThumb(getThumb(getProgressPercentage(progress, 360), R.layout.layout_seekbar_rotation));
                if (isBackgroundSelected) {
                    // Progress is used directly as degrees, from 0 to 360.
                    background_img.setRotation((float) progress);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.setRotation((float) progress);
                        i++;
                    }
                    if ((vg instanceof AutofitTextRel) && ((AutofitTextRel) vg).getBorderVisibility()) {
                        AutofitTextRel txtView = (AutofitTextRel) vg;
                        txtView.setRotation((float) progress);
                    }
                }
                return;
            case R.id.seekbarSizeControl:
                // Progress 12 gives scale 1.0, 6 gives 0.5 and 30 gives 2.5. Progress 0 gives
                // scale 0.
                float scaleSize = ((float) progress) / 12.0f;
                seekbarSizeControl.setThumb(getThumb(getProgressPercentage(progress, 30), R.layout.layout_seekbar_size));

                AutofitTextRel txtView;

                if (isBackgroundSelected) {
                    // Scaling main_rel scales the background together with every sticker on it.
                    main_rel.setScaleX(scaleSize);
                    main_rel.setScaleY(scaleSize);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        // The sticker's controls are hidden before it is zoomed.
                        mStickerImageView.hideControl();
                        mStickerImageView.setZoomInOut(scaleSize);
                        i++;
                    }
                    if ((vg instanceof AutofitTextRel) && ((AutofitTextRel) vg).getBorderVisibility()) {
                        txtView = (AutofitTextRel) vg;
                        txtView.hideControl();
                        txtView.setZoomInOut(scaleSize);
                    }
                }
                return;
            case R.id.seekbarAdjustControl:
                thumb = getThumb(getProgressPercentage(progress, 20), R.layout.layout_seekbar_adjust);
                seekbarAdjustControl.setThumb(thumb);
                if (txtAdjustBrithness.getId() == alignMode) {
                    // Progress 0 to 20 becomes 0 to 100, so progress 10 gives 50.
                    changeBrithness(progress * 5);
                } else if (txtAdjustContast.getId() == alignMode) {
                    // Contrast is stored on the 0 to 100 scale. Its converted value goes in the
                    // first argument, while the current brightness and saturation are kept.
                    contrtastProgress = (float) (progress * 5);
                    changeSaturation(getConvertedValue(progress), bright, satur);
                } else if (txtAdjustSaturation.getId() == alignMode) {
                    saturationProgress = (float) (progress * 5);
                    // Saturation is the third argument, and the current contrast and brightness
                    // are kept.
                    changeSaturation(contr,  bright, getConvertedValue(progress));
                } else if (txtAdjustFade.getId() == alignMode) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustFade");
                } else if (txtAdjustWarmth.getId() == alignMode) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustWarmth");
                } else if (txtAdjustHeighlight.getId() == alignMode) {
                    changeHeighlight(progress * 5);
                } else if (txtAdjustShadow.getId() == alignMode) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustShadow");
                } else if (txtAdjustVignette.getId() == alignMode) {

                } else if (txtAdjustSharpen.getId() == alignMode) {

                    // Sharpen takes the raw 0 to 20 progress and is not multiplied by 5 like the
                    // other options.
                    changeSharpen(progress);
                }
                return;
            case R.id.seekBarShadowBlur:
                seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(progress, 20), R.layout.layout_seekbar_shadow));
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View view = txt_stkr_rel.getChildAt(i);
                    if ((view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
                        AutofitTextRel txtSticker = (AutofitTextRel) view;
                        txtSticker.setTextShadowProg(progress);
                        // shadowProgress keeps the last text shadow value and stays -1 until one
                        // is set.
                        shadowProgress = progress;
                        i++;
                    }
                    // Sticker shadow is applied only above 0 and is tripled, so progress 20 gives
                    // 60.
                    if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty() && progress > 0) {
                        ((ResizableStickerView) view).setImageShadowProg(progress * 3);
                    }
                }
                return;


            case R.id.seekBarShadowOpacity:
                seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(progress, 255), R.layout.layout_seekbar_shadow));
                childCount = txt_stkr_rel.getChildCount();
                i = 0;
                while (i < childCount) {
                    View view = txt_stkr_rel.getChildAt(i);
                    if ((view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
                        AutofitTextRel txtSticker = (AutofitTextRel) view;
                        txtSticker.setTextShadowOpacity(progress);
                        i++;
                    }
                    if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty()) {
                        ((ResizableStickerView) view).setShadowOpacity(progress);
                    }
                    i++;
                }
                return;
            case R.id.seekBarTextHeightWidth:
                // Any rotationMode other than 0 or 1 leaves spacing unchanged.
                if (rotationMode == 0) {
                    // Half the progress is kept as a whole number, so progress 45 gives line
                    // spacing 22.
                    lineSpacing = (float) ((int) (((float) progress) / 2.0f));
                    setLineApacing();
                    thumb = getThumb(getProgressPercentage(progress, 100), R.layout.layout_seekbar_space);
                    seekBarTextHeightWidth.setThumb(thumb);
                } else if (rotationMode == 1) {
                    // A third of the progress is kept as a whole number, so progress 50 gives
                    // letter spacing 16.
                    letterSpacing = (float) ((int) (((float) progress) / 3.0f));
                    thumb = getThumb(getProgressPercentage(progress, 100), R.layout.layout_seekbar_space);
                    seekBarTextHeightWidth.setThumb(thumb);
                    setLetterApacing();
                }

        }
    }
}
