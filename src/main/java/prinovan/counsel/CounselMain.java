/*
 * Lets the user submit a counsel request. The form collects phone, name, a reason chosen from a
 * radio group, a free-text description and a date picked from year, month and day spinners, and
 * posts them for the agency in Preference.agencyCd. On creation the form is set to today, and
 * phone and name are prefilled from an agency info request whose values are kept in mDefTel and
 * mDefName. Tapping the request view reads every field and runs validateForm, and posts only if
 * that passes. A reply with IS_SUCCESS of Y resets the form, restores the defaults and opens
 * CounselResultDialog with the submitted name, phone and date.
 */
package prinovan.counsel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import prinovan.common.Util;
import prinovan.others.Manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상담하기를 담당하는 화면
 */
public class CounselMain extends CommonActivity {
    
    /**
     * Set to true by the year spinner's first selection callback; while it is false, that callback
     * skips rebuilding the day list. initiateForm clears it, so the first callback after a reset
     * is skipped again.
     */
    boolean isYearSpinnerInitiated = false;
    /**
     * Same role as isYearSpinnerInitiated, for the month spinner.
     */
    boolean isMonthSpinnerInitiated = false;
    
    private CommonHeader mCommonHeader;
    Spinner mSpnDateYear, mSpnDateMonth, mSpnDateDay;
    EditText mEdtTel, mEdtName, mEdtDesc, mEdtDate;
    RadioGroup mRdgGbn;
    RadioButton mRdbGbn;
    TextView mCounselMainRequest;
    /**
     * Labels for the three spinners. mDays is computed once for the current year and month and
     * reused by every initiateForm, so a reset always shows the days of today's month.
     */
    String[] mYears = CalendarUtil.getYyyyList(-1, 3);
    String[] mMonths = CalendarUtil.getMmList();
    String[] mDays = CalendarUtil.getDdList(CalendarUtil.getToday("yyyy"), CalendarUtil.getToday("MM"));
    /**
     * mTel, mName, mDate, mDesc and mGbn are a snapshot of the form taken on each request tap.
     * mDefTel and mDefName instead hold the values from the agency info reply.
     */
    String mTel, mName, mDate, mDesc, mGbn, mDefTel, mDefName;
    ArrayAdapter<String> mDefYearAdapter, mDefMonthAdapter, mDefDayAdapter;
    CommonFooter mCommonFooter;
    private Preference mPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        actList.add(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counsel_main);

