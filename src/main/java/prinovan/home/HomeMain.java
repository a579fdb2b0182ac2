/*
 * Drives the agency home screen. onCreate wires the header, footer, status tiles and shortcuts and
 * checks connectivity. It may fetch and show a popup list, and it reads a version record on a
 * background thread. Each onStart and each refresh tap calls setDisplayData, which posts the
 * agency code and the shared id and pw, then fills the counters from the reply. Failed replies are
 * retried up to three times in a row. Every status tile ends in goOfferingsList with one of the
 * six status constants, and back must be pressed twice within two seconds to finish every activity
 * in actList.
 */
package prinovan.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.util.ArrayList;

import prinovan.agencyManager.OfferingsRegister;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.Login;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetWorkCheck;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.common.Util;
import prinovan.others.JsonParsing;
import prinovan.others.Manager;
import prinovan.others.Notice;
import prinovan.others.ProfileMain;
import prinovan.others.debug_console;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The six int constants are the status codes sent to OfferingsList as status_cd. Code n also
 * matches the counter shown in mArrTxtMenu slot n-1.
 */
public class HomeMain extends CommonActivity implements View.OnClickListener {
	/*[ HOME - 1. 메인 ] */
	public static final int SERVICE = 1; 		//서비스중
	public static final int WATING = 2; 		//신청중
	public static final int FAIL = 3; 			//오류
	public static final int SAME_COMPLETE = 4;	//동일광고
	public static final int SAME_REPORT = 5; 	//동일신고
	public static final int REPORT = 6; 		//신고건

	/**
	 * setDisplayData fills these slots in order from SERVICE_CNT, WAITING_CNT, FAIL_CNT,
	 * SAME_COMPLETE_CNT, SAME_REPORT_CNT and REPORT_CNT.
	 */
	private TextView[] mArrTxtMenu = new TextView[6];

	private CommonHeader mCommonHeader; //타이틀 바

	ImageView imgbtnRefresh;
	private LinearLayout layout_menu_00;
	private LinearLayout layout_menu_01;
	private LinearLayout layout_menu_02;
	private LinearLayout layout_menu_03;
	private LinearLayout layout_menu_04;
	private LinearLayout layout_menu_05;
	private LinearLayout layout_menu_06;
	private View mCommonFooter;

	private LinearLayout img_others_main_menu_01;
	private LinearLayout img_others_main_menu_05;
	private LinearLayout img_others_main_menu_06;


	private String necessary;

	private PopupDialog mPopupDialog;
	private Preference mPreference;
	private LinearLayout mRelNotice;
	private TextView mTxtNotice;
	private TextView mTxtAgencyNm;
	private TextView mTxtRepTel;
	private TextView mTxtFocusCnt;
	private TextView mTxtChargePrc;
	private TextView mTxtCouponCnt;

	/**
	 * Holds the text before the "____" separator in NOTICE_INFO. It stays null until the first OK
	 * reply and is sent as notice_seq when the notice bar is tapped.
	 */
	private String mNoticeSeq;
	/**
	 * Counts consecutive failed loads and is reset only by an OK reply. After three retries it
	 * stays at 3, so a later load that fails shows the toast at once, with no retry until an OK
	 * reply resets it.
	 */
	int failCount = 0;
	/**
	 * Set only by the refresh button, so the success snackbar appears for manual refreshes and not
	 * for the onStart load. It is cleared on each OK reply.
	 */
	boolean refreshFlag = false;

