/*
 * Tests for the prinovan.common helpers that need no login. CalendarUtil's year, month and day
 * lists are checked against today's year and leap years. DrawingView is checked for strokes drawn
 * by touch and for the size of its scaled signature bitmap. NetworkClass is checked for
 * downloading bytes from a local raw HTTP server into a file. The version lookup is checked
 * against the installed package.
 */
package prinovan.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import prinovan.AppTest;

public class CommonLibraryTest extends AppTest {

	@Test
	public void calendarUtilListsYearsMonthsAndDays() {
		int y = Calendar.getInstance().get(Calendar.YEAR);
		// The first offset is exclusive and the second inclusive: with y = 2024, (-3, 2) gives
		// 2022 through 2026, five entries.
		assertArrayEquals(new String[] {"" + (y - 2), "" + (y - 1), "" + y, "" + (y + 1), "" + (y + 2)}, CalendarUtil.getYyyyList(-3, 2));
		String[] mm = CalendarUtil.getMmList();
		assertEquals(12, mm.length);
		assertEquals("01", mm[0]);
		assertEquals("12", mm[11]);
		// February has 29 days in 2024, a leap year, and 28 in 2023.
		assertEquals(29, CalendarUtil.getDdList("2024", "02").length);
		assertEquals(28, CalendarUtil.getDdList("2023", "02").length);
		// Days are zero-padded to two digits, so index 8 is "09".
		assertEquals("09", CalendarUtil.getDdList("2023", "12")[8]);
		assertEquals("31", CalendarUtil.getDdList("2023", "12")[30]);
		assertEquals(String.valueOf(y), CalendarUtil.getToday("yyyy"));
		// Without a pattern, getToday gives eight digits that start with the year.
		assertTrue(CalendarUtil.getToday().matches(y + "\\d{4}"));
	}

	/**
	 * Each event is given time 0 and no meta state. The returned flag says whether the view
	 * consumed it.
	 */
	private static boolean touch(DrawingView v, int action, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Scans every pixel and stops at the first pure black one.
	 */
	private static boolean inked(Bitmap b) {
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == Color.BLACK) return true;
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawingViewDrawsStrokesAndScalesTheSignature() {
		DrawingView v = new DrawingView(Robolectric.setupActivity(Activity.class));
		v.layout(0, 0, 300, 110);
		assertFalse(inked(v.getImageBitmap()));
		assertTrue(touch(v, MotionEvent.ACTION_DOWN, 10, 10));
		assertTrue(touch(v, MotionEvent.ACTION_MOVE, 290, 100));
		// The view consumes down and move but not up.
		assertFalse(touch(v, MotionEvent.ACTION_UP, 290, 100));
		Bitmap b = v.getImageBitmap();
		// The 300 by 110 view is scaled to a width of 200, so the height is 110 * 200 / 300 =
		// 73.33, truncated to 73.
		assertEquals(200, b.getWidth());
		assertEquals(73, b.getHeight());
		assertTrue(inked(b));
		// Setting type to "D10" changes the scaled height to 55.
		v.type = "D10";
		assertEquals(55, v.getImageBitmap().getHeight());
		v.clear();
		assertFalse(inked(v.getImageBitmap()));
	}

	@Test
	public void downloadSavesAFileSentWithNoLength() throws Exception {
		byte[] apk = new byte[20000];
		// A fixed seed makes the 20000 bytes the same on every run.
		new Random(1).nextBytes(apk);
		HttpServer raw = rawServer(new ArrayList<>(), apk);
		File dir = Files.createTempDirectory("down").toFile();
		// A one-element array lets the callback lambda record the result, because a captured local
		// must be effectively final.
		String[] feed = {null};
		try {
			new NetworkClass(f -> feed[0] = f, dir.getPath(), "app.apk", null).execute(url(raw));
			// execute returns at once, so the test idles until the callback has delivered its
			// result.
			idleUntil(() -> feed[0] != null);
		} finally {
			// The server is stopped in finally, so it stops even if the wait fails.
			raw.stop(0);
		}
		assertEquals("ok", feed[0]);
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
	}

	@Test
	public void versionInfoIsTheInstalledPackages() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The test package reports version code 99, and the version name must match the
		// str_version resource.
		assertEquals(99, CommonVariables.linkUrl.getVersionInfo(a, VersionType.VersionCode));
		assertEquals(a.getString(prinovan.agencyManager.R.string.str_version), CommonVariables.linkUrl.getVersionInfo(a, VersionType.VersionName));
	}
}
