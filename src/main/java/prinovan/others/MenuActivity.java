/*
 * Serves as a menu hub. Nine menu rows all use this activity as their click listener, and onClick
 * maps the clicked view's id to the screen to start, applying a fade each time. The header's
 * manager control and the sixth row both lead to the Manager screen. The footer is set up with the
 * button constant for this section.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.Util;

public class MenuActivity extends CommonActivity implements OnClickListener{
	LinearLayout mMenu1;
	LinearLayout mMenu2;
	LinearLayout mMenu3;
	LinearLayout mMenu4;
	LinearLayout mMenu5;
	LinearLayout mMenu6;
	LinearLayout mMenuTmp;
	LinearLayout mMenuPri;
	LinearLayout mMenuAgr; // 약관 정보

	private CommonHeader mCommonHeader;
	CommonFooter mCommonFooter;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// Adds this activity to the inherited actList before super.onCreate runs.
		actList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_main);

		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
		mCommonHeader.goManager(new View.OnClickListener() {
		   	 public void onClick(View v) {
		   		 Intent i = new Intent(MenuActivity.this , Manager.class);
		   		 startActivity(i);
		   	 }
		});
		
		
		// Footer setup for this screen.
		Util.initFooter(this, CommonFooter.OTHERS_BTN);

		

		// Each row has to be found and given this listener here and also matched by a case in
		// onClick; a row missing either step does nothing when tapped.
		mMenu1 = (LinearLayout) findViewById(R.id.img_others_main_menu_01);
		mMenu1.setOnClickListener(this);
		mMenu2 = (LinearLayout) findViewById(R.id.img_others_main_menu_02);
		mMenu2.setOnClickListener(this);
		mMenu3 = (LinearLayout) findViewById(R.id.img_others_main_menu_03);
		mMenu3.setOnClickListener(this);
		mMenu4 = (LinearLayout) findViewById(R.id.img_others_main_menu_04);
		mMenu4.setOnClickListener(this);
		mMenu5 = (LinearLayout) findViewById(R.id.img_others_main_menu_05);
		mMenu5.setOnClickListener(this);
		mMenu6 = (LinearLayout) findViewById(R.id.img_others_main_menu_06);
		mMenu6.setOnClickListener(this);
		mMenuTmp = (LinearLayout) findViewById(R.id.img_others_main_menu_tmp);
		mMenuTmp.setOnClickListener(this);
		mMenuPri = (LinearLayout) findViewById(R.id.img_others_main_menu_private);
		mMenuPri.setOnClickListener(this);
		mMenuAgr = (LinearLayout) findViewById(R.id.img_others_main_menu_agrement);
		mMenuAgr.setOnClickListener(this);
	}		

	
	
	@Override
	protected void onStart(){
		super.onStart();
		
	}
	
 	//-- 클릭 이벤트
	@Override
	public void onClick(View v) {
		// Switching on R.id values needs them to be compile-time constants, which holds for ids
		// generated in an application module.
		switch (v.getId()) {
			case R.id.img_others_main_menu_01:
				 startActivity(new Intent(this, ProfileMain.class));
				 // Called right after startActivity so the fade replaces the default opening
				 // animation of the started screen.
				 overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
	
			case R.id.img_others_main_menu_02:
				startActivity(new Intent(this, GoodsJoinInfoMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
	
			case R.id.img_others_main_menu_03:
				startActivity(new Intent(this, FaxMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
	
			case R.id.img_others_main_menu_04:
				startActivity(new Intent(this, Calculator.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
				
			case R.id.img_others_main_menu_05:
				Intent intent = new Intent(this, Notice.class);
				// Passes the string NO under notice_seq; what it means is decided by Notice.
				intent.putExtra("notice_seq","NO");
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;

			case R.id.img_others_main_menu_06:
				startActivity(new Intent(this, Manager.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
				
			case R.id.img_others_main_menu_tmp:
				startActivity(new Intent(this, EvaluationMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
			case R.id.img_others_main_menu_private:
				startActivity(new Intent(this, PrivateMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;
			
			case R.id.img_others_main_menu_agrement:
				startActivity(new Intent(this, AgrementMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				break;

			// Ids not listed above are ignored, so a view given this listener without a matching
			// case does nothing.
			default:
				break;
		}
	}
	
	@Override
    public void finish() {
        super.finish();
        // Applies the same fade pair when this screen closes.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
