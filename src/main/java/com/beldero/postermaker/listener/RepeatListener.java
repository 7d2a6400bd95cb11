/*
 * Turns a held press into repeated clicks through a Handler on the main looper. ACTION_DOWN clicks
 * at once and schedules the repeat Runnable, which reschedules itself before each further click;
 * ACTION_UP or ACTION_CANCEL removes it. touchedView, set on the down event, is the view that
 * every repeated click and the release act on.
 */
package com.beldero.postermaker.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on press, then again every normalInterval ms after initialInterval ms, until the
 * finger is lifted. The guideline view is shown while the button is held.
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View guideline;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the click keeps the spacing at normalInterval; with
            // initialInterval 400 and normalInterval 100, clicks fall at 0, 400, 500, 600 ms and
            // so on.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View guideline, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guideline = guideline;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending repeat so that a second press never leaves two chains
                // running.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                touchedView = view;
                touchedView.setPressed(true);
                guideline.setVisibility(View.VISIBLE);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                // Relies on an earlier ACTION_DOWN having set touchedView.
                touchedView.setPressed(false);
                guideline.setVisibility(View.GONE);
                return true;
        }
        // Any other action, such as ACTION_MOVE, returns false and leaves the repeat running.
        return false;
    }
}
