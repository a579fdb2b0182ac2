/*
 * Tests for the Login activity against the AgencyServer fixture. A right password sets the id and
 * agency cookies and opens HomeMain with per-status counts. A wrong or blank entry toasts, and
 * blank entries send nothing. The server's version record decides between a forced and an optional
 * update dialog. The two checkboxes persist across Login instances: save-id prefills the id, and
 * auto-login logs in with no typing, after the optional dialog when one appears.
 */
package prinovan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.home.HomeMain;

public class LoginTest extends AppTest {

	@Test
	public void rightPasswordOpensHomeWithTheServersCounts() throws Exception {
		Intent intent = login(ID, PW);
		assertEquals(HomeMain.class.getName(), intent.getComponent().getClassName());
		String cookies = Preference.cookiManager.getCookie(CommonVariables.linkUrl.LOGIN_DOMAIN);
		// The cookie string is passed as the failure message so a mismatch shows what was set.
		assertTrue(cookies, cookies.contains("id__=" + ID) && cookies.contains("agency_cd__=" + AGENCY_CD));

		HomeMain home = Robolectric.buildActivity(HomeMain.class, intent).setup().get();
		idleUntil(() -> text(home, R.id.txt_agency_nm).length() > 0);

		// The expected counts come from the fixture itself: each offering of the first agency adds
		// one to counts[STATUS_CD], and index 0 is left unused.
		JSONArray offerings = AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getJSONArray("OFFERINGS");
		int[] counts = new int[7];
		for (int i = 0; i < offerings.length(); i++) counts[offerings.getJSONObject(i).getInt("STATUS_CD")]++;
		assertEquals("예시공인중개사사무소", text(home, R.id.txt_agency_nm));
		int[] ids = {R.id.txt_menu_01, R.id.txt_menu_02, R.id.txt_menu_03, R.id.txt_menu_04, R.id.txt_menu_05, R.id.txt_menu_06};
		// Status s maps to the label ids[s - 1], shown as "(n)".
		for (int s = 1; s <= 6; s++) assertEquals("(" + counts[s] + ")", text(home, ids[s - 1]));
	}

	@Test
	public void wrongPasswordShowsTheMismatchToast() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_id, ID);
		type(login, R.id.edt_pw, "wrong");
		click(login, R.id.imgbtn_login);
		// The toast comes after the server reply, so the test waits for it.
		idleUntil(() -> "아이디와 패스워드가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// answered by the server at the first try, not a network failure
		assertEquals(1, AgencyServer.requests("NewLoginData.neo").size());
	}

	/** Logs in through Login with the two boxes set as given. */
	private static void loginWith(boolean saveId, boolean autoLogin) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_id, ID);
		type(login, R.id.edt_pw, PW);
		((CheckBox) login.findViewById(R.id.ckb_is_save_id)).setChecked(saveId);
		((CheckBox) login.findViewById(R.id.ckb_is_auto_login)).setChecked(autoLogin);
		click(login, R.id.imgbtn_login);
		nextStarted(login);
	}

	/** Opens Login and waits for the update dialog. */
	private static Login withUpdateDialog() {
		// Clearing earlier dialogs stops a dialog from a previous Login from satisfying the wait.
		ShadowAlertDialog.reset();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return login;
	}

	@Test
	public void newerVersionShowsTheUpdateDialogWithoutLaterWhenForced() throws Exception {
		// Code 100 is above the installed 99, so the dialog appears, and its message shows current
		// version 3.2.0 against 3.3.0. The same JSONObject is kept so the flag can be flipped
		// later in this test.
		JSONObject version = AgencyServer.data().getJSONObject("version").put("VERSION_CODE", 100).put("VERSION_NAME", "3.3.0").put("FORCE_UPDATE", true);
		Login login = withUpdateDialog();
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("새로운 필수 업데이트가 있습니다", shadowOf(forced).getTitle());
		assertEquals("현재 버전 3.2.0, 최신 버전 3.3.0입니다. 업데이트 후 이용해 주세요.", shadowOf(forced).getMessage());
		// A forced update can't be dismissed: it is not cancelable and its negative button is
		// gone.
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting opens the market link and finishes Login.
		assertEquals(CommonVariables.linkUrl.MARKET_LINK, nextStarted(login).getDataString());
		assertTrue(login.isFinishing());

		// With the flag false, the next Login shows the optional dialog and its "later" button.
		version.put("FORCE_UPDATE", false);
		withUpdateDialog();
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("새로운 업데이트가 있습니다", shadowOf(later).getTitle());
		assertEquals("나중에", later.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void savedAutoLoginLogsInByItselfWhenUpToDateOrAfterLater() throws Exception {
		loginWith(false, true);
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		// The saved auto-login starts HomeMain as soon as the second Login is set up.
		assertEquals(HomeMain.class.getName(), nextStarted(again).getComponent().getClassName());
		// The second login request carries the saved password.
		assertEquals(PW, AgencyServer.requests("NewLoginData.neo").get(1).get("pw"));

		AgencyServer.data().getJSONObject("version").put("VERSION_CODE", 100);
		Login third = withUpdateDialog();
		// With a newer version available, auto-login waits for the dialog instead of starting
		// HomeMain.
		assertEquals(null, shadowOf(third).peekNextStartedActivity());
		// Choosing "later" lets the auto-login go on to HomeMain.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(HomeMain.class.getName(), nextStarted(third).getComponent().getClassName());
	}

	@Test
	public void emptyIdOrPasswordShowsItsToastAndSendsNothing() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.imgbtn_login);
		assertEquals("아이디를 입력하지 않으셨습니다.", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_id, ID);
		// A password made only of spaces counts as empty.
		type(login, R.id.edt_pw, "   ");
		click(login, R.id.imgbtn_login);
		assertEquals("패스워드를 입력하지 않으셨습니다.", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server.
		assertTrue(AgencyServer.requests("NewLoginData.neo").isEmpty());
	}

	@Test
	public void saveIdFillsTheIdNextTimeUntilUnchecked() {
		loginWith(true, false);
		Login next = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(ID, text(next, R.id.edt_id));
		// Only the id is saved, never the password.
		assertEquals("", text(next, R.id.edt_pw));
		assertTrue(((CheckBox) next.findViewById(R.id.ckb_is_save_id)).isChecked());

		// Logging in again with save-id unchecked clears the saved id.
		loginWith(false, false);
		assertEquals("", text(Robolectric.buildActivity(Login.class).setup().get(), R.id.edt_id));
	}
}
