/*
 * Checks the shared library's helpers against AgencyServer and Robolectric's shadows: hashing and
 * passed-time text, whole-string pattern checks, toasts and message boxes, the HTTP requester in
 * each method, multipart uploads, and the address book writing into a contacts provider. Each test
 * starts from the base class's reset, so records such as AgencyServer.requests hold only what that
 * test sent. The multipart checks read request bodies byte for byte from a local raw server. The
 * address book test installs a provider that keeps every cursor it hands out, so closing can be
 * checked.
 */
package prinovan.PrinovanLibrary.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.format.DateFormat;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import devicestubs.ContactsStandIn;
import prinovan.AppTest;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;

public class LibraryTest extends AppTest {

	@Test
	public void dataConverterHashesAndTellsPassedTime() throws Exception {
		assertEquals("0cc175b9c0f1b6a831c399e269772661", DataConverter.ConvertToMD5("a"));
		assertEquals("c0c6e70680bf5a0abf36c4a5b1f3a1b2", DataConverter.ConvertToMD5("가"));
		long now = System.currentTimeMillis();
		// Five seconds back is under a minute and reads as just now, and 90 seconds reads as one
		// minute. Thirty days back falls back to the formatted date.
		assertEquals("방금 전", DataConverter.MakePassedTime(new Date(now - 5000)));
		assertEquals("1분 전", DataConverter.MakePassedTime(new Date(now - 90_000)));
		Date old = new Date(now - 30L * 24 * 3600 * 1000);
		assertEquals(DateFormat.format("M월 d일 aaa h:mm", old).toString(), DataConverter.MakePassedTime(old));
	}

	@Test
	public void stringPatternCheckerMatchesWholeStrings() {
		StringPatternChecker c = new StringPatternChecker();
		assertTrue(c.IsCellPhoneNumber("010-1234-5678"));
		// A cell number must carry its dashes; the same eleven digits without them fail.
		assertFalse(c.IsCellPhoneNumber("01012345678"));
		assertTrue(c.IsPhoneNumber("031-555-0202") && c.IsPhoneNumber("02-555-0101"));
		assertTrue(c.IsEmail("help@realty.example") && c.IsEmail("hong.gildong@mail.com"));
		assertFalse(c.IsEmail("help@realty"));
		// The extra numbers bound the length. agent01 has 7 letters and digits, inside 4 to 8,
		// while abc has 3, below the lower bound of 4. The space in "agent 01" is outside both
		// allowed classes.
		assertTrue(c.GetStringUsability(c.ENGLISH_CHARACTERS | c.NUMBER, "agent01", 4, 8));
		assertFalse(c.GetStringUsability(c.ENGLISH_CHARACTERS | c.NUMBER, "agent 01"));
		assertFalse(c.GetStringUsability(c.ENGLISH_CHARACTERS | c.NUMBER, "abc", 4));
		// An empty string fails even with every class allowed.
		assertFalse(c.GetStringUsability(c.ALL, ""));
		assertTrue(c.GetStringUsability(c.KOREAN_CHARACTERS, "홍길동"));
		assertFalse(c.GetStringUsability(c.KOREAN_CHARACTERS, "abc"));
		assertTrue(c.GetStringUsability(c.SPECIAL_CHARACTERS, "!@#"));
		assertFalse(c.GetStringUsability(c.SPECIAL_CHARACTERS, "가"));
	}

