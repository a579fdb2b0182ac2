/*
 * Screen whose five views each open TransOfferingsCheck with a fixed set of extras under request
 * code 1. The static flag debugMenu is true from onCreate until finish.
 */
package prinovan.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prinovan.agencyManager.R;
import prinovan.home.TransOfferingsCheck;

public class debug_console extends AppCompatActivity {

    /**
     * Static fields are shared by the whole process and outlive this screen; only debugMenu is
     * changed here.
     */
    public static boolean debugMode = false;
    public static String debugGbn = "D";
    public static boolean debugMenu = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_console);

        findViewById(R.id.textView7).setOnClickListener(onClickListener);
        findViewById(R.id.textView16).setOnClickListener(onClickListener);
        findViewById(R.id.textView14).setOnClickListener(onClickListener);
        findViewById(R.id.textView18).setOnClickListener(onClickListener);
        findViewById(R.id.textView17).setOnClickListener(onClickListener);
        // Set after the listeners are attached, and it stays true until finish clears it.
        debugMenu = true;

    }

    @Override
    public void finish() {
        // Cleared before super.finish, so the flag is already false once the screen starts to
        // close.
        debugMenu = false;
        super.finish();
    }

    /**
     * One listener serves all five views and picks the extras by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()) {
                // Sends openECL with full owner details but an empty ownerTel; textView16 sends
                // the same fields with a phone number and a shorter address2.
                case R.id.textView7: {
                    Intent intent = new Intent(getApplicationContext(), TransOfferingsCheck.class);
                    intent.putExtra("type", "openECL");
                    intent.putExtra("address1", "샘플시 가상구 예시로 100");
                    intent.putExtra("address2", "2층 (예시동)");
                    intent.putExtra("tradeType", "매매");
                    intent.putExtra("price", "35,000 만원");
                    intent.putExtra("ownerName", "홍길동");
                    intent.putExtra("ownerTel", "");
                    intent.putExtra("ownerRel", "본인");
                    intent.putExtra("registrationNo", "1234-1234-123456");
                    // Each case starts the screen for a result under request code 1 and applies
                    // the fade transition right after.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                }

                case R.id.textView16: {
                    Intent intent = new Intent(getApplicationContext(), TransOfferingsCheck.class);
                    intent.putExtra("type", "openECL");
                    intent.putExtra("address1", "샘플시 가상구 예시로 100");
                    intent.putExtra("address2", "2층");
                    intent.putExtra("tradeType", "매매");
                    intent.putExtra("price", "35,000 만원");
                    intent.putExtra("ownerName", "홍길동");
                    intent.putExtra("ownerTel", "010-1234-1234");
                    intent.putExtra("ownerRel", "본인");
                    intent.putExtra("registrationNo", "1234-1234-123456");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                }

                // Sends openEOFile with only the two address lines and no trade or owner fields.
                case R.id.textView14: {
                    Intent intent = new Intent(getApplicationContext(), TransOfferingsCheck.class);
                    intent.putExtra("type", "openEOFile");
                    intent.putExtra("address1", "샘플시 가상구 예시로 100");
                    intent.putExtra("address2", "2층 (예시동)");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                }

                // textView17 and textView18 both send offerings_cd "0" in place of a type, and
                // differ only in verification_gbn, S here and D below.
                case R.id.textView17: {
                    Intent intent = new Intent(getApplicationContext(), TransOfferingsCheck.class);
                    intent.putExtra("offerings_cd", "0");
                    intent.putExtra("verification_gbn", "S");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                }

                case R.id.textView18: {
                    Intent intent = new Intent(getApplicationContext(), TransOfferingsCheck.class);
                    intent.putExtra("offerings_cd", "0");
                    intent.putExtra("verification_gbn", "D");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                }
            }
        }
    };
}
