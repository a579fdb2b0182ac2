/*
 * Top header bar inflated from a layout, whose optional parts are set up on demand. Each setter
 * looks up its view, then sets its listener, visibility or text; the close and refresh setters
 * share one view, and the two-argument setTitle picks a status icon before delegating to the plain
 * setTitle.
 */
package prinovan.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.R;
import prinovan.home.HomeMain;

/*
@Description
    상단 header 생성
    생성 후 button 별도 관리
 */
public class CommonHeader extends TableLayout{
	private TextView mTxtTitle;
	private ImageView mImgLogo, mImgTitleIc;
	public ImageViewBtn mImgbtnBack;
	public ImageView imgbtnClose, imgbtnGoManager;
	private RelativeLayout mLayHeader;
	
	public CommonHeader(Context context) {
		super(context);
		headerInit();
	}

	public CommonHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerInit();
	}

	View thisView;
	/**
	 * Only the logo is cached here; the other fields stay null until their setter runs, so reading
	 * mImgbtnBack or imgbtnClose before that gives null.
	 */
	public void headerInit(){
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		thisView = li.inflate(R.layout.common_header, this, true);
		
		mImgLogo = (ImageView)findViewById(R.id.img_logo);
	}
	
	/**
	 * Besides wiring the listener, makes the back button visible and gives it its normal and
	 * pressed images.
	 */
	public void setBackBtn(OnClickListener lr){
		mImgbtnBack = (ImageViewBtn)findViewById(R.id.imgbtn_back);
		mImgbtnBack.init(R.drawable.btn_back, R.drawable.btn_back_on);
		mImgbtnBack.setVisibility(View.VISIBLE);
		mImgbtnBack.setOnClickListener(lr);
	}

	/**
	 * setCloseBtn and setRefresh use the same imgbtn_close view, so whichever runs last owns its
	 * click listener.
	 */
	public void setCloseBtn(OnClickListener lr){
		imgbtnClose = (ImageView)findViewById(R.id.imgbtn_close);
		imgbtnClose.setVisibility(View.VISIBLE);
		imgbtnClose.setOnClickListener(lr);
	}

	public void setRefresh(OnClickListener lr) {
		imgbtnClose = (ImageView)findViewById(R.id.imgbtn_close);
		imgbtnClose.setVisibility(View.VISIBLE);
		imgbtnClose.setOnClickListener(lr);
	}

	/**
	 * Only attaches the listener; visibility is left as the layout defines it, and hideManager
	 * makes the view invisible while keeping its space.
	 */
	public void goManager(OnClickListener lr){
		imgbtnGoManager = (ImageView)findViewById(R.id.imgbtn_goManager);
		imgbtnGoManager.setOnClickListener(lr);
	}

	public void hideManager() {
		imgbtnGoManager = (ImageView)findViewById(R.id.imgbtn_goManager);
		imgbtnGoManager.setVisibility(View.INVISIBLE);
	}

	/**
	 * Showing a text title hides the logo, so the header shows one or the other.
	 */
	public void setTitle(String title){
		mTxtTitle = (TextView)findViewById(R.id.txt_title);
		mTxtTitle.setText(title);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLogo.setVisibility(View.GONE);
	}

	/**
	 * Shows the title at a fixed 70 px size without hiding the logo; mLayHeader is only looked up
	 * here.
	 */
	public void setCallbackTitle(String title){
		mTxtTitle = (TextView)findViewById(R.id.txt_title);
		mTxtTitle.setText(title);
		mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70);
		mTxtTitle.setVisibility(View.VISIBLE);
		mLayHeader = (RelativeLayout)findViewById(R.id.lay_header);
	}

	/**
	 * Maps a HomeMain status constant to a header icon before the plain setTitle; SERVICE and
	 * unknown values set no image and leave the icon's visibility unchanged, so an earlier visible
	 * icon stays shown.
	 */
	public void setTitle(String title, final int status){
		mImgTitleIc = (ImageView) findViewById(R.id.img_title_ic);

		boolean visible = true;
		switch (status){
			case HomeMain.WATING:
				mImgTitleIc.setImageResource(R.drawable.ic_header_status_02);
				break;
			case HomeMain.FAIL:
				mImgTitleIc.setImageResource(R.drawable.ic_header_status_03);
				break;
			case HomeMain.SAME_COMPLETE:
				mImgTitleIc.setImageResource(R.drawable.ic_header_status_04);
				break;
			case HomeMain.SAME_REPORT:
				mImgTitleIc.setImageResource(R.drawable.ic_header_status_05);
				break;
			case HomeMain.REPORT:
				mImgTitleIc.setImageResource(R.drawable.ic_header_status_06);
				break;
			case HomeMain.SERVICE:
			default:
				visible = false;
		}

		if(visible)
			mImgTitleIc.setVisibility(View.VISIBLE);

		setTitle(title);
	}

}
