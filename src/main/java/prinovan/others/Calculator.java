/*
 * Hosts two tabs, each holding a WebView with JavaScript on, loaded from
 * CommonVariables.linkUrl.CALCULATOR and CALCULATOR2. The first WebView also skips the cache and
 * shows a progress bar until its page finishes. onCreate registers the activity, checks the
 * network and sets up the header, then builds the tabs before loading the pages. The back key
 * walks back through the first WebView's history until its page is CalculatorHome.neo. A RESULT_OK
 * from any started activity reloads that first page.
 */
package prinovan.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TabHost;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.NetWorkCheck;

public class Calculator extends CommonActivity {

	WebView mWebView;
	WebView mWebView2;
	CommonFooter commonFooter;
	private CommonHeader mCommonHeader;
    boolean isFirst = false;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(this);
    	// Requested before setContentView, as Android requires for window features.
    	getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);
        
        if(getIntent().getExtras()!=null) {			
			// A missing "first" extra leaves isFirst false.
			isFirst = getIntent().getExtras().getBoolean("first", false);
		}
        
        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
    	
    	mCommonHeader.goManager(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Calculator.this, Manager.class);
				startActivity(intent);
			}
		});
    	
    	if( !isNetWork() )
    	{
    		// After starting NetWorkCheck, this activity keeps building its tabs and loading
    		// pages.
    		Intent neo_intent = new Intent(this, NetWorkCheck.class);
           	neo_intent.putExtra("activityNm","Calculator");
    		startActivity(neo_intent);	
    	}
     
    	// The tab indicators are custom views inflated with no parent.
    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	View tabView1 = inflater.inflate(R.layout.area_calculator_tab, null);
    	View tabView2 = inflater.inflate(R.layout.brk_calculator_tab, null);
        TabHost tabs = (TabHost) findViewById(R.id.tabhost);
        // setup must run before addTab when the TabHost comes from findViewById rather than a
        // TabActivity.
        tabs.setup();
        
        TabHost.TabSpec spec1 = tabs.newTabSpec("tab1"); // 새로운 tab추가
        spec1.setIndicator(tabView1); //상단 섹션타이틀 지정
        spec1.setContent(R.id.tab1); //컨텐츠 설정
        tabs.addTab(spec1); // Tab Add
        
	    TabHost.TabSpec spec2 = tabs.newTabSpec("tab2"); // 새로운 tab추가
        spec2.setIndicator(tabView2); //상단 섹션타이틀 지정
        spec2.setContent(R.id.tab2); //컨텐츠 설정
        tabs.addTab(spec2); // Tab Add
        
        String mUrl = CommonVariables.linkUrl.CALCULATOR;

		mWebView = (WebView) findViewById(R.id.wViewMobile);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
		mWebView.getSettings().setRenderPriority(RenderPriority.HIGH );
		// The progress bar stays up until the first tab's page has loaded.
		mWebView.setWebViewClient( new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// mProgressBar is assigned at the end of onCreate; this callback runs later on the
				// UI thread, so the field is set by then.
				mProgressBar.setVisibility(View.GONE);
			}
	    });

		mWebView.loadUrl(mUrl);
		mWebView.requestFocus(View.FOCUS_DOWN);
				
		// Taking focus on touch down or up lets the page receive key input; returning false leaves
		// the touch to the WebView for scrolling and clicks.
		mWebView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
					}
				return false;
			}
		});
		
		String mUrl2 = CommonVariables.linkUrl.CALCULATOR2;
		mWebView2 = (WebView) findViewById(R.id.wViewMobile2);
		mWebView2.getSettings().setJavaScriptEnabled(true);
		mWebView2.setVerticalScrollbarOverlay(false);
		mWebView2.setVerticalScrollBarEnabled(false);
		mWebView2.setScrollbarFadingEnabled(true);
		// The second page keeps default caching and gets no progress handling.
		mWebView2.setWebViewClient( new WebViewClient() {
	    });

		mWebView2.loadUrl(mUrl2);
		mWebView2.requestFocus(View.FOCUS_DOWN);
		
		mWebView2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
					}
				
				return false;
			}
		});
		
        //상단 타이틀
        CommonHeader commonheader = (CommonHeader) this.findViewById(R.id.commonheader);
        commonheader.setTitle(getResources().getString(R.string.str_calc));
        commonheader.setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// Shown here and hidden by mWebView's onPageFinished.
		mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only mWebView's history is checked; the second tab's WebView never handles the back key
    	// here.
    	if( keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() )
    	{
    		String url = mWebView.getUrl().replaceFirst("http://","");
    		String[] queryString = (url.lastIndexOf("?") != -1 ? url.split("\\?") : new String[] { url } );  
   		 	String[] urlArray = queryString[0].split("/");
   		 	
   		 	// on the calculator home page the back key leaves the activity
   		 	if(!urlArray[ urlArray.length - 1 ].equals("CalculatorHome.neo"))
   		 		mWebView.goBack();
   		 	else
   		 		return super.onKeyDown(keyCode, event);
   		 	
   		 	// The key is consumed after goBack, so the activity stays open.
   		 	return true;
    	}
    	else
    	{
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any request code counts; only the first tab's page is reloaded.
    	if (resultCode == RESULT_OK) {
    		mWebView.reload();
    	}
     }
    
    @Override
 	public void finish() {
 		// Plays the fade transition whenever the activity closes, including from the header back
 		// button.
 		super.finish();
 		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
 	}
    
}
