/*
 * Shows a scrollable guide screen under a titled header whose back button closes it, fading in on
 * open and out on finish.
 */
package prinovan.others;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;

import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;

public class GuideDetail extends CommonActivity{
	CommonFooter commonFooter;

	@Override
	public void onCreate(Bundle savedInstanceState){
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_detail);
		
		ScrollView scrollView = (ScrollView)findViewById(R.id.scrollViewMain);  
		// Silences the scroll container's click sound and lets its scrollbars fade once scrolling
		// stops.
		scrollView.setSoundEffectsEnabled(false);  
		scrollView.setScrollbarFadingEnabled(true); 

		CommonHeader commonheader = (CommonHeader)findViewById(R.id.commonheader);
		commonheader.setTitle(getResources().getString(R.string.str_guide));
		commonheader.setBackBtn(new OnClickListener() {
			public void onClick(View v) {
				GuideDetail.this.finish();
			}
		});

	}
		
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default closing animation.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
