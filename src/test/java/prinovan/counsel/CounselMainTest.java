/*
 * Tests for the counsel request form. CounselMain opens prefilled with the agency's name and
 * phone. Sending writes CounselRequestWrite.neo with the agency code, a yyyyMMdd date, the request
 * type and the description. It then starts CounselResultDialog and resets the form. An empty phone
 * or name is refused before any request, and a server refusal shows a toast. The date spinners
 * follow month lengths, including 29 February.
 */
package prinovan.counsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.home.HomeMain;
import prinovan.home.HomeMainTest;

public class CounselMainTest extends AppTest {

	/**
	 * The form is filled after a server reply, so the test waits until the phone field has text
	 * before it returns the screen.
	 */
	private static CounselMain open(Intent intent) {
		CounselMain c = Robolectric.buildActivity(CounselMain.class, intent).setup().get();
		idleUntil(() -> text(c, R.id.edt_counsel_main_tel).length() > 0);
		return c;
	}

	@Test
	public void requestIsStoredAndShownAndTheFormResets() throws Exception {
		// The form is reached from the home footer with the extra first set to false.
		HomeMain home = HomeMainTest.open(login(ID, PW).putExtra("first", false));
		click(home, R.id.imgbtn_footer_counsel);
		CounselMain c = open(nextStarted(home));
		assertEquals("김예시", text(c, R.id.edt_counsel_main_name));
		assertEquals("02-555-0101", text(c, R.id.edt_counsel_main_tel));

		type(c, R.id.edt_counsel_main_name, "손님");
		type(c, R.id.edt_counsel_main_tel, "010-9999-0000");
		// The third radio button is sent as request_gbn "3".
		click(c, R.id.rdb_counsel_main_gbn3);
		type(c, R.id.edt_counsel_main_desc, "전세 문의");
		click(c, R.id.imgbtn_counsel_main_request);
		Intent result = nextStarted(c);

		String today = CalendarUtil.getToday("yyyy.MM.dd");
		Map<String, String> stored = AgencyServer.requests("CounselRequestWrite.neo").get(0);
		assertEquals(AGENCY_CD, stored.get("agency_cd"));
		// The form sends the date without separators: "2024.05.03" becomes "20240503".
		assertEquals(today.replace(".", ""), stored.get("counsel_ymd"));
		assertEquals("3", stored.get("request_gbn"));
		assertEquals("전세 문의", stored.get("request_desc"));
		// The server stores the new request first in the agency's COUNSELS.
		assertEquals("손님", AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getJSONArray("COUNSELS").getJSONObject(0).getString("req_nm"));

		Activity dialog = Robolectric.buildActivity(CounselResultDialog.class, result).setup().get();
		assertEquals("손님", text(dialog, R.id.txt_dlg_counsel_result_name));
		assertEquals("010-9999-0000", text(dialog, R.id.txt_dlg_counsel_result_tel));
		// The result dialog shows the date with dots.
		assertEquals(today, text(dialog, R.id.txt_dlg_counsel_result_date));

		// After sending, the form goes back to its defaults: the agency's name and phone, an empty
		// description and the first type.
		assertEquals("김예시", text(c, R.id.edt_counsel_main_name));
		assertEquals("02-555-0101", text(c, R.id.edt_counsel_main_tel));
		assertEquals("", text(c, R.id.edt_counsel_main_desc));
		assertTrue(((RadioButton) c.findViewById(R.id.rdb_counsel_main_gbn1)).isChecked());
	}

	@Test
	public void emptyTelOrNameIsRefusedAndTheServersRefusalToasts() {
		login(ID, PW);
		CounselMain c = open(new Intent());
		type(c, R.id.edt_counsel_main_tel, "");
		click(c, R.id.imgbtn_counsel_main_request);
		assertEquals("연락처를 입력하세요.", ShadowToast.getTextOfLatestToast());
		type(c, R.id.edt_counsel_main_tel, "010-9999-0000");
		type(c, R.id.edt_counsel_main_name, "");
		click(c, R.id.imgbtn_counsel_main_request);
		assertEquals("이름을 입력하세요.", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt sent a request.
		assertTrue(AgencyServer.requests("CounselRequestWrite.neo").isEmpty());

		// A single-space name gets past the form's own check, the server refuses it, and no result
		// screen starts.
		type(c, R.id.edt_counsel_main_name, " ");
		click(c, R.id.imgbtn_counsel_main_request);
		idleUntil(() -> "저장 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void dateSpinnersFollowTheMonthLengthAndGiveTheDateSent() {
		login(ID, PW);
		CounselMain c = open(new Intent());
		Spinner year = c.findViewById(R.id.spn_counsel_main_date_yyyy), month = c.findViewById(R.id.spn_counsel_main_date_mm),
				day = c.findViewById(R.id.spn_counsel_date_dd);
		// leap is the first year from thisYear on that divides by 4: for 2025, 2028 - 0 = 2028,
		// and for 2024, 2027 - 3 = 2024. The index leap - thisYear relies on the year spinner
		// starting at the current year.
		int thisYear = Integer.parseInt(CalendarUtil.getToday("yyyy")), leap = thisYear + 3 - (thisYear + 3) % 4;
		year.setSelection(leap - thisYear);
		// Changing the year resets the month to "01", which has 31 days.
		idleUntil(() -> "01".equals(month.getSelectedItem()) && day.getCount() == 31);
		month.setSelection(1);
		idleUntil(() -> day.getCount() == 29);
		// Index 28 is day 29, so the sent date ends in "0229".
		day.setSelection(28);
		click(c, R.id.imgbtn_counsel_main_request);
		idleUntil(() -> AgencyServer.requests("CounselRequestWrite.neo").size() == 1);
		assertEquals(leap + "0229", AgencyServer.requests("CounselRequestWrite.neo").get(0).get("counsel_ymd"));
	}
}
