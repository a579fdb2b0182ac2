/*
 * Composes a text message to one or more phone numbers from one of two templates: a general one
 * and an offerings one, chosen by two tabs. The message is then handed to the device's messaging
 * app. Each template is built in getData from three layers. A string resource gives the default,
 * the per-agency "sms"+agencyCd file holds the last sent text, and the MSGDATA or OFFMSGDATA file
 * holds text saved explicitly, which wins when non-empty. Placeholders are then filled from agency
 * data posted back by the server. An optional image is kept as base64 under "image_base64" in
 * Preference, so it survives between visits, and when it is present sending switches to an MMS
 * share.
 */
package prinovan.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.FinishAction;
import prinovan.common.GetImageSyncTask;
import prinovan.common.ImageUtil;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetWorkCheck;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.common.Util;
import prinovan.others.Manager;

import org.json.JSONObject;

/**
 * Handles clicks for the send button only; every other view gets its own anonymous listener in
 * onCreate.
 */
public class SmsMain extends CommonActivity implements View.OnClickListener {
    private Uri mImageCaptureUri;
    private ImageView vimg;
    private TextView searchimg;
    private TextView modisms;
    private SharedPreferences sp;

    /**
     * Request code for the image picker. The contact picker uses 0, and onActivityResult treats
     * any code other than this one as a contact pick.
     */
    private static final int PICK_FROM_ALBUM = 1;
    private CommonHeader mCommonHeader;

    /**
     * Copy of urlOfferingsLink taken in getData. Non-empty means the offerings tab is opened
     * first.
     */
    private String URLdata = "";

    EditText edtSms = null;
    EditText edtSmsPrmt = null;
    TextView imgBtnSend;
    ImageView imgBtnContact;
    TextView imgBtnContact2 = null;

    TextView imgBtnSendOfferingsPrmt = null;

    /**
     * General template after layering and placeholder replacement; the tab handlers and the
     * network callback both push it into edtSms.
     */
    String mStrSmsMsg;
    String mStrSmsOfferingsMsg;
    /**
     * Scratch value holding the per-agency stored text (or the resource default) before getData
     * decides whether saved MSGDATA/OFFMSGDATA text overrides it.
     */
    String savedStrSmsMsg = "";

    SharedPreferences pref;
    private Preference mPreference;

    /**
     * Set to "1" when getData appended the homepage or directions line, so that the next send
     * records ShortUrlAdd and those lines are not appended again on later loads.
     */
    String textAdd;

    String urlOfferingsLink = "";

    /**
     * 1 selects the general template and 2 the offerings one; it decides which text is shown,
     * saved, reset and stored after sending.
     */
    int tabPageFlag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        actList.add(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sms_main);

