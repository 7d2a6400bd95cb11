/*
 * Checks under Robolectric's native graphics that ImageUtils.scaleCenterCrop takes the target
 * height before the width and keeps the centre of the source.
 */
package com.beldero.postermaker.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void scaleCenterCropTakesHeightFirstAndKeepsTheMiddle() {
        // 300x100: red outer thirds, green middle third.
        Bitmap source = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(source).drawRect(100, 0, 200, 100, green);

        // Height 50 comes first and width 40 second; filling 40x50 from 300x100 needs a scale of
        // 0.5 (150x50), whose middle 40 columns are source x 110 to 190, all green.
        Bitmap crop = ImageUtils.scaleCenterCrop(source, 50, 40);
        assertEquals(40, crop.getWidth());
        assertEquals(50, crop.getHeight());
        // Both edge columns must be green, so neither red outer third shows.
        assertEquals(Color.GREEN, crop.getPixel(0, 25));
        assertEquals(Color.GREEN, crop.getPixel(39, 25));
    }
}
