/*
 * Shows a dialog that pages through a list of popups, where each row holds an id loaded into a
 * WebView from the popup URL and a title shown above it. setPopupList must run before the dialog
 * is shown, because onCreate reads the list and its length to load the first row and to hide the
 * unused position dots. The left and right buttons move a shared index with wrap-around and move
 * the highlighted dot, and the close controls cancel the dialog. The remaining control first
 * stores today's date through Preference. Links tapped in the page either open the Notice screen
 * after a server lookup or go to an outside viewer.
 */
package prinovan.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.R;
import prinovan.common.CalendarUtil;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.common.StringUtil;
import prinovan.others.Notice;

import org.json.JSONObject;

public class PopupDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context mContext;
	private WebView mWebView;
	private TextView mTxtTitle;
	/**
	 * Rows of popups: column 0 is the id put into the page URL, and column 1 is the title.
	 */
	public String[][] popupList;
	/**
	 * Index of the row on screen; setPopup keeps it within 0 to popupList.length - 1.
	 */
	private int mPopupIndex = 0;
	private ImageViewBtn mImgbtnTopClose, mImgbtnLeft, mImgbtnRight;
	private LinearLayout mLineLayoutInvisible, mLineLayoutClose;

	private String mNoticePage, mNoticeSeq;
	/**
	 * Offsets that setPopup adds to mPopupIndex.
	 */
	final int LEFT = -1, RIGHT = 1;
	/**
	 * Set from popupList.length by setPopupList; onCreate hides the dots from this index up to 9.
	 */
	private int mPositionCnt;
	private final Handler mHandler = new Handler();
	
	Preference mPreference;
	
	public PopupDialog(Context context) {
		super(context);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "ResourceAsColor" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getContext();
		mPreference = new Preference(mContext);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the layout's own drawing show.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dlg_popup);

		mWebView = (WebView) findViewById(R.id.wViewPopup);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Notice detail links open the in-app Notice screen once the server gives the
				// seq query value's page. Every other link goes to an external ACTION_VIEW handler.
				if (url.matches(".*/view/membership/NoticeDetail.neo?.*")) {
					// Everything after the first '?' is parsed; with no '?', indexOf gives -1 and
					// substring(0) passes the whole URL.
					Map<String, String> urlParams = StringUtil.getMap(url.substring(url.indexOf("?")+1));

					String seq = urlParams.get("seq");
					getNoticePage(seq);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, "popup");
					PopupDialog.this.getContext().startActivity(intent);
				}
				// Returning true keeps the WebView from loading any tapped link itself.
				return true;
			}
		});

		// hide the position indicators that have no popup
		for(int i=mPositionCnt; i<10; i++) {
			// The indicators are looked up by name, img_position0 to img_position9, in package
			// prinovan.agencyManager. With ten or more popups, no indicator is hidden.
			int id = mContext.getResources().getIdentifier("img_position" + i, "id", "prinovan.agencyManager");
			ImageView imgPosition = (ImageView) findViewById(id);
			imgPosition.setVisibility(View.GONE);
		}	
		
		mImgbtnTopClose = (ImageViewBtn) findViewById(R.id.imgbtn_top_close);
		mImgbtnLeft = (ImageViewBtn) findViewById(R.id.imgbtn_left);
		mImgbtnRight = (ImageViewBtn) findViewById(R.id.imgbtn_right);
		mLineLayoutInvisible = (LinearLayout) findViewById(R.id.line_layout_invisible);
		mLineLayoutClose = (LinearLayout) findViewById(R.id.line_layout_close);
		mTxtTitle  = (TextView) findViewById(R.id.txt_title);
		
		mImgbtnLeft.setOnClickListener(this);
		mImgbtnRight.setOnClickListener(this);
		mLineLayoutInvisible.setOnClickListener(this);
		mLineLayoutClose.setOnClickListener(this);
		mImgbtnTopClose.setOnClickListener(this);
		
		try{
			// The first row is shown first, matching mPopupIndex 0. If setPopupList was not
			// called, popupList is null, this line throws, and the catch closes the dialog at
			// once.
			mWebView.loadUrl(CommonVariables.linkUrl.POPUP_WEBVIEW + "?id="+popupList[0][0]);
			mTxtTitle.setText(popupList[0][1]);
		}catch(Exception e){
			e.printStackTrace();
			closePopup();
		}
	}

	/**
	 * An exception thrown by any handler is shown as a toast with its message, and the dialog is
	 * not closed by it.
	 */
	public void onClick(View v) {
		try{
			switch(v.getId()) {
				case R.id.imgbtn_left:		setPopup(LEFT); break;
				case R.id.imgbtn_right:		setPopup(RIGHT); break;
				case R.id.imgbtn_top_close:
				case R.id.line_layout_close:
					closePopup();
					break;
				case R.id.line_layout_invisible:
					// If storing the date throws, closePopup is skipped and the toast below shows
					// instead.
					setInvisiblePopup();
					closePopup();
					break;
			}
		}catch(Exception e){
			Toast.makeText(this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before the dialog is first shown, because onCreate reads both fields.
	 */
	public void setPopupList(String[][] popupList) {
		this.popupList = popupList;
		this.mPositionCnt = popupList.length;
	}

	/**
	 * Posts seq and, on response, stores NOTICE_NO and SEQ and opens Notice with them. If parsing
	 * fails, the fields keep their earlier values and nothing opens.
	 */
	private void getNoticePage(String notice_seq) {
		NetworkClass connection = new NetworkClass(new OnTaskFinished() {
			@Override
			public void onFeedRetrieved(String jsonString) {
				JSONObject row = JsonParser.toJson(jsonString);
				try {
					mNoticePage = row.getString("NOTICE_NO");
					mNoticeSeq = row.getString("SEQ");

					Intent intent = new Intent(PopupDialog.this.getContext(), Notice.class);
					intent.putExtra("notice_seq", mNoticeSeq);
					intent.putExtra("notice_page", mNoticePage);
					PopupDialog.this.getContext().startActivity(intent);
				} catch (Exception e) {

				}

			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {
			{
				// The request body is a single seq pair taken from the tapped link; a link without
				// seq passes null here.
				add(new NameValuePairClass("seq", notice_seq));
			}
		});
		connection.execute(CommonVariables.linkUrl.NOTICE_PAGE);
	}

	/**
	 * Moves by direct with wrap-around: with 3 rows at index 0, LEFT gives -1, which becomes 2; at
	 * index 2, RIGHT gives 3, which becomes 0. The page and title change, the old dot goes back to
	 * ic_point and the new one gets ic_point_on. Only then is mPopupIndex updated, since the old
	 * index picks the dot to reset.
	 */
	private void setPopup(int direct) {
		int tempIndex = mPopupIndex + direct;
		if(tempIndex < 0) tempIndex = popupList.length -1;
		else if(tempIndex > popupList.length -1) tempIndex = 0;
		
		mWebView.loadUrl(CommonVariables.linkUrl.POPUP_WEBVIEW + "?id="+popupList[tempIndex][0]);
		mTxtTitle.setText(popupList[tempIndex][1]);
		
		int currentid = mContext.getResources().getIdentifier("img_position" + mPopupIndex, "id", "prinovan.agencyManager");
		int tempid = mContext.getResources().getIdentifier("img_position" + tempIndex, "id", "prinovan.agencyManager");
		
		ImageView imgPosition = (ImageView) findViewById(currentid);
		imgPosition.setImageResource(R.drawable.ic_point);
		
		ImageView imgPosition2 = (ImageView) findViewById(tempid);
		imgPosition2.setImageResource(R.drawable.ic_point_on);
		
		mPopupIndex = tempIndex;
	}
	
	private void setInvisiblePopup() {
		// Today's date from CalendarUtil is stored as an int and commit writes it; a non-numeric
		// value makes parseInt throw before anything is stored.
		mPreference.setInvisiblePopupYmd(Integer.parseInt(CalendarUtil.getToday()));
		mPreference.commit();
	}
	
	private void closePopup()
	{		
		// cancel dismisses the dialog and also notifies any cancel listener.
		cancel();
	}	
}
