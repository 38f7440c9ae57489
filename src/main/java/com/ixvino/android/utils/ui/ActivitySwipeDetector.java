package com.ixvino.android.utils.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that calls onRightToLeftSwipe() when a touch ends further left than it began, by
 * more than MIN_DISTANCE and more than it moved up or down. Other touches are left to the view.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

	private static final int MIN_DISTANCE = 100;

	protected Activity activity;
	private float downX, downY;

	public ActivitySwipeDetector(Activity activity) {
		this.activity = activity;
	}

	public void onRightToLeftSwipe() {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = downX - event.getX();
			if (deltaX > MIN_DISTANCE && deltaX > Math.abs(downY - event.getY())) {
				onRightToLeftSwipe();
				return true;
			}
			break;
		}
		return false;
	}
}
