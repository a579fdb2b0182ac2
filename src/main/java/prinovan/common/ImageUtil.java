/*
 * Converts between a Bitmap and base64 text of its PNG bytes. The two overloads are inverses, and
 * a null or empty string reads as no image.
 */
package prinovan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	// Bitmap -> base64 PNG
	public static String convert(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	// base64 -> Bitmap, null when there is nothing stored
	public static Bitmap convert(String base64Str) {
		if (base64Str == null || base64Str.length() == 0) return null;
		byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
