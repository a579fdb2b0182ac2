package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.PrinovanLibrary.UserDefinitionView.GalleryManagerActivity;
import prinovan.agencyManager.R;
import prinovan.common.ImageViewer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileMainTest extends AppTest {

	private static ProfileMain open(String id, String pw) {
		ProfileMain p = MenuActivityTest.open(MenuActivityTest.menu(id, pw), R.id.img_others_main_menu_01, ProfileMain.class);
		idleUntil(() -> text(p, R.id.txt_profile_main_agency_nm).length() > 0);
		return p;
	}

	private static Bitmap photo(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_profile_main_premium_photo)).getDrawable()).getBitmap();
	}

	/**
	 * The photo's dialog must list 이미지 변경 as its second item; item 0 opens the viewer and item 1
	 * starts the change.
	 */
	private static void choose(ProfileMain p, int item) {
		click(p, R.id.img_profile_main_premium_photo);
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("이미지 변경", d.getItems()[1]);
		d.clickOnItem(item);
	}

	private static boolean hasPhoto(Activity a) {
		return ((ImageView) a.findViewById(R.id.img_profile_main_premium_photo)).getDrawable() != null;
	}

	@Test
	public void profileShowsTheAgencyAndUploadsAChangedPhoto() throws Exception {
		List<String> onMainThread = connectionsOnMainThread();
		ProfileMain p = open(ID, PW);
		assertEquals("02-555-0101 010-5555-0101", text(p, R.id.txt_profile_main_tel));
		assertEquals("http://www.realty.example/h/10001", text(p, R.id.txt_profile_main_agency_homepage));
		idleUntil(() -> hasPhoto(p));
		// Routes.seedFiles serves each seed premium photo as a 160 by 200 PNG, so a height of 200
		// shows the served image was decoded.
		assertEquals(200, photo(p).getHeight());
		assertEquals("POST https", AgencyServer.via("ProfileMemberInfo.neo").get(0));

		choose(p, 0);
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, nextStarted(p)).setup().get();
		viewer.findViewById(R.id.img_image_viewer_file).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(viewer.isFinishing());

		choose(p, 1);
		IntentForResult toGallery = shadowOf(p).getNextStartedActivityForResult();
		GalleryManagerActivity g = Robolectric.buildActivity(GalleryManagerActivity.class, toGallery.intent).setup().get();
		IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File png = File.createTempFile("pick", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// The picked file is a 40 by 30 PNG handed back as a file Uri in the result of the
		// GET_CONTENT pick.
		shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		click(g, R.id.turnBtn);
		click(g, R.id.applyBtn);
		assertTrue(g.isFinishing());
		// Robolectric does not carry the gallery's result back by itself, so the test passes its
		// code and intent to ProfileMain.
		shadowOf(p).receiveResult(toGallery.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());

		// After the turn the photo is 40 high and 30 wide, the 40 by 30 picture with its sides
		// swapped; a second ProfileMemberInfo request shows the profile was fetched again.
		idleUntil(() -> AgencyServer.requests("ProfileMemberInfo.neo").size() == 2 && photo(p).getHeight() == 40);
		assertEquals(30, photo(p).getWidth());
		assertEquals(png.getName(), AgencyServer.requests("ProfileImageWrite.neo").get(0).get("image_nm"));
		String path = AgencyServer.requests("ProfileWrite.neo").get(0).get("is_premium_photo");
		// Routes accepts ProfileWrite only for a path already uploaded under /premium/, and then
		// stores it as the agency's IS_PREMIUM_PHOTO.
		assertEquals(path, AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getString("IS_PREMIUM_PHOTO"));
		assertEquals(Collections.emptyList(), onMainThread);
	}

	@Test
	public void homepageWithoutSchemeOpensAsHttp() throws Exception {
		// Routes.view copies the agency's own HOME_PAGE over the one it builds from HOMEPAGE, so
		// this value reaches the profile.
		AgencyServer.data().getJSONArray("agencies").getJSONObject(0).put("HOME_PAGE", "www.realty.example/h/10001");
		ProfileMain p = open(ID, PW);
		click(p, R.id.txt_profile_main_agency_homepage);
		assertEquals("http://www.realty.example/h/10001", nextStarted(p).getDataString());
	}

	@Test
	public void emptyMainItemHomepageAndPhotoAreHidden() {
		// The agent02 login is expected to have these three fields empty, and each empty one stays
		// hidden.
		ProfileMain p = open("agent02", "pass5678");
		assertFalse(shown(p, R.id.txt_profile_main_agency_main_item));
		assertFalse(shown(p, R.id.txt_profile_main_agency_homepage));
		assertFalse(shown(p, R.id.img_profile_main_premium_photo));
	}
}
