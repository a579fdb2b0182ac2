/*
 * Tests for the HomeMain dashboard. It shows the agency, phone, counts, money values and notice,
 * and reloads them all on refresh. A failed-login reply clears auto-login and returns to Login
 * with a toast. An unreadable reply is retried before a toast. Two back presses finish the
 * screens. Each test edits the shared fixture through agency() before the next request, and open
 * is reused by other test classes.
 */
package prinovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.Login;
import prinovan.others.MenuActivity;

public class HomeMainTest extends AppTest {

	public static HomeMain open(Intent intent) {
		HomeMain home = Robolectric.buildActivity(HomeMain.class, intent).setup().get();
		// HomeMain fills its fields after the reply, so open waits for the agency name.
		idleUntil(() -> text(home, R.id.txt_agency_nm).length() > 0);
		return home;
	}

	private static JSONObject agency() throws Exception {
		// Edits to this object change what the server answers on its next request.
		return AgencyServer.data().getJSONArray("agencies").getJSONObject(0);
	}

	/**
	 * Searches the view tree depth-first for a TextView whose text matches exactly, to find a
	 * message that has no known view id.
	 */
	private static boolean showsText(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (showsText(((ViewGroup) v).getChildAt(i), s)) return true;
		return false;
	}

	@Test
	public void dashboardShowsTheAgencyAndRefreshReloadsIt() throws Exception {
		Intent intent = login(ID, PW).putExtra("first", false);
		List<String> onMainThread = connectionsOnMainThread();
		HomeMain home = open(intent);
		// The list collected while the screen opens must stay empty: the test fails if any
		// connection was opened on the main thread.
		assertEquals(Collections.emptyList(), onMainThread);
		assertEquals("02-555-0101", text(home, R.id.txt_rep_tel));
		assertEquals("3", text(home, R.id.txt_focus_cnt));
		// Amounts use comma grouping: 17000 shows as "17,000" and 1234567 as "1,234,567".
		assertEquals("17,000", text(home, R.id.txt_charge_prc));
		assertEquals("2", text(home, R.id.txt_coupon_cnt));
		assertEquals("5월 시스템 점검 안내", text(home, R.id.txt_notice));

		// Moving offering index 1 to status 4 drops the status 1 count to 1 and raises the status
		// 4 count to 2, as checked after the refresh.
		agency().put("NAVER_CHARGE_PRC", "1234567").put("COUPON_CNT", "5").getJSONArray("OFFERINGS").getJSONObject(1).put("STATUS_CD", "4");
		click(home, R.id.imgbtn_refresh);
		idleUntil(() -> showsText(home.getWindow().getDecorView(), "새로고침 완료!"));
		assertEquals("1,234,567", text(home, R.id.txt_charge_prc));
		assertEquals("5", text(home, R.id.txt_coupon_cnt));
		assertEquals("(1)", text(home, R.id.txt_menu_01));
		assertEquals("(2)", text(home, R.id.txt_menu_04));
	}

	@Test
	public void loginFailReplyLogsOutAndOpensLogin() throws Exception {
		Intent intent = login(ID, PW).putExtra("first", false);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AGENCY_MANAGER", 0);
		// Auto-login is turned on first so the test can see that the failure clears it.
		prefs.edit().putBoolean("IS_AUTO_LOGIN", true).commit();
		// Changing the stored password makes the server reject the session's login.
		agency().put("PW", "changed");
		HomeMain home = Robolectric.buildActivity(HomeMain.class, intent).setup().get();
		assertEquals(Login.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals("세션이 유효하지 않습니다.\n다시 로그인 하십시오.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("IS_AUTO_LOGIN", true));
	}

	@Test
	public void unreadableReplyIsAskedAgainThreeTimesThenToasts() throws Exception {
		Intent intent = login(ID, PW).putExtra("first", false);
		agency().put("NAVER_CHARGE_PRC", "많음");
		Robolectric.buildActivity(HomeMain.class, intent).setup();
		idleUntil(() -> "데이터를 가져올 수 없습니다.\n잠시 후 다시 시도 하십시오.".equals(ShadowToast.getTextOfLatestToast()));
		// One first request plus three retries gives four requests before the toast.
		assertEquals(4, AgencyServer.requests("MainDisplayData.neo").size());
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesTheScreens() {
		Intent intent = login(ID, PW).putExtra("first", false);
		// MenuActivity is built first so the test can check that the second back press finishes it
		// as well.
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		HomeMain home = open(intent);
		// The first press only shows the toast, and the second one right after it finishes the
		// screens.
		home.onBackPressed();
		assertEquals("[뒤로] 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(menu.isFinishing());
	}
}
