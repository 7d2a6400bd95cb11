/*
 * Draws one anti-aliased circle, white until setCircleColor changes it; the colour lives only in
 * the paint, which getCircleColor reads back and invalidate makes onDraw use.
 */
package com.beldero.postermaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A filled circle in one colour, as large as the view's smaller side. */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getCircleColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 100 by 60 view gets centre (50, 30) and radius 30, so the circle touches the top and
        // bottom edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