        // Above Gingerbread, a thread policy that permits everything replaces the current policy
        // for this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        this.mPreference = new Preference(this);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // header 버튼 이벤트 설정
        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader);
        mCommonHeader.goManager(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(CounselMain.this, Manager.class);
                startActivity(intent);
			}
		});

        // footer 버튼 이벤트 설정
        Util.initFooter(this, CommonFooter.COUNSEL_BTN);


        // 인터넷 연결이 안되면...
        if(!isNetWork()){
            // Without a connection, NetWorkCheck is opened on top, but the setup below still runs,
            // including the agency info request.
            Intent intent = new Intent(this, NetWorkCheck.class);
            intent.putExtra("activityNm", "CounselMain");
            this.startActivity(intent);
        }

        mEdtTel = (EditText) this.findViewById(R.id.edt_counsel_main_tel);
        mEdtName = (EditText) this.findViewById(R.id.edt_counsel_main_name);
        mRdgGbn = (RadioGroup) this.findViewById(R.id.rdg_counsel_main_gbn);
        mEdtDesc = (EditText) this.findViewById(R.id.edt_counsel_main_desc);
        mSpnDateYear = (Spinner) findViewById(R.id.spn_counsel_main_date_yyyy);
        mSpnDateMonth = (Spinner) findViewById(R.id.spn_counsel_main_date_mm);
        mSpnDateDay = (Spinner) findViewById(R.id.spn_counsel_date_dd);
        mCounselMainRequest = (TextView) findViewById(R.id.imgbtn_counsel_main_request);

        // Must run after the views are bound. It fills the spinners and checks the first reason
        // button, so mRdbGbn is non-null before any tap.
        initiateForm();

        mCounselMainRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the date as year.month.day from the spinner labels. The dots are stripped
                // for counsel_ymd but kept for the result dialog.
                mDate = mSpnDateYear.getSelectedItem().toString()
                        .concat(".").concat(mSpnDateMonth.getSelectedItem().toString())
                        .concat(".").concat(mSpnDateDay.getSelectedItem().toString());
                mTel = mEdtTel.getText().toString();
                mName = mEdtName.getText().toString();
                // mGbn is refreshed only when a reason button is held. validateForm rejects a null
                // button or an empty tag before anything is sent.
                if(mRdbGbn != null) {
                    mGbn = mRdbGbn.getTag().toString();
                }
                mDesc = mEdtDesc.getText().toString();

                if(validateForm()){
                	OnTaskFinished postCounsel = new OnTaskFinished() {
        				@Override
        				public void onFeedRetrieved(String json) {
        					JSONObject jsonData = JsonParser.toJson(json);
        					try {
        						// A missing IS_SUCCESS key throws JSONException, which is handled
        						// below with the same failure toast as a null reply or any value
        						// other than Y.
        						if(jsonData != null && jsonData.getString("IS_SUCCESS").equals("Y")){
        							// 상담 접수를 성공하면 기존 데이터를 초기화
        							popupResult();

        						} else {
	        						Toast.makeText(CounselMain.this, "저장 실패했습니다.", Toast.LENGTH_LONG).show();
	        					}
        					} catch (JSONException e) {
        						e.printStackTrace();
        	    				Toast.makeText(CounselMain.this, "저장 실패했습니다.", Toast.LENGTH_LONG).show();
        	    			}
        				}
                	};
                	// Posts the agency code, the dot-free date, phone, name, reason tag and
                	// description to COUNSEL_WRITE; postCounsel handles the reply.
                	NetworkClass networkClass = new NetworkClass(CounselMain.this, postCounsel, ResponseType.POST, new ArrayList<NameValuePairClass>(){
                		{
                			add(new NameValuePairClass("agency_cd", Preference.agencyCd));
                			add(new NameValuePairClass("counsel_ymd", mDate.replace(".", "")));
                			add(new NameValuePairClass("tel", mTel));
            				add(new NameValuePairClass("req_nm", mName));
            				add(new NameValuePairClass("request_gbn", mGbn));
            				add(new NameValuePairClass("request_desc", mDesc));
                		}
                	});
					networkClass.execute(CommonVariables.linkUrl.COUNSEL_WRITE);
                }
            }
        });

        mSpnDateYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Skips the first callback after initiateForm. After that, a year change rebuilds
                // the day list for the chosen year and the current month, then moves the month
                // spinner to its first entry.
                if(isYearSpinnerInitiated) {
                    String[] days = CalendarUtil.getDdList(parent.getSelectedItem().toString(), mSpnDateMonth.getSelectedItem().toString());
                    ArrayAdapter<String> defDayAdapter = getSpinnerArrayAdapter(days);
                    mSpnDateDay.setAdapter(defDayAdapter);
                    mSpnDateMonth.setSelection(0);
                }
                isYearSpinnerInitiated = true;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpnDateMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Uses the same guard as the year spinner. After the first callback, picking a
                // month rebuilds the day list for the current year and that month by replacing the
                // day adapter.
                if(isMonthSpinnerInitiated) {
                    String[] days = CalendarUtil.getDdList(mSpnDateYear.getSelectedItem().toString(), parent.getSelectedItem().toString());
                    ArrayAdapter<String> defDayAdapter = getSpinnerArrayAdapter(days);
                    mSpnDateDay.setAdapter(defDayAdapter);
                }
                isMonthSpinnerInitiated = true;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mRdgGbn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps the checked button so its tag can be read as the reason code on the next
				// tap.
				mRdbGbn = (RadioButton) CounselMain.this.findViewById(checkedId);
			}
		});

        mEdtDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				// Clears the hint while the description has focus, and puts the hint text back
				// only if the field is left empty.
				if(focus){
					mEdtDesc.setHint("");
				} else if(mEdtDesc.getText().toString().equals("")){
			        mEdtDesc.setHint(getResources().getString(R.string.msg_counsel_desc));
				}
			}
		});
        
        displayInformation();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests agency info for Preference.agencyCd from AGENCY_INFO. The reply's REP_TEL and NAME
     * become the defaults and fill the phone and name fields. A null reply or any exception leaves
     * both the fields and the defaults unchanged.
     */
    private void displayInformation() {
    	OnTaskFinished getInfo = new OnTaskFinished() {
			
			@Override
			public void onFeedRetrieved(String json) {
				JSONObject jsonData = JsonParser.toJson(json);
				if(jsonData != null){
					try {
						mDefTel = jsonData.getString("REP_TEL");
						mDefName = jsonData.getString("NAME");
						mEdtName.setText(mDefName);
						mEdtTel.setText(mDefTel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		NetworkClass networkClass = new NetworkClass(this, getInfo, ResponseType.POST, new ArrayList<NameValuePairClass>(){
			{
				add(new NameValuePairClass("agency_cd", Preference.agencyCd));
			}
		});
		networkClass.execute(CommonVariables.linkUrl.AGENCY_INFO);
    }

    /**
     * Puts back the defaults last set by displayInformation. It does not touch mTel or mName,
     * which popupResult still passes to the dialog.
     */
    private void redisplayInformation(){
        mEdtName.setText(mDefName);
        mEdtTel.setText(mDefTel);
    }

    /**
     * Checks phone, then name, then reason, and shows a toast only for the first empty one. The
     * description and date are not checked.
     */
    private boolean validateForm(){
        if(mTel == null || mTel.length() == 0) {
            Toast.makeText(this, "연락처를 입력하세요.", Toast.LENGTH_LONG).show();
            return false;
        }
        else if(mName == null || mName.length() == 0) {
            Toast.makeText(this, "이름을 입력하세요.", Toast.LENGTH_LONG).show();
            return false;
        }
        else if(mRdbGbn == null || mRdbGbn.getTag().toString().length() == 0) {
            Toast.makeText(this, "상담사유를 선택하세요.", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears both spinner flags, sets fresh adapters and selects today's year, month and day by
     * matching labels. It then checks the first reason button and empties the description. If no
     * label matches today, that spinner is given no explicit selection.
     */
    private void initiateForm() {
        isYearSpinnerInitiated = false;
        isMonthSpinnerInitiated = false;

        mDefYearAdapter = this.getSpinnerArrayAdapter(mYears);
        mSpnDateYear.setAdapter(mDefYearAdapter);
        mDefMonthAdapter = this.getSpinnerArrayAdapter(mMonths);
        mSpnDateMonth.setAdapter(mDefMonthAdapter);
        mDefDayAdapter = this.getSpinnerArrayAdapter(mDays);
        mSpnDateDay.setAdapter(mDefDayAdapter);

        int cnt = 0;
		for(String yyyy : mYears) {
			if(yyyy.equals(CalendarUtil.getToday("yyyy"))){
				mSpnDateYear.setSelection(cnt);
			}
			cnt++;
		}

        cnt = 0;
		for(String mm : mMonths) {
			if(mm.equals(CalendarUtil.getToday("MM"))){
				mSpnDateMonth.setSelection(cnt);
			}
			cnt++;
		}

        cnt = 0;
		for(String dd : mDays) {
			if(dd.equals(CalendarUtil.getToday("dd"))){
				mSpnDateDay.setSelection(cnt);
			}
			cnt++;
		}
        
        mRdbGbn = (RadioButton) this.findViewById(R.id.rdb_counsel_main_gbn1);
        mRdbGbn.setChecked(true);

        mEdtDesc.setText("");

    }

    /**
     * Runs only after a successful post. It resets the form, restores the defaults, and opens the
     * dialog with the values captured at the tap, with the date still in dotted form.
     */
    private void popupResult(){
        initiateForm();
        
        redisplayInformation();
        
        Intent intent = new Intent(CounselMain.this, CounselResultDialog.class);
        intent.putExtra("mName", mName);
        intent.putExtra("mTel", mTel);
        intent.putExtra("mDate", mDate);
        CounselMain.this.startActivity(intent);
    }

    /**
     * Wraps the labels in an adapter that uses the platform's simple spinner layouts for both the
     * closed view and the drop-down.
     */
    private ArrayAdapter<String> getSpinnerArrayAdapter(String[] arr){
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    /**
     * Closes with the app's fade-in and fade-out animations.
     */
    @Override
	public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
