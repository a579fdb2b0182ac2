/*
 * Shows the agency's joined goods in a three-column table of goods name, service period and
 * contract amount. On creation it posts the agency code to the goods join info endpoint and adds
 * one row per entry in the reply's LIST. An empty or unreadable reply gets a single "no records"
 * cell instead. Rows whose IS_SERVICE is "Y" are drawn in black with fake-bold text in all three
 * cells. Each entry is parsed in its own try block, so one bad entry drops only its own row.
 */
package prinovan.others;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.NumberFormat;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsJoinInfoMain extends CommonActivity{
	CommonFooter mCommonFooter;
	private Preference mPreference;
	/**
	 * Holds the IS_SERVICE value of the row being built; after the loop it keeps the value of the
	 * last entry read.
	 */
	private String mIsService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(GoodsJoinInfoMain.this);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.goodsjoininfo_main);
	    
	    // On API levels above Gingerbread, the thread policy is replaced with one that permits
	    // every operation, so StrictMode reports nothing for work done on this thread.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	     }
	    
	    mPreference = new Preference(this);
	    final CommonHeader myCommH = (CommonHeader)findViewById(R.id.commonheader);
	    myCommH.setTitle(getResources().getString(R.string.str_goods_join_info));  // 타이틀
	    myCommH.setBackBtn(new View.OnClickListener() {
	    	@Override public void onClick(View v) {
	    		finish();
	    	}
	    });
	    myCommH.goManager(new View.OnClickListener() {
	    	@Override public void onClick(View v) {
		    	Intent myIntent = new Intent(GoodsJoinInfoMain.this, Manager.class);
				startActivity(myIntent);
			}
		});
		
		// The check screen opens when offline, yet the goods request below is still sent.
		if(!this.isNetWork()) { // 인터넷 연결 상태 파악
	    	Intent myIntent = new Intent(GoodsJoinInfoMain.this, NetWorkCheck.class);
	    	myIntent.putExtra("activityNm", "GoodsJoinInfoMain"); 
	    	startActivity(myIntent);
	    }
		
		
		new NetworkClass(GoodsJoinInfoMain.this, new OnTaskFinished() {
			@Override
		    public void onFeedRetrieved(String result) {
		    	try {
			    	JSONObject json = JsonParser.toJson(result);
			    	JSONArray jsonArr = null;
			    	// A reply without LIST throws here and lands in the outer catch, so neither
			    	// the placeholder nor any row is added.
			    	if(json!=null) jsonArr = json.getJSONArray("LIST");
			    	
					TableLayout dataTable = (TableLayout) findViewById(R.id.tbl_goodsjoininfo_main_list);
					
					// A null parse or an empty LIST gets one centered cell spanning all three
					// columns.
					if(json==null || jsonArr==null || jsonArr.length()==0) {
						TableRow tr = new TableRow(GoodsJoinInfoMain.this);
						TextView tool = new TextView(GoodsJoinInfoMain.this);
						tool.setText("내역이 없습니다");
						tool.setBackgroundResource(R.drawable.plain_table_style);
				        TableRow.LayoutParams lays = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				        lays.span = 3;
				        tool.setLayoutParams(lays);
				        tool.setGravity(Gravity.CENTER);
				        tr.addView(tool);
				        dataTable.addView(tr);
					}
					
					// Guarded by json alone: when json is non-null, jsonArr has been set, because
					// a missing LIST would already have thrown.
					if(json!=null) {
			    		for(int i=0; i < jsonArr.length(); i++){
							TableRow tr = new TableRow(GoodsJoinInfoMain.this);
							// Per-row try block. The row is added to the table only after all
							// three cells are built, so a missing key drops just this row.
							try {
								JSONObject obj= jsonArr.getJSONObject(i);
								
								TextView goodsNm = new TextView(GoodsJoinInfoMain.this);
								goodsNm.setText(obj.getString("GOODS_NM"));
								mIsService = obj.getString("IS_SERVICE");
								goodsNm.setBackgroundResource(R.drawable.plain_table_style);
								// Only the exact string "Y" changes the styling; any other value
								// leaves the default color and weight.
								if(mIsService.equals("Y")){
									goodsNm.setTextColor(getResources().getColor(R.color.clr_black));
									goodsNm.setPaintFlags(goodsNm.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
								}
								TableRow.LayoutParams lay = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
						        goodsNm.setLayoutParams(lay);
						        goodsNm.setGravity(Gravity.CENTER_VERTICAL);
						        tr.addView(goodsNm);
								
								TextView servicePeriod = new TextView(GoodsJoinInfoMain.this);
								// The cell shows the SERVICE_SILJA value, a line break, then "~"
								// followed by the SERVICE_EILJA value.
								servicePeriod.setText(obj.getString("SERVICE_SILJA").concat("\n").concat("~").concat(obj.getString("SERVICE_EILJA")));
								servicePeriod.setBackgroundResource(R.drawable.plain_table_style);
								if(mIsService.equals("Y")){
									servicePeriod.setTextColor(getResources().getColor(R.color.clr_black));
									servicePeriod.setPaintFlags(goodsNm.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
								}
								TableRow.LayoutParams lay1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								servicePeriod.setLayoutParams(lay1);
								servicePeriod.setGravity(Gravity.CENTER_VERTICAL);
								tr.addView(servicePeriod);
								
								TextView contractAmount = new TextView(GoodsJoinInfoMain.this);
								// Parsed as BigDecimal and grouped for the default locale, e.g.
								// "1234567" becomes "1,234,567" where commas group digits. A
								// non-numeric value throws NumberFormatException, which the row
								// catch takes: that row is left out and later rows still show.
								contractAmount.setText(NumberFormat.getNumberInstance().format(new BigDecimal(obj.getString("CONTRACT_AMOUNT"))));
								contractAmount.setBackgroundResource(R.drawable.plain_table_style);
								if(mIsService.equals("Y")){
									contractAmount.setTextColor(getResources().getColor(R.color.clr_black));
									contractAmount.setPaintFlags(goodsNm.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
								}
								TableRow.LayoutParams lay2 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
								contractAmount.setLayoutParams(lay2);
								// The amount is right-aligned and vertically centered; the name
								// and period cells are only vertically centered.
								contractAmount.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
								tr.addView(contractAmount);
										
								dataTable.addView(tr);
							} catch (JSONException | NumberFormatException e) { 
								e.printStackTrace();
							}
						}
					}
		    	} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{
			add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
		}}).execute(CommonVariables.linkUrl.GOODS_JOIN_INFO);
	}
	
	protected void onStart(){
	    super.onStart();
	    
	}
	
	/**
	 * Applies the fade pair on close as well as on open.
	 */
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
