/*
 * Builds one row view per OfferingsListItem for a list screen, filling the text fields and then
 * showing one section chosen by the numeric status code: owner info with a check button, failure
 * info with a re-check button, a radio group with a send button, report info, or an SMS button.
 * Each clickable view stores its row position as its tag. The send button instead stores a SendTag
 * holding the position and that row's radio group. One click listener reads the tag back to open a
 * browser detail page, the image viewer, the SMS screen or the check screen, or to post a status
 * change. statusHandle posts that change and, on reply, restarts the hosting activity and finishes
 * the current one, so the context must be an OfferingsList.
 */
package prinovan.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.OfferingsImageView;
import prinovan.agencyManager.R;
import prinovan.common.CommonVariables;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;
import prinovan.sms.SmsMain;

public class OfferingsListAdapter extends BaseAdapter
{
	private static final int PICK_FROM_ALBUM = 1;
	private ImageViewBtn mOfferingsSms;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list held by reference: the row count, every getItem lookup and every click handler
	 * read this same list, using positions stored in tags.
	 */
	private ArrayList<OfferingsListItem> mListItem;
	/**
	 * Supplies the agencyCd that statusHandle sends with each status change.
	 */
	private Preference mPreference;

	public OfferingsListAdapter(Context context, int mode, ArrayList<OfferingsListItem> arrlistOfferings)
	{
		// The context is kept for inflating rows, starting activities, building the Preference
		// and, in statusHandle, being cast to OfferingsList.
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListItem = arrlistOfferings;
		mPreference = new Preference(mContext);
	}

