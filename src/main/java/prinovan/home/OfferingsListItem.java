/*
 * Holds one list row's data as plain fields that the constructor copies from its arguments in
 * order, with no checks or defaults. Empty strings, nulls or the literal "null" therefore reach
 * the adapter unchanged. The adapter needs the status code, verification code, hidden memo and
 * file paths to be non-null for a row to render.
 */
package prinovan.home;

import java.util.ArrayList;

import prinovan.common.OfferingsImageClass;

public class OfferingsListItem
{
	/**
	 * Numeric text; the adapter parses it with Integer.parseInt to choose the row's section.
	 */
	public String mStatusCd;
	public String mOfferingsCd;
	public String mOfferingsGbn;
	public String mOfferGbn;
	public String mNaverUid;
	public String mVerificationGbn;
	public String mVerificationGbnStr;
	public String mConfirmYmd;
	public String mTitle;
	public String mPrcStr;
	public String mInfo;
	public String mOwner;
	public String mOwnerRelaytion;
	public String mTelDisplayGbnStr;
	public String mFailMsg;
	public String mReportDateStr;
	public String mReportGbn;
	public String mReportDesc;
	public String mReportSeq;
	/**
	 * Compared with "2", and the result status with "0", to decide whether a check button
	 * reappears.
	 */
	public String mTrSendstat;
	public String mTrRsltstat;
	public String mStatusGbnNm;
	public String mLastApiId;
	public String mStatusGbn;
	/**
	 * These three counters are package-private, so only code in this package, such as the adapter,
	 * reads them to decide button visibility.
	 */
	int mTrSendCount2;
	int mReFaxCount2;
	int mAfter105FaxCount2;
	public String mFailCause;
	public String mHiddenMemo;
	public String mOFilePath;
	public String mDFilePath;
	/**
	 * Not set by the constructor, so it starts as an empty list.
	 */
	public ArrayList<OfferingsImageClass> images = new ArrayList<OfferingsImageClass>();
	/**
	 * Decides whether the adapter shows the photo button.
	 */
	boolean isPhotoExist;
	
	public OfferingsListItem(	String status_cd,
													String offerings_cd,
													String offerings_gbn,
													String offer_gbn,
													
													String naver_uid,
													String verification_gbn,
													String verification_gbn_str,
													String confirm_ymd,
													
													String offerings_title,
													String prc_str,
													String offerings_info,
													String owner,
													
													String owner_relation,
													String tel_display_gbn_str,
													String fail_msg,
													
													String report_date_str,
													String report_gbn,
													String report_desc,
													String report_seq,
													
													String trSendstat,
													String trRsltstat,
													
													String status_gbn_nm,
													String last_api_id,
													String status_gbn,
													int trSendCount2,
													int reFaxCount2,
													int after105FaxCount2,
													
													String failCause,
													String hiddenMemo,
													
													String o_filePath,
													String d_filePath,
													boolean isExist
												)
	{
		mStatusCd = status_cd; /* 상태코드 */
		mOfferingsCd = offerings_cd; /* 매물코드 */
		mOfferingsGbn = offerings_gbn;
		mOfferGbn = offer_gbn; /* 매물구분 */
		
		mNaverUid = naver_uid;
		mVerificationGbn = verification_gbn; /* 확인구분 */
		mVerificationGbnStr = verification_gbn_str;
		mConfirmYmd = confirm_ymd; /* 확인일자 */
		
		mTitle = offerings_title;
		mPrcStr = prc_str;
		mInfo = offerings_info;
		mOwner = owner;
		
		mOwnerRelaytion = owner_relation;
		mTelDisplayGbnStr = tel_display_gbn_str;
		mFailMsg = fail_msg;
		
		mReportDateStr = report_date_str;
		mReportGbn = report_gbn;
		mReportDesc = report_desc;
		mReportSeq = report_seq;
		
		mTrSendstat = trSendstat;
		mTrRsltstat = trRsltstat;
		
		mStatusGbnNm = status_gbn_nm;
		mLastApiId = last_api_id;
		mStatusGbn = status_gbn;
		mTrSendCount2 = trSendCount2;
		mReFaxCount2 = reFaxCount2;
		mAfter105FaxCount2 = after105FaxCount2;

		mFailCause = failCause;
		mHiddenMemo = hiddenMemo;
		
		mOFilePath = o_filePath;
		mDFilePath = d_filePath;
		isPhotoExist = isExist;
	}
}
