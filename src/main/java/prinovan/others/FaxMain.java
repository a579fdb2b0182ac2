/*
 * Lists the agency's fax history in a four-column table of date, offering code, client name and
 * progress. The progress text is drawn in red when the entry's send state is "1". On creation it
 * posts the agency code to the fax info endpoint and adds one table row per entry in the reply's
 * LIST. A reply that does not parse, or has an empty LIST, gets a single "no records" cell
 * instead. The header offers a back button and a jump to the Manager screen.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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

public class FaxMain extends CommonActivity{
	
	CommonFooter mCommonFooter;
	private Preference mPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		actList.add(FaxMain.this);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fax_main);
	    
	    // On API levels above Gingerbread, the thread policy is replaced with one that permits
	    // every operation, so StrictMode reports nothing for work done on this thread.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	     }
	    
	    mPreference = new Preference(FaxMain.this);
	    final CommonHeader myCommH = (CommonHeader)findViewById(R.id.commonheader);
	    myCommH.setTitle(getResources().getString(R.string.str_internet_fax));  // 타이틀
	    myCommH.setBackBtn(new View.OnClickListener() {
	    	@Override public void onClick(View v) {
	    		finish();
	    	}
	    });
	    myCommH.goManager(new View.OnClickListener() {
	    	@Override public void onClick(View v) {
		    	Intent myIntent = new Intent(FaxMain.this, Manager.class);
				startActivity(myIntent);
			}
		});
		
		// The check screen opens when offline, yet the fax request below is still sent.
		if(!this.isNetWork()) { // 인터넷 연결 상태 파악
	    	Intent myIntent = new Intent(FaxMain.this, NetWorkCheck.class);
	    	myIntent.putExtra("activityNm", "FaxMain"); 
	    	startActivity(myIntent);
	    }
		
		
		new NetworkClass(FaxMain.this, new OnTaskFinished() {
			@Override
			public void onFeedRetrieved(String result) {
		    	try {
			    	JSONObject json = JsonParser.toJson(result);
			    	JSONArray jsonArr = null;
			    	// getJSONArray throws when LIST is absent. Such a reply reaches the catch
			    	// before the table is looked up, so neither the placeholder nor any row
			    	// appears.
			    	if(json!=null) jsonArr = json.getJSONArray("LIST");
			    	
	
					TableLayout dataTable = (TableLayout) findViewById(R.id.tbl_fax_main_list);
									
					// A null parse or an empty LIST gets one centered cell spanning all four
					// columns.
					if(json==null || jsonArr==null || jsonArr.length()==0) {
						TableRow tr = new TableRow(FaxMain.this);
						TextView tool = new TextView(FaxMain.this);
						tool.setText("내역이 없습니다");
						tool.setBackgroundResource(R.drawable.plain_table_style);
						TableRow.LayoutParams lays = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				        lays.span = 4;
				        tool.setLayoutParams(lays);
				        tool.setGravity(Gravity.CENTER);
				        tr.addView(tool);
				        dataTable.addView(tr);
					}
	
		    		// The json null test also ends the loop at once when parsing failed. A
		    		// JSONException in any entry, such as a missing field, stops the loop there:
		    		// rows already added stay and later entries are not shown.
		    		for(int i=0; json!=null && i < jsonArr.length(); i++){
						TableRow tr = new TableRow(FaxMain.this);	
						JSONObject obj= jsonArr.getJSONObject(i);
						String send_state = obj.getString("TR_SENDSTAT");
						
						TextView ymd = new TextView(FaxMain.this);  
						ymd.setText(obj.getString("YMD"));
						ymd.setBackgroundResource(R.drawable.plain_table_style);
						// Date, code and progress cells use MATCH_PARENT height so they fill the
						// row's height; the client name cell wraps its content.
						TableRow.LayoutParams lay = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				        ymd.setLayoutParams(lay);
				        ymd.setGravity(Gravity.CENTER);
						tr.addView(ymd);
								
						TextView offeringsCd = new TextView(FaxMain.this);
						offeringsCd.setText(obj.getString("OFFERINGS_CD"));
						offeringsCd.setBackgroundResource(R.drawable.plain_table_style);
						TableRow.LayoutParams lay1 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
						offeringsCd.setLayoutParams(lay1);
						offeringsCd.setGravity(Gravity.CENTER);
						tr.addView(offeringsCd);
						
						TextView clientNm = new TextView(FaxMain.this);
						clientNm.setText(obj.getString("CLIENT_NM"));
						clientNm.setBackgroundResource(R.drawable.plain_table_style);
						TableRow.LayoutParams lay3 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						clientNm.setLayoutParams(lay3);
						clientNm.setGravity(Gravity.CENTER);
						tr.addView(clientNm);
						
						TextView progress = new TextView(FaxMain.this);
						progress.setText(obj.getString("PROGRESS"));
						progress.setBackgroundResource(R.drawable.plain_table_style);
						TableRow.LayoutParams lay2 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
						progress.setLayoutParams(lay2);
						progress.setGravity(Gravity.CENTER);
						// Only the progress cell is colored; the other three cells keep the
						// default text color.
						if(send_state.equals("1")) { progress.setTextColor(getResources().getColor(R.color.clr_red)); }
						tr.addView(progress);
								
						dataTable.addView(tr);
					}
		    	} catch (JSONException e) { 
					e.printStackTrace();
				}
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{
			add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
		}}).execute(CommonVariables.linkUrl.FAX_INFO);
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
