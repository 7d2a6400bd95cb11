/*
 * Checks that the arrow buttons move both the demo text's shadow and the shadow drawn in the image
 * view. The shadow offset is read from the TextView, and the image's shadow side is found by
 * reading red pixels in native graphics mode.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldero.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    /**
     * Red channel of the shown bitmap at column x on its middle row.
     */
    private static int red(TestActivity activity, int x) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.touchImage)).getDrawable()).getBitmap();
        return Color.red(shown.getPixel(x, shown.getHeight() / 2));
    }

    @Test
    public void arrowsMoveTheShadowOfTextAndImage() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        TextView txtDemo = activity.findViewById(R.id.txtDemo);
        // A column near the right edge, checked against column 0 to tell which side the shadow
        // falls on.
        int right = 127;

        activity.findViewById(R.id.btnRight).performClick();
        activity.findViewById(R.id.btnRight).performClick();
        activity.findViewById(R.id.btnBottom).performClick();
        // These values fit a start of 5 and a step of 5: dx is 5 + 2·5 = 15 and dy is 5 + 5 = 10.
        // Below, six lefts give 15 − 30 = −15 and one top gives 10 − 5 = 5.
        assertEquals(15f, txtDemo.getShadowDx(), 0f);
        assertEquals(10f, txtDemo.getShadowDy(), 0f);
        // A shadow to the right makes the right column red and leaves column 0 without red.
        assertTrue(red(activity, right) > 200 && red(activity, 0) < 50);

        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.btnLeft).performClick();
        }
        activity.findViewById(R.id.btnTop).performClick();
        assertEquals(-15f, txtDemo.getShadowDx(), 0f);
        assertEquals(5f, txtDemo.getShadowDy(), 0f);
        assertTrue(red(activity, 0) > 200 && red(activity, right) < 50);
    }
}