	@Test
	public void popupMessageToastsAndAsks() {
		Activity a = Robolectric.setupActivity(Activity.class);
		PopupMessage.ByToast(a, "저장되었습니다.");
		assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
		int[] clicked = {0};
		PopupMessage.ByMessageBox(a, "삭제할까요?", (d, which) -> clicked[0] = which);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("삭제할까요?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click reaches the listener through the main looper, so the looper is
		// drained before checking which button was seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
	}

	@Test
	public void httpRequesterPostsGetsAndUploads() throws Exception {
		HttpRequester h = new HttpRequester();
		String url = CommonVariables.linkUrl.AGENCY_PROFILE_INFO + "agency_cd=" + AGENCY_CD;
		// Every request method returns the same profile, and the server then records one POST and
		// one GET, both over https.
		for (HttpRequester.RequestMethod m : HttpRequester.RequestMethod.values())
			assertEquals("예시공인중개사사무소", JsonParser.toJson(h.GetResultString(url, m, 5000)).getString("AGENCY_NM"));
		assertEquals(Arrays.asList("POST https", "GET https"), AgencyServer.via("ProfileMemberInfo.neo"));

		byte[] img = {1, 2, 3, 4, 5};
		JSONObject r = new JSONObject(h.SendByteSequenceUseMutiPartForm(CommonVariables.linkUrl.AGENCY_PROFILE_IMAGE_UPLOAD,
				new StringBuffer("memo=메모&sig=YWI=&b=&c=3"), img, "image_nm", "우리가게.png"));
		assertEquals("OK", r.getString("RESULT"));
		Map<String, String> got = AgencyServer.requests("ProfileImageWrite.neo").get(0);
		assertEquals("메모", got.get("memo"));
		assertEquals("YWI=", got.get("sig"));
		assertNull(got.get("c"));
		assertEquals("우리가게.png", got.get("image_nm"));
		assertEquals("5", got.get("image_nm.size"));

		// each part opens with one delimiter, so no empty part: with fields and without
		List<byte[]> bodies = new ArrayList<>();
		// The raw server keeps each body as bytes, so the multipart delimiters can be checked
		// exactly, once with text fields and once without.
		HttpServer raw = rawServer(bodies, "{}".getBytes());
		try {
			h.SendByteSequenceUseMutiPartForm(url(raw), new StringBuffer("a=1"), img, "f", "f.png");
			h.SendByteSequenceUseMutiPartForm(url(raw), img, "f", "f.png");
		} finally {
			raw.stop(0);
		}
		for (byte[] b : bodies) {
			// ISO-8859-1 maps each byte to one char, so the binary image bytes can't break the
			// string search.
			String body = new String(b, StandardCharsets.ISO_8859_1);
			assertFalse(body, body.contains("--PrinovanComplexApp\r\n--PrinovanComplexApp"));
			assertTrue(body, body.startsWith("--PrinovanComplexApp\r\nContent-Disposition"));
		}

		try {
			// Nothing is expected to listen on loopback port 1, so the connect error must come out
			// as MyMsgException with the connect-failure message.
			h.GetResultString("http://127.0.0.1:1/x", HttpRequester.RequestMethod.GET, 5000);
			fail();
		} catch (MyMsgException e) {
			assertTrue(e.getMessage().startsWith("서버 접속에 실패"));
		}
	}

	/** The contacts stand-in, keeping each cursor it hands out. */
	public static class CursorKeepingContacts extends ContactsStandIn {
		/**
		 * Static, so the provider instance Robolectric builds and the test share one list; the
		 * test that uses it clears it first.
		 */
		static final List<Cursor> given = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			Cursor c = super.query(uri, projection, selection, args, sortOrder);
			given.add(c);
			return c;
		}
	}

	private static int count(ContentResolver r, String selection, String... args) {
		// Closes its own cursor, so the later counts leave none open.
		try (Cursor c = r.query(Data.CONTENT_URI, null, selection, args, null)) { return c.getCount(); }
	}

	@Test
	public void addressBookAddsAContactOnceANumber() {
		Robolectric.setupContentProvider(CursorKeepingContacts.class, ContactsContract.AUTHORITY);
		CursorKeepingContacts.given.clear();
		Activity a = Robolectric.setupActivity(Activity.class);
		ContentResolver r = a.getContentResolver();
		// A separate instance makes the VIP group first, so adding a contact with another group
		// name must create a second group beside it.
		new AddressBookMng(a).InsertGroup("VIP");
		AddressBookMng book = new AddressBookMng(a);
		book.AddAddress("홍길동", "010-1234-5678", "예시부동산", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "고객");
		// Same number as the first contact, so this call adds no row. Three calls leave two phone
		// rows, as counted below.
		book.AddAddress("홍길동2", "010-1234-5678", null, null, null);
		book.AddAddress("이몽룡", "010-9999-0000", null, null, "고객");
		assertFalse(CursorKeepingContacts.given.isEmpty());
		// Every cursor opened during the AddressBookMng calls must be closed by the time they
		// return.
		for (Cursor c : CursorKeepingContacts.given) assertTrue(c.isClosed());

		assertEquals(2, count(r, Data.MIMETYPE + "=?", Phone.CONTENT_ITEM_TYPE));
		assertEquals(1, count(r, Data.MIMETYPE + "=? AND " + Organization.COMPANY + "=?", Organization.CONTENT_ITEM_TYPE, "예시부동산"));
		assertEquals(1, count(r, Data.MIMETYPE + "=? AND " + Photo.PHOTO + " IS NOT NULL", Photo.CONTENT_ITEM_TYPE));
		try (Cursor g = r.query(ContactsContract.Groups.CONTENT_URI, null, null, null, ContactsContract.Groups._ID)) {
			// Sorted by _ID, the last row is the group made by AddAddress. Both contacts given
			// that group are members of it.
			assertEquals(2, g.getCount()); // VIP, then 고객
			g.moveToLast();
			assertEquals(2, count(r, Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?", GroupMembership.CONTENT_ITEM_TYPE, g.getString(0)));
		}
	}
}
