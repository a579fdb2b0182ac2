/*
 * Runs the settings screen. It shows the stored login id and links to logout, the guide, company
 * information and version screens. It also manages a callback switch with two checkboxes, one for
 * after incoming calls and one for after outgoing calls. All three callback controls read and
 * write one Preference object, and each handler commits before returning. The listeners are
 * attached before the saved state is restored; this does no harm because setChecked on a
 * CompoundButton does not fire OnClickListener.
 */
package prinovan.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.Login;
import prinovan.common.Preference;

public class Manager extends CommonActivity{
	
	boolean flag1 = false;
	CommonFooter commonFooter;
	TextView tViewLogin;
	TextView tViewId;
	String dirPath;
	String fileName;
	
	private Preference mPreference;
	
	private CheckBox btn_callback_receive;
	private CheckBox btn_callback_send;
	private ToggleButton btn_set_callback;

	@Override
	public void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// Registers this screen in the actList inherited from CommonActivity.
		actList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager);
		
		RelativeLayout rLayoutGuide = (RelativeLayout) findViewById(R.id.btnGuide);
		RelativeLayout rLayoutCompanyInformation = (RelativeLayout) findViewById(R.id.btnCompanyInformation);
		RelativeLayout rLayoutAppVersion = (RelativeLayout) findViewById(R.id.rLayoutAppVersion);
		RelativeLayout rLayoutLogin = (RelativeLayout) findViewById(R.id.rLayoutLogin);
		
		tViewId = (TextView) findViewById(R.id.tViewId);
		mPreference = new Preference(this);
		tViewId.setText(mPreference.getLoginId());
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		
		// Screen width in physical pixels, used below to pick shorter checkbox labels.
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;

		
		rLayoutLogin.setOnTouchListener(PrinovanTouchListener.RoundButtonTop);
		rLayoutLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the login, blanks the id text and turns off auto-login, committing all of
				// it before the login screen starts so that screen sees the logged-out state.
				mPreference.setLogout();
				tViewId.setText(null);
				mPreference.setIsAutoLogin(false);
				mPreference.commit();
				
				Intent i = new Intent(Manager.this , Login.class);
				startActivity(i);
			}
		});
		
		rLayoutGuide.setOnTouchListener(PrinovanTouchListener.RoundButtonMiddle);
		rLayoutGuide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Manager.this , GuideDetail.class);
				startActivity(i);
			}
		});
		rLayoutCompanyInformation.setOnTouchListener(PrinovanTouchListener.RoundButtonMiddle);
		rLayoutCompanyInformation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Manager.this , GuideCompanyInformation.class);
				startActivity(i);
			}
		});
		rLayoutAppVersion.setOnTouchListener(PrinovanTouchListener.RoundButtonBottom);
		rLayoutAppVersion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Manager.this , GuideVersion.class);
				startActivity(i);
			}
		});
		// Opens the fixed web address in whatever app handles view intents for it.
		findViewById(R.id.callback_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW , Uri.parse("https://app.company.example"));
				startActivity(i);
			}
		});
				
		
		// 콜백  ///
		btn_callback_receive = (CheckBox) findViewById(R.id.check0);
		btn_callback_send = (CheckBox) findViewById(R.id.check1);
		btn_set_callback = (ToggleButton) findViewById(R.id.btnSetCallback);
		
		// On screens under 500 pixels wide the checkboxes get short labels meaning after incoming
		// call and after outgoing call.
		if(width<500){
			btn_callback_receive.setText("수신통화 후");
			btn_callback_send.setText("발신통화 후");
		}
		
		btn_set_callback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String strOnOff = "ON";

				// isChecked already holds the new state when the click arrives, so this branch
				// runs when the switch has just been turned on.
				if (btn_set_callback.isChecked()) {
					btn_callback_receive.setEnabled(true);
					btn_callback_send.setEnabled(true);

					// If neither box was ticked, turning the switch on ticks both and stores ON
					// for both, so this path does not leave the switch on with both options off.
					if (btn_set_callback.isChecked() && !btn_callback_receive.isChecked() && !btn_callback_send.isChecked()){
						btn_callback_receive.setChecked(true);
						btn_callback_send.setChecked(true);
						if (btn_callback_receive.isChecked() && btn_callback_send.isChecked()){
							mPreference.setCallBackReceive("ON");
							mPreference.setCallBackSend("ON");
						} else{
							mPreference.setCallBackReceive("OFF");
							mPreference.setCallBackSend("OFF");
						}
					}
					
					strOnOff = "ON";

					mPreference.setCallBackSet("ON");

				} else {
					// Turning off disables and unticks both boxes, so the checks just after store
					// OFF for each.
					btn_callback_receive.setEnabled(false);
					btn_callback_send.setEnabled(false);

					btn_callback_receive.setChecked(false);
					btn_callback_send.setChecked(false);

					if (btn_callback_receive.isChecked()){
						mPreference.setCallBackReceive("ON");
					}else{
						mPreference.setCallBackReceive("OFF");
					}
					if (btn_callback_send.isChecked()){
						mPreference.setCallBackSend("ON");
					}else{
						mPreference.setCallBackSend("OFF");
					}

					strOnOff = "OFF";

					mPreference.setCallBackSet("OFF");
				}

				Toast.makeText(getApplicationContext(), strOnOff + " 선택됨", Toast.LENGTH_SHORT).show();

				// A single commit persists every setter called above in either branch.
				mPreference.commit();
			}
		});

		// 수신통화 후
		btn_callback_receive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Unticking the last ticked box while the switch is on also turns the switch off.
				// Example: with the switch on, receive ticked and send unticked, unticking receive
				// leaves both unticked, so CallBackSet and CallBackReceive both become OFF.
				if (btn_set_callback.isChecked()
						&& !btn_callback_receive.isChecked()
						&& !btn_callback_send.isChecked()) {
					btn_set_callback.setChecked(false);

					btn_callback_receive.setEnabled(false);
					btn_callback_send.setEnabled(false);

					mPreference.setCallBackSet("OFF");

					mPreference.commit();

				}

				if (btn_callback_receive.isChecked()) {
					mPreference.setCallBackReceive("ON");

					mPreference.commit();
				} else {
					mPreference.setCallBackReceive("OFF");

					mPreference.commit();
				}
			}
		});

		// 발신통화 후
		btn_callback_send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Applies the same rule from the outgoing-call side, so either box can be the last
				// one cleared.
				if (btn_set_callback.isChecked()
						&& !btn_callback_receive.isChecked()
						&& !btn_callback_send.isChecked()) {
					btn_set_callback.setChecked(false);

					btn_callback_receive.setEnabled(false);
					btn_callback_send.setEnabled(false);

					mPreference.setCallBackSet("OFF");

					mPreference.commit();

				}

				if (btn_callback_send.isChecked()) {
					mPreference.setCallBackSend("ON");

					mPreference.commit();
				} else {
					mPreference.setCallBackSend("OFF");

					mPreference.commit();
				}
			}
		});

		// 콜백 설정 유무
		if (mPreference.getCallBackSet().equals("ON")) {
			btn_set_callback.setChecked(true);
			btn_callback_receive.setEnabled(true);
			btn_callback_send.setEnabled(true);
		} else {
			btn_set_callback.setChecked(false);
			btn_callback_receive.setEnabled(false);
			btn_callback_send.setEnabled(false);
		}

		// 수신통화 후 유무
		if (mPreference.getCallBackReceive().equals("ON")) {
			btn_callback_receive.setChecked(true);
		} else {
			btn_callback_receive.setChecked(false);
		}

		// 발신통화 후 유무
		if (mPreference.getCallBackSend().equals("ON")) {
			btn_callback_send.setChecked(true);
		} else {
			btn_callback_send.setChecked(false);
		}

		// The header is set up after the callback block; its back button only finishes this
		// screen.
		CommonHeader commonheader = (CommonHeader)findViewById(R.id.commonheader);
		commonheader.setTitle(getResources().getString(R.string.str_manager));
		commonheader.setBackBtn(new OnClickListener() {
			public void onClick(View v) {
				Manager.this.finish();
			}
		});
		
		findViewById(R.id.open_app).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = getPackageManager().getLaunchIntentForPackage("kr.co.prinovan.agentcallback");
				// 앱이 설치되어 있지 않으면 실행할 인텐트가 없다
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		
		findViewById(R.id.install_app).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		
	}		

	@Override
	protected void onResume(){
		super.onResume();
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
