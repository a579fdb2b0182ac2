/*
 * Loads a bitmap from a content Uri off the main thread and hands the result, possibly null, to a
 * FinishAction on the main thread.
 */
package prinovan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;

public class GetImageSyncTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private Uri uri;
    private Context context;
    private FinishAction finishAction;

    public GetImageSyncTask(Context context, Uri uri, FinishAction finishAction) {
        this.context = context;
        this.uri = uri;
        this.finishAction = finishAction;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap siteImage = null;
        try {
            // Below API 28 the MediaStore helper decodes the image; from API 28 ImageDecoder is
            // used.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                siteImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            } else {
                ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), uri);
                siteImage = ImageDecoder.decodeBitmap(source);
            }
        } catch (IOException e) {
            e.printStackTrace();
            siteImage = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return siteImage;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        // Runs on the main thread; the callback receives null when decoding failed and is skipped
        // when no callback was given.
        if (finishAction != null) finishAction.onFeedRetrieved(image);
    }
}
