/*
 * Wraps the private "AGENCY_MANAGER" SharedPreferences file. The constructor loads every stored
 * value into fields, the setters change only those fields, and commit() writes them all back at
 * once. setStringKey and getStringKey instead reach any key directly. setLogin and setLogout write
 * the login id and agency code as cookies for the login domain, through a CookieManager shared by
 * all instances.
 */
package prinovan.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import prinovan.agencyManager.R;

public class Preference {

    private SharedPreferences pref;
    private Context context;

    protected boolean mIsSaveId;
    protected boolean mIsAutoLogin;
    protected String mUserId;
    protected String mUserPw;
    protected String mNickname;
    /**
     * Static and public: each new Preference reloads it from storage, and all instances share that
     * one value.
     */
    public static String agencyCd;
    /**
     * Created once by the first Preference and shared afterwards.
     */
    public static CookieManager cookiManager;

    protected String mLoginId;

    protected int mInvisiblePopupYmd;
    protected int mAlarmSeq;
    protected String mCallBackSet;
    protected String mCallBackReceive;
    protected String mCallBackSend;

    protected int mNewAppVersionCd;
    protected String mNewAppVersionNm;

    protected String mPhoneNumber;
    protected String mCallReceiveTime;
    protected String mCallState;

    protected String mShortUrlAdd;
    protected String mReturnActivity;

    private String IS_SAVE_ID = "IS_SAVE_ID";
    private String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    private String USER_ID = "USER_ID";
    private String USER_PW = "USER_PW";
    private String NICKNAME = "NICKNAME";
    private String AGENCY_CD = "AGENCY_CD";
    public static final String VERSION_CODE = "newAppVersionCode";
    public static final String VERSION_NAME = "newAppVersionName";
    private String INVISIBLE_POPUP_YMD = "INVISIBLE_POPUP_YMD";
    private String ALARM_SEQ = "ALARM_SEQ";
    private String LOGIN_ID = "LOGIN_ID";
    private String CALL_BACK_SET = "CALL_BACK_SET";
    private String CALL_BACK_RECEIVE = "CALL_BACK_RECEIVE";
    private String CALL_BACK_SEND = "CALL_BACK_SEND";
    private String PHONE_NUMBER = "PHONE_NUMBER";
    private String CALL_RECEIVE_TIME = "CALL_RECEIVE_TIME";
    private String CALL_STATE = "CALL_STATE";
    private String SHORT_URL_ADD = "SHORT_URL_ADD";
    private String RETURN_ACTIVITY = "RETURN_ACTIVITY";

    public Preference(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("AGENCY_MANAGER", Context.MODE_PRIVATE);

        // Defaults when a key is absent: false for the flags, "" or null for strings, and 0 for
        // counters.
        mIsSaveId = pref.getBoolean(IS_SAVE_ID, false);
        mIsAutoLogin = pref.getBoolean(IS_AUTO_LOGIN, false);
        mUserId = pref.getString(USER_ID, "");
        mUserPw = pref.getString(USER_PW, null);
        mNickname = pref.getString(NICKNAME, null);
        agencyCd = pref.getString(AGENCY_CD, null);

        mLoginId = pref.getString(LOGIN_ID, "");

        mInvisiblePopupYmd = pref.getInt(INVISIBLE_POPUP_YMD, 0);

        mAlarmSeq = pref.getInt(ALARM_SEQ, 0);

        // Callback settings default to "ON" until another value is stored.
        mCallBackSet = pref.getString(CALL_BACK_SET, "ON");
        mCallBackReceive = pref.getString(CALL_BACK_RECEIVE, "ON");
        mCallBackSend = pref.getString(CALL_BACK_SEND, "ON");
        mPhoneNumber = pref.getString(PHONE_NUMBER, null);
        mCallReceiveTime = pref.getString(CALL_RECEIVE_TIME, "");
        mCallState = pref.getString(CALL_STATE, "");
        mShortUrlAdd = pref.getString(SHORT_URL_ADD, "");
        mReturnActivity = pref.getString(RETURN_ACTIVITY, "");

        //latest app version information
        mNewAppVersionCd = pref.getInt(VERSION_CODE, 99999);
        // Until newer values are stored, the version code defaults to 99999 and the name to the
        // app's own version string resource.
        mNewAppVersionNm = pref.getString(VERSION_NAME, context.getResources().getString(R.string.str_version));

        if (cookiManager == null) {
            // CookieSyncManager must exist before getInstance().sync() is called in setLogin and
            // setLogout.
            CookieSyncManager.createInstance(context);
            cookiManager = CookieManager.getInstance();
        }
    }

    /**
     * Writes every field, changed or not. Committing an instance loaded earlier therefore
     * overwrites values that another instance has stored since.
     */
    public void commit() {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_SAVE_ID, mIsSaveId);
        editor.putBoolean(IS_AUTO_LOGIN, mIsAutoLogin);
        editor.putString(USER_ID, mUserId);
        editor.putString(USER_PW, mUserPw);
        editor.putString(NICKNAME, mNickname);
        // agencyCd is static, so this writes the value shared by all instances.
        editor.putString(AGENCY_CD, agencyCd);

