/*
 * An ImageView that draws its own image as a square cut from the top-left of the source, scaled to
 * the view's width. The image can be masked as a circle, a rounded square, or a plain square, with
 * an optional stroke and shadow. The bitmap comes from the image setters here, or otherwise from
 * the view's drawable. Each onDraw repeats the copy, crop, scale, mask and draw steps. The setters
 * only store flags and values, so changes appear on the next draw.
 */
package com.beldero.postermaker.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    /**
     * Stroke width in pixels, used when borderWidth is still 0.
     */
    private static final float DEFAULT_BOARDER_STROKE = 5;
    private Context context;
    private Bitmap bitmap;
    private boolean isCircleIamge = false;
    private boolean isImageShadow = false;
    private int imageShadowColor = Color.WHITE;
    private boolean isRoundedImage = false;
    private boolean removeBorder = false;
    private int borderWidth;
    private int borderColor;

    public CustomImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * Keeps the top-left square whose side is the shorter dimension; a 300x200 bitmap becomes
     * 200x200 from (0,0). A bitmap that is already square is returned as is.
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        Bitmap result;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getHeight());
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth());
        } else
            result = bitmap;

        return result;
    }

    /**
     * Prefers the bitmap stored by the setters. Otherwise it reads the view's drawable, which must
     * be a BitmapDrawable, and it yields null before layout, when the width or height is 0.
     */
    private Bitmap getBitmapResource() {
        Bitmap bitmap;
        if (this.bitmap != null) {
            bitmap = this.bitmap;
        } else {
            Drawable drawable = getDrawable();
            if (drawable == null || getWidth() == 0 || getHeight() == 0) {
                bitmap = null;
            } else
                bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    /**
     * A border colour of 0 falls back to white, and a width of 0 falls back to
     * DEFAULT_BOARDER_STROKE.
     */
    private Paint getBorderPaint() {
        Paint paint = new Paint();
        paint.setColor(borderColor == 0
                ? Color.WHITE
                : borderColor);
        paint.setStrokeWidth(borderWidth == 0
                ? DEFAULT_BOARDER_STROKE
                : borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Despite its name, radius is used as the side length of the square output. The bitmap is
     * scaled to radius x radius without filtering, so a 200px source in a 400px-wide view is
     * stretched to 400x400.
     */
    private Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int radius) {

        Bitmap finalBitmap;
        if (bitmap.getWidth() != radius || bitmap.getHeight() != radius) {
            finalBitmap = Bitmap.createScaledBitmap(bitmap, radius, radius, false);
        } else {
            finalBitmap = bitmap;
        }
        Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());

        // Half the side, so the circle mode masks a circle at any size.
        final float roundPx = radius / 2f;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Starts from fully transparent pixels, so everything outside the mask stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        // Draw the mask shape, then keep only the bitmap pixels inside it
        if (isCircleIamge) {
            canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), roundPx, roundPx, paint);

        } else if (isRoundedImage) {
            canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), 20, 20, paint);

        } else {
            canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), 0, 0, paint);

        }

        // With SRC_IN, the bitmap is painted only where the mask shape was drawn, and it takes the
        // mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(finalBitmap, rect, rect, paint);

        // A stroke is drawn only when removeBorder is true, tracing the same shape as the mask.
        // The stroke is centred on the bitmap edge, so its outer half falls outside and is lost.
        if (removeBorder) {

            if (isCircleIamge) {
                canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), roundPx, roundPx, getBorderPaint());

            } else if (isRoundedImage) {
                canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), 20, 20, getBorderPaint());

            } else {
                canvas.drawRoundRect((new RectF(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())), 0, 0, getBorderPaint());

            }

        }
        return output;
    }

    /**
     * Skips the superclass drawing, so only the processed bitmap appears, placed at (0,0). Its
     * size follows getWidth() alone, not the view height.
     */
    public void onDraw(Canvas canvas) {
        Bitmap bitmapResource = getBitmapResource();
        if (bitmapResource != null) {
            // Works on an ARGB_8888 copy, so cropping and masking never touch the stored bitmap.
            bitmapResource = bitmapResource.copy(Bitmap.Config.ARGB_8888, true);
            bitmapResource = cropBitmap(bitmapResource);

            bitmapResource = getRoundedCroppedBitmap(bitmapResource, getWidth());
            Paint roundPaint = new Paint();

            if (isImageShadow) {
                // Uses a 50px blur with a 2px downward offset in the chosen colour.
                roundPaint.setShadowLayer(50, 0, 2, imageShadowColor);
            }
            canvas.drawBitmap(bitmapResource, 0, 0, roundPaint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBorder(boolean removeBorder) {
        this.removeBorder = removeBorder;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCircleIamge(boolean isCircleIamge) {
        this.isCircleIamge = isCircleIamge;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keeps only the bitmap and does not pass the drawable to the superclass; the argument
        // must be a BitmapDrawable.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        // Loads the resource through the context and keeps its bitmap, bypassing the superclass;
        // the resource must decode to a BitmapDrawable.
        bitmap = (((BitmapDrawable) context.getDrawable(resId)).getBitmap());
    }

    public void setImageShadow(boolean isImageShadow, int imageShadowColor) {
        this.isImageShadow = isImageShadow;
        this.imageShadowColor = imageShadowColor;
    }

    public void setRoundedImage(boolean isRoundedImage) {
        this.isRoundedImage = isRoundedImage;
    }
}
