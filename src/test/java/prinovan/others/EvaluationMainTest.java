/*
 * Tests EvaluationMain, the opinion form opened from the menu. It checks that the caller's name
 * and phone are filled in, that tel, name and content are required and checked in that order, and
 * that a send goes through CounselRequestWrite.neo with today's date. It also checks that a
 * refused send keeps the screen open.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.common.Preference;

public class EvaluationMainTest extends AppTest {

	private static EvaluationMain open(Intent intent) {
		EvaluationMain e = Robolectric.buildActivity(EvaluationMain.class, intent).setup().get();
		// The phone field is filled in the background, so a non-empty phone marks the form as
		// ready.
		idleUntil(() -> text(e, R.id.edt_tel).length() > 0);
		return e;
	}

	@Test
	public void opinionIsSentThroughCounselWrite() {
		login(ID, PW);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu, R.id.img_others_main_menu_tmp);
		// The menu's tmp tile opens this screen.
		EvaluationMain e = open(nextStarted(menu));
		assertEquals("김예시", text(e, R.id.edt_name));
		type(e, R.id.edt_gbn, "앱 기능");
		type(e, R.id.edt_opinion_desc, "알림이 늦게 옵니다.");
		click(e, R.id.imgbtn_complete);
		idleUntil(e::isFinishing);
		assertEquals("성공적으로 보냈습니다. 감사합니다.", ShadowToast.getTextOfLatestToast());

		Map<String, String> sent = AgencyServer.requests("CounselRequestWrite.neo").get(0);
		assertEquals("김예시", sent.get("req_nm"));
		// The phone number was never typed; it comes from the form's prefill.
		assertEquals("02-555-0101", sent.get("tel"));
		assertEquals("앱 기능", sent.get("request_gbn"));
		assertEquals("알림이 늦게 옵니다.", sent.get("request_desc"));
		// counsel_ymd is today's date as CalendarUtil formats it.
		assertEquals(CalendarUtil.getToday(), sent.get("counsel_ymd"));
	}

	@Test
	public void telNameAndContentAreRequired() {
		login(ID, PW);
		EvaluationMain e = open(new Intent());
		type(e, R.id.edt_tel, "");
		click(e, R.id.imgbtn_complete);
		// Validation stops at the first empty field, so each click below clears one field's error
		// and reveals the next.
		assertEquals("연락처를 입력하세요.", ShadowToast.getTextOfLatestToast());
		type(e, R.id.edt_tel, "010-9999-0000");
		type(e, R.id.edt_name, "");
		click(e, R.id.imgbtn_complete);
		assertEquals("이름을 입력하세요.", ShadowToast.getTextOfLatestToast());
		type(e, R.id.edt_name, "손님");
		click(e, R.id.imgbtn_complete);
		assertEquals("건의 및 문의내용을 입력하세요.", ShadowToast.getTextOfLatestToast());
		// No request is sent while any required field is empty.
		assertTrue(AgencyServer.requests("CounselRequestWrite.neo").isEmpty());

		// a refused send (the server knows no such agency) is told, not taken for success
		type(e, R.id.edt_opinion_desc, "문의");
		// An unknown agency code makes the server refuse the request.
		Preference.agencyCd = "none";
		click(e, R.id.imgbtn_complete);
		idleUntil(() -> "저장 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(e.isFinishing());
	}
}
