package com.beldero.postermaker.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;

import com.beldero.postermaker.R;
import com.beldero.postermaker.view.MultiTouchListener;

/**
 * The text item of a poster, the text twin of ResizableStickerView: the same border and corner
 * handles (delete top-left, flip top-right, rotate bottom-left, scale bottom-right), dragged,
 * pinch-zoomed and turned through MultiTouchListener, and the same callbacks. The text is sized to
 * fill its box. Its state goes in and out as a TextInfo; the style TextInfo has no column for
 * travels in FIELD_THREE (see getStyle), and FIELD_TWO holds "leftMargin,topMargin" after a scale,
 * as in ResizableStickerView.
 */
public class AutofitTextRel extends RelativeLayout implements MultiTouchListener.TouchCallbackListener {
    private Context context;
    private ImageView border_iv;
    private ImageView scale_iv;
    private ImageView flip_iv;
    private ImageView rotate_iv;
    private ImageView delete_iv;
    public AppCompatTextView text_iv;
    public int handleSize;
    public int wi;
    public int he;
    private boolean isBorderVisible = false;
    private String text = "";
    private String fontName = "";
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    // The shadow colour carries the shadow opacity as its alpha. A radius of 0 or less draws no shadow.
    private int shadowColor = Color.BLACK;
    private int shadowProg = 0;
    private float leftRightShadow = 0.0f;
    private float topBottomShadow = 0.0f;
    // "0" means no background drawable.
    private String bgDrawable = "0";
    private int bgColor = 0;
    private int bgAlpha = 255;
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderLine = false;
    private boolean isStrike = false;
    private boolean isCapital = false;
    // 0 as typed, 1 first character capital, 2 all capitals, 3 small capitals after a large first
    // capital, 4 small lower case after a large first capital.
    private int capsMode = 0;
    private int gravity = Gravity.CENTER;
    private float letterSpacing = 0.0f;
    private float lineSpacing = 0.0f;
    // Non-zero draws the text in a top-to-bottom gradient; otherwise shader is a bitmap fill or null.
    private int gradient = 0;
    private Shader shader = null;
    public String field_two = "0,0";
    int scaleStartX;
    int scaleStartY;
    int scaleStartWidth;
    int scaleStartHeight;
    int startLeftMargin;
    int startTopMargin;
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    double angleOffset = 0.0;
    public TouchEventListener listener = null;

    public interface TouchEventListener {
        void addMargin(int height);

        void doublTap(String data, boolean flush, int type);

        void onDelete();

        void onDoubleTap(View view);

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

