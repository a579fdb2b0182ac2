/*
 * Builds a filled-in form image, has the user add signature marks through OfferingsCheckSign, and
 * then either returns the image to the caller or uploads it. The intent extra "type" picks the
 * path. "openECL" and "openEOFile" draw caller-supplied values onto a bundled form and return a
 * Base64 PNG through setResult. Any other value fetches the offering detail by POST, draws those
 * values, and picks the template by the first letter of the verification code. Each text field is
 * rendered by makeBitmapWithText and stamped by overlayMark, and each stamp yields a new bitmap
 * that replaces the field holding the form. The sign result arrives in onActivityResult and
 * setImageMerge stamps the marks; the fax button then runs CheckTypesTask, while checkGbn, sendFax
 * and onResume chain a second page after a successful first upload.
 */
package prinovan.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import prinovan.PrinovanLibrary.Library.HttpRequester;
import prinovan.PrinovanLibrary.Library.MyMsgException;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.common.CommonActivity;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.others.debug_console;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields that are read and written by the click listener, the
 * detail callback, the sign result and the upload task, so the order in which those run decides
 * what each one sees.
 */
public class TransOfferingsCheck extends CommonActivity {
    // 이미지 작업시, 그 작업에 따른 이미지의 형태 (상태) 저장
    Bitmap mBtmOfferingsCheck; // 기본 사본
    /**
     * Transparent layer the same size as the form, created only for the two open types;
     * setImageMerge stamps the marks on it and offeringsLayer shows it above the background.
     */
    Bitmap mBtmOfferingsLayer;
    /**
     * Name mark from the sign result; setImageMerge stamps it twice, side by side on one row.
     */
    Bitmap mBtmClientNm;
    /**
     * This and the next two bitmaps are read from the sign result only when isEmpty is not "Y".
     */
    Bitmap mBtmClientNm2;
    /**
     * Agreement mark from the sign result; setImageMerge skips it when it is null.
     */
    Bitmap mBtmAgreeCheck;
    Bitmap mBtmAgreeCheck2;
    Bitmap mBtmSign2;
    /**
     * Output of setImageMerge. The submit button returns it and transFax uploads it, so both need
     * a finished signing first.
     */
    Bitmap mBtmMergeImg;
    /**
     * Scratch bitmap for the current text field, overwritten before each overlayMark call.
     */
    Bitmap mBtmTempTxt;
    // 서버 저장값
    /**
     * 기본셋
     */
    String mTransSeq;
    /**
     * Taken from the offerings_cd extra. It stays null if the intent has no extras, and it is
     * posted with the detail request and passed to FaxResultDialog.
     */
    String mOfferingsCd = null;
    String mNaverUid;
    /**
     * Set from the detail response, or from an extra in debug mode. Its first character picks the
     * template and the merge positions.
     */
    String mVerificationGbn;
    String ownerName;
    /**
     * Starts empty and is set only from the openECL extras. An empty value picks the first openECL
     * template and, for a non-empty type outside the open types, the first merge branch.
     */
    String ownerTel = "";
    String ownerRel;
    String registrationNo;
    String address1;
    String address2;
    String tradeType;
    String price;
    /**
     * Set to "Y" by both open types and by the debug branch, otherwise copied from IS_EMPTY. A
     * value other than "Y" on an 'S' form enables the second page and the reading of the extra
     * sign bitmaps.
     */
    String isEmpty;
    ImageView offeringsLayer, offeringsBackground;
    LinearLayout mImgbtnSign, btnSubmit;
    LinearLayout mImgbtnSignAgain;
    LinearLayout mImgbtnFax;
    LinearLayout mLinLayoutSignAgain;
    String mOfferGbnNm;
    String mPrcStr;
    String mOwnerNm;
    String mOwnerRelaytion;
    String mAgencyNm;
    String mRepTel;
    String mVerificationYmd;
    String mAdress;
    String mNaverChargePrc;
    String agencyTel;
    String agencyName;
    boolean isComplex = false;
    /**
     * Overwritten in onCreate. It keeps "other" only when the intent has no extras, because both
     * lookups then throw and are caught.
     */
    String type = "other";
    /**
     * Page state for the 'S' form. 0 means no second page follows, 1 means the first of two pages
     * is in progress, and 2 means the second page is shown. It is passed to the sign screen and
     * FaxResultDialog and picks the merge positions.
     */
    int checkGbn = 0;
    private Preference mPreference;
    private CommonHeader mCommonHeader;
    /**
     * The preferences file is named "sms" plus the agency code, so each agency reads its own
     * AGENCY_NM and REP_TEL, with empty defaults.
     */
    SharedPreferences pref;
    /**
     * Set after a successful upload and checked in onResume, which then either draws the second
     * page or closes the activity.
     */
    boolean sendFax = false;
    /**
     * Shown through showDialog(0) when the charge value is below 50.
     */
    private NeedChargePrcDialog mCommonDialog;

