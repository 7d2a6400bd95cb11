package com.beldero.postermaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales to exactly width x height; callers that keep the aspect pass a matching height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the source to cover newWidth x newHeight and crops the overflow equally on both
     * sides. Height comes first.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }

    /**
     * The largest sample size (at least 1) that keeps the longer side at or above maxSize.
     */
    public static int getClosestResampleSize(int width, int height, int maxSize) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / (sample + 1) >= maxSize) {
            sample++;
        }
        return sample;
    }

    /**
     * Decodes the file at uri's path, sampled so its longer side stays at or above maxSize.
     */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(uri.getPath());
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = getClosestResampleSize(options.outWidth, options.outHeight, maxSize);
        in = new FileInputStream(uri.getPath());
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
