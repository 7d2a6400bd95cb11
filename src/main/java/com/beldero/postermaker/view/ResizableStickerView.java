/*
 * Shows one sticker or shape image on a poster and lets the user move, rotate, resize, flip and
 * delete it. The view stacks a border image, the main image and four corner handles, and the
 * handles stay hidden until setBorderVisibility(true). Body drags go through a MultiTouchListener
 * whose callbacks are passed on to the registered TouchEventListener. The rotate and scale handles
 * have their own touch listeners, which rewrite this view's rotation and layout params. Blur,
 * sharpen, saturation and shadow each render from imageBitmap into main_iv, so each replaces the
 * last effect instead of stacking. getComponentInfo and setComponentInfo turn the sticker's state
 * into a ComponentInfo and rebuild it from one.
 */
package com.beldero.postermaker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.ImageEditorActivity;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements the multi-touch callbacks so that body drags reach the listener and pinch zoom is
 * applied as this view's own scale.
 */
public class ResizableStickerView extends RelativeLayout implements MultiTouchListener.TouchCallbackListener {
    private static final int SELF_SIZE_DP = 30;
    public static final String TAG = "ResizableStickerView";
    /**
     * Height of the view when the scale handle went down; each move step grows the height from
     * this baseline, not from the previous step.
     */
    int scaleStartHeight;
    private ImageView border_iv;
    int scaleStartWidth;
    private Context context;
    private ImageView delete_iv;
    private String drawableId;
    /**
     * Side of each corner handle in pixels (20dp). It is also the lower bound a resize must exceed
     * on each axis.
     */
    public int handleSize;
    private ImageView flip_iv;
    /**
     * Source image that every effect reads from. It is set by setBgDrawable, setStrPath, setBitmap
     * and setComponentInfo, and setShadow dereferences it, so one of these must run before any
     * shadow or filter call.
     */
    public Bitmap imageBitmap;
    private ImageEditorActivity imageEditorActivity;
    private int imageTintColor;
    private int imageTintColorProgress = 255;
    int scaleStartX;
    int scaleStartY;
    public ImageView main_iv;
    private ImageView rotate_iv;
    private ImageView scale_iv;
    /**
     * Saved height and width in pixels, starting at 200dp. They change only when the scale handle
     * is released or a ComponentInfo is applied, not while dragging.
     */
    public int he;
    public int wi;
    private boolean isBorderVisible = false;
    private boolean isStrickerEditEnable = false;
    private boolean isSticker = true;
    private float yRotation = 0.0f;
    private int imgColor = 0;
    private int imgAlpha = 255;
    private int hueProg = 1;
    private int alphaProg = 0;
    private int barAlpha = 0;
    private int barB = 0;
    private int barG = 0;
    private int barR = 0;
    private String colorType = "colored";
    /**
     * Bitmap handed in through setBitmap or a ComponentInfo. When it is non-null, getComponentInfo
     * writes it to a PNG file.
     */
    private Bitmap btmp = null;
    private int xRotateProg = 0;
    private int yRotateProg = 0;
    private int zRotateProg = 0;
    private int scaleRotateProg = 0;
    float mainWidth = 0.0f;
    float mainHeight = 0.0f;
    private float rotation = 0.0f;
    private Uri resUri = null;
    private float leftRightShadow = 0.0f;
    private float topBottomShadow = 0.0f;
    /**
     * Layout margins captured when the scale handle goes down. Resizing shifts them back by the
     * same amount the size grows on each side.
     */
    int startLeftMargin;
    int startTopMargin;
    public boolean isMultiTouchEnabled = true;
    /**
     * Margins as a "left,top" string, written when the scale handle is released. In
     * setComponentInfo, an empty value means plain X/Y placement and anything else is parsed as
     * margins.
     */
    public String field_two = "0,0";
    private String field_four = "";
    private String field_three = "";
    private int field_one = 0;
    public int leftMargin = 0;
    public int topMargin = 0;
    /**
     * Screen centre of the sticker, captured when the rotate handle goes down. Rotation angles are
     * measured around it.
     */
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    /**
     * All four angles are in degrees. angleOffset keeps the first move from snapping the sticker
     * to the finger's absolute angle.
     */
    double currentAngle = 0.0;
    double angleOffset = 0.0;
    double downAngle = 0.0;
    double initialRotation = 0.0;
    /**
     * setStrPath uses the larger of the two as the target size when resampling a file. They are
     * set by optimizeScreen and default to 300.
     */
    int screenHeight = 300;
    int screenWidth = 300;
    private float bright = 1.0f;
    private float satur = 1.0f;
    private float contr = 1.0f;
    private boolean isColorFilterEnable = false;
    private String stkr_path = "";
    int shadowColor = Color.BLACK;
    int shadowAlpha = 255;
    int shadowRadius = 1;
    public TouchEventListener listener = null;
    private View.OnTouchListener rotateTouchListener = new RotateTouchListener();
    private View.OnTouchListener scaleTouchListener = new ScaleTouchListener();

