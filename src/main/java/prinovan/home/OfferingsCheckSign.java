/*
 * Runs a two-pass signature screen: the first pass on the drawing canvas captures an agreement
 * check mark and the second captures the signer's name, then both bitmaps go back to the caller in
 * a result intent. The mDepth counter is shared by the click listener and setDisplayInit, so the
 * screen text must be refreshed after each depth change. Title and hint wording depend on the
 * "type" and "checkGbn" extras.
 */
package prinovan.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.DrawingView;

public class OfferingsCheckSign extends CommonActivity {

	private Context mContext;
	private TextView mTxtTitle;
	private TextView mTxtCanvasHint;
	private ImageView mImgbtnClose; 				//X 버튼
	private LinearLayout mImgbtnCancel;			//취소(캔버스 지우기) 버튼
	private LinearLayout mImgbtnComplete;			//완료 버튼
	private DrawingView mViewCanvas; 				//서명입력 그림판
	private RelativeLayout mRelLayout;			//동의체크 안내 layout
	private Bitmap mBtmAgreeCheck;				//동의체크 그림
	private Bitmap mBtmClientNm;					//성명 이름 적는 그림
	private int checkGbn;
	private String mVerificationGbn;

	private int mDepth = 1;				//동의체크, 성명적기 입력 2depth
	private String signName;			//checkGbn에 따라 의뢰인, 거주자 변경
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.offerings_check_sign);

		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mTxtCanvasHint = (TextView) findViewById(R.id.txt_canvas_hint);
		mImgbtnClose = (ImageView) findViewById(R.id.imgbtn_close);
		mImgbtnCancel = (LinearLayout) findViewById(R.id.imgbtn_cancel);
		mImgbtnComplete = (LinearLayout) findViewById(R.id.imgbtn_complete);
		mViewCanvas = (DrawingView) findViewById(R.id.drawingview_canvas);
		mRelLayout = (RelativeLayout) findViewById(R.id.rel_layout_agree_hint);

		try {
			// If there are no extras, the exception leaves type as the empty string, as does
			// extras without "type".
			type = getIntent().getExtras().getString("type", "");
		}catch (Exception e) {
			e.printStackTrace();
		}


		try {
			Intent intent = getIntent();
			// The canvas gets the same type string, and an empty type also switches to the thicker
			// pen below.
			mViewCanvas.type = type;
			if(type.equals("") ) {
				mViewCanvas.STROKE_WIDTH = 24f;	//펜의 두께를 굵게한다.
			}
			// A missing "checkGbn" key reads as 0, which takes the else branch and its default
			// label.
			checkGbn = intent.getExtras().getInt("checkGbn");
			if(checkGbn == 2) {
				signName = "거주자";
			}else {
				signName = "의뢰인";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.imgbtn_close:
					finish();
					break;
				case R.id.imgbtn_cancel:
					mViewCanvas.clear();
					break;
				case R.id.imgbtn_complete:
					// Depth 2 is the name pass, so completing it ends the screen instead of
					// advancing.
					if(mDepth == 2) {
						mBtmClientNm = mViewCanvas.getImageBitmap();		//이름적기 그림 가져오기
						Intent intent = new Intent();
						intent.putExtra("btm_agree_check", mBtmAgreeCheck);
						intent.putExtra("btm_client_nm", mBtmClientNm);
						// The caller receives result code 1 and reads the two bitmaps by these
						// extra keys.
						setResult(1, intent);		//결과를 전달하는 메소드
						finish();
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					}else {
						if(mDepth == 1)
							mBtmAgreeCheck = mViewCanvas.getImageBitmap(); 	//동의체크 그림 가져오기
						else
							mBtmClientNm = mViewCanvas.getImageBitmap();	//이름적기 그림 가져오기
						// Clearing here keeps the check mark out of the next pass's bitmap.
						mViewCanvas.clear();	//캔버스 클리어
						mDepth++;
						// Advancing must be followed by a refresh, or the title would still show
						// the previous step.
						setDisplayInit();
					}
					break;
				default:
					break;
				}
			}
		};
		mImgbtnClose.setOnClickListener(onClickListener);
		mImgbtnCancel.setOnClickListener(onClickListener);
		mImgbtnComplete.setOnClickListener(onClickListener);

		setDisplayInit();
	}

	/**
	 * Shows the step text for mDepth; any value other than 1 or 2 leaves the views unchanged.
	 */
	private void setDisplayInit() {
		switch (mDepth) {
			case 1:
				switch (type) {
					case "openEOFile":
						mTxtTitle.setText("1. 동의에 V체크를 해주세요.");
						break;
					default:
						mTxtTitle.setText("1. "+signName+"항목에 동의(v) 체크를 하십시오");
						break;
				}
					mRelLayout.setVisibility(View.VISIBLE);
					mTxtCanvasHint.setVisibility(View.GONE);
					break;
			case 2:
				mTxtTitle.setText("2. "+signName+" 서명을 하십시오");
				// INVISIBLE rather than GONE keeps the hidden layout's space, so the canvas
				// position does not shift between steps.
				mRelLayout.setVisibility(View.INVISIBLE);
				mTxtCanvasHint.setText(signName+" 이름을\n정자체로 반듯하게 기재하십시오");
				mTxtCanvasHint.setTextSize(22);
				mTxtCanvasHint.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Every exit path, including the close button, passes through here and gets the fade
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
