/*
 * Shows the photos of one listing, taken from the static offerings field, which has to be set
 * before the activity starts because onCreate reads it at once. onCreate builds one thumbnail
 * frame per image, each holding a hidden ImageView and a spinner. It passes these views to the
 * image item through setContainer and starts the item's load with getImage. A Handler loop then
 * waits for the first image's drawable and puts it in the zoomable main view. Tapping a thumbnail
 * swaps the main image, updates the "n / total" counter and highlights only that frame.
 */
package prinovan.agencyManager;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import prinovan.common.CommonActivity;
import prinovan.common.OfferingsImageClass;
import prinovan.common.Util;
import prinovan.common.ZoomView;
import prinovan.home.OfferingsListItem;

public class OfferingsImageView extends CommonActivity {
    /**
     * Static, so the launching code fills it in; onCreate, imageClick and onDestroy all read it.
     */
    public static OfferingsListItem offerings = null;
    public ImageView mainIv;
    LinearLayout imageList;
    /**
     * Filled in the same order as offerings.images, so index 0 is the first image's frame; each
     * frame's tag is its ImageView.
     */
    ArrayList<FrameLayout> frameLayouts = new ArrayList<>();
    ZoomView zview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerings_images_view);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("매물번호 " + offerings.mOfferingsCd);
        imageList = (LinearLayout) findViewById(R.id.imageList);
        mainIv = (ImageView) findViewById(R.id.mainImage);
        zview = (ZoomView) findViewById(R.id.zview);
        // Caps zooming of the main image at three times its size.
        zview.setMaxZoom(3f);
        findViewById(R.id.back).setOnClickListener(clickEvents);
        for(OfferingsImageClass f : offerings.images) {
            int size = Util.convertDpToPixel(this, 20);
            ProgressBar progressBar = new ProgressBar(this);
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            progressBar.setPadding(0, size, 0, size);

            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imageParams.gravity = Gravity.CENTER;
            iv.setLayoutParams(imageParams);
            int padding = Util.convertDpToPixel(this, 5);
            iv.setPadding(padding, padding, padding, padding);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The thumbnail starts hidden under its spinner. This class never makes it visible, so
            // that is left to the item that receives it in setContainer.
            iv.setVisibility(View.GONE);
            // Tag chain used by imageClick: the frame's tag is the ImageView, and the ImageView's
            // tag is the image item.
            iv.setTag(f);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iv.setBackground(
                        getDrawable(R.drawable.image_round)
                );
                // Clipping to the outline lets the rounded background shape the picture as well;
                // both calls need API 21.
                iv.setClipToOutline(true);
            }
            FrameLayout layout = new FrameLayout(this);
            int margin = Util.convertDpToPixel(this, 5);
            layout.setBackgroundResource(R.drawable.round_button_gradation_click);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.image_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a right margin is set, so neighbouring thumbnails are spaced once rather than
            // twice.
            frameParams.rightMargin = margin;
            layout.setLayoutParams(frameParams);
            layout.setPadding(margin, margin, margin, margin);
            layout.setClickable(true);

            layout.setTag(iv);
            layout.setOnClickListener(imageClick);
            layout.addView(iv);
            layout.addView(progressBar);
            imageList.addView(layout);
            frameLayouts.add(layout);
            // The views are created and attached before the item gets them, and only then is its
            // load started.
            f.setContainer(this, progressBar, iv, mainIv);
            f.getImage();
        }


        ((TextView) findViewById(R.id.count)).setText("1 / "+offerings.images.size());
        handler = new Handler();
        // 첫 번째 이미지가 로드될 때까지 반복 확인 후 메인 이미지로 표시
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Until the first drawable arrives, the runnable posts itself again and so
                    // re-checks on each pass of the message loop. An exception, for example from
                    // an empty image list, ends the loop quietly.
                    if (offerings.images.get(0).drawable == null)
                        handler.post(runnable);
                    else {
                        frameLayouts.get(0).setBackgroundResource(R.drawable.round_button_gradation_click_on);
                        mainIv.setImageDrawable(offerings.images.get(0).drawable);
                    }
                } catch (Exception e) {

                }
            }
        };
        handler.post(runnable);
    }

    Handler handler;
    Runnable runnable;

    OnClickListener imageClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Follows the tag chain from the tapped frame to its image item.
            OfferingsImageClass clickedImage = (OfferingsImageClass) ((ImageView) view.getTag()).getTag();
            for(int i = 0; i < offerings.images.size(); i++) {
                // Compares by identity to find the item's position; tapping the third thumbnail
                // gives i = 2, so the counter shows "3 / N".
                if (clickedImage == offerings.images.get(i)) {
                    ((TextView) findViewById(R.id.count)).setText((i+1)+" / "+offerings.images.size());
                    break;
                }
            }

            ((ImageView) findViewById(R.id.mainImage)).setImageDrawable(clickedImage.drawable);
            // Every frame is reset before the tapped one is highlighted, so exactly one thumbnail
            // looks selected.
            for (FrameLayout f : frameLayouts) {
                f.setBackgroundResource(R.drawable.round_button_gradation_click);
            }
            view.setBackgroundResource(R.drawable.round_button_gradation_click_on);
            zview.smoothZoomTo(0, 0, 0);
        }
    };

    OnClickListener clickEvents = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        // Sets the fade animation for entering this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // The wait for the first image ends with the screen. offerings is static and outlives this
        // activity, so drawables are cleared both from the views and from the shared items.
        handler.removeCallbacks(runnable);
        mainIv.setImageDrawable(null);
        for(FrameLayout f : frameLayouts) {
            ((ImageView) f.getTag()).setImageDrawable(null);
        }
        for(OfferingsImageClass ic : offerings.images) {
            ic.drawable = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that leaving the screen also fades.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
