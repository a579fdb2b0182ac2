/*
 * Checks that PrinovanCookieManager writes the login cookies for its DOMAIN and clears them on
 * logout. It also checks that the shared touch listeners swap a view's background or image to its
 * pressed resource on touch down and back again on cancel or release.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import prinovan.AppTest;
import prinovan.agencyManager.R;

public class CookieAndTouchTest extends AppTest {

	@Test
	public void cookieManagerSetsAndEmptiesTheLoginCookies() {
		// The static manager field is cleared before the constructor runs, so each test starts
		// from it being null.
		PrinovanCookieManager.mCookiManager = null;
		PrinovanCookieManager m = new PrinovanCookieManager(Robolectric.setupActivity(Activity.class));
		m.setCookieForLogin(ID, "김예시", AGENCY_CD, "예시부동산", "A", "N", "N", "N", "help@realty.example");
		String c = CookieManager.getInstance().getCookie(PrinovanCookieManager.DOMAIN);
		assertTrue(c, c.contains("id__=" + ID) && c.contains("agency_cd__=" + AGENCY_CD));
		// The name is stored percent-encoded as UTF-8, so the raw Korean text does not appear in
		// the cookie string.
		assertTrue(c, c.contains("name__=%EA%B9%80%EC%98%88%EC%8B%9C"));
		m.setCookieForOut();
		c = CookieManager.getInstance().getCookie(PrinovanCookieManager.DOMAIN);
		// After logout neither the id nor the agency code appears anywhere in the cookie string.
		assertFalse(c, c.contains(ID) || c.contains(AGENCY_CD));
	}

	private static boolean touch(View v, View.OnTouchListener l, int action) {
		// The event goes straight to the listener, not through dispatch, so the return value is
		// the listener's own; it is placed at (1, 1).
		return l.onTouch(v, MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private static int resId(Drawable d) {
		// Identifies a drawable by the resource it was inflated from.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void touchListenersShowThePressedImageUntilReleased() {
		Activity a = Robolectric.setupActivity(Activity.class);
		View v = new View(a);
		View.OnTouchListener[] ls = {PrinovanTouchListener.RoundButtonTop, PrinovanTouchListener.RoundButtonMiddle,
				PrinovanTouchListener.RoundButtonBottom, PrinovanTouchListener.RoundButtonGradation};
		int[][] bg = {{R.layout.round_button_top, R.layout.round_button_top_click}, {R.layout.round_button_middle, R.layout.round_button_middle_click},
				{R.layout.round_button_bottom, R.layout.round_button_bottom_click}, {R.layout.round_button_gradation, R.layout.round_button_gradation_click}};
		for (int i = 0; i < ls.length; i++) {
			// Each listener returns false, leaving the event unconsumed so click handling still
			// runs.
			assertFalse(touch(v, ls[i], MotionEvent.ACTION_DOWN));
			assertEquals(bg[i][1], resId(v.getBackground()));
			// Cancel restores the normal background just as a release does.
			touch(v, ls[i], MotionEvent.ACTION_CANCEL);
			assertEquals(bg[i][0], resId(v.getBackground()));
		}
		ImageView back = new ImageView(a);
		assertFalse(touch(back, new BackBtnOnTouchListener(), MotionEvent.ACTION_DOWN));
		assertEquals(R.drawable.btn_back_click, resId(back.getDrawable()));
		// The back button listener is checked with a release rather than a cancel.
		touch(back, new BackBtnOnTouchListener(), MotionEvent.ACTION_UP);
		assertEquals(R.drawable.btn_back, resId(back.getDrawable()));
	}
}
