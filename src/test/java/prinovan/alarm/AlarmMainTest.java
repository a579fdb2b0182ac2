/*
 * Robolectric tests drive the two alarm screens against the AgencyServer fixture, logging in first
 * so each screen runs as a known agency. AlarmMain loads the newest alarm into its fields. Tapping
 * that alarm saves its sequence as ALARM_SEQ in the AGENCY_MANAGER preferences, and a later
 * AlarmMain shows the read icon. AlarmDetail fills its list from AlarmData.neo page by page, and
 * its row buttons start either a Naver URL or OfferingsList. An agency with no alarms gets the
 * no-data layout on both screens.
 */
package prinovan.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.home.OfferingsList;

public class AlarmMainTest extends AppTest {

	@Test
	public void newestAlarmIsShownAndTappingItStoresItReadAndOpensTheHistory() {
		login(ID, PW);
		AlarmMain main = Robolectric.buildActivity(AlarmMain.class).setup().get();
		// The fields are filled only after the server reply arrives, so the test waits for a
		// non-empty message before it reads any field.
		idleUntil(() -> text(main, R.id.txt_naver_msg).length() > 0);
		assertEquals("네이버매물번호 : 2400001003", text(main, R.id.txt_naver_uid));
		assertEquals("아파트(매매) - 서울특별시 가상구 예시로 12 103동 704호", text(main, R.id.txt_naver_addr));
		assertEquals("홍보확인서 제출이 필요합니다.", text(main, R.id.txt_naver_msg));
		assertEquals("2024-05-03 09:30:00", text(main, R.id.txt_naver_time));
		click(main, R.id.tbl_naver);
		assertEquals(AlarmDetail.class.getName(), nextStarted(main).getComponent().getClassName());
		// The sequence of the newest alarm in the fixture, 112, is stored once the tap happens,
		// and the next AlarmMain compares against it.
		assertEquals(112, main.getSharedPreferences("AGENCY_MANAGER", 0).getInt("ALARM_SEQ", 0));

		AlarmMain again = Robolectric.buildActivity(AlarmMain.class).setup().get();
		ImageView read = again.findViewById(R.id.btn_alarm_main);
		// The icon is also set after the reply, so its drawable stays null until then.
		idleUntil(() -> read.getDrawable() != null);
		assertEquals(R.drawable.btn_alarm_main, shadowOf(read.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void historyListsPageOneThenOlderAlarmsAboveAndRowButtonsOpenTheOffering() {
		login(ID, PW);
		AlarmDetail detail = Robolectric.buildActivity(AlarmDetail.class).setup().get();
		ListView list = detail.findViewById(R.id.lst_offerings);
		// the list starts at its top row, so the second page follows the first while IS_MORE
		idleUntil(() -> list.getCount() == 12);
		// The two requests show that one screen fill reads both pages for the same agency_cd.
		assertEquals("[{agency_cd=10001, page=1}, {agency_cd=10001, page=2}]", AgencyServer.requests("AlarmData.neo").toString());
		// Position i holds sequence 101 + i, so the oldest alarm, 101, is on top and the newest,
		// 112, is last.
		for (int i = 0; i < 12; i++) assertEquals(String.valueOf(101 + i), ((AlarmListItem) list.getItemAtPosition(i)).mNaverHistorySeq);

		// Row 9, sequence 110, shows neither the Naver check panel nor the offerings check panel.
		View failed = list.getAdapter().getView(9, null, list);
		assertFalse(failed.findViewById(R.id.layout_naver_check).isShown() || failed.findViewById(R.id.layout_offerings_check).isShown());
		// Row 10, sequence 111, opens the mobile Naver article page for its Naver number.
		list.getAdapter().getView(10, null, list).findViewById(R.id.img_naver_check).performClick();
		assertEquals("https://m.land.naver.com/article/info/2400001001", nextStarted(detail).getDataString());
		// Row 11 starts OfferingsList narrowed to offering 1003 under status 2.
		list.getAdapter().getView(11, null, list).findViewById(R.id.img_offerings_check).performClick();
		Intent offerings = nextStarted(detail);
		assertEquals(OfferingsList.class.getName(), offerings.getComponent().getClassName());
		assertEquals(1003, offerings.getIntExtra("offerings_cd", 0));
		assertEquals(2, offerings.getIntExtra("status_cd", 0));
	}

	@Test
	public void agencyWithoutAlarmsShowsNoData() {
		// This second fixture agency has no alarms.
		login("agent02", "pass5678");
		AlarmMain main = Robolectric.buildActivity(AlarmMain.class).setup().get();
		idleUntil(() -> shown(main, R.id.lay_no_data));
		assertFalse(shown(main, R.id.tbl_naver));
		AlarmDetail detail = Robolectric.buildActivity(AlarmDetail.class).setup().get();
		// AlarmDetail hides its list when it has no alarms.
		idleUntil(() -> !shown(detail, R.id.lst_offerings));
	}
}
