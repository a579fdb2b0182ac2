/*
 * Shows one notice page in a WebView, building its address from the launching intent's extras.
 * onCreate derives the query from "notice_seq" and "notice_page", wires the header buttons, opens
 * a network-check screen when offline, and loads the page under a progress bar. The back key walks
 * the WebView history first, and a RESULT_OK result reloads the page.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.NetWorkCheck;

public class Notice extends CommonActivity {

	WebView mWebView;
	CommonFooter commonFooter;
	private CommonHeader mCommonHeader;
	private String mNoticeSeq;
	private int mNoticePage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(this);
		// progressbar 때문에 하나 더
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);

		// 쿠키 시작
		CookieSyncManager.createInstance(this);

		String mainUrl = CommonVariables.linkUrl.PRINOVAN_NOTICE;
		Intent intent = getIntent();
		// Extras with "notice_seq" are required; a missing bundle or key throws here or at the
		// equals check below.
		mNoticeSeq = intent.getExtras().getString("notice_seq");

		if (intent.getExtras().getString("notice_page") != null) {
			mNoticePage = Integer.parseInt(intent.getExtras().getString("notice_page"));

			// Turns an item position into a page of 10 by rounding up: "23" gives 3, "10" gives 1,
			// and "0" gives 0, which adds no page parameter below.
			mNoticePage = (int) Math.ceil(mNoticePage / (double) 10);
		}

		// The value "NO" keeps the plain notice address with no query.
		if (!mNoticeSeq.equals("NO")) {
			if (mNoticePage > 0) {
				mainUrl = mainUrl + "?NoticeSeq=" + mNoticeSeq + "&page=" + mNoticePage;
			} else {
				mainUrl = mainUrl + "?NoticeSeq=" + mNoticeSeq;
			}
		}

		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
		mCommonHeader.goManager(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 매니저로..
				Intent intent = new Intent(Notice.this, Manager.class);
				startActivity(intent);
			}
		});

		if (!isNetWork()) {
			// 네트워크 연결을 체크함
			intent = new Intent(this, NetWorkCheck.class);
			// 어떤 액티비티에서 왔는지
			intent.putExtra("activityNm", "Notice");
			// Loading below still goes ahead; the check screen is only opened on top of this one.
			startActivity(intent);
		}

		mWebView = (WebView) findViewById(R.id.wViewMobile);

		// 메인 웹뷰 설정
		// 자바스크립트 사용 여부
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setScrollbarFadingEnabled(true);

		// An empty client keeps followed links inside this WebView rather than handing them to an
		// external browser.
		mWebView.setWebViewClient(new WebViewClient() {
		});

		mWebView.loadUrl(mainUrl);

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				if (progress == 100) {
					//0.5초 뒤에 숨김
					progressBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 500);
				}
			}
		});

		// 헤더
		CommonHeader mCommHeader = (CommonHeader) findViewById(R.id.commonheader);

		mCommHeader.setTitle(getResources().getString(R.string.str_notice));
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

	// backbutton 눌렀을 때 webview의 히스토리대로 나가기
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back pops one page of WebView history and consumes the key; default handling runs only
		// when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// A RESULT_OK from any activity started here reloads the current page; other results
			// leave it as is.
			mWebView.reload();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
