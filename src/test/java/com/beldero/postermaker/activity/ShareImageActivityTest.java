/*
 * Checks the share screen: it shows Constants.finalBitmap, sends it through a chooser as an
 * ACTION_SEND whose stream is a content URI from the app's FileProvider authority, and finishes on
 * back. Decoding that URI with the content resolver yields the same red image.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    @Test
    public void showsThePosterSharesItThroughTheProviderAndGoesBack() throws Exception {
        // FileProvider keeps the roots of an earlier test's app folders; each test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A 30×40 all-red poster, so any pixel of the shared copy must be red.
        Constants.finalBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Constants.finalBitmap.eraseColor(Color.RED);
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra(Constants.path, "nopath")).setup().get();
        ImageView poster = screen.findViewById(R.id.imgPoster);
        // assertSame requires the view to show this exact bitmap object.
        assertSame(Constants.finalBitmap, ((BitmapDrawable) poster.getDrawable()).getBitmap());

        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.beldero.postermaker.provider", stream.getAuthority());
        Bitmap shared = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(stream));
        assertEquals(Color.RED, shared.getPixel(5, 5));

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        // Cleared only if every assertion above passed.
        Constants.finalBitmap = null;
    }
}
