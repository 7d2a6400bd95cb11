/*
 * Runs the poster editor: a background bitmap in background_img sits under text (AutofitTextRel)
 * and image sticker (ResizableStickerView) children of txt_stkr_rel. A saved template loads
 * through LordTemplateAsync, drawBackgroundImage, bitmapRatio and setBackgroundImage. That last
 * step's "created" flag starts BlurOperationTwoAsync and then LordStickersAsync, which rebuild the
 * children in ORDER; otherwise Constants.bitmap becomes the background. Tools act on each child
 * whose border is visible, or on background_img while isBackgroundSelected is true. storeInArray
 * records undo snapshots, and SavePoster writes a template row, one row per child and a thumbnail
 * before opening ShareImageActivity.
 */
package com.beldero.postermaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.BackgroundAdapter;
import com.beldero.postermaker.adapter.FilterImageAdapter;
import com.beldero.postermaker.adapter.ImageControlAdapter;
import com.beldero.postermaker.adapter.TextFontAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.colorpicker.ColorPickerDialog;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.fragment.ListFragment;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.listener.RepeatListener;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.beldero.postermaker.utils.UndoRedoData;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ConvolutionMatrix;
import com.beldero.postermaker.view.ResizableStickerView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Editor screen for a poster: a background image plus text and image stickers held as children of
 * txt_stkr_rel. A child counts as selected while its border is visible, and the seek bars act on
 * every selected child.
 *
 * Editor screen for a poster. Text and sticker children live in txt_stkr_rel and are matched by
 * view id, so every child needs a unique id. Request codes: 900 is the text editor, 902 the
 * sticker picker and 904 the image replacement.
 *
 * Single click, long-click, touch and seek-bar handler for the poster editor. It also receives
 * snap, image-sticker and sticker/text touch callbacks, so every child view on txt_stkr_rel
 * reports back here.
 *
 * This activity acts as the listener for touches, clicks, long clicks and seek bars. Each shared
 * callback must tell its sources apart by the View or SeekBar it receives.
 */
