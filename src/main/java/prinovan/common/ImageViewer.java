/*
 * Full-screen viewer for a bitmap passed in the launching intent's extras; any touch on the image
 * closes it, and the bitmap is recycled when the activity is destroyed.
 */
package prinovan.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import prinovan.agencyManager.R;

/***********************************************************************************
@Description
1. File : ImageViewer.java
***********************************************************************************/
public class ImageViewer extends CommonActivity {

	private Bitmap imageBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
		Bundle bundlePack = intent.getExtras();
		// The launching intent must carry extras with a parcelable under "imageBitmap";
		// getExtras() returns null when there are none.
		imageBitmap = bundlePack.getParcelable("imageBitmap");
        setContentView(R.layout.image_viewer);
        onInitView();
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the bitmap's pixels, so it must not be used after this point.
		if (null != imageBitmap) imageBitmap.recycle();
		super.onDestroy();
	}


	private void onInitView(){
		ImageView imageView = (ImageView)findViewById(R.id.img_image_viewer_file);
		imageView.setImageBitmap(imageBitmap);

		imageView.setOnTouchListener(touchListener);
	}

	/**
	 * Any touch event, including the first down, finishes the activity.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return false;
		}
	};

}
