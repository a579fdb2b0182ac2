/*
 * Provides four shared, stateless touch listeners that give rounded buttons a pressed look by
 * swapping between a normal and a "_click" background resource. While a touch is down or moving,
 * the pressed resource is shown, and release or cancel restores the normal one. Each returns
 * false, so the touch is not consumed and the view's own click handling still runs. Because they
 * keep no state, one instance can serve any number of views.
 */
package prinovan.others;

import android.view.MotionEvent;
import android.view.View;

import prinovan.agencyManager.R;

public class PrinovanTouchListener {

	public static final View.OnTouchListener RoundButtonTop = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than UP or CANCEL, such as DOWN or MOVE, shows the pressed
			// background.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(R.layout.round_button_top);
			else
				v.setBackgroundResource(R.layout.round_button_top_click);
			return false;
		}
	};

	public static final View.OnTouchListener RoundButtonMiddle = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(R.layout.round_button_middle);
			else
				v.setBackgroundResource(R.layout.round_button_middle_click);
			return false;
		}
	};

	public static final View.OnTouchListener RoundButtonBottom = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(R.layout.round_button_bottom);
			else
				v.setBackgroundResource(R.layout.round_button_bottom_click);
			return false;
		}
	};

	public static final View.OnTouchListener RoundButtonGradation = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundResource(R.layout.round_button_gradation);
			else
				v.setBackgroundResource(R.layout.round_button_gradation_click);
			return false;
		}
	};
}
