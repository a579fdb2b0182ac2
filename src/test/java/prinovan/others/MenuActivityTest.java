/*
 * Tests navigation from the footer bar and the menu tiles, and holds the helpers other tests use
 * to reach screens. menu logs in and opens MenuActivity, open taps a view and builds the screen it
 * started, and opened returns the class name of the screen a tap started.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.counsel.CounselMain;
import prinovan.home.HomeMain;
import prinovan.sms.SmsMain;

public class MenuActivityTest extends AppTest {

	/** Logs in and opens the menu, as the footer's 더보기 does. */
	static MenuActivity menu(String id, String pw) {
		login(id, pw);
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/**
	 * Builds the screen from the exact intent the tap started, so extras pass through as the app
	 * sent them.
	 */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		return Robolectric.buildActivity(screen, nextStarted(from)).setup().get();
	}

	static String opened(Activity a, int id) {
		click(a, id);
		return nextStarted(a).getComponent().getClassName();
	}

	@Test
	public void footerAndMenuTilesOpenTheirScreens() {
		HomeMain home = Robolectric.buildActivity(HomeMain.class, login(ID, PW)).setup().get();
		click(home, R.id.imgbtn_footer_others);
		Intent toMenu = nextStarted(home);
		assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu).setup().get();
		assertEquals(HomeMain.class.getName(), opened(menu, R.id.imgbtn_footer_home));
		assertEquals(SmsMain.class.getName(), opened(menu, R.id.imgbtn_footer_sms));
		assertEquals(CounselMain.class.getName(), opened(menu, R.id.imgbtn_footer_counsel));
		click(menu, R.id.imgbtn_footer_alarm);
		Intent alarm = nextStarted(menu);
		assertEquals(Intent.ACTION_VIEW, alarm.getAction());
		// The alarm button opens the alert list page in the browser.
		assertTrue(alarm.getDataString().endsWith("/alert/AlertList.neo"));
		click(menu, R.id.imgbtn_footer_others);
		// The menu's own footer button starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Tiles and screens are parallel arrays; both menu tile 06 and the manager button open
		// Manager.
		int[] tiles = {R.id.img_others_main_menu_01, R.id.img_others_main_menu_02, R.id.img_others_main_menu_03,
				R.id.img_others_main_menu_04, R.id.img_others_main_menu_05, R.id.img_others_main_menu_06,
				R.id.img_others_main_menu_tmp, R.id.img_others_main_menu_private, R.id.img_others_main_menu_agrement,
				R.id.imgbtn_goManager};
		Class<?>[] screens = {ProfileMain.class, GoodsJoinInfoMain.class, FaxMain.class, Calculator.class, Notice.class,
				Manager.class, EvaluationMain.class, PrivateMain.class, AgrementMain.class, Manager.class};
		for (int i = 0; i < tiles.length; i++) assertEquals(screens[i].getName(), opened(menu, tiles[i]));
	}
}
