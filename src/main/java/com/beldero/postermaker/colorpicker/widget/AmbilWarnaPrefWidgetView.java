/*
 * Draws an outlined square for a color preference widget, sized in density-independent units. The
 * constructor computes the pixel sizes once, and onDraw reuses them.
 */
package com.beldero.postermaker.colorpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaPrefWidgetView extends View {
	float boxSize;
	float strokeWidth;
	Paint strokePaint;

	public AmbilWarnaPrefWidgetView(Context context, AttributeSet attr) {
		super(context, attr);
		strokePaint = new Paint();

		float density = context.getResources().getDisplayMetrics().density;

		// Converts 24dp and 1dp to whole pixels, rounded to nearest; at density 1.5 the box is
		// floor(36.5) = 36px and the stroke floor(2.0) = 2px.
		boxSize = (float) Math.floor(24 * density + .5f);
		strokeWidth = (float) Math.floor(1 * density + .5f);

		strokePaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each side is inset by one stroke width, so the centred stroke stays within the box.
		canvas.drawRect(strokeWidth,
				strokeWidth,
				(boxSize - strokeWidth),
				(boxSize - strokeWidth),
				strokePaint
		);
	}
}
