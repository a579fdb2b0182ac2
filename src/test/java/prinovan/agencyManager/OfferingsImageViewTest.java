/*
 * Drives the offering image screen from a list row: logs in, opens the status-1 list, taps
 * offering 1001's image button and starts the image screen with that intent. The first test checks
 * the title, the counter and three thumbnails, each fetched once. It checks that the main image
 * takes the first thumbnail's drawable and switches on a thumbnail tap, and that returning to the
 * list skips a reload. The second test points the first image at a missing file, destroys the
 * screen at once, then checks that the main looper runs dry.
 */
package prinovan.agencyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.home.OfferingsList;
import prinovan.home.OfferingsListTest;

/**
 * Gives the screen a height of 4000dp, so the list has room to lay out its rows.
 */
@Config(qualifiers = "h4000dp")
public class OfferingsImageViewTest extends AppTest {

	/** Taps offering 1001's image button and returns the intent it opens the image screen with. */
	private static Intent imageButton(OfferingsList list) {
		OfferingsListTest.rows(list).get("1001").findViewById(R.id.imgbtn_offerings_images).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void imageButtonShowsThumbnailsAndSwitchesTheMainImage() {
		login(ID, PW);
		ActivityController<OfferingsList> list = Robolectric.buildActivity(OfferingsList.class, new Intent().putExtra("status_cd", 1));
		Intent intent = imageButton(OfferingsListTest.openList(list));
		OfferingsImageView images = Robolectric.buildActivity(OfferingsImageView.class, intent).setup().get();

		assertEquals("매물번호 1001", text(images, R.id.title));
		assertEquals("1 / 3", text(images, R.id.count));
		LinearLayout thumbs = images.findViewById(R.id.imageList);
		assertEquals(3, thumbs.getChildCount());
		for (int i = 1; i <= 3; i++) {
			ImageView thumb = (ImageView) thumbs.getChildAt(i - 1).getTag();
			assertNotNull(thumb.getDrawable());
			assertEquals(View.VISIBLE, thumb.getVisibility());
			assertEquals(1, AgencyServer.requests("/offerings/1001/" + i + ".png").size());
		}
		ImageView main = images.findViewById(R.id.mainImage);
		// The main image is set only after its load completes, so the looper runs until it holds
		// the first thumbnail's drawable.
		idleUntil(() -> main.getDrawable() == ((ImageView) thumbs.getChildAt(0).getTag()).getDrawable());

		FrameLayout third = (FrameLayout) thumbs.getChildAt(2);
		third.performClick();
		assertEquals("3 / 3", text(images, R.id.count));
		assertSame(((ImageView) third.getTag()).getDrawable(), main.getDrawable());

		click(images, R.id.back);
		// After the image screen closes, the list restarts. The single OfferingsListData request
		// shows the restart did not reload.
		list.pause().stop().restart();
		assertEquals(1, AgencyServer.requests("OfferingsListData.neo").size());
	}

	@Test
	public void closingWhileTheFirstImageIsMissingStopsWaitingForIt() {
		login(ID, PW);
		Intent intent = imageButton(OfferingsListTest.openList(1));
		// Changed through the image screen's static offering before the screen is created, so its
		// first image load fails.
		OfferingsImageView.offerings.images.get(0).url = "http://image.realty.example/offerings/none.png";
		Robolectric.buildActivity(OfferingsImageView.class, intent).create().destroy();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs at most 100 queued tasks. The test passes only if the queue empties within them, so
		// nothing may keep posting work after the destroy.
		for (int i = 0; i < 100 && !main.isIdle(); i++) main.runOneTask();
		assertTrue(main.isIdle());
	}
}
