/*
 * Shows the offerings of one status as a list and loads them from the server each time the screen
 * starts, unless another screen asked otherwise. The status code and an optional offering code
 * come in the starting intent. onStart posts them with the agency code. The callback turns each
 * row of the reply's LIST array into an item with its images, then installs a new adapter and
 * shows the no-data layout when nothing came back. noRefreshFlag is shared static state: another
 * screen sets it, and the next start here clears it.
 */
package prinovan.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetworkClass;
import prinovan.common.OfferingsImageClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.others.Manager;

import org.json.JSONArray;
import org.json.JSONObject;

/*
@Description
    HOME - 상태별 매물 리스트
*/
public class OfferingsList extends CommonActivity {
	/**
	 * Indexed by status code minus one, so status 1 shows the first title, and only codes 1 to 6
	 * have a title.
	 */
	private static final String[] TITLES = {"서비스중", "확인중", "확인실패", "동일광고", "동일신고", "신고건"};

	/**
	 * Set before opening a screen the list should not reload for on return (images, SMS).
	 */
	public static boolean noRefreshFlag = false;

	private ListView mList;
	private RelativeLayout mRelLayoutNodata;
	private int mStatusCd;
	/**
	 * Stays null when the intent has no offerings_cd, and then the request leaves that field out.
	 */
	private Integer mOfferingsCd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		actList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerings_list);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Intent intent = getIntent();
		// HomeMain.SERVICE is used when the intent carries no status code.
		mStatusCd = intent.getIntExtra("status_cd", HomeMain.SERVICE);
		if (intent.hasExtra("offerings_cd")) {
			mOfferingsCd = intent.getIntExtra("offerings_cd", 0);
		}

		CommonHeader commonHeader = (CommonHeader) findViewById(R.id.commonheader);
		commonHeader.setTitle(TITLES[mStatusCd - 1], mStatusCd);
		commonHeader.setBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonHeader.goManager(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OfferingsList.this, Manager.class));
			}
		});

		mList = (ListView) findViewById(R.id.lst_offerings);
		mRelLayoutNodata = (RelativeLayout) findViewById(R.id.rel_layout_nodata);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back from the image or SMS screen keeps the rows as they are.
		if (noRefreshFlag) {
			noRefreshFlag = false;
			return;
		}
		setDisplayData();
	}

	private void setDisplayData() {
		new NetworkClass(this, new OnTaskFinished() {
			public void onFeedRetrieved(String feed) {
				ArrayList<OfferingsListItem> items = new ArrayList<OfferingsListItem>();
				// A missing field in any row stops the parse. The rows read before it are still
				// shown, after the toast.
				try {
					JSONArray rows = JsonParser.toJson(feed).getJSONArray("LIST");
					for (int i = 0; i < rows.length(); i++) {
						items.add(toItem(rows.getJSONObject(i)));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(OfferingsList.this, "데이터를 가져올 수 없습니다.\n잠시 후 다시 시도 하십시오.", Toast.LENGTH_SHORT).show();
				}
				// A new adapter is made each time, so a reload replaces the rows rather than
				// adding to them.
				mList.setAdapter(new OfferingsListAdapter(OfferingsList.this, mStatusCd, items));
				mRelLayoutNodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {
			{
				// The instance initializer runs when the request is built, so each start sends the
				// agency code current at that moment.
				add(new NameValuePairClass("agency_cd", Preference.agencyCd));
				add(new NameValuePairClass("status_cd", String.valueOf(mStatusCd)));
				if (mOfferingsCd != null) {
					add(new NameValuePairClass("offerings_cd", String.valueOf(mOfferingsCd)));
				}
			}
		}).execute(CommonVariables.linkUrl.OFFERINGS_LIST);
	}

	private OfferingsListItem toItem(JSONObject row) throws Exception {
		OfferingsListItem item = new OfferingsListItem(
				row.getString("STATUS_CD"), row.getString("OFFERINGS_CD"),
				row.getString("OFFERINGS_GBN"), row.getString("OFFER_GBN"),
				row.getString("NAVER_UID"), row.getString("VERIFICATION_GBN"),
				row.getString("VERIFICATION_GBN_STR"), row.getString("CONFIRM_YMD"),
				row.getString("OFFERINGS_TITLE"), row.getString("PRC_STR"),
				row.getString("OFFERINGS_INFO"), row.getString("OWNER"),
				row.getString("OWNER_RELATION"), row.getString("TEL_DISPLAY_GBN_STR"),
				row.getString("FAIL_MSG"), row.getString("REPORT_DATE_STR"),
				row.getString("REPORT_GBN"), row.getString("REPORT_DESC"),
				row.getString("REPORT_SEQ"), row.getString("TR_SENDSTAT"),
				row.getString("TR_RSLTSTAT"), row.getString("STATUS_GBN_NM"),
				row.getString("LAST_API_ID"), row.getString("STATUS_GBN"),
				row.getInt("TR_SEND_COUNT2"), row.getInt("RE_FAX_COUNT2"),
				row.getInt("AFTER105_FAX_COUNT2"), row.getString("FAIL_CAUSE"),
				row.getString("HIDDEN_MEMO"), row.getString("O_FILE_PATH"),
				row.getString("D_FILE_PATH"), row.getBoolean("IS_EXIST"));

		JSONArray images = row.optJSONArray("IMAGES");
		// IMAGES is optional: a row without it gets an empty image list. The fields read above
		// throw when they are missing.
		for (int i = 0; images != null && i < images.length(); i++) {
			item.images.add(new OfferingsImageClass(images.getJSONObject(i)));
		}
		return item;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the fade animations replace the default closing transition.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
