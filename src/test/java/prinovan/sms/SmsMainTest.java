/*
 * Exercises SmsMain's message templates, saving and reset, sending by SMS or MMS, and filling the
 * number from a picked contact. Screens are checked only after the short URL is in the sms
 * preferences and shows in the message, since the templates end with it. Started intents and
 * picker results go through Robolectric's shadows rather than real activities.
 */
package prinovan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import devicestubs.ContactsStandIn;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.home.HomeMain;
import prinovan.home.OfferingsList;

public class SmsMainTest extends AppTest {
	private static final String TAIL = "주소 : 서울특별시 가상구 예시로 12 1층 101호\n홈페이지 : http://www.realty.example/h/10001\n\n"
			+ "오시는 길 : http://www.realty.example/s/10001",
			TAB1 = "[예시공인중개사사무소]\n안녕하세요. 예시부동산 김예시입니다.\n연락처 : 02-555-0101\n" + TAIL,
			LINK = "https://m.land.naver.com/article/info/2400001001";

	/** Logs in, waits for the short URL Login fetches, and returns HomeMain. */
	private static HomeMain home() {
		Intent intent = login(ID, PW).putExtra("first", false);
		idleUntil(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("sms" + AGENCY_CD, 0).getString("SHORT_URL", "").isEmpty());
		return Robolectric.buildActivity(HomeMain.class, intent).setup().get();
	}

	private static SmsMain open(Intent intent) {
		SmsMain sms = Robolectric.buildActivity(SmsMain.class, intent).setup().get();
		// Waiting for /s/ plus the agency code means the template has been filled with the short
		// URL, not only shown.
		idleUntil(() -> text(sms, R.id.edt_sms_main_sms).contains("/s/" + AGENCY_CD));
		return sms;
	}

	private static SmsMain fromFooter() {
		HomeMain home = home();
		click(home, R.id.imgbtn_footer_sms);
		return open(nextStarted(home));
	}

	@Test
	public void footerSmsFillsBothTemplatesWithTheAgencyAndShortUrl() {
		SmsMain sms = fromFooter();
		assertEquals(TAB1, text(sms, R.id.edt_sms_main_sms));
		click(sms, R.id.tab2);
		// From the footer there is no offering, so the second template's 매물 보기 line stays empty.
		assertEquals("[예시공인중개사사무소] 매물 안내\n매물 보기 : \n문의 : 김예시 02-555-0101\n" + TAIL, text(sms, R.id.edt_sms_main_sms));
	}

