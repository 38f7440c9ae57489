/*
 * Keeps three parallel lists that addItem grows together. onDraw sums the values, then walks the
 * lists clockwise from twelve o'clock, drawing a wedge for each item. One Paint is switched
 * between each slice colour and white for its label.
 */
package com.ixvino.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: each item is a slice in its colour, its angle in proportion to its value, with its
 * label in the middle of the slice.
 */
public class PieChartView extends View {

	private final List<String> labels = new ArrayList<String>();
	private final List<Float> values = new ArrayList<Float>();
	private final List<Integer> colors = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Scaled by screen density: at density 2.0 the text is 32 pixels.
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	public void addItem(String label, float value, int color) {
		labels.add(label);
		values.add(value);
		colors.add(color);
		// Each added item triggers a redraw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (float value : values)
			total += value;
		// With no items, or values summing to zero or less, nothing is drawn and no division by
		// zero occurs.
		if (total <= 0)
			return;
		// In a 200 by 100 view the radius is 45, which leaves a margin inside the smaller side.
		float radius = Math.min(getWidth(), getHeight()) * 0.45f;
		float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
		bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// -90 degrees is twelve o'clock, and positive sweeps run clockwise on Android's canvas.
		float start = -90;
		for (int i = 0; i < values.size(); i++) {
			float sweep = 360 * values.get(i) / total;
			paint.setColor(colors.get(i));
			canvas.drawArc(bounds, start, sweep, true, paint);
			// A zero-sized slice gets no label.
			if (sweep > 0) {
				// Values 1 and 3 give a first sweep of 90 from -90, so its label sits at -45
				// degrees, half a radius from the centre.
				double middle = Math.toRadians(start + sweep / 2);
				paint.setColor(Color.WHITE);
				canvas.drawText(labels.get(i), centerX + (float) Math.cos(middle) * radius / 2,
						centerY + (float) Math.sin(middle) * radius / 2, paint);
			}
			start += sweep;
		}
	}
}