    public AutofitTextRel(Context context) {
        super(context);
        this.context = context;
        this.text_iv = new AppCompatTextView(context);
        this.border_iv = new ImageView(context);
        this.scale_iv = new ImageView(context);
        this.flip_iv = new ImageView(context);
        this.rotate_iv = new ImageView(context);
        this.delete_iv = new ImageView(context);
        float density = getResources().getDisplayMetrics().density;
        this.handleSize = (int) (density * 20);
        this.wi = (int) (density * 200);
        this.he = (int) (density * 200);
        this.border_iv.setImageResource(R.drawable.sticker_border_gray);
        this.scale_iv.setImageResource(R.drawable.sticker_scale);
        this.flip_iv.setImageResource(R.drawable.sticker_flip);
        this.rotate_iv.setImageResource(R.drawable.sticker_rotate);
        this.delete_iv.setImageResource(R.drawable.sticker_delete1);
        setLayoutParams(new RelativeLayout.LayoutParams(this.wi, this.he));
        // Children are drawn in the order they are added: the border at the back, the handles on top.
        addView(this.border_iv, new RelativeLayout.LayoutParams(-1, -1));
        this.border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.text_iv, new RelativeLayout.LayoutParams(-1, -1));
        addView(this.flip_iv, handleParams(ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT));
        this.flip_iv.setOnClickListener(v -> setflipView());
        addView(this.rotate_iv, handleParams(ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT));
        this.rotate_iv.setOnTouchListener(this::onRotateTouch);
        addView(this.delete_iv, handleParams(ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT));
        this.delete_iv.setOnClickListener(v -> removeSticker());
        addView(this.scale_iv, handleParams(ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT));
        this.scale_iv.setOnTouchListener(this::onScaleTouch);
        // 3 dp, so that a new text, whose box is its natural size at mdpi, keeps room for its letters.
        int padding = (int) (density * 3);
        this.text_iv.setPadding(padding, padding, padding, padding);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.text_iv, 6, 500, 1, TypedValue.COMPLEX_UNIT_PX);
        final GestureDetector doubleTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(AutofitTextRel.this);
                }
                return true;
            }
        });
        final MultiTouchListener multiTouch = new MultiTouchListener().enableRotation(true).setOnTouchCallbackListener(this);
        setOnTouchListener((view, event) -> doubleTap.onTouchEvent(event) | multiTouch.onTouch(view, event));
        hideControl();
        refresh();
    }

    private RelativeLayout.LayoutParams handleParams(int vertical, int horizontal) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        params.addRule(vertical);
        params.addRule(horizontal);
        return params;
    }

    @Override
    public void onTouchCallback(View view) {
        if (this.listener != null) {
            this.listener.onTouchDown(view);
        }
    }

    @Override
    public void onTouchUpCallback(View view) {
        if (this.listener != null) {
            // The gray background shown while dragging goes unless the item is selected.
            if (!this.isBorderVisible) {
                setBackgroundResource(0);
            }
            this.listener.onTouchUp(view);
        }
    }

    @Override
    public void onTouchMoveCallback(View view) {
        if (this.listener != null) {
            setBackgroundResource(R.drawable.textlib_border_gray);
            this.listener.onTouchMove(view);
        }
    }

    @Override
    public void onTouchZoomCallback(View view, float scale) {
        setZoomInOut(scale);
    }

    /**
     * Builds the view from a TextInfo: text, font, colours, shadow, background, style, rotation,
     * size and position. An empty FIELD_THREE leaves the style as it is. The second argument is
     * not used (every caller passes false).
     */
    public void setTextInfo(TextInfo info, boolean b) {
        this.wi = info.getWIDTH();
        this.he = info.getHEIGHT();
        this.text = info.getTEXT();
        this.textColor = info.getTEXT_COLOR();
        this.textAlpha = info.getTEXT_ALPHA();
        this.shadowColor = info.getSHADOW_COLOR();
        this.shadowProg = info.getSHADOW_PROG();
        this.bgDrawable = info.getBG_DRAWABLE();
        this.bgColor = info.getBG_COLOR();
        this.bgAlpha = info.getBG_ALPHA();
        this.field_two = info.getFIELD_TWO();
        String style = info.getFIELD_THREE();
        if (style != null && !style.equals("")) {
            String[] s = style.split(",");
            this.isBold = s[0].equals("1");
            this.isItalic = s[1].equals("1");
            this.isUnderLine = s[2].equals("1");
            this.isStrike = s[3].equals("1");
            this.isCapital = s[4].equals("1");
            this.capsMode = Integer.parseInt(s[5]);
            this.gravity = Integer.parseInt(s[6]);
            this.letterSpacing = Float.parseFloat(s[7]);
            this.lineSpacing = Float.parseFloat(s[8]);
            this.leftRightShadow = Float.parseFloat(s[9]);
            this.topBottomShadow = Float.parseFloat(s[10]);
            this.gradient = Integer.parseInt(s[11]);
            this.text_iv.setRotationY(Float.parseFloat(s[12]));
        }
        setTextFont(info.getFONT_NAME());
        setRotation(info.getROTATION());
        getLayoutParams().width = this.wi;
        getLayoutParams().height = this.he;
        if (this.field_two.equals("")) {
            setX(info.getPOS_X());
            setY(info.getPOS_Y());
        } else {
            // The saved POS_X/POS_Y come from getX/getY, which include the margins applied here.
            String[] parts = this.field_two.split(",");
            int left = Integer.parseInt(parts[0]);
            int top = Integer.parseInt(parts[1]);
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = left;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = top;
            setX(info.getPOS_X() - left);
            setY(info.getPOS_Y() - top);
        }
    }

    /** A new snapshot of the item, which setTextInfo turns back into the same item. */
    public TextInfo getTextInfo() {
        TextInfo info = new TextInfo();
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setWIDTH(this.wi);
        info.setHEIGHT(this.he);
        info.setTEXT(this.text);
        info.setFONT_NAME(this.fontName);
        info.setTEXT_COLOR(this.textColor);
        info.setTEXT_ALPHA(this.textAlpha);
        info.setSHADOW_COLOR(this.shadowColor);
        info.setSHADOW_PROG(this.shadowProg);
        info.setBG_DRAWABLE(this.bgDrawable);
        info.setBG_COLOR(this.bgColor);
        info.setBG_ALPHA(this.bgAlpha);
        info.setROTATION(getRotation());
        info.setTYPE("TEXT");
        info.setFIELD_TWO(this.field_two);
        info.setFIELD_THREE(getStyle());
        return info;
    }

    /**
     * bold, italic, underline, strike, capital (1 or 0), caps mode, gravity, letter spacing, line
     * spacing, shadow dx, shadow dy, gradient, flip (rotationY), comma-separated.
     */
    private String getStyle() {
        return (this.isBold ? 1 : 0) + "," + (this.isItalic ? 1 : 0) + "," + (this.isUnderLine ? 1 : 0) + "," + (this.isStrike ? 1 : 0) + "," + (this.isCapital ? 1 : 0)
                + "," + this.capsMode + "," + this.gravity + "," + this.letterSpacing + "," + this.lineSpacing
                + "," + this.leftRightShadow + "," + this.topBottomShadow + "," + this.gradient + "," + this.text_iv.getRotationY();
    }

    /** Applies every stored style value to the text view. */
    private void refresh() {
        String s = this.text;
        if (this.capsMode == 2 || this.capsMode == 3) {
            s = s.toUpperCase();
        } else if (this.capsMode == 4) {
            s = s.toLowerCase();
        }
        if (this.capsMode != 0 && s.length() > 0) {
            s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
        }
        SpannableString span = new SpannableString(s);
        if (this.capsMode >= 3 && s.length() > 1) {
            span.setSpan(new RelativeSizeSpan(0.7f), 1, s.length(), 0);
        }
        this.text_iv.setText(span);
        this.text_iv.setTypeface(this.typeface, (this.isBold ? Typeface.BOLD : 0) | (this.isItalic ? Typeface.ITALIC : 0));
        this.text_iv.setAllCaps(this.isCapital);
        int flags = this.text_iv.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        this.text_iv.setPaintFlags(flags | (this.isUnderLine ? Paint.UNDERLINE_TEXT_FLAG : 0) | (this.isStrike ? Paint.STRIKE_THRU_TEXT_FLAG : 0));
        this.text_iv.setGravity(this.gravity);
        // Letter spacing is in hundredths of the text size, line spacing in pixels.
        this.text_iv.setLetterSpacing(this.letterSpacing / 100.0f);
        this.text_iv.setLineSpacing(this.lineSpacing, 1.0f);
        this.text_iv.setTextColor(ColorUtils.setAlphaComponent(this.textColor, this.textAlpha));
        if (this.gradient != 0) {
            // From the text colour at the top to its inverse at the bottom.
            this.shader = new LinearGradient(0, 0, 0, this.he, this.textColor, this.textColor ^ 0x00FFFFFF, Shader.TileMode.CLAMP);
        }
        this.text_iv.getPaint().setShader(this.shader);
        this.text_iv.setShadowLayer(this.shadowProg, this.leftRightShadow, this.topBottomShadow, this.shadowColor);
        if (!this.bgDrawable.equals("0")) {
            Drawable background = ContextCompat.getDrawable(this.context, getResources().getIdentifier(this.bgDrawable, "drawable", this.context.getPackageName()));
            background.setAlpha(this.bgAlpha);
            this.text_iv.setBackground(background);
        } else {
            this.text_iv.setBackgroundColor(ColorUtils.setAlphaComponent(this.bgColor, this.bgAlpha));
        }
        this.text_iv.invalidate();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    /** Loads assets/fonts/name; an empty name is the default typeface. */
    public void setTextFont(String name) {
        this.fontName = name;
        this.typeface = name.equals("") ? Typeface.DEFAULT : Typeface.createFromAsset(this.context.getAssets(), "fonts/" + name);
        refresh();
    }

    public String getFontName() {
        return this.fontName;
    }

    /** A plain colour ends a gradient or bitmap fill. */
    public void setTextColor(int color) {
        this.textColor = color;
        this.gradient = 0;
        this.shader = null;
        refresh();
    }

    public int getTextColor() {
        return this.textColor;
    }

    /** 0 to 255. */
    public void setTextOpacity(int alpha) {
        this.textAlpha = alpha;
        refresh();
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public void setTextShadowColor(int color) {
        this.shadowColor = color;
        refresh();
    }

    public int getTextShadowColor() {
        return this.shadowColor;
    }

    /** The shadow's blur radius, 0 to 20. */
    public void setTextShadowProg(int prog) {
        this.shadowProg = prog;
        refresh();
    }

    public int getTextShadowProg() {
        return this.shadowProg;
    }

    public void setTextShadowOpacity(int opacity) {
        this.shadowColor = ColorUtils.setAlphaComponent(this.shadowColor, opacity);
        refresh();
    }

    public void setLeftRightShadow(float leftRightShadow) {
        this.leftRightShadow = leftRightShadow;
        refresh();
    }

    public void setTopBottomShadow(float topBottomShadow) {
        this.topBottomShadow = topBottomShadow;
        refresh();
    }

    /** No shadow; the colour goes back to black, keeping its opacity, as in ResizableStickerView. */
    public void removeTextShadow() {
        this.shadowProg = 0;
        this.leftRightShadow = 0.0f;
        this.topBottomShadow = 0.0f;
        this.shadowColor = ColorUtils.setAlphaComponent(Color.BLACK, Color.alpha(this.shadowColor));
        refresh();
    }

    public String getBgDrawable() {
        return this.bgDrawable;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public int getBgAlpha() {
        return this.bgAlpha;
    }

    public void setBoldFont() {
        this.isBold = !this.isBold;
        refresh();
    }

    public void setItalicFont() {
        this.isItalic = !this.isItalic;
        refresh();
    }

    public void setUnderLineFont() {
        this.isUnderLine = !this.isUnderLine;
        refresh();
    }

    public void setTextStike() {
        this.isStrike = !this.isStrike;
        refresh();
    }

    public void setCapitalFont() {
        this.isCapital = !this.isCapital;
        refresh();
    }

    public void setFirstCharacterCapital() {
        this.capsMode = 1;
        refresh();
    }

    public void setallCharacterCapital() {
        this.capsMode = 2;
        refresh();
    }

    public void setFirstCharacterLargeCap() {
        this.capsMode = 3;
        refresh();
    }

    public void setFirstCharacterLargeCapSmall() {
        this.capsMode = 4;
        refresh();
    }

    public void setLeftAlignMent() {
        this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        refresh();
    }

    public void setCenterAlignMent() {
        this.gravity = Gravity.CENTER;
        refresh();
    }

    public void setRightAlignMent() {
        this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        refresh();
    }

    public void applyLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        refresh();
    }

    public void applyLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        refresh();
    }

    /** The context is not needed; gradient 0 is none. */
    public void setGradiantColor(Context context, int gradient) {
        this.gradient = gradient;
        refresh();
    }

    /** Fills the letters with the bitmap, repeated. */
    public void setTextShader(Bitmap bitmap) {
        this.gradient = 0;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        refresh();
    }

    /** Mirrors the text: rotationY toggles between 0 and -180. */
    public void setflipView() {
        this.text_iv.setRotationY(this.text_iv.getRotationY() == -180.0f ? 0.0f : -180.0f);
    }

    public void setZoomInOut(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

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

    /** Scales position and size, as ResizableStickerView.optimize does. */
    public void optimize(float x, float y) {
        setX(getX() * x);
        setY(getY() * y);
        getLayoutParams().width = (int) (this.wi * x);
        getLayoutParams().height = (int) (this.he * y);
    }

    public boolean getBorderVisibility() {
        return this.isBorderVisible;
    }

    public void setBorderVisibility(boolean visibility) {
        this.isBorderVisible = visibility;
        if (!visibility) {
            hideControl();
        } else if (this.border_iv.getVisibility() != View.VISIBLE) {
            this.border_iv.setVisibility(View.VISIBLE);
            this.scale_iv.setVisibility(View.VISIBLE);
            this.flip_iv.setVisibility(View.VISIBLE);
            this.rotate_iv.setVisibility(View.VISIBLE);
            this.delete_iv.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.sticker_border_gray1);
        }
    }

    public void hideControl() {
        this.border_iv.setVisibility(View.GONE);
        this.scale_iv.setVisibility(View.GONE);
        this.flip_iv.setVisibility(View.GONE);
        this.rotate_iv.setVisibility(View.GONE);
        this.delete_iv.setVisibility(View.GONE);
        setBackgroundResource(0);
    }

    /** The view must still have a ViewGroup parent. */
    public void removeSticker() {
        ((ViewGroup) getParent()).removeView(this);
        setBorderVisibility(false);
        if (this.listener != null) {
            this.listener.onDelete();
        }
    }

    public AutofitTextRel setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The angle is measured from the item's on-screen centre to the finger. The offset taken at
     * touch-down makes the item turn with the finger instead of jumping to its angle.
     */
    private boolean onRotateTouch(View handle, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                if (this.listener != null) {
                    this.listener.onRotateDown(this);
                }
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                this.pivotX = rect.exactCenterX();
                this.pivotY = rect.exactCenterY();
                this.angleOffset = getRotation() - fingerAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                if (this.listener != null) {
                    this.listener.onRotateMove(this);
                }
                setRotation((float) (fingerAngle(event) + this.angleOffset));
                break;
            case MotionEvent.ACTION_UP:
                if (this.listener != null) {
                    this.listener.onRotateUp(this);
                }
                break;
        }
        return true;
    }

    private double fingerAngle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(this.pivotY - event.getRawY(), this.pivotX - event.getRawX()));
    }

    /**
     * The drag is measured along the item's own (turned) axes. The size grows by twice the drag
     * while the margin moves back by one, so the centre stays put; a side never shrinks to the
     * handle size. On release the size becomes wi/he and the margins go into field_two.
     */
    private boolean onScaleTouch(View handle, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                if (this.listener != null) {
                    this.listener.onScaleDown(this);
                }
                this.scaleStartX = rawX;
                this.scaleStartY = rawY;
                this.scaleStartWidth = getWidth();
                this.scaleStartHeight = getHeight();
                this.startLeftMargin = params.leftMargin;
                this.startTopMargin = params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                if (this.listener != null) {
                    this.listener.onScaleMove(this);
                }
                double turn = Math.toRadians(getRotation());
                int dx = rawX - this.scaleStartX;
                int dy = rawY - this.scaleStartY;
                int w = (int) (dx * Math.cos(turn) + dy * Math.sin(turn));
                int h = (int) (dy * Math.cos(turn) - dx * Math.sin(turn));
                if (this.scaleStartWidth + w * 2 > this.handleSize) {
                    params.width = this.scaleStartWidth + w * 2;
                    params.leftMargin = this.startLeftMargin - w;
                }
                if (this.scaleStartHeight + h * 2 > this.handleSize) {
                    params.height = this.scaleStartHeight + h * 2;
                    params.topMargin = this.startTopMargin - h;
                }
                setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                this.wi = params.width;
                this.he = params.height;
                this.field_two = params.leftMargin + "," + params.topMargin;
                if (this.listener != null) {
                    this.listener.onScaleUp(this);
                }
                break;
        }
        return true;
    }
}
