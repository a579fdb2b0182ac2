/*
 * Shows one web page from a fixed address in a WebView, with the common header's title, manager
 * and back buttons wired. onCreate reads an optional "first" flag and opens a network-check screen
 * when offline. It then sets the WebView to run JavaScript, hide its vertical scrollbar and always
 * fetch from the network, and loads the page. Entering and finishing play the fade animation pair.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.NetWorkCheck;

public class PrivateMain extends CommonActivity {

	WebView mWebView, mWebView2;
	private ProgressBar mProgressBar;
	private CommonHeader mCommonHeader;
	CommonFooter commonFooter;
	/**
	 * Filled from the optional boolean extra "first"; stays false when the intent has no extras or
	 * no such key.
	 */
	boolean isFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(this);
		// progressbar 때문에 하나 더
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatemain);

		if (getIntent().getExtras() != null)
			isFirst = getIntent().getExtras().getBoolean("first", false);

		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
		mCommonHeader.goManager(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 매니저로..
				Intent intent = new Intent(PrivateMain.this, Manager.class);
				startActivity(intent);
			}
		});

		// 네트워크 연동 체크
		if (!isNetWork()) {
			// 네트워크 연결을 체크함
			Intent intent = new Intent(this, NetWorkCheck.class);
			// 어떤 액티비티에서 왔는지
			intent.putExtra("activityNm", "PrivateMain");
			// The page load below is not blocked; the check screen is simply started over this
			// one.
			startActivity(intent);
		}

		String mainUrl = CommonVariables.linkUrl.PRIVATEURL;

		mWebView = (WebView) findViewById(R.id.wViewMobile);

		// 메인 웹뷰 설정
		// 자바스크립트 사용 여부
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollbarFadingEnabled(true);
		// Skips the cache, so each load fetches the page from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // not
																		// load
																		// cache
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// An empty client keeps link navigation inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
		});

		mWebView.loadUrl(mainUrl);

		CommonHeader mCommHeader = (CommonHeader) findViewById(R.id.commonheader);

		mCommHeader.setTitle(getResources().getString(R.string.str_private));
		mCommHeader.setBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 백버튼이 눌러졌을때
				finish();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the fade pair replaces the default exit transition.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
