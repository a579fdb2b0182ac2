/*
 * Shows an agency's alarm history as a list that grows page by page. onCreate wires the header,
 * binds an AlarmListAdapter to the shared mListItem list, installs a scroll listener and requests
 * page 1. setDisplayData posts agency_cd and the page number to the ALARM_INFO link. In its
 * callback it prepends each returned row to mListItem, refreshes the adapter and records mPage,
 * mIsMore and mLastPageSize. Reaching the top of the list while mIsMore is true asks for page
 * mPage + 1, so each further page is added above the rows already shown.
 */
package prinovan.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.others.Manager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmDetail extends CommonActivity {
	private RelativeLayout mRelLayoutNodata;
	private TextView mTxtAlarmMainNotice;
    private TextView mTxtAlarmMainNoticeTime;
    private TextView mTxtAlarmMainNoticeContent;
    
    private ListView mList;
    private ArrayList<AlarmListItem> mListItem;
	private ListAdapter mListAdapter;
	
    private CommonHeader mCommonHeader;
    private CommonFooter commonFooter;
	private Preference mPreference;
	/**
	 * Set true while the list flings and false once it comes to rest; touch scrolling leaves it as
	 * it was.
	 */
	private boolean mScrollState;
	/**
	 * True when the last reply's IS_MORE flag said another page exists; the scroll listener clears
	 * it before asking for that page.
	 */
	private boolean mIsMore;
	/**
	 * Page number of the most recent reply that got through the callback without an exception; 0
	 * until one does.
	 */
	private int mPage;
	/**
	 * Row count of the most recent non-null LIST, used to restore the scroll position after a page
	 * is prepended.
	 */
	private int mLastPageSize;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_detail);

        mCommonHeader = (CommonHeader) findViewById(R.id.commonheader); 
        mCommonHeader.goManager(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(AlarmDetail.this, Manager.class);
				startActivity(it);
				// 엑티비티 화면전환 함수
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		CommonHeader commonHeader;
		commonHeader = (CommonHeader)findViewById(R.id.commonheader);
		commonHeader.setTitle(getResources().getString(R.string.str_naver_verification_center));  
		commonHeader.setBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Lifts every thread-policy check, so disk and network access on the main thread raise no
		// StrictMode penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
        mPreference = new Preference(AlarmDetail.this);
        
        JsonParser jsonParser = new JsonParser();
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        mList = (ListView)findViewById(R.id.lst_offerings);
        mRelLayoutNodata = (RelativeLayout)findViewById(R.id.rel_layout_nodata);
        // The adapter holds this same list object, so rows added to it here appear once
        // notifyDataSetChanged is called.
        mListItem = new ArrayList<AlarmListItem>();
		mListAdapter = new AlarmListAdapter(AlarmDetail.this, R.layout.alarm_list_item, mListItem);		
		
		mList.setAdapter(mListAdapter);
		mList.setSelector(android.R.color.transparent);
		mList.setScrollbarFadingEnabled(true);
		
		mIsMore = false;
		mScrollState = false;
		
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					//처리안함.  
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mScrollState = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mScrollState = true;
					break;
				}
			}

			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// onScroll fires many times while the first row is visible; clearing mIsMore
				// before the request keeps it to one request until a reply sets the flag again.
				if(firstVisibleItem == 0){
					if(mIsMore){
						mIsMore = false;
						setDisplayData(mPage + 1);
						// mLastPageSize is the row count of the last page received. Because new rows go in
						// at index 0, selecting near that index keeps the earlier top row in view.
						// For example, with 20 rows and mPage 1, row 21 is selected.
						if(mPage > 0){
							mList.setSelection(mLastPageSize+1);
						}else{
							mList.setSelection(mLastPageSize);
						}
					}
				}
			}
		});
		// Only the first page is requested here; later pages come only from scrolling to the top.
		setDisplayData(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
		
	/**
	 * page is 1 for the first load and mPage + 1 afterwards; it is sent to the server and, in the
	 * callback, decides whether an empty reply hides the list.
	 */
	private void setDisplayData(final int page){
		JsonParser jsonParser = new JsonParser();
		
		NumberFormat numFomat = NumberFormat.getInstance(); 
		
		NetworkClass networkClass = new NetworkClass(AlarmDetail.this, new OnTaskFinished() {
			public void onFeedRetrieved(String feed) {
				try {
					JSONObject rootJson = JsonParser.toJson(feed);
					JSONArray jJsonArr = null;
					
					// A missing or null LIST leaves jJsonArr null, which skips all row handling
					// below.
					if( !rootJson.isNull("LIST") ) {
						jJsonArr = rootJson.getJSONArray("LIST");
					}
					
					String naverRegDate= "";
					String naverOfferingsGbn = "";
					String naverOfferingsGbnNm = "";
					String naverOfferGbn = "";
					String naverOfferGbnNm = "";
					String naverAddr = "";
					String naverUid = "";
					String offeringsCd = "";
					String naverMsg = "";
					String naverTypeGbn = "";
					String naverStatusGbn = "";
					String naverHistorySeq = "";
					String naverIsDivide = "";
					String naverTransDate = "";
					
					if(jJsonArr != null){
						mLastPageSize = jJsonArr.length();
					
						// Every key is read with getString, so a row missing any of them throws
						// and the catch shows the toast; mPage and mIsMore then keep their old
						// values, while rows added before that one stay in mListItem.
						for(int i = 0; i < jJsonArr.length(); i++){
							naverRegDate = jJsonArr.getJSONObject(i).getString("REG_DATE");
						
							naverOfferingsGbn = jJsonArr.getJSONObject(i).getString("OFFERINGS_GBN");
							naverOfferingsGbnNm = jJsonArr.getJSONObject(i).getString("OFFERINGS_GBN_NM");
							naverOfferGbn = jJsonArr.getJSONObject(i).getString("OFFER_GBN");
							naverOfferGbnNm = jJsonArr.getJSONObject(i).getString("OFFER_GBN_NM");
							naverAddr = jJsonArr.getJSONObject(i).getString("ADDR");
							naverUid = jJsonArr.getJSONObject(i).getString("NAVER_UID");
							offeringsCd = jJsonArr.getJSONObject(i).getString("OFFERINGS_CD");
							naverMsg = jJsonArr.getJSONObject(i).getString("MSG");
							naverTypeGbn = jJsonArr.getJSONObject(i).getString("TYPE_GBN");
							naverStatusGbn = jJsonArr.getJSONObject(i).getString("STATUS_GBN");
							naverHistorySeq = jJsonArr.getJSONObject(i).getString("HISTORY_SEQ");
							naverIsDivide = jJsonArr.getJSONObject(i).getString("IS_DIVIDE");
							naverTransDate = jJsonArr.getJSONObject(i).getString("TRANS_DATE");
					
							// Inserting at index 0 reverses each page: a LIST of [a, b, c] placed
							// in front of the existing rows gives c, b, a, then those rows.
							mListItem.add(0, new AlarmListItem(naverRegDate, naverOfferingsGbn, naverOfferingsGbnNm,
									                           naverOfferGbn, naverOfferGbnNm, naverAddr, naverUid,
									                           offeringsCd, naverMsg, naverTypeGbn, naverStatusGbn,
									                           naverHistorySeq, naverIsDivide, naverTransDate));
						}
						((AlarmListAdapter)mListAdapter).notifyDataSetChanged();
					
						mList.setVisibility(View.VISIBLE);
					}else{
						// An empty first page hides the list; on later pages the rows already
						// shown stay visible.
						if(page == 1){
							mList.setVisibility(View.GONE);
						}
					}
					
					// Set only after the rows are handled, so the next scroll request asks for the
					// page after this one.
					mPage = page;
					// getBoolean throws if IS_MORE is missing; the catch then runs and mIsMore
					// stays false, so no further page is requested.
					mIsMore = rootJson.getBoolean("IS_MORE");
					
				} catch (Exception e) {
					Toast.makeText(AlarmDetail.this, "네트워크 상태를 확인 해 주세요.", Toast.LENGTH_LONG).show();
				}
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>(){
			{
				// Preference.agencyCd is a static field, read when this parameter list is built
				// during setDisplayData.
				String agencyCd = Preference.agencyCd;
				add(new NameValuePairClass("agency_cd", agencyCd));
				add(new NameValuePairClass("page", String.valueOf(page)));
				
			}
		});
		networkClass.execute(CommonVariables.linkUrl.ALARM_INFO);
	}
	
	/**
	 * Plays the same fade on leaving as onCreate plays on entry.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