	public int getCount()
	{
		return mListItem.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..size-1; the click handlers call
	 * this with positions taken from view tags.
	 */
	public OfferingsListItem getItem(int position)
	{
		return mListItem.get(position);
	}

	/**
	 * The position doubles as the id, so an id names the same item only while the list order stays
	 * unchanged.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Reassigned at the start of every getView call, so it refers only to the row being built at
	 * that moment.
	 */
	private OfferingsViewHolder mViewHolder = null;

	/**
	 * Holds the view lookups of one inflated row so the binding code below can reach them by
	 * field.
	 */
	protected class OfferingsViewHolder
	{
		TextView mTxtConfirmYmd = null;
		TextView mTxtTitle = null;
		TextView mTxtOfferingsCd = null;
		TextView mTxtPrcStr = null;
		TextView mTxtNaverUid = null;
		TextView mTxtInfo = null;
		TextView mTxtServiceHiddenMemo = null;
		
		TextView mTxtStatusGbn = null;
		TextView mTxtVerificationGbn = null;
		TextView mTxtOwnerNm = null;
		TextView mTxtOwnerRelaytion = null;
		TextView mTxtTelDisplay = null;

		TextView mTxtFailVerificationGbn = null;
		TextView mTxtFailMsg = null;
		TextView mTxtProgressMsg = null;
		
		TextView mTxtReportDate = null;
		TextView mTxtReportGbn = null;
		TextView mTxtReportDesc = null;

		LinearLayout mLineLayoutOfferingsCd = null;
		LinearLayout mLineLayoutNaverUid = null;

		LinearLayout mLineLayoutHandle = null;
		LinearLayout mTblServiceInfo = null;
		TableLayout mTblOwnerInfo = null;
		TableLayout mTblFailInfo = null;
		LinearLayout mTblReportInfo = null;

		TextView mImgbtnOfferingsImages = null;

		TextView mImgbtnOfferingsSms = null;
		TextView mImgbtnOfferingsCheck = null;
		TextView mImgbtnOfferingsReCheck = null;

		ImageViewBtn mImgbtnHandleSand = null;
		RadioGroup mRdgHandle = null;
		RadioButton mRdbHandle01 = null;
	}

	public View getView(final int mPosition, View convertView, ViewGroup parent)
	{
		// A new holder and a fresh inflation on every call, instead of reusing convertView, mean
		// each row starts from the layout's default visibilities; the code below only changes what
		// differs for this item.
		mViewHolder = new OfferingsViewHolder();
		convertView = mInflater.inflate(R.layout.offerings_list_item, null);
		
		mViewHolder.mTxtConfirmYmd = (TextView) convertView.findViewById(R.id.txt_confirm_ymd);
		mViewHolder.mTxtTitle = (TextView) convertView.findViewById(R.id.txt_title);
		mViewHolder.mTxtOfferingsCd = (TextView) convertView.findViewById(R.id.txt_offerings_cd);
		mViewHolder.mTxtPrcStr = (TextView) convertView.findViewById(R.id.txt_prc_str);
		mViewHolder.mTxtNaverUid = (TextView) convertView.findViewById(R.id.txt_naver_uid);
		mViewHolder.mTxtInfo = (TextView) convertView.findViewById(R.id.txt_offerings_info);
		mViewHolder.mTxtServiceHiddenMemo = (TextView) convertView.findViewById(R.id.txt_service_hidden_memo);
		
		mViewHolder.mTxtStatusGbn = (TextView) convertView.findViewById(R.id.txt_status_gbn);
		mViewHolder.mTxtVerificationGbn = (TextView) convertView.findViewById(R.id.txt_verification_gbn);
		mViewHolder.mTxtOwnerNm = (TextView) convertView.findViewById(R.id.txt_owner_nm);
		mViewHolder.mTxtOwnerRelaytion = (TextView) convertView.findViewById(R.id.txt_owner_relation);
		mViewHolder.mTxtTelDisplay = (TextView) convertView.findViewById(R.id.txt_tel_display);

		mViewHolder.mTxtFailVerificationGbn = (TextView) convertView.findViewById(R.id.txt_fail_verification_gbn);
		mViewHolder.mTxtFailMsg = (TextView) convertView.findViewById(R.id.txt_fail_msg);
		mViewHolder.mTxtProgressMsg = (TextView) convertView.findViewById(R.id.txt_progress_msg);
		
		mViewHolder.mTxtReportDate = (TextView) convertView.findViewById(R.id.txt_report_date);
		mViewHolder.mTxtReportGbn = (TextView) convertView.findViewById(R.id.txt_report_gbn);
		mViewHolder.mTxtReportDesc = (TextView) convertView.findViewById(R.id.txt_report_desc);

		mViewHolder.mLineLayoutOfferingsCd = (LinearLayout) convertView.findViewById(R.id.line_layout_offerings_cd);
		mViewHolder.mLineLayoutNaverUid = (LinearLayout) convertView.findViewById(R.id.line_layout_naver_uid);

		mViewHolder.mLineLayoutHandle = (LinearLayout) convertView.findViewById(R.id.line_layout_handle);
		mViewHolder.mTblServiceInfo = (LinearLayout) convertView.findViewById(R.id.tbl_service_info);
		mViewHolder.mTblOwnerInfo = (TableLayout) convertView.findViewById(R.id.tbl_owner_info);
		mViewHolder.mTblFailInfo = (TableLayout) convertView.findViewById(R.id.tbl_fail_info);
		mViewHolder.mTblReportInfo = (LinearLayout) convertView.findViewById(R.id.tbl_report_info);
		
		mViewHolder.mImgbtnOfferingsImages = (TextView) convertView.findViewById(R.id.imgbtn_offerings_images);
		mViewHolder.mImgbtnOfferingsSms = (TextView) convertView.findViewById(R.id.imgbtn_offerings_sms);
		mViewHolder.mImgbtnOfferingsCheck = (TextView) convertView.findViewById(R.id.imgbtn_offerings_check);
		mViewHolder.mImgbtnOfferingsReCheck = (TextView) convertView.findViewById(R.id.imgbtn_offerings_re_check);
				
		mViewHolder.mImgbtnHandleSand = (ImageViewBtn) convertView.findViewById(R.id.imgbtn_handle_sand);
		mViewHolder.mRdgHandle = (RadioGroup) convertView.findViewById(R.id.rdg_handle);
		mViewHolder.mRdbHandle01 = (RadioButton) convertView.findViewById(R.id.rdb_handle_01);

		// Shared by every clickable view in the row and dispatched by view id; the tag is an
		// Integer position for every case except the send button, whose tag is a SendTag.
		View.OnClickListener mClickListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				Log.e("getTag", String.valueOf(v.getTag()));
				Intent mIntent;
				
				switch(v.getId())
				{
					case R.id.imgbtn_offerings_images:
						// Sets OfferingsList.noRefreshFlag before opening the image viewer; the
						// SMS case does the same, and the other cases do not.
						OfferingsList.noRefreshFlag = true;
						OfferingsImageView.offerings = null;
						
						// The item reaches the image viewer through a static field rather than the
						// intent, so it must be assigned before startActivity.
						OfferingsImageView.offerings = mListItem.get((Integer) v.getTag());
						mIntent = new Intent(mContext, OfferingsImageView.class);
						mContext.startActivity(mIntent);
						break;
					case R.id.line_layout_offerings_cd:
						String link_url = "";
						
						int offerings_index = (Integer) v.getTag();
						
						// Example: gbn "A", code "123", offer gbn "B" gives
						// base?offerings_cd=A_123&offerings_gbn=A&offer_gbn=B&region_cd= with
						// region_cd left empty.
						link_url = CommonVariables.linkUrl.BANK_OFFERINGS_DETAIL
								+ "?offerings_cd=" + getItem(offerings_index).mOfferingsGbn + "_" + getItem(offerings_index).mOfferingsCd
								+ "&offerings_gbn=" + getItem(offerings_index).mOfferingsGbn
								+ "&offer_gbn=" + getItem(offerings_index).mOfferGbn
								+ "&region_cd=";

						// web browser 호출
						mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
						// Browser.EXTRA_APPLICATION_ID lets the browser reuse one window for every
						// link opened with the same id, so repeated detail links replace each
						// other.
						mIntent.putExtra(Browser.EXTRA_APPLICATION_ID, "offerings_detail"); 
						mContext.startActivity(mIntent);
						break;

					case R.id.line_layout_naver_uid:
						offerings_index = (Integer) v.getTag();
						
						// The Naver uid is appended directly to the base URL with no separator or
						// encoding.
						link_url = CommonVariables.linkUrl.NAVER_OFFERINGS_DETAIL
									+ getItem(offerings_index).mNaverUid;
						// web browser 호출
						mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
						mIntent.putExtra(Browser.EXTRA_APPLICATION_ID, "offerings_detail"); 
						mContext.startActivity(mIntent);
						break;
						
					case R.id.imgbtn_offerings_sms:
						OfferingsList.noRefreshFlag = true;
						
						offerings_index = (Integer) v.getTag();
						// The SMS screen receives the same Naver detail link that the browser case
						// opens, under the url_offerings_link extra.
						link_url = CommonVariables.linkUrl.NAVER_OFFERINGS_DETAIL
									+ getItem(offerings_index).mNaverUid;
						
						mIntent = new Intent(mContext, SmsMain.class);
						mIntent.putExtra("url_offerings_link", link_url);
						mContext.startActivity(mIntent);
						break;

					case R.id.imgbtn_offerings_check:
					// Check and re-check share one target screen and pass only the offerings code.
					case R.id.imgbtn_offerings_re_check:
						mIntent = new Intent(mContext, TransOfferingsCheck.class);
						mIntent.putExtra("offerings_cd", getItem((Integer) v.getTag()).mOfferingsCd);
						mContext.startActivity(mIntent);
						break;

					case R.id.imgbtn_handle_sand:
						// The target status is the android:tag of the row's checked radio button.
						SendTag tag = (SendTag) v.getTag();
						// The position comes from the SendTag because the listener needs this
						// row's own radio group to read the chosen status.
						statusHandle(tag.mPosition, (String) tag.mRdgHandle.findViewById(tag.mRdgHandle.getCheckedRadioButtonId()).getTag());
						break;
						
					default:
						break;
				}
			}
		};
		