        editor.putString(LOGIN_ID, mLoginId);

        editor.putString(CALL_BACK_SET, mCallBackSet);
        editor.putString(CALL_BACK_RECEIVE, mCallBackReceive);
        editor.putString(CALL_BACK_SEND, mCallBackSend);
        editor.putString(PHONE_NUMBER, mPhoneNumber);
        editor.putString(CALL_RECEIVE_TIME, mCallReceiveTime);
        editor.putString(CALL_STATE, mCallState);
        editor.putString(SHORT_URL_ADD, mShortUrlAdd);

        editor.putInt(INVISIBLE_POPUP_YMD, mInvisiblePopupYmd);

        editor.putInt(ALARM_SEQ, mAlarmSeq);

        editor.putInt(VERSION_CODE, mNewAppVersionCd);
        editor.putString(VERSION_NAME, mNewAppVersionNm);

        editor.putString(RETURN_ACTIVITY, mReturnActivity);
        // commit() writes synchronously and returns only after the file is saved.
        editor.commit();
    }

    /**
     * Bypasses the fields and saves the value at once. If the key matches a named one, a later
     * commit() from an already loaded instance replaces it with that instance's field.
     */
    public void setStringKey(String key, String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public String getStringKey(String key) {
        // Returns "" for a missing key.
        return pref.getString(key, "");
    }

    public boolean getIsSaveId() { return mIsSaveId; }
    public boolean getIsAutoLogin() { return mIsAutoLogin; }
    public String getUserId() { return mUserId; }
    public String getUserPw() { return mUserPw; }
    public String getLoginId() { return mLoginId; }
    public int getInvisiblePopupYmd() { return mInvisiblePopupYmd; }
    public int getAlarmSeq() { return mAlarmSeq; }
    public int getNewAppVersionCode() { return mNewAppVersionCd; }
    public String getNewAppVersionName() { return mNewAppVersionNm; }
    public String getCallBackSet() {return mCallBackSet;}
    public String getCallBackReceive() {return mCallBackReceive;}
    public String getCallBackSend() {return mCallBackSend;}
    public String getPhoneNumber() {return mPhoneNumber;}
    public String getCallReceiveTime() {return mCallReceiveTime;}
    public String getCallState() {return mCallState;}
    public String getShortUrlAdd() {return mShortUrlAdd;}
    public String getReturnActivity() {return mReturnActivity;}


    public void setIsSaveId(boolean saveId) { mIsSaveId = saveId; }
    public void setIsAutoLogin(boolean autoLogin) { mIsAutoLogin = autoLogin; }
    public void setUserId(String userId) { mUserId = userId; }
    public void setUserPw(String userPw) { mUserPw = userPw; }
    public void setLoginId(String LoginId) { mLoginId = LoginId; }
    public void setNickname(String nickname) { mNickname = nickname; }
    public void setInvisiblePopupYmd(int invisiblePopupYmd) { mInvisiblePopupYmd = invisiblePopupYmd; }
    public void setAlarmSeq(int alarmSeq) { mAlarmSeq = alarmSeq; }
    public void setCallBackSet(String CallBackSet) { mCallBackSet = CallBackSet; }
    public void setCallBackReceive(String CallBackReceive) { mCallBackReceive = CallBackReceive; }
    public void setCallBackSend(String CallBackSend) { mCallBackSend = CallBackSend; }
    public void setNewAppVersionCode(int versionCode) { mNewAppVersionCd = versionCode; }
    public void setNewAppVersionName(String versionName) {mNewAppVersionNm = versionName; }
    public void setPhoneNumber(String PhoneNumber) {mPhoneNumber = PhoneNumber;}
    public void setCallReceiveTime(String CallReceiveTime) {mCallReceiveTime = CallReceiveTime;}
    public void setCallState(String CallState) {mCallState = CallState;}
    public void setShortUrlAdd(String ShortUrlAdd) {mShortUrlAdd = ShortUrlAdd;}
    public void setReturnActivity(String ReturnActivity) {mReturnActivity = ReturnActivity;}

    public void setLogin() {
        // Sets cookies named id__ and agency_cd__ for the login domain, then syncs so that they
        // are saved.
        cookiManager.setCookie(CommonVariables.linkUrl.LOGIN_DOMAIN, "id__=" + mLoginId);
        cookiManager.setCookie(CommonVariables.linkUrl.LOGIN_DOMAIN, "agency_cd__=" + agencyCd);

        CookieSyncManager.getInstance().sync();
    }

    public void setLogout() {
        // Logging out sets both cookies to empty values rather than removing them.
        cookiManager.setCookie(CommonVariables.linkUrl.LOGIN_DOMAIN, "id" + "__" + "=");
        cookiManager.setCookie(CommonVariables.linkUrl.LOGIN_DOMAIN, "agency_cd" + "__" + "=");

        CookieSyncManager.getInstance().sync();

        try {
            // Only when that package is installed is its own preference set to logged=false. Any
            // error there is logged and ignored.
            if (CallbackResources.getInstallPackage(context, "kr.co.prinovan.agentcallback")) {
                CallbackServicePreference cbPref = new CallbackServicePreference(context);
                cbPref.putBoolean("logged", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
