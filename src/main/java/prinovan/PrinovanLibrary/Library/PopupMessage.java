/*
 * Shows a message either as a short Toast or as an AlertDialog whose single confirm button passes
 * its click to the given listener.
 */
package prinovan.PrinovanLibrary.Library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class PopupMessage
{
	public static void ByToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void ByMessageBox(Context context, String msg, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setMessage(msg);
		ad.setPositiveButton("확인", listener);
		
		ad.show();
	}
}
