/*
 * Tests for OfferingsList, the per-status offering list. Home tiles open it with status_cd 1 to 6,
 * and an alarm row opens it narrowed to one offering. Each row shows panels and buttons chosen
 * from the offering's fields, and a status change moves the offering and reopens the list.
 * addOffering appends offerings to the fixture before login, and rows() reads the laid-out rows by
 * their displayed offering number.
 */
package prinovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.alarm.AlarmDetail;

/**
 * An 8000dp-tall screen lets every row be laid out as a ListView child at once, which rows()
 * depends on.
 */
@Config(qualifiers = "h8000dp")
public class OfferingsListTest extends AppTest {
	private static final int[] TILES = {R.id.layout_menu_01, R.id.layout_menu_02, R.id.layout_menu_03,
			R.id.layout_menu_04, R.id.layout_menu_05, R.id.layout_menu_06};

	/** Starts the list and waits until its rows are laid out (a row's image or SMS button may have left the skip flag set). */
	public static OfferingsList openList(ActivityController<OfferingsList> controller) {
		OfferingsList.noRefreshFlag = false;
		OfferingsList list = controller.setup().get();
		ListView lv = list.findViewById(R.id.lst_offerings);
		// The wait ends only when each adapter item has a child view.
		idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
		return list;
	}

	public static OfferingsList openList(Intent intent) {
		return openList(Robolectric.buildActivity(OfferingsList.class, intent));
	}

	public static OfferingsList openList(int status) {
		return openList(new Intent().putExtra("status_cd", status));
	}