@SuppressWarnings("deprecation")
public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    /**
     * Request codes for startActivityForResult, which onActivityResult branches on: 903 brings
     * back a picked image sticker, 901 a shape choice, 905 a picked color, and 906 and 907 a
     * gallery or camera background.
     */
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
    /**
     * The value saveComponents passes as feature_text to saveShapeAndSticker for each child that
     * is not a text.
     */
    private static final int TYPE_STICKER = 9072;
    /**
     * Static so the popup-menu listeners and the inner task classes can reach them as
     * ImageEditorActivity.txt_stkr_rel and so on; findViews assigns them again on each onCreate,
     * so they point at the views of the most recently created editor.
     */
    public static ImageView background_img;
    public static RelativeLayout center_rel;
    public static FrameLayout lay_container;
    public static RelativeLayout main_rel;
    public static RelativeLayout txt_stkr_rel;
    /**
     * Screen size in pixels from getDeviseHW, with 46dp taken off the height; the background
     * pickers overwrite both with background_img's size before cropping, and any later code that
     * reads them then sees those values.
     */
    float screenHeight;
    float screenWidth;
    /**
     * Built by LordStickersAsync with each row's ORDER as key; components are put after texts, so
     * when a text and a component share an ORDER only the component is kept. SaveStickersAsync
     * compares its size with loadedCount.
     */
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
    /**
     * Set to Constants.imgeControlVisible, textControlVisible or backgroundControlVisible before
     * imageControlAdapter runs, which hands it with controlMode to ImageControlAdapter.
     */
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

    /**
     * Created by showFragment in onCreate; the layer button calls getLayoutChild on it.
     */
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
    /**
     * Cleared at the first missing sticker file, so LordStickersAsync shows its error toast at
     * most once while it stays false; drawBackgroundImage only clears it.
     */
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
    /**
     * Spacing values last derived from seekBarTextHeightWidth: line spacing is progress / 2 and
     * letter spacing progress / 3, each truncated to a whole number; textSpaceSelection multiplies
     * them back for the thumb label.
     */
    private float letterSpacing = 0;
    private float lineSpacing = 0;
    private RelativeLayout lay_touchremove;
    /**
     * False while a SaveStickersAsync is still writing a sticker file; the progress dialog is
     * dismissed only once it is true again and every item is counted.
     */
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
    /**
     * Undo and redo snapshots appended by storeInArrayBackground; each entry holds a child's view
     * id, a "TEXT" or "STICKER" type and that child's TextInfo or ComponentInfo at the time of the
     * snapshot.
     */
    public ArrayList<UndoRedoData> txtUndoReduDataArray;
    int templateId;
    int overlayBlur;
    String profileType;
    /**
     * Set by openCamera and read when the camera result arrives.
     */
    private File cameraImageFile = null;
    public ProgressDialog dialogIs;
    String ratio;
    //the gesture dector
    GestureDetector gestureDetector;
    String fontName = "";
    String frameName = "";
    /**
     * Scale factors handed to optimize on each loaded child; no method in this class assigns hr or
     * wr, so they stay 1.0 unless other code sets them.
     */
    public float hr = 1.0f;
    float pickX;
    float pickY;
    /**
     * True while the control panel edits a child; onTouchUp then calls onEditView on the touched
     * view instead of showing the sticker popup menu.
     */
    public boolean isEditView = false;
    /**
     * When true, the seek bars, filters, flip and nudge buttons act on background_img instead of
     * the selected children. Long click and double tap on main_rel set it; closing the panel
     * clears it.
     */
    boolean isBackgroundSelected = false;
    /**
     * Set by doublTap before the text editor opens; the next addTextSticker then rewrites the last
     * child of txt_stkr_rel with the returned text instead of adding one, and clears the flag.
     */
    private boolean editMode = false;
    /**
     * drawBackgroundImage picks between two "Temp_Path" branches by comparing this with 7.
     */
    private int count_stkr = 7;
    /**
     * Tile id handed to Constants.getTiledBitmap when a background has the "Texture" profile.
     */
    private int curTileId = 0;
    /**
     * In the code here, controlMode is 0 for the background, 1 for an image sticker and 3 for
     * text. spacingMode 0 drives line spacing and 1 drives letter spacing.
     */
    int controlMode = 0;
    int spacingMode = 0;
    /**
     * Horizontal shadow offset shared by all selected texts and stickers; left and right taps move
     * it by 5 and removeShadow resets it to 0.
     */
    int shadowLeftRight = 0;
    String selectedItem = "0";
    /**
     * Shared by the four channel bars (alpha, R, G, B) in place of the activity's own
     * onProgressChanged. Any bar change rebuilds the whole color from all four bars and applies
     * it.
     */
    SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            if (seekBar.getId() == barAlpha.getId()) {
                barAlpha.setProgress(i);
                // The thumb label is a percentage of 255: 128 gives 128 * 100 / 255 = 50.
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
            // For alpha 255, red 255, green 0 and blue 0 the sum below is 255 * 16777216 + 255 *
            // 65536; the first term wraps around in int arithmetic, giving -65536, which is
            // 0xFFFF0000, opaque red, the same bits Color.argb would return.
            int alpha = barAlpha.getProgress();
            int red = barR.getProgress();
            int green = barG.getProgress();
            int blue = barB.getProgress();
            // pack the four channel bars into one ARGB color
            int color = (alpha * 16777216) + (red * 65536) + (green * 256) + blue;
            // MULTIPLY tints background_img and returns, so no sticker is touched; with every bar
            // at 255 the color is opaque white, which leaves the image as it was.
            if (isBackgroundSelected) {
                background_img.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                return;
            }
            // Otherwise only selected stickers take the color; texts are skipped.
            int childCount = txt_stkr_rel.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = txt_stkr_rel.getChildAt(i3);
                if (childAt instanceof ResizableStickerView) {
                    ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                    if (resizableStickerView.getBorderVisbilty()) {
                        resizableStickerView.highlightImage(color);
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
    String imagePath = "";
    String tempColor = "";
    /**
     * Color last sampled in the drop-color dialog; reset to 0 when the dialog opens and when a
     * touch falls outside the bitmap.
     */
    int pickedColor = -1;
    float rotation = 0;
    public float satur = 1;
    // adjust
            /*Saturation progress*/
    public float saturationProgress = 50;
    /**
     * Kept as the template's SEEK_VALUE when saving and parsed back from it in LordTemplateAsync.
     */
    public int seekValue = 90;
    int shadowColor = 0;
    int selectedIndex = -1;
    /**
     * backgroundCount is the item count handed to BackgroundAdapter; loadedCount counts the items
     * LordStickersAsync and SaveStickersAsync have handled.
     */
    int backgroundCount = 0;
    int loadedCount = 0;
    /**
     * textAlpha, pendingTextColor, shadowColor, shadowProgress, bgDrawable, bgAlpha, bgColor,
     * rotation and fontName hold the style of the last touched or loaded text; touchDown and
     * LordStickersAsync fill them and addTextSticker copies them into each new text.
     */
    int textAlpha = 255;
    int pendingTextColor = -1;
    int overlayOpacity;
    String backgroundName = "";
    String bgDrawable = "0";
    int canvasColor;
    public List<TemplateInfo> templateList = new ArrayList<>();
    int currentTextColor = Color.parseColor("#ffffff");
    int shadowTopBottom = 0;
    /**
     * Set to the list size after each snapshot, so it points one past the newest entry; undo
     * decrements it before reading and redo increments it.
     */
    public int txtReduUndoPosition = 0;
    /**
     * Absolute paths of the files in the sticker directory; drawBackgroundImage indexes it with
     * the background number bbg.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    String drawable = "";
    /**
     * The 1.0 multipliers are neutral values, and 50 is the midpoint of the 0 to 100 adjust range.
     */
    // adjust
    public float bright = 1;
    public float brithnessProgress = 0;
    public float contr = 1;
    public float contrtastProgress = 50;
    public float wr = 1.0f;
    String selectedName = "";
    String txt="";
    String overlayName = "";
    int bgAlpha = 0;
    int bgColor = 0;
    /*Shadow blur progress*/
    int shadowProgress = -1;
    /**
     * Template position from the intent; the "Background" path uses it to pick from
     * Constants.Imageid0 and to build frameName, such as "b3".
     */
    int backgroundIndex;
    String pendingText = "";
  String emptyText = "";
    String templateType = "";
    /**
     * adjustOptionId holds the view id of the chosen adjust option, and onProgressChanged compares ids
     * against it, so it must be a real view id.
     */
    // id of the currently selected adjust option
    int adjustOptionId = 0;
    //for the template
    String templateKind = "";
    String extraText = "";
    String backupName = "";

    /**
     * Adds a new sticker, selects it and opens the image control panel for it. resId becomes the
     * component's RES_ID, stickerPath its sticker path.
     */
    private void addSticker(String resId, String stickerPath, Bitmap bitmap) {
        // The screen size is refreshed first because optimizeScreen below reads it.
        getDeviseHW();
        addMargin(400);
        removeImageViewControll();
        ComponentInfo componentInfo = new ComponentInfo();
        // Position and size use different offsets: POS_X is the layout's centre minus 70dp while
        // the width is 200dp. On a 1080px-wide main_rel where 70dp comes to 210px, POS_X is 540 -
        // 210 = 330 and the sticker spans 330 to 930.
        componentInfo.setPOS_X((main_rel.getWidth() / 2) - ImageUtils.dpToPx(this, 70));
        componentInfo.setPOS_Y((main_rel.getHeight() / 2) - ImageUtils.dpToPx(this, 70));
        componentInfo.setWIDTH(ImageUtils.dpToPx(this, 200));
        componentInfo.setHEIGHT(ImageUtils.dpToPx(this, 200));
        componentInfo.setROTATION(0.0f);
        componentInfo.setRES_ID(resId);
        componentInfo.setBITMAP(bitmap);
        componentInfo.setCOLORTYPE("colored");
        componentInfo.setTYPE("STICKER");
        componentInfo.setSTC_OPACITY(255);
        componentInfo.setSTC_COLOR(0);
        componentInfo.setSTKR_PATH(stickerPath);
        componentInfo.setSTC_HUE(0);
        componentInfo.setFIELD_TWO(0 + "," + 0);
        ResizableStickerView resizableStickerView = new ResizableStickerView(this);
        resizableStickerView.optimizeScreen(screenWidth, screenHeight);
        resizableStickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
        resizableStickerView.setComponentInfo(componentInfo);
        // This generated id is what storeInArray records, so undo, redo and the popup menu can
        // find this sticker later.
        resizableStickerView.setId(View.generateViewId());
        txt_stkr_rel.addView(resizableStickerView);
        resizableStickerView.setOnTouchCallbackListener(this);
        // A visible border marks the sticker as selected, so the tools that follow act on it;
        // removeImageViewControll ran first, so it is the only selection.
        resizableStickerView.setBorderVisibility(true);
        setDefaultSeekBarProgress();
        isEditView = true;
        controlVisibility = Constants.imgeControlVisible;
        // Constants.filterImage switches to this sticker's bitmap, as onEditView and the
        // background selections do for their own target.
        Constants.filterImage = resizableStickerView.getBitmap();
        controlMode = 1;
        // hideView keeps only the child with this id visible in imageMainRelativeLayout, the same
        // as showView, so the filter panel opens first.
        hideView(layImageControlFilter.getId());
        layoutImageControlView.setVisibility(View.VISIBLE);
        layoutImageControlView.startAnimation(bottomUp);
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        // tab1 rebuilds the control and filter adapters with the controlVisibility and controlMode
        // just set, so those assignments must come before it.
        tab1();
        resetProgress();
    }


    /**
     * Scales the bitmap to screen width while keeping its aspect ratio, optionally tiles it, then
     * sets it as background. For example, a 2000x1000 bitmap on a 1080-wide screen becomes
     * 1080x540. type equal to "created" is passed on as "created"; any other value is passed as
     * "nonCreated".
     */
    private void bitmapRatio(String ratio, String profile, Bitmap bitmap, String type) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The new height keeps the aspect ratio, screenWidth times height over width, computed in
        // float and then truncated; screenWidth is whatever getDeviseHW or a background picker
        // stored last.
        int height = (int) (screenWidth * bitmap.getHeight() / bitmap.getWidth());
        Bitmap resizeBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth, height);
        // Both branches tile a "Texture" profile, with argument 90, and differ only in the flag
        // handed to setBackgroundImage, which decides whether the template's children are
        // reloaded.
        if (type.equals("created")) {
            if (profile.equals("Texture")) {
                resizeBitmap = Constants.getTiledBitmap(this, this.curTileId, resizeBitmap, 90);
            }
            setBackgroundImage(resizeBitmap, "created");
            return;
        }
        if (profile.equals("Texture")) {
            resizeBitmap = Constants.getTiledBitmap(this, this.curTileId, resizeBitmap, 90);
        }
        setBackgroundImage(resizeBitmap, "nonCreated");
    }

    /**
     * Raw progress is stored in brithnessProgress. bright stays the saturation multiplier, as the
     * brightness takes effect through its own colour filter.
     */
    private void changeBrithness(int progress) {
        brithnessProgress = (float) progress;
        if (isBackgroundSelected) {
            // The overlay is white with alpha equal to the value, drawn over the image;
            // onProgressChanged passes bar progress times 5, so the top step 20 gives alpha 100,
            // about 39 percent white. setColorFilter replaces any earlier filter on the view, such
            // as one from the filter list.
            background_img.setColorFilter(new PorterDuffColorFilter(Color.argb(progress, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
            return;
        }
        // Stickers instead get the raw value through their own changeBrithness; texts are skipped.
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = txt_stkr_rel.getChildAt(i);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.changeBrithness(progress);
                }
            }
        }
    }

    /**
     * Receives the adjust bar's progress times 5, 0 to 100, and hands it to highlightImage, the
     * call barChangeListener feeds a packed color, on each selected sticker; background and texts
     * are left alone.
     */
    private void changeHeighlight(int progress) {
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = txt_stkr_rel.getChildAt(i);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.highlightImage(progress);
                }
            }
        }
    }

    /**
     * The three values are stored first, so a later call can change one and pass the other two
     * back unchanged. For the background the image is rebuilt from Constants.bitmap each time, so
     * changes do not pile up, and anything else drawn into the shown bitmap, such as a blur, is
     * replaced.
     */
    private void changeSaturation(float contrast, float brightness, float saturation) {
        contr = contrast;
        bright = brightness;
        satur = saturation;
        if (isBackgroundSelected) {
            background_img.setImageBitmap(Constants.changeBitmapSaturation(contrast, brightness, saturation, Constants.bitmap));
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
     * The sharpen weight is progress times 0.1, so step 15 gives 1.5, handed to each selected
     * sticker with the application context.
     */
    private void changeSharpen(int progress) {
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = txt_stkr_rel.getChildAt(i);
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    resizableStickerView.setSharpen(getConvertedValueSharpen(progress), getApplicationContext());
                }
            }
        }
    }

    /**
     * Binds every view field and wires listeners; it must run after setContentView and before
     * anything reads the static views. The nine tool bars report to onProgressChanged, the four
     * color bars to barChangeListener.
     */
    private void findViews() {
        rootView = findViewById(R.id.rootView);
        layoutImageControlView = findViewById(R.id.layoutImageControlView);
        imageMainRelativeLayout = findViewById(R.id.imageMainRelativeLayout);
        main_rel = findViewById(R.id.main_rel);
        txt_stkr_rel = findViewById(R.id.txt_stkr_rel);
        lay_container = findViewById(R.id.lay_container);
        lay_touchremove = findViewById(R.id.lay_touchremove);
        center_rel = findViewById(R.id.center_rel);
        layStyleMain = findViewById(R.id.layStyleMain);
        layShadowView = findViewById(R.id.layShadowView);
        layAdjustView = findViewById(R.id.layAdjustView);
        barR = findViewById(R.id.r);
        barG = findViewById(R.id.g);
        barB = findViewById(R.id.b);
        barAlpha = findViewById(R.id.alpha);
        btnBack = findViewById(R.id.btnBack);
        btnUndo = findViewById(R.id.btnUndo);
        btnRedo = findViewById(R.id.btnRedo);
        btnDone = findViewById(R.id.btnDone);
        btnClose = findViewById(R.id.btnClose);
        background_img = findViewById(R.id.background_img);
        layBottomMenu = findViewById(R.id.layBottomMenu);
        imgImageTab = findViewById(R.id.imgImageTab);
        imgTextTab = findViewById(R.id.imgTextTab);
        imgGraphicsTab = findViewById(R.id.imgGraphicsTab);
        imgShapeTab = findViewById(R.id.imgShapeTab);
        btnNudeLeft = findViewById(R.id.btnNudeLeft);
        btnNudeRight = findViewById(R.id.btnNudeRight);
        btnNudeTop = findViewById(R.id.btnNudeTop);
        btnNudeBottom = findViewById(R.id.btnNudeBottom);
        guideline = findViewById(R.id.guidelines);
        btnMenuSpaceTextHeight = findViewById(R.id.btnMenuSpaceTextHeight);
        btnMenuSpaceTextWidth = findViewById(R.id.btnMenuSpaceTextWidth);
        txtAdjustContast = findViewById(R.id.txtAdjustContast);
        txtTintColor = findViewById(R.id.txtTintColor);
        txtTintOpecity = findViewById(R.id.txtTintOpecity);
        txtTintOff = findViewById(R.id.txtTintOff);
        txtMenuAlign = findViewById(R.id.txtMenuAlign);
        txtMenuSpace = findViewById(R.id.txtMenuSpace);
        txtMenuCaps = findViewById(R.id.txtMenuCaps);
        txtMenuStyle = findViewById(R.id.txtMenuStyle);
        btnOffShadow = findViewById(R.id.btnOffShadow);
        btnShadowAngel = findViewById(R.id.btnShadowAngel);
        btnShadowBlur = findViewById(R.id.btnShadowBlur);
        btnShadowColor = findViewById(R.id.btnShadowColor);
        btnShadowOpacity = findViewById(R.id.btnShadowOpacity);
        layImageControlFilter = findViewById(R.id.layImageControlFilter);
        layImageControlBackground = findViewById(R.id.layImageControlBackground);
        layImageControlAdjust = findViewById(R.id.layImageControlAdjust);
        layImageControlFont = findViewById(R.id.layImageControlFont);
        layImageControlStyle = findViewById(R.id.layImageControlStyle);
        layImageControlColor = findViewById(R.id.layImageControlColor);
        layImageControlSize = findViewById(R.id.layImageControlSize);
        layImageControlShadow = findViewById(R.id.layImageControlShadow);
        layImageControlRotate = findViewById(R.id.layImageControlRotate);
        layImageControlOpacity = findViewById(R.id.layImageControlOpacity);
        layImageControlNude = findViewById(R.id.layImageControlNude);
        layImageControlBlur = findViewById(R.id.layImageControlBlur);
        layImageControlTint = findViewById(R.id.layImageControlTint);
        layImageControlSocialCover = findViewById(R.id.layImageControlSocialCover);
        layoutTintSeekbar = findViewById(R.id.layoutTintSeekbar);
        layoutTintColor = findViewById(R.id.layoutTintColor);
        layoutLayerView = findViewById(R.id.layoutLayerView);
        layMenuAlign = findViewById(R.id.layMenuAlign);
        layMenuSpace = findViewById(R.id.layMenuSpace);
        layMenuCaps = findViewById(R.id.layMenuCaps);
        layMenuStyle = findViewById(R.id.layMenuStyle);
        layStyleTabMenu = findViewById(R.id.layStyleTabMenu);
        layImageControlShadow = findViewById(R.id.layImageControlShadow);
        layShadowAnge = findViewById(R.id.layShadowAnge);
        layShadowOff = findViewById(R.id.layShadowOff);
        layShadowBlur = findViewById(R.id.layShadowBlur);
        layShadowColor = findViewById(R.id.layShadowColor);
        layShadowOpacity = findViewById(R.id.layShadowOpacity);
        layShadowMenu = findViewById(R.id.layShadowMenu);
        layAdjustControlMenu = findViewById(R.id.layAdjustControlMenu);
        layAdjustSeekbar = findViewById(R.id.layAdjustSeekbar);
        layHeighlightSeekbar = findViewById(R.id.layHeighlightSeekbar);
        layImageControlAdjust = findViewById(R.id.layImageControlAdjust);
        txtAdjustBrithness = findViewById(R.id.txtAdjustBrithness);
        txtAdjustContast = findViewById(R.id.txtAdjustContast);
        txtAdjustSaturation = findViewById(R.id.txtAdjustSaturation);
        txtAdjustFade = findViewById(R.id.txtAdjustFade);
        txtAdjustWarmth = findViewById(R.id.txtAdjustWarmth);
        txtAdjustHeighlight = findViewById(R.id.txtAdjustHeighlight);
        txtAdjustShadow = findViewById(R.id.txtAdjustShadow);
        txtAdjustVignette = findViewById(R.id.txtAdjustVignette);
        txtAdjustSharpen = findViewById(R.id.txtAdjustSharpen);
        scrollView = findViewById(R.id.scrollView);


        //Color Views
        imgSelectedColor = findViewById(R.id.imgSelectedColor);
        defiltColor1 = findViewById(R.id.defiltColor1);
        defiltColor2 = findViewById(R.id.defiltColor2);
        txtColorGradiant = findViewById(R.id.txtColorGradiant);


        imageControlRecyclerView = findViewById(R.id.imageControlRecyclerView);
        recyclerControlBackground = findViewById(R.id.recyclerControlBackground);
        imageControlFilter = findViewById(R.id.imageControlFilter);
        fontRecyclerView = findViewById(R.id.fontRecyclerView);

        //seekbars
        seekbarAdjustControl = findViewById(R.id.seekbarAdjustControl);
        seekbarSizeControl = findViewById(R.id.seekbarSizeControl);
        seekbarOpacity = findViewById(R.id.seekbarOpacity);
        seekbarBlur = findViewById(R.id.seekbarBlur);
        seekbarTint = findViewById(R.id.seekbarTint);
        seekbarRotation = findViewById(R.id.seekbarRotation);
        seekBarTextHeightWidth = findViewById(R.id.seekBarTextHeightWidth);
        seekBarShadowBlur = findViewById(R.id.seekBarShadowBlur);
        seekBarShadowOpacity = findViewById(R.id.seekBarShadowOpacity);

        stickerTintColorPicker = findViewById(R.id.stickerTintColorPicker);
        textColorPicker = findViewById(R.id.textColorPicker);
        stickerShadowColor = findViewById(R.id.stickerShadowColor);


        //OnTouch Handler
        btnNudeLeft.setOnTouchListener(this);
        btnNudeRight.setOnTouchListener(this);
        btnNudeTop.setOnTouchListener(this);
        btnNudeBottom.setOnTouchListener(this);
        // Touches on main_rel go to onTouch and on to gestureDetector, which onCreate creates
        // right after this method returns.
        main_rel.setOnTouchListener(this);

        //OnSeekbar Handler
        seekbarAdjustControl.setOnSeekBarChangeListener(this);
        seekbarSizeControl.setOnSeekBarChangeListener(this);
        seekbarOpacity.setOnSeekBarChangeListener(this);
        seekbarBlur.setOnSeekBarChangeListener(this);
        seekbarTint.setOnSeekBarChangeListener(this);
        seekbarRotation.setOnSeekBarChangeListener(this);
        seekBarTextHeightWidth.setOnSeekBarChangeListener(this);
        seekBarShadowBlur.setOnSeekBarChangeListener(this);
        seekBarShadowOpacity.setOnSeekBarChangeListener(this);
        barR.setOnSeekBarChangeListener(barChangeListener);
        barG.setOnSeekBarChangeListener(barChangeListener);
        barB.setOnSeekBarChangeListener(barChangeListener);
        barAlpha.setOnSeekBarChangeListener(barChangeListener);

        //OnClick Handler
        lay_touchremove.setOnClickListener(this);
        center_rel.setOnClickListener(this);


        //Color Picker
        int[] colors = new int[Constants.pallete.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(Constants.pallete[i]);
        }

        stickerTintColorPicker.setColors(colors);
        textColorPicker.setColors(colors);
        stickerShadowColor.setColors(colors);

        // The initial pick is index 5, so the palette needs at least six entries.
        stickerTintColorPicker.setSelectedColor(colors[5]);
        textColorPicker.setSelectedColor(colors[5]);
        stickerShadowColor.setSelectedColor(colors[5]);

        //Initialize Colors
        imgSelectedColor.setCircleColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        defiltColor1.setCircleColor(getResources().getColor(R.color.white));
        defiltColor2.setCircleColor(getResources().getColor(R.color.black));
        txtColorGradiant.setCircleColor(getResources().getColor(R.color.white));


        //Init Tint Color Picker
        stickerTintColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setTintColor(c);
            }
        });

        //Init Text Color Picker
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setTextColor(c);
            }
        });

        //Init Shadow Color Picker
        stickerShadowColor.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setShadowColor(c);
            }
        });

        //OnLongClick Handler
        main_rel.setOnLongClickListener(this);

        // Redo stays disabled until an undo enables it.
        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.15F);
    }

    /**
     * Posted so the widths are measured before use. The scroll x puts the view's centre at the
     * scroller's centre: a view from 300 to 500 in a 400-wide scroller gives (300 + 500 - 400) / 2
     * = 200.
     */
    private final void focusOnView(final HorizontalScrollView scrollView, final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int vLeft = view.getLeft();
                int vRight = view.getRight();
                int sWidth = scrollView.getWidth();
                scrollView.smoothScrollTo(((vLeft + vRight - sWidth) / 2), 0);
            }
        });
    }

    /**
     * Width is the full display width; height leaves out 46dp, converted to pixels by
     * ImageUtils.dpToPx.
     */
    private void getDeviseHW()
    {
        DisplayMetrics s_objDisplayMetrics = new DisplayMetrics();
        Display s_objDisplay = getWindowManager().getDefaultDisplay();
        s_objDisplay.getMetrics(s_objDisplayMetrics);

        this.screenWidth = s_objDisplayMetrics.widthPixels;
        this.screenHeight = (float) (s_objDisplayMetrics.heightPixels - ImageUtils.dpToPx(this,46));
    }

    /**
     * Reads only the first three arguments and returns presentWidth * newWidth / presentHeight;
     * cropInRatio passes the requested width and height first, so the result is the source width
     * scaled to the requested ratio.
     */
    private float getnewHeight(int presentHeight, int presentWidth, float newWidth, float GetNewHeight)
    {
        return (presentWidth * newWidth / presentHeight);
    }

    /**
     * Reads presentHeight, presentWidth and the last argument and returns presentHeight *
     * GetNewWidth / presentWidth.
     */
    private float getnewWidth(int presentHeight, int presentWidth, float newHeight, float GetNewWidth)
    {
        return (presentHeight * GetNewWidth / presentWidth);
    }

    /**
     * Each selected text or sticker resets the shared offsets, the shadow color and the blur and
     * opacity bars, then loses its shadow. A setProgress that changes a bar calls
     * onProgressChanged, so blur 0 and opacity 255 reach the selection before the removal call.
     */
    private void removeShadow()
    {
        int c = 0;
        int count = txt_stkr_rel.getChildCount();
        while (c < count)
        {
            final View child = txt_stkr_rel.getChildAt(c);
            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility())
                {
                    shadowLeftRight = 0;
                    shadowTopBottom = 0;
                    shadowColor = getResources().getColor(R.color.black);
                    seekBarShadowBlur.setProgress(0);
                    seekBarShadowOpacity.setProgress(255);

                    // The thumbs show 0 percent (0 of 20) and 100 percent (255 of 255).
                    seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
                    seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));

                    textView.removeTextShadow();
                }
            }

            if (child instanceof ResizableStickerView)
            {
                ResizableStickerView sticker = (ResizableStickerView) child;
                if (sticker.getBorderVisbilty())
                {
                    shadowLeftRight = 0;
                    shadowTopBottom = 0;
                    shadowColor = getResources().getColor(R.color.black);
                    seekBarShadowBlur.setProgress(0);
                    seekBarShadowOpacity.setProgress(255);

                    seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
                    seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));

                    sticker.removeShadow();
                }
            }
            c++;

        }
    }

    /**
     * The template row must be inserted first, because its returned id is what saveComponents uses
     * to tie the components to it. The database handler is closed on the success path and in both
     * catch paths.
     */
    private void saveToDatabase()
    {
        main_rel.setDrawingCacheEnabled(true);
        main_rel.setDrawingCacheEnabled(false);

        try {
            // The constructor values are overwritten below with the editor's frame, ratio,
            // profile, seek value, color and overlay settings, and the type is set to "USER".
            TemplateInfo n = new TemplateInfo("free_2", "b0", "3:4", "Background", "90", "FREESTYLE", "", "", "",0,0,0);
            n.setTHUMB_URI("");
            n.setFRAME_NAME(frameName);
            n.setRATIO(ratio);
            n.setPROFILE_TYPE(profileType);

            n.setSEEK_VALUE(String.valueOf(seekValue));
            n.setTYPE("USER");
            n.setTEMP_PATH("");
            n.setTEMPCOLOR(tempColor);

            n.setOVERLAY_NAME(overlayName);
            // Overlay opacity and blur are taken from the current bar positions.
            n.setOVERLAY_OPACITY(seekbarOpacity.getProgress());
            n.setOVERLAY_BLUR(seekbarBlur.getProgress());

            DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            try {
                long tempId = dbHandler.insertTemplateRow(n);

                saveComponents(tempId, dbHandler);

                dbHandler.close();
            } catch (Exception e) {
                Log.i("testing", "Exception " + e.getMessage());
                e.printStackTrace();

                if (dbHandler != null) {
                    dbHandler.close();
                }
            } catch (Throwable e) {
                if (dbHandler != null) {
                    dbHandler.close();
                }
            }
        } catch (Throwable e) {
            // saving is best effort; failures are ignored
        }
    }

    /**
     * Each selected text gets setallCharacterCapital; other children and unselected texts are
     * skipped. The same select-then-apply loop drives the other text style setters below.
     */
    private void setAllCharacterCapital()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setallCharacterCapital();
                }
            }
        }
    }

    /**
     * main_rel is sized to the bitmap in pixels, and setImageBitmap is posted so it runs after the
     * queued layout pass. Only "created" starts BlurOperationTwoAsync, which clears the children
     * and loads the template's texts and stickers; other calls keep the children.
     */
    private void setBackgroundImage(final Bitmap bitmap, String back)
    {
        main_rel.getLayoutParams().width = bitmap.getWidth();
        main_rel.getLayoutParams().height = bitmap.getHeight();
        main_rel.postInvalidate();
        main_rel.requestLayout();

        main_rel.post(new Runnable() {
            @Override
            public void run() {
                background_img.setImageBitmap(bitmap);
            }
        });

        if (back.equals("created"))
        {
            new BlurOperationTwoAsync(this).execute("");
        }
    }

    /**
     * Reached from btnMenuStyleBold; only selected texts change.
     */
    private void setBoldFont()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setBoldFont();
                }
            }
        }
    }

    /**
     * shadowTopBottom is the vertical shadow offset and moves in steps of 5. It is one field shared by
     * every selected text and sticker, not stored per view, and it has no bounds. Two bottom taps
     * and one top tap leave it at 5.
     */
    private void setBottomShadow() {
        shadowTopBottom = shadowTopBottom + 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTopBottomShadow(shadowTopBottom);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView sticker = (ResizableStickerView) child;
                if (sticker.getBorderVisbilty()) {
                    sticker.setTopBottomShadow(shadowTopBottom);
                }
            }
        }
    }

    /**
     * Reached from btnMenuStyleCaps; only selected texts change.
     */
    private void setCapitalFont()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setCapitalFont();
                }
            }
        }
    }

    /**
     * The three alignment setters are reached from the align menu buttons; only selected texts
     * change.
     */
    private void setCenterAlignMent()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setCenterAlignMent();
                }
            }
        }
    }

    /**
     * Only thumb labels are set, not progress. The divisors match the ranges onProgressChanged
     * uses: the size bar shows 16 of 30 as 53 and the adjust bar 0 of 20 as 0.
     */
    private void setDefaultSeekBarProgress()
    {
        seekBarShadowOpacity.setThumb(getThumb(getProgressPercentage(255,255), R.layout.layout_seekbar_shadow));
        seekBarShadowBlur.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_shadow));
        seekbarBlur.setThumb(getThumb(getProgressPercentage(0,24), R.layout.layout_seekbar_blur));

        seekbarTint.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_tint));
        seekbarRotation.setThumb(getThumb(getProgressPercentage(0, 360), R.layout.layout_seekbar_rotation));
        seekbarAdjustControl.setThumb(getThumb(getProgressPercentage(0, 20), R.layout.layout_seekbar_adjust));
        seekbarSizeControl.setThumb(getThumb(getProgressPercentage(16, 30), R.layout.layout_seekbar_size));
        seekbarOpacity.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_opacity));

        seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage(0, 100), R.layout.layout_seekbar_space));

        barAlpha.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barR.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barG.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
        barB.setThumb(getThumb(getProgressPercentage(255, 255), R.layout.layout_seekbar_adjust));
    }
    /**
     * drawableName is stored first; the sticker then gets the resource name as RES_ID, an empty
     * sticker path and no bitmap.
     */
    private void setDrawable(String drawableName, String file)
    {
        this.drawableName = drawableName;
        addSticker(file, "", null);
    }

    private void setFCapSmall()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility())
                {
                    textView.setTextStike();
                }
            }
        }
    }

    /**
     * Reached from btnMenuCapsNone.
     */
    private void setFirstCharacterCapital()
    {
        int count = this.txt_stkr_rel.getChildCount();

        for (int a = 0; a < count; a++)
        {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel)
            {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {

                    textView.setFirstCharacterCapital();
                }
            }
        }
    }

    /**
     * Reached from btnMenuCapsSmallCap; btnMenuCapsSmallCap2 calls the next method.
     */
    private void setFirstCharacterLargeCap() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {
                    textView.setFirstCharacterLargeCap();
                }
            }
        }
    }

    private void setFirstCharacterLargeSmall() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setFirstCharacterLargeCapSmall();
                }
            }
        }
    }

    /**
     * The txtColorGradiant click passes 1, handed with the application context to each selected
     * text.
     */
    private void setGradiantColor(int color) {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setGradiantColor(getApplicationContext(), color);
                }
            }
        }
    }

    private void setItalicFont() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setItalicFont();
                }
            }
        }
    }

    private void setLeftAlignMent() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftAlignMent();
                }
            }
        }
    }

    /**
     * Shares shadowLeftRight with setRightShadow: three left taps and one right tap leave -10.
     */
    private void setLeftShadow() {
        shadowLeftRight = shadowLeftRight - 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView sticker = (ResizableStickerView) child;
                if (sticker.getBorderVisbilty()) {
                    sticker.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * Re-applies the letterSpacing last set by the spacing bar to each selected text.
     */
    private void setLetterApacing() {
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.applyLetterSpacing(letterSpacing);
                }
            }
        }
    }

    /**
     * Re-applies the lineSpacing last set by the spacing bar to each selected text.
     */
    private void setLineApacing() {
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.applyLineSpacing(lineSpacing);
                }
            }
        }
    }

    private void setRightAlignMent() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);

            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;

                if (textView.getBorderVisibility()) {
                    textView.setRightAlignMent();
                }
            }
        }
    }

    private void setRightShadow() {
        shadowLeftRight = shadowLeftRight + 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setLeftRightShadow(shadowLeftRight);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView sticker = (ResizableStickerView) child;
                if (sticker.getBorderVisbilty()) {
                    sticker.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * Hands one bitmap to each selected text as its shader.
     */
    private void setTextShader(Bitmap bitmap) {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTextShader(bitmap);
                }
            }
        }
    }


    private void setTextStike() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTextStike();
                }
            }
        }
    }


    /**
     * This is the inverse of setBottomShadow. The offset goes down by 5 from the same shared
     * shadowTopBottom, which only removeShadow sets back to 0.
     */
    private void setTopShadow() {
        shadowTopBottom = shadowTopBottom - 5;
        int count = txt_stkr_rel.getChildCount();
        for (int x = 0; x < count; x++) {
            final View child = txt_stkr_rel.getChildAt(x);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setTopBottomShadow(shadowTopBottom);
                }
            }

            if (child instanceof ResizableStickerView) {
                ResizableStickerView sticker = (ResizableStickerView) child;
                if (sticker.getBorderVisbilty()) {
                    sticker.setTopBottomShadow(shadowTopBottom);
                }
            }
        }
    }

    private void setUnderLineFont() {
        int count = this.txt_stkr_rel.getChildCount();
        for (int a = 0; a < count; a++) {
            final View child = this.txt_stkr_rel.getChildAt(a);
            if (child instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) child;
                if (textView.getBorderVisibility()) {
                    textView.setUnderLineFont();
                }
            }
        }
    }

    /**
     * The kernel's entries sum to weight - 8 (four neighbours of -2), and Factor is set to that
     * sum; weight 11 gives Factor 3. Static, so it reads no editor state.
     */
    public static Bitmap sharpen(Bitmap src, double weight) {
        double[][] SharpConfig = new double[][]{new double[]{0.0d, -2.0d, 0.0d}, new double[]{-2.0d, weight, -2.0d}, new double[]{0.0d, -2.0d, 0.0d}};
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(SharpConfig);
        convMatrix.Factor = weight - 8.0d;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    /**
     * Leave finishes the activity without saving; Continue only closes the dialog. Because
     * onBackPressed calls this, back never exits directly.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(ImageEditorActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);

        Button btnLeave = (Button) dialog.findViewById(R.id.btnLeave);
        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(setNormalFont());
        btnLeave.setTypeface(setNormalFont());
        btnContinue.setTypeface(setNormalFont());

        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * listFragment must exist before btnLayerControl is clicked, since that case calls
     * getLayoutChild on it; onCreate calls this method.
     */
    private void showFragment() {
        listFragment = new ListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_container, listFragment, "fragment").commit();
    }

    /**
     * Updates the spacing icons and the seek bar thumb for spacingMode 0 or 1: the icon of the
     * spacing being edited shows selected. Any other mode leaves them unchanged.
     */
    private void textSpaceSelection() {
        if (spacingMode == 0) {
            btnMenuSpaceTextHeight.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_height_selected));
            btnMenuSpaceTextWidth.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_width_unselected));
            // The cast binds before the multiply, so the label is the whole lineSpacing times 2:
            // progress 37 gives lineSpacing 18 and a label of 36.
            seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage((int) lineSpacing * 2, 100), R.layout.layout_seekbar_space));
        } else if (spacingMode == 1) {
            btnMenuSpaceTextWidth.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_width_selected));
            btnMenuSpaceTextHeight.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_height_unselected));
            // Letter spacing is a third of the progress, so the label is three times it.
            seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage((int) letterSpacing * 3, 100), R.layout.layout_seekbar_space));
        }
    }


    /**
     * "hideboder" would deselect every child first; the callers pass "viewboder", keeping
     * selections. For a text it copies the style into the pending fields used by the next new
     * text; a sticker copies nothing.
     */
    private void touchDown(View view, String currentId) {
        if (currentId.equals("hideboder")) {
            removeImageViewControll();
        }
        if (view instanceof AutofitTextRel) {
            AutofitTextRel textSticker = (AutofitTextRel) view;
            currentTextColor = textSticker.getTextColor();
            fontName = textSticker.getFontName();
            pendingTextColor = textSticker.getTextColor();
            shadowColor = textSticker.getTextShadowColor();
            shadowProgress = textSticker.getTextShadowProg();
            textAlpha = textSticker.getTextAlpha();
            bgDrawable = textSticker.getBgDrawable();
            bgAlpha = textSticker.getBgAlpha();
            rotation = textSticker.getRotation();
            bgColor = textSticker.getBgColor();
        }

    }

    // Moving a sticker or a text currently needs no extra handling.
    private void touchMove(View view) {
        if (view instanceof ResizableStickerView) {
        }
        if (view instanceof AutofitTextRel) {
        }
    }

    /**
     * While the control panel is closed, a touched child becomes the only selection; with the
     * panel open the selection is left as it was.
     */
    private void touchUp(View view) {
        if (view instanceof ResizableStickerView) {
            if (layoutImageControlView.getVisibility() == View.GONE) {
                removeImageViewControll();
                ((ResizableStickerView) view).setBorderVisibility(true);
            }
        }
        if (view instanceof AutofitTextRel) {
            if (layoutImageControlView.getVisibility() == View.GONE) {
                removeImageViewControll();
                ((AutofitTextRel) view).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void addMargin(int height) {

    }

    /**
     * The text as typed is measured at 20sp to size the new text, while TEXT stores it with
     * newlines replaced by spaces. measure(0, 0) passes UNSPECIFIED specs, so the size is the
     * text's natural width and height.
     */
    public void addTextSticker(String text) {
        addMargin(400);

        String text1 = text.replace("\n", " ");
        TextView textView = new TextView(this);
        textView.setTextSize(20f);
        textView.setText(text);
        textView.measure(0, 0);       //must call measure!
        int width1 = textView.getMeasuredWidth();
        int height1 = textView.getMeasuredHeight();
        TextInfo textInfo = new TextInfo();
        // The position is the layout's centre minus 100dp on each axis.
        textInfo.setPOS_X(txt_stkr_rel.getWidth() / 2 - ImageUtils.dpToPx(this, 100));
        textInfo.setPOS_Y(txt_stkr_rel.getHeight() / 2 - ImageUtils.dpToPx(this, 100));
        textInfo.setWIDTH(width1);
        textInfo.setHEIGHT(height1);
        textInfo.setTEXT(text1);
        textInfo.setFONT_NAME(fontName);
        // Style fields come from the last touched or loaded text, so a new text matches it.
        textInfo.setTEXT_COLOR(pendingTextColor);
        textInfo.setTEXT_ALPHA(textAlpha);
        textInfo.setTYPE("TEXT");
        textInfo.setSHADOW_COLOR(shadowColor);
        textInfo.setSHADOW_PROG(shadowProgress);
        textInfo.setBG_COLOR(bgColor);
        textInfo.setBG_DRAWABLE(bgDrawable);
        textInfo.setBG_ALPHA(bgAlpha);
        textInfo.setROTATION(rotation);
        textInfo.setFIELD_TWO("");

        AutofitTextRel textView1 = new AutofitTextRel(this);

        // In edit mode the last child is taken as the text being edited and receives the new
        // TextInfo; no view is added.
        if (editMode) {
            AutofitTextRel textSticker = (AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1);
            textSticker.setTextInfo(textInfo, false);
            textSticker = (AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1);
            textSticker.setBorderVisibility(true);
            editMode = false;
        } else {
            // The view is added before setTextInfo, then gets a generated id and this activity as
            // touch listener.
            txt_stkr_rel.addView(textView1);
            textView1.setTextInfo(textInfo, false);
            textView1.setId(View.generateViewId());
            textView1.setOnTouchCallbackListener(this);
            textView1.setBorderVisibility(true);
        }


        isEditView = true;

        // Text tools are chosen and controlMode 3 is set before tab1 builds the adapter that reads
        // both.
        controlVisibility = Constants.textControlVisible;
        hideView(layImageControlFont.getId());
        controlMode = 3;
        layoutImageControlView.setVisibility(View.VISIBLE);
        layoutImageControlView.startAnimation(bottomUp);
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        tab1();
    }

    /**
     * The item count is bundled backgrounds plus any server backgrounds: 12 from the server and 20
     * bundled give 32. Online, MainActivity.serverDataArrayList supplies the server part, and on
     * any exception only the bundled count is used. Offline, the cached JSON under
     * Constants.offlineData is parsed into that list.
     */
    public void backgroundControlAdapter() {
        layBottomMenu.setVisibility(View.GONE);
        layoutImageControlView.setVisibility(View.VISIBLE);

        if (ConnectivityReceiver.isConnected()) {
            try {
                if (MainActivity.serverDataArrayList != null) {
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                } else {
                    backgroundCount = Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                }
            } catch (Exception e) {
                backgroundCount = Constants.posterbg.length;
                backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
            }
        } else {
            // An empty cached string means only bundled backgrounds are listed.
            String jsonData = preferenc.getString(Constants.offlineData);
            if (jsonData != null) {
                if (jsonData.equals("")) {
                    backgroundCount = Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                } else {
                    MainActivity.serverDataArrayList = new ArrayList<>();
                    MainActivity.serverDataArrayList.add((new Gson()).fromJson(jsonData, ServerData.class));
                    backgroundCount = MainActivity.serverDataArrayList.get(0).getBackground().size() + Constants.posterbg.length;
                    backgroundAdapter = new BackgroundAdapter(this, Constants.posterbg, backgroundCount);
                }
            }
        }
        recyclerControlBackground.setHasFixedSize(true);
        backgroundAdapter.smallView(true);
        recyclerControlBackground.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerControlBackground.setAdapter(backgroundAdapter);
        backgroundAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String path, Activity activity) {
                // Position 0 opens the gallery for a background instead of choosing an image.
                if (position == 0) {
                    openGalleryForBackground("picbackground");
                } else {
                    try {
                        Bitmap bitmap = null;
                        // The adapter passes the text "null" for bundled images, which are decoded
                        // from Constants.posterbg by position; other paths are decoded as files.
                        if (path.equals("null")) {
                            bitmap = BitmapFactory.decodeResource(getResources(), Constants.posterbg[position]);
                        } else {
                            File imgFile = new File(path);
                            bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        }
                        // The chosen image is centre-cropped to background_img's current size,
                        // shown, and kept in Constants.bitmap and Constants.filterImage for later
                        // adjustments.
                        screenWidth = background_img.getWidth();
                        screenHeight = background_img.getHeight();
                        Constants.bitmap = ImageUtils.scaleCenterCrop(bitmap, (int) screenHeight, (int) screenWidth);
                        background_img.setImageBitmap(Constants.bitmap);
                        Constants.filterImage = Constants.bitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Crops around the centre to the requested width-to-height ratio. For 300x400 and a 900x1000
     * source, cropHeight is 400*900/300 = 1200 and cropWidth 300*1000/400 = 750; 1200 does not
     * fit, so 75px go from each side, leaving 750x1000. For a 900x1600 source cropHeight is 1200,
     * so 200px go from top and bottom. When neither fits, null is returned.
     */
    public Bitmap cropInRatio(Bitmap bitmap, int reqWidth, int reqHeight) {

        float srcWidth = (float) bitmap.getWidth();
        float srcHeight = (float) bitmap.getHeight();

        float cropHeight = getnewHeight(reqWidth, reqHeight, srcWidth, srcHeight);
        float cropWidth = getnewWidth(reqWidth, reqHeight, srcWidth, srcHeight);

        if (cropWidth != srcWidth || cropHeight != srcHeight) {
            if (cropHeight > srcHeight || cropHeight >= srcHeight) {
                if (cropWidth > srcWidth || cropWidth >= srcWidth) {
                    bitmap = null;
                } else {
                    int startX = (int) ((srcWidth - cropWidth) / 2);
                    int startY = 0;
                    bitmap = Bitmap.createBitmap(bitmap, startX, startY, (int) cropWidth, (int) srcHeight);
                }
            } else {
                int startX = 0;
                int startY = (int) ((srcHeight - cropHeight) / 2);
                bitmap = Bitmap.createBitmap(bitmap, startX, startY, (int) srcWidth, (int) cropHeight);
            }
        }

        return bitmap;
    }

    /**
     * Marks the next text result as an edit, clears all selections and opens the text editor with
     * the current text; type is passed on as the replace id.
     */
    @Override
    public void doublTap(String data, boolean flush, int type) {
        editMode = true;
        removeImageViewControll();
        textActivity(data, flush, type);
    }

    /**
     * path is the profile type: "no" does nothing, "Background" draws a bundled image, "Color" a
     * solid color and "Temp_Path" a stored file or a rebuilt drawable. frames carries the ratio
     * and bbg the background number.
     */
    public void drawBackgroundImage(String frames, String bbg, String path, String type) {
        if (path.equals("no")) {

        } else if (path.equals("Background")) {
            frameName = "b" + backgroundIndex;
            imagePath = "";
            // A bounds-only decode reads the size first; inSampleSize is then chosen against the
            // shorter screen side so the full decode is not larger than needed.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), Constants.Imageid0[backgroundIndex], options);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, (int) (screenWidth < screenHeight ? screenWidth : screenHeight));
            options.inJustDecodeBounds = false;
            Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), Constants.Imageid0[backgroundIndex], options1);
            bitmapRatio(frames, path, tempBitmap, type);
        } else if (path.equals("Color")) {
            imagePath = "";
            {
                String colorCode = tempColor;
                // A 500x650 bitmap filled with tempColor, which must be hex digits without '#',
                // such as "ff8800", or Color.parseColor throws.
                Bitmap bitmap = Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + colorCode));
                bitmapRatio(frames, path, bitmap, type);
            }
        } else if (path.equals("Temp_Path")) {
            frames.equals("");
            this.frameName = "b" + bbg;

            // A missing directory is created; if that fails the method returns without drawing a
            // background.
            File rootDirectory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");
            if (!rootDirectory.exists()) {
                if (!rootDirectory.mkdirs()) return;
            }

            File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");

            if (!file.exists()) {
                if (type.equals("nonCreated")) {
                    imagePaths.clear();
                    for (File f : file.listFiles()) {
                        imagePaths.add(f.getAbsolutePath());
                    }
                    // For "nonCreated", imagePath comes from the directory listing at index bbg;
                    // for "created" it keeps the path LordTemplateAsync loaded. In the first case
                    // a bbg that is not a number or is out of range throws.
                    imagePath = imagePaths.get(Integer.parseInt(bbg));
                }

                File file1 = new File(imagePath);
                if (file1.exists()) {
                    try {
                        Uri uri = Uri.parse(imagePath);
                        // Resampled against the longer screen side.
                        Bitmap bitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                        bitmapRatio(frames, "Temp_Path", bitmap, type);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!frames.equals("")) {
                        // When the file is missing but a ratio was given, SavebackgrundAsync
                        // rebuilds it from the drawable named after the file and then draws it.
                        new SavebackgrundAsync().execute(file1.getName().replace(".png", ""), frames, "Temp_Path", type);
                    } else {
                        if (canShowError) {
                            canShowError = false;
                        }
                    }

                }

            } else {
                if (count_stkr == 7) {
                    if (type.equals("nonCreated")) {
                        imagePaths.clear();
                        for (File f : file.listFiles()) {
                            imagePaths.add(f.getAbsolutePath());
                        }
                        imagePath = imagePaths.get(Integer.parseInt(bbg));
                    }
                    File file1 = new File(imagePath);
                    if (file1.exists()) {
                        try {
                            Uri uri = Uri.parse(imagePath);
                            Bitmap bitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                            bitmapRatio(frames, "Temp_Path", bitmap, type);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (!frames.equals("")) {
                        new SavebackgrundAsync().execute(file1.getName().replace(".png", ""), frames, "Temp_Path", type);
                    } else {
                        if (canShowError) {
                            canShowError = false;
                        }
                    }
                } else {
                    if (type.equals("nonCreated")) {
                        imagePaths.clear();
                        for (File f : file.listFiles()) {
                            imagePaths.add(f.getAbsolutePath());
                        }
                        imagePath = imagePaths.get(Integer.parseInt(bbg));
                    }
                    File file1 = new File(imagePath);
                    if (file1.exists()) {
                        try {
                            Uri uri = Uri.parse(imagePath);
                            Bitmap bitmap = ImageUtils.getResampleImageBitmap(uri, this, (int) (screenWidth > screenHeight ? screenWidth : screenHeight));
                            bitmapRatio(frames, "Temp_Path", bitmap, type);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!frames.equals("")) {
                            new SavebackgrundAsync().execute(file1.getName().replace(".png", ""), frames, "Temp_Path", type);
                        } else {
                            if (canShowError) {
                                canShowError = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Samples colors from Constants.colorPickerBitmap, which the imgPicColor click fills from
     * main_rel just before. pickedColor and the touch point start at 0 on each opening.
     */
    public void dropColorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.drop_color);
        pickedColor = 0;
        pickY = 0;
        pickX = 0;
        ImageView imgPicColor = dialog.findViewById(R.id.imgPicColor);
        final ImageView imgSelectedColor = dialog.findViewById(R.id.imgSelectedColor);
        imgPicColor.setImageBitmap(Constants.colorPickerBitmap);
        setMyFontNormal((ViewGroup) dialog.findViewById(android.R.id.content));
        imgPicColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        pickX = event.getX();
                        pickY = event.getY();
                        try {
                            // Touch coordinates are used as bitmap pixel coordinates; a point
                            // outside the bitmap throws IllegalArgumentException and sets
                            // pickedColor to 0.
                            pickedColor = Constants.colorPickerBitmap.getPixel((int) pickX, (int) pickY);
                            imgSelectedColor.setBackgroundColor(pickedColor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            pickedColor = 0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pickX = event.getX();
                        pickY = event.getY();
                        try {
                            pickedColor = Constants.colorPickerBitmap.getPixel((int) pickX, ((int) pickY));
                            imgSelectedColor.setBackgroundColor(pickedColor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            pickedColor = 0;
                        }
                        break;
                }
                return true;
            }
        });

        ImageView imgBack = dialog.findViewById(R.id.btnBackDropColor);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imgDone = dialog.findViewById(R.id.btnDoneDropColor);
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done applies the color to each selected text and shows it in the activity's
                // imgSelectedColor circle; with no text selected only the dialog closes.
                final int childCount = txt_stkr_rel.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = txt_stkr_rel.getChildAt(i);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel textSticker = (AutofitTextRel) view;
                        if (textSticker.getBorderVisibility()) {
                            ImageEditorActivity.this.imgSelectedColor.setCircleColor(pickedColor);
                            textSticker.setTextColor(pickedColor);
                        }
                    }
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Rebuilt on each call, from tab1 and from tool position 1.
     */
    public void filterAdapter() {

        imageControlFilter.setHasFixedSize(true);
        filterImageAdapter = new FilterImageAdapter(this, Constants.filterList);
        imageControlFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageControlFilter.setAdapter(filterImageAdapter);

        filterImageAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String string, Activity activity) {
                // Index position goes straight into Constants.filterList, so it must be in range.
                // Without a background selection, the filter goes to every sticker whose border is
                // visible, which can be none or several.
                if (isBackgroundSelected) {
                    background_img.setColorFilter(Constants.filterList[position]);
                } else {
                    int count = txt_stkr_rel.getChildCount();
                    for (int index = 0; index < count; index++) {
                        View view = txt_stkr_rel.getChildAt(index);
                        if (view instanceof ResizableStickerView) {
                            ResizableStickerView resizableStickerView = (ResizableStickerView) view;
                            if (resizableStickerView.getBorderVisbilty()) {
                                resizableStickerView.setStickerFilter(Constants.filterList[position]);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilt on each call with the current controlVisibility and controlMode. Positions 0 to 12
     * map to tool panels, and 0 and 1 rebuild their adapters first; any other position only
     * changes the header buttons.
     */
    public void imageControlAdapter() {
        layBottomMenu.setVisibility(View.GONE);
        layoutImageControlView.setVisibility(View.VISIBLE);

        imageControlRecyclerView.setHasFixedSize(true);

        imageControlAdapter = new ImageControlAdapter(this, Constants.imgeControlNormal, Constants.imgeControlNormalSelected, controlVisibility, controlMode);
        imageControlRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageControlRecyclerView.setAdapter(imageControlAdapter);

        imageControlAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String s, Activity c) {

                btnBack.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);

                switch (position) {
                    case 0:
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
     * Shows the child with this id and hides all its siblings; showView does the same.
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

    /**
     * While the panel is open the header shows done and close icons; otherwise save and back.
     */
    public void hideDoneButton() {
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            btnBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        } else {
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
            btnBack.setImageDrawable(getResources().getDrawable(R.drawable.btn_back));
        }
    }

    /**
     * Each step is 0.1, so on the 0 to 20 adjust bar step 10 gives 1.0, the neutral multiplier,
     * and 20 gives 2.0.
     */
    public float getConvertedValue(int intVal) {
        return intVal * 0.1f;
    }

    public float getConvertedValueSharpen(int intVal) {
        return intVal * 0.1f;
    }

    /**
     * Integer division truncates: 16 of 30 gives 1600 / 30 = 53. A max of 0 throws
     * ArithmeticException.
     */
    public int getProgressPercentage(int progress, int max) {
        return (progress * 100) / max;
    }

    /**
     * Renders a small layout as the thumb image; the layout must hold a TextView with id
     * tvProgress for the label. Each call inflates, measures, lays out and draws into a new
     * bitmap, and the seek bars call it on every progress change.
     */
    public Drawable getThumb(int progress, int layout) {
        View thumb_view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null, false);
        ((TextView) thumb_view.findViewById(R.id.tvProgress)).setText("" + progress);
        thumb_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumb_view.getMeasuredWidth(), thumb_view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        thumb_view.layout(0, 0, thumb_view.getMeasuredWidth(), thumb_view.getMeasuredHeight());
        thumb_view.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * Branches on requestCode alone; image sticker results (903) take the final else, and each
     * other handled code has its own branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_STICKER_ACTIVITY) {
            if (requestCode == SHAPE_ACTIVITY) {
                if (data == null) {
                    return;
                } else {
                    // The shape picker's two positions and path go to onSnapFilter, which adds a
                    // sticker by path or by resource name.
                    onSnapFilter(
                            data.getIntExtra(Constants.ArtShapePosition1, 0),
                            data.getIntExtra(Constants.ArtShapePosition2, 0),
                            data.getStringExtra(Constants.ArtShapePath));
                }
                return;
            }
            if (requestCode == STICKER_ACTIVITY) {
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
            if (requestCode == IMAGE_STICKER_REPLACE_ACTIVITY) {
                try {
                    // Acts only when Constants.IsPicImage is true and clears it first, so a
                    // repeated delivery does nothing.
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
                                        // the new bitmap, as the picture its filters, Duplicate
                                        // and saving start from. If no id matches, nothing changes.
                                        s.setBitmap(Constants.replaceBitmap);
                                        s.setMainImageBitmap(Constants.replaceBitmap);
                                    }
                                }
                            }
                        } else {
                            // Without the replace flag, every sticker's main image becomes
                            // Constants.replaceBitmap.
                            int count = txt_stkr_rel.getChildCount();
                            for (int index = 0; index < count; index++) {
                                View view = txt_stkr_rel.getChildAt(index);
                                if (view instanceof ResizableStickerView) {
                                    ResizableStickerView s = (ResizableStickerView) view;
                                    s.setMainImageBitmap(Constants.replaceBitmap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure here is logged and the result is dropped.
                    Log.e("ImageEditorActivity", "onActivityResult: ");
                }
                return;
            }
            if (requestCode == TEXT_ACTIVITY) {
                if (data == null) {
                    return;
                } else if (!data.getBooleanExtra("isReplace", false)) {
                    addTextSticker(data.getStringExtra("text"));
                } else {
                    // With isReplace, the text of the child whose id matches replaceID changes; no
                    // match means no change.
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
            if (requestCode == COLOR_PICKER_ACTIVITY) {
                // The picked color only updates the imgSelectedColor circle; tapping that circle
                // applies it.
                if (data != null) {
                    int color = data.getIntExtra("picColor", 0);
                    imgSelectedColor.setCircleColor(color);
                }
                return;
            }
            if (requestCode == OPEN_GALLERY_FOR_BAKGROUND) {
                // The picked image is expected in Constants.bitmap, with IsPicImage set; without
                // the flag nothing changes.
                if (!Constants.IsPicImage) {
                    return;
                }
                Constants.IsPicImage = false;
                try {
                    Bitmap mainBitmap = Constants.bitmap;
                    screenWidth = background_img.getWidth();
                    screenHeight = background_img.getHeight();
                    Constants.bitmap = ImageUtils.scaleCenterCrop(mainBitmap, (int) screenHeight, (int) screenWidth);
                    background_img.setImageBitmap(Constants.bitmap);
                    Constants.filterImage = Constants.bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            try {
                if (requestCode == OPEN_CAMERA_FOR_BAKGROUND) {
                    screenWidth = background_img.getWidth();
                    screenHeight = background_img.getHeight();
                    // The camera file is read through the same FileProvider authority openCamera
                    // used, limited to the background size.
                    Bitmap mainBitmap = Constants.getBitmapFromUri(ImageEditorActivity.this, FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", cameraImageFile), screenWidth, screenHeight);
                    // Resized to a square of screenWidth on each side, rotated by the photo's
                    // stored orientation, then centre-cropped to the background size.
                    mainBitmap = ImageUtils.resizeBitmap(mainBitmap, (int) screenWidth, (int) screenWidth);
                    int rotate = BaseActivity.getCameraPhotoOrientation(cameraImageFile.getPath());
                    Matrix matrix = new Matrix();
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
            // A picked image sticker is added from Constants.sticker_bitmap when IsPicImage is
            // set.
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

  /**
   * Dispatches by view id; ids not listed do nothing.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // showShadowLayout with the off tab strips sticker shadows and records them for undo;
      // removeShadow then resets the shared offsets and clears text shadows too.
      case R.id.btnOffShadow:
        showShadowLayout(layShadowOff.getId(), btnOffShadow.getId());
        removeShadow();
        break;

      // A tap on the area around the poster closes the panel and deselects all.
      case R.id.center_rel:
        onTouchApply();

        break;
      // Tint tabs: Color shows the palette, Off hides the bar (INVISIBLE keeps its space) and the
      // palette, Opacity shows the bar.
      case R.id.txtTintColor:
        layoutTintSeekbar.setVisibility(View.GONE);
        layoutTintColor.setVisibility(View.VISIBLE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.white));
        txtTintColor.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        break;
      case R.id.txtTintOff:
        layoutTintSeekbar.setVisibility(View.INVISIBLE);
        layoutTintColor.setVisibility(View.GONE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.white));
        txtTintColor.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        break;
      case R.id.txtTintOpecity:
        layoutTintSeekbar.setVisibility(View.VISIBLE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        txtTintColor.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.white));
        layoutTintColor.setVisibility(View.GONE);
        break;
      // Each adjust tab shows layAdjustSeekbar and records its id; highlight uses its own bar
      // layout.
      case R.id.txtAdjustBrithness:
        showAdjustLayout(txtAdjustBrithness.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustContast:
        showAdjustLayout(txtAdjustContast.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustFade:
        showAdjustLayout(txtAdjustFade.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustHeighlight:
        showAdjustLayout(txtAdjustHeighlight.getId(), layHeighlightSeekbar.getId());
        break;
      case R.id.txtAdjustSaturation:
        showAdjustLayout(txtAdjustSaturation.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustShadow:
        showAdjustLayout(txtAdjustShadow.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustSharpen:
        showAdjustLayout(txtAdjustSharpen.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustVignette:
        showAdjustLayout(txtAdjustVignette.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustWarmth:
        showAdjustLayout(txtAdjustWarmth.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.btnTextColorPicker:
        textColorPicker();
        break;
      case R.id.btnTintColorPicker:
        tintColorPicker();
        break;
      // The two default swatches set the text color of the selection.
      case R.id.defiltColor1:
        setTextColor(defiltColor1.getCircleColor());
        break;

      case R.id.defiltColor2:
        setTextColor(defiltColor2.getCircleColor());
        break;

      // When the back button is not visible, this case clears the background selection and updates
      // the icons.
      case R.id.btnBack:
        if (btnBack.getVisibility() == View.VISIBLE) {
          showBackDialog();
        } else {
          isBackgroundSelected = false;
          hideDoneButton();
        }
        break;
      // Close returns to the bottom menu, clears the background and edit flags, deselects every
      // child and restores the save icon.
      case R.id.btnClose:
        btnBack.setVisibility(View.VISIBLE);
        layBottomMenu.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
          layoutImageControlView.setVisibility(View.VISIBLE);
          layoutImageControlView.startAnimation(bottomDown);
          layoutImageControlView.setVisibility(View.GONE);
          isBackgroundSelected = false;
          isEditView = false;
        }

        removeImageViewControll();
        removeMargin();
        hideDoneButton();
        break;

      case R.id.btnFlipView:
        if (isBackgroundSelected) {
          // Toggles the background's Y rotation between 0 and -180 degrees; each selected child
          // flips with setflipView.
          background_img.setRotationY(background_img.getRotationY() == -180 ? 0 : -180);
          background_img.invalidate();
          background_img.requestLayout();
        } else {
          for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View view = txt_stkr_rel.getChildAt(i);
            if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty()) {
              ((ResizableStickerView) view).setflipView();
            }

            if ((view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
              ((AutofitTextRel) view).setflipView();
            }
          }

        }

        break;
      case R.id.imgPicColor:
        // The poster area is drawn to a bitmap first, so the dialog samples what is on screen.
        Constants.colorPickerBitmap = viewToBitmap(main_rel);
        dropColorDialog();
        break;

      case R.id.imgImageTab:
        openGalleryAlbum("true");
        break;
      case R.id.imgTextTab:
        tab2();

        break;

      case R.id.imgSelectedColor:
        setTextColor(imgSelectedColor.getCircleColor());
        break;


      case R.id.txtColorGradiant:
        setGradiantColor(1);
        break;
      case R.id.btnShadowOpacity:
        showShadowLayout(layShadowOpacity.getId(), btnShadowOpacity.getId());
        break;
      case R.id.btnShadowColor:
        showShadowLayout(layShadowColor.getId(), btnShadowColor.getId());
        break;
      case R.id.btnShadowBlur:
        showShadowLayout(layShadowBlur.getId(), btnShadowBlur.getId());
        break;

      case R.id.imgGraphicsTab:
        tab3();
        break;

      case R.id.btnShadowAngel:
        showShadowLayout(layShadowAnge.getId(), btnShadowAngel.getId());
        break;
      // Opening the layer view refreshes the list through listFragment and closes the control
      // panel; nothing happens if it is already open.
      case R.id.btnLayerControl:
        if (layoutLayerView.getVisibility() == View.GONE) {
          listFragment.getLayoutChild();
          layoutLayerView.setVisibility(View.VISIBLE);
          onTouchApply();
        }
        break;
      case R.id.btnBackLayer:
        layoutLayerView.setVisibility(View.GONE);
        break;

      // Tapping the empty area ends editing, restores the save icon and closes the panel.
      case R.id.lay_touchremove:
        isEditView = false;
        btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
        onTouchApply();
        break;

      case R.id.txtMenuStyle:
        showStyleLayout(layMenuStyle.getId(), txtMenuStyle.getId());
        break;
      case R.id.txtMenuCaps:
        showStyleLayout(layMenuCaps.getId(), txtMenuCaps.getId());
        break;
      case R.id.txtMenuAlign:
        showStyleLayout(layMenuAlign.getId(), txtMenuAlign.getId());
        break;
      case R.id.txtMenuSpace:
        showStyleLayout(layMenuSpace.getId(), txtMenuSpace.getId());
        break;
      case R.id.btnMenuStyleUnderline:
        setUnderLineFont();
        break;
      case R.id.btnMenuStyleBold:
        setBoldFont();
        break;
      case R.id.btnMenuStyleItalic:
        setItalicFont();
        break;
      case R.id.btnMenuStyleCaps:
        setCapitalFont();
        break;
      case R.id.btnMenuAlignLeft:
        setLeftAlignMent();
        break;
      case R.id.btnMenuAlignCenter:
        setCenterAlignMent();
        break;
      case R.id.btnMenuAlignRight:
        setRightAlignMent();
        break;
      case R.id.btnMenuCapsNone:
        setFirstCharacterCapital();
        break;
      case R.id.btnMenuCapsCap:
        setAllCharacterCapital();
        break;
      case R.id.btnMenuCapsSmallCap:
        setFirstCharacterLargeCap();
        break;
      case R.id.btnMenuCapsSmallCap2:
        setFirstCharacterLargeSmall();
        break;
      case R.id.btnMenuSpaceTextHeight:
        // Set spacingMode before calling textSpaceSelection, because that method reads it.
        spacingMode = 0;
        textSpaceSelection();
        break;
      case R.id.btnMenuSpaceTextWidth:
        spacingMode = 1;
        textSpaceSelection();
        break;
      // Undo steps back one entry and restores it as a view. After two snapshots the position is
      // 2; undo makes it 1 and restores entry 1. Below 0 the position resets to 0 and undo is
      // dimmed; exceptions are logged.
      case R.id.btnUndo:
        if (--txtReduUndoPosition >= 0) {
          try {
            UndoRedoData obj = txtUndoReduDataArray.get(txtReduUndoPosition);
            Log.e("ImageEditorActivity", "onClick: Undo txtReduUndoPosition "+txtReduUndoPosition );
            if (obj.getType().equals("TEXT")){
              btnRedo.setEnabled(true);
              btnRedo.setAlpha(1f);
              // The restored view is appended last with the snapshot's id; the scan below starts
              // at index 0, so its first match is an older view with that id when one exists,
              // otherwise the restored view itself.
              final AutofitTextRel txtSticker = new AutofitTextRel(this);
              txt_stkr_rel.addView(txtSticker);
              txtSticker.setTextInfo(obj.getTextInfo(), false);
              txtSticker.setId(obj.getView());
              txtSticker.setOnTouchCallbackListener(this);
              txtSticker.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Text Undo X "+obj.getTextInfo().getPOS_X()+" Y "+obj.getTextInfo().getPOS_Y());

              // Remove the first text view that carries the restored id
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof AutofitTextRel) {
                  final AutofitTextRel tv = (AutofitTextRel) view;
                  if (tv.getId() == obj.getView()){
                    tv.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete text" );
                    break;
                  }
                }
              }

            }else if (obj.getType().equals("STICKER")){

              btnRedo.setEnabled(true);
              btnRedo.setAlpha(1f);
              final ResizableStickerView full_image = new ResizableStickerView(this);
              txt_stkr_rel.addView(full_image);
              full_image.setComponentInfo(obj.getComponentInfo());
              full_image.setId(obj.getView());
              full_image.setOnTouchCallbackListener(this);
              full_image.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Sticker Undo X "+obj.getComponentInfo().getPOS_X()+" Y "+obj.getComponentInfo().getPOS_Y());

              // Remove the first sticker view that carries the restored id
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof ResizableStickerView) {
                  final ResizableStickerView full_image1 = (ResizableStickerView) view;
                  if (full_image1.getId() == obj.getView()){
                    full_image1.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete sticker" );
                    break;
                  }
                } else if (view instanceof AutofitTextRel) {
                  Log.e("ImageEditorActivity", "onClick: " );
                }
              }

            }
          }catch (Exception e){

            Log.e("ImageEditorActivity", "onClick: Exception"+e );

          }
        }else {
          txtReduUndoPosition = 0;
          btnUndo.setAlpha(.15f);

        }


        break;
      // Redo moves the position forward. With three entries and position 1, redo restores entry 2;
      // the next redo reaches 3, equal to the size, so the position goes back to 2, redo is
      // disabled and onClick returns.
      case R.id.btnRedo:
        if (txtUndoReduDataArray.size() > 0) {
          try {

            if (++txtReduUndoPosition < 0) {
                txtReduUndoPosition = 0;
            } else if (txtUndoReduDataArray.size() == txtReduUndoPosition) {
              txtReduUndoPosition = txtReduUndoPosition - 1;
              btnRedo.setEnabled(false);
              btnRedo.setAlpha(.15f);
              return;
            }
            UndoRedoData obj = txtUndoReduDataArray.get(txtReduUndoPosition);
            Log.e("ImageEditorActivity", "onClick: Redo txtReduUndoPosition "+txtReduUndoPosition );
            // The same restore steps as undo, enabling undo instead of redo.
            if (obj.getType().equals("TEXT")) {
              btnUndo.setEnabled(true);
              btnUndo.setAlpha(1f);
              final AutofitTextRel txtSticker = new AutofitTextRel(this);
              txt_stkr_rel.addView(txtSticker);
              txtSticker.setTextInfo(obj.getTextInfo(), false);
              txtSticker.setId(obj.getView());
              txtSticker.setOnTouchCallbackListener(this);
              txtSticker.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Text Redo X "+obj.getTextInfo().getPOS_X()+" Y "+obj.getTextInfo().getPOS_Y());

              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof AutofitTextRel) {
                  final AutofitTextRel tv = (AutofitTextRel) view;
                  if (tv.getId() == obj.getView()){
                    tv.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete text" );
                    break;
                  }
                }
              }

            } else if (obj.getType().equals("STICKER")) {

              btnUndo.setEnabled(true);
              btnUndo.setAlpha(1f);
              final ResizableStickerView full_image = new ResizableStickerView(this);
              txt_stkr_rel.addView(full_image);
              full_image.setComponentInfo(obj.getComponentInfo());
              full_image.setId(obj.getView());
              full_image.setOnTouchCallbackListener(this);
              full_image.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Sticker Redo X "+obj.getComponentInfo().getPOS_X()+" Y "+obj.getComponentInfo().getPOS_Y());
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof ResizableStickerView) {
                  final ResizableStickerView full_image1 = (ResizableStickerView) view;
                  if (full_image1.getId() == obj.getView()) {
                    full_image1.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete sticker");
                    break;
                  }
                } else if (view instanceof AutofitTextRel) {
                  Log.e("ImageEditorActivity", "onClick: ");
                }
              }
            }
          }catch (Exception e){
            Log.e("ImageEditorActivity", "onClick: Exception"+e );
          }
        }

        break;

      case R.id.btnShadowColorPicker:
        shadowColorPicker();
        break;
      // The angle buttons move the shared shadow offsets by 5 in each direction.
      case R.id.btnShadowAngelTop:
        setTopShadow();
        break;
      case R.id.btnShadowAngelLeft:
        setLeftShadow();
        break;
      case R.id.btnShadowAngelBottom:
        setBottomShadow();
        break;
      case R.id.btnShadowAngelRight:
        setRightShadow();
        break;
      case R.id.imgShapeTab:
        tab4();
        break;

      // With the panel open, done closes it and deselects; otherwise it starts SavePoster.
      case R.id.btnDone:
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
          btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
          isBackgroundSelected = false;
          removeMargin();
          onTouchApply();
        } else {
          new SavePoster().execute();
        }
        break;


      // These panel ids only log a line.
      case R.id.layImageControlAdjust:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlBackground:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;

      case R.id.layImageControlBlur:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlNude:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlFilter:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlOpacity:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlRotate:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlShadow:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlSize:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlTint:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
    }
  }
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView. The intent must
        // carry extras with Constants.temp_Type, Constants.Temp_Category and
        // Constants.templatePosition; without extras getExtras() returns null and this throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor_activity);
        // The undo list exists before any listener can take a snapshot.
        txtUndoReduDataArray = new ArrayList<>();


        findViews();
        // DoubleTap receives main_rel's touches through onTouch.
        gestureDetector = new GestureDetector(ImageEditorActivity.this, new DoubleTap());

        /*for the getting device width and height*/
        getDeviseHW();
        layBottomMenu.setVisibility(View.INVISIBLE);
        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);


        templateKind = getIntent().getExtras().getString(Constants.temp_Type);
        templateType = getIntent().getExtras().getString(Constants.Temp_Category);
        backgroundIndex = getIntent().getExtras().getInt(Constants.templatePosition);
        final int position = getIntent().getIntExtra(Constants.position, 0);

        // A template start loads that category's templates, reverses them for an existing poster,
        // and posts LordTemplateAsync on center_rel so it runs after the first layout, when
        // main_rel has a size. position indexes templateList.
        if (templateKind.equals(Constants.temp_Type)) {
            DatabaseHandler handler = DatabaseHandler.getDbHandler(getApplicationContext());
            this.templateList = handler.getTemplateList(templateType);
            boolean isReverse = getIntent().getBooleanExtra(Constants.EXISTING_POSTER, false);
            if (isReverse) {
                Collections.reverse(templateList);
            }

            handler.close();
            center_rel.post(new Runnable() {
                @Override
                public void run() {
                    new LordTemplateAsync().execute(position + "");
                }
            });
        } else {
            // Otherwise Constants.bitmap must already hold the image; it is scaled to the screen
            // width, so 1500x2000 becomes 1080x1440 on a 1080px screen, and no children are
            // reloaded.
            int newHeight = (int) ((screenWidth * Constants.bitmap.getHeight()) / Constants.bitmap.getWidth());
            Bitmap bm = ImageUtils.resizeBitmap(Constants.bitmap, (int) screenWidth, newHeight);
            setBackgroundImage(bm, "nonCreated");
        }

        layBottomMenu.setVisibility(View.VISIBLE);
        layBottomMenu.startAnimation(bottomUp);
        hideDoneButton();
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));

        // Each RepeatListener wraps a click listener, built with 200, 100 and the guideline view;
        // each click it delivers calls updatePositionSticker with one direction.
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
        // Sets the spacing icons for spacingMode 0, line spacing.
        textSpaceSelection();
        /*set the default seek bar progress*/
        setDefaultSeekBarProgress();

        // Brightness is the adjust option until another tab is chosen.
        adjustOptionId = txtAdjustBrithness.getId();
        addMargin(250);
        // Both start dimmed until a snapshot enables undo.
        btnUndo.setEnabled(false);
        btnRedo.setEnabled(false);
        btnUndo.setAlpha(0.15f);
        btnRedo.setAlpha(0.15f);
    }


    /**
     * Called when a child removes itself; the panel closes and selections clear.
     */
    @Override
    public void onDelete() {
        Log.e("ImageEditorActivity", "onDelete: ");
        onTouchApply();
    }

    /**
     * v is cast to AutofitTextRel, so only texts may send double taps here; the text editor opens
     * in replace mode with the view's id.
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
     * isInside stays true only when no child was selected before the call; then the panel closes
     * and later reopens for the touched view. The second loop picks the tool set by the touched
     * view's type and clears the background selection.
     */
    public void onEditView(View v) {
        btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
        boolean isInside = true;
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = txt_stkr_rel.getChildAt(i);
            if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility() || view instanceof ResizableStickerView && ((ResizableStickerView) view).getBorderVisbilty()) {
                if (view.getId() != v.getId()) {
                    isInside = false;
                } else {
                    isInside = false;
                }
            }
        }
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
        // touchUp makes the touched view the only selection when the panel is closed.
        touchUp(v);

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
        // Rotate, scale and drag starts each record an undo snapshot before the change and then
        // run touchDown.
        Log.e("ImageEditorActivity", "onRotateDown: ");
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

    /**
     * Selects the background; touchUp reacts only to child types, so for main_rel it changes
     * nothing. filterImage falls back to Constants.bitmap when the drawable is not a
     * BitmapDrawable. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        isBackgroundSelected = true;
        touchUp(view);
        controlVisibility = Constants.backgroundControlVisible;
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

    /**
     * Shared by the nine tool bars; each case redraws the thumb label and then applies the value
     * to the background or to each selected child. Programmatic setProgress calls that change a
     * value arrive here too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int childCount;
        int i;
        switch (seekBar.getId()) {
            case R.id.seekbarOpacity:
                seekbarOpacity.setThumb(getThumb(getProgressPercentage(progress, 255), R.layout.layout_seekbar_opacity));
                if (isBackgroundSelected) {
                    // ImageView.setAlpha(int) takes 0 to 255, the bar's range; it is deprecated,
                    // which the class's SuppressWarnings covers.
                    background_img.setAlpha(progress);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.setOpacity(progress);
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
                    // The background is blurred from Constants.bitmap each time, so blurs do not
                    // pile up; progress 0 leaves the last blurred image shown.
                    if (progress > 0) {
                        background_img.setImageBitmap(Constants.blurRenderScript(Constants.bitmap, progress, this));
                        return;
                    }
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View view = txt_stkr_rel.getChildAt(i);
                    if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty()) {
                        // A sticker never gets blur 0; 0 is sent as 1.
                        if (progress > 0) {
                            ((ResizableStickerView) view).setImageBlur(this, progress);
                        } else {
                            ((ResizableStickerView) view).setImageBlur(this, 1);
                        }
                    }
                }
                return;
            case R.id.seekbarTint:
                // Tint opacity goes to selected stickers only, even when the background is
                // selected.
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
                    // The angle in degrees equals the progress.
                    background_img.setRotation((float) progress);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.setRotation((float) progress);
                    }
                    if ((vg instanceof AutofitTextRel) && ((AutofitTextRel) vg).getBorderVisibility()) {
                        AutofitTextRel txtView = (AutofitTextRel) vg;
                        txtView.setRotation((float) progress);
                    }
                }
                return;
            case R.id.seekbarSizeControl:
                // Scale is progress over 12: 12 gives 1.0, 6 gives 0.5, 30 gives 2.5 and 0 gives
                // 0. With the background selected the whole poster area scales; children hide
                // their controls before zooming.
                float scaleSize = ((float) progress) / 12.0f;
                seekbarSizeControl.setThumb(getThumb(getProgressPercentage(progress, 30), R.layout.layout_seekbar_size));

                AutofitTextRel txtView;

                if (isBackgroundSelected) {
                    main_rel.setScaleX(scaleSize);
                    main_rel.setScaleY(scaleSize);
                    return;
                }
                childCount = txt_stkr_rel.getChildCount();
                for (i = 0; i < childCount; i++) {
                    View vg = txt_stkr_rel.getChildAt(i);
                    if ((vg instanceof ResizableStickerView) && ((ResizableStickerView) vg).getBorderVisbilty()) {
                        ResizableStickerView mStickerImageView = (ResizableStickerView) vg;
                        mStickerImageView.hideControl();
                        mStickerImageView.setZoomInOut(scaleSize);
                    }
                    if ((vg instanceof AutofitTextRel) && ((AutofitTextRel) vg).getBorderVisibility()) {
                        txtView = (AutofitTextRel) vg;
                        txtView.hideControl();
                        txtView.setZoomInOut(scaleSize);
                    }
                }
                return;
            case R.id.seekbarAdjustControl:
                seekbarAdjustControl.setThumb(getThumb(getProgressPercentage(progress, 20), R.layout.layout_seekbar_adjust));
                // Each option maps the 0 to 20 bar its own way. Brightness sends progress times 5.
                // Contrast and saturation store progress times 5 for showAdjustLayout and pass
                // progress times 0.1 as the multiplier, keeping the other two stored values: step
                // 10 stores 50 and passes 1.0.
                if (txtAdjustBrithness.getId() == adjustOptionId) {
                    changeBrithness(progress * 5);
                } else if (txtAdjustContast.getId() == adjustOptionId) {
                    contrtastProgress = (float) (progress * 5);
                    changeSaturation(getConvertedValue(progress), bright, satur);
                } else if (txtAdjustSaturation.getId() == adjustOptionId) {
                    saturationProgress = (float) (progress * 5);
                    changeSaturation(contr,  bright, getConvertedValue(progress));
                } else if (txtAdjustFade.getId() == adjustOptionId) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustFade");
                } else if (txtAdjustWarmth.getId() == adjustOptionId) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustWarmth");
                } else if (txtAdjustHeighlight.getId() == adjustOptionId) {
                    changeHeighlight(progress * 5);
                } else if (txtAdjustShadow.getId() == adjustOptionId) {
                    Log.e("ImageEditorActivity", "onProgressChanged: txtAdjustShadow");
                } else if (txtAdjustVignette.getId() == adjustOptionId) {

                } else if (txtAdjustSharpen.getId() == adjustOptionId) {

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
                        // shadowProgress is kept for the next new text only when a text is
                        // selected; selected stickers get three times the value, and only above 0.
                        shadowProgress = progress;
                    }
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
                    }
                    if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty()) {
                        ((ResizableStickerView) view).setShadowOpacity(progress);
                    }
                    i++;
                }
                return;
            // Line spacing is progress / 2 and letter spacing progress / 3, truncated: progress 50
            // gives 25 and 16. The thumb shows the raw progress as a percent of 100.
            case R.id.seekBarTextHeightWidth:
                // Any spacingMode other than 0 or 1 leaves spacing unchanged.
                if (spacingMode == 0) {
                    lineSpacing = (float) ((int) (((float) progress) / 2.0f));
                    setLineApacing();
                    seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage(progress, 100), R.layout.layout_seekbar_space));
                } else if (spacingMode == 1) {
                    letterSpacing = (float) ((int) (((float) progress) / 3.0f));
                    seekBarTextHeightWidth.setThumb(getThumb(getProgressPercentage(progress, 100), R.layout.layout_seekbar_space));
                    setLetterApacing();
                }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }

    /**
     * Each touch on main_rel goes to gestureDetector, whose result tells the view whether it was
     * handled; DoubleTap.onDown returns true, so the rest of the gesture arrives too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("ImageEditorActivity", "onTouch:count " + event.getPointerCount());
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Deselects all first; if the panel is open it is animated down and hidden, the bottom menu
     * and back button return, and editing ends. The icons are updated either way.
     */
    public void onTouchApply() {
        removeImageViewControll();
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
            btnBack.setVisibility(View.VISIBLE);
            layBottomMenu.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            layoutImageControlView.setVisibility(View.VISIBLE);
            layoutImageControlView.startAnimation(bottomDown);
            layoutImageControlView.setVisibility(View.GONE);
            isEditView = false;
            removeImageViewControll();
        }
        hideDoneButton();
    }

    /**
     * Records a snapshot before the drag changes anything, then copies a text's style.
     */
    @Override
    public void onTouchDown(View view) {

        Log.e("ImageEditorActivity", "onTouchDown: ");
        storeInArray(view);
        touchDown(view, "viewboder");
    }

    /**
     * Moving needs no work beyond logging the position.
     */
    @Override
    public void onTouchMove(View view) {

        Log.e("ImageEditorActivity", "onTouchMove: x----->" + view.getX() + "y------>" + view.getY());
        touchMove(view);
    }

    /**
     * Posted to the UI thread. While isEditView is true the touched view is edited; with no
     * background selection the popup menu opens unless one is already showing; with the background
     * selected the view is edited. If checking the popup throws, the menu is shown anyway.
     */
    @Override
    public void onTouchUp(View view) {

        Log.e("ImageEditorActivity", "onTouchUp: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEditView) {
                    resetProgress();
                    onEditView(view);
                } else if (!isBackgroundSelected) {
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
     * A non-empty imgName adds a sticker from that path. Otherwise direction picks a drawable
     * prefix and value + 1 the number: direction 33 with value 0 gives "ic_offer_1". Codes 22 to
     * 32 mark it "white", 33 to 60 "colored"; any other code only sets drawableName.
     */
    @Override
    public void onSnapFilter(int value, int direction, String imgName) {
        Log.e("ImageEditorActivity", "onSnapFilter: ");
        if (!imgName.equals("")) {
            drawableName = "colored";
            addSticker("", imgName, null);
        } else {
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
                drawableName = "colored";
            }
        }
    }

    /**
     * The picked image arrives in Constants.sticker_bitmap.
     */
    @Override
    public void ongetSticker() {
        addSticker("", "", Constants.sticker_bitmap);
    }

    /**
     * The photo goes to .temp.jpg in external storage through this app's FileProvider authority;
     * onActivityResult reads the same file through cameraImageFile.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageFile = new File(Environment.getExternalStorageDirectory(),
                ".temp" + ".jpg");
        Uri fileUri = FileProvider.getUriForFile(ImageEditorActivity.this, getPackageName() + ".provider", cameraImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, OPEN_CAMERA_FOR_BAKGROUND);
    }

    /**
     * Results come back as 903 and end in ongetSticker.
     */
    public void openGalleryAlbum(String type) {
        Intent intent = new Intent(this, ImageAlbumActivity.class);
        intent.putExtra(Constants.UsingEditorOpen, type);
        startActivityForResult(intent, IMAGE_STICKER_ACTIVITY);
    }

    /**
     * Results come back as 906 with the image in Constants.bitmap.
     */
    public void openGalleryForBackground(String type) {
        Intent intent = new Intent(this, ImageAlbumActivity.class);
        intent.putExtra(Constants.UsingEditorOpen, type);
        startActivityForResult(intent, OPEN_GALLERY_FOR_BAKGROUND);
    }

    /**
     * Clearing every border drops all selections, so the tools then find no selected child.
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
     * Neutral adjust values: multipliers 1, brightness 0, contrast and saturation at the midpoint
     * 50. The color bars return to 255; each setProgress that changes a bar calls
     * barChangeListener, which applies the color from the bars at that moment.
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
     * ORDER is the child index, so LordStickersAsync, which sorts by ORDER, rebuilds the same
     * stacking. Each non-text child is saved as a sticker.
     */
    public void saveComponents(long newId, DatabaseHandler db) {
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
                saveShapeAndSticker(newId, j, TYPE_STICKER, db);
            }
        }
    }

    /**
     * Fetches the child at index j again and casts it; TYPE is set to "STICKER", the type
     * LordStickersAsync asks the database for.
     */
    public void saveShapeAndSticker(long newId, int j, int feature_text, DatabaseHandler db) {
        ResizableStickerView sticker = (ResizableStickerView) txt_stkr_rel.getChildAt(j);
        ComponentInfo componentInfo = sticker.getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) newId);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(j);
        db.insertComponentInfoRow(componentInfo);
    }

    /**
     * Lists the files of the "fonts" asset folder. A pick sets fontName for new texts, then sets
     * the font on each selected text and records a snapshot taken after the change.
     */
    public void setFontAdapter() {
        fontAdapter = new TextFontAdapter(this, listAssetFiles("fonts"));
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fontRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> value1, Integer i, String s, Activity context) {
                fontName = s;
                int childcount = txt_stkr_rel.getChildCount();
                for (int j = 0; j < childcount; j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel temp = (AutofitTextRel) v;
                        if (temp.getBorderVisibility()) {
                            temp.setTextFont(s);
                            Log.e("ImageEditorActivity", "onClickCallBack: storeInArray");
                            storeInArray(v);
                        }
                    }
                }
            }
        });
    }

    /**
     * shadowColor changes only when a selected text takes the color; stickers use
     * setImageShadowColor.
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

    /**
     * Only texts change; selected stickers keep their colors.
     */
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
     * Selected stickers take the color as tint and selected texts as text color.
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

    /**
     * The dialog starts at color 0; OK sends the choice to setShadowColor and cancel only logs.
     */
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
        Intent intent = new Intent(this, ShapeActivity.class);
        startActivityForResult(intent, SHAPE_ACTIVITY);
    }

    /**
     * Shows sub-layout mainId and highlights tab id. adjustOptionId is set before setProgress,
     * which calls onProgressChanged, so the value reapplied goes to the new option. Stored
     * progress becomes a bar step: contrast 50 gives 50 / 5 = 10, kept by
     * getProgressPercentage(10, 100). Each child of layAdjustControlMenu must be a TextView.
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
                // adjustOptionId keeps the selected tab's view id, not an index.
                adjustOptionId = view.getId();

                if (id == R.id.txtAdjustBrithness) {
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
    /**
     * Shows panel viewId and colors tab tabId. For the off tab, selected stickers lose their
     * shadow and each gets a snapshot; texts are not changed here. Each child of layShadowMenu
     * must be a TextView.
     */
    public void showShadowLayout(int viewId, int tabId) {
        int count = layShadowView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.layShadowView.getChildAt(i);
            if (viewId == child.getId()) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        int count2 = layShadowMenu.getChildCount();
        for (int i = 0; i < count2; i++) {
            View v = this.layShadowMenu.getChildAt(i);
            if (tabId == v.getId()) {
                if (tabId == R.id.btnOffShadow) {
                    int count3 = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int j = 0; j < count3; j++) {
                        View child = ImageEditorActivity.txt_stkr_rel.getChildAt(j);
                        if (child instanceof ResizableStickerView && ((ResizableStickerView) child).getBorderVisbilty()) {
                            ((ResizableStickerView) child).removeShadow();
                            Log.e("ImageEditorActivity", "onClickCallBack: storeInArray");
                            storeInArray(child);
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
     * Opens a popup under the touched child with Edit, Replace, Duplicate and Delete; popupWindow
     * holds the newest one so onTouchUp can check whether it is showing.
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
        // A sticker opens the album in replace mode with its id, answered as 904; a text goes to
        // doublTap and the text editor.
        btnReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (child.getId() == parent.getId()) {
                            if (child instanceof ResizableStickerView) {
                                Intent intent = new Intent(ImageEditorActivity.this, ImageAlbumActivity.class);
                                intent.putExtra(Constants.UsingEditorOpen, "replace");
                                intent.putExtra("isReplace", true);
                                intent.putExtra("replaceID", child.getId());
                                startActivityForResult(intent, IMAGE_STICKER_REPLACE_ACTIVITY);
                            } else if (child instanceof AutofitTextRel) {
                                doublTap(((AutofitTextRel) child).getText().toString(), true, child.getId());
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

                    // The loop bound is read before the copy is added, so the copy is not visited.
                    // It gets the original's ComponentInfo or TextInfo, a new id and no selection.
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (child.getId() == parent.getId()) {
                            if (child instanceof ResizableStickerView) {
                                ResizableStickerView stickerView = new ResizableStickerView(ImageEditorActivity.this);
                                stickerView.setComponentInfo(((ResizableStickerView) child).getComponentInfo());
                                stickerView.setId(View.generateViewId());
                                stickerView.setMainLayoutWH(ImageEditorActivity.main_rel.getWidth(), ImageEditorActivity.main_rel.getHeight());
                                ImageEditorActivity.txt_stkr_rel.addView(stickerView);
                                removeImageViewControll();
                                stickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                                stickerView.setBorderVisibility(false);
                            } else if (child instanceof AutofitTextRel) {
                                AutofitTextRel stickerView = new AutofitTextRel(ImageEditorActivity.this);
                                ImageEditorActivity.txt_stkr_rel.addView(stickerView);
                                removeImageViewControll();
                                stickerView.setTextInfo(((AutofitTextRel) child).getTextInfo(), false);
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
                    // Each child is recorded before removal, so undo can bring it back.
                    int count = ImageEditorActivity.txt_stkr_rel.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = ImageEditorActivity.txt_stkr_rel.getChildAt(i);
                        if (child.getId() == parent.getId()) {
                            if (child instanceof ResizableStickerView) {
                                storeInArray(child);
                                ((ResizableStickerView) child).removeSticker();
                            } else if (child instanceof AutofitTextRel) {
                                storeInArray(child);
                                ((AutofitTextRel) child).removeSticker();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageEditorActivity", "onClick: ");
                }

                // An open panel is animated down and the bottom menu returns.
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
     * The same show-and-highlight as showShadowLayout for the style panels, with no other effect;
     * tab children must be TextViews.
     */
    public void showStyleLayout(int viewId, int tabId) {
        int count = layStyleMain.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.layStyleMain.getChildAt(i);
            if (viewId == child.getId()) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        int count2 = layStyleTabMenu.getChildCount();
        for (int i = 0; i < count2; i++) {
            View v = this.layStyleTabMenu.getChildAt(i);
            if (tabId == v.getId()) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.style_selected_text_color));
            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.style_unselected_text_color));
            }
        }
    }

    public void showView(int viewId) {
        int count = imageMainRelativeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.imageMainRelativeLayout.getChildAt(i);
            if (viewId == child.getId()) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void stickerActivity() {
        startActivityForResult(new Intent(ImageEditorActivity.this, StickerActivivy.class), STICKER_ACTIVITY);
    }

    /**
     * Each call starts its own AsyncTask.
     */
    public void storeInArray(View view) {
        new storeInArrayBackground(view).execute();

    }

    /**
     * Image tab: rebuilds the control and filter adapters for the current selection.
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

    /**
     * Text tab: deselects all, clears edit mode and opens the text editor for a new text.
     */
    public void tab2() {
        imgImageTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_image));
        imgTextTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
        imgGraphicsTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_graphics));
        imgShapeTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_shape));
        layImageControlSocialCover.setVisibility(View.GONE);
        removeImageViewControll();
        editMode = false;
        textActivity("", false, 0);
        hideDoneButton();
    }

    /**
     * Graphics tab: deselects all and opens the sticker picker.
     */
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

    /**
     * Shape tab: deselects all and opens the shape picker, answered as 901.
     */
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

    /**
     * The three extras come back to onActivityResult, which uses isReplace and replaceID to choose
     * between adding and updating a text.
     */
    public void textActivity(String InputStr, boolean isReplace, int replaceId) {
        Intent intent = new Intent(ImageEditorActivity.this, AddTextActivity.class);
        intent.putExtra("text", InputStr);
        intent.putExtra("isReplace", isReplace);
        intent.putExtra("replaceID", replaceId);
        startActivityForResult(intent, TEXT_ACTIVITY);
    }

    public void textColorPicker() {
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
     * The background moves 2px per step; selected children use their own incr and dec methods.
     * Other action strings do nothing.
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
                View child = txt_stkr_rel.getChildAt(i);
                if (child instanceof AutofitTextRel) {
                    if (((AutofitTextRel) child).getBorderVisibility()) {

                        if (action.equals("incrX"))
                            ((AutofitTextRel) child).incrX();
                        if (action.equals("decX"))
                            ((AutofitTextRel) child).decX();
                        if (action.equals("incrY"))
                            ((AutofitTextRel) child).incrY();
                        if (action.equals("decY"))
                            ((AutofitTextRel) child).decY();
                    }
                }
                if (child instanceof ResizableStickerView) {
                    if (((ResizableStickerView) child).getBorderVisbilty()) {

                        if (action.equals("incrX"))
                            ((ResizableStickerView) child).incrX();
                        if (action.equals("decX"))
                            ((ResizableStickerView) child).decX();
                        if (action.equals("incrY"))
                            ((ResizableStickerView) child).incrY();
                        if (action.equals("decY"))
                            ((ResizableStickerView) child).decY();
                    }
                }
            }
        }
    }

    /**
     * Draws the view into a bitmap of its current size; a width or height of 0 makes createBitmap
     * throw, and the drawing cache is cleared either way.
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
     * Saves the poster off the UI thread and then opens the share screen.
     */
    private class SavePoster extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        Bitmap draw_bitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageEditorActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Views are touched only here on the UI thread. Borders are cleared first, so the
            // thumbnail and the shared bitmap show the poster without them.
            ImageEditorActivity.this.removeImageViewControll();
            ImageEditorActivity.main_rel.setDrawingCacheEnabled(true);
            // A bitmap is made from the drawing cache before the cache is switched off;
            // Constants.finalBitmap gets its own drawing of main_rel.
            draw_bitmap = Bitmap.createBitmap(ImageEditorActivity.main_rel.getDrawingCache());
            ImageEditorActivity.main_rel.setDrawingCacheEnabled(false);
            Constants.finalBitmap = ImageEditorActivity.this.viewToBitmap(ImageEditorActivity.main_rel);
        }

        @Override
        public String doInBackground(String... params) {
            DatabaseHandler handler = null;
            try {

                // The background bitmap is saved and its path becomes TEMP_PATH; the thumbnail is
                // the poster at a third of the screen size, so 1080x1782 gives 360x594.
                imagePath = Constants.saveBitmapObject1(Constants.bitmap);
                String thumbnailPath = Constants.saveBitmapObject(ImageEditorActivity.this, ImageUtils.resizeBitmap(draw_bitmap, (int) screenWidth / 3, (int) screenHeight / 3));

                // Rows are written only when the thumbnail was saved; an exception is logged, and
                // the handler is closed in finally.
                if (thumbnailPath != null) {

                    TemplateInfo template = new TemplateInfo();
                    template.setTHUMB_URI(thumbnailPath);
                    template.setFRAME_NAME(frameName);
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
                    long id = handler.insertTemplateRow(template);
                    saveComponents(id, handler);
                }
            } catch (Exception e) {
                Log.i("testing", "Exception " + e.getMessage());
                e.printStackTrace();
            } finally {

                if (handler != null)
                    handler.close();
            }
            return "sucsess";
        }

        // Back on the UI thread, whether or not the template save succeeded.
        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            Intent intent = new Intent(ImageEditorActivity.this, ShareImageActivity.class);
            intent.putExtra(Constants.path, "nopath");
            startActivity(intent);
        }
    }

    public class DoubleTap extends GestureDetector.SimpleOnGestureListener {

        /**
         * A double tap selects the background and opens its tools; when it is already selected
         * nothing changes.
         */
        public boolean onDoubleTap(MotionEvent e) {

            if (!isBackgroundSelected) {

                isBackgroundSelected = true;
                controlVisibility = Constants.backgroundControlVisible;
                try {
                    Constants.filterImage = ((BitmapDrawable) background_img.getDrawable()).getBitmap();
                } catch (Exception e1) {
                    Constants.filterImage = Constants.bitmap;
                }
                showView(layImageControlBackground.getId());
                controlMode = 0;
                imageControlAdapter();
                backgroundControlAdapter();
                hideDoneButton();
                layoutImageControlView.setVisibility(View.VISIBLE);
                layoutImageControlView.startAnimation(bottomUp);
                btnClose.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
            }

            return true;

        }


        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }


        /**
         * onDown runs for every touch, including the first tap of a double tap, so a child panel
         * closes before the background panel opens. While the background is selected its state is
         * kept.
         */
        public boolean onDown(MotionEvent e) {

            if (isBackgroundSelected) {
                return true;
            }
            isBackgroundSelected = false;
            isEditView = false;
            Log.e("ImageEditorActivity", "onTouch: " + isBackgroundSelected);
            btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
            removeMargin();
            onTouchApply();
            return true;

        }


        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }


        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

/* ASYNC TASK THAT STORES A TEXT OR STICKER STATE FOR UNDO */

    private class storeInArrayBackground extends AsyncTask<String, Void, String> {

        /**
         * The child whose state this task records for undo off the UI thread.
         */
        View view;

        public storeInArrayBackground(View view) {
            this.view = view;
        }

        @Override
        public String doInBackground(String... strings) {
            // Views other than texts and stickers record nothing; the entry keeps the child's id,
            // type and info object.
            UndoRedoData undoRedoData = new UndoRedoData();
            if (view instanceof AutofitTextRel) {
                TextInfo textInfo = ((AutofitTextRel) view).getTextInfo();
                undoRedoData.setView(view.getId());
                undoRedoData.setType("TEXT");
                undoRedoData.setTextInfo(textInfo);
                Log.e("ImageEditorActivity", "storeInArray: " + "TEXT X " + textInfo.getPOS_X() + " Y " + textInfo.getPOS_Y());
            } else if (view instanceof ResizableStickerView) {
                ComponentInfo componentInfo = ((ResizableStickerView) view).getComponentInfo();
                undoRedoData.setView(view.getId());
                undoRedoData.setType("STICKER");
                undoRedoData.setComponentInfo(componentInfo);
                Log.e("ImageEditorActivity", "storeInArray: " + "STICKER X " + componentInfo.getPOS_X() + " Y " + componentInfo.getPOS_Y());
            } else {
                return "sucsess";
            }
            txtUndoReduDataArray.add(undoRedoData);
            // The position moves one past the new entry.
            txtReduUndoPosition = txtUndoReduDataArray.size();
            return "sucsess";
        }

        @Override
        public void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            btnUndo.setEnabled(true);
            // View alpha runs from 0 to 1, so 1f undoes the 0.15f dimming.
            btnUndo.setAlpha(1f);
        }
    }