    /**
     * Shared by the sign, sign-again, fax and submit buttons; it dispatches on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The type check must stay first. mNaverChargePrc is set only from the detail response
            // in the default flow, and the short-circuit keeps the two open types from parsing it.
            // In the default flow a tap before that response is ignored. Values below 50 show the
            // charge dialog instead of acting.
            if(!type.equals("openECL") && !type.equals("openEOFile") && mNaverChargePrc == null) return;
            // For example, "49" fails this test and shows the dialog, while "50" passes. A
            // non-numeric value makes parseInt throw.
            if(type.equals("openECL") || type.equals("openEOFile") || Integer.parseInt(mNaverChargePrc) >= 50) {
                switch (v.getId()) {
                    case R.id.imgbtn_fax:
                        // With debug_console.debugMenu set, the upload is skipped and the second
                        // page is drawn directly.
                        if (debug_console.debugMenu) {
                            checkGbn = 2;
                            setplace2();
                        } else {
                            // Uploads mBtmMergeImg in the background. The next step happens in
                            // onPostExecute and then in onResume.
                            new CheckTypesTask().execute();
                        }
                        break;

                    case R.id.imgbtn_submit:
                        // For the open types, mBtmMergeImg holds only the transparent layer with
                        // the stamped marks. PNG keeps its transparency, and the returned image
                        // carries no form text.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        mBtmMergeImg.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] byteArray = baos.toByteArray();
                        // Base64.DEFAULT inserts line breaks into the output, so the caller
                        // receives wrapped text.
                        String strBae64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("base64Image",strBae64Image);

                        // Result code 1 for openECL and 2 for openEOFile tells the caller which
                        // document came back.
                        if(type.equals("openECL")) {
                            setResult(1, returnIntent);
                        } else {
                            setResult(2, returnIntent);
                        }
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        break;

                    case R.id.imgbtn_sign:
                    case R.id.imgbtn_sign_again:
                        // Both sign buttons open the same screen with request code 1, which
                        // onActivityResult checks; it receives the verification code, page state
                        // and type.
                        Intent myIntent = new Intent(getBaseContext(), OfferingsCheckSign.class);
                        myIntent.putExtra("VerificationGbn", mVerificationGbn);
                        myIntent.putExtra("checkGbn", checkGbn);
                        myIntent.putExtra("type", type);

                        startActivityForResult(myIntent, 1);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;

                }
            }
            else{
                // Id 0 reaches onCreateDialog, which returns mCommonDialog.
                showDialog(0);
            }
        }
    };

    String mResult;
    // 미리 채움 값의 글자 크기 (위치 및 길이 조정용)
    int ownerNameSize = -1;
    int ownerRelaytionSize = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.trans_offerings_check);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Preference.agencyCd is read here, so the file name depends on the agency code at
        // creation time.
        pref = this.getSharedPreferences("sms" + Preference.agencyCd, Activity.MODE_PRIVATE);
        mPreference = new Preference(this);
        JsonParser json = new JsonParser();

        Bundle extras = getIntent().getExtras();
        // If getExtras() returns null, this lookup and the next one throw and are only logged,
        // which leaves mOfferingsCd null and type unchanged.
        try {
            mOfferingsCd = extras.getString("offerings_cd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            type = extras.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing type extra becomes empty, which takes the default branches in the title switch
        // and in setDisplayData.
        if(type==null) type = "";

        // openECL reads every field the first template draws. Setting isEmpty to "Y" keeps
        // onActivityResult from reading the second-page sign bitmaps.
        if(type.equals("openECL")) {
            address1 = extras.getString("address1");
            address2 = extras.getString("address2");
            tradeType = extras.getString("tradeType");
            price = extras.getString("price");
            ownerName = extras.getString("ownerName");
            ownerTel = extras.getString("ownerTel");
            ownerRel = extras.getString("ownerRel");
            registrationNo = extras.getString("registrationNo");
            isEmpty = "Y";
        } else if(type.equals("openEOFile")) {
            address1 = extras.getString("address1");
            address2 = extras.getString("address2");
            isEmpty = "Y";
        }

        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
        // The back button closes the screen without calling setResult, so the caller gets the
        // default canceled result with no data.
        mCommonHeader.setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any type other than the two open types gets the fax title.
        switch (type) {
            case "openECL":
                mCommonHeader.setTitle("전자홍보확인서 등록");
                break;

            case "openEOFile":
                mCommonHeader.setTitle("전자검증신청서 등록");
                break;

            default:
                mCommonHeader.setTitle("홍보확인서 팩스 보내기");
                break;
        }

        // Created once here and returned for every id by onCreateDialog.
        mCommonDialog = new NeedChargePrcDialog(this);

        offeringsBackground = (ImageView) findViewById(R.id.img_offerings_check);
        offeringsLayer = (ImageView) findViewById(R.id.img_offerings_layer);
        mImgbtnSign = (LinearLayout) findViewById(R.id.imgbtn_sign);
        mImgbtnSignAgain = (LinearLayout) findViewById(R.id.imgbtn_sign_again);
        mImgbtnFax = (LinearLayout) findViewById(R.id.imgbtn_fax);
        btnSubmit = (LinearLayout) findViewById(R.id.imgbtn_submit);
        mLinLayoutSignAgain = (LinearLayout) findViewById(R.id.lin_layout_sign_again);

        // All four buttons share mOnClickListener, so a new button needs its own case there.
        mImgbtnSign.setOnClickListener(mOnClickListener);
        mImgbtnSignAgain.setOnClickListener(mOnClickListener);
        mImgbtnFax.setOnClickListener(mOnClickListener);
        btnSubmit.setOnClickListener(mOnClickListener);

        // For the open types this draws the form right away. In the default flow the drawing
        // happens later, in the detail request callback.
        setDisplayData();

    }

    /**
     * Shows a spinner, runs transFax in the background and reacts to mResult on the main thread.
     * Each fax tap creates a new task with its own dialog.
     */
    private class CheckTypesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog asyncDialog = new ProgressDialog(TransOfferingsCheck.this);

