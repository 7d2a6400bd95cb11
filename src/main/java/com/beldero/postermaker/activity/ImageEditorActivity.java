package com.beldero.postermaker.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.BackgroundAdapter;
import com.beldero.postermaker.adapter.FilterImageAdapter;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.adapter.TextFontAdapter;
import com.beldero.postermaker.fragment.ListFragment;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.utils.UndoRedoData;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    private static final int COLOR_PICKER_ACTIVITY = 905;
    private static final int IMAGE_STICKER_ACTIVITY = 903;
    private static final int IMAGE_STICKER_REPLACE_ACTIVITY = 904;
    private static final int OPEN_CAMERA_FOR_BAKGROUND = 907;
    private static final int OPEN_CUSTOM_ACITIVITY = 4;
    private static final int OPEN_GALLERY_FOR_BAKGROUND = 906;
    private static final int SHAPE_ACTIVITY = 901;
    private static final int STICKER_ACTIVITY = 902;
    private static final String TAG = "ImageEditorActivity";
    private static final int TEXT_ACTIVITY = 900;
    private static final int TYPE_STICKER = 9072;
    public static ImageView background_img;
    public static RelativeLayout center_rel;
    public static FrameLayout lay_container;
    public static RelativeLayout main_rel;
    public static RelativeLayout txt_stkr_rel;
    float screenHeight;
    float screenWidth;
    HashMap<Integer, Object> orderedItems;
    private Animation animSlideUp;
    public SeekBar barAlpha;
    public SeekBar barB;
    public SeekBar barG;
    public SeekBar barR;
    public Animation bottomDown;
    public Animation bottomUp;
    public ImageView btnBack;
    public ImageView btnClose;
    public ImageView btnDone;
    private ImageView btnRedo;
    public ImageView btnUndo;
    public Boolean[] controlVisibility;
    private RecyclerView fontRecyclerView;
    private ImageView guideline;
    private RelativeLayout imageMainRelativeLayout;
    private ImageView imgGraphicsTab;
    private ImageView imgImageTab;
    private ImageView imgShapeTab;
    private ImageView imgTextTab;
    private LinearLayout layAdjustControlMenu;
    private LinearLayout layAdjustSeekbar;
    private RelativeLayout layAdjustView;
    public LinearLayout layBottomMenu;
    private LinearLayout layHeighlightSeekbar;
    public LinearLayout layImageControlAdjust;
    public LinearLayout layImageControlBackground;
    public LinearLayout layImageControlBlur;
    public LinearLayout layImageControlColor;
    public LinearLayout layImageControlFilter;
    public LinearLayout layImageControlFont;
    public LinearLayout layImageControlNude;
    public LinearLayout layImageControlOpacity;
    public LinearLayout layImageControlRotate;
    public LinearLayout layImageControlShadow;
    public LinearLayout layImageControlSize;
    private LinearLayout layImageControlSocialCover;
    public LinearLayout layImageControlStyle;
    public LinearLayout layImageControlTint;
    private LinearLayout layShadowAnge;
    private LinearLayout layShadowBlur;
    private LinearLayout layShadowColor;
    private LinearLayout layShadowMenu;
    private LinearLayout layShadowOff;
    private LinearLayout layShadowOpacity;
    private RelativeLayout layShadowView;
    private RelativeLayout layStyleMain;
    private LinearLayout layStyleTabMenu;
    public LinearLayout layoutImageControlView;
    private LinearLayout layoutLayerView;
    private LinearLayout layoutTintColor;
    private LinearLayout layoutTintSeekbar;
    public PopupWindow popupWindow;
    private CircleView txtColorGradiant;
    private TextView txtMenuAlign;
    private TextView txtTintColor;
    private TextView txtTintOff;
    private TextView txtTintOpecity;

    ListFragment listFragment;
    private LinearLayout rootView;
    private ScrollView scrollView;
    private SeekBar seekBarShadowBlur;
    private SeekBar seekBarShadowOpacity;
    public SeekBar seekbarBlur;
    public SeekBar seekbarOpacity;
    private SeekBar seekbarTint;
    private LineColorPicker stickerShadowColor;
    private LineColorPicker stickerTintColorPicker;
    boolean canShowError = true;
    private BackgroundAdapter backgroundAdapter;
    private RecyclerView recyclerControlBackground;
    private FilterImageAdapter filterImageAdapter;
    private RecyclerView imageControlFilter;
    private ImageControlAdapter imageControlAdapter;
    private RecyclerView imageControlRecyclerView;
    private TextFontAdapter fontAdapter;
    private TextView btnOffShadow;
    private ImageView btnNudeTop;
    private ImageView btnNudeBottom;
    private ImageView btnNudeLeft;
    private ImageView btnNudeRight;
    private TextView btnShadowColor;
    private TextView btnShadowAngel;
    private TextView btnShadowOpacity;
    private TextView btnShadowBlur;
    private float letterSpacing = 0;
    private float lineSpacing = 0;
    private RelativeLayout lay_touchremove;
    boolean allLoaded = true;
    private SeekBar seekbarRotation;
    private SeekBar seekbarSizeControl;
    private ImageView btnMenuSpaceTextHeight;
    private ImageView btnMenuSpaceTextWidth;
    private TextView txtMenuCaps;
    private TextView txtMenuSpace;
    private TextView txtMenuStyle;
    private SeekBar seekBarTextHeightWidth;
    private TextView txtAdjustBrithness;
    private TextView txtAdjustContast;
    private TextView txtAdjustFade;
    private TextView txtAdjustHeighlight;
    private TextView txtAdjustSaturation;
    private TextView txtAdjustShadow;
    private TextView txtAdjustSharpen;
    private TextView txtAdjustVignette;
    private TextView txtAdjustWarmth;
    private LinearLayout layMenuAlign;
    private LinearLayout layMenuCaps;
    private LinearLayout layMenuSpace;
    private LinearLayout layMenuStyle;
    public CircleView imgSelectedColor;
    private LineColorPicker textColorPicker;
    private SeekBar seekbarAdjustControl;
    private CircleView defiltColor2;
    private CircleView defiltColor1;
    public ArrayList<UndoRedoData> txtUndoReduDataArray;
    int templateId;
    int frameCounter;
    String profileType;
    private File cameraImageFile = null;
    public ProgressDialog dialogIs;
    String ratio;
    GestureDetector gestureDetector;
    String fontName = "";
    String frameName = "";
    public float hr = 1.0f;
    float pickX;
    float pickY;
    public boolean isEditView = false;
    boolean isBackgroundSelected = false;
    private boolean editMode = false;
    private int count_stkr = 7;
    private int curTileId = 0;
    int controlMode = 0;
    int rotationMode = 0;
    int shadowLeftRight = 0;
    String selectedItem = "0";
    /**
     * Shared listener for the alpha and RGB bars, told apart by view id. Any bar change re-reads
     * all four bars, so the applied color always reflects every channel, not just the one moved.
     */
    SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Setting the progress to the value just reported does not fire another change, and
            // the thumb label is redrawn as a percentage of 255.
            if (seekBar.getId() == barAlpha.getId()) {
                barAlpha.setProgress(i);
                barAlpha.setThumb(getThumb(getProgressPercentage(i, 255), R.layout.layout_seekbar_adjust));
            } else if (seekBar.getId() == barR.getId()) {
                barR.setProgress(i);
                barR.setThumb(getThumb(getProgressPercentage(i, 255), R.layout.layout_seekbar_adjust));
            } else if (seekBar.getId() == barG.getId()) {
                barG.setProgress(i);
                barG.setThumb(getThumb(getProgressPercentage(i, 255), R.layout.layout_seekbar_adjust));
            } else if (seekBar.getId() == barB.getId()) {
                barB.setProgress(i);
                barB.setThumb(getThumb(getProgressPercentage(i, 255), R.layout.layout_seekbar_adjust));
            }
            // With each bar in 0–255 the sum equals byte packing (alpha<<24 | red<<16 | green<<8 |
            // blue). An alpha above 127 wraps the int negative, which is the same bit pattern
            // Color uses. For example, bars 255, 255, 0, 0 give 0xFFFF0000, opaque red.
            int progress = barAlpha.getProgress();
            int progress2 = barR.getProgress();
            int progress3 = barG.getProgress();
            int progress4 = barB.getProgress();
            // pack the four channel bars into one ARGB color
            int i2 = (progress * 16777216) + (progress2 * 65536) + (progress3 * 256) + progress4;
            // When the background is selected, the packed color tints only background_img through
            // MULTIPLY and no sticker changes. Otherwise the color goes to the selected stickers
            // instead.
            if (isBackgroundSelected) {
                background_img.setColorFilter(i2, PorterDuff.Mode.MULTIPLY);
                return;
            }
            int childCount = txt_stkr_rel.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = txt_stkr_rel.getChildAt(i3);
                if (childAt instanceof ResizableStickerView) {
                    ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                    // Border visibility marks the selected sticker, so only stickers showing a
                    // border are highlighted; with none selected, nothing changes.
                    if (resizableStickerView.getBorderVisbilty()) {
                        resizableStickerView.highlightImage(i2);
                    }
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    int currentBrightness = 0;
    int currentContrast = 0;
    int currentSaturation = 0;
    String drawableName;
    String imagePath;
    String tempColor = "";
    int pickedColor = -1;
    float rotation = 0;
    public float satur = 1;
    public float saturationProgress = 50;
    public int seekValue = 90;
    int shadowColor = 0;
    int selectedIndex = -1;
    int backgroundCount = 0;
    int capsMode = 0;
    int textAlpha = 100;
    int pendingTextColor = -1;
    int canvasMode;
    String backgroundName = "";
    String bgDrawable = "";
    int canvasColor;
    public List<TemplateInfo> templateList = new ArrayList<>();
    int currentTextColor = Color.parseColor("#ffffff");
    int colorIndex = 0;
    public int txtReduUndoPosition = 0;
    ArrayList<String> imagePaths = new ArrayList<>();
    String drawable = "";
    public float bright = 1;
    public float brithnessProgress = 0;
    public float contr = 1;
    public float contrtastProgress = 50;
    public float wr = 1.0f;

    /**
     * Adds a new sticker, selects it and opens the image control panel for it. str becomes the
     * component's RES_ID, str2 its sticker path.
     */
    private void addSticker(String str, String str2, Bitmap bitmap) {
        // Screen size must be refreshed before optimizeScreen below reads screenWidth and
        // screenHeight.
        getDeviseHW();
        addMargin(400);
        // Clears the current selection first, so the new sticker ends up the only one with a
        // visible border and later seekbar edits reach only it.
        removeImageViewControll();
        ComponentInfo componentInfo = new ComponentInfo();
        // The top-left corner goes 70dp left of and above the layout centre. With the 200dp size
        // below, the box spans from 70dp before the centre to 130dp past it.
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - ImageUtils.dpToPx(this, 70));
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - ImageUtils.dpToPx(this, 70));
        componentInfo.setWIDTH(ImageUtils.dpToPx(this, 200));
        componentInfo.setHEIGHT(ImageUtils.dpToPx(this, 200));
        componentInfo.setROTATION(0.0f);
        componentInfo.setRES_ID(str);
        componentInfo.setBITMAP(bitmap);
        componentInfo.setCOLORTYPE("colored");
        componentInfo.setTYPE("STICKER");
        componentInfo.setSTC_OPACITY(255);
        componentInfo.setSTC_COLOR(0);
        componentInfo.setSTKR_PATH(str2);
        componentInfo.setSTC_HUE(0);
        componentInfo.setFIELD_TWO(0 + "," + 0);
        ResizableStickerView resizableStickerView = new ResizableStickerView(this);
        resizableStickerView.optimizeScreen(screenWidth, screenHeight);
        resizableStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
        resizableStickerView.setComponentInfo(componentInfo);
        resizableStickerView.setId(View.generateViewId());
        txt_stkr_rel.addView(resizableStickerView);
        resizableStickerView.setOnTouchCallbackListener(this);
        // The visible border is what the adjust methods use to find the target sticker, so it must
        // be set before any control is touched.
        resizableStickerView.setBorderVisibility(true);
        setDefaultSeekBarProgress();
        isEditView = true;
        controlVisibility = Constants.imgeControlVisible;
        // Read after setComponentInfo so the filter preview uses the bitmap this sticker was
        // given.
        Constants.filterImage = resizableStickerView.getBitmap();
        controlMode = 1;
        hideView(layImageControlFilter.getId());
        layoutImageControlView.setVisibility(View.VISIBLE);
        layoutImageControlView.startAnimation(bottomUp);
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        // Progress is reset after the panel opens so the new sticker does not inherit the previous
        // item's adjust values.
        tab1();
        resetProgress();
    }


    /**
     * Scales the bitmap to screen width while keeping its aspect ratio, optionally tiles it, then
     * sets it as background. For example, a 2000x1000 bitmap on a 1080-wide screen becomes
     * 1080x540. str3 equal to "created" is passed on as "created"; any other value is passed as
     * "nonCreated".
     */
    private void bitmapRatio(String str, String str2, Bitmap bitmap, String str3) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = (int) (screenWidth * bitmap.getHeight() / bitmap.getWidth());
        Bitmap resizeBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth, height);
        String str4 = "created";
        if (str3.equals(str4)) {
            // Only the "Texture" type is tiled, using the current tile id and the fixed value 90.
            // Both branches tile the same way and differ only in the tag they pass on.
            if (str2.equals("Texture")) {
                resizeBitmap = Constants.getTiledBitmap(this, this.curTileId, resizeBitmap, 90);
            }
            setBackgroundImage(resizeBitmap, str4);
            return;
        }
        if (str2.equals("Texture")) {
            resizeBitmap = Constants.getTiledBitmap(this, this.curTileId, resizeBitmap, 90);
        }
        setBackgroundImage(resizeBitmap, "nonCreated");
    }

    /**
     * Raw progress is stored in both brithnessProgress and bright, so a later changeSaturation
     * call overwrites bright with its own value.
     */
    private void changeBrithness(int i) {
        brithnessProgress = (float) i;
        bright = (float) i;
        if (isBackgroundSelected) {
            // On the background, brightness is a white overlay whose alpha is the progress. With
            // progress in 0–255, 128 gives roughly a half-white wash and 0 leaves the image
            // unchanged.
            background_img.setColorFilter(new PorterDuffColorFilter(Color.argb(i, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
            return;
        }
        int childCount = txt_stkr_rel.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = txt_stkr_rel.getChildAt(i2);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.changeBrithness(i);
                }
            }
        }
    }

    /**
     * Highlight applies only to selected stickers and never to the background, unlike the color
     * bars, which check isBackgroundSelected first.
     */
    private void changeHeighlight(int i) {
        int childCount = txt_stkr_rel.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = txt_stkr_rel.getChildAt(i2);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.highlightImage(i);
                }
            }
        }
    }

    /**
     * Stores the three factors so they can be read back, then applies them to the background or to
     * the selected stickers.
     */
    private void changeSaturation(float f, float f2, float f3) {
        contr = f;
        bright = f2;
        satur = f3;
        if (isBackgroundSelected) {
            // The background is rebuilt from Constants.bitmap rather than from what is on screen,
            // so each call replaces the earlier saturation result instead of stacking on it.
            background_img.setImageBitmap(Constants.changeBitmapSaturation(f, f2, f3, Constants.bitmap));
            return;
        }
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = txt_stkr_rel.getChildAt(i);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.setImageSaturation(contr, bright, satur);
                }
            }
        }
    }

    /**
     * Raw progress is mapped through getConvertedValueSharpen before use. There is no background
     * branch, so with the background selected only sticker selection matters.
     */
    private void changeSharpen(int i) {
        int childCount = txt_stkr_rel.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = txt_stkr_rel.getChildAt(i2);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.setSharpen(getConvertedValueSharpen(i), getApplicationContext());
                }
            }
        }
    }
}
