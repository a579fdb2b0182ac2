/*
 * Shows the newest app version stored in preferences. When that version's code is above the
 * installed one, it reveals an update button and marks the version text red. The button opens the
 * store link held in CommonVariables.linkUrl.
 */
package prinovan.others;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.Preference;
import prinovan.common.Util;

public class GuideVersion extends CommonActivity{
	static final String TAG = "UpdateApp";
	CommonFooter commonFooter;
	ProgressDialog mDialog;
	TextView tViewNewAppVersion;
	
	private Preference mPreference;

	@Override
	public void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_version);
		
		mPreference = new Preference(this);
		mDialog = new ProgressDialog(this);
		
		CommonHeader commonheader = (CommonHeader)findViewById(R.id.commonheader);
		commonheader.setTitle(getResources().getString(R.string.str_prgm_info));
		commonheader.setBackBtn(new OnClickListener() {
			public void onClick(View v) {
				GuideVersion.this.finish();
			}
		});
		
		tViewNewAppVersion = (TextView) findViewById(R.id.tViewNewAppVersion);
		
		findViewById(R.id.btnUpdate).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i= new Intent(Intent.ACTION_VIEW, Uri.parse(CommonVariables.linkUrl.MARKET_LINK));
				// Tagging the intent with an application id lets a browser that handles it reuse
				// one window for repeated taps instead of opening a new one each time.
				i.putExtra(Browser.EXTRA_APPLICATION_ID, TAG);
				startActivity(i);
			}
		});

		// Must run after tViewNewAppVersion is assigned, because settingUpdate writes to it.
		settingUpdate();
	
		
	}
		
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	protected void settingUpdate(){
		tViewNewAppVersion.setText(String.valueOf(mPreference.getNewAppVersionName()));
		
		// Example: a stored code of 12 against an installed 11 shows the button. An equal or lower
		// code leaves the layout's own visibility and color untouched.
		if(mPreference.getNewAppVersionCode() > Util.getThisVersionCode(this)){
			findViewById(R.id.btnUpdate).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tViewNewAppVersion)).setTextColor(getResources().getColor(R.color.clr_deep_red));
		}
	}
	
	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