    /**
     * Receives the sticker's gesture and delete events. Each method except onDelete and onEdit
     * gets this sticker as its view.
     */
    public interface TouchEventListener {
        void onDelete();

        void onEdit(View view, Uri uri);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

    public ResizableStickerView(Context context) {
        super(context);
        init(context);
    }

    public ResizableStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResizableStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Copies every pixel into a new ARGB_8888 bitmap of the same size. getPixels always yields
     * 32-bit ARGB ints, so a 565 source is widened. A 1000x1000 image needs a temporary 4 MB int
     * array.
     */
    private Bitmap RGB565toARGB888(Bitmap img) {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Builds the child views, their layout and their listeners. addView order sets the z-order:
     * border at the bottom, then the main image, then the handles on top where they can be
     * touched.
     */
    public void init(Context context) {
        this.imageEditorActivity = new ImageEditorActivity();
        this.context = context;
        this.main_iv = new ImageView(this.context);
        this.scale_iv = new ImageView(this.context);
        this.border_iv = new ImageView(this.context);
        this.flip_iv = new ImageView(this.context);
        this.rotate_iv = new ImageView(this.context);
        this.delete_iv = new ImageView(this.context);
        // The view starts as a 200dp square, with handles a tenth of that side.
        this.handleSize = dpToPx(this.context, 20);
        this.wi = dpToPx(this.context, 200);
        this.he = dpToPx(this.context, 200);
        this.scale_iv.setImageResource(R.drawable.sticker_scale);
        this.border_iv.setImageResource(R.drawable.sticker_border_gray);
        this.flip_iv.setImageResource(R.drawable.sticker_flip);
        this.rotate_iv.setImageResource(R.drawable.sticker_rotate);
        this.delete_iv.setImageResource(R.drawable.sticker_delete1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.wi, this.he);
        // -1 is MATCH_PARENT, so the main image and the border fill the sticker.
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(-1, -1);
        mainParams.addRule(RelativeLayout.END_OF);
        // Each handle is pinned to one corner: scale at bottom right, flip at top right, rotate at
        // bottom left, delete at top left.
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams flipParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.sticker_border_gray1);
        addView(this.border_iv);
        this.border_iv.setLayoutParams(borderParams);
        this.border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        this.border_iv.setTag("border_iv");
        addView(this.main_iv);
        this.main_iv.setLayoutParams(mainParams);
        addView(this.flip_iv);
        this.flip_iv.setLayoutParams(flipParams);
        this.flip_iv.setOnClickListener(new FlipClickListener());
        addView(this.rotate_iv);
        this.rotate_iv.setLayoutParams(rotateParams);
        this.rotate_iv.setOnTouchListener(this.rotateTouchListener);
        addView(this.delete_iv);
        this.delete_iv.setLayoutParams(deleteParams);
        this.delete_iv.setOnClickListener(new removeSticker());
        addView(this.scale_iv);
        this.scale_iv.setLayoutParams(scaleParams);
        this.scale_iv.setOnTouchListener(this.scaleTouchListener);
        this.scale_iv.setTag("scale_iv");
        this.rotation = getRotation();
        // Body dragging is on from the start; passing false later removes it.
        this.isMultiTouchEnabled = setDefaultTouchListener(true);
        // All handles and the border start hidden until setBorderVisibility(true) is called.
        this.border_iv.setVisibility(View.GONE);
        this.scale_iv.setVisibility(View.GONE);
        this.flip_iv.setVisibility(View.GONE);
        this.rotate_iv.setVisibility(View.GONE);
        this.delete_iv.setVisibility(View.GONE);
        // The padding is 15 raw pixels, not dp, so the inset looks smaller on denser screens.
        this.main_iv.setPadding(15, 15, 15, 15);
    }

    /**
     * Uses the system display density and truncates. At density 2.75, 20dp gives 55 px and 30dp
     * gives 82 px (82.5 truncated).
     */
    public int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    public void onTouchCallback(View view) {
        if (this.listener != null) {
            this.listener.onTouchDown(view);
        }
    }

