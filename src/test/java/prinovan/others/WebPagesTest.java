/*
 * Checks that the calculator, privacy and terms screens each load their fixed URL, opening all
 * three from one menu screen, and that the calculator's progress bar stays up until its first
 * WebView finishes.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;

public class WebPagesTest extends AppTest {

	private static String loaded(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void calculatorTabsPrivacyAndTermsLoadTheirPages() {
		MenuActivity menu = MenuActivityTest.menu(ID, PW);
		Calculator c = MenuActivityTest.open(menu, R.id.img_others_main_menu_04, Calculator.class);
		assertEquals(CommonVariables.linkUrl.CALCULATOR, loaded(c, R.id.wViewMobile));
		assertEquals(CommonVariables.linkUrl.CALCULATOR2, loaded(c, R.id.wViewMobile2));
		WebView first = c.findViewById(R.id.wViewMobile);
		assertTrue(shown(c, R.id.progressBar));
		// Robolectric's WebView only records the URL, so the test calls the client's
		// onPageFinished itself to end the load.
		shadowOf(first).getWebViewClient().onPageFinished(first, CommonVariables.linkUrl.CALCULATOR);
		assertFalse(shown(c, R.id.progressBar));

		PrivateMain p = MenuActivityTest.open(menu, R.id.img_others_main_menu_private, PrivateMain.class);
		assertEquals(CommonVariables.linkUrl.PRIVATEURL, loaded(p, R.id.wViewMobile));
		AgrementMain a = MenuActivityTest.open(menu, R.id.img_others_main_menu_agrement, AgrementMain.class);
		assertEquals(CommonVariables.linkUrl.AGREMENTURL, loaded(a, R.id.wViewMobile));
	}
}
