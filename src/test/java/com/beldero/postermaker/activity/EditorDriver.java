/*
 * Static helpers the editor tests share to open ImageEditorActivity on a picture and act as a user
 * would: tap control-row entries and lists, move seek bars, send raw touches, and answer screens
 * started for a result. Robolectric's main looper runs posted work only when idled, so most
 * helpers idle after acting, and settle also sleeps so background work can post back.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Drives the poster editor as a user does; shared by the editor's tests. */
class EditorDriver {

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, giving one flat colour.
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A 60 px picture, clear round a 30 px square: the left half soft red, the right half soft blue. */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // Columns 15 to 29 become red-ish and 30 to 44 blue-ish; everything else keeps
        // createBitmap's transparent zero.
        for (int y = 15; y < 45; y++) {
            for (int x = 15; x < 45; x++) {
                bitmap.setPixel(x, y, x < 30 ? Color.rgb(200, 60, 60) : Color.rgb(60, 60, 200));
            }
        }
        return bitmap;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Opens the editor on a picture the way CropActivity does after the background screen. */
    static ImageEditorActivity openOnBackground(Bitmap picture) {
        // Set before the activity is built because the editor reads its background from this
        // static field.
        Constants.bitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class);
        intent.putExtra(Constants.position, 0);
        intent.putExtra(Constants.temp_Type, Constants.background);
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks finish and their results reach the screen. */
    static void settle() throws InterruptedException {
        // 40 rounds of 50 ms allow about two seconds; the last idle runs what the final round
        // posted.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Answers the screen the editor started last, which must be the given one. */
    static void answer(Activity editor, Class<?> screen, int requestCode, Intent data) {
        // Takes one recorded start-for-result off the queue, so each answer needs its own start.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // receiveResult delivers RESULT_OK and data to the editor's onActivityResult under the
        // started request code.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** Taps the row at position of a horizontal list (the control row, filters, backgrounds). */
    static void tapRow(RecyclerView list, int position) {
        // Scrolling first lays out the item; findViewHolderForAdapterPosition gives null for a
        // position with no view.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void control(Activity editor, int position) {
        tapRow((RecyclerView) editor.findViewById(R.id.imageControlRecyclerView), position);
    }

    static void seek(Activity editor, int seekBarId, int progress) {
        ((SeekBar) editor.findViewById(seekBarId)).setProgress(progress);
    }

    static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, SystemClock.uptimeMillis());
    }

    static void touch(View view, int action, float x, float y, long time) {
        // Same down and event time; coordinates are in the view's own space and meta state is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle();
    }

    static void doubleTap(View view) {
        long time = SystemClock.uptimeMillis();
        // The second down comes 100 ms after the first up, inside Android's default double-tap
        // timeout of 300 ms.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20, time);
        touch(view, MotionEvent.ACTION_UP, 20, 20, time + 50);
        touch(view, MotionEvent.ACTION_DOWN, 20, 20, time + 150);
        touch(view, MotionEvent.ACTION_UP, 20, 20, time + 200);
        idle();
    }

    /**
     * Picks a filter, then sets Brightness, Saturation and Contrast in that order on the selected
     * picture: brightness must leave the saturation multiplier neutral.
     */
    static void filterAndAdjust(Activity editor, ImageView image, int filter) {
        control(editor, 1);
        tapRow((RecyclerView) editor.findViewById(R.id.imageControlFilter), filter);
        assertSame(Constants.filterList[filter], image.getColorFilter());

        control(editor, 2);
        editor.findViewById(R.id.txtAdjustBrithness).performClick();
        // One seek bar serves all three adjustments; the label clicked last decides which one it
        // drives.
        seek(editor, R.id.seekbarAdjustControl, 10);
        // For progress 10 the filter is white at alpha 50 drawn over the picture.
        assertEquals(new PorterDuffColorFilter(Color.argb(50, 255, 255, 255), PorterDuff.Mode.SRC_OVER), image.getColorFilter());
        editor.findViewById(R.id.txtAdjustSaturation).performClick();
        seek(editor, R.id.seekbarAdjustControl, 0);
        // (20, 30) lies in the red half of picture(); at saturation 0 its channels must be equal,
        // yet the pixel must not be plain white.
        int grey = shown(image).getPixel(20, 30);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey) && grey != Color.WHITE);
        editor.findViewById(R.id.txtAdjustContast).performClick();
        seek(editor, R.id.seekbarAdjustControl, 20);
        // Contrast 20 must move that same grey pixel.
        assertNotEquals(grey, shown(image).getPixel(20, 30));
    }
}
