package prinovan.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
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

		HomeMain home = Robolectric.buildActivity(HomeMain.class, intent).setup().get();
		idleUntil(() -> text(home, R.id.txt_agency_nm).length() > 0);

		JSONArray offerings = AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getJSONArray("OFFERINGS");
		int[] counts = new int[7];
		for (int i = 0; i < offerings.length(); i++) counts[offerings.getJSONObject(i).getInt("STATUS_CD")]++;
		assertEquals("예시공인중개사사무소", text(home, R.id.txt_agency_nm));
		int[] ids = {R.id.txt_menu_01, R.id.txt_menu_02, R.id.txt_menu_03, R.id.txt_menu_04, R.id.txt_menu_05, R.id.txt_menu_06};
		for (int s = 1; s <= 6; s++) assertEquals("(" + counts[s] + ")", text(home, ids[s - 1]));
	}

	@Test
	public void wrongPasswordShowsTheMismatchToast() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_id, ID);
		type(login, R.id.edt_pw, "wrong");
		click(login, R.id.imgbtn_login);
		idleUntil(() -> "아이디와 패스워드가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// answered by the server at the first try, not a network failure
		assertEquals(1, AgencyServer.requests("NewLoginData.neo").size());
	}
}
