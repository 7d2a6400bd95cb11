/*
 * Drives CropActivity on pictures placed in static Constants fields. The first test taps each
 * entry of the ratio row over a 300x100 picture and checks the crop's proportions, then confirms
 * at 4:3, follows the intent into the editor, and checks that Back on a fresh screen only finishes
 * it. The second opens a square sticker as the editor would and expects Done to return RESULT_OK
 * with IsPicImage set. The @After reset keeps these statics from reaching other tests.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;
import com.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @After
    public void reset() {
        Constants.bitmap = Constants.sticker_bitmap = null;
        Constants.IsPicImage = false;
    }

    private static CropActivity crop() {
        // Mode "image" with UsingEditorOpen "false" is the path where Done starts the editor
        // instead of returning a result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("value", "image").putExtra(Constants.UsingEditorOpen, "false");
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void ratioRowShapesTheCropAndDoneOpensTheEditorOnIt() {
        Constants.bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        CropActivity crop = crop();
        RecyclerView row = crop.findViewById(R.id.my_recycler_view);
        CropImageView image = crop.findViewById(R.id.cropimage);
        // free (the picture's own 3:1), 1:1, 3:2, 4:3, 5:4, 4:5, 3:4
        float[] ratios = {3f, 1f, 3 / 2f, 4 / 3f, 5 / 4f, 4 / 5f, 3 / 4f};
        // Scrolling first gives an off-screen chip a view holder; going from last to first ends on
        // free.
        for (int i = ratios.length - 1; i >= 0; i--) {
            row.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            row.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap cropped = image.getCroppedImage();
            // Free must give 3.0 for 300x100 and 4:3 about 1.33, each within 0.05.
            assertEquals(ratios[i], cropped.getWidth() / (float) cropped.getHeight(), 0.05f);
        }
        // Position 3 is 4:3, the ratio Done must keep.
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.done).performClick();
        assertEquals(4 / 3f, Constants.bitmap.getWidth() / (float) Constants.bitmap.getHeight(), 0.05f);
        assertTrue(crop.isFinishing());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), next.getComponent().getClassName());

        // The editor takes the cropped Constants.bitmap as its background, so its shown bitmap
        // keeps 4:3 too.
        Robolectric.buildActivity(ImageEditorActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ImageEditorActivity.background_img.getDrawable()).getBitmap();
        assertEquals(4 / 3f, shown.getWidth() / (float) shown.getHeight(), 0.05f);

        CropActivity left = crop();
        left.findViewById(R.id.btn_back).performClick();
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void aStickerOpensForCroppingAndDoneHandsItBack() {
        Constants.sticker_bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("value", "sticker").putExtra(Constants.UsingEditorOpen, "true");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.done).performClick();
        // With UsingEditorOpen "true" Done returns a result rather than starting the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(Constants.IsPicImage);
        // No ratio was tapped, so the square sticker comes back square.
        assertEquals(1f, Constants.sticker_bitmap.getWidth() / (float) Constants.sticker_bitmap.getHeight(), 0.05f);
    }
}
