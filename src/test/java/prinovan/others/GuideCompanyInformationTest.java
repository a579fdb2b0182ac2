/*
 * Tests the company information screen reached from Manager. It checks that the web, mobile and
 * social links open the browser and that the bug row builds a mail intent. It also checks that
 * logo taps counted across separate opens of the screen switch the app to the test server and
 * unlock the test menu on HomeMain.
 */
package prinovan.others;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;
import prinovan.home.HomeMain;

public class GuideCompanyInformationTest extends AppTest {

	/**
	 * Opens a fresh screen each call, so any tap count that survives between calls must be kept
	 * outside the screen instance.
	 */
	private static GuideCompanyInformation tapLogo(Manager m, int taps) {
		GuideCompanyInformation g = MenuActivityTest.open(m, R.id.btnCompanyInformation, GuideCompanyInformation.class);
		for (int i = 0; i < taps; i++) click(g, R.id.bank_logo);
		return g;
	}

	@Test
	public void linksMailAndLogoTapsPastThirtyOpenTheTestMenu() {
		Manager m = MenuActivityTest.open(MenuActivityTest.menu(ID, PW), R.id.img_others_main_menu_06, Manager.class);
		GuideCompanyInformation g = tapLogo(m, 12);
		// Link views and their URL strings are parallel arrays.
		int[] links = {R.id.iViewWeb, R.id.iViewMobileWeb, R.id.rLayoutTwitter, R.id.rLayoutFacebook};
		int[] urls = {R.string.defPrinovan, R.string.defMobileWeb, R.string.defTwitterLink, R.string.defFacebookLink};
		for (int i = 0; i < links.length; i++) {
			click(g, links[i]);
			Intent web = nextStarted(g);
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals(g.getString(urls[i]), web.getDataString());
		}
		click(g, R.id.rLayoutBug);
		// The started intent carries the mail intent under EXTRA_INTENT, addressed to the support
		// mail string.
		Intent mail = nextStarted(g).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {g.getString(R.string.str_neo_mail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// 12 + 20 + 6 = 38 taps over three screens leave SRC_DIR on the normal path; the 39th tap
		// turns on developer mode.
		tapLogo(m, 20);
		g = tapLogo(m, 6);
		assertTrue(CommonVariables.linkUrl.SRC_DIR.endsWith("/novo-agency-android/"));
		click(g, R.id.bank_logo);
		assertEquals("개발자 모드가 활성화 되었습니다.", ShadowToast.getTextOfLatestToast());
		// Developer mode points SRC_DIR at the test directory, which every later request then
		// uses.
		assertTrue(CommonVariables.linkUrl.SRC_DIR.endsWith("/novo-agency-android-test/"));

		HomeMain home = Robolectric.buildActivity(HomeMain.class).setup().get();
		// HomeMain shows the test menu entry only in developer mode, and that entry opens
		// debug_console.
		assertEquals("<<테스트메뉴열기>>", text(home, R.id.textView5));
		click(home, R.id.textView5);
		assertEquals(debug_console.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
