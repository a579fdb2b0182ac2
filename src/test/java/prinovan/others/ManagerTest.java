/*
 * Tests the Manager settings screen. It checks the logged-in id, the rows that open the guide
 * screens, and that logout clears auto-login and the id. It also checks that the callback switch
 * and its receive and send options are saved and read back by a new Manager instance.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prinovan.others.MenuActivityTest.opened;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.Login;

public class ManagerTest extends AppTest {

	@Test
	public void managerShowsTheIdOpensItsRowsAndLogsOut() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_id, ID);
		type(login, R.id.edt_pw, PW);
		((CheckBox) login.findViewById(R.id.ckb_is_auto_login)).setChecked(true);
		// Auto-login is ticked before logging in, so IS_AUTO_LOGIN is true before the logout row
		// is tested.
		click(login, R.id.imgbtn_login);
		nextStarted(login);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Manager m = MenuActivityTest.open(menu, R.id.img_others_main_menu_06, Manager.class);
		assertEquals(ID, text(m, R.id.tViewId));

		assertEquals(GuideDetail.class.getName(), opened(m, R.id.btnGuide));
		assertEquals(GuideCompanyInformation.class.getName(), opened(m, R.id.btnCompanyInformation));
		assertEquals(GuideVersion.class.getName(), opened(m, R.id.rLayoutAppVersion));

		SharedPreferences prefs = m.getSharedPreferences("AGENCY_MANAGER", 0);
		assertTrue(prefs.getBoolean("IS_AUTO_LOGIN", false));
		// The logout row opens Login, turns auto-login off and empties the shown id.
		assertEquals(Login.class.getName(), opened(m, R.id.rLayoutLogin));
		assertFalse(prefs.getBoolean("IS_AUTO_LOGIN", true));
		assertEquals("", text(m, R.id.tViewId));
	}

	/** switch, receive, send: 1 checked, 0 not; then e(nabled) or d(isabled) options. */
	private static String state(Activity m) {
		CompoundButton[] b = {m.findViewById(R.id.btnSetCallback), m.findViewById(R.id.check0), m.findViewById(R.id.check1)};
		String s = "";
		for (CompoundButton x : b) s += x.isChecked() ? "1" : "0";
		// "?" marks only one option enabled, a mixed state that matches none of the expected
		// strings; e.g. switch on, receive off, send on, both enabled gives "101e".
		return s + (b[1].isEnabled() && b[2].isEnabled() ? "e" : b[1].isEnabled() || b[2].isEnabled() ? "?" : "d");
	}

	private static Manager manager() {
		return Robolectric.buildActivity(Manager.class).setup().get();
	}

	@Test
	public void callbackSwitchAndOptionsAreSavedAndRestored() {
		Manager m = manager();
		// A fresh install starts with the switch and both options on.
		assertEquals("111e", state(m));
		click(m, R.id.check0);
		assertEquals("101e", state(m));
		// A new Manager shows the same state, so each change is saved as soon as it is made.
		assertEquals("101e", state(manager()));
		click(m, R.id.check1);
		// Turning off the last checked option also turns the switch off and disables both options.
		assertEquals("000d", state(m));
		m = manager();
		assertEquals("000d", state(m));
		click(m, R.id.btnSetCallback);
		// Turning the switch on checks both options again, and turning it off clears and disables
		// them, each with its own toast.
		assertEquals("ON 선택됨", ShadowToast.getTextOfLatestToast());
		assertEquals("111e", state(manager()));
		click(m, R.id.btnSetCallback);
		assertEquals("OFF 선택됨", ShadowToast.getTextOfLatestToast());
		assertEquals("000d", state(manager()));
	}
}
