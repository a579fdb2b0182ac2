/*
 * Scales its first child around the pinch focus, keeping the scale between 1 and maxZoom.
 * Multi-touch gestures are taken from the child and fed to a ScaleGestureDetector, and each scale
 * step multiplies the current zoom. smoothZoomTo takes the same path but animates.
 */
package prinovan.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose child can be zoomed by pinching, from 1x up to the max zoom.
 */
public class ZoomView extends FrameLayout {
	private float maxZoom = 2f;
	private float zoom = 1f;
	private final ScaleGestureDetector detector;

	public ZoomView(Context context) {
		this(context, null);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomTo(zoom * d.getScaleFactor(), d.getFocusX(), d.getFocusY(), false);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	/**
	 * Animates to zoom around (x, y); 0 or 1 returns to the unzoomed view.
	 */
	public void smoothZoomTo(float zoom, float x, float y) {
		zoomTo(zoom, x, y, true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Single touches still reach the child; once a second finger is down, the gesture is taken
		// here for scaling.
		return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return true;
	}

	private void zoomTo(float zoom, float x, float y, boolean smooth) {
		View child = getChildAt(0);
		if (child == null) return;
		// Clamps to the range 1 to maxZoom. With maxZoom 2, a factor of 1.5 at zoom 1.6 asks for
		// 2.4 and gets 2; asking for 0 gives 1.
		this.zoom = Math.max(1f, Math.min(maxZoom, zoom));
		child.setPivotX(x);
		child.setPivotY(y);
		if (smooth) {
			child.animate().scaleX(this.zoom).scaleY(this.zoom).start();
		} else {
			child.setScaleX(this.zoom);
			child.setScaleY(this.zoom);
		}
	}
}
