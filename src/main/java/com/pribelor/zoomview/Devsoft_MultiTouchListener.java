/*
 * Moves a view with one finger and scales and turns it with two, by writing the view's
 * translation, scale and rotation. Positions stored on ACTION_DOWN or ACTION_POINTER_UP feed
 * one-finger drags, and the span stored on ACTION_POINTER_DOWN feeds two-finger moves.
 * ACTION_POINTER_UP clears that span, so with two fingers still down nothing changes until another
 * finger lands.
 */
package com.pribelor.zoomview;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two scale and rotate it.
 */
public class Devsoft_MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY;
	private Devsoft_Vector2D lastSpan;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// In the parent's frame, so that the view's own moves don't feed back into the deltas.
		MotionEvent e = MotionEvent.obtain(event);
		e.transform(view.getMatrix());
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = e.getX();
				lastY = e.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpan = span(e);
				break;
			case MotionEvent.ACTION_MOVE:
				if (e.getPointerCount() > 1 && lastSpan != null) {
					Devsoft_Vector2D span = span(e);
					// A span going from (50, 0) to (0, 100) doubles the scale; X and Y get the
					// same value, so the view keeps its proportions.
					float scale = view.getScaleX() * span.length() / lastSpan.length();
					view.setScaleX(scale);
					view.setScaleY(scale);
					view.setRotation(view.getRotation() + Devsoft_Vector2D.getAngle(lastSpan, span));
					// measured again, as getAngle normalized span in place
					lastSpan = span(e);
				} else if (e.getPointerCount() == 1) {
					view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
					view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
					lastX = e.getX();
					lastY = e.getY();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				lastSpan = null;
				// This is the finger that stays down, so the next one-finger move starts from
				// where it is rather than jumping.
				int left = e.getActionIndex() == 0 ? 1 : 0;
				lastX = e.getX(left);
				lastY = e.getY(left);
				break;
		}
		e.recycle();
		// Consumes every event so the rest of the gesture keeps coming here.
		return true;
	}

	private static Devsoft_Vector2D span(MotionEvent e) {
		return new Devsoft_Vector2D(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
	}
}
