/*
 * Checks that circle mode in CustomImageView masks a red picture to a circle. The centre stays
 * red, and a point inside the square but past the circle's edge is fully transparent.
 */
package com.beldero.postermaker.customview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomImageViewTest {

    @Test
    public void circleModeMasksACircleOnAWideView() {
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication(), null);
        view.setBitmap(picture);
        view.setCircleIamge(true);
        // Layout gives the view its 600×600 bounds, so draw has a size to mask.
        view.layout(0, 0, 600, 600);
        Bitmap shown = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));

        assertEquals(Color.RED, shown.getPixel(300, 300));
        // Inside a square with 150 px corners, outside the circle.
        assertEquals(0, Color.alpha(shown.getPixel(10, 200)));
    }
}
