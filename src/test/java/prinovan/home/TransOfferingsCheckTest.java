/*
 * Tests TransOfferingsCheck, the confirmation form that loads an offering's details, draws the
 * form as a bitmap, collects a two-step signature on OfferingsCheckSign, and faxes the signed
 * image. openForm starts the form from a list row and waits for the bitmap. sign drives the sign
 * screen and hands its result back to the form. fax taps fax and builds the FaxResultDialog. Order
 * matters: signing must come before the fax tap, because the fax button shows only after a
 * signature. ink compares bitmaps so the tests can check where the signature landed on the form.
 */
package prinovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import agencyserver.AgencyServer;
import prinovan.AppTest;
import prinovan.agencyManager.R;
import prinovan.common.DrawingView;
import prinovan.others.FaxMain;
import prinovan.others.debug_console;

/**
 * Native graphics mode renders real pixels, which ink and the width checks depend on.
 */
@Config(qualifiers = "h4000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransOfferingsCheckTest extends AppTest {

	/** The row's check or re-check button, then the form screen it opens once its form is drawn. */
	private static ActivityController<TransOfferingsCheck> openForm(int status, String cd, int button) {
		OfferingsList list = OfferingsListTest.openList(status);
		OfferingsListTest.rows(list).get(cd).findViewById(button).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(cd, intent.getStringExtra("offerings_cd"));
		ActivityController<TransOfferingsCheck> form = Robolectric.buildActivity(TransOfferingsCheck.class, intent).setup();
		// Details load in the background and the image is set only once the form is drawn, so the
		// wait ends when image() stops returning null.
		idleUntil(() -> image(form.get()) != null);
		return form;
	}

	private static Bitmap image(TransOfferingsCheck form) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) form.findViewById(R.id.img_offerings_check)).getDrawable();
		// A null drawable maps to null rather than failing, which is what lets openForm poll on
		// it.
		return d == null ? null : d.getBitmap();
	}

	private static void draw(OfferingsCheckSign sign) {
		DrawingView canvas = sign.findViewById(R.id.drawingview_canvas);
		// One stroke from the top-left corner to the bottom-right corner, so the drawing covers
		// the canvas diagonally; the arguments are downTime, eventTime, action, x, y, metaState.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, canvas.getWidth(), canvas.getHeight(), 0));
	}

	/** Opens the sign screen from the form, checks its label, signs both steps and returns the result. */
	private static Intent sign(TransOfferingsCheck form, String label) {
		// Works whichever signing button the form currently shows.
		click(form, form.findViewById(R.id.imgbtn_sign).getVisibility() == View.VISIBLE ? R.id.imgbtn_sign : R.id.imgbtn_sign_again);
		Intent intent = shadowOf(form).getNextStartedActivity();
		OfferingsCheckSign sign = Robolectric.buildActivity(OfferingsCheckSign.class, intent).setup().get();
		assertTrue(text(sign, R.id.txt_title).contains(label));
		draw(sign);
		// Two draw-and-complete rounds: step 1 is the agreement check mark and step 2 is the
		// signature, as the titles in the first test show.
		click(sign, R.id.imgbtn_complete);
		draw(sign);
		click(sign, R.id.imgbtn_complete);
		// The sign screen's result code and intent are fed to the form as its activity result; the
		// sign intent is returned so callers can read its checkGbn.
		shadowOf(form).receiveResult(intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		return intent;
	}

	/** {left, top, bottom} of the pixels where b differs from a (a null: where b is not transparent). */
	private static List<Integer> ink(Bitmap a, Bitmap b) {
		// The sentinels stay put when no pixel differs, giving [MAX_VALUE, MAX_VALUE, -1]; bottom
		// is simply the last row with a difference because rows are scanned top-down.
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, bottom = -1;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				// With no base image, any pixel other than 0 (fully transparent) counts as ink; a
				// must be at least as large as b.
				if (a == null ? b.getPixel(x, y) != 0 : a.getPixel(x, y) != b.getPixel(x, y)) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					bottom = y;
				}
			}
		}
		return Arrays.asList(left, top, bottom);
	}

	/** Fax, then the result dialog it opens; the form screen comes back to the front. */
	private static FaxResultDialog fax(ActivityController<TransOfferingsCheck> form, String cd, int checkGbn) {
		click(form.get(), R.id.imgbtn_fax);
		Intent intent = nextStarted(form.get());
		// checkGbn tells which page is being faxed: 0 for a single-page form, 1 and 2 for the two
		// pages of a visit form.
		assertEquals(checkGbn, intent.getIntExtra("checkGbn", -1));
		FaxResultDialog dialog = Robolectric.buildActivity(FaxResultDialog.class, intent).setup().get();
		assertEquals("매물번호 " + cd, text(dialog, R.id.txt_dlg_fax_result_offerings_cd));
		form.pause().resume();
		return dialog;
	}

	@Test
	public void checkButtonFillsSignsAndFaxesTheForm() {
		login(ID, PW);
		ActivityController<TransOfferingsCheck> form = openForm(2, "1004", R.id.imgbtn_offerings_check);
		// Details are requested with exactly the agency code and the offering code.
		assertEquals("{agency_cd=10001, offerings_cd=1004}", AgencyServer.requests("OfferingsDetailData.neo").get(0).toString());
		Bitmap filled = image(form.get());
		// A 772-pixel-wide form is the single-page layout; the visit form below is 1350 wide.
		assertEquals(772, filled.getWidth());

		click(form.get(), R.id.imgbtn_sign);
		Intent intent = shadowOf(form.get()).getNextStartedActivity();
		ActivityController<OfferingsCheckSign> sign = Robolectric.buildActivity(OfferingsCheckSign.class, intent).setup();
		assertEquals("1. 의뢰인항목에 동의(v) 체크를 하십시오", text(sign.get(), R.id.txt_title));
		draw(sign.get());
		click(sign.get(), R.id.imgbtn_complete);
		assertEquals("2. 의뢰인 서명을 하십시오", text(sign.get(), R.id.txt_title));
		assertTrue(shown(sign.get(), R.id.txt_canvas_hint));
		// After step 1 the sign screen stays open and moves to the signature step with its hint
		// shown.
		assertFalse(sign.get().isFinishing());
		draw(sign.get());
		// A cancel tap between drawing and completing still ends the screen with result code 1.
		click(sign.get(), R.id.imgbtn_cancel);
		click(sign.get(), R.id.imgbtn_complete);
		assertEquals(1, shadowOf(sign.get()).getResultCode());
		shadowOf(form.get()).receiveResult(intent, 1, shadowOf(sign.get()).getResultIntent());

		assertTrue(shown(form.get(), R.id.imgbtn_fax));
		assertFalse(shown(form.get(), R.id.imgbtn_sign));
		List<Integer> box = ink(filled, image(form.get()));
		// The signature lands in a box starting near x 558–569 and y 730–739 and ending above row
		// 803, e.g. [560, 732, 790] passes.
		assertTrue(box.toString(), box.get(0) >= 558 && box.get(0) < 570 && box.get(1) >= 730 && box.get(1) < 740 && box.get(2) < 803);

		fax(form, "1004", 0);
		Map<String, String> sent = AgencyServer.requests("OfferingsCheckFaxRequest.neo").get(0);
		assertEquals("100001", sent.get("trans_seq"));
		// The size recorded for the uploaded image part must exceed 1000, so a real image was
		// sent.
		assertTrue(Integer.parseInt(sent.get("image_nm.size")) > 1000);
		// A single-page form closes after its one fax.
		assertTrue(form.get().isFinishing());

		FaxMain faxes = Robolectric.buildActivity(FaxMain.class).setup().get();
		TableLayout table = faxes.findViewById(R.id.tbl_fax_main_list);
		idleUntil(() -> table.getChildCount() > 1);
		TableRow first = (TableRow) table.getChildAt(1);
		assertEquals("1004", ((TextView) first.getChildAt(1)).getText().toString());
		// The new fax appears first in the fax list with the queued status.
		assertEquals("전송대기", ((TextView) first.getChildAt(3)).getText().toString());
	}

	@Test
	public void visitFormWithResidentsGetsASecondPageAfterTheFirstFax() throws Exception {
		// Marking the third offering as not empty gives it residents, which makes its form the
		// two-page visit form.
		AgencyServer.data().getJSONArray("agencies").getJSONObject(0).getJSONArray("OFFERINGS").getJSONObject(2).put("IS_EMPTY", "N");
		login(ID, PW);
		ActivityController<TransOfferingsCheck> form = openForm(2, "1003", R.id.imgbtn_offerings_check);
		Bitmap first = image(form.get());
		assertEquals(1350, first.getWidth());
		assertEquals(1, sign(form.get(), "의뢰인").getIntExtra("checkGbn", -1));

		FaxResultDialog dialog = fax(form, "1003", 1);
		assertTrue(shown(dialog, R.id.fax4) && shown(dialog, R.id.fax6));
		// After the first page is faxed the form stays open, resets to an unsigned state and
		// redraws its second page.
		assertFalse(form.get().isFinishing());
		assertTrue(shown(form.get(), R.id.imgbtn_sign));
		assertFalse(shown(form.get(), R.id.lin_layout_sign_again));
		assertFalse(image(form.get()).sameAs(first));

		assertEquals(2, sign(form.get(), "거주자").getIntExtra("checkGbn", -1));
		// Pointing the transaction at an unknown offering makes the server refuse the fax, which
		// must show the network toast and start nothing.
		JSONObject trans = AgencyServer.data().getJSONObject("TRANS").getJSONObject("100001").put("OFFERINGS_CD", "none");
		click(form.get(), R.id.imgbtn_fax);
		idleUntil(() -> "네트워크 상태를 확인 해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form.get()).getNextStartedActivity());
		trans.put("OFFERINGS_CD", "1003");
		fax(form, "1003", 2);
		assertTrue(form.get().isFinishing());
		// Three fax requests in all: page one, the refused attempt and page two.
		assertEquals(3, AgencyServer.requests("OfferingsCheckFaxRequest.neo").size());
	}

	@Test
	public void reCheckButtonOpensTheFormAndFaxErrorsStopIt() throws Exception {
		// A charge balance of 50 is enough to sign; 49 further down is not.
		JSONObject agency = AgencyServer.data().getJSONArray("agencies").getJSONObject(0).put("NAVER_CHARGE_PRC", "50");
		login(ID, PW);
		ActivityController<TransOfferingsCheck> form = openForm(3, "1006", R.id.imgbtn_offerings_re_check);
		sign(form.get(), "의뢰인");
		// Removing TRANS makes the fax request fail; the request is still recorded once.
		AgencyServer.data().remove("TRANS");
		click(form.get(), R.id.imgbtn_fax);
		idleUntil(() -> "네트워크 상태를 확인 해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form.get()).getNextStartedActivity());
		assertEquals(1, AgencyServer.requests("OfferingsCheckFaxRequest.neo").size());

		agency.put("NAVER_CHARGE_PRC", "49");
		TransOfferingsCheck poor = openForm(2, "1004", R.id.imgbtn_offerings_check).get();
		click(poor, R.id.imgbtn_sign);
		// With too small a balance, signing is blocked by NeedChargePrcDialog and no sign screen
		// starts.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NeedChargePrcDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(poor).getNextStartedActivity());

		OfferingsList list = OfferingsListTest.openList(2);
		OfferingsListTest.rows(list).get("1005").findViewById(R.id.imgbtn_offerings_check).performClick();
		// The offering is removed after the tap but before the form loads, so the detail read
		// fails and the form finishes with the network toast.
		agency.getJSONArray("OFFERINGS").remove(4);
		TransOfferingsCheck gone = Robolectric.buildActivity(TransOfferingsCheck.class, shadowOf(list).getNextStartedActivity()).setup().get();
		idleUntil(gone::isFinishing);
		assertEquals("네트워크 상태를 확인 해 주세요.", ShadowToast.getTextOfLatestToast());
		click(gone, R.id.imgbtn_sign); // no details read: the tap is ignored
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void signScreenWithoutATypeTakesTheCheckGbnLabel() {
		OfferingsCheckSign sign = Robolectric.buildActivity(OfferingsCheckSign.class, new Intent().putExtra("checkGbn", 2)).setup().get();
		// With no type extra, the step-1 title takes its label from checkGbn, and 2 gives the
		// resident label.
		assertEquals("1. 거주자항목에 동의(v) 체크를 하십시오", text(sign, R.id.txt_title));
	}

	@Test
	public void devMenuFormsReturnTheSignedImage() {
		ActivityController<debug_console> menu = Robolectric.buildActivity(debug_console.class).setup();
		int[] labels = {R.id.textView7, R.id.textView16, R.id.textView14};
		String[] titles = {"전자홍보확인서 등록", "전자홍보확인서 등록", "전자검증신청서 등록"};
		// Per entry: {image width, lowest ink left, lowest ink top, result code}; the ink box must
		// start within 10 pixels of those values.
		int[][] expected = {{772, 466, 737, 1}, {772, 460, 795, 1}, {750, 30, 984, 2}};
		for (int i = 0; i < 3; i++) {
			click(menu.get(), labels[i]);
			Intent intent = shadowOf(menu.get()).getNextStartedActivity();
			TransOfferingsCheck form = Robolectric.buildActivity(TransOfferingsCheck.class, intent).setup().get();
			assertEquals(titles[i], text(form, R.id.txt_title));
			assertEquals(expected[i][0], image(form).getWidth());

			// The two confirmation forms ask the client to sign, while the application form asks
			// for consent.
			sign(form, i < 2 ? "의뢰인" : "동의");
			// Forms opened from this menu hide fax and instead return the signed image as a base64
			// PNG when submit is tapped.
			assertFalse(shown(form, R.id.imgbtn_fax));
			click(form, R.id.imgbtn_submit);
			assertEquals(expected[i][3], shadowOf(form).getResultCode());
			byte[] png = Base64.decode(shadowOf(form).getResultIntent().getStringExtra("base64Image"), 0);
			Bitmap signed = BitmapFactory.decodeByteArray(png, 0, png.length);
			assertEquals(expected[i][0], signed.getWidth());
			List<Integer> box = ink(null, signed);
			assertTrue(box.toString(), box.get(0) >= expected[i][1] && box.get(0) < expected[i][1] + 10
					&& box.get(1) >= expected[i][2] && box.get(1) < expected[i][2] + 10);
		}
		menu.get().finish();
	}
}