        @Override
        protected void onPreExecute() {
            // 프로그레스 다이얼로그 시작부
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            asyncDialog.setMessage("처리중입니다.");

            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // transFax stores its outcome in mResult instead of returning it; onPostExecute reads
            // that field after this returns.
            transFax();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 프로그레스 다이얼로그 종료부
            asyncDialog.dismiss();
            // Only an exact "OK" counts as success. A null value means the upload or its JSON
            // failed.
            if (mResult != null && mResult.equals("OK")) {
                // Read by onResume when this activity comes back to the front after
                // FaxResultDialog.
                sendFax = true;
                Intent intent = new Intent(getApplicationContext(), FaxResultDialog.class);
                intent.putExtra("mOfferingsCd", mOfferingsCd);
                intent.putExtra("checkGbn", checkGbn);
                startActivity(intent);
            } else {
                // On failure the current page stays and sendFax is left unchanged, so another fax
                // tap retries the upload.
                Toast.makeText(TransOfferingsCheck.this, "네트워크 상태를 확인 해 주세요.", Toast.LENGTH_LONG).show();
                Log.e("fax result", String.valueOf(mResult));
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first, so sendFax gates the page switch.
        super.onResume();
        if (sendFax == true) {
            // Example: an 'S' form with isEmpty "N" starts at 1 and becomes 2 here, with sendFax
            // reset so later resumes do nothing. After the second upload, the next resume takes
            // the finish branch.
            if (checkGbn == 1) {
                checkGbn = 2;
                setplace2();
                sendFax = false;
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the sign screen with result code 1 are handled; any other code leaves
        // the form as it is.
        if (requestCode == 1) {
            if (resultCode == 1) {

                // data is used without a null check, so the sign screen must return an intent
                // whenever it uses result code 1.
                mBtmAgreeCheck = (Bitmap) data.getExtras().get("btm_agree_check");
                mBtmClientNm = (Bitmap) data.getExtras().get("btm_client_nm");
                // isEmpty must already be set: the open types set it in onCreate and the default
                // flow sets it in the detail callback.
                if(!isEmpty.equals("Y")) {
                    mBtmAgreeCheck2 = (Bitmap) data.getExtras().get("btm_agree_check2");
                    mBtmClientNm2 = (Bitmap) data.getExtras().get("btm_client_nm2");
                    mBtmSign2 = (Bitmap) data.getExtras().get("btm_sign2");
                }

                // setImageMerge starts from the unmarked base each time, so signing again replaces
                // the earlier marks instead of stacking them.
                setImageMerge();
                mImgbtnSign.setVisibility(View.GONE);
                mLinLayoutSignAgain.setVisibility(View.VISIBLE);

                // The open types finish by returning the image; the default flow finishes by
                // uploading it.
                if (type.equals("openECL") || type.equals("openEOFile")) {
                    mImgbtnFax.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    mImgbtnFax.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 서류 이미지에 표시할 값을 채워 화면에 표시
     */
    private void setDisplayData() {

        // The two open types draw at once from intent values. The default type fetches the data
        // first and draws in the callback.
        switch(type){
        case "openECL":
            // A name over 8 characters drops to size 10 to fit the 405 px box. For example, a
            // 9-character name is drawn at 10 and an 8-character one at 22.
            if(ownerName.length() > 8) {
                ownerNameSize = 10;
            } else {
                ownerNameSize = 22;
            }
            // An empty ownerTel picks the template without a phone row. A phone number picks the
            // second template, whose lower rows sit further down, such as the date at y 833
            // instead of 778.
            if(ownerTel.isEmpty()){
                mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.e_confirm_letter_v1_202301);
                mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 772, 1167, true);

                // Empty transparent layer the same size as the scaled form; setImageMerge later
                // stamps only the sign marks on it.
                mBtmOfferingsLayer = Bitmap.createBitmap(772,1167,Bitmap.Config.ARGB_8888);
                // Every field is stamped at fixed pixel positions of the 772 x 1167 form, so the
                // scaling step above must come before any stamping.
                mBtmTempTxt = makeBitmapWithText(registrationNo, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,150);

                // Width 1167 is wider than the form; overlayMark clips the part past the right
                // edge.
                mBtmTempTxt = makeBitmapWithText(address1, "NanumGothic.ttf", 22, 1167, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,197);
                mBtmTempTxt = makeBitmapWithText(address2, "NanumGothic.ttf", 22, 1167, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,244);

                mBtmTempTxt = makeBitmapWithText(tradeType, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,291);
                mBtmTempTxt = makeBitmapWithText(price, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,291);

                mBtmTempTxt = makeBitmapWithText(ownerName, "NanumGothic.ttf", ownerNameSize, 405, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,338);

                mBtmTempTxt = makeBitmapWithText(ownerRel, "NanumGothic.ttf", 22, 420, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,338);

                mBtmTempTxt = makeBitmapWithText(CalendarUtil.getToday("yy.MM.dd"), "NanumGothic.ttf", 14, 150, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,85,778);

                // Agency name and phone come from preferences, so they are drawn as empty strings
                // when nothing is stored.
                mBtmTempTxt = makeBitmapWithText(pref.getString("AGENCY_NM", ""), "NanumGothic.ttf", 22, 1000, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,175,934);
                mBtmTempTxt = makeBitmapWithText(pref.getString("REP_TEL", ""), "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,175,972);
            }else {
                mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.e_confirm_letter_v2_202301);
                mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 772, 1167, true);

                mBtmOfferingsLayer = Bitmap.createBitmap(772,1167,Bitmap.Config.ARGB_8888);
                mBtmTempTxt = makeBitmapWithText(registrationNo, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,150);

                // Height 320 only adds transparent rows. drawText draws one line at baseline 41,
                // so a long address does not wrap.
                mBtmTempTxt = makeBitmapWithText(address1, "NanumGothic.ttf", 22, 1167, 320);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,197);
                mBtmTempTxt = makeBitmapWithText(address2, "NanumGothic.ttf", 22, 1167, 320);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,244);

                mBtmTempTxt = makeBitmapWithText(tradeType, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,291);
                mBtmTempTxt = makeBitmapWithText(price, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,291);

                mBtmTempTxt = makeBitmapWithText(ownerName, "NanumGothic.ttf", ownerNameSize, 405, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,102,338);
                // The phone row pushes the relation row down to y 385 in this template.
                mBtmTempTxt = makeBitmapWithText(ownerTel, "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,340);

                mBtmTempTxt = makeBitmapWithText(ownerRel, "NanumGothic.ttf", 22, 420, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,491,385);

                mBtmTempTxt = makeBitmapWithText(CalendarUtil.getToday("yy.MM.dd"), "NanumGothic.ttf", 14, 150, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,85,833);

                mBtmTempTxt = makeBitmapWithText(pref.getString("AGENCY_NM", ""), "NanumGothic.ttf", 22, 1000, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,175,985);
                mBtmTempTxt = makeBitmapWithText(pref.getString("REP_TEL", ""), "NanumGothic.ttf", 22, 500, 50);
                mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,175,1022);
            }
            // The background shows the filled form, and the layer on top receives the marks.
            offeringsBackground.setImageBitmap(mBtmOfferingsCheck);
            offeringsLayer.setImageBitmap(mBtmOfferingsLayer);
            break;

        case "openEOFile":
            // openEOFile uses a 750 x 1160 form, so its positions differ from openECL.
            mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.offerings_check_bank_pic5_indiv_2021);
            mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 750, 1160, true);

            mBtmOfferingsLayer = Bitmap.createBitmap(750,1160,Bitmap.Config.ARGB_8888);
            mBtmTempTxt = makeBitmapWithText(address1, "NanumGothic.ttf", 22, 1167, 50);
            mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,115,362);
            mBtmTempTxt = makeBitmapWithText(address2, "NanumGothic.ttf", 22, 1167, 50);
            mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,115,405);

