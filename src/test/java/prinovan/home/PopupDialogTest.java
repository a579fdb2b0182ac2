/*
 * Checks the popup dialog that HomeMain shows after a login. It covers paging through the popups
 * with the arrow buttons and the dot indicator, and the "don't show today" tap that saves today's
 * date and stops a second fetch. It also covers how link taps inside the popup web view go either
 * to the Notice screen or to the browser. popups() opens home and waits for the dialog, and
 * assertShows checks the loaded URL, the title and which dot is lit.
 */
package prinovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.common.CommonVariables;
import prinovan.others.Notice;

public class PopupDialogTest extends AppTest {
	/**
	 * Position dots for three popups; assertShows expects only the dot at the shown index to use
	 * ic_point_on, and every other dot to use ic_point.
	 */
	private static final int[] DOTS = {R.id.img_position0, R.id.img_position1, R.id.img_position2};

	/** Logs in (HomeMain opens with first=true) and waits for the popups. */
	private static PopupDialog popups(Intent intent) {
		HomeMainTest.open(intent);
		// The dialog appears only after the popup list arrives, so the test idles until the latest
		// dialog is a PopupDialog.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
		return (PopupDialog) ShadowDialog.getLatestDialog();
	}

	private static void assertShows(PopupDialog d, int index, String id, String title) {
		// The web view URL is the popup page plus the popup id, e.g. id "7" loads POPUP_WEBVIEW +
		// "?id=7".
		assertEquals(CommonVariables.linkUrl.POPUP_WEBVIEW + "?id=" + id, shadowOf((WebView) d.findViewById(R.id.wViewPopup)).getLastLoadedUrl());
		assertEquals(title, ((TextView) d.findViewById(R.id.txt_title)).getText().toString());
		for (int i = 0; i < DOTS.length; i++) {
			ImageView dot = d.findViewById(DOTS[i]);
			assertEquals(i == index ? R.drawable.ic_point_on : R.drawable.ic_point, shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void firstLaunchPagesThePopupsAndDontShowTodayHidesThem() {
		Intent intent = login(ID, PW);
		PopupDialog d = popups(intent);
		assertShows(d, 0, "7", "5월 이벤트 안내");
		// A fourth dot exists in the layout and is hidden when there are only three popups.
		assertEquals(View.GONE, d.findViewById(R.id.img_position3).getVisibility());
		// Left from the first popup wraps to the last: index 0 goes to index 2 (id 9); the two
		// right taps below then go 2 to 0 to 1 (id 8).
		d.findViewById(R.id.imgbtn_left).performClick();
		assertShows(d, 2, "9", "홈페이지 안내");
		d.findViewById(R.id.imgbtn_right).performClick();
		d.findViewById(R.id.imgbtn_right).performClick();
		assertShows(d, 1, "8", "시스템 점검 공지");

		// This tap closes the dialog and stores today's yyyymmdd as an int under
		// INVISIBLE_POPUP_YMD.
		d.findViewById(R.id.line_layout_invisible).performClick();
		assertFalse(d.isShowing());
		assertEquals(Integer.parseInt(CalendarUtil.getToday()),
				RuntimeEnvironment.getApplication().getSharedPreferences("AGENCY_MANAGER", 0).getInt("INVISIBLE_POPUP_YMD", 0));
		HomeMainTest.open(intent);
		// After the second open the popup list has still been requested only once, so the stored
		// date suppresses the fetch for the rest of the day.
		assertEquals(1, AgencyServer.requests("PopupListData.neo").size());
	}

	@Test
	public void noticeLinkOpensNoticeAndOtherLinksTheBrowser() {
		PopupDialog d = popups(login(ID, PW));
		WebView web = d.findViewById(R.id.wViewPopup);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A NoticeDetail link is consumed (returns true) and opens Notice with its seq "12" and
		// page "1" instead of loading in the web view.
		assertTrue(client.shouldOverrideUrlLoading(web, CommonVariables.linkUrl.SRC_DIR + "view/membership/NoticeDetail.neo?seq=12"));
		Intent notice = nextStarted(d.getOwnerActivity());
		assertEquals(Notice.class.getName(), notice.getComponent().getClassName());
		assertEquals("12", notice.getStringExtra("notice_seq"));
		assertEquals("1", notice.getStringExtra("notice_page"));
		// Any other URL is handed to an ACTION_VIEW intent carrying the same address.
		client.shouldOverrideUrlLoading(web, "http://www.realty.example/");
		Intent browser = nextStarted(d.getOwnerActivity());
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.realty.example/", browser.getDataString());
	}
}
