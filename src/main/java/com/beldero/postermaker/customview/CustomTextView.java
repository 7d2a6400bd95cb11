/*
 * A TextView whose typeface and all-caps setting come from custom XML attributes. The font is
 * loaded from an asset file named by a string resource. Each constructor reads the styled
 * attributes twice, once for the font and once for the caps setting. The setters record values in
 * fields and then forward them to TextView.
 */
package com.beldero.postermaker.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beldero.postermaker.R;

public class CustomTextView extends TextView {

    int textColor;
    int shadowColor;
    int letterSpacing;
    String fontName;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontStyle(context, attrs);
        setFontCaps(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setFontStyle(context, attrs);
        setFontCaps(context, attrs);

    }

    /**
     * Index 0 of the styleable is the caps flag: 1 turns all caps on, and any other value, or a
     * missing attribute (default 0), turns it off.
     */
    private void setFontCaps(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        int style = a.getInteger(0, 0);
        if (style == 1) {
            setAllCaps(true);
        } else {
            setAllCaps(false);
        }
        a.recycle();
    }

    /**
     * Index 1 selects the font: 1 uses the bold string resource, and anything else uses the normal
     * one. The chosen name becomes the asset path fonts/<name>.ttf.
     */
    private void setFontStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        int style = a.getInteger(1, 0);
        if (style == 1) {
            fontName = getResources().getString(com.beldero.postermaker.R.string.bold);
        } else {
            fontName = getResources().getString(com.beldero.postermaker.R.string.normal);
        }
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
        setTypeface(myTypeface);
        a.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * The int is widened to the float overload, which TextView reads in ems, so 1 means a full em
     * of extra spacing.
     */
    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        super.setLetterSpacing(letterSpacing);
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        super.setTextColor(color);

    }

    /**
     * Applies a wide 110px blurred shadow offset 2px right and down, using the shadowColor field.
     */
    public void setTextShader() {
        setShadowLayer(110, 2, 2, shadowColor);
    }

}
