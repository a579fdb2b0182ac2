/*
 * Shows the name, phone and date passed as extras by the counsel screen, and closes when its close
 * view is tapped. Both opening and closing use fade transitions.
 */
package prinovan.counsel;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import prinovan.agencyManager.R;

/**
 * 상담하기 - 결과 다이얼로그를 담당하는 화면
 */
public class CounselResultDialog extends FragmentActivity implements View.OnClickListener  {

	private String mName, mTel, mCounselDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		// Requested before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_cousel_result);

		TextView txtName = (TextView) findViewById(R.id.txt_dlg_counsel_result_name);
		TextView txtTel = (TextView) findViewById(R.id.txt_dlg_counsel_result_tel);
		TextView txtDate = (TextView) findViewById(R.id.txt_dlg_counsel_result_date);

		// Reads the keys that CounselMain sets; any missing extra yields null, which shows as
		// empty text.
		mName = getIntent().getStringExtra("mName");
		mTel = getIntent().getStringExtra("mTel");
		mCounselDate = getIntent().getStringExtra("mDate");

		txtName.setText(mName);
		txtTel.setText(mTel);
		txtDate.setText(mCounselDate);

		TextView imgMainClose = (TextView) findViewById(R.id.imgbtn_dlg_counsel_result_close);
		imgMainClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close view is registered with this listener, so any other id does nothing.
		try {
			if (v.getId() == R.id.imgbtn_dlg_counsel_result_close) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
