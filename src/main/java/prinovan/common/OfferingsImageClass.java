/*
 * Holds one image entry parsed from JSON and loads it into the views given through setContainer,
 * which must be called before getImage. The first successful fetch is cached in drawable, so later
 * getImage calls reuse it without fetching again.
 */
package prinovan.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferingsImageClass {
    public String url;
    public int idx;
    public ProgressBar progressBar;
    public Context context;
    public Drawable drawable = null;
    public ImageView imageView;
    public ImageView mainIv;

    /**
     * Missing keys are logged and leave idx at 0 and url null.
     */
    public OfferingsImageClass(JSONObject obj) {
        try {
            idx = obj.getInt("IMG_NO");
            url = obj.getString("IMG_URL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setContainer(Context context, ProgressBar progressBar, ImageView imageView, ImageView mainIv)
    {
        this.context = context;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.mainIv = mainIv;
    }

    // 이미지 가져오기
    public void getImage() {
        if(drawable != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
            // Entry number 1 is also shown in the main image view.
            if(idx == 1) mainIv.setImageDrawable(drawable);
            return;
        }
        // Makes up to three fetch attempts. If all of them return null, drawable stays null and
        // the next call tries again.
        for(int i=0; i<3; i++) {
            Drawable urlDrawable = getUrlDrawable(); // 이미지 url 받아오기
            if(urlDrawable != null) {
                drawable = urlDrawable;
                imageView.setImageDrawable(drawable); // 이미지 bind
                if(idx == 1) mainIv.setImageDrawable(drawable);
                break; // for loop 탈출
            }
        }
    }

    // 이미지를 Url 에서 받아오기
    private Drawable getUrlDrawable() {
        String url = this.url;
        URLImageParser p = new URLImageParser(context, this);
        Drawable drawable = p.getDrawable(url);
        return drawable;
    }
}
