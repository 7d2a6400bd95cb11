package com.beldero.postermaker.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helper for a poster item: one finger drags the view, two fingers pinch-zoom it and, when
 * enabled, rotate it. The zoom is reported as an absolute scale through onTouchZoomCallback, and
 * the callback applies it. Touch points are taken in the parent's coordinates, which do not change
 * as the view itself moves, scales or turns.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private boolean isRotateEnabled = false;
    private TouchCallbackListener callbackListener = null;
    private float prevX;
    private float prevY;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);

        void onTouchMoveCallback(View view);

        void onTouchZoomCallback(View view, float scale);
    }

    public MultiTouchListener enableRotation(boolean enable) {
        this.isRotateEnabled = enable;
        return this;
    }

    public MultiTouchListener setOnTouchCallbackListener(TouchCallbackListener listener) {
        this.callbackListener = listener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                keepPoint(view, event, 0);
                if (this.callbackListener != null) {
                    this.callbackListener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float[] p = parentPoints(view, event);
                    this.startDistance = distance(p);
                    this.startAngle = angle(p);
                    this.startScale = view.getScaleX();
                    this.startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is now.
                keepPoint(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] p = parentPoints(view, event);
                    if (this.callbackListener != null) {
                        this.callbackListener.onTouchZoomCallback(view, this.startScale * distance(p) / this.startDistance);
                    }
                    if (this.isRotateEnabled) {
                        view.setRotation(this.startRotation + angle(p) - this.startAngle);
                    }
                } else {
                    float lastX = this.prevX;
                    float lastY = this.prevY;
                    keepPoint(view, event, 0);
                    view.setX(view.getX() + this.prevX - lastX);
                    view.setY(view.getY() + this.prevY - lastY);
                }
                if (this.callbackListener != null) {
                    this.callbackListener.onTouchMoveCallback(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.callbackListener != null) {
                    this.callbackListener.onTouchUpCallback(view);
                }
                break;
        }
        return true;
    }

    /** Keeps where the given pointer is in the parent's coordinates, for the next drag step. */
    private void keepPoint(View view, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(p);
        this.prevX = p[0];
        this.prevY = p[1];
    }

    /** The first two pointers mapped from the view's own coordinates into its parent's. */
    private static float[] parentPoints(View view, MotionEvent event) {
        float[] p = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