    /**
     * The background is cleared only when a listener is registered and the border is not meant to
     * be showing, which removes the gray outline drawn during the drag.
     */
    @Override
    public void onTouchUpCallback(View view) {
        if (this.listener != null) {
            if (!this.isBorderVisible) {
                setBackgroundResource(0);
            }
            this.listener.onTouchUp(view);
        }
    }

    /**
     * Shows a gray outline while the body is dragged, but only when a listener is registered.
     */
    @Override
    public void onTouchMoveCallback(View view) {
        if (this.listener != null) {
            setBackgroundResource(R.drawable.textlib_border_gray);
            this.listener.onTouchMove(view);
        }
    }

    /**
     * The factor from the touch listener scales the whole sticker, handles included, around its
     * pivot.
     */
    @Override
    public void onTouchZoomCallback(View view, float mul) {
        Log.e(TAG, "onTouchZoomCallback: Image " + mul);
        setZoomInOut(mul);
    }

    /**
     * MULTIPLY darkens the image toward the given color; white leaves it unchanged.
     */
    public void highlightImage(int color) {
        this.main_iv.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setStickerFilter(ColorMatrixColorFilter filter) {
        this.main_iv.setColorFilter(filter);
    }

    public void setMainImageUri(Uri selectedImage) {
        this.resUri = selectedImage;
        this.main_iv.setImageURI(selectedImage);
    }

    /**
     * Only stores the size; it takes effect the next time setStrPath loads a file.
     */
    public void optimizeScreen(float width, float height) {
        this.screenHeight = (int) height;
        this.screenWidth = (int) width;
    }

    public void setMainImageBitmap(Bitmap bitmap) {
        this.main_iv.setImageBitmap(bitmap);
    }

    /**
     * Blurs from imageBitmap each time, so calling it with 5 and then 10 gives a blur of 10, not
     * 15.
     */
    public void setImageBlur(Activity activity, int blur) {
        this.main_iv.setImageBitmap(Constants.blurRenderScript(this.imageBitmap, blur, activity));
    }

    public void setSharpen(float sharpen, Context context) {
        this.main_iv.setImageBitmap(Constants.loadBitmapSharp(this.imageBitmap, context, sharpen));
    }

    /**
     * Keeps the three values and renders a new bitmap from the untouched source.
     */
    public void setImageSaturation(float contr, float bright, float satr) {
        this.contr = contr;
        this.bright = bright;
        this.satur = satr;
        setMainImageBitmap(Constants.changeBitmapSaturation(contr, bright, satr, this.imageBitmap));
    }

    /**
     * Each offset change re-renders the whole shadow bitmap.
     */
    public void setLeftRightShadow(float leftRightShadow) {
        this.leftRightShadow = leftRightShadow;
        setShadow();
    }

    public void setTopBottomShadow(float topBottomShadow) {
        this.topBottomShadow = topBottomShadow;
        setShadow();
    }

    /**
     * Renders a new bitmap the size of imageBitmap: first the alpha mask drawn through the shadow
     * paint, then the image itself on top. Because the canvas is no larger than the image, shadow
     * pushed past the edges is clipped. With a 500x500 image and a 10 px right offset, shadow
     * falls only on x < 500.
     */
    private void setShadow() {
        Bitmap shadowPic = Bitmap.createBitmap(this.imageBitmap.getWidth(), this.imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowPic);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(0.01f, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // extractAlpha with a blur paint returns only the coverage mask and fills offsetXY with
        // where to draw it so it lines up with the source.
        Bitmap shadowBm = this.imageBitmap.extractAlpha(paint, offsetXY);
        Paint shadowPaint = new Paint();
        // The layer paint carries the same shadow layer.
        this.main_iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setShadowLayer(this.shadowRadius, this.leftRightShadow, this.topBottomShadow, this.shadowColor);
        this.main_iv.setLayerPaint(shadowPaint);
        canvas.drawBitmap(shadowBm, offsetXY[0], offsetXY[1], shadowPaint);
        // The mask is freed right after its only draw.
        shadowBm.recycle();
        canvas.drawBitmap(this.imageBitmap, 0.0f, 0.0f, null);
        setMainImageBitmap(shadowPic);
    }

    public float getMainWidth() {
        return this.mainWidth;
    }

    public float getMainHeight() {
        return this.mainHeight;
    }

    /**
     * Only stores the two values; nothing in the view reads them except the getters.
     */
    public void setMainLayoutWH(float mainWidth, float mainHeight) {
        this.mainWidth = mainWidth;
        this.mainHeight = mainHeight;
    }

    public Uri getMainImageUri() {
        return this.resUri;
    }

    /**
     * Returns btmp, not imageBitmap, so it is null for stickers loaded only from a drawable name
     * or a file path.
     */
    public Bitmap getMainImageBitmap() {
        return this.btmp;
    }

    /**
     * Euclidean distance, e.g. (0,0) to (3,4) is 5.
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }

    /**
     * Scales only the main image, by whole steps, so the border and handles keep their size.
     */
    public void setZoom(int zoomvalue) {
        this.main_iv.setScaleX(zoomvalue);
        this.main_iv.setScaleY(zoomvalue);
    }

    public int getAlphaProg() {
        return this.imgAlpha;
    }

    public int getHueProg() {
        return this.hueProg;
    }

    /**
     * The int overload of ImageView.setAlpha takes 0 to 255 and affects only the image, not the
     * handles.
     */
    public void setOpacity(int opacity) {
        this.main_iv.setAlpha(opacity);
    }

    /**
     * Draws white with alpha equal to brightness over each pixel. 0 leaves the image unchanged and
     * 255 turns it solid white.
     */
    public void changeBrithness(int brightness) {
        this.main_iv.setColorFilter(setBrightness(brightness));
    }

    /**
     * Writes the bitmap as PNG into a hidden folder under the public DCIM directory, named by the
     * current time. It returns the absolute path, or "" if writing fails. PNG is lossless, so the
     * quality value has no effect.
     */
    private String saveBitmapObject1(Bitmap b) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/category1");
        folder.mkdirs();
        File file = new File(folder, "raw1-" + System.currentTimeMillis() + ".png");
        String strPath = file.getAbsolutePath();
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return strPath;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Each call with btmp set writes a fresh PNG and records its path as stkr_path, so
     * setComponentInfo can reload the picture from that file.
     */
    public ComponentInfo getComponentInfo() {
        if (this.btmp != null) {
            this.stkr_path = saveBitmapObject1(this.btmp);
        }
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setPOS_X(getX());
        componentInfo.setPOS_Y(getY());
        componentInfo.setWIDTH(this.wi);
        componentInfo.setHEIGHT(this.he);
        componentInfo.setRES_ID(this.drawableId);
        componentInfo.setSTC_COLOR(this.imgColor);
        componentInfo.setRES_URI(this.resUri);
        componentInfo.setSTC_OPACITY(this.imgAlpha);
        componentInfo.setCOLORTYPE(this.colorType);
        componentInfo.setBITMAP(this.btmp);
        // ROTATION is the whole view's rotation; Y_ROTATION is the main image's flip state.
        componentInfo.setROTATION(getRotation());
        componentInfo.setY_ROTATION(this.main_iv.getRotationY());
        componentInfo.setXRotateProg(this.xRotateProg);
        componentInfo.setYRotateProg(this.yRotateProg);
        componentInfo.setZRotateProg(this.zRotateProg);
        componentInfo.setScaleProg(this.scaleRotateProg);
        componentInfo.setSTKR_PATH(this.stkr_path);
        componentInfo.setSTC_HUE(this.hueProg);
        // Only these two type strings are written, and setComponentInfo checks for them.
        componentInfo.setTYPE(this.isSticker ? "STICKER" : "SHAPE");
        componentInfo.setFIELD_ONE(this.field_one);
        componentInfo.setFIELD_TWO(this.field_two);
        componentInfo.setFIELD_THREE(this.field_three);
        componentInfo.setFIELD_FOUR(this.field_four);
        return componentInfo;
    }

    /**
     * Restores the sticker from a ComponentInfo. The picture source is chosen in order: a
     * non-empty file path wins, then a bitmap when there is no drawable name, then the named
     * drawable.
     */
    public void setComponentInfo(ComponentInfo c) {
        this.wi = c.getWIDTH();
        this.he = c.getHEIGHT();
        this.drawableId = c.getRES_ID();
        this.resUri = c.getRES_URI();
        this.btmp = c.getBITMAP();
        this.rotation = c.getROTATION();
        this.imgColor = c.getSTC_COLOR();
        this.yRotation = c.getY_ROTATION();
        this.imgAlpha = c.getSTC_OPACITY();
        this.stkr_path = c.getSTKR_PATH();
        this.colorType = c.getCOLORTYPE();
        this.hueProg = c.getSTC_HUE();
        this.field_two = c.getFIELD_TWO();
        if (!this.stkr_path.equals("")) {
            setStrPath(this.stkr_path);
        } else if (this.drawableId.equals("")) {
            this.main_iv.setImageBitmap(this.btmp);
            this.imageBitmap = this.btmp;
        } else {
            setBgDrawable(this.drawableId);
        }
        // "white" stickers get the saved tint color; all others get hueProg passed to
        // setColorFilter as a color.
        if (this.colorType.equals("white")) {
            setColor(this.imgColor);
        } else {
            setHueProg(this.hueProg);
        }
        setRotation(this.rotation);
        opecitySticker(this.imgAlpha);
        // With no margin string, position comes straight from the saved X/Y. Otherwise the margins
        // are restored and subtracted from the saved position: POS_X 300 with a left margin of 40
        // calls setX(260).
        if (this.field_two.equals("")) {
            getLayoutParams().width = this.wi;
            getLayoutParams().height = this.he;
            setX(c.getPOS_X());
            setY(c.getPOS_Y());
        } else {
            // field_two holds the saved "leftMargin,topMargin" pair
            String[] parts = this.field_two.split(",");
            // A value without a comma throws here, because parts has only one element.
            int left = Integer.parseInt(parts[0]);
            int top = Integer.parseInt(parts[1]);
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = left;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = top;
            getLayoutParams().width = this.wi;
            getLayoutParams().height = this.he;
            setX(c.getPOS_X() + left * (-1));
            setY(c.getPOS_Y() + top * (-1));
        }
        // Shapes lose the flip handle and are marked so getComponentInfo writes "SHAPE" again.
        if (c.getTYPE().equals("SHAPE")) {
            this.flip_iv.setVisibility(View.GONE);
            this.isSticker = false;
        }
        if (c.getTYPE().equals("STICKER")) {
            this.isSticker = true;
        }
        // The flip is applied last, after the image source has been set.
        this.main_iv.setRotationY(this.yRotation);
    }

    /**
     * Stores imgColor only when the filter was applied without an exception.
     */
    public void setColor(final int progress) {
        try {
            this.main_iv.setColorFilter(progress);
            this.imgColor = progress;
        } catch (Exception e) {
        }
    }

    public int getColor() {
        return this.imgColor;
    }

    /**
     * Keeps the last tint opacity: with progress 128, a red tint is applied at about half alpha.
     */
    public void setImageTintColor(int tintColor) {
        this.imageTintColor = ColorUtils.setAlphaComponent(tintColor, this.imageTintColorProgress);
        this.main_iv.setColorFilter(this.imageTintColor);
    }

    public void setImageTintOpacity(int color, int alpha) {
        ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * Keeps the RGB of the current tint and replaces only its alpha, so a tint color should be set
     * first.
     */
    public void setImageTintOpacity(int progress) {
        this.imageTintColorProgress = progress;
        this.imageTintColor = ColorUtils.setAlphaComponent(this.imageTintColor, progress);
        this.main_iv.setColorFilter(this.imageTintColor);
    }

    /**
     * Each shadow color, radius or opacity change re-renders the shadow from imageBitmap.
     */
    public void setImageShadowColor(int color) {
        this.shadowColor = color;
        setShadow();
    }

    public void setImageShadowProg(int radius) {
        this.shadowRadius = radius;
        setShadow();
    }

    public void setHueProg(final int progress) {
        this.hueProg = progress;
        this.main_iv.setColorFilter(progress);
    }

    /**
     * alphaProg stores the raw progress, while opecitySticker records imgAlpha, which is what gets
     * saved.
     */
    public void setAlphaProg(int progress) {
        this.alphaProg = progress;
        opecitySticker(progress);
    }

    public String getColorType() {
        return this.colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    /**
     * Size is computed from wi and he, so repeated calls do not grow it. Position uses the current
     * X/Y and does multiply: x = 0.5 with wi = 400 gives width 200 every time, but X halves on
     * each call.
     */
    public void optimize(float x, float y) {
        setX(getX() * x);
        setY(getY() * y);
        getLayoutParams().width = (int) (this.wi * x);
        getLayoutParams().height = (int) (this.he * y);
    }

    public boolean getBorderVisbilty() {
        return this.isBorderVisible;
    }

    public Bitmap getBitmap() {
        return this.imageBitmap;
    }

    /** The bitmap becomes the sticker's picture, which getComponentInfo saves and duplicates. */
    public void setBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        this.btmp = imageBitmap;
        this.drawableId = "";
        this.stkr_path = "";
    }

    /**
     * Looks the drawable up by resource name in the app package. If the name does not resolve, or
     * the result is not a BitmapDrawable, the catch only logs and imageBitmap keeps its earlier
     * value.
     */
    public void setBgDrawable(String bgId) {
        try {
            int itBgId = getResources().getIdentifier(bgId, "drawable", this.context.getPackageName());
            this.main_iv.setImageResource(itBgId);
            this.drawableId = bgId;
            this.imageBitmap = ((BitmapDrawable) this.main_iv.getDrawable()).getBitmap();
        } catch (Exception e) {
            Log.e(TAG, "setBgDrawable: " + e);
        }
    }

    /**
     * Scales the whole sticker, border and handles included.
     */
    public void setZoomInOut(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Loads the file resampled to the longer screen side. On IOException the old image stays, but
     * stkr_path still takes the new path.
     */
    public void setStrPath(String strPath) {
        try {
            this.main_iv.setImageBitmap(ImageUtils.getResampleImageBitmap(Uri.parse(strPath), this.context, this.screenWidth <= this.screenHeight ? this.screenHeight : this.screenWidth));
            this.imageBitmap = ((BitmapDrawable) this.main_iv.getDrawable()).getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.stkr_path = strPath;
    }

    /**
     * Each nudge moves the sticker 2 pixels.
     */
    public void decX() {
        setX(getX() - 2.0f);
    }

    public void incrX() {
        setX(getX() + 2.0f);
    }

    public void decY() {
        setY(getY() - 2.0f);
    }

    public void incrY() {
        setY(getY() + 2.0f);
    }

    /**
     * The opacity is 0 to 255 and applies to the image only.
     */
    public void opecitySticker(int opacity) {
        try {
            this.main_iv.setAlpha(opacity);
            this.imgAlpha = opacity;
        } catch (Exception e) {
        }
    }

    /**
     * Only the alpha of shadowColor changes; its RGB is kept.
     */
    public void setShadowOpacity(int opacity) {
        this.shadowAlpha = opacity;
        this.shadowColor = ColorUtils.setAlphaComponent(this.shadowColor, opacity);
        setShadow();
    }

    /**
     * SRC_OVER puts white with the given alpha over every pixel, which is how changeBrithness
     * brightens.
     */
    public static PorterDuffColorFilter setBrightness(int progress) {
        return new PorterDuffColorFilter(Color.argb(progress, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
    }

    /**
     * true installs a new MultiTouchListener with rotation enabled and this view as its callback.
     * false removes the body's touch listener, so the sticker can no longer be dragged. The return
     * value mirrors the argument.
     */
    public boolean setDefaultTouchListener(boolean MultiTouchEnabled) {
        if (MultiTouchEnabled) {
            setOnTouchListener(new MultiTouchListener().enableRotation(true).setOnTouchCallbackListener(this));
            return true;
        }
        setOnTouchListener(null);
        return false;
    }

    /**
     * Returns this sticker so calls can be chained.
     */
    public ResizableStickerView setOnTouchCallbackListener(TouchEventListener onTouchCallbackListener) {
        this.listener = onTouchCallbackListener;
        return this;
    }

    /**
     * Rotates the sticker by the finger's angle around its centre. With a starting rotation of 30
     * and the finger down at 90 degrees, angleOffset is -60; moving the finger to 120 degrees sets
     * the rotation to 60.
     */
    class RotateTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The handle's parent is this sticker.
            ResizableStickerView parent = (ResizableStickerView) view.getParent();
            int action = event.getAction();
            // Any other action, such as a cancel, changes nothing and is still consumed.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    if (ResizableStickerView.this.listener != null) {
                        ResizableStickerView.this.listener.onRotateUp(ResizableStickerView.this);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (parent != null) {
                        // Stops ancestor views from taking the gesture over, for example to
                        // scroll, while the handle is dragged.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (ResizableStickerView.this.listener != null) {
                        ResizableStickerView.this.listener.onRotateMove(ResizableStickerView.this);
                    }
                    // atan2 gives -180 to 180 degrees, measured from the finger toward the pivot.
                    ResizableStickerView.this.currentAngle = (Math.atan2(ResizableStickerView.this.pivotY - event.getRawY(), ResizableStickerView.this.pivotX - event.getRawX()) * 180.0d) / Math.PI;
                    ((View) view.getParent()).setRotation((float) (ResizableStickerView.this.currentAngle + ResizableStickerView.this.angleOffset));
                    ((View) view.getParent()).invalidate();
                    ((View) view.getParent()).requestLayout();
                }
            } else {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (ResizableStickerView.this.listener != null) {
                    ResizableStickerView.this.listener.onRotateDown(ResizableStickerView.this);
                }
                Rect rect = new Rect();
                ((View) view.getParent()).getGlobalVisibleRect(rect);
                ResizableStickerView.this.pivotX = rect.exactCenterX();
                ResizableStickerView.this.pivotY = rect.exactCenterY();
                ResizableStickerView.this.initialRotation = ((View) view.getParent()).getRotation();
                ResizableStickerView.this.downAngle = (Math.atan2(ResizableStickerView.this.pivotY - event.getRawY(), ResizableStickerView.this.pivotX - event.getRawX()) * 180.0d) / Math.PI;
                ResizableStickerView.this.angleOffset = ResizableStickerView.this.initialRotation - ResizableStickerView.this.downAngle;
            }
            return true;
        }
    }

    /**
     * Resizes the sticker about its centre. The drag is turned into the sticker's own axes, each
     * axis grows by twice that amount, and the margin moves back by one amount. At rotation 0, a
     * drag of dx 30 and dy 20 adds 60 to the width and 40 to the height, and moves the left margin
     * back 30 and the top margin back 20.
     */
    class ScaleTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ResizableStickerView parent = (ResizableStickerView) view.getParent();
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ResizableStickerView.this.getLayoutParams();
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only on release are the new size and margins copied into wi, he and
                    // field_two, which getComponentInfo saves.
                    ResizableStickerView.this.wi = ResizableStickerView.this.getLayoutParams().width;
                    ResizableStickerView.this.he = ResizableStickerView.this.getLayoutParams().height;
                    ResizableStickerView.this.leftMargin = ((RelativeLayout.LayoutParams) ResizableStickerView.this.getLayoutParams()).leftMargin;
                    ResizableStickerView.this.topMargin = ((RelativeLayout.LayoutParams) ResizableStickerView.this.getLayoutParams()).topMargin;
                    ResizableStickerView.this.field_two = String.valueOf(ResizableStickerView.this.leftMargin) + "," + String.valueOf(ResizableStickerView.this.topMargin);
                    if (ResizableStickerView.this.listener != null) {
                        ResizableStickerView.this.listener.onScaleUp(ResizableStickerView.this);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (ResizableStickerView.this.listener != null) {
                        ResizableStickerView.this.listener.onScaleMove(ResizableStickerView.this);
                    }
                    // The angle is brought into 0 to 360; cos and sin give the same result either
                    // way.
                    float angle = (float) Math.toDegrees(Math.atan2(rawY - ResizableStickerView.this.scaleStartY, rawX - ResizableStickerView.this.scaleStartX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    // Project the drag distance onto the sticker's rotated axes
                    int dx = rawX - ResizableStickerView.this.scaleStartX;
                    int dy = rawY - ResizableStickerView.this.scaleStartY;
                    // rtDy is the drag along the sticker's width axis and h the drag along its
                    // height axis, both in pixels.
                    int rtDy = (int) (Math.sqrt((dx * dx) + (dy * dy)) * Math.cos(Math.toRadians(angle - ResizableStickerView.this.getRotation())));
                    int h = (int) (Math.sqrt((dx * dx) + (dy * dy)) * Math.sin(Math.toRadians(angle - ResizableStickerView.this.getRotation())));
                    int newWidth = ResizableStickerView.this.scaleStartWidth + (rtDy * 2);
                    int newHeight = ResizableStickerView.this.scaleStartHeight + (h * 2);
                    // Each axis changes only while its new size stays above handleSize, so a
                    // shrink stops at the handle size.
                    if (newWidth > ResizableStickerView.this.handleSize) {
                        params.width = newWidth;
                        params.leftMargin = ResizableStickerView.this.startLeftMargin - rtDy;
                    }
                    if (newHeight > ResizableStickerView.this.handleSize) {
                        params.height = newHeight;
                        params.topMargin = ResizableStickerView.this.startTopMargin - h;
                    }
                    ResizableStickerView.this.setLayoutParams(params);
                    // Triggers the view's long-click handling on every move step.
                    ResizableStickerView.this.performLongClick();
                }
            } else {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (ResizableStickerView.this.listener != null) {
                    ResizableStickerView.this.listener.onScaleDown(ResizableStickerView.this);
                }
                ResizableStickerView.this.invalidate();
                // Baselines for the whole drag; move steps measure from these, not from the
                // previous event.
                ResizableStickerView.this.scaleStartX = rawX;
                ResizableStickerView.this.scaleStartY = rawY;
                ResizableStickerView.this.scaleStartWidth = ResizableStickerView.this.getWidth();
                ResizableStickerView.this.scaleStartHeight = ResizableStickerView.this.getHeight();
                ResizableStickerView.this.getLocationOnScreen(new int[2]);
                ResizableStickerView.this.startLeftMargin = params.leftMargin;
                ResizableStickerView.this.startTopMargin = params.topMargin;
            }
            return true;
        }
    }

    /**
     * Toggles the image flip between 0 and -180 degrees. Any other value, such as 180 from saved
     * data, goes to -180.
     */
    public void setflipView() {
        float rotationY = -180.0f;
        if (this.main_iv.getRotationY() == -180.0f) {
            rotationY = 0.0f;
        }
        this.main_iv.setRotationY(rotationY);
        this.main_iv.invalidate();
        requestLayout();
    }

    /**
     * Hiding also clears the background. When the color filter is enabled, the main image gets a
     * fixed color filter.
     */
    public void setBorderVisibility(boolean visibility) {
        this.isBorderVisible = visibility;
        if (!visibility) {
            this.border_iv.setVisibility(View.GONE);
            this.scale_iv.setVisibility(View.GONE);
            this.flip_iv.setVisibility(View.GONE);
            this.rotate_iv.setVisibility(View.GONE);
            this.delete_iv.setVisibility(View.GONE);
            setBackgroundResource(0);
            if (this.isColorFilterEnable) {
                this.main_iv.setColorFilter(Color.parseColor("#303828"));
                return;
            }
            return;
        }
        // The handles and the border background are only set when the border is not already
        // showing.
        if (this.border_iv.getVisibility() != View.VISIBLE) {
            this.border_iv.setVisibility(View.VISIBLE);
            this.scale_iv.setVisibility(View.VISIBLE);
            this.flip_iv.setVisibility(View.VISIBLE);
            this.rotate_iv.setVisibility(View.VISIBLE);
            this.delete_iv.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.sticker_border_gray1);
        }
    }

    /**
     * Hides the handles like setBorderVisibility(false) but leaves isBorderVisible and the color
     * filter as they are.
     */
    public void hideControl() {
        this.border_iv.setVisibility(View.GONE);
        this.scale_iv.setVisibility(View.GONE);
        this.flip_iv.setVisibility(View.GONE);
        this.rotate_iv.setVisibility(View.GONE);
        this.delete_iv.setVisibility(View.GONE);
        setBackgroundResource(0);
    }

    /**
     * Only sets the flag; it takes effect the next time the border is hidden.
     */
    public void enableColorFilter(boolean isEnable) {
        this.isColorFilterEnable = isEnable;
    }

    /**
     * Flip handle click, with the same toggle as setflipView.
     */
    class FlipClickListener implements OnClickListener {
        FlipClickListener() {
        }

        @Override
        public void onClick(View v) {
            float rotationY = -180.0f;
            if (ResizableStickerView.this.main_iv.getRotationY() == -180.0f) {
                rotationY = 0.0f;
            }
            ResizableStickerView.this.main_iv.setRotationY(rotationY);
            ResizableStickerView.this.main_iv.invalidate();
            ResizableStickerView.this.requestLayout();
        }
    }

    /**
     * Detaches from the parent first, then hides the controls and tells the listener.
     */
    public void removeSticker() {
        ((ViewGroup) getParent()).removeView(this);
        setBorderVisibility(false);
        if (this.listener != null) {
            this.listener.onDelete();
        }
    }

    /**
     * Delete handle click: the same steps as removeSticker().
     */
    public class removeSticker implements OnClickListener {
        removeSticker() {
        }

        @Override
        public void onClick(View v) {
            ((ViewGroup) ResizableStickerView.this.getParent()).removeView(ResizableStickerView.this);
            ResizableStickerView.this.setBorderVisibility(false);
            if (ResizableStickerView.this.listener != null) {
                ResizableStickerView.this.listener.onDelete();
            }
        }
    }

    /**
     * Shows imageBitmap without the shadow. shadowColor becomes black at the last shadow opacity,
     * so a later shadow call draws black until a color is set.
     */
    public void removeShadow() {
        this.shadowColor = 0;
        this.shadowColor = ColorUtils.setAlphaComponent(0, this.shadowAlpha);
        setMainImageBitmap(this.imageBitmap);
    }
}
