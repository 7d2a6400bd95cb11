/*
 * Checks the static image helpers in Constants on solid-colour bitmaps. It covers the three save
 * methods, saturation, tiling a drawable across a background, blurring and sharpening. Native
 * graphics mode runs the real pixel operations, so exact pixel values can be asserted.
 */
package com.beldero.postermaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.beldero.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConstantsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Decodes whatever bytes were written and checks the size and one pixel, so a file that cannot
     * be decoded fails on the size checks.
     */
    private static void assertReadable(String path, int w, int h) throws IOException {
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap read = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(w, read.getWidth());
        assertEquals(h, read.getHeight());
        assertEquals(Color.BLUE, read.getPixel(1, 1));
    }

    @Test
    public void saveMethodsWriteAReadableImageAndReturnItsPath() throws IOException {
        // The helper without a context and the one with a context both return the path they wrote;
        // the form with an explicit path returns true instead.
        assertReadable(Constants.saveBitmapObject1(solid(30, 20, Color.BLUE)), 30, 20);
        assertReadable(Constants.saveBitmapObject(context, solid(12, 16, Color.BLUE)), 12, 16);
        String path = new File(context.getCacheDir(), "sticker/s1.png").getPath();
        assertTrue(Constants.saveBitmapObject(context, solid(8, 8, Color.BLUE), path));
        assertReadable(path, 8, 8);
    }

    @Test
    public void changeBitmapSaturationKeepsAtOneAndGreysAtZero() {
        Bitmap source = solid(4, 4, Color.rgb(200, 40, 90));
        // Saturation 1 leaves a pixel unchanged; 0 makes red, green and blue equal within 1, which
        // is grey.
        assertEquals(source.getPixel(0, 0), Constants.changeBitmapSaturation(1, 1, 1, source).getPixel(0, 0));
        int grey = Constants.changeBitmapSaturation(1, 1, 0, source).getPixel(2, 2);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
    }

    @Test
    public void getTiledBitmapRepeatsTheTileAtItsSize() {
        // ic_offer_2 is a coloured square with a clear border.
        Bitmap tiled = Constants.getTiledBitmap(context, R.drawable.ic_offer_2, solid(200, 100, Color.WHITE), 90);
        assertEquals(200, tiled.getWidth());
        assertEquals(100, tiled.getHeight());
        // The tile is 90 px wide, so (45, 45) is the middle of the first tile and (135, 45) the
        // same spot in the next. Pixels 1 and 91 fall on each tile's clear border.
        int inside = tiled.getPixel(45, 45);
        assertEquals(255, Color.alpha(inside));
        assertEquals(inside, tiled.getPixel(135, 45));
        assertEquals(0, Color.alpha(tiled.getPixel(1, 45)));
        assertEquals(0, Color.alpha(tiled.getPixel(91, 45)));
    }

    @Test
    public void blurAveragesOverItsRadiusWithoutDarkeningClearEdgesAndSharpenZeroKeepsTheImage() {
        Bitmap edge = solid(20, 5, Color.TRANSPARENT);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 5; y++) {
                edge.setPixel(x, y, Color.RED);
            }
        }
        // With radius 2 each output pixel averages five columns, and red starts at column 10.
        // Column 7 reaches only to 9 and stays clear. Column 8 sees one red of five, alpha 51.
        // Column 10 sees three (10 to 12), alpha 153. Column 12 sees all five, so it is fully red.
        Bitmap blurred = Constants.blurRenderScript(edge, 2, context);
        assertEquals(0, Color.alpha(blurred.getPixel(7, 2)));
        // The colour stays pure red at partial alpha rather than mixing toward black from the
        // clear pixels.
        assertEquals(Color.argb(51, 255, 0, 0), blurred.getPixel(8, 2));
        assertEquals(Color.argb(153, 255, 0, 0), blurred.getPixel(10, 4));
        assertEquals(Color.RED, blurred.getPixel(12, 0));
        // Sharpening by 0 must return a bitmap equal pixel for pixel to its input.
        assertTrue(Constants.loadBitmapSharp(edge, context, 0).sameAs(edge));
    }
}
