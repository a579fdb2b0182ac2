/*
 * Shows a company information screen whose entries open web pages or an email composer, and whose
 * logo, tapped often enough, turns on a developer mode. One shared click listener turns a clicked
 * view's tag into a URL and hands it to the system with a view intent, while a shared touch
 * listener recolors the two web image views during a press. Logo taps raise the static
 * CommonVariables.debugCommand counter, so progress toward developer mode carries over between
 * visits.
 */
package prinovan.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.LinkUrl;

public class GuideCompanyInformation extends CommonActivity{
	CommonFooter commonFooter;
	/**
	 * Counts logo taps on this instance only; once it passes 11, further taps stop raising the
	 * shared counter.
	 */
	int debugTouch=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Called before super.onCreate so the fade pair applies to the opening transition; finish
		// applies the same pair on close.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_company_information);

		CommonHeader commonheader = (CommonHeader)findViewById(R.id.commonheader);
		commonheader.setTitle(getResources().getString(R.string.str_company_info));
		commonheader.setBackBtn(new OnClickListener() {
			public void onClick(View v) {
				GuideCompanyInformation.this.finish();
			}
		});
		
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tags 1, 2 and 3 pick the mobile web, Twitter and Facebook strings, and any other
				// integer falls to the default link; a tag that is not an integer string makes
				// Integer.valueOf throw.
				int index = Integer.valueOf(v.getTag().toString());
				String url = "";
				
				switch (index) {
				case 1:
					url = getString(R.string.defMobileWeb);
					break;
				case 2:
					url = getString(R.string.defTwitterLink);
					break;
				case 3:
					url = getString(R.string.defFacebookLink);
					break;
				default:
					url = getString(R.string.defPrinovan);
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
				startActivity(intent);
			}
		};
		
		OnTouchListener touchListener = new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While pressed the view turns light grey. On release or cancel it gets 0xFF00FF,
				// whose alpha byte is zero, so the background draws transparent. Returning false
				// lets the click listener still receive the event.
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					v.setBackgroundColor(0xFF00FF);
				}else{
					v.setBackgroundColor(0xFFDCDCDC);
				}
				return false;
			}
		};
		
		ImageView iViewWeb = (ImageView) findViewById(R.id.iViewWeb);
		ImageView iViewMobileWeb = (ImageView) findViewById(R.id.iViewMobileWeb);
		RelativeLayout rLayoutFacebook = (RelativeLayout) findViewById(R.id.rLayoutFacebook);
		RelativeLayout rLayoutTwitter = (RelativeLayout) findViewById(R.id.rLayoutTwitter);
		RelativeLayout rLayoutBug = (RelativeLayout) findViewById(R.id.rLayoutBug);
		
		iViewWeb.setOnTouchListener(touchListener);
		iViewMobileWeb.setOnTouchListener(touchListener);
		rLayoutFacebook.setOnTouchListener(PrinovanTouchListener.RoundButtonBottom);
		rLayoutTwitter.setOnTouchListener(PrinovanTouchListener.RoundButtonMiddle);
		
		iViewWeb.setOnClickListener(onClickListener);
		iViewMobileWeb.setOnClickListener(onClickListener);
		rLayoutFacebook.setOnClickListener(onClickListener);
		rLayoutTwitter.setOnClickListener(onClickListener);

		
		findViewById(R.id.bank_logo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: starting from zero, one visit adds at most 12, for taps made while
				// debugTouch is 0 to 11. Passing 30 therefore needs at least three visits, such as
				// 12, 12 and 7 taps.
				if(debugTouch<=11)CommonVariables.debugCommand++;
				debugTouch++;
				
				// The debugMode check keeps the link set from being rebuilt and the toast from
				// repeating once the mode is on.
				if(CommonVariables.debugCommand>30&&debug_console.debugMode!=true){
					debug_console.debugMode = true;
					CommonVariables.linkUrl = new LinkUrl("novo-agency-android-test");
					Toast.makeText(getApplicationContext(), "개발자 모드가 활성화 되었습니다.", Toast.LENGTH_LONG).show();
				}
			}
		});		
	
		rLayoutBug.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.setType("text/csv");
				i.putExtra(Intent.EXTRA_EMAIL , new String[] { getString(R.string.str_neo_mail) }); // 받는사람 주소
				i.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(i, "Send email")); 
			}
		});
	}
		
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
