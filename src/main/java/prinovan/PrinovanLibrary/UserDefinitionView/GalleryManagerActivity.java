/*
 * Lets the user pick an image through the system content picker, decodes it once to learn its size
 * and show it, then lets them turn the preview in quarter turns before returning the picked Uri
 * with its details. onCreate sends the pick request at once with the buttons hidden.
 * onActivityResult either finishes on any failure or fills the image fields and shows the buttons.
 * onClick reads those fields, so apply can only be reached after a successful pick. Turning only
 * rotates the view and counts turns; the picture itself is left as picked.
 */
package prinovan.PrinovanLibrary.UserDefinitionView;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import prinovan.PrinovanLibrary.R;

/**
 * Picks one image from the device, shows it to be turned in quarter turns, and returns it on
 * apply as imageName, imageUri, imageWidth, imageHeight and rotateAngleCnt.
 */
public class GalleryManagerActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult, so only the picker's answer is handled.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView mImage;
	private View mButtonLayout;
	private Uri mImageUri;
	private String mImageName;
	private int mImageWidth, mImageHeight;
	private int mRotateAngleCnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_edit_tool);

		mImage = (ImageView) findViewById(R.id.image);
		mButtonLayout = findViewById(R.id.buttonLayout);
		// Hidden until an image has decoded, so apply can't be pressed while the name, Uri and
		// size are still unset.
		mButtonLayout.setVisibility(View.GONE);
		findViewById(R.id.turnBtn).setOnClickListener(this);
		findViewById(R.id.applyBtn).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);

		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE) return;

		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			mImageUri = data.getData();
			// Try-with-resources closes the stream. A failing open or decode leaves bitmap null,
			// which falls through to finish below.
			try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Nothing picked, or not an image: there is nothing to edit.
		if (bitmap == null) {
			finish();
			return;
		}
		mImageWidth = bitmap.getWidth();
		mImageHeight = bitmap.getHeight();
		mImageName = getDisplayName(mImageUri);
		mImage.setImageBitmap(bitmap);
		mButtonLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the content provider for the display name. When the query throws, returns no row or
	 * gives a null name, the Uri's last path segment is used instead.
	 */
	private String getDisplayName(Uri uri) {
		try (Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri.getLastPathSegment();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.turnBtn:
				// Counts quarter turns modulo 4, so the count stays in 0 to 3. From 3 a tap gives
				// 0 and a rotation of 0 degrees; from 1 it gives 2 and 180 degrees.
				mRotateAngleCnt = (mRotateAngleCnt + 1) % 4;
				mImage.setRotation(90 * mRotateAngleCnt);
				break;
			case R.id.applyBtn:
				Intent result = new Intent();
				result.putExtra("imageName", mImageName);
				result.putExtra("imageUri", mImageUri.toString());
				result.putExtra("imageWidth", mImageWidth);
				result.putExtra("imageHeight", mImageHeight);
				// The receiver gets the turn count, not degrees, and the width and height are
				// those of the picture before any turn.
				result.putExtra("rotateAngleCnt", mRotateAngleCnt);
				setResult(RESULT_OK, result);
				finish();
				break;
			case R.id.cancelBtn:
				finish();
				break;
		}
	}
}
