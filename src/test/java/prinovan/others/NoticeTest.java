/*
 * Checks which page the Notice screen loads into its WebView for each way of opening it, and when
 * its progress bar goes away. The loaded helper builds Notice with the given intent, runs it
 * through setup, and reads the WebView's last loaded URL from Robolectric's shadow, so each test
 * compares only that URL.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;
import prinovan.home.HomeMain;
import prinovan.home.HomeMainTest;

public class NoticeTest extends AppTest {

	private static String loaded(Intent intent) {
		Activity notice = Robolectric.buildActivity(Notice.class, intent).setup().get();
		return shadowOf((WebView) notice.findViewById(R.id.wViewMobile)).getLastLoadedUrl();
	}

	@Test
	public void homeNoticeLineOpensItsNoticeAndTheMenuTileTheList() {
		HomeMain home = HomeMainTest.open(login(ID, PW).putExtra("first", false));
		click(home, R.id.rel_layout_notice);
		assertEquals(CommonVariables.linkUrl.PRINOVAN_NOTICE + "?NoticeSeq=12", loaded(nextStarted(home)));
		click(home, R.id.img_others_main_menu_05);
		assertEquals(CommonVariables.linkUrl.PRINOVAN_NOTICE, loaded(nextStarted(home)));
	}

	@Test
	public void progressBarHidesHalfASecondAfterThePageLoads() {
		Activity notice = Robolectric.buildActivity(Notice.class, new Intent().putExtra("notice_seq", "2")).setup().get();
		WebView web = notice.findViewById(R.id.wViewMobile);
		// Reporting 100 percent by hand stands in for a finished load, yet the bar must still show
		// right after it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(shown(notice, R.id.progressBar));
		// Robolectric's paused main looper runs the delayed hide only once its clock has moved 500
		// ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(shown(notice, R.id.progressBar));
	}

	@Test
	public void noticePagePositionBecomesAPageOfTen() {
		Intent intent = new Intent().putExtra("notice_seq", "2");
		// The reused intent gets notice_page replaced each time; position 11 must land on page 2
		// and position 10 on page 1, so pages hold ten.
		assertEquals(CommonVariables.linkUrl.PRINOVAN_NOTICE + "?NoticeSeq=2&page=2", loaded(intent.putExtra("notice_page", "11")));
		assertEquals(CommonVariables.linkUrl.PRINOVAN_NOTICE + "?NoticeSeq=2&page=1", loaded(intent.putExtra("notice_page", "10")));
	}
}
