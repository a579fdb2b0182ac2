/*
 * Bottom navigation bar of five image buttons inflated from a layout. The constructors inflate and
 * look up the buttons; setCommonFooter then wires click handlers for every button except the
 * current screen's, and Reset repaints the normal and highlighted images to mark the active tab.
 * The *_SUB constants are read only by Reset.
 */
package prinovan.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.R;
import prinovan.counsel.CounselMain;
import prinovan.home.HomeMain;
import prinovan.others.MenuActivity;
import prinovan.sms.SmsMain;

/*
@Description
    Footer 생성
*/
public class CommonFooter extends TableLayout{
	/**
	 * Tab identifiers passed to setCommonFooter and Reset; NONE matches no button, so every button
	 * gets a handler and a normal image.
	 */
	public static final int NONE = 0;
	public static final int HOME_BTN = 1;
	public static final int SMS_BTN = 2;
	public static final int ALARM_BTN = 3;
	public static final int COUNSEL_BTN = 4;
	public static final int OTHERS_BTN = 5;
	
	/**
	 * Sub-screen identifiers: Reset highlights the matching parent tab for these, while
	 * setCommonFooter still wires every button.
	 */
	public static final int HOME_BTN_SUB = 6;
	public static final int ALARM_BTN_SUB = 7;
	public static final int COUNSEL_BTN_SUB = 8;
	public static final int OTHERS_BTN_SUB = 9;

	private ImageViewBtn mImgbtnHome, mImgbtnSms, mImgbtnAlarm, mImgbtnCounsel, mImgbtnOthers;
	
	public CommonFooter(Context context) {
		super(context);
		init();
	}

	public CommonFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	View thisView;
	/**
	 * Inflates with attachToRoot true, so the layout's buttons become children of this view and
	 * findViewById finds them.
	 */
	public void init(){
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		thisView = li.inflate(R.layout.common_footer, this, true);
		mImgbtnHome = (ImageViewBtn) findViewById(R.id.imgbtn_footer_home);
		mImgbtnSms = (ImageViewBtn) findViewById(R.id.imgbtn_footer_sms);
		mImgbtnAlarm = (ImageViewBtn) findViewById(R.id.imgbtn_footer_alarm);
		mImgbtnCounsel = (ImageViewBtn) findViewById(R.id.imgbtn_footer_counsel);
		mImgbtnOthers = (ImageViewBtn) findViewById(R.id.imgbtn_footer_others);
	}
	
	/**
	 * Sets the button's normal and pressed images, then on click shows the pressed image and
	 * starts cls; FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and drops the activities
	 * above it.
	 */
	public void ButtonInit(final ImageViewBtn mBtn, final Context context, Class<?> cls, int normal, final int pushed){
		mBtn.init(normal, pushed);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtn.setImageResource(pushed);
				Intent i = new Intent(context, cls);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});
	}

	/**
	 * Like ButtonInit, but the click opens url through an ACTION_VIEW intent, handled by whatever
	 * app claims the link.
	 */
	public void BrowserOpen(final ImageViewBtn mBtn, final Context context, final String url, int normal, final int pushed){
		mBtn.init(normal, pushed);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtn.setImageResource(pushed);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(i);
			}
		});
	}
	
	/**
	 * The button matching nType gets no listener, so tapping the current tab does nothing; call
	 * after construction so the button fields are set.
	 */
	public void setCommonFooter(final Context context, int nType){
		if (nType != HOME_BTN){
			ButtonInit(mImgbtnHome, context, HomeMain.class,
					R.drawable.ic_footer_menu_01, R.drawable.ic_footer_menu_01_on);
		}

		if (nType != SMS_BTN){
			ButtonInit(mImgbtnSms, context, SmsMain.class,
					R.drawable.ic_footer_menu_02, R.drawable.ic_footer_menu_02_on);
		}
		
		if (nType != ALARM_BTN){
			// The alarm tab opens a fixed web page instead of an in-app screen.
			BrowserOpen(mImgbtnAlarm, context, "https://agency.prinovan.co.kr/neo-agency/m/view/alert/AlertList.neo",
					R.drawable.ic_footer_menu_03, R.drawable.ic_footer_menu_03_on);
		}
		
		if (nType != COUNSEL_BTN){
			ButtonInit(mImgbtnCounsel, context, CounselMain.class,
					R.drawable.ic_footer_menu_04, R.drawable.ic_footer_menu_04_on);
		}
		
		if (nType != OTHERS_BTN){
			ButtonInit(mImgbtnOthers, context, MenuActivity.class,
					R.drawable.ic_footer_menu_05, R.drawable.ic_footer_menu_05_on);
		}
	}

	/**
	 * For HOME_BTN through OTHERS_BTN only the matching button shows its _on image; e.g.
	 * Reset(ALARM_BTN_SUB) first sets all five to normal, then the sub checks below highlight
	 * alarm.
	 */
	public void Reset(int nType){
		if(nType != HOME_BTN ){
			mImgbtnHome.setImageResource(R.drawable.ic_footer_menu_01 );
		}else{
			mImgbtnHome.setImageResource(R.drawable.ic_footer_menu_01_on );
		}
		
		if(nType != SMS_BTN ){
			mImgbtnSms.setImageResource(R.drawable.ic_footer_menu_02 );
		}else{
			mImgbtnSms.setImageResource(R.drawable.ic_footer_menu_02_on );
		}
		
		if(nType != ALARM_BTN ){
			mImgbtnAlarm.setImageResource(R.drawable.ic_footer_menu_03 );
		}else{
			mImgbtnAlarm.setImageResource(R.drawable.ic_footer_menu_03_on );
		}
		
		if(nType != COUNSEL_BTN ){
			mImgbtnCounsel.setImageResource(R.drawable.ic_footer_menu_04 );
		}else{
			mImgbtnCounsel.setImageResource(R.drawable.ic_footer_menu_04_on );
		}
		
		if(nType != OTHERS_BTN ){
			mImgbtnOthers.setImageResource(R.drawable.ic_footer_menu_05 );
		}else{
			mImgbtnOthers.setImageResource(R.drawable.ic_footer_menu_05_on );
		}

		// The sub checks run after the main pass so they override the normal images it set;
		// COUNSEL_BTN_SUB has no check, so it leaves all five buttons normal.
		if(nType == HOME_BTN_SUB){
			mImgbtnHome.setImageResource(R.drawable.ic_footer_menu_01_on);
		}
		if(nType == ALARM_BTN_SUB){
			mImgbtnAlarm.setImageResource(R.drawable.ic_footer_menu_03_on);
		}

		if(nType == OTHERS_BTN_SUB){
			mImgbtnOthers.setImageResource(R.drawable.ic_footer_menu_05_on);
		}
	}

}
