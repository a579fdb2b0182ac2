package prinovan.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import prinovan.agencyManager.R;

/**
 * Tells the agency that its charge balance is too low to send a fax and must be topped up first.
 */
public class NeedChargePrcDialog extends Dialog implements View.OnClickListener {

	public NeedChargePrcDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_need_charge_prc);
		findViewById(R.id.imgbtn_confirm).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
