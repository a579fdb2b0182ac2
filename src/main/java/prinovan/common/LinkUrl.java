package prinovan.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LinkUrl {
    public static String PROJECT_NAME;
	/* 자체 웹뷰 이름 */
	public String WEB_VIEW_NAME;
	
	/* 로그인 접속 도메인 */
	public String LOGIN_DOMAIN;	
	
	public String SRC_DIR;
	
	/*프리미엄 온 도메인*/
	public String PREMIUM_HTTP;
	
	/*매물등록하기*/
	public String OfferingsRegister;
	/*로그인*/
	public String LOGIN;
	/*로그인2*/
	public String LOGIN2;
	
	/*매물등록하기 가입자 확인*/
	public String MEMBER_CHECK;

	/*팝업 리스트*/
	public String POPUP_LIST;
	/*팝업 웹뷰*/
	public String POPUP_WEBVIEW;
	/*홈 메인 정보*/
	public String HOME_MAIN_INFO;
	/*매물 리스트*/
	public String OFFERINGS_LIST;
	/*매물 리스트3*/
	public String OFFERINGS_LIST3;

	public String BANK_OFFERINGS_DETAIL;
  public String NAVER_OFFERINGS_DETAIL;
	public String OFFERINGS_DETAIL_DATA;
	/*팩스 서비스 이용*/
	public String OFFERINGS_CHECK_FAX_REQUEST;
	/*문자 서비스 이용*/
	public String OFFERINGS_STATUS_HANDLE;
	/*지도 정보(중개사 정보)*/
	public String AGENCY_INFO;
	/*상담 요청 정보(중개사 정보)*/
	public String COUNSEL_WRITE;
	/*프로필 관리 정보(중개사 정보)*/
	public String AGENCY_PROFILE_INFO;
	/*프로필 관리 이미지 등록*/
	public String AGENCY_PROFILE_IMAGE_UPLOAD;
	/*프로필 관리 정보 등록*/
	public String AGENCY_PROFILE_WRITE;
	/*등록하고 싶은 상품*/
	public String GOODS_JOIN_INFO;
	/*기본 팩스 정보*/
	public String FAX_INFO;
	/*문자 받을 중개사 정보 리스트*/
	public String AGENCY_SMS_INFO;
	/*중개사 단축 URL*/
	public String AGENCY_SHORT_URL;
	/*공지사항*/
	public String PRINOVAN_NOTICE;
	/*공지사항 상세*/
	public String NOTICE_PAGE;
	/*앱 스토어로 연결*/
	public String MARKET_LINK;
	/*면적 계산 비율*/
	public String CALCULATOR;
	/*면적 계산 비율2*/
	public String CALCULATOR2;
	/*이용약관 개인-정보보호방침*/
	public String PRIVATEURL;
	/*이용약관 회원약관*/
	public String AGREMENTURL;
	/*알람 정보*/
	public String ALARM_INFO;
	/*알람 상단 정보*/
	public String ALARM_TOP_INFO;
	/*안드로이드 앱 버전 기본 정보*/
	public String DEF_VERSION_URL;
	/* 안드로이드 앱 버전 정보(로그인 시점) */
	public String NEW_DEF_VERSION_URL;
	/*파일 업로드 경로*/
	public String FILE_UPLOAD_URL;
	/*안드로이드 오에서 파일 업로드*/
	public String FILE_UPLOAD_URL_ANDROID_O;
	/*번역하기*/
	public String NAVER_TRANS_URL;
	
	public LinkUrl(String projectName) 
	{
		PROJECT_NAME = projectName;
		/*자체 웹뷰 이름*/
		WEB_VIEW_NAME = "novo-android-webview";
		/*로그인 접속 도메인*/
		LOGIN_DOMAIN = "realty.example";
		SRC_DIR = "https://agency.realty.example/" + PROJECT_NAME + "/";
		
		/*프리미엄 온 도메인*/
		PREMIUM_HTTP = "https://image.realty.example/premium/";
		
		/*매물등록하기*/
		OfferingsRegister = SRC_DIR+"view/member/OfferingsRegisterLogin.neo";
		/*로그인*/
		LOGIN = SRC_DIR+"view/member/NewLoginData.neo";
		/*로그인2*/
		LOGIN2 = SRC_DIR+"view/member/LoginData2.neo";
		
		/*매물등록하기 가입자 확인*/
		MEMBER_CHECK = "https://www.realty.example/novo-rebank/view/member/MemberFind.neo";
		
		/*팝업 리스트*/
		POPUP_LIST = SRC_DIR + "view/home/PopupListData.neo";
		/*팝업 웹뷰*/
		POPUP_WEBVIEW = SRC_DIR + "view/home/Popup.neo";
		/*홈 메인 정보*/
		HOME_MAIN_INFO = SRC_DIR + "view/home/MainDisplayData.neo";
		/*매물 리스트*/
		OFFERINGS_LIST = SRC_DIR + "view/home/OfferingsListData.neo";
		/*매물 리스트3*/
		OFFERINGS_LIST3 = SRC_DIR + "view/home/OfferingsListData3.neo";

		BANK_OFFERINGS_DETAIL = "https://www.realty.example/novo-rebank/view/offerings/OfferingsDetail.neo";
		/*네이버 부동산*/
		NAVER_OFFERINGS_DETAIL = "https://m.land.naver.com/article/info/";
		OFFERINGS_DETAIL_DATA = SRC_DIR + "view/home/OfferingsDetailData.neo";
		/*팩스 서비스 이용*/
		OFFERINGS_CHECK_FAX_REQUEST = SRC_DIR + "view/home/OfferingsCheckFaxRequest.neo";
		/*문자 서비스 이용*/
		OFFERINGS_STATUS_HANDLE = SRC_DIR + "view/home/OfferingsStatusHandle.neo";
		/*지도 정보(중개사 정보)*/
		AGENCY_INFO = SRC_DIR + "view/counsel/CounselRequestMemberInfo.neo?";
		/*상담 요청 정보(중개사 정보)*/
		COUNSEL_WRITE =  SRC_DIR + "view/counsel/CounselRequestWrite.neo?";
		/*프로필 관리 정보(중개사 정보)*/
		AGENCY_PROFILE_INFO = SRC_DIR + "view/others/ProfileMemberInfo.neo?";
		/*프로필 관리 이미지 등록*/
		AGENCY_PROFILE_IMAGE_UPLOAD = SRC_DIR + "view/others/ProfileImageWrite.neo";
		/*프로필 관리 정보 등록*/
		AGENCY_PROFILE_WRITE = SRC_DIR + "view/others/ProfileWrite.neo";
		/*등록하고 싶은 상품*/
		GOODS_JOIN_INFO = SRC_DIR + "view/others/GoodsJoinInfoData.neo";
		/*기본 팩스 정보*/
		FAX_INFO = SRC_DIR + "view/others/FaxData.neo";
		/*문자 받을 중개사 정보 리스트*/
		AGENCY_SMS_INFO = SRC_DIR + "view/sms/SmsMemberInfo.neo";
		/*중개사 단축 URL*/
		AGENCY_SHORT_URL =  SRC_DIR + "view/sms/ShortUrlApi.neo";
		/*공지사항*/
		PRINOVAN_NOTICE = SRC_DIR + "view/others/NoticeList.neo";
		/*공지사항 상세*/
		NOTICE_PAGE = SRC_DIR + "view/others/NoticePageData.neo";
		/*앱 스토어로 연결*/
		MARKET_LINK = "http://agency.realty.example/novo-agency-android/view/home/StoreRedirect.neo";
		/*면적 계산 비율*/
		CALCULATOR = SRC_DIR + "view/others/AreaCalculator.neo";
		/*면적 계산 비율2*/
		CALCULATOR2 = SRC_DIR + "view/others/Brokerage.neo";
		
		/*이용약관 개인-정보보호방침*/
		PRIVATEURL = SRC_DIR + "view/member/PrivateMain.neo";
		/*이용약관 회원약관*/
		AGREMENTURL = SRC_DIR + "view/member/AgrementMain.neo";
		
		/*알람 정보*/
		ALARM_INFO = SRC_DIR + "view/alarm/AlarmData.neo";
		/*알람 상단 정보*/
		ALARM_TOP_INFO = SRC_DIR + "view/alarm/AlarmTopData.neo";
        
		/*안드로이드 앱 버전 기본 정보*/
		DEF_VERSION_URL = SRC_DIR + "view/home/prc_AppVersion.neo";

		/* 안드로이드 앱 버전 정보(로그인 시점) */
		NEW_DEF_VERSION_URL = SRC_DIR + "view/home/prc_NewAppVersion2.neo";
		
		/*파일 업로드 경로*/
		FILE_UPLOAD_URL = SRC_DIR + "view/others/File_Upload.neo";
		
		/*안드로이드 오에서 파일 업로드*/
		FILE_UPLOAD_URL_ANDROID_O = SRC_DIR + "view/others/inc_OfferingsImageUpload.neo";
		
		/*번역하기*/
		NAVER_TRANS_URL = SRC_DIR + "view/others/NaverTrans.neo";
	}

	public Object getVersionInfo(Context context, VersionType versionType)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			switch (versionType)
			{
				case VersionCode: return packageInfo.versionCode;
				case VersionName: return packageInfo.versionName;
			}
			
		}
		catch (PackageManager.NameNotFoundException e)
		{

		}

		return null;
	}
}