        // Keeps the soft keyboard closed when the screen opens, even though it holds edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Disables StrictMode detection for the main thread, so disk and network work done on it
        // is not flagged or penalised.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mPreference = new Preference(this);

        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
        mCommonHeader.goManager(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmsMain.this, Manager.class);
                startActivity(intent);
            }
        });

        // Without a network the check screen is started with this activity's name, but setup below
        // still runs.
        if(!isNetWork()) {
            Intent intent = new Intent(this,NetWorkCheck.class);
            intent.putExtra("activityNm", "SmsMain");
            startActivity(intent);
        }

        Util.initFooter(this, CommonFooter.SMS_BTN);

        // Per-agency file holding the last sent text for each template key and SHORT_URL; agencyCd
        // is read once here, so the file is fixed for this activity's life.
        pref = getSharedPreferences("sms"+ Preference.agencyCd, MODE_PRIVATE);

        vimg = (ImageView) findViewById(R.id.vimg);
        searchimg = (TextView) findViewById(R.id.searchimg);
        modisms = (TextView) findViewById(R.id.modisms);

        edtSms = (EditText) findViewById(R.id.edt_sms_main_sms);
        edtSmsPrmt = (EditText) findViewById(R.id.edt_sms_main_sms_phone);
        imgBtnSend = (TextView)findViewById(R.id.imgbtn_sms_main_send);
        imgBtnContact = (ImageView)findViewById(R.id.btn_contact);

        imgBtnSend.setOnClickListener(this);

        // Opens the phone-number picker with request code 0; the chosen number lands in the
        // recipient field via onActivityResult.
        imgBtnContact.setOnClickListener(new View.OnClickListener() {// 연락처 조회 버튼
            @Override
            public void onClick(View arg0) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
                contactPickerIntent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 0);
            }
        });

        // Also triggered by performClick in getData to select the starting tab; the network
        // callback later overwrites edtSms again with the filled-in text.
        findViewById(R.id.tab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPageFlag = 1;

                edtSms.setText(mStrSmsMsg);

                findViewById(R.id.tab1).setBackgroundResource(R.drawable.corner_tab_red);
                findViewById(R.id.tab2).setBackgroundResource(R.drawable.corner_tab_gray);

            }
        });

        findViewById(R.id.tab2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPageFlag = 2;

                edtSms.setText(mStrSmsOfferingsMsg);

                findViewById(R.id.tab1).setBackgroundResource(R.drawable.corner_tab_gray);
                findViewById(R.id.tab2).setBackgroundResource(R.drawable.corner_tab_red);


            }
        });

        // The button's label is the state: imageStatusChange sets it, so when it shows the remove
        // label the image is cleared, the stored base64 is overwritten from the now empty view and
        // the attach state returns; otherwise the picker opens.
        searchimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchimg.getText().equals("첨부 삭제")){
                    vimg.setImageBitmap(null);
                    saveBitmap();
                    imageStatusChange();

                }else {
                    doTakeAlbumAction();
                }
            }
        });





        // Saves the edit box into MSGDATA or OFFMSGDATA depending on the tab; getData prefers that
        // text over the per-agency copy on every later load.
        modisms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditText editText = (EditText) findViewById(R.id.edt_sms_main_sms);
                if (tabPageFlag == 1) {
                    saveMsgPreferences(editText.getText().toString());
                } else {
                    saveOffMsgPreferences(editText.getText().toString());
                }
                Snackbar.make(editText, "저장 완료!", Snackbar.LENGTH_SHORT).show();
            }
        });

        // Asks for confirmation before restoring the current tab's default template; cancelling
        // changes nothing.
        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SmsMain.this);
                builder.setMessage("내용을 초기화 하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("확인",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Writes the default template for the current tab to the
                                        // per-agency file, drops the text saved in MSGDATA or
                                        // OFFMSGDATA (which getData prefers) and reloads.
                                        SharedPreferences.Editor editor = getSharedPreferences("sms" + Preference.agencyCd, MODE_PRIVATE).edit();
                                        if (tabPageFlag == 1) {
                                            mStrSmsMsg = getResources().getString(R.string.str_sms_msg);
                                            editor.putString("SMS_MSG", mStrSmsMsg);
                                            removeMsgPreferences();
                                        } else {
                                            // Whatever is put in mStrSmsMsg here is rebuilt by the
                                            // getData call below, which reloads both templates
                                            // from storage.
                                            mStrSmsMsg = getResources().getString(R.string.str_offerings_prmt_msg);
                                            editor.putString("SMS_OFFERINGS_MSG", mStrSmsMsg);
                                            removeOffMsgPreferences();
                                        }
                                        // Only hides the image container; the stored base64 is
                                        // untouched, so getData shows the attachment again if one
                                        // is saved.
                                        findViewById(R.id.image).setVisibility(View.GONE);
                                        editor.commit();
                                        getData();
                                    }
                                })
                        .setNegativeButton("취소",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        getData();
    }

    /**
     * Rebuilds both templates and the screen state, then fires an async request whose callback
     * fills the placeholders. It runs once from onCreate and again after a reset, so it must leave
     * the views consistent when called twice. Any extras at all switch the screen into a
     * single-purpose mode opened from elsewhere.
     */
    private void getData() {

        Intent intent = getIntent();
        if(intent !=null ) {
            if (intent.getExtras() != null) {

                // Null when the extras lack this key; the check before performClick below
                // tolerates that.
                urlOfferingsLink = intent.getExtras().getString("url_offerings_link");

                // In this mode saving, resetting, the general tab and the footer are hidden, and
                // the header's back button closes the screen instead of showing the manager link.
                modisms.setVisibility(View.GONE);
                findViewById(R.id.reset).setVisibility(View.GONE);
                findViewById(R.id.tab1).setVisibility(View.GONE);
                findViewById(R.id.commonfooter).setVisibility(View.GONE);
                mCommonHeader.setBackBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                mCommonHeader.hideManager();
            }
        }

        URLdata = urlOfferingsLink;

        mStrSmsOfferingsMsg = getResources().getString(R.string.str_offerings_prmt_msg);
        // Precedence example: with OFFMSGDATA empty and no SMS_OFFERINGS_MSG stored, the resource
        // default is used; with OFFMSGDATA set to "Hi", "Hi" wins over both.
        savedStrSmsMsg = pref.getString("SMS_OFFERINGS_MSG", mStrSmsOfferingsMsg);

        String tempOffMsg = getOffMsgPreferences();
        if(tempOffMsg.equals("")){
            mStrSmsOfferingsMsg = savedStrSmsMsg;
        }else{
            mStrSmsOfferingsMsg = tempOffMsg;
        }

        mStrSmsMsg = getResources().getString(R.string.str_sms_msg);
        savedStrSmsMsg = pref.getString("SMS_MSG", mStrSmsMsg);

        String tempMsg = getMsgPreferences();
        Log.e("tempMsg : ", tempMsg);

        if(tempMsg.equals("")){
            // Only the per-agency or default text is trimmed; text from MSGDATA is used exactly as
            // saved.
            mStrSmsMsg = savedStrSmsMsg.trim();
        }else{
            mStrSmsMsg = tempMsg;
        }

        // Unless ShortUrlAdd is "1", missing homepage and directions lines are appended with
        // placeholders that the server reply fills. For example, a template lacking both gains
        // "\nHomepage line" and "\n\nDirections line", and textAdd becomes "1". Only the general
        // template gets these lines.
        String temp_add = mPreference.getShortUrlAdd();
        textAdd = "";
        if((!mStrSmsMsg.contains("홈페이지 : ")) && (!temp_add.equals("1"))){
            mStrSmsMsg = mStrSmsMsg + "\n" + "홈페이지 : HOMEPAGE";
            textAdd = "1";
        }
        if((!mStrSmsMsg.contains("오시는 길 : ")) && (!temp_add.equals("1"))){
            mStrSmsMsg = mStrSmsMsg + "\n\n" + "오시는 길 : SHORT_URL";
            textAdd = "1";
        }

        String phoneNumber = null;
        if(intent !=null ) {
            if (intent.getExtras() != null) {
                // A number passed by the caller is formatted by PhoneNumberUtils before it fills
                // the recipient field.
                phoneNumber = intent.getExtras().getString("phone_number");
                if(phoneNumber !=null)
                    phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
            }
        }

        if(phoneNumber !=null)
            edtSmsPrmt.setText(phoneNumber);

        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;

        // On screens narrower than 500 px the phone field's width is set to 10 dp converted to
        // pixels, e.g. 20 px at density 2.0.
        if(dw < 500) {

            int width = (int)(10 * getResources().getDisplayMetrics().density);
            edtSmsPrmt.setWidth(width);

        }

        // Selecting the starting tab here also puts that tab's unfilled template into edtSms until
        // the server reply arrives.
        if(URLdata !=null && URLdata.length() > 0)
            findViewById(R.id.tab2).performClick();
        else
            findViewById(R.id.tab1).performClick();

        // Restores an image saved on an earlier visit, so an attachment persists until it is
        // removed with the button.
        if(!mPreference.getStringKey("image_base64").equals("")) {
            vimg.setImageBitmap(getBitmap());
            imageStatusChange();
        }

        // Posts agency_cd to the agency SMS info endpoint and replaces placeholders in both
        // templates with the returned fields. String.replace swaps every occurrence, in the order
        // written, so text inserted by an earlier replacement that contains a later placeholder
        // word is rewritten too. A missing JSON key throws inside the inner try. The remaining
        // placeholders then stay in the text, which is still shown.
        new NetworkClass(this, new OnTaskFinished()
        {
            @Override
            public void onFeedRetrieved(String result) {

                try {

                    JSONObject res = JsonParser.toJson(result);

                    if(res !=null)
                        Log.e("res", res.toString());

                    if(res !=null) {
                        try {
                            mStrSmsMsg = mStrSmsMsg.replace("AGENCY_NM", res.getString("AGENCY_NM"));
                            mStrSmsMsg = mStrSmsMsg.replace("SNAME", res.getString("SNAME"));
                            mStrSmsMsg = mStrSmsMsg.replace("REP_NAME", res.getString("NAME"));
                            mStrSmsMsg = mStrSmsMsg.replace("TEL",  res.getString("REP_TEL"));
                            mStrSmsMsg = mStrSmsMsg.replace("ADDR",  res.getString("ADDR1")+ res.getString("ADDR2"));
                            mStrSmsMsg = mStrSmsMsg.replace("HOMEPAGE", res.getString("HOMEPAGE"));
                            // SHORT_URL comes from the per-agency file, not the reply; when it is
                            // absent the placeholder becomes an empty string.
                            mStrSmsMsg = mStrSmsMsg.replace("SHORT_URL", pref.getString("SHORT_URL", ""));




                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("AGENCY_NM", res.getString("AGENCY_NM"));
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("SNAME", res.getString("SNAME"));
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("REP_NAME", res.getString("NAME"));
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("TEL", res.getString("REP_TEL"));
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("ADDR", res.getString("ADDR1")+res.getString("ADDR2"));
                            // Puts the passed link back where OFFERINGS_LINK_URL was stored by
                            // onClick or saveOffMsgPreferences.
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("OFFERINGS_LINK_URL", urlOfferingsLink);
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("HOMEPAGE", res.getString("HOMEPAGE"));
                            mStrSmsOfferingsMsg = mStrSmsOfferingsMsg.replace("SHORT_URL", pref.getString("SHORT_URL", ""));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Shows whichever template matches the tab selected when the reply arrives,
                    // not when it was requested.
                    if(tabPageFlag == 1)
                        edtSms.setText(mStrSmsMsg);
                    else
                        edtSms.setText(mStrSmsOfferingsMsg);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
                ,ResponseType.POST
                ,new ArrayList<NameValuePairClass>()
        {{
            add(new NameValuePairClass("agency_cd", Preference.agencyCd));
        }}).execute(CommonVariables.linkUrl.AGENCY_SMS_INFO);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sends the edited text, then stores it under the tab's key in the per-agency file, so the
     * next getData starts from what was last sent unless MSGDATA or OFFMSGDATA overrides it.
     * Sending without an image uses an smsto URI; with an image it goes through mmsSend.
     */
    @Override
    public void onClick(View v)
    {
        EditText phoneEdit = (EditText)findViewById(R.id.edt_sms_main_sms_phone);

        EditText msgEdit = (EditText)findViewById(R.id.edt_sms_main_sms);

        String type = "SMS_MSG";

        if(tabPageFlag == 1){
            type = "SMS_MSG";
        }else{
            type = "SMS_OFFERINGS_MSG";
        }

        // Records that the homepage and directions lines were added, so getData stops appending
        // them once a message has been sent.
        if(textAdd.equals("1")){
            mPreference.setShortUrlAdd("1");
            mPreference.commit();
        }

        String phoneNo = phoneEdit.getText().toString();
        String msg = msgEdit.getText().toString();

        // Reloads the stored image into vimg before sending, because mmsSend reads the bitmap from
        // the view.
        if(mPreference.getStringKey("image_base64").equals("")){

        }else{
            vimg.setImageBitmap(getBitmap());
            imageStatusChange();
        }
        // Commas become semicolons so several recipients can sit in one smsto URI, e.g.
        // "010-1,010-2" becomes "010-1;010-2".
        phoneNo = phoneNo.replaceAll(",", ";");

        if(mPreference.getStringKey("image_base64").equals("")){
            Uri sms_uri = Uri.parse("smsto:"+phoneNo);
            Intent msgIntent = new Intent(Intent.ACTION_SENDTO, sms_uri);

            msgIntent.putExtra("sms_body", msg );
            startActivity(msgIntent);
        }else {
            mmsSend();
        }

        String urlOfferingsLink = "";

        if(type.equals("SMS_OFFERINGS_MSG")){

            Pattern pattern = Pattern.compile("(https?):\\/\\/(m.land.naver.com+)((\\/[^\\s/\\/]+)*)?\\/([^#\\s\\?]*)(\\?([^#\\s]*(atclNo=?)*))?");
            Matcher matcher = pattern.matcher(msg);

            if(matcher.find()) {
                urlOfferingsLink = matcher.group(0);
                msg = msg.replace(urlOfferingsLink, "OFFERINGS_LINK_URL");
            }

        }
        SharedPreferences.Editor editor = getSharedPreferences("sms" + Preference.agencyCd, MODE_PRIVATE).edit();
        editor.putString(type, msg);
        editor.commit();
    }

    /**
     * Uses the document picker for any image type; the result comes back to onActivityResult under
     * PICK_FROM_ALBUM.
     */
    private void doTakeAlbumAction() {
        // 앨범 호출
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    /**
     * Shares the current text and the image shown in vimg as a PNG, passing the recipients in the
     * "address" extra. The share is limited to the default SMS app when one is set; otherwise the
     * system resolves it. Any failure, such as a non-bitmap drawable, is only printed.
     */
    void mmsSend() {

        try {

            EditText phoneEdit = (EditText)findViewById(R.id.edt_sms_main_sms_phone);

            EditText msgEdit = (EditText)findViewById(R.id.edt_sms_main_sms);

            String phoneNo = phoneEdit.getText().toString();
            String msg = msgEdit.getText().toString();

            Intent share = new Intent(Intent.ACTION_SEND);

            share.putExtra("address", phoneNo);
            share.putExtra("sms_body", msg);
            share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(((BitmapDrawable)vimg.getDrawable()).getBitmap()));
            share.setType("image/png");

            String packageNm = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());

            if(packageNm != null){

                share.setPackage(packageNm);
            }

            startActivity(share);


            // Zero animations avoid a transition while switching to the messaging app.
            overridePendingTransition(0, 0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as full-quality PNG to one fixed file in internal storage, overwriting the
     * previous attachment each time. It returns a content URI through FileProvider on Android N
     * and later, whose authority must match a provider declared for the app, or a file URI before
     * that. It returns null if writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        try {

            File file =  new File(getFilesDir(), "truncate.png");

            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return FileProvider.getUriForFile(
                        this, getApplicationContext().getPackageName() + ".fileprovider", file);
            } else{
                return Uri.fromFile(file);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers are ignored; only RESULT_OK results are handled.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == PICK_FROM_ALBUM)
            {
                try {

                    Uri imageUri = Uri.parse(data.getData().toString());

                    // The image is decoded off the main thread; the callback shows it, stores it
                    // as base64 and switches the button to its remove state.
                    new GetImageSyncTask(this, imageUri, new FinishAction()
                          {
                              @Override
                              public void onFeedRetrieved(Bitmap bitmap) {
                                  vimg.setImageBitmap(bitmap);

                                  saveBitmap();
                                  imageStatusChange();
                              }
                          }
                          ).execute();

                } catch (Exception e){
                    Snackbar.make(searchimg, "이 사진을 첨부할 수 없습니다", Snackbar.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }else // choose phone
            {
                // Reads the display name and number of the picked phone entry from its first row
                // and puts the number into the recipient field, replacing anything typed there.
                Cursor cursor = getContentResolver().query(data.getData(), new String[]
                        {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract
                                .CommonDataKinds.Phone.NUMBER}, null, null, null);
                cursor.moveToFirst();

                String name = cursor.getString(0);
                String number = cursor.getString(1);//get the phone number

                EditText editText = (EditText)findViewById(R.id.edt_sms_main_sms_phone);
                editText.setText(number);//set in EditText

                cursor.close();//cursor must be closed
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

	 }
    /**
     * Stores the view's current bitmap as base64; with no bitmap, null is stored, which
     * getStringKey callers later compare against "".
     */
    private void saveBitmap() {
        Bitmap bitmap = ((BitmapDrawable)vimg.getDrawable()).getBitmap();
        String base64Str = null;
        if(bitmap != null){
            base64Str = ImageUtil.convert(bitmap);
        }
        mPreference.setStringKey("image_base64", base64Str);
    }



    /**
     * Decodes the stored base64 back into a Bitmap with ImageUtil; used on load and before each
     * send.
     */
    private Bitmap getBitmap() {
        String base64Str = mPreference.getStringKey("image_base64");
        return  ImageUtil.convert(base64Str);

    }

    /**
     * Shows the attachment area and the remove label when vimg holds a bitmap; otherwise it hides
     * the area and restores the attach label. The label text must stay identical to the string the
     * attach button's click handler compares against.
     */
    private void imageStatusChange() {
        vimg.setVisibility(View.VISIBLE);
        findViewById(R.id.image).setVisibility(View.VISIBLE);
        searchimg.setText("첨부 삭제");
        Bitmap bitmap = ((BitmapDrawable)vimg.getDrawable()).getBitmap();
        if(bitmap != null) {
            vimg.setImageBitmap(bitmap);
        }else{
            System.gc();
            vimg.setVisibility(View.GONE);
            findViewById(R.id.image).setVisibility(View.GONE);
            searchimg.setText("사진 첨부");
        }
    }

    /**
     * Returns "" when nothing is saved; getData treats "" as no saved text, so saving an empty
     * message behaves like having none.
     */
    private String getMsgPreferences() {

        String temp = "";
        sp = getSharedPreferences("MSGDATA", MODE_PRIVATE);
        temp = sp.getString("MSGDATA", "");
        Log.i("MSGDATA 데이터", "["+temp+"]");



        return temp;
    }

    /**
     * Saved text is kept as typed; getData does not trim it when loading.
     */
    private void saveMsgPreferences(String msgdata) {
        Log.i("MSGDATA 데이터", "["+msgdata+"]");
        sp = getSharedPreferences("MSGDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("MSGDATA",msgdata);
        editor.commit();
    }

    /**
     * Called on reset so getData falls back to the per-agency text just rewritten with the
     * default.
     */
    private void removeMsgPreferences() {
        sp = getSharedPreferences("MSGDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("MSGDATA");
        editor.commit();
    }

    private String getOffMsgPreferences() {

        String temp = "";
        sp = getSharedPreferences("OFFMSGDATA", MODE_PRIVATE);
        temp = sp.getString("OFFMSGDATA", "");
        Log.i("OFFMSGDATA 데이터", "["+temp+"]");

        return temp;
    }

    /**
     * Guarantees the saved offerings text carries the OFFERINGS_LINK_URL placeholder, so a passed
     * link can always be inserted. For example, "Hello" is stored as "Hello
     * \n\nOFFERINGS_LINK_URL", while text already holding the placeholder is only trimmed.
     */
    private void saveOffMsgPreferences(String msgdata) {
        sp = getSharedPreferences("OFFMSGDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if(!msgdata.contains("OFFERINGS_LINK_URL")){
            msgdata = msgdata.trim() + " \n\nOFFERINGS_LINK_URL";
            editor.putString("OFFMSGDATA", msgdata);
        }
        editor.putString("OFFMSGDATA", msgdata.trim());
        editor.commit();
    }

    private void removeOffMsgPreferences() {
        sp = getSharedPreferences("OFFMSGDATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("OFFMSGDATA");
        editor.commit();
    }

    /**
     * Removes the IMG_PATH entry from the IMG preferences file.
     */
    private void removePreferences() {
        sp = getSharedPreferences("IMG", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("IMG_PATH");
        editor.commit();
    }

    /**
     * Resolves a media URI to its file path by reading the DATA column of the first row; the file
     * URI is built only for the log line.
     */
    public String getPath(Uri uri) {
        // uri = 파라미터로 넘어온 Image의 Uri 입니다
        String [] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToNext();
        String path = cursor.getString(cursor.getColumnIndex( MediaStore.MediaColumns.DATA ));
        Uri uri_fromFile = Uri.fromFile(new File(path));
        Log.d("getRealPathFromURI", "path : " + uri_fromFile.toString());
        cursor.close();
        return path;

    }
    /**
     * Adds a fade transition to every close, including the header back button set up in getData.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