            mBtmTempTxt = makeBitmapWithText(pref.getString("AGENCY_NM", ""), "NanumGothic.ttf", 22, 1000, 50);
            mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,115,450);
            mBtmTempTxt = makeBitmapWithText(pref.getString("REP_TEL", ""), "NanumGothic.ttf", 22, 500, 50);
            mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt,115,497);

            offeringsBackground.setImageBitmap(mBtmOfferingsCheck);
            offeringsLayer.setImageBitmap(mBtmOfferingsLayer);
            break;

        default:
            // Posts agency_cd and offerings_cd to the detail endpoint. Everything below runs in
            // the callback, so the fields it sets, including the charge value, stay null until the
            // response arrives.
            new NetworkClass(this, new OnTaskFinished() {

                @Override
                public void onFeedRetrieved(String feeds) {

                    // With debug_console.debugMenu set, fixed values are assigned and feeds is
                    // ignored.
                    if (debug_console.debugMenu) {
                        mTransSeq = "202104231234";
                        mVerificationGbn = getIntent().getExtras().getString("verification_gbn");
                        mNaverUid = "2100000001";
                        mAdress = "경기도 가상시 예시로 100 3층 (예시동)";
                        address2 = mAdress.substring(mAdress.indexOf(" ")).trim();
                        address2 = address2.substring(address2.indexOf(" ")).trim();
                        address2 = address2.substring(address2.indexOf(" ")).trim();
                        address1 = mAdress.substring(0, mAdress.indexOf(address2)).trim();
                        mOfferGbnNm = "매매";
                        mPrcStr = "35,000 만원";
                        mOwnerNm = "홍길동";
                        mOwnerRelaytion = "본인";
                        mAgencyNm = "예시중개사무소";
                        mRepTel = "02-0000-0000";
                        mVerificationYmd = "20200101";
                        mNaverChargePrc = "1700";
                        isEmpty = "Y";
                    } else {
                        // A missing key or an unparsable response lands in the catch below, which
                        // closes the screen.
                        JSONObject json = JsonParser.toJson(feeds);
                        try {
                            mTransSeq = json.getString("TRANS_SEQ");
                            mVerificationGbn = json.getString("VERIFICATION_GBN");
                            mNaverUid = json.getString("NAVER_UID");
                            mAdress = json.getString("ADDRESS");
                            try {
                                // Drops the first three words to get address2 and keeps the text
                                // before it as address1. For example, "W1 W2 W3 W4 W5" gives
                                // address1 "W1 W2 W3" and address2 "W4 W5". With three words or
                                // fewer, a substring gets index -1 and throws, so the catch puts
                                // the whole address in address1.
                                address2 = mAdress.substring(mAdress.indexOf(" ")).trim();
                                address2 = address2.substring(address2.indexOf(" ")).trim();
                                address2 = address2.substring(address2.indexOf(" ")).trim();
                                address1 = mAdress.substring(0, mAdress.indexOf(address2)).trim();
                            } catch (Exception e) {
                                address1 = mAdress;
                                address2 = "";
                                e.printStackTrace();
                            }

                            mOfferGbnNm = json.getString("OFFER_GBN_NM");
                            mPrcStr = json.getString("PRC_STR");
                            mOwnerNm = json.getString("OWNER_NM");
                            mOwnerRelaytion = json.getString("OWNER_RELATION");
                            mAgencyNm = json.getString("AGENCY_NM");
                            mRepTel = json.getString("REP_TEL");
                            mVerificationYmd = json.getString("VERIFICATION_YMD");
                            mNaverChargePrc = json.getString("NAVER_CHARGE_PRC");
                            // IS_EMPTY decides whether an 'S' form gets a second page.
                            isEmpty = json.getString("IS_EMPTY");
                        } catch (Exception e) {
                            // After this exit no form is drawn and the charge value stays null, so
                            // the listener ignores button taps.
                            Toast.makeText(TransOfferingsCheck.this, "네트워크 상태를 확인 해 주세요.", Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                    }

                    // Only the first character is compared. A code not starting with 'S' uses the
                    // 772 x 1167 template, and an 'S' code uses the 1350 x 1904 one.
                    if (mVerificationGbn.charAt(0) != 'S') {
                        // The font shrinks with name length to fit the 405 px box: over 12
                        // characters gives 14, 10 to 12 gives 18, and fewer gives 23. A
                        // 10-character name gets 18.
                        if(mOwnerNm.length() > 12) {
                            ownerNameSize = 14;
                        } else if(mOwnerNm.length() > 9) {
                            ownerNameSize = 18;
                        } else {
                            ownerNameSize = 23;
                        }

                        // The relation uses a different cutoff: over 12 characters gives 14, 11 or
                        // 12 gives 18, and up to 10 gives 23.
                        if(mOwnerRelaytion.length() > 12) {
                            ownerRelaytionSize = 14;
                        } else if(mOwnerRelaytion.length() > 10) {
                            ownerRelaytionSize = 18;
                        } else {
                            ownerRelaytionSize = 23;
                        }

                        // 리소스는 화면 밀도에 따라 크기가 달라지므로 기준 크기로 맞춤
                        mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.e_confirm_letter_v1_202301);
                        if(mBtmOfferingsCheck.getWidth() != 772 || mBtmOfferingsCheck.getHeight() != 1167) {
                            mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 772, 1167, true);
                        }

                        String strLoationHome1;
                        String strLoationHome2;

                        try{
                            // An address of 15 or more characters is split after at most its third
                            // word into two lines. A shorter one stays on the first line and the
                            // second line is blank.
                            if (mAdress.length() >= 15) {
                                String[] strLocationSubString = getFindSpaceSubString(mAdress, 2);
                                strLoationHome1 = strLocationSubString[0];
                                strLoationHome2 = strLocationSubString[1];
                            } else {
                                strLoationHome1 = mAdress;
                                strLoationHome2 = "";
                            }
                        }catch (Exception e){
                            strLoationHome1 = mAdress;
                            strLoationHome2 = "";
                        }

                        // 미리 채움 값 입력
                        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 23, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 105, 150);
                        mBtmTempTxt = makeBitmapWithText(strLoationHome1, "NanumGothic.ttf", 23, 1060, 180);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 105, 198);
                        mBtmTempTxt = makeBitmapWithText(strLoationHome2, "NanumGothic.ttf", 23, 1060, 180);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 105, 246);
                        mBtmTempTxt = makeBitmapWithText(mOfferGbnNm, "NanumGothic.ttf", 23, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 105, 292);
                        mBtmTempTxt = makeBitmapWithText(mPrcStr, "NanumGothic.ttf", 23, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 491, 292);

                        mBtmTempTxt = makeBitmapWithText(mOwnerNm, "NanumGothic.ttf", ownerNameSize, 405, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 105, 340);
                        // 관계 값 입력부
                        mBtmTempTxt = makeBitmapWithText(mOwnerRelaytion, "NanumGothic.ttf", ownerRelaytionSize, 420, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 491, 340);
                        // 오늘 날짜를 yy.MM.dd 형식으로 입력
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.add(Calendar.MONTH, +6);
                        mBtmTempTxt = makeBitmapWithText(CalendarUtil.getToday("yy.MM.dd"), "NanumGothic.ttf", 14, 150, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 85, 778);
                        mBtmTempTxt = makeBitmapWithText(mAgencyNm, "NanumGothic.ttf", 23, 1000, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 175, 933);
                        mBtmTempTxt = makeBitmapWithText(mRepTel, "NanumGothic.ttf", 23, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 175, 970);
                        // The value stamped at the top is repeated beside the phone number in the
                        // lower block.
                        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 23, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 520, 970);

                        // The default flow sets no separate layer, so setImageMerge later stamps
                        // the marks straight onto this form.
                        offeringsBackground.setImageBitmap(mBtmOfferingsCheck);

                    } else {
                        // A non-"Y" IS_EMPTY marks this as the first of two pages. Otherwise
                        // checkGbn stays 0 and the screen closes after one upload.
                        if (!isEmpty.equals("Y")) checkGbn = 1;

                        // The larger form uses larger sizes: over 12 characters gives 24, 10 to 12
                        // gives 26, and fewer gives 32.
                        if(mOwnerNm.length() > 12) {
                            ownerNameSize = 24;
                        } else if(mOwnerNm.length() > 9) {
                            ownerNameSize = 26;
                        } else {
                            ownerNameSize = 32;
                        }

                        if(mOwnerRelaytion.length() > 12) {
                            ownerRelaytionSize = 24;
                        } else if(mOwnerRelaytion.length() > 10) {
                            ownerRelaytionSize = 26;
                        } else {
                            ownerRelaytionSize = 32;
                        }

                        mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.e_confirm_letter_visit1_202301);
                        if (mBtmOfferingsCheck.getWidth() != 1350 || mBtmOfferingsCheck.getHeight() != 1904) {
                            mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 1350, 1904, true);
                        }

                        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 46, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 348);
                        // This form uses the address1 and address2 split from the callback, not
                        // getFindSpaceSubString.
                        mBtmTempTxt = makeBitmapWithText(address1, "NanumGothic.ttf", 46, 1060, 180);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 422);
                        mBtmTempTxt = makeBitmapWithText(address2, "NanumGothic.ttf", 46, 1167, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 497);
                        mBtmTempTxt = makeBitmapWithText(mOfferGbnNm, "NanumGothic.ttf", 46, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 576);
                        mBtmTempTxt = makeBitmapWithText(mPrcStr, "NanumGothic.ttf", 46, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 835, 576);
                        mBtmTempTxt = makeBitmapWithText(mOwnerNm, "NanumGothic.ttf", ownerNameSize, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 658);

                        mBtmTempTxt = makeBitmapWithText(mOwnerRelaytion, "NanumGothic.ttf", ownerRelaytionSize, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 835, 658);
                        // The date is the only red text, drawn through the overload that takes a
                        // color.
                        mBtmTempTxt = makeBitmapWithText(CalendarUtil.getToday("yy.MM.dd"), "NanumGothic.ttf", 24, 150, 50, Color.RED);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 1190, 1457);

                        mBtmTempTxt = makeBitmapWithText(mAgencyNm, "NanumGothic.ttf", 46, 1000, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 280, 1630);
                        mBtmTempTxt = makeBitmapWithText(mRepTel, "NanumGothic.ttf", 46, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 280, 1700);
                        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 46, 500, 50);
                        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 920, 1700);

                        offeringsBackground.setImageBitmap(mBtmOfferingsCheck);
                    }
                }

            }, ResponseType.POST,
                    new ArrayList<NameValuePairClass>() {
                        {
                            // Double-brace initialization builds the list as an anonymous
                            // ArrayList subclass, which keeps a reference to this activity.
                            add(new NameValuePairClass("agency_cd", mPreference.agencyCd));
                            add(new NameValuePairClass("offerings_cd", mOfferingsCd));
                        }
                    }).execute(CommonVariables.linkUrl.OFFERINGS_DETAIL_DATA);
            break;
        }
    }


    /**
     * Splits an address into two parts, with up to intCutNumber + 1 words in the first. An address
     * without a space comes back whole, with an empty second part.
     */
    private String[] getFindSpaceSubString(String address, int intCutNumber) {
        if (!address.contains(" "))
            return new String[]{address, ""};

        return getFindSpaceSubString(address, address, "", intCutNumber, intCutNumber);
    }

    /**
     * The first step, where intNowNumber equals intCutNumber, puts the first word in strSplit1 and
     * the rest in strSplit2. Each later step moves one more word across while intNowNumber stays
     * at 0 or above. For example, with intCutNumber 2, "A B C D E" goes "A", "A B", "A B C" and
     * returns {"A B C", "D E"}.
     */
    private String[] getFindSpaceSubString(String address, String strSplit1, String strSplit2, int intCutNumber, int intNowNumber) {
        if (intNowNumber >= 0) {
            if (intCutNumber == intNowNumber) {
                // On the first step strSplit1 equals address, so both indexOf calls find the same
                // space.
                return getFindSpaceSubString(address
                        , address.substring(0, strSplit1.indexOf(" ")).trim()
                        , address.substring(address.indexOf(" ")).trim()
                        , intCutNumber
                        , intNowNumber - 1);
            } else {
                // A one-word remainder stays as the second part, so "A B C" returns {"A B", "C"}.
                if (!strSplit2.contains(" ")) {
                    return new String[]{strSplit1, strSplit2};
                }

                strSplit1 = strSplit1 + " " + strSplit2.substring(0, strSplit2.indexOf(" "));
                strSplit2 = strSplit2.substring(strSplit2.indexOf(" "));

                return getFindSpaceSubString(address
                        , strSplit1.trim()
                        , strSplit2.trim()
                        , intCutNumber
                        , intNowNumber - 1);
            }
        } else {
            // An intNowNumber below 0 means all intCutNumber moves are done.
            return new String[]{strSplit1, strSplit2};
        }
    }


    /**
     * Starts from an unmarked base each time and stamps the agree and name marks at positions that
     * depend on the template. A null mark is skipped, so a partial sign result still merges.
     */
    private void setImageMerge() {
        switch(type){
            case "openECL":
                // The marks go on the transparent layer, which leaves the filled background
                // untouched.
                mBtmMergeImg = mBtmOfferingsLayer;
                if(ownerTel.isEmpty()){
                    if (mBtmAgreeCheck != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 595, 737);
                    }

                    if (mBtmClientNm != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 466, 836);
                        // The same name mark is stamped twice, side by side on one row.
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 621, 836);
                    }
                    offeringsLayer.setImageBitmap(mBtmMergeImg);
                }else {
                    if (mBtmAgreeCheck != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 595, 795);
                    }

                    if (mBtmClientNm != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 460, 890);
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 618, 890);
                    }
                    offeringsLayer.setImageBitmap(mBtmMergeImg);
                }
                break;

            case "openEOFile":
                mBtmMergeImg = mBtmOfferingsLayer;
                if (mBtmAgreeCheck != null) {
                    mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 30, 984);
                }

                if (mBtmClientNm != null) {
                    mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 460, 1052);
                    mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 625, 1052);
                }
                offeringsLayer.setImageBitmap(mBtmMergeImg);
                break;

            default:
                // The default flow stamps directly onto the filled form, so an upload contains the
                // text and the marks together.
                mBtmMergeImg = mBtmOfferingsCheck;
                // Only a non-empty type other than the two open types reaches this branch, because
                // onCreate turns a missing type into empty and ownerTel is set only for openECL.
                if (!type.equals("") && ownerTel.isEmpty()) {
                    if (mBtmAgreeCheck != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 515, 815);
                    }

                    if (mBtmClientNm != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 320, 920);
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 480, 920);
                    }
                    offeringsLayer.setImageBitmap(mBtmMergeImg);
                } else if (mVerificationGbn.charAt(0) == 'S') {
                    // Page 2 of the 'S' form has its own positions, and the agree mark is stamped
                    // twice there.
                    if (checkGbn == 2) {
                        if (mBtmAgreeCheck != null) {
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 928, 675);
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 913, 1380);
                        }

                        if (mBtmClientNm != null) {
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 605, 1450);
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 995, 1450);
                        }
                        offeringsBackground.setImageBitmap(mBtmMergeImg);
                    } else {
                        // Page 1 of an 'S' form, or an 'S' form without a second page, uses these
                        // positions.
                        if (mBtmAgreeCheck != null) {
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 1040, 1340);
                        }

                        if (mBtmClientNm != null) {
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 540, 1462);
                            mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 860, 1462);
                        }
                    }
                    offeringsBackground.setImageBitmap(mBtmMergeImg);
                } else if(mVerificationGbn.charAt(0) == 'D'){
                    if (mBtmAgreeCheck != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmAgreeCheck, 558, 730);
                    }

                    if (mBtmClientNm != null) {
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 422, 822);
                        mBtmMergeImg = overlayMark(mBtmMergeImg, mBtmClientNm, 588, 822);
                    }
                    offeringsBackground.setImageBitmap(mBtmMergeImg);
                }
                break;
        }
    }

    /**
     * Switches to the second page: the sign button shows again, the sign-again row and submit are
     * hidden, and a 1350 x 1836 form is drawn. The page-1 marks are not carried over, because the
     * next sign result rebuilds mBtmMergeImg from this form.
     */
    private void setplace2() {
        mImgbtnSign.setVisibility(View.VISIBLE);
        mLinLayoutSignAgain.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);

        mBtmOfferingsCheck = BitmapFactory.decodeResource(getResources(), R.drawable.e_confirm_letter_visit2_202301);
        if (mBtmOfferingsCheck.getWidth() != 1350 || mBtmOfferingsCheck.getHeight() != 1836) {
            mBtmOfferingsCheck = Bitmap.createScaledBitmap(mBtmOfferingsCheck, 1350, 1836, true);
        }

        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 45, 500, 50);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 385);
        // Here the full address goes on one line at size 35, without the two-line split.
        mBtmTempTxt = makeBitmapWithText(mAdress, "NanumGothic.ttf", 35, 1060, 180);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 210, 455);
        mBtmTempTxt = makeBitmapWithText(mVerificationYmd, "NanumGothic.ttf", 38, 500, 50);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 235, 1470);
        mBtmTempTxt = makeBitmapWithText(mAgencyNm, "NanumGothic.ttf", 45, 1000, 50);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 315, 1580);
        mBtmTempTxt = makeBitmapWithText(mRepTel, "NanumGothic.ttf", 45, 500, 50);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 315, 1650);
        mBtmTempTxt = makeBitmapWithText(mNaverUid, "NanumGothic.ttf", 45, 500, 50);
        mBtmOfferingsCheck = overlayMark(mBtmOfferingsCheck, mBtmTempTxt, 925, 1650);

        offeringsBackground.setImageBitmap(mBtmOfferingsCheck);
    }

    // base 위에 mark를 (x, y) 위치에 겹친 새 비트맵을 반환
    private Bitmap overlayMark(Bitmap base, Bitmap mark, int x, int y) {
        // 원본과 같은 크기로 생성
        Bitmap bmOverlay =  Bitmap.createBitmap(base.getWidth(),base.getHeight(),base.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        // base is copied onto a new bitmap and never modified, so each field allocates a full-size
        // bitmap and callers must keep the return value. Marks outside base are clipped.
        canvas.drawBitmap(base, 0, 0, null);
        // The mark is drawn after base, so it sits on top and its transparent pixels let the form
        // show through.
        canvas.drawBitmap(mark, x, y, null);
        return bmOverlay;
    }

    /**
     * The baseline is fixed at y 41, so a height of 50
     * leaves 9 px for descenders, and text wider than the bitmap is clipped. strTitle must be
     * non-null. The font asset is loaded on every call.
     */
    public Bitmap makeBitmapWithText(String strTitle, String strAssetsFont, float dTextSize, int intWidth, int intHeight, int color) {
        // Starts fully transparent, so only the glyphs cover the form when the bitmap is stamped.
        Bitmap bmpTransparent = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
        // Typeface.create with BOLD applies bold styling on top of the loaded font.
        Typeface nanumSquare = Typeface.create(Typeface.createFromAsset(getAssets(), strAssetsFont), Typeface.BOLD);
        Canvas canvas = new Canvas(bmpTransparent);
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTextSize(dTextSize);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTypeface(nanumSquare);
        paint.getTextBounds(strTitle, 0, strTitle.length(), bounds);
        // Text starts at x 0 with no padding, so the stamp's x position is the left edge of the
        // text.
        canvas.drawText(strTitle, 0, 41, paint);
        return bmpTransparent;
    }

    /**
     * Used for every black field; only the red date calls the color overload.
     */
    public Bitmap makeBitmapWithText(String strTitle, String strAssetsFont, float dTextSize, int intWidth, int intHeight) {
        return makeBitmapWithText(strTitle, strAssetsFont, dTextSize, intWidth, intHeight, Color.BLACK);
    }

    private void transFax() {
        String strUrl = CommonVariables.linkUrl.OFFERINGS_CHECK_FAX_REQUEST;
        ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
        HttpRequester http = new HttpRequester();
        StringBuffer param = new StringBuffer();

        // Sends the merged form as a full-quality JPEG, without transparency, in the multipart
        // field "image_nm" with trans_seq from the detail response. This runs off the UI thread
        // and must not touch views. Each upload starts with no result, so either exception leaves it null.
        mResult = null;
        mBtmMergeImg.compress(Bitmap.CompressFormat.JPEG, 100, imgStream);
        byte[] byteArray = imgStream.toByteArray();
        try {
            // The form part is a single name=value pair, so trans_seq is the only value sent with
            // the file.
            param.append("trans_seq");
            param.append("=");
            param.append(mTransSeq);

            // A MyMsgException from this call is logged below and leaves mResult null.
            String retSrc = http.SendByteSequenceUseMutiPartForm(strUrl, param, byteArray, "image_nm", "temp_image.jpg");
            Log.e("param", param.toString());
            org.json.JSONObject json = new JSONObject(retSrc);

            // RESULT is copied as it is; onPostExecute treats only "OK" as success.
            mResult = json.getString("RESULT");

        } catch (JSONException e) {
            Log.e("JSONException ", e.getMessage());
        } catch (MyMsgException e) {
            Log.e("MyMsgException ", e.getMessage());
        }
    }

    /**
     * Reached through showDialog(0). Every id returns the same dialog instance.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return mCommonDialog;
            default:
                return mCommonDialog;
        }
    }
}
