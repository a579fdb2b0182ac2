/*
 * Shows a form for sending an inquiry or suggestion. The form holds a date chosen from year, month
 * and day spinners, a contact number, a name, a request type and a description. On opening, it
 * posts the agency code to the agency info endpoint and prefills the name and phone from the
 * reply, keeping both for reuse. The complete button joins the spinner values into a date, checks
 * the required fields and posts everything to the counsel-write endpoint. A reply whose IS_SUCCESS
 * is "Y" resets the form and closes the screen; any other reply shows a failure toast.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationMain extends CommonActivity {
	CommonFooter mCommonFooter;
	private CommonHeader mCommonHeader;
	
	EditText mEdtTel;
	EditText mEdtGbn;
	EditText mEdtName;
	EditText mEdtDesc;
	ArrayAdapter<String> mDefYearAdapter;
	ArrayAdapter<String> mDefMonthAdapter;
	ArrayAdapter<String> mDefDayAdapter;

	Spinner mSpnDateYear;
	Spinner mSpnDateMonth;
	Spinner mSpnDateDay;
	/**
	 * Joined date in the form "YYYY.MM.DD", set again on each press of the complete button.
	 */
	String mDate;
	String mGbn;
	String mName;
	String mTel;
	String mDesc;
	
	/**
	 * Representative phone and name taken from the agency info reply and reapplied by
	 * redisplayInformation; both stay null until that reply parses.
	 */
	String mDefTel ;
	String mDefName ;
	
	/**
	 * Each flag makes its listener skip the first selection callback a spinner delivers after its
	 * adapter is set, so the initial day list for today's month is not rebuilt at start-up;
	 * initiateForm clears both flags.
	 */
	boolean isYearSpinnerInitiated = false;
	boolean isMonthSpinnerInitiated = false;
	
	TextView mImgBtnComplete;
	String[] mYears = CalendarUtil.getYyyyList(-1, 3);
	String[] mMonths = CalendarUtil.getMmList();
	/**
	 * Day choices for the current year and month, computed once when the activity is constructed;
	 * later year or month changes build fresh adapters instead of reusing this array.
	 */
	String[] mDays = CalendarUtil.getDdList(CalendarUtil.getToday("yyyy"), CalendarUtil.getToday("MM"));
	
	
	public void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(EvaluationMain.this);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.evaluation_main);
	 
	    final CommonHeader myCommH = (CommonHeader)findViewById(R.id.commonheader);
	    myCommH.setTitle(getResources().getString(R.string.str_opinion));  // 타이틀
	    myCommH.setBackBtn(new View.OnClickListener() {
	    	@Override public void onClick(View v) {
	    		finish();
	    	}
	    });

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //키보드 감추기.
	    
	    mCommonHeader = (CommonHeader)findViewById(R.id.commonheader);
	    // When offline, the check screen is started, but setup here continues and the requests
	    // below are still sent.
	    if(!this.isNetWork()) { // 인터넷 연결 상태 파악
	    	Intent myIntent = new Intent(this, NetWorkCheck.class);
	    	myIntent.putExtra("activityNm", "EvaluationMain"); 
	    	startActivity(myIntent);
	    }	    

	    mEdtTel = (EditText)findViewById(R.id.edt_tel);
	    mEdtName = (EditText)findViewById(R.id.edt_name);
	    mEdtDesc = (EditText)findViewById(R.id.edt_opinion_desc);
	    mEdtGbn = (EditText)findViewById(R.id.edt_gbn);
	    mSpnDateYear = (Spinner)findViewById(R.id.spn_yyyy);
	    mSpnDateMonth = (Spinner)findViewById(R.id.spn_mm);
	    mSpnDateDay = (Spinner)findViewById(R.id.spn_dd);
	    mImgBtnComplete = (TextView) findViewById(R.id.imgbtn_complete);
	    
	    // 기본값 셋팅
	    this.initiateForm();
	    
	    // 완료
	    mImgBtnComplete.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				// With spinner selections YYYY, MM and DD this yields "YYYY.MM.DD"; the request
				// strips the dots again and sends "YYYYMMDD".
				mDate = mSpnDateYear.getSelectedItem().toString()
									.concat(".")
									.concat(mSpnDateMonth.getSelectedItem().toString())
									.concat(".")
									.concat(mSpnDateDay.getSelectedItem().toString());
				
				mTel  = mEdtTel.getText().toString();
				mName = mEdtName.getText().toString();
				mDesc = mEdtDesc.getText().toString();
				mGbn  = mEdtGbn.getText().toString();
				// Validation
				if(validateForm()) {
					// The parameter list is an anonymous ArrayList subclass whose initializer runs
					// at this moment, so it captures the values just read from the form.
					new NetworkClass(EvaluationMain.this, new OnTaskFinished() {
					    @Override public void onFeedRetrieved(String result) {
					    	JSONObject json = JsonParser.toJson(result); 
					    	try {
					    		// A reply without IS_SUCCESS throws and ends in the same failure
					    		// toast as an unreadable reply or any value other than "Y".
					    		if(json != null && json.getString("IS_SUCCESS").equals("Y")) {
					    			popupResult();
					    		} else {
					    			Toast.makeText(EvaluationMain.this, "저장 실패했습니다.", Toast.LENGTH_LONG).show();
					    		}
							} catch (JSONException e) {
								e.printStackTrace();
					    		Toast.makeText(EvaluationMain.this, "저장 실패했습니다.", Toast.LENGTH_LONG).show();
							}
					    }
					  }, 
					  ResponseType.POST, new ArrayList<NameValuePairClass>() {{
						  add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
						  add(new NameValuePairClass("counsel_ymd", mDate.replace(".",""))); 
						  add(new NameValuePairClass("tel", mTel)); 
						  add(new NameValuePairClass("req_nm", mName)); 
						  add(new NameValuePairClass("request_gbn", mGbn)); 
						  add(new NameValuePairClass("request_desc", mDesc)); 
					  }}
					).execute(CommonVariables.linkUrl.COUNSEL_WRITE);
				} // Validation End
			}
		});
	    
	    mSpnDateYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View selectedView, int position, long id) 
			{
				// The first callback is skipped. After that, the day list is rebuilt from
				// CalendarUtil.getDdList for the new year and the current month, and the month
				// spinner is set back to its first entry.
				if(isYearSpinnerInitiated) 
				{
					String[] ddList = CalendarUtil.getDdList(adapter.getSelectedItem().toString(), mSpnDateMonth.getSelectedItem().toString());
					ArrayAdapter<String> dayAdapter = getSpinnerArrayAdapter(ddList);
					mSpnDateDay.setAdapter(dayAdapter);
					mSpnDateMonth.setSelection(0);
				}
				isYearSpinnerInitiated = true;
			}
			@Override public void onNothingSelected(AdapterView<?> parent) { }
	    });
	    mSpnDateMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View selectedView, int position, long id)
			{
				// After the first callback, each month change rebuilds the day spinner from
				// CalendarUtil.getDdList for the selected year and month.
				if(isMonthSpinnerInitiated) 
				{
					String[] ddList = CalendarUtil.getDdList(mSpnDateYear.getSelectedItem().toString(), adapter.getSelectedItem().toString());
					ArrayAdapter<String> dayAdapter = getSpinnerArrayAdapter(ddList);
					mSpnDateDay.setAdapter(dayAdapter);
				}
				isMonthSpinnerInitiated = true;
			}
			@Override public void onNothingSelected(AdapterView<?> parent) { }
	    });
	    
	    mEdtDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The hint is cleared while the description has focus, and the stored hint is
				// restored only if the field is left empty.
				if(hasFocus){
	            	mEdtDesc.setHint("");  
	            } else {
	            	String val = mEdtDesc.getText().toString();
	            	if(val.equals("")) mEdtDesc.setHint(getResources().getString(R.string.msg_counsel_desc));
	            }
			}
		}); 
	    
	    // 등록자 정보
	    displayInformation();
	}
	
	protected void onStart(){
	    super.onStart();
	}
	
	
	
	// 등록자 정보 (들어올때만, 저장 후는 호출하지 않음.)
	private void displayInformation() 
	{
		// Fills in the name and phone once, when the screen opens. If REP_TEL is missing,
		// getString throws before either field is set. If only NAME is missing, mDefTel is still
		// kept, but neither field is filled because setText comes after both reads.
		new NetworkClass(EvaluationMain.this, new OnTaskFinished() {
		    @Override public void onFeedRetrieved(String result) {
		    	JSONObject json = JsonParser.toJson(result); 
			    if(json!=null) {
			    	try {
			    		mDefTel = json.getString("REP_TEL");
			    		mDefName = json.getString("NAME");
				    	// 화면 전개
			    		mEdtName.setText(mDefName);
			    		mEdtTel.setText(mDefTel);
					} catch (Exception e) {
						e.printStackTrace();
					}
			    } 
		    }
		  }, 
		  ResponseType.POST, new ArrayList<NameValuePairClass>() {{
			  add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
		  }}
		).execute(CommonVariables.linkUrl.AGENCY_INFO);
	} // displayInformation End
	
	
	// 등록자 재정보
	private void redisplayInformation() 
	{
		mEdtName.setText(mDefName);
		mEdtTel.setText(mDefTel);
	} // redisplayInformation End
	
	
	/**
	 * Checks phone, then name, then description, and stops at the first empty one with its own
	 * toast; null and zero length both count as empty. The request type is not checked.
	 */
	private boolean validateForm(){
		if(mTel == null || mTel.length() == 0) {
			Toast.makeText(EvaluationMain.this, "연락처를 입력하세요.", Toast.LENGTH_LONG).show();
			return false;
		}
		if(mName == null || mName.length() == 0) {
			Toast.makeText(EvaluationMain.this, "이름을 입력하세요.", Toast.LENGTH_LONG).show();
			return false;
		}
		if(mDesc == null || mDesc.length() == 0) {
			Toast.makeText(EvaluationMain.this, "건의 및 문의내용을 입력하세요.", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	
	// 기본값 셋팅
	private void initiateForm()
	{
		// The flags are reset before the adapters are replaced, so the initial callbacks that
		// follow are skipped again.
		isYearSpinnerInitiated = false;
		isMonthSpinnerInitiated = false;
		
		mDefYearAdapter = getSpinnerArrayAdapter(mYears);
		mSpnDateYear.setAdapter(mDefYearAdapter);
		mDefMonthAdapter = getSpinnerArrayAdapter(mMonths);
		mSpnDateMonth.setAdapter(mDefMonthAdapter);
		mDefDayAdapter = getSpinnerArrayAdapter(mDays);
		mSpnDateDay.setAdapter(mDefDayAdapter);
		
		// Each loop selects the entry equal to today's value for its field, using "yyyy", "MM" and
		// "dd" in turn. If no entry matches, the spinner keeps the adapter's default position.
		int i = 0;
		for(String year : mYears) 
		{
			if(year.equals(CalendarUtil.getToday("yyyy"))) {mSpnDateYear.setSelection(i);};
			i++;
		}
		int j = 0;
		for(String month : mMonths) 
		{
			if(month.equals(CalendarUtil.getToday("MM"))) {mSpnDateMonth.setSelection(j);};
			j++;
		}
		int k = 0;
		for(String day : mDays) 
		{
			if(day.equals(CalendarUtil.getToday("dd"))) {mSpnDateDay.setSelection(k);};
			k++;
		}
		
		mEdtDesc.setText("");
	}
	
	
	/**
	 * Runs after a successful save: it resets the date and clears the description, restores the
	 * fetched name and phone, shows a thank-you toast and closes the screen.
	 */
	private void popupResult()
	{
		this.initiateForm();
		this.redisplayInformation();
		Toast.makeText(EvaluationMain.this, "성공적으로 보냈습니다. 감사합니다.", Toast.LENGTH_LONG).show();
		
		finish();
	}
	
	
	/**
	 * Builds a new adapter over the given array, using the platform's simple spinner layouts for
	 * the closed view and the drop-down.
	 */
	private ArrayAdapter<String> getSpinnerArrayAdapter(String[] arrData) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * Plays the same fade pair on close that onCreate plays on open.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
