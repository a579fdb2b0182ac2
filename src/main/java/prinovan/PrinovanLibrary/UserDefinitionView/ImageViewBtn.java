package prinovan.PrinovanLibrary.UserDefinitionView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView used as a button: after init it shows the normal image, and the pressed image
 * while a finger is on it.
 */
public class ImageViewBtn extends ImageView {

	public ImageViewBtn(Context context) {
		super(context);
	}

	public ImageViewBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init(final int normalResId, final int pressedResId) {
		setImageResource(normalResId);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						setImageResource(pressedResId);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						setImageResource(normalResId);
						break;
				}
				// Not consumed, so the click listener still fires.
				return false;
			}
		});
	}
}