	@Test
	public void saveKeepsTheEditedTextAndResetRestoresTheTemplate() {
		SmsMain sms = fromFooter();
		type(sms, R.id.edt_sms_main_sms, "방문 감사합니다.");
		click(sms, R.id.modisms);
		SmsMain again = open(new Intent(sms, SmsMain.class));
		// The saved text comes back with TAIL's homepage and short-URL lines appended, but without
		// its address line.
		assertEquals("방문 감사합니다.\n" + TAIL.substring(TAIL.indexOf("홈페이지")), text(again, R.id.edt_sms_main_sms));

		click(again, R.id.reset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset asks first; the positive button confirms it, and the last check shows the restored
		// template was stored too, not only shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> TAB1.equals(text(again, R.id.edt_sms_main_sms)));
		assertEquals(TAB1, text(open(new Intent(sms, SmsMain.class)), R.id.edt_sms_main_sms));
	}

	@Test
	public void rowSmsButtonOpensItEmbeddedWithTheOfferingLink() {
		HomeMain home = home();
		click(home, R.id.layout_menu_01);
		OfferingsList list = Robolectric.buildActivity(OfferingsList.class, nextStarted(home)).setup().get();
		ListView rows = list.findViewById(R.id.lst_offerings);
		idleUntil(() -> rows.getAdapter() != null);
		// getView with no recycled view builds the first row, whose SMS button passes the
		// offering's link on to SmsMain.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgbtn_offerings_sms).performClick();
		Intent intent = nextStarted(list);
		assertEquals(LINK, intent.getStringExtra("url_offerings_link"));

		SmsMain sms = open(intent);
		assertEquals("[예시공인중개사사무소] 매물 안내\n매물 보기 : " + LINK + "\n문의 : 김예시 02-555-0101\n" + TAIL, text(sms, R.id.edt_sms_main_sms));
		// Opened from an offering, the screen hides the first tab, save, reset and the footer.
		for (int id : new int[] {R.id.tab1, R.id.modisms, R.id.reset, R.id.commonfooter}) assertFalse(shown(sms, id));

		type(sms, R.id.edt_sms_main_sms_phone, "010-1111-2222");
		click(sms, R.id.imgbtn_sms_main_send);
		assertEquals(text(sms, R.id.edt_sms_main_sms), shadowOf(sms).getNextStartedActivity().getStringExtra("sms_body"));
		// the link is stored as its token, so the next offering gets its own link
		String kept = sms.getSharedPreferences("sms" + AGENCY_CD, 0).getString("SMS_OFFERINGS_MSG", "");
		assertTrue(kept, kept.contains("매물 보기 : OFFERINGS_LINK_URL\n"));
	}

	@Test
	public void sendStartsSmstoWithTheNumbersOrTheMmsShareWithThePhoto() throws Exception {
		SmsMain sms = fromFooter();
		// Two numbers separated by a comma must come out as one smsto URI joined by a semicolon.
		type(sms, R.id.edt_sms_main_sms_phone, "010-1111-2222,010-3333-4444");
		click(sms, R.id.imgbtn_sms_main_send);
		Intent sent = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:010-1111-2222;010-3333-4444", sent.getDataString());
		assertEquals(TAB1, sent.getStringExtra("sms_body"));

		click(sms, R.id.searchimg);
		Intent pick = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// the picked document, as the device's documents provider would give it
		Uri photo = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aphoto.png");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registering the PNG bytes for that content Uri lets the app read the picked document
		// through its ContentResolver.
		shadowOf(sms.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(sms).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// The attach button's label turning to 첨부 삭제 marks the photo as attached.
		idleUntil(() -> text(sms, R.id.searchimg).equals("첨부 삭제"));
		assertTrue(shown(sms, R.id.vimg));

		click(sms, R.id.imgbtn_sms_main_send);
		Intent mms = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("image/png", mms.getType());
		assertEquals(TAB1, mms.getStringExtra("sms_body"));
		Uri stream = mms.getParcelableExtra(Intent.EXTRA_STREAM);
		// With a photo attached, send becomes an ACTION_SEND share of a copy written to
		// truncate.png in the files directory and handed over through the file provider.
		assertEquals("content://prinovan.agencyManager.fileprovider/files/truncate.png", stream.toString());
		assertTrue(new File(sms.getFilesDir(), "truncate.png").length() > 0);
	}

	@Test
	public void pickedContactFillsTheNumber() {
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, "홍길동");
		cr.insert(Data.CONTENT_URI, v);
		// StructuredName.DISPLAY_NAME and Phone.NUMBER are both the DATA1 column, so the reused
		// values now carry the number in place of the name, under the same RAW_CONTACT_ID.
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, "010-5555-7777");
		long phone = ContentUris.parseId(cr.insert(Data.CONTENT_URI, v));

		SmsMain sms = Robolectric.buildActivity(SmsMain.class).setup().get();
		click(sms, R.id.btn_contact);
		Intent pick = shadowOf(sms).getNextStartedActivity();
		assertEquals(Phone.CONTENT_URI, pick.getData());
		// The result is the phone row's Uri, from which SmsMain must read the number.
		shadowOf(sms).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, phone)));
		assertEquals("010-5555-7777", text(sms, R.id.edt_sms_main_sms_phone));
	}
}
