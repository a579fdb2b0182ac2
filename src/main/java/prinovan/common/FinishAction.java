/*
 * Callback contract for receiving a decoded bitmap, used by GetImageSyncTask when loading
 * finishes.
 */
package prinovan.common;

import android.graphics.Bitmap;

public interface FinishAction
{
	public void onFeedRetrieved(Bitmap bitmap);
}
