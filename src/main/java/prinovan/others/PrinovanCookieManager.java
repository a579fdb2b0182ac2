/*
 * Writes the signed-in user's details as cookies for one fixed host into the WebView cookie store,
 * and blanks them on logout. The store sits in a static field that the first constructor call
 * fills after creating the CookieSyncManager, so an instance must be built before any method runs,
 * and later instances share that store. Each login and logout write ends with a sync so pages
 * loaded afterwards see the values.
 */
package prinovan.others;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.URLEncoder;

public class PrinovanCookieManager {

	/**
	 * Static and shared by every instance; null until the first constructor call.
	 */
	public static CookieManager mCookiManager;
	public static final String DOMAIN = "m.realty.example";

	// 쿠키명.
	public static final String ID = "id__";
	public static final String NAME = "name__";
	public static final String AGENCY_CD = "agency_cd__";
	public static final String AGENCY_NM = "agency_nm__";
	public static final String ADMIN_GUBUN = "admin_gubun__";
	public static final String IS_FRIENCHISE = "is_franchise__";
	public static final String IS_NOBLE = "is_noble__";
	public static final String IS_DANJI_NOBLE = "is_danji_noble__";
	public static final String EMAIL = "email__";

	public PrinovanCookieManager(Context mContext) {
		if (mCookiManager == null) {
			CookieSyncManager.createInstance(mContext);
			mCookiManager = CookieManager.getInstance();
		}
	}

	/**
	 * 세션쿠기 업데이트(sync)
	 */
	public void syncCookie() {
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 단일 쿠키 등록
	 * 
	 * @param cookieName
	 * @param value
	 */
	public void setCookie(String cookieName, String value) {
		// The value is written exactly as given, with no encoding.
		mCookiManager.setCookie(DOMAIN, cookieName + "=" + value);
	}

	/**
	 * 로그인 상태정보
	 */
	public void setCookieForLogin(String id, String name, String agencyCd, String agencyNm, String adminGubun, String isFranchise, String isNoble,
			String isDanjiNoble, String email) {
		// Name and agency name are URL-encoded as UTF-8, so "a b" becomes "a+b", while NAME1
		// carries the raw name. If encoding throws, for example on a null name, the cookies after
		// that line are not written, but the sync below still runs.
		try {
			mCookiManager.setCookie(DOMAIN, ID + "=" + id);
			mCookiManager.setCookie(DOMAIN, NAME + "=" + URLEncoder.encode(name, "UTF-8"));
			mCookiManager.setCookie(DOMAIN, "NAME1=" + (name));
			mCookiManager.setCookie(DOMAIN, AGENCY_CD + "=" + agencyCd);
			mCookiManager.setCookie(DOMAIN, AGENCY_NM + "=" + URLEncoder.encode(agencyNm, "UTF-8"));
			mCookiManager.setCookie(DOMAIN, ADMIN_GUBUN + "=" + adminGubun);
			mCookiManager.setCookie(DOMAIN, IS_FRIENCHISE + "=" + isFranchise);
			mCookiManager.setCookie(DOMAIN, IS_NOBLE + "=" + isNoble);
			mCookiManager.setCookie(DOMAIN, IS_DANJI_NOBLE + "=" + isDanjiNoble);
			mCookiManager.setCookie(DOMAIN, EMAIL + "=" + email);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 로그아웃 상태정보
	 */
	public void setCookieForOut() {
		// Each login cookie, NAME1 included, is overwritten with an empty value rather than
		// removed.
		mCookiManager.setCookie(DOMAIN, ID + "=" + "");
		mCookiManager.setCookie(DOMAIN, NAME + "=" + "");
		mCookiManager.setCookie(DOMAIN, "NAME1=" + "");
		mCookiManager.setCookie(DOMAIN, AGENCY_CD + "=" + "");
		mCookiManager.setCookie(DOMAIN, AGENCY_NM + "=" + "");
		mCookiManager.setCookie(DOMAIN, ADMIN_GUBUN + "=" + "");
		mCookiManager.setCookie(DOMAIN, IS_FRIENCHISE + "=" + "");
		mCookiManager.setCookie(DOMAIN, IS_NOBLE + "=" + "");
		mCookiManager.setCookie(DOMAIN, IS_DANJI_NOBLE + "=" + "");
		mCookiManager.setCookie(DOMAIN, EMAIL + "=" + "");
		CookieSyncManager.getInstance().sync();
	}
}
