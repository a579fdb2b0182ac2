package prinovan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Loads one offering image from its URL and shows it in that image's container.
 */
public class URLImageParser {
	private Context context;
	private OfferingsImageClass container;

	public URLImageParser(Context context, OfferingsImageClass container) {
		this.context = context;
		this.container = container;
	}

	/**
	 * Blocking. Returns null when the image can't be loaded, leaving the progress bar up.
	 */
	public Drawable getDrawable(String url) {
		Bitmap bitmap = new JsonParser().getImage(url);
		if (bitmap == null) return null;

		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		container.progressBar.setVisibility(View.GONE);
		container.imageView.setVisibility(View.VISIBLE);
		return drawable;
	}
}
