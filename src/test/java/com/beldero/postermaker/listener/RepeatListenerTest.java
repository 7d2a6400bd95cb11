/*
 * Checks RepeatListener with a 200 ms initial delay and a 100 ms interval: pressing fires the
 * click at once and shows the guideline view, holding keeps firing it, and releasing stops the
 * repeats and hides the guideline again. Time is advanced with the paused main looper, so the
 * counts are exact.
 */
package com.beldero.postermaker.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RepeatListenerTest {

    @Test
    public void heldNudgeButtonRepeatsShowingTheGuidelineAndStopsOnRelease() {
        View button = new View(RuntimeEnvironment.getApplication());
        View guideline = new View(RuntimeEnvironment.getApplication());
        guideline.setVisibility(View.GONE);
        int[] clicks = {0};
        button.setOnTouchListener(new RepeatListener(200, 100, guideline, v -> clicks[0]++));
        long t = SystemClock.uptimeMillis();

        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, clicks[0]);
        assertEquals(View.VISIBLE, guideline.getVisibility());
        // At 199 ms the first repeat is not yet due, so the count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(1, clicks[0]);
        // By 500 ms repeats have run at 200, 300, 400 and 500 ms, four more, giving 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        assertEquals(5, clicks[0]);

        // After release a further second of idle time adds no clicks.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(5, clicks[0]);
        assertEquals(View.GONE, guideline.getVisibility());
    }
}
