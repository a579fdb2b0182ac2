/*
 * Tests that GuideVersion shows the newest version stored at login and offers the update button
 * only when that version is newer. It changes the server's version, relaunches Login to store it,
 * then checks that the update button opens the market link.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;
import prinovan.common.Login;

public class GuideVersionTest extends AppTest {

	@Test
	public void showsTheStoredNewestVersionAndUpdatesOnlyWhenNewer() throws Exception {
		Manager m = MenuActivityTest.open(MenuActivityTest.menu(ID, PW), R.id.img_others_main_menu_06, Manager.class);
		GuideVersion v = MenuActivityTest.open(m, R.id.rLayoutAppVersion, GuideVersion.class);
		// The stored 3.2.0 is not newer than the installed build, so no update is offered.
		assertEquals("3.2.0", text(v, R.id.tViewNewAppVersion));
		assertFalse(shown(v, R.id.btnUpdate));

		// The button appears below even though the name 2.1.0 reads lower than 3.2.0, so the
		// decision follows VERSION_CODE, not the name.
		AgencyServer.data().getJSONObject("version").put("VERSION_CODE", 100).put("VERSION_NAME", "2.1.0");
		Robolectric.buildActivity(Login.class).setup();
		// The alert shown by Login marks the moment the new version has been read and stored.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		v = MenuActivityTest.open(m, R.id.rLayoutAppVersion, GuideVersion.class);
		assertEquals("2.1.0", text(v, R.id.tViewNewAppVersion));
		assertTrue(shown(v, R.id.btnUpdate));
		click(v, R.id.btnUpdate);
		Intent market = nextStarted(v);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(CommonVariables.linkUrl.MARKET_LINK, market.getDataString());
	}
}
