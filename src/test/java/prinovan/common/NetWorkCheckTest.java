/*
 * Tests for the offline redirect screen. When the network is down, FaxMain starts NetWorkCheck and
 * passes its own simple class name in activityNm. Each tap on the retry text starts NetWorkCheck
 * again while still offline. Once online, the tap starts the named screen and finishes the screens
 * behind it. A second test checks that the web pages are found again from their simple names.
 */
package prinovan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.others.AgrementMain;
import prinovan.others.FaxMain;
import prinovan.others.MenuActivity;
import prinovan.others.PrivateMain;

public class NetWorkCheckTest extends AppTest {

	/**
	 * Both Wi-Fi and mobile are set to the same state, so turning off leaves no connected network.
	 */
	private static void network(Context c, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State s = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState d = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(d, ConnectivityManager.TYPE_WIFI, 0, on, s));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(d, ConnectivityManager.TYPE_MOBILE, 0, on, s));
	}

	@Test
	public void offlineScreenReturnsToTheNamedScreenOnceOnline() {
		login(ID, PW);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu, R.id.img_others_main_menu_03);
		Intent toFax = nextStarted(menu);
		// The network goes down after the menu has built the FaxMain intent but before FaxMain is
		// created.
		network(menu, false);
		FaxMain fax = Robolectric.buildActivity(FaxMain.class, toFax).setup().get();
		Intent check = nextStarted(fax);
		assertEquals(NetWorkCheck.class.getName(), check.getComponent().getClassName());
		assertEquals("FaxMain", check.getStringExtra("activityNm"));

		NetWorkCheck offline = Robolectric.buildActivity(NetWorkCheck.class, check).setup().get();
		click(offline, R.id.network_check_textview);
		Intent again = nextStarted(offline);
		// While still offline, a retry starts a fresh NetWorkCheck that keeps the same target
		// name.
		assertEquals(NetWorkCheck.class.getName(), again.getComponent().getClassName());
		assertEquals("FaxMain", again.getStringExtra("activityNm"));

		network(menu, true);
		NetWorkCheck online = Robolectric.buildActivity(NetWorkCheck.class, again).setup().get();
		click(online, R.id.network_check_textview);
		assertEquals(FaxMain.class.getName(), nextStarted(online).getComponent().getClassName());
		// Reaching FaxMain finishes the stale FaxMain, the menu and the check screen.
		assertTrue(fax.isFinishing() && menu.isFinishing() && online.isFinishing());
	}

	@Test
	public void webPagesAreReturnedToByTheirNames() {
		for (Class<?> page : new Class<?>[] { PrivateMain.class, AgrementMain.class }) {
			// Only the simple class name is passed, so NetWorkCheck must map the bare name back to
			// the page class.
			Intent check = new Intent().putExtra("activityNm", page.getSimpleName());
			NetWorkCheck online = Robolectric.buildActivity(NetWorkCheck.class, check).setup().get();
			click(online, R.id.network_check_textview);
			assertEquals(page.getName(), nextStarted(online).getComponent().getClassName());
		}
	}
}