	private LinearLayout img_others_main_menu_tmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers this activity in actList, which onBackPressed walks to finish every listed
		// activity on exit.
		actList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);

		// Lets this thread's policy permit network and disk calls on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		mPreference = new Preference(this); //프리퍼런스,로컬DB 로드

		// 헤더 부분
		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
		mCommonHeader.goManager(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeMain.this, Manager.class);
				startActivity(intent);
			}
		});

		imgbtnRefresh = (ImageView) findViewById(R.id.imgbtn_refresh);
		imgbtnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the next load as user-started so its OK branch shows the snackbar.
				refreshFlag = true;
				setDisplayData();


			}
		});

		//푸터 설정
		Util.initFooter(this, CommonFooter.HOME_BTN);

		try {
			// When offline, NetWorkCheck is opened with this screen's name in activityNm. onCreate
			// keeps running after starting it.
			if (!isNetWork()) {
				Intent intent = new Intent(this, NetWorkCheck.class);
				intent.putExtra("activityNm", "HomeMain");
				startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					"네트워크 상태를 가져오는데 실패하였습니다. "
							+ "고객센터로 문의하여 주십시오.",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		try {
			// If construction fails, mPopupDialog stays null, and onCreateDialog returns that null
			// for the popup.
			mPopupDialog = new PopupDialog(this);
		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					"팝업을 가져오는데 실패하였습니다. "
							+ "고객센터로 문의하여 주십시오.",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		Bundle bundle = getIntent().getExtras();

		boolean isFirst;
		if (bundle != null) {
			isFirst = bundle.getBoolean("first", false);
		} else {
			isFirst = false;
		}

		// The popup list is requested only on a launch carrying a true "first" extra. The stored
		// hide value must also be below today's value as parsed by Integer.parseInt.
		if (isFirst
				&& mPreference.getInvisiblePopupYmd() < Integer.parseInt(CalendarUtil
						.getToday())) {

			new NetworkClass(this, new OnTaskFinished() {

				@Override
				public void onFeedRetrieved(String result) {
					try {
						JSONObject resultJson = JsonParser.toJson(result);
						JSONArray list = resultJson.getJSONArray("LIST");

						// An empty LIST shows nothing. Otherwise each entry becomes an ID/TITLE
						// pair; for example, three entries give a 3 by 2 array. The array is
						// handed to the dialog before showDialog(0) obtains it through
						// onCreateDialog.
						if (list.length() > 0) {

							String[][] tmpArr = new String[list.length()][2];
							for (int i = 0; i < list.length(); i++) {

								tmpArr[i][0] = list.getJSONObject(i)
										.getString("ID");
								tmpArr[i][1] = list.getJSONObject(i)
										.getString("TITLE");

							}
							mPopupDialog.setPopupList(tmpArr);
							HomeMain.this.showDialog(0);
						}
					} catch (Exception e) {
						Log.e("팝업 데이터 체크 오류", "E");
					}
				}
			}, ResponseType.POST, new ArrayList<NameValuePairClass>() {
				{
					add(new NameValuePairClass());
				}
			}).execute(CommonVariables.linkUrl.POPUP_LIST);
		}

		// The version list is a blocking fetch, so it runs on its own thread.
		new Thread(new Runnable() { public void run() {
			// necessary is assigned from this worker thread. It is set only when the first entry's
			// VERSION object has a non-null NECESSARY value, and otherwise keeps its earlier
			// value.
			JSONArray versionList = JsonParsing.getJSONArray(CommonVariables.linkUrl.DEF_VERSION_URL, HomeMain.this);
			if (null != versionList) {
				try {
					if (versionList.length() > 0) {
						JSONObject versionItemJson = versionList.getJSONObject(0).getJSONObject(
								"VERSION");
						if (!versionItemJson.isNull("NECESSARY")) {
							necessary = versionItemJson.getString("NECESSARY");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}}).start();

		mTxtNotice = (TextView) findViewById(R.id.txt_notice);
		mTxtAgencyNm = (TextView) findViewById(R.id.txt_agency_nm);
		mTxtRepTel = (TextView) findViewById(R.id.txt_rep_tel);
		mTxtFocusCnt = (TextView) findViewById(R.id.txt_focus_cnt);
		mTxtChargePrc = (TextView) findViewById(R.id.txt_charge_prc);
		mTxtCouponCnt = (TextView) findViewById(R.id.txt_coupon_cnt);
		mRelNotice = (LinearLayout) findViewById(R.id.rel_layout_notice);
		mRelNotice.setOnClickListener(this);

		// Looks up txt_menu_01 to txt_menu_06 by name in the prinovan.agencyManager package. Slot
		// i-1 shows the count for status i.
		for (int i = 1; i <= 6; i++) {
			String resourceName = "txt_menu_0" + i;
			// getIdentifier returns 0 when no id of that name exists in the given package.
			int txtMenuId = getResources().getIdentifier(resourceName, "id",
					"prinovan.agencyManager");
			mArrTxtMenu[i - 1] = (TextView) findViewById(txtMenuId);
		}

		layout_menu_00 = (LinearLayout) findViewById(R.id.layout_menu_00);
		layout_menu_01 = (LinearLayout) findViewById(R.id.layout_menu_01);
		layout_menu_02 = (LinearLayout) findViewById(R.id.layout_menu_02);
		layout_menu_03 = (LinearLayout) findViewById(R.id.layout_menu_03);
		layout_menu_04 = (LinearLayout) findViewById(R.id.layout_menu_04);
		layout_menu_05 = (LinearLayout) findViewById(R.id.layout_menu_05);
		layout_menu_06 = (LinearLayout) findViewById(R.id.layout_menu_06);
		// Hands a fixed web address to whichever app handles ACTION_VIEW for it, rather than
		// opening a screen of this app.
		layout_menu_00.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://agent-portal.example/mobile/m");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		// Tiles 01 to 06 map one-to-one, in order, onto SERVICE through REPORT.
		layout_menu_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(SERVICE);
			}
		});
		layout_menu_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(WATING);
			}
		});
		layout_menu_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(FAIL);
			}
		});
		layout_menu_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(SAME_COMPLETE);
			}
		});
		layout_menu_05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(SAME_REPORT);
			}
		});
		layout_menu_06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goOfferingsList(REPORT);
			}
		});

		img_others_main_menu_01 = (LinearLayout) findViewById(R.id.img_others_main_menu_01);
		img_others_main_menu_01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeMain.this, ProfileMain.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});

		img_others_main_menu_05 = (LinearLayout) findViewById(R.id.img_others_main_menu_05);
		img_others_main_menu_05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeMain.this, Notice.class);
				intent.putExtra("notice_seq", "NO");
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});

		// This shortcut opens the same SERVICE list as tile 01.
		img_others_main_menu_tmp = (LinearLayout) findViewById(R.id.img_others_main_menu_tmp);
		img_others_main_menu_tmp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goOfferingsList(SERVICE);
			}
		});

		img_others_main_menu_06 = (LinearLayout) findViewById(R.id.img_others_main_menu_06);
		img_others_main_menu_06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeMain.this, Manager.class));
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});

		// Only in debug mode is textView5 relabelled and made to open debug_console.
		if (debug_console.debugMode) {
			findViewById(R.id.textView5).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HomeMain.this, debug_console.class));
				}
			});
			((TextView)findViewById(R.id.textView5)).setText("<<테스트메뉴열기>>");
		}
	}
	
	//화면 진입시
	@Override
	protected void onStart() {
		super.onStart();

		//광고 정보 로딩
		setDisplayData();
	}
	
	//팝업뷰 그리기
	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id, including the 0 used by the popup request, returns the same mPopupDialog
		// instance.
		switch (id) {
		case 0:
			return mPopupDialog;
		default:
			return mPopupDialog;
		}
	}
	
	//광고 정보 가져오기
	private void setDisplayData() {
		
		// Each call starts a new request. A failure inside the callback calls this method again,
		// so one load sends at most four requests when failCount starts at 0.
		new NetworkClass(this, new OnTaskFinished() {
			
			@Override
			public void onFeedRetrieved(String result) {

				try {
					JSONArray array = new JSONArray(result);
					JSONObject item;
					NumberFormat format = NumberFormat.getInstance();

					// Element 0 of the reply array carries RESULT, and for OK, element 1 carries
					// the data. Any other RESULT value matches no case and leaves the screen
					// unchanged, while a missing key throws into the retry path.
					switch (array.getJSONObject(0).getString("RESULT").trim()) {
					case "OK": {
						item = array.getJSONObject(1);
						String[] notice = item.getString("NOTICE_INFO").split(
								"____");

						// For NOTICE_INFO "7____Text", notice becomes {"7", "Text"}. Without the
						// separator, notice[1] throws and the load counts as a failure.
						mNoticeSeq = notice[0];
						mTxtNotice.setText(notice[1]);

						mTxtAgencyNm.setText(item.getString("AGENCY_NM"));
						mTxtRepTel.setText(item.getString("REP_TEL"));
						mTxtFocusCnt
								.setText(item.getString("NAVER_FOCUS_CNT"));
						// The digit cap equals the raw string's length. For example, "1500000"
						// allows 7 digits and formats as 1,500,000 in a locale that groups
						// thousands with commas. A value beyond int range makes parseInt throw
						// into the retry path.
						format.setMaximumIntegerDigits(item.getString(
								"NAVER_CHARGE_PRC").length());
						mTxtChargePrc.setText(format.format(Integer
								.parseInt(item.getString("NAVER_CHARGE_PRC"))));
						mTxtCouponCnt.setText(item.getString("COUPON_CNT"));
						mArrTxtMenu[0].setText("("
								+ item.getString("SERVICE_CNT") + ")");
						mArrTxtMenu[1].setText("("
								+ item.getString("WAITING_CNT") + ")");
						mArrTxtMenu[2].setText("("
								+ item.getString("FAIL_CNT") + ")");
						mArrTxtMenu[3].setText("("
								+ item.getString("SAME_COMPLETE_CNT") + ")");
						mArrTxtMenu[4].setText("("
								+ item.getString("SAME_REPORT_CNT") + ")");
						mArrTxtMenu[5].setText("("
								+ item.getString("REPORT_CNT") + ")");
						//스낵바
						if (refreshFlag) {
							// The snackbar is anchored to the coupon count view, so it attaches to
							// that view's window.
							Snackbar.make(mTxtCouponCnt, "새로고침 완료!", Snackbar.LENGTH_SHORT).show();
						}
						refreshFlag = false;
						failCount = 0;
						break;
					}

					// 로그인 실패시 로그인 화면으로
					case "LOGIN_FAIL": {
						Toast.makeText(getApplicationContext(),
								"세션이 유효하지 않습니다.\n다시 로그인 하십시오.", Toast.LENGTH_SHORT).show();
						// Clears the stored session and auto-login before opening Login. This
						// activity itself is not finished here.
						mPreference.setLogout();
						mPreference.setIsAutoLogin(false);
						mPreference.commit();
						Intent intent = new Intent(HomeMain.this, Login.class);
						startActivity(intent);
					}
					}
				} catch (Exception e) {
					e.printStackTrace();

					// Retries immediately with no delay. Only the fourth consecutive failure shows
					// the toast instead.
					if (failCount < 3) {
						failCount++;
						setDisplayData();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"데이터를 가져올 수 없습니다.\n잠시 후 다시 시도 하십시오.",
								Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {
			{
				// The body is built when each request is created, so every call sends the current
				// agencyCd and whatever static id and pw OfferingsRegister holds at that moment.
				String agencyCd = mPreference.agencyCd;
				add(new NameValuePairClass("agency_cd", agencyCd));
				String id = OfferingsRegister.id;
				add(new NameValuePairClass("id", id));
				String pw = OfferingsRegister.pw;
				add(new NameValuePairClass("pw", pw));
			}
		}).execute(CommonVariables.linkUrl.HOME_MAIN_INFO);
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
	 * always takes the toast branch.
	 */
	private long backKeyPressedTime = 0;
	private Toast toast;
	//2번 클릭시 종료
	@Override
	public void onBackPressed() {
		// For example, a press at 10000 ms records 10000 and shows the toast. A second press at
		// 11500 is within 12000 and exits, while one at 12500 restarts the window instead.
		if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
			backKeyPressedTime = System.currentTimeMillis();
			toast = Toast.makeText(this, "[뒤로] 버튼을 한번 더 누르면 종료됩니다.",
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
			toast.cancel();

			// Finishes every registered activity, including this one, before the default back
			// handling runs.
			for (int i = 0; i < actList.size(); i++) {
				actList.get(i).finish();
			}
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		// Maps each menu label or button id to its status list, and the notice bar to the current
		// mNoticeSeq, which is still null before the first OK reply.
		switch (v.getId()) {
		case R.id.txt_menu_01:
		case R.id.imgbtn_menu_01:
			goOfferingsList(SERVICE);
			break;

		case R.id.txt_menu_02:
		case R.id.imgbtn_menu_02:
			goOfferingsList(WATING);
			break;

		case R.id.txt_menu_03:
		case R.id.imgbtn_menu_03:
			goOfferingsList(FAIL);
			break;

		case R.id.txt_menu_04:
			goOfferingsList(SAME_COMPLETE);
			break;

		case R.id.txt_menu_05:
		case R.id.imgbtn_menu_05:
			goOfferingsList(SAME_REPORT);
			break;

		case R.id.txt_menu_06:
		case R.id.imgbtn_menu_06:
			goOfferingsList(REPORT);
			break;

		case R.id.rel_layout_notice:
			goNoticeList(mNoticeSeq);
			break;
		}
	}

	/**
	 * Sends the status as the int extra status_cd and slides the new screen in from the right.
	 */
	private void goOfferingsList(int statusCd) {
		Intent aIntent = new Intent(this, OfferingsList.class);
		aIntent.putExtra("status_cd", statusCd);
		startActivity(aIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Passes noticeSeq unchanged as notice_seq. The footer notice shortcut instead sends "NO"
	 * under the same extra name.
	 */
	private void goNoticeList(String noticeSeq) {
		Intent aIntent = new Intent(this, Notice.class);
		aIntent.putExtra("notice_seq", noticeSeq);
		startActivity(aIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
