/*
 * Login screen. It posts the id and password, and a reply carrying AGENCY_CD counts as success. On
 * success it stores the login options, refreshes a per-agency SharedPreferences file named "sms"
 * plus the agency code, and opens HomeMain. onCreate first runs the version check. autoLogin runs
 * only after that check finds no newer version, the user postpones an optional update, or the
 * reply is not valid JSON. autoLogin replays the saved credentials by clicking the login button.
 * Requests go through NetworkClass, and each result comes back through an OnTaskFinished callback.
 */
package prinovan.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import prinovan.agencyManager.OfferingsRegister;
import prinovan.agencyManager.R;
import prinovan.home.HomeMain;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends CommonActivity
{
	private EditText mEdtId, mEdtPw;
	private CheckBox mChBoxIsSaveId;
	private CheckBox mChBoxIsAutoLogin;
	private TextView mImgbtnLogin, mImgbtnCompanyTel;
	private CommonHeader mCommonHeader;
	/**
	 * Set after a successful login to the per-agency file. The callback-service request reads
	 * SHORT_URL from it.
	 */
	SharedPreferences pref;
	
	private Preference mPreference;

	/**
	 * Counts retries of the version check after non-JSON failures. It is reset to 0 after a
	 * successful check.
	 */
	int failCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Registers this screen in actList, so onBackPressed can finish it together with the other
		// tracked activities.
		actList.add(this);	// push activty in the list
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Replaces the thread policy with one that permits every operation, so disk and network
		// work on this thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		mPreference = new Preference(Login.this);
		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);

		mImgbtnLogin = (TextView) findViewById(R.id.imgbtn_login);

		mEdtId = (EditText) findViewById(R.id.edt_id);
		mEdtPw = (EditText) findViewById(R.id.edt_pw);
		mChBoxIsSaveId = (CheckBox) findViewById(R.id.ckb_is_save_id);
		mChBoxIsAutoLogin = (CheckBox) findViewById(R.id.ckb_is_auto_login);
		mImgbtnCompanyTel = (TextView) findViewById(R.id.imgbtn_company_tel);		
		
		mImgbtnLogin.setOnClickListener(new View.OnClickListener()
		{ 
			public void onClick(View v)
			{				
				JsonParser js = new JsonParser();
				
				final String strId = (mEdtId.getText().toString().trim());
				final String strPw = (mEdtPw.getText().toString().trim());

				// getText().toString() is not null and the value is trimmed, so an id of only
				// spaces has length 0 and is rejected here.
				if (strId == null || strId.length() <= 0)
				{					
	                mEdtId.setFocusable(true);					
					Toast.makeText(Login.this, "아이디를 입력하지 않으셨습니다.", Toast.LENGTH_LONG).show();
					return;
				}

				if (strPw == null || strPw.length() <= 0)
				{
					mEdtPw.setFocusable(true);					
					Toast.makeText(Login.this, "패스워드를 입력하지 않으셨습니다.", Toast.LENGTH_LONG).show();
					return;
				}

                new NetworkClass(Login.this, new OnTaskFinished()
                {
					public void onFeedRetrieved(String feed)
					{
						boolean isLoginSuccessful = false;
						JSONObject json = js.toJson(feed);

						try
						{
							// toJson already returns null unless RESULT is "OK". Success
							// additionally requires an AGENCY_CD key.
							if(json == null || json.optString("AGENCY_CD", null) == null)
							{
								isLoginSuccessful = false;
							}
							else 
							{
								isLoginSuccessful = true;
								// The static agency code names the per-agency preferences file and
								// is sent as agency_cd in the follow-up requests below.
								Preference.agencyCd = json.getString("AGENCY_CD");
								pref = getSharedPreferences("sms" + Preference.agencyCd, MODE_PRIVATE);

								// Auto-login stores the id and the password. Otherwise the id is
								// kept only when save-id is checked. The login id is stored in
								// every branch.
								if(mChBoxIsAutoLogin.isChecked())
								{
									mPreference.setIsAutoLogin(true);
									mPreference.setIsSaveId(mChBoxIsSaveId.isChecked());
									mPreference.setUserId(mEdtId.getText().toString());
									mPreference.setUserPw(mEdtPw.getText().toString());
									mPreference.setLoginId(mEdtId.getText().toString());
									
								}
								else 
								{
									if(mChBoxIsSaveId.isChecked())
									{
										mPreference.setIsSaveId(true);
										mPreference.setUserId(mEdtId.getText().toString());
										mPreference.setLoginId(mEdtId.getText().toString());
									}
									else if(!mChBoxIsSaveId.isChecked())
									{
										mPreference.setIsSaveId(false);
										mPreference.setLoginId(mEdtId.getText().toString());
									}
								}

								try {
				        			// Callback-service data is prepared only when that package is
				        			// installed. It is filled only with auto-login on, and
				        			// otherwise marked as not logged.
				        			if(CallbackResources.getInstallPackage(getApplicationContext(), "kr.co.prinovan.agentcallback")) {
				        				// 외부콜 페키지를 찾았을 시. 
				        				// 자동 로그인을 할 시 네오넷 DB로 부터 데이터 받아와서 리시버 동작가능 하도록 
				        				final CallbackServicePreference csp = new CallbackServicePreference(Login.this);
				        				if(mChBoxIsAutoLogin.isChecked()) {
				        					// 자동 로그인 되어있을 시 데이터 받아온다.
				        					new NetworkClass(Login.this, new OnTaskFinished() {
							        			public void onFeedRetrieved(String feed) {
													JSONObject json = js.toJson(feed);

													try {
														SharedPreferences msgPref = getSharedPreferences("MSGDATA", MODE_PRIVATE);
														if(json != null) {
															JSONObject jsonObj = new JSONObject();
															jsonObj.put("callback-on", mPreference.getCallBackSet().equals("ON"));
															jsonObj.put("callback-receive", mPreference.getCallBackReceive().equals("ON"));
															jsonObj.put("callback-send", mPreference.getCallBackSend().equals("ON"));
															
															csp.putBoolean("logged", true);
															csp.putString("AGENCY_NM", json.getString("AGENCY_NM"));															
															csp.putString("SNAME", json.getString("SNAME"));
															csp.putString("REP_NAME", json.getString("NAME"));
															csp.putString("TEL", json.getString("REP_TEL"));
															// ADDR1 and ADDR2 are joined with no separator.
															csp.putString("ADDR", json.getString("ADDR1") + json.getString("ADDR2"));
															csp.putString("HOMEPAGE", json.getString("HOMEPAGE"));
															csp.putString("SHORT_URL", pref.getString("SHORT_URL", ""));
															// Falls back to the str_sms_msg resource when no
															// MSGDATA message has been saved.
															csp.putString("SMS_MSG", msgPref.getString("MSGDATA", getResources().getString(R.string.str_sms_msg)));
															// Stores the three switches as one JSON string, for
															// example
															// {"callback-on":true,"callback-receive":false,"callback-send":true}.
															csp.putString("CALLBACK_SETTINGS", jsonObj.toString(0));
														}
													}
													catch (Exception e) {
														e.printStackTrace();
														if(json == null) {
															csp.putBoolean("logged", false);
														}
													}
												}
											}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{
					        				add(new NameValuePairClass("agency_cd", Preference.agencyCd));}}).
					        				execute(CommonVariables.linkUrl.AGENCY_SMS_INFO);
				        				} 
				        				else 
				        				{
				        					csp.putBoolean("logged", false);
				        				}
				        			}
			        			}
			        			catch (Exception e) {
				    				e.printStackTrace();
			        			}

								// Saves the choices made above before marking the session as
								// logged in.
								mPreference.commit();
					        	mPreference.setLogin();
								// These are the values cached by the previous login. They decide
								// whether the short URL must be requested again.
								SharedPreferences pref = getSharedPreferences("sms" + Preference.agencyCd, MODE_PRIVATE);
								String 	shortUrl = pref.getString("SHORT_URL", ""), 
										id = pref.getString("USER_ID", "");
								pref.getString("AGENCY_NM", "");
								String 	googleX = pref.getString("GOOGLEMAP_X", ""), 
										googleY = pref.getString("GOOGLEMAP_Y", "");

								String 	newX = json.getString("GOOGLEMAP_X"), 
										newY = json.getString("GOOGLEMAP_Y");
								json.getString("REP_TEL");
								
								// A new short URL is requested when the cached one is empty,
								// equals the "RATE_LIMIT_EXCEEDED" marker, or belongs to another
								// id or other coordinates. For example, a cached GOOGLEMAP_X of
								// "127.0" against a new "127.1" triggers the request. The code
								// after this block does not use its result.
								if(shortUrl.equals("") || shortUrl.equals("RATE_LIMIT_EXCEEDED") || 
									!strId.equals(id) || 
									!googleX.equals(newX) || 
									!googleY.equals(newY)  
									) 
								{
									
									new NetworkClass(Login.this, new OnTaskFinished() {
										public void onFeedRetrieved(String feed) {
											JSONObject json = js.toJson(feed);
											String newShortUrl = "";
											try {
												newShortUrl = json.getString("SHORT_URL");

												SharedPreferences.Editor editor = pref.edit();
												editor.putString("SHORT_URL", newShortUrl);
												editor.commit();
											}
											catch (Exception e) {
												Log.e("Exception Erorr", e.toString());
												Toast.makeText(	getApplicationContext(), "데이터를 가져올 수 없습니다.\n잠시 후 다시 시도 하십시오.", Toast.LENGTH_SHORT).show();
											}
										}
									}, ResponseType.POST, new ArrayList<NameValuePairClass>(){{
										add(new NameValuePairClass("agency_cd", Preference.agencyCd));}}).
									execute(CommonVariables.linkUrl.AGENCY_SHORT_URL);
								}
								
								// 데이터가 바뀌었을 경우 기존 preference data를 수정
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("USER_ID", strId);
								editor.putString("AGENCY_NM", json.getString("AGENCY_NM"));
								editor.putString("GOOGLEMAP_X", json.getString("GOOGLEMAP_X"));
								editor.putString("GOOGLEMAP_Y", json.getString("GOOGLEMAP_Y"));
								editor.putString("REP_TEL", json.getString("REP_TEL"));
								editor.commit();

								Intent intent = new Intent(Login.this, HomeMain.class);
								intent.putExtra("first", true);
								// Hands the credentials to OfferingsRegister through its static
								// fields.
								OfferingsRegister.id = strId;
								OfferingsRegister.pw = strPw;
								startActivity(intent);
								// Removes the login screen from the back stack once HomeMain
								// starts.
								finish();
					    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);						
							}
							
							if(isLoginSuccessful == false){
								mEdtId.setFocusable(true);
								Toast.makeText(Login.this, "아이디와 패스워드가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e) 
						{
							// Also reached when a key such as GOOGLEMAP_X or REP_TEL is missing
							// after a successful login.
							Toast.makeText(	getApplicationContext(), "데이터를 가져올 수 없습니다.\n잠시 후 다시 시도 하십시오.", Toast.LENGTH_SHORT).show();
						}
					}
				}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{
					add(new NameValuePairClass("id", strId));
					add(new NameValuePairClass("pw", strPw));}}).
				execute(CommonVariables.linkUrl.LOGIN.replace("http://", "https://"));
               }
		});

		mImgbtnCompanyTel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:((02)555-0100)"));
				startActivity(intent);
			}
		});
		
		// The version check runs on every start. Restoring the saved id below does not wait for
		// it.
		getApplicationVersion();

		if(mPreference.getIsSaveId())
		{
			mChBoxIsSaveId.setChecked(true);
			mEdtId.setText(mPreference.getUserId());
		}
	}
	
	/**
	 * Does nothing unless auto-login was saved. performClick runs the same validation and login
	 * request as a manual tap.
	 */
	private void autoLogin()
	{
		if(mPreference.getIsAutoLogin())
		{
			mChBoxIsAutoLogin.setChecked(true);
			mChBoxIsSaveId.setChecked(mPreference.getIsSaveId());
			mEdtId.setText(mPreference.getUserId());
			mEdtPw.setText(mPreference.getUserPw());
			mPreference.setLogin();
			mImgbtnLogin.performClick();
		}
	}
	
	/**
	 * GETs the latest version info. The latest code and name are stored before comparing them with
	 * the installed code.
	 */
	public void getApplicationVersion()
	{
		new NetworkClass(this, new OnTaskFinished()
        {
			public void onFeedRetrieved(String feed)
			{
				try 
				{
					JSONObject json = new JSONObject(feed);
					int latestVersionCode = json.getInt("VERSION_CODE");
					String latestVersionName = json.getString("VERSION_NAME");
					boolean isForceUpdateUse = json.getBoolean("FORCE_UPDATE");
					String updateDescription = json.getString("DESC");
					int thisVersionCode = Util.getThisVersionCode(Login.this);
					
					mPreference.setNewAppVersionCode(latestVersionCode);
					mPreference.setNewAppVersionName(latestVersionName);
					mPreference.commit();
					
					if(thisVersionCode < latestVersionCode)
					{
						// Fills the placeholders in the message. For example, "{THIS_VERSION_NAME}
						// → {VERSION_NAME}" becomes "1.2 → 1.3" when 1.2 is installed and 1.3 is
						// current.
						updateDescription = updateDescription.replace("{THIS_VERSION_NAME}", Util.getThisVersionName(Login.this));
						updateDescription = updateDescription.replace("{VERSION_NAME}", latestVersionName);
						
						AlertDialog.Builder alert = new AlertDialog.Builder(Login.this); 
						
						// A forced update gets no "later" button and cannot be cancelled.
						// autoLogin is then never reached, and the only way out opens the store
						// link and finishes this screen.
						if(isForceUpdateUse)
							alert.setCancelable(false);

						alert.setTitle("새로운 " + (isForceUpdateUse ? "필수 " : "") + "업데이트가 있습니다"); 
						alert.setMessage(updateDescription);
						alert.setPositiveButton("업데이트", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonVariables.linkUrl.MARKET_LINK));
						    	intent.putExtra(Browser.EXTRA_APPLICATION_ID, "UpdateApp");
						    	startActivity(intent);
								finish();
							}
						});
						
						if (isForceUpdateUse == false)
						{
							alert.setNegativeButton("나중에", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss();
									autoLogin();
								}
							});
						}
						
						alert.create().show();
					}
					else
					{
						autoLogin();
					}
					
					Log.e("최신 버전 : ", String.valueOf(latestVersionCode));
					Log.e("현재 버전 : ", String.valueOf(thisVersionCode));
					
	        		failCount = 0;
				} 
				catch (JSONException e) 
				{
					autoLogin();
				} catch (Exception e) 
                {
					e.printStackTrace();
					// failCount goes 0, 1, 2, 3, so three retries are made. The fourth failure
					// shows the error toast and closes the screen.
					if(failCount < 3) {
						failCount++;
						getApplicationVersion();
					} else {
						Toast.makeText(getApplicationContext(), "서버 오류가 발생하였습니다.\n앱을 종료합니다.", Toast.LENGTH_SHORT).show();
						finish();
					}
                }
			}
		}, ResponseType.GET, null).
		execute(CommonVariables.linkUrl.NEW_DEF_VERSION_URL);
	}
	
	/**
	 * Finishes every activity tracked in actList instead of only going back from this one.
	 */
	@Override
	public void onBackPressed()
	{
		for (int i = 0; i < actList.size(); i++)
		{
			actList.get(i).finish();
		}
	}
}
