/*
 * Swaps a back-button ImageView between its pressed and normal images as touch events arrive.
 */
package prinovan.others;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import prinovan.agencyManager.R;

public class BackBtnOnTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			((ImageView)v).setImageResource(R.drawable.btn_back);
		} else {
			((ImageView)v).setImageResource(R.drawable.btn_back_click);
		}
		// Returning false leaves the event to the view's own touch and click handling.
		return false;
	}
}
