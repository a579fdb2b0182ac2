/*
 * Shows the agency's newest alarm on the alarm tab and marks it read once it is opened. onCreate
 * lifts thread-policy checks on newer releases, wires header and footer, opens NetWorkCheck when
 * no network is found and posts agency_cd to the ALARM_TOP_INFO link. The reply fills the text
 * views and sets mAlarmSeq from HISTORY_SEQ; if JsonParser.toJson yields null, the table is
 * swapped for the no-data layout. Tapping the table saves mAlarmSeq to Preference and opens
 * AlarmDetail, and display compares the two sequences to pick the read styling.
 */
package prinovan.alarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetWorkCheck;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.common.Util;
import prinovan.others.Manager;

import org.json.JSONObject;

public class AlarmMain extends CommonActivity implements View.OnClickListener{
	private TextView mTxtNaverTitle;
	private TextView mTxtNaverUid;
	private TextView mTxtNaverAddr;
	private TextView mTxtNaverMsg;
	private TextView mTxtNaverTime;
	private ImageView mImgBtnAlarmMain;
	private TableLayout mTblNaver;
	private ProgressBar mProgressBar;
	private RelativeLayout mLayNoData;
	private CommonHeader mCommonHeader;
	private View commonFooter;
	private Preference mPreference;
	/**
	 * Sequence written to Preference on tap, which ties this screen's read state to the stored
	 * value.
	 */
	private int mAlarmSeq;
	
	public void onCreate(Bundle savedInstanceState){
		actList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_main);

		// Lifts every thread-policy check only on releases newer than Gingerbread; older ones keep
		// the default policy.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mPreference = new Preference(AlarmMain.this);
		
		mCommonHeader = (CommonHeader) findViewById(R.id.commonheader); 
		mCommonHeader.goManager(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(AlarmMain.this, Manager.class);
				startActivity(it);
			}
		});

		// Only launches the NetWorkCheck screen with this activity's name; setup goes on and the
		// request below is still sent.
		if(!isNetWork()) {
			Intent it = new Intent(this, NetWorkCheck.class);
			it.putExtra("activityNm", "AlarmMain");
			startActivity(it);
		}
		
		Util.initFooter(this, CommonFooter.ALARM_BTN);
		
		mTxtNaverTitle = (TextView) findViewById(R.id.txt_naver_title);
		mTxtNaverUid = (TextView) findViewById(R.id.txt_naver_uid);
		mTxtNaverAddr = (TextView) findViewById(R.id.txt_naver_addr);
		mTxtNaverMsg = (TextView) findViewById(R.id.txt_naver_msg);
		mTxtNaverTime = (TextView) findViewById(R.id.txt_naver_time);
		mImgBtnAlarmMain = (ImageView) findViewById(R.id.btn_alarm_main);
		
		mTblNaver = (TableLayout)findViewById(R.id.tbl_naver);
		mTblNaver.setOnClickListener(this);
		
		mLayNoData = (RelativeLayout)findViewById(R.id.lay_no_data);
		// Stays hidden until a reply arrives that JsonParser.toJson turns into null.
		mLayNoData.setVisibility(View.GONE);
		
		setDisplayData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Also runs on return from AlarmDetail, after onClick stored the sequence, so the tapped
		// alarm then shows as read.
		display();
	}
	
	private void setDisplayData(){
		NetworkClass networkClass = new NetworkClass(AlarmMain.this, new OnTaskFinished() {
			public void onFeedRetrieved(String feed) {
		        JSONObject rObj = JsonParser.toJson(feed);
		        
		        if(rObj == null){
		        	mTblNaver.setVisibility(View.GONE);
					mLayNoData.setVisibility(View.VISIBLE);
		        } else {
		        	try {
		            	mTxtNaverUid.setText("네이버매물번호 : " + rObj.getString("NAVER_UID"));
		            	mTxtNaverAddr.setText(rObj.getString("OFFERINGS_GBN_NM") + "(" + rObj.getString("OFFER_GBN_NM") +")" + " - " + rObj.getString("ADDR"));
		            	mTxtNaverMsg.setText(rObj.getString("MSG")); 
		            	mTxtNaverTime.setText(rObj.getString("TRANS_DATE"));
		            	// Integer.parseInt throws on a non-numeric HISTORY_SEQ; the catch shows
		            	// the toast, the text set above stays and mAlarmSeq keeps its old value.
		            	mAlarmSeq = Integer.parseInt(rObj.getString("HISTORY_SEQ"));
		            	// Checks the read state again now that the sequence from the reply is
		            	// known.
		            	display();
					} catch (Exception e) {
						Toast.makeText(AlarmMain.this, "네트워크 상태를 확인 해 주세요.", Toast.LENGTH_LONG).show();
					} 
					
		        }
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>(){
			{
				String agencyCd = Preference.agencyCd;
				add(new NameValuePairClass("agency_cd", agencyCd));
			}
		});
		networkClass.execute(CommonVariables.linkUrl.ALARM_TOP_INFO);
	}
	
	private void display(){
		// Runs on start and again once a reply sets mAlarmSeq (until then it holds 0). When the
		// stored sequence equals the shown one, the alarm is drawn as already read.
		if(mAlarmSeq == mPreference.getAlarmSeq()){
			// Only the read style is applied here; nothing switches a row back to the unread look.
			mTblNaver.setBackgroundColor(Color.parseColor("#FFFFFF"));
			mImgBtnAlarmMain.setImageResource(R.drawable.btn_alarm_main);
		}	
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.tbl_naver:
			// The sequence is stored and committed before AlarmDetail starts, so display compares
			// against it when this screen starts again.
			mPreference.setAlarmSeq(mAlarmSeq);
			mPreference.commit();
			startActivity(new Intent(AlarmMain.this, AlarmDetail.class));			
			break;
		}
	}
	
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
