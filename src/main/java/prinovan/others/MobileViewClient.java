package prinovan.others;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import prinovan.common.CommonVariables;

/**
 * <p>
 * WebView의 페이지 이동을 제어할 이벤트를 정의해놓은 클래스이다.
 * </p>
 *
 */
public abstract class MobileViewClient extends WebViewClient {

	/**
	 * Activity Context
	 */
	Context mContext;

	String tempUrl = "";

	/**
	 * 생성자 Activity Context를 전달 받는다.
	 *
	 * @param context
	 */
	public MobileViewClient(Context context) {
		mContext = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A null url is dropped, and true is still returned, so nothing loads.
		if (url != null) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mContext.startActivity(intent);				
			} else {
				// 두 번째 경로가 웹뷰 이름과 같으면 웹뷰에서, 아니면 외부 앱에서 연다.
				tempUrl =  url.replaceFirst("http://",""); 

            	String[] split=tempUrl.split("/");
            	
            	// 로그인 페이지는 onLogin으로 처리
            	if(split[split.length-1].startsWith("MemberLogin.neo")){
            		onLogin();
            	}else if (split.length <= 1 || !split[1].equals(CommonVariables.linkUrl.WEB_VIEW_NAME))
            	{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
            	}
            	else
				{
					view.loadUrl(url);
				}
			}
		}
		
		// Always true: the WebView never loads on its own. In-app pages load only through
		// view.loadUrl above.
		return true;
	}

    /**
     * Called instead of loading any URL whose last segment starts with MemberLogin.neo.
     */
    public abstract void onLogin();
}
