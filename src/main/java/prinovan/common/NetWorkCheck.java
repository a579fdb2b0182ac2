/*
 * Shows a blocking notice screen that either returns the user to the screen that sent them here or
 * reloads itself. The sender passes its simple class name in the "activityNm" extra. onCreate
 * stores that name through Preference and takes one reading of isNetWork(). A tap on the
 * highlighted text then finishes this screen. When that reading was true, it restarts the named
 * screen and finishes every activity recorded in actList. When it was false, it starts a fresh
 * copy of itself with the same name, and that copy takes a new reading.
 */
package prinovan.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import prinovan.PrinovanLibrary.UserDefinitionView.ImageViewBtn;
import prinovan.agencyManager.R;
import prinovan.alarm.AlarmMain;
import prinovan.counsel.CounselMain;
import prinovan.home.HomeMain;
import prinovan.others.AgrementMain;
import prinovan.others.Calculator;
import prinovan.others.EvaluationMain;
import prinovan.others.FaxMain;
import prinovan.others.GoodsJoinInfoMain;
import prinovan.others.Notice;
import prinovan.others.PrivateMain;
import prinovan.others.ProfileMain;
import prinovan.sms.SmsMain;

public class NetWorkCheck extends CommonActivity implements View.OnClickListener {

    ImageViewBtn mMenu1;
    CommonFooter mCommonFooter;

    private Preference mPreference;
    private CommonHeader mCommonHeader;
    /**
     * Name of the screen to reopen. It is read back from the same Preference object's field, so it
     * equals the incoming extra.
     */
    private String returnActivity;

    private TextView textBtn;

    /**
     * Taken only in onCreate, so it reflects the state when the screen opened, not when the text
     * is tapped.
     */
    private boolean isNetWork;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds this screen to actList, the list that the success branch of onClick finishes.
        actList.add(NetWorkCheck.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_check);
        mCommonHeader=((CommonHeader)findViewById(R.id.commonheader));
        mCommonHeader.hideManager();
        mCommonFooter = (CommonFooter) findViewById(R.id.commonfooter);

        mPreference=new Preference(this);

        textBtn = (TextView)findViewById(R.id.network_check_textview);
        SpannableStringBuilder ssb = new SpannableStringBuilder(textBtn.getText().toString());
        // Colours the characters at indices 13 to 15 blue. The layout's text must be at least 16
        // characters long, or setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBtn.setText(ssb);
        textBtn.setOnClickListener(NetWorkCheck.this);

        String activityNm = getIntent().getStringExtra("activityNm"); // 들어오는 class명 넘김
        mPreference.setReturnActivity(activityNm); // ReturnActivity Preference 에 저장
        mPreference.commit();
        returnActivity  =  mPreference.getReturnActivity(); // Preference 에 return값 return

        isNetWork = isNetWork();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    /**
     * Left empty so the back key does nothing, which leaves the tap on the text as the only way
     * out.
     */
    public void onBackPressed(){}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.network_check_textview:

                // Uses the reading from onCreate; nothing is checked again here.
                if(isNetWork){
                    finish();
                    // Each screen that opens this one with its name is started again by that name.
                    if(returnActivity.equals("SmsMain")) startActivity(new Intent(this, SmsMain.class));
                    else if(returnActivity.equals("AlarmMain")) startActivity(new Intent(this, AlarmMain.class));
                    else if(returnActivity.equals("CounselMain")) startActivity(new Intent(this, CounselMain.class));
                    else if(returnActivity.equals("ProfileMain")) startActivity(new Intent(this, ProfileMain.class));
                    else if(returnActivity.equals("GoodsJoinInfoMain")) startActivity(new Intent(this, GoodsJoinInfoMain.class));
                    else if(returnActivity.equals("FaxMain")) startActivity(new Intent(this, FaxMain.class));
                    else if(returnActivity.equals("Calculator")) startActivity(new Intent(this, Calculator.class));
                    else if(returnActivity.equals("Notice")) {
                        Intent intent = new Intent(this, Notice.class);
                        intent.putExtra("notice_seq","NO");
                        startActivity(intent);
                    }
                    else if(returnActivity.equals("EvaluationMain")) startActivity(new Intent(this, EvaluationMain.class));
                    else if(returnActivity.equals("HomeMain")) startActivity(new Intent(this, HomeMain.class));
                    else if(returnActivity.equals("PrivateMain")) startActivity(new Intent(this, PrivateMain.class));
                    else if(returnActivity.equals("AgrementMain")) startActivity(new Intent(this, AgrementMain.class));
                    // Runs after the new screen is started. If the name matched no branch above,
                    // nothing is started, but these activities still close.
                    for (int i = 0; i < actList.size(); i++) {
                        actList.get(i).finish();
                    }
                }else{
                    // Restarting this screen re-runs onCreate, which takes a new isNetWork()
                    // reading and keeps the same return name.
                    finish();
                    final Intent intent = new Intent(this, NetWorkCheck.class);
                    intent.putExtra("activityNm",returnActivity);
                    startActivity(intent);
                }
                break;
        }
    }
}
