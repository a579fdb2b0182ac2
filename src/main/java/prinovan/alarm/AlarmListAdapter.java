/*
 * Turns AlarmListItem rows into list views for the alarm detail screen and handles taps on each
 * row's two check buttons. getView inflates a row only when no recycled view is given, caching its
 * children in an OfferingsViewHolder kept as the view's tag. It then binds text and visibility
 * from the item at that position. Each check button carries its row position as a tag, so one
 * click listener finds the item and either opens a detail URL built from the item's UID in a
 * browser or starts OfferingsList for its offerings code. The adapter keeps the list it was given
 * rather than copying it, so the caller's changes show after notifyDataSetChanged.
 */
package prinovan.alarm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;
import prinovan.home.HomeMain;
import prinovan.home.OfferingsList;

public class AlarmListAdapter extends BaseAdapter {
	/**
	 * Cached child views of one inflated row, stored as that row's tag so that recycled rows skip
	 * findViewById.
	 */
	protected class OfferingsViewHolder{
		TextView mTxtNaverRegDate = null;
		TextView mTxtNaverOfferingsGbn = null;
		TextView mTxtNaverOfferingsGbnNm = null;
		TextView mTxtNaverOfferGbn = null;
		TextView mTxtNaverOfferGbnNm = null;
		TextView mTxtNaverAddr = null;
		TextView mTxtNaverUid = null;
		TextView mTxtOfferingsCd = null;
		TextView mTxtNaverMsg = null;
		TextView mNaverTypeGbn = null;
		ImageViewBtn mImgNaverCheck = null;
		ImageViewBtn mImgOfferingsCheck = null;
		TextView mTxtDivideTime = null;
		TextView mTxtNaverTransDate = null;
		LinearLayout mLineLayoutNaverUid = null;
		LinearLayout mLineLayoutOfferingsCd = null;
		LinearLayout mLineLayoutDivide = null;
		TextView mTxtOfferingsGbn = null;
	}
	
	private Context mContext;
	private ArrayList<AlarmListItem> mListItem;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound in the current getView call; reassigned on every call.
	 */
	private OfferingsViewHolder mViewHolder = null;
	private ImageView mMenu1;
    private ImageView mMenu2;
	private ImageView mImgAlarmBgBottom;
	
	public AlarmListAdapter(Context context, int layout, ArrayList<AlarmListItem> item){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListItem = item;
	}
	
	public int getCount(){
		return mListItem.size();
	}
	
	public AlarmListItem getItem(int position){
		return mListItem.get(position);
	}
	
	/**
	 * The position doubles as the id, so ids shift when rows are inserted ahead of it.
	 */
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
     	// A null convertView means there is no row to recycle, so a new one is inflated and its
     	// holder built; otherwise the cached holder is read back from the tag.
     	if(convertView == null){
            mViewHolder = new OfferingsViewHolder();
            convertView = mInflater.inflate(R.layout.alarm_list_item, null);
            
            mViewHolder.mTxtNaverRegDate =  (TextView)convertView.findViewById(R.id.txt_naver_reg_date);
            mViewHolder.mTxtOfferingsGbn = (TextView)convertView.findViewById(R.id.txt_offerings_gbn);
            mViewHolder.mTxtNaverAddr = (TextView)convertView.findViewById(R.id.txt_naver_addr);
            mViewHolder.mTxtNaverUid = (TextView)convertView.findViewById(R.id.txt_naver_uid);
            mViewHolder.mTxtOfferingsCd = (TextView)convertView.findViewById(R.id.txt_offerings_cd);
            mViewHolder.mTxtNaverMsg = (TextView)convertView.findViewById(R.id.txt_naver_msg);
            mViewHolder.mTxtDivideTime = (TextView)convertView.findViewById(R.id.txt_divide_time);
            mViewHolder.mTxtNaverTransDate = (TextView)convertView.findViewById(R.id.txt_naver_trans_date);
            mViewHolder.mLineLayoutNaverUid = (LinearLayout)convertView.findViewById(R.id.layout_naver_check);
            mViewHolder.mLineLayoutOfferingsCd = (LinearLayout)convertView.findViewById(R.id.layout_offerings_check);
            mViewHolder.mLineLayoutDivide = (LinearLayout)convertView.findViewById(R.id.txt_divide);
            mImgAlarmBgBottom = (ImageView)convertView.findViewById(R.id.img_alarm_bg_bottom);
            
            mViewHolder.mImgOfferingsCheck = (ImageViewBtn)convertView.findViewById(R.id.img_offerings_check);
    		mViewHolder.mImgOfferingsCheck.init(R.drawable.ic_offerings_check, R.drawable.ic_offerings_check_on);
            mViewHolder.mImgNaverCheck = (ImageViewBtn)convertView.findViewById(R.id.img_naver_check);
            mViewHolder.mImgNaverCheck.init(R.drawable.ic_naver_check, R.drawable.ic_naver_check_on);
            
            convertView.setTag(mViewHolder);
    	}else{
    		mViewHolder = (OfferingsViewHolder)convertView.getTag();
    	}
     	
