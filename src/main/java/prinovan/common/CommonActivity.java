/*
 * Base activity that holds a static activity list and offers a network check. isNetWork reports
 * whether Wi-Fi or mobile data is usable and shows a long toast when neither is.
 */
package prinovan.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/*
@Description
    공통 activity
*/
public class CommonActivity extends FragmentActivity {

	// Activity customization.
	public static ArrayList<Activity> actList = new ArrayList<Activity>();

    /**
     * Returns true when either network type is both available and connected or connecting; if the
     * check throws, it also returns true and shows no toast.
     */
    public Boolean isNetWork() {
        // 네트워크 체크
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo may return null for a type the device lacks; the resulting exception
            // lands in the catch below.
            boolean mobileAvailable = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
            boolean mobileConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            boolean wifiAvailable = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
            boolean wifiConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

            if ((wifiAvailable && wifiConnected) || (mobileAvailable && mobileConnected)) {
                return true;
            } else {
                // The toast is the only user feedback on a failed check; callers decide what to do
                // with false.
                Toast.makeText(CommonActivity.this, "네트워크 상태를 확인 해 주세요.", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
        }
        return  true;
    }
}