	/** The list's rows by offering number, in screen order. */
	public static Map<String, View> rows(OfferingsList list) {
		ListView lv = list.findViewById(R.id.lst_offerings);
		Map<String, View> rows = new LinkedHashMap<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// The key is the offering number shown in the row, so two rows with the same number
			// would keep only the later one.
			rows.put(((TextView) lv.getChildAt(i).findViewById(R.id.txt_offerings_cd)).getText().toString(), lv.getChildAt(i));
		}
		return rows;
	}

	private static boolean shown(View row, int id) {
		// Only VISIBLE counts, so both INVISIBLE and GONE read as false.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void addOffering(String cd, String status, Object... kv) throws Exception {
		// Each offering starts as a D1 entry with status name "검증실패" and Naver number "24000" +
		// cd, so cd 9001 gives "240009001".
		JSONObject o = new JSONObject().put("OFFERINGS_CD", cd).put("STATUS_CD", status).put("NAVER_UID", "24000" + cd)
				.put("VERIFICATION_GBN", "D1").put("STATUS_GBN_NM", "검증실패");
		// kv holds key/value pairs that override the defaults, such as VERIFICATION_GBN "T1" for
		// 9008.
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getJSONArray("OFFERINGS").put(o);
	}

	@Test
	public void homeTilesOpenTheListOfTheirStatus() {
		HomeMain home = Robolectric.buildActivity(HomeMain.class, login(ID, PW)).setup().get();
		Intent checking = null;
		for (int s = 1; s <= 6; s++) {
			click(home, TILES[s - 1]);
			Intent intent = nextStarted(home);
			assertEquals(OfferingsList.class.getName(), intent.getComponent().getClassName());
			// Tile s starts the list with status_cd s.
			assertEquals(s, intent.getIntExtra("status_cd", 0));
			if (s == 2) checking = intent;
		}

		OfferingsList list = openList(checking);
		assertEquals("확인중", text(list, R.id.txt_title));
		assertTrue(shown(list, R.id.img_title_ic));
		assertEquals("[1003, 1004, 1005]", rows(list).keySet().toString());
		assertEquals("예시아파트 103동", ((TextView) rows(list).get("1003").findViewById(R.id.txt_title)).getText().toString());
		// A status list request sends only agency_cd and status_cd.
		assertEquals("{agency_cd=10001, status_cd=2}", AgencyServer.requests("OfferingsListData.neo").get(0).toString());
	}

	@Test
	public void alarmRowCheckButtonOpensThatOfferingAlone() {
		login(ID, PW);
		AlarmDetail alarms = Robolectric.buildActivity(AlarmDetail.class).setup().get();
		ListView lv = alarms.findViewById(R.id.lst_offerings);
		idleUntil(() -> lv.getAdapter().getCount() > 0);
		View row = lv.getAdapter().getView(0, null, lv);
		// Rows are built one by one until one shows the offerings check panel.
		for (int i = 1; !shown(row, R.id.layout_offerings_check); i++) row = lv.getAdapter().getView(i, null, lv);
		row.findViewById(R.id.img_offerings_check).performClick();
		Intent intent = shadowOf(alarms).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("status_cd", 0));

		OfferingsList list = openList(intent);
		assertEquals("[1003]", rows(list).keySet().toString());
		// The narrowed list adds offerings_cd to its request.
		assertEquals("1003", AgencyServer.requests("OfferingsListData.neo").get(0).get("offerings_cd"));
	}

	@Test
	public void statusChangeMovesTheOfferingAndReloads() {
		ActivityController<HomeMain> home = Robolectric.buildActivity(HomeMain.class, login(ID, PW)).setup();
		idleUntil(() -> text(home.get(), R.id.txt_menu_06).equals("(1)"));
		click(home.get(), R.id.layout_menu_06);
		OfferingsList list = openList(nextStarted(home.get()));
		View row = rows(list).get("1010");
		// The second radio option is sent as target_status 1, together with the report's
		// report_seq 501.
		row.findViewById(R.id.rdb_handle_02).performClick();
		row.findViewById(R.id.imgbtn_handle_sand).performClick();

		// After sending, the list finishes and starts itself again with the same status.
		Intent reopen = nextStarted(list);
		assertTrue(list.isFinishing());
		assertEquals("{agency_cd=10001, offerings_cd=1010, target_status=1, status_cd=6, report_seq=501}",
				AgencyServer.requests("OfferingsStatusHandle.neo").get(0).toString());
		assertEquals(6, reopen.getIntExtra("status_cd", 0));
		OfferingsList again = openList(reopen);
		assertTrue(rows(again).isEmpty());
		assertTrue(shown(again, R.id.rel_layout_nodata));

		// Restarting home reloads the counts: status 6 drops to 0 and status 1 rises to 3.
		home.pause().stop().restart();
		idleUntil(() -> text(home.get(), R.id.txt_menu_06).equals("(0)"));
		assertEquals("(3)", text(home.get(), R.id.txt_menu_01));
	}

	@Test
	public void checkButtonFollowsSendStateApiAndFiles() throws Exception {
		addOffering("9001", "2", "TR_SENDSTAT", "2", "TR_RSLTSTAT", "0", "LAST_API_ID", "IA103");
		addOffering("9002", "2", "TR_SENDSTAT", "1", "LAST_API_ID", "IA103");
		addOffering("9003", "2", "D_FILE_PATH", "/d/9003.jpg");
		addOffering("9004", "2", "TR_SENDSTAT", "1", "LAST_API_ID", "IA105");
		addOffering("9005", "2", "TR_SENDSTAT", "1", "LAST_API_ID", "IA105", "RE_FAX_COUNT2", 1);
		addOffering("9006", "2", "TR_SENDSTAT", "2", "TR_RSLTSTAT", "1", "LAST_API_ID", "IA105", "RE_FAX_COUNT2", 1);
		addOffering("9007", "2", "LAST_API_ID", "IA105", "AFTER105_FAX_COUNT2", 1);
		addOffering("9008", "2", "VERIFICATION_GBN", "T1");
		login(ID, PW);
		Map<String, View> rows = rows(openList(2));

		// This local String has the same name as the shown method, but Java still resolves
		// shown(...) calls to the method.
		String shown = "";
		for (Map.Entry<String, View> r : rows.entrySet()) {
			if (shown(r.getValue(), R.id.imgbtn_offerings_check)) shown += r.getKey() + " ";
			assertTrue(shown(r.getValue(), R.id.tbl_owner_info));
			assertFalse(shown(r.getValue(), R.id.imgbtn_offerings_sms));
		}
		// Of the added rows only 9004 and 9006 show the button, both with LAST_API_ID IA105. Rows
		// with IA103, only a file path, a T1 type, RE_FAX_COUNT2 with send state 1, or
		// AFTER105_FAX_COUNT2 do not.
		assertEquals("1003 1004 9004 9006 ", shown);
		assertEquals("확인중", ((TextView) rows.get("1004").findViewById(R.id.txt_status_gbn)).getText().toString());
		assertEquals("변학도", ((TextView) rows.get("1004").findViewById(R.id.txt_owner_nm)).getText().toString());
	}

	@Test
	public void reCheckButtonFollowsFailCauseAndSendCounts() throws Exception {
		String owner = "소유자 확인-불일치";
		addOffering("9101", "3", "FAIL_CAUSE", "현장확인 검수-지연", "VERIFICATION_GBN", "S1");
		addOffering("9102", "3", "FAIL_CAUSE", "기타");
		addOffering("9103", "3", "FAIL_CAUSE", owner, "NAVER_UID", "");
		addOffering("9104", "3", "FAIL_CAUSE", owner, "VERIFICATION_GBN", "M1");
		addOffering("9105", "3", "FAIL_CAUSE", owner, "VERIFICATION_GBN", "T1");
		addOffering("9106", "3", "FAIL_CAUSE", owner, "TR_SEND_COUNT2", 2, "TR_SENDSTAT", "2");
		addOffering("9107", "3", "FAIL_CAUSE", owner, "TR_SEND_COUNT2", 1, "TR_SENDSTAT", "2");
		addOffering("9108", "3", "FAIL_CAUSE", owner, "TR_SEND_COUNT2", 1, "TR_SENDSTAT", "0");
		login(ID, PW);
		Map<String, View> rows = rows(openList(3));

		String shown = "";
		for (Map.Entry<String, View> r : rows.entrySet()) {
			if (shown(r.getValue(), R.id.imgbtn_offerings_re_check)) shown += r.getKey() + " ";
			assertTrue(shown(r.getValue(), R.id.tbl_fail_info));
		}
		// Besides fixture row 1006, only 9101 (an S1 field-check cause) and 9107 (owner mismatch,
		// send count 1, send state 2) show it. Cause "기타", an empty Naver number, M1, T1, send
		// count 2 and send state 0 each hide it.
		assertEquals("1006 9101 9107 ", shown);
		assertEquals("현장확인 기한이 지났습니다.", ((TextView) rows.get("1007").findViewById(R.id.txt_fail_msg)).getText().toString());
		assertEquals("최종실패", ((TextView) rows.get("1007").findViewById(R.id.txt_progress_msg)).getText().toString());
	}

	@Test
	public void otherPanelsFollowTheStatus() throws Exception {
		login(ID, PW);
		Map<String, View> service = rows(openList(1));
		View photos = service.get("1001"), plain = service.get("1002");
		assertTrue(shown(photos, R.id.imgbtn_offerings_images) && shown(photos, R.id.imgbtn_offerings_sms));
		assertFalse(shown(plain, R.id.imgbtn_offerings_images) || shown(plain, R.id.line_layout_handle));
		// A row with no Naver number keeps the space of its number line but hides it.
		assertEquals(View.INVISIBLE, plain.findViewById(R.id.line_layout_naver_uid).getVisibility());
		assertEquals("로열층, 즉시입주", ((TextView) photos.findViewById(R.id.txt_service_hidden_memo)).getText().toString());

		View report = rows(openList(6)).get("1010");
		assertTrue(shown(report, R.id.line_layout_handle) && shown(report, R.id.tbl_report_info));
		assertEquals("가격 허위", ((TextView) report.findViewById(R.id.txt_report_gbn)).getText().toString());
		assertEquals("확인 요청 (허위 아님)", ((RadioButton) report.findViewById(R.id.rdb_handle_01)).getText().toString());

		// Status 4 rows offer the handle panel without the report panel or the SMS button.
		OfferingsList same = openList(4);
		View handle = rows(same).get("1008");
		assertTrue(shown(handle, R.id.line_layout_handle));
		assertFalse(shown(handle, R.id.tbl_report_info) || shown(handle, R.id.imgbtn_offerings_sms));
		handle.findViewById(R.id.imgbtn_handle_sand).performClick();
		nextStarted(same);
		// Sending with no option chosen asks for target_status 2.
		assertEquals("2", AgencyServer.requests("OfferingsStatusHandle.neo").get(0).get("target_status"));
	}
}