/* Saves a sticker from the drawable resources to external storage */

    private class SaveStickersAsync extends AsyncTask<String, String, Boolean> {
        /**
         * Rebuilds a missing bundled sticker file: the drawable named strings[0] is decoded and
         * saved to the component's STKR_PATH, and a view is added on success.
         */
        String stkrPath;
        Object component;

        public SaveStickersAsync(Object component) {
            this.component = component;
        }

        @Override
        public Boolean doInBackground(String... strings) {

            Bitmap outBitmap = null;
            String assetName = strings[0];
            stkrPath = ((ComponentInfo) component).getSTKR_PATH();
            try {
                int resId = getResources().getIdentifier(assetName, "drawable", getPackageName());
                outBitmap = BitmapFactory.decodeResource(getResources(), resId);

                if (outBitmap != null) {
                    return Constants.saveBitmapObject(ImageEditorActivity.this, outBitmap, stkrPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Each task counts its item whether or not the save worked; when the count reaches the
            // item total, allLoaded turns true and the dialog closes.
            loadedCount++;
            if (orderedItems.size() == loadedCount) {
                allLoaded = true;
            }
            if (result) {
                final ResizableStickerView stickerView = new ResizableStickerView(ImageEditorActivity.this);
                // The view is appended after those LordStickersAsync already added, so it sits
                // above them whatever its ORDER.
                txt_stkr_rel.addView(stickerView);
                stickerView.optimizeScreen(screenWidth, screenHeight);
                stickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                stickerView.setComponentInfo(((ComponentInfo) component));
                stickerView.setId(View.generateViewId());
                stickerView.optimize(wr, hr);
                stickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                stickerView.setBorderVisibility(false);
            }
            if (allLoaded) dialogIs.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Loads the template's texts and stickers from the database and adds them to txt_stkr_rel
     * sorted by ORDER.
     */
    private class LordStickersAsync extends AsyncTask<String, String, Boolean> {

        @Override
        public Boolean doInBackground(String... strings) {
            DatabaseHandler dbh = DatabaseHandler.getDbHandler(getApplicationContext());
            ArrayList<TextInfo> textInfoList = dbh.getTextInfoList(templateId);
            ArrayList<ComponentInfo> componentInfoList = dbh.getComponentInfoList(templateId, "STICKER");
            dbh.close();
            orderedItems = new HashMap<>();
            for (TextInfo textInfo : textInfoList) {
                orderedItems.put(textInfo.getORDER(), textInfo);
            }
            for (ComponentInfo componentInfo : componentInfoList) {
                orderedItems.put(componentInfo.getORDER(), componentInfo);
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // An empty template closes the dialog at once.
            if (orderedItems.size() == 0) dialogIs.dismiss();
            ArrayList<Integer> mapKeys = new ArrayList<>(orderedItems.keySet());

            Collections.sort(mapKeys);

            Object obj = null;


            // loadedCount counts processed items. Each item adds exactly one: at the loop end, in the
            // error branch, or later in SaveStickersAsync. The dialog closes only when that count
            // equals the map size and no save is pending.
            int size = mapKeys.size();
            for (int i = 0; i < size; i++) {
                obj = orderedItems.get(mapKeys.get(i));
                if (obj instanceof ComponentInfo) {
                    ComponentInfo ciInfo = ((ComponentInfo) obj);
                    String path = ciInfo.getSTKR_PATH();
                    ResizableStickerView stickerView;
                    // A component with a path needs the sticker directory; an empty path builds
                    // the view from ComponentInfo alone.
                    if (!path.equals("")) {

                        String state = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1";
                        File dir = new File(state);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(ImageEditorActivity.this, "Dir Created.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1").exists()) {
                            File file = new File(path);

                            if (file.exists()) {
                                stickerView = new ResizableStickerView(ImageEditorActivity.this);
                            } else {
                                // A missing file whose base name has fewer than 7 characters, such
                                // as "abc12" from "abc12.png", is rebuilt from a drawable by
                                // SaveStickersAsync, which counts the item later; longer names
                                // count as errors.
                                if (file.getName().replace(".png", "").length() < 7) {
                                    allLoaded = false;
                                    new SaveStickersAsync(obj).execute(file.getName().replace(".png", ""));
                                    continue;
                                }
                                if (canShowError) {
                                    Toast.makeText(ImageEditorActivity.this, "Error ss", Toast.LENGTH_SHORT).show();
                                    canShowError = false;
                                }
                                loadedCount++;
                                continue;
                            }
                        } else {
                            File file = new File(path);
                            if (file.exists()) {
                                stickerView = new ResizableStickerView(ImageEditorActivity.this);
                            } else {

                                if (file.getName().replace(".png", "").length() < 7) {
                                    allLoaded = false;
                                    new SaveStickersAsync(obj).execute(file.getName().replace(".png", ""));
                                    continue;
                                }
                                if (canShowError) {
                                    Toast.makeText(ImageEditorActivity.this, "Error ss", Toast.LENGTH_SHORT).show();
                                    canShowError = false;
                                }
                                loadedCount++;
                                continue;
                            }
                        }
                    } else {
                        stickerView = new ResizableStickerView(ImageEditorActivity.this);
                    }
                    txt_stkr_rel.addView(stickerView);
                    stickerView.optimizeScreen(screenWidth, screenHeight);
                    stickerView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                    stickerView.setComponentInfo(((ComponentInfo) obj));
                    stickerView.setId(View.generateViewId());
                    stickerView.optimize(wr, hr);
                    stickerView.setOnTouchCallbackListener(ImageEditorActivity.this);
                    stickerView.setBorderVisibility(false);
                } else {
                    // Texts are rebuilt from TextInfo, and their style becomes the pending style
                    // for the next new text.
                    AutofitTextRel autofitHelper = new AutofitTextRel(ImageEditorActivity.this);
                    txt_stkr_rel.addView(autofitHelper);
                    TextInfo textInfo = ((TextInfo) obj);

                    autofitHelper.setTextInfo(textInfo, false);
                    autofitHelper.setId(View.generateViewId());
                    autofitHelper.optimize(wr, hr);
                    autofitHelper.setOnTouchCallbackListener(ImageEditorActivity.this);
                    autofitHelper.setBorderVisibility(false);

                    fontName = ((TextInfo) obj).getFONT_NAME();
                    pendingTextColor = ((TextInfo) obj).getTEXT_COLOR();
                    shadowColor = ((TextInfo) obj).getSHADOW_COLOR();
                    shadowProgress = ((TextInfo) obj).getSHADOW_PROG();
                    textAlpha = ((TextInfo) obj).getTEXT_ALPHA();
                    bgDrawable = ((TextInfo) obj).getBG_DRAWABLE();
                    bgAlpha = ((TextInfo) obj).getBG_ALPHA();
                    rotation = ((TextInfo) obj).getROTATION();
                    bgColor = ((TextInfo) obj).getBG_COLOR();
                }
                // Counts the item handled in this pass.
                loadedCount++;
            }
            // The dialog closes here only when every item is counted and no save is pending;
            // otherwise the last SaveStickersAsync closes it.
            if (orderedItems.size() == loadedCount && allLoaded) dialogIs.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs after a "created" background is set; the background step does nothing, and the result
     * step loads the template's children.
     */
    public class BlurOperationTwoAsync extends AsyncTask<String, Void, String> {

        Activity activity;

        public BlurOperationTwoAsync(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            // Clearing first keeps the template's items from being added twice; LordStickersAsync
            // then loads them for templateId.
            txt_stkr_rel.removeAllViews();
            if (imagePath.equals(""))
                new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
            else {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.Poster Maker Stickers/category1");
                if (file.exists()) {
                    if (file.listFiles().length >= 7) {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    } else {
                        if (new File(imagePath).exists()) {
                            new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                        } else {
                            new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                        }
                    }
                } else {
                    if (new File(imagePath).exists()) {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    } else {
                        new ImageEditorActivity.LordStickersAsync().execute(templateId + "");
                    }
                }
            }
        }

    }

    /**
     * Reads one template's settings from templateList off the UI thread and then draws its
     * background.
     */
    private class LordTemplateAsync extends AsyncTask<String, String, Boolean> {
        int position = 0;
        String defaultTag = "1";

        @Override
        public Boolean doInBackground(String... strings) {
            position = Integer.parseInt(strings[0]);

            // position must be a valid index into templateList, and SEEK_VALUE must parse as an
            // int or NumberFormatException is thrown.
            templateId = templateList.get(position).getTEMPLATE_ID();
            frameName = templateList.get(position).getFRAME_NAME();
            imagePath = templateList.get(position).getTEMP_PATH();
            ratio = templateList.get(position).getRATIO();
            profileType = templateList.get(position).getPROFILE_TYPE();
            String SEEK_VALUE = templateList.get(position).getSEEK_VALUE();
            tempColor = templateList.get(position).getTEMPCOLOR();
            overlayName = templateList.get(position).getOVERLAY_NAME();
            overlayOpacity = templateList.get(position).getOVERLAY_OPACITY();
            overlayBlur = templateList.get(position).getOVERLAY_BLUR();
            seekValue = Integer.parseInt(SEEK_VALUE);
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dialogIs.dismiss();
            // The background is drawn only when the template's TYPE equals the category from the
            // intent.
            if (templateList.get(position).getTYPE().equals(templateType)) {
                drawBackgroundImage(ratio, String.valueOf(position), profileType, "created");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // dialogIs is created here; LordStickersAsync and SaveStickersAsync dismiss it later,
            // so this must run before them.
            dialogIs = new ProgressDialog(ImageEditorActivity.this);
            dialogIs.setMessage("Please wait...");
            dialogIs.setCancelable(false);
            dialogIs.show();
        }
    }

    /**
     * Rebuilds a background file from a drawable; the parameters are asset name, ratio, profile
     * and the "created" flag, in that order.
     */
    private class SavebackgrundAsync extends AsyncTask<String, String, Boolean> {

        private String ratio;
        private String profile;
        private String crted;
        private Bitmap outBitmap;

        @Override
        public Boolean doInBackground(String... strings) {
            String assetName = strings[0];
            ratio = strings[1];
            profile = strings[2];
            crted = strings[3];
            try {
                int resId = getResources().getIdentifier(assetName, "drawable", getPackageName());
                outBitmap = BitmapFactory.decodeResource(getResources(), resId);

                if (outBitmap != null) {
                    // The decoded drawable is saved to the current imagePath; a missing drawable
                    // or an exception returns false.
                    return Constants.saveBitmapObject(ImageEditorActivity.this, outBitmap, imagePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // After a successful save the views are cleared and the saved image is drawn as the
            // background. On failure the current views stay in place.
            if (result) {
                txt_stkr_rel.removeAllViews();
                bitmapRatio(ratio, profile, outBitmap, crted);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }
}
