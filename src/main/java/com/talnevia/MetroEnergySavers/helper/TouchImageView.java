/*
 * Zooms by scaling the whole view around its centre and pans by moving it, leaving the image
 * matrix untouched. The scale listener and the touch handler share the scale and the last pointer
 * position, and every change to scale or offset goes through pan, which clamps the offset.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers, up to the maximum zoom, and pans with one finger while
 * zoomed; the pager gets the touch back at zoom 1.
 */
public class TouchImageView extends ImageView {

	private float maxZoom = 3, scale = 1, lastX, lastY;
	private final ScaleGestureDetector detector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Example: a scale of 2 times a factor of 2 gives 4, clamped to 3; shrinking stops
				// at 1.
				scale = Math.max(1, Math.min(maxZoom, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				// Clamps the offset again for the new scale; at scale 1 the limit is 0, so the
				// view snaps back to centre.
				pan(0, 0);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	private void pan(float dx, float dy) {
		// At scale s the view overhangs each side by (s-1)*size/2; e.g. 400 px wide at 3x allows
		// ±400 px.
		float maxX = (scale - 1) * getWidth() / 2, maxY = (scale - 1) * getHeight() / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(scale > 1);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !detector.isInProgress()) {
			// Raw screen coordinates, because the view's own scale and translation would distort
			// its local coordinates.
			pan(event.getRawX() - lastX, event.getRawY() - lastY);
		}
		// Updated on every event, including the touch-down, so the first move is measured from
		// where the finger landed.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