     	View.OnClickListener onClick = new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// The tag is the row position set when the row was last bound, so the lookup
 				// follows whichever item the recycled view now shows.
 				int tag = (Integer)v.getTag();
 				String url = "";
 				
 				switch(v.getId()){
 				case R.id.img_naver_check:
 					// The URL is the configured detail prefix with the item's UID appended.
 					url = CommonVariables.linkUrl.NAVER_OFFERINGS_DETAIL + getItem(tag).mNaverUid;
 					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			        // Browser.EXTRA_APPLICATION_ID lets the browser reuse one window for every
			        // launch that shares this id instead of opening a new one each time.
			        intent.putExtra(Browser.EXTRA_APPLICATION_ID, "offerings_detail");
			        mContext.startActivity(intent);
 					break;
 				case R.id.img_offerings_check:
 					Intent listIntent = new Intent(mContext, OfferingsList.class);
 					// Integer.parseInt throws NumberFormatException if the offerings code is not a
 					// plain integer, and nothing here catches it.
 					listIntent.putExtra("offerings_cd", Integer.parseInt(getItem(tag).mOfferingsCd));
			        listIntent.putExtra("status_cd", HomeMain.WATING);
			        mContext.startActivity(listIntent);
 					break;
 				}
 			}
 		};
 		     	
     	mViewHolder.mTxtNaverRegDate.setText("[ " + getItem(position).mNaverRegDate + " ]");
     	mViewHolder.mTxtOfferingsGbn.setText("종류 : " + getItem(position).mNaverOfferingsGbnNm + "(" + getItem(position).mNaverOfferGbnNm + ")");
     	mViewHolder.mTxtNaverAddr.setText("주소 : " + getItem(position).mNaverAddr);
     	mViewHolder.mTxtNaverUid.setText("네이버매물번호 : " + getItem(position).mNaverUid);
     	mViewHolder.mTxtOfferingsCd.setText("뱅크매물번호 : " + getItem(position).mOfferingsCd);
     	mViewHolder.mTxtNaverMsg.setText(getItem(position).mNaverMsg);
     	mViewHolder.mTxtNaverTransDate.setText(getItem(position).mNaverTransDate);
     	// Both buttons get the position again on every bind because a recycled view may still
     	// carry an earlier row's position.
     	mViewHolder.mImgNaverCheck.setTag(position);     	
     	mViewHolder.mImgNaverCheck.setOnClickListener(onClick);
     	mViewHolder.mImgOfferingsCheck.setTag(position);     	
     	mViewHolder.mImgOfferingsCheck.setOnClickListener(onClick);
     	
     	// Both check rows are hidden first because a recycled view may still show an earlier row's
     	// state.
     	mViewHolder.mLineLayoutNaverUid.setVisibility(View.GONE);
     	mViewHolder.mLineLayoutOfferingsCd.setVisibility(View.GONE);
     	
     	//체크
     	if(getItem(position).mNaverTypeGbn.equals("S10") && getItem(position).mNaverStatusGbn.equals("10")){
     		mViewHolder.mLineLayoutOfferingsCd.setVisibility(View.VISIBLE);
     	}else if(getItem(position).mNaverTypeGbn.equals("S70") && getItem(position).mNaverStatusGbn.equals("70")){
     		mViewHolder.mLineLayoutNaverUid.setVisibility(View.VISIBLE);
     	}else{
     		mViewHolder.mLineLayoutNaverUid.setVisibility(View.GONE);
     		mViewHolder.mLineLayoutOfferingsCd.setVisibility(View.GONE);
     	}
     
     	// The divide row is reset for the same recycling reason before it may be shown again.
     	mViewHolder.mLineLayoutDivide.setVisibility(View.GONE);
     	
     	// substring(0, 10) keeps the first ten characters of the registration date and throws if
     	// it is shorter; a 19-character value yields characters 0 to 9.
     	if(getItem(position).mNaverIsDivide.equals("Y")){
     		mViewHolder.mTxtDivideTime.setText(getItem(position).mNaverRegDate.substring(0,10));
     		mViewHolder.mLineLayoutDivide.setVisibility(View.VISIBLE);
     	}
     	
     	return convertView;
	}
}