		// Set on the radio group but does nothing; the choice is read only when the send button is
		// tapped.
		RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
			}
		};

		// 확인일자
		if (getItem(mPosition).mConfirmYmd.equals("null") || getItem(mPosition).mConfirmYmd.equals(""))
		{
			// Hides the date when it is empty or holds the literal text "null".
			mViewHolder.mTxtConfirmYmd.setVisibility(View.GONE);
		}
		else
		{
			mViewHolder.mTxtConfirmYmd.setText(getItem(mPosition).mConfirmYmd);	
		}

		mViewHolder.mTxtTitle.setText(getItem(mPosition).mTitle); // 매물명
		mViewHolder.mTxtOfferingsCd.setText(getItem(mPosition).mOfferingsCd); // 매물번호
		mViewHolder.mTxtNaverUid.setText(getItem(mPosition).mNaverUid); // 네이버 매물번호
		mViewHolder.mTxtPrcStr.setText(getItem(mPosition).mPrcStr); // 가격 정보
		mViewHolder.mTxtInfo.setText(getItem(mPosition).mInfo); // 매물 상세정보
		// mHiddenMemo must be non-null here, because trim() is called on it directly.
		mViewHolder.mTxtServiceHiddenMemo.setText(getItem(mPosition).mHiddenMemo.trim()); // 숨김 메모 앞뒤 공백 제거
		
		// 매물번호 : 링크 연결
		mViewHolder.mLineLayoutOfferingsCd.setTag(mPosition);
		// Both link rows store the position so the listener can rebuild their URLs from the item.
		mViewHolder.mLineLayoutNaverUid.setTag(mPosition);
		mViewHolder.mLineLayoutOfferingsCd.setOnClickListener(mClickListener);
		mViewHolder.mLineLayoutNaverUid.setOnClickListener(mClickListener);

		// 사진 보기 : 사진이 있는 매물만
		if (getItem(mPosition).isPhotoExist)
			mViewHolder.mImgbtnOfferingsImages.setVisibility(View.VISIBLE);
		// The tag and listener are set even when the photo button stays at its layout default;
		// only visibility decides whether it can be tapped.
		mViewHolder.mImgbtnOfferingsImages.setTag(mPosition);
		mViewHolder.mImgbtnOfferingsImages.setOnClickListener(mClickListener);

		//네이버 매물번호 값이 없을 경우 안보이게 처리
		if(getItem(mPosition).mNaverUid != null
				&& getItem(mPosition).mNaverUid.length() > 0
				&& !getItem(mPosition).mNaverUid.equals("null"))
		{	mViewHolder.mLineLayoutNaverUid.setVisibility(View.VISIBLE); 	}
		else
		{	mViewHolder.mLineLayoutNaverUid.setVisibility(View.INVISIBLE); 	}
		
		// mStatusCd must hold digits, or parseInt throws NumberFormatException; the parsed value
		// selects which section the row shows.
		switch (Integer.parseInt(getItem(mPosition).mStatusCd)) 
		{
			case HomeMain.WATING:
				mViewHolder.mTxtStatusGbn.setText("확인중");
				mViewHolder.mTxtVerificationGbn.setText(getItem(mPosition).mVerificationGbnStr); // 검증구분							
				mViewHolder.mTxtOwnerNm.setText(getItem(mPosition).mOwner); // 고객정보 정보
				mViewHolder.mTxtOwnerRelaytion.setText(getItem(mPosition).mOwnerRelaytion);
				mViewHolder.mTxtTelDisplay.setText(getItem(mPosition).mTelDisplayGbnStr);
				mViewHolder.mTblOwnerInfo.setVisibility(View.VISIBLE);

				// Only verification codes starting with S or D get the check button, and charAt(0)
				// requires a non-empty code.
				if(getItem(mPosition).mVerificationGbn.charAt(0) == 'S' || getItem(mPosition).mVerificationGbn.charAt(0) == 'D')
				{
					mViewHolder.mImgbtnOfferingsCheck.setTag(mPosition);
					// If a send status exists and the last API id is not IA105, the button is
					// hidden unless the send status is "2" and the result status is not "0".
					// Example: "2" with "1" shows it; "1" with anything hides it.
					if(getItem(mPosition).mTrSendstat.length() > 0 && !getItem(mPosition).mLastApiId.equals("IA105"))
					{
						mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.GONE);
						
						if(getItem(mPosition).mTrSendstat.equals("2") && !getItem(mPosition).mTrRsltstat.equals("0"))
							mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.VISIBLE);
					}
					else
					{
						// When there is no send status, or the last API was IA105, the button
						// shows only if both file paths are empty.
						OfferingsListItem rcd =  getItem(mPosition);
						//이미지여부
						if (rcd.mOFilePath.isEmpty() && rcd.mDFilePath.isEmpty())
						{
							// Shown first, then possibly hidden by the two checks below; the last
							// setVisibility call wins.
							mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.VISIBLE);
							
							//IA105 최대 1회까지만 표시
							if(getItem(mPosition).mLastApiId.equals("IA105") && getItem(mPosition).mReFaxCount2 > 0)
							{
								mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.GONE);
								if(getItem(mPosition).mTrSendstat.equals("2") && !getItem(mPosition).mTrRsltstat.equals("0"))
									mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.VISIBLE);
							}
							
							// This check runs last, so one or more faxes after IA105 hide the
							// button even if the send-status rule just showed it.
							if(getItem(mPosition).mAfter105FaxCount2 >= 1)
							{	mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.GONE);	}	
						}
						else
						{
							mViewHolder.mImgbtnOfferingsCheck.setVisibility(View.GONE);
						}
					}
					mViewHolder.mImgbtnOfferingsCheck.setOnClickListener(mClickListener);
				}
				break;
			case HomeMain.FAIL:
				mViewHolder.mTblFailInfo.setVisibility(View.VISIBLE); // 실패배너
				
				mViewHolder.mTxtFailVerificationGbn.setText(getItem(mPosition).mVerificationGbnStr); // 실패정보
				mViewHolder.mTxtFailMsg.setText(getItem(mPosition).mFailMsg); // 실패메시지
				mViewHolder.mTxtProgressMsg.setText(getItem(mPosition).mStatusGbnNm);
				mViewHolder.mImgbtnOfferingsReCheck.setTag(mPosition);
				
				// Re-check starts hidden, is shown for either of two fixed fail causes, and can
				// then be hidden again by the condition below.
				mViewHolder.mImgbtnOfferingsReCheck.setVisibility(View.GONE);
				if(getItem(mPosition).mFailCause.equals("소유자 확인-불일치"))
					mViewHolder.mImgbtnOfferingsReCheck.setVisibility(View.VISIBLE);
				if(getItem(mPosition).mFailCause.equals("현장확인 검수-지연"))
					mViewHolder.mImgbtnOfferingsReCheck.setVisibility(View.VISIBLE);

				// Because && binds tighter than ||, the last clause means exactly one send whose
				// status is not "2". Example: count 1 with sendstat "2" keeps the button; count 2
				// hides it. The Naver uid must be non-null for isEmpty.
				if(getItem(mPosition).mStatusGbnNm.equals("최종실패") || getItem(mPosition).mNaverUid.isEmpty() 
					|| getItem(mPosition).mVerificationGbnStr.equals("모바일검증") || getItem(mPosition).mVerificationGbnStr.equals("전화확인") 
					|| getItem(mPosition).mTrSendCount2 > 1 
					|| getItem(mPosition).mTrSendCount2 == 1 &&  !getItem(mPosition).mTrSendstat.equals("2"))
					mViewHolder.mImgbtnOfferingsReCheck.setVisibility( View.GONE );
				
				mViewHolder.mImgbtnOfferingsReCheck.setOnClickListener(mClickListener);
				break;				
			// Both codes show the handle group. The SendTag pairs the position with this row's
			// radio group so the shared listener reads the choice from the right row.
			case HomeMain.SAME_REPORT:
			case HomeMain.SAME_COMPLETE:
				//처리 그룹을 보이게
				mViewHolder.mLineLayoutHandle.setVisibility(View.VISIBLE);

				SendTag tag = new SendTag();
				tag.mPosition = mPosition;
				tag.mRdgHandle = mViewHolder.mRdgHandle;
				mViewHolder.mImgbtnHandleSand.setTag(tag);
				
				mViewHolder.mImgbtnHandleSand.setOnClickListener(mClickListener);
				
				mViewHolder.mRdgHandle.setOnCheckedChangeListener(mCheckedChangeListener);
				
				break;
			case HomeMain.REPORT:
				// 리포트 정보 영역을 보이게
				mViewHolder.mTblReportInfo.setVisibility(View.VISIBLE);
				
				// 리포트 정보
				mViewHolder.mTxtReportDate.setText(getItem(mPosition).mReportDateStr);
				mViewHolder.mTxtReportGbn.setText(getItem(mPosition).mReportGbn);
				mViewHolder.mTxtReportDesc.setText(getItem(mPosition).mReportDesc);
				
				// Only the label of the first radio button changes for report rows; its
				// android:tag, which becomes the target status, stays as the layout sets it.
				mViewHolder.mRdbHandle01.setText(R.string.str_offerings_handle_status_02);
				
				//처리 그룹을 보이게
				mViewHolder.mLineLayoutHandle.setVisibility(View.VISIBLE);
								
				tag = new SendTag();
				tag.mPosition = mPosition;
				tag.mRdgHandle = mViewHolder.mRdgHandle;
				mViewHolder.mImgbtnHandleSand.setTag(tag);
				
				mViewHolder.mImgbtnHandleSand.setOnClickListener(mClickListener);
				
				mViewHolder.mRdgHandle.setOnCheckedChangeListener(mCheckedChangeListener);
				
				break;
			// Any other status code shows only the SMS button.
			default:
				// SMS 버튼
				mViewHolder.mImgbtnOfferingsSms.setTag(mPosition);
				mViewHolder.mImgbtnOfferingsSms.setVisibility(View.VISIBLE);
				mViewHolder.mImgbtnOfferingsSms.setOnClickListener(mClickListener);
				break;
		}

		return convertView;
	}
	
	/**
	 * Tag for the send button. It carries the row position together with that row's radio group,
	 * since the shared listener has no other way back to the row.
	 */
	protected class SendTag
	{
		 int mPosition = 0;
		 RadioGroup mRdgHandle = null;
	}
	//처리상태변경
	private void statusHandle(final int position, final String targetStatus)
	{

		// Posts the agency code, offerings code, target status, current status and report
		// sequence. When the reply arrives, it reopens the list.
		NetworkClass mNetworkTask = new NetworkClass(new OnTaskFinished()
		{
			public void onFeedRetrieved(String result)
			{
				JsonParser.toJson(result);
				
				//화면전환새로고침
				Intent intent = new Intent();
				// Starts a new instance of the context's own activity class with this row's status
				// code as status_cd, then finishes the current instance.
				intent.setClass(mContext, mContext.getClass());
				intent.putExtra("status_cd", Integer.parseInt(getItem(position).mStatusCd));
				mContext.startActivity(intent);
				((OfferingsList)mContext).finish();
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>()
		{{	
			// Double-brace initialization: an anonymous ArrayList subclass whose initializer adds
			// the POST fields in this order when the list is built.
			String agency_cd = mPreference.agencyCd;
			add(new NameValuePairClass("agency_cd", agency_cd));
			
			String offerings_cd = getItem(position).mOfferingsCd;
			add(new NameValuePairClass("offerings_cd", offerings_cd));
			
			add(new NameValuePairClass("target_status", targetStatus));
			
			String status_cd = getItem(position).mStatusCd;
			add(new NameValuePairClass("status_cd", status_cd));
			
			String report_seq = getItem(position).mReportSeq;
			add(new NameValuePairClass("report_seq", report_seq));
			
		}});

		// The request goes to the status handle URL, and the callback above handles the reply.
		mNetworkTask.execute(CommonVariables.linkUrl.OFFERINGS_STATUS_HANDLE);
	}

}
