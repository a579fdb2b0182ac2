/*
 * Shows a fax-result screen as a fade-animated activity. It reads a listing code and a mode flag
 * from the launching intent and prints the code under a fixed label. It reveals the fax4 and fax6
 * rows only in mode 1, and closes through its confirm button.
 */
package prinovan.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import prinovan.agencyManager.R;

public class FaxResultDialog extends FragmentActivity implements View.OnClickListener{
    // 팩스 결과 다이얼로그
    private TextView mImgbtnConfirm;
    String mOfferingsCd;
    int checkGbn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.dlg_fax_result);

        TextView txtOfferCd = (TextView) findViewById(R.id.txt_dlg_fax_result_offerings_cd);
        TextView input_4 = (TextView) findViewById(R.id.fax4);
        TextView input_6 = (TextView) findViewById(R.id.fax6);

        // Each extra is read in its own try block so that a failure on one still lets the other be
        // read. A swallowed failure leaves the field at its Java default: null for the code, 0 for
        // the flag.
        try {
            Intent callIntent = getIntent();
            mOfferingsCd = callIntent.getStringExtra("mOfferingsCd");
        } catch(Exception e) {

        }
        try {
            Intent callIntent = getIntent();
            // A missing extra gives -1, so only an explicit 1 reveals the two rows. Any other
            // value leaves them at whatever visibility the layout sets.
            checkGbn = callIntent.getIntExtra("checkGbn", -1);
        } catch (Exception e) {

        }
        txtOfferCd.setText("매물번호 "+mOfferingsCd);
        if (checkGbn == 1) {
            input_4.setVisibility(View.VISIBLE);
            input_6.setVisibility(View.VISIBLE);
        }
        mImgbtnConfirm = (TextView) findViewById(R.id.imgbtn_confirm);
        mImgbtnConfirm.setOnClickListener(this);

    }

    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.imgbtn_confirm:
                    this.finish();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every close, including the confirm button's call to finish(), runs the fade pair right after
     * super.finish(), which matches the transition applied in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
