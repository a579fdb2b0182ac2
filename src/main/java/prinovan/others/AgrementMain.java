/*
 * Shows the agreement page from CommonVariables.linkUrl.AGREMENTURL in a WebView, with JavaScript
 * on and caching off. onCreate registers the activity in actList and sets the header title, back
 * button and manager button. It also sends the user to NetWorkCheck when isNetWork reports no
 * connection. Opening and finishing both play the fade animation.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.NetWorkCheck;

public class AgrementMain extends CommonActivity {

	WebView mWebView;
	CommonFooter commonFooter;
	private CommonHeader mCommonHeader;
    boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// Adds this activity to the inherited actList.
		actList.add(this);
    	// Window features must be requested before content is set, so this comes ahead of
    	// setContentView.
    	getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.privatemain);
        
        if(getIntent().getExtras()!=null) {			
			// A missing "first" extra leaves isFirst false.
			isFirst = getIntent().getExtras().getBoolean("first", false);
		}
        
        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
    	
    	mCommonHeader.goManager(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AgrementMain.this, Manager.class);
				startActivity(intent);
			}
		});
    	
    	if( !isNetWork() )
    	{
    		// NetWorkCheck is told which activity started it; this activity keeps running and the
    		// page below is still loaded.
    		Intent neo_intent = new Intent(this, NetWorkCheck.class);
           	neo_intent.putExtra("activityNm","AgrementMain");
    		startActivity(neo_intent);	
    	}

        String mUrl = CommonVariables.linkUrl.AGREMENTURL;

		mWebView = (WebView) findViewById(R.id.wViewMobile);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollbarFadingEnabled(true);
		// LOAD_NO_CACHE fetches the page from the network each time.
		mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
		mWebView.getSettings().setRenderPriority(RenderPriority.HIGH );
		// Setting a WebViewClient, even an empty one, keeps link navigation inside this WebView
		// instead of handing it to a browser.
		mWebView.setWebViewClient( new WebViewClient() {
	    });
		mWebView.loadUrl(mUrl);


        //상단 타이틀
        CommonHeader commonheader = (CommonHeader) this.findViewById(R.id.commonheader);
        // commonheader is the same R.id.commonheader view as mCommonHeader.
        commonheader.setTitle(getResources().getString(R.string.str_agrement));
        commonheader.setBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
    
}
