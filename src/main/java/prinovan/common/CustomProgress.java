/*
 * Shows a loading dialog fragment with a timeout, attached to one CommonActivity. show() adds the
 * dialog and starts a countdown; close() marks success and removes it. On timeout the dialog is
 * removed, a toast appears and, if configured, the activity finishes; if the dialog vanishes some
 * other way, the timer treats it as a user cancel and skips the toast.
 */
package prinovan.common;

import android.os.CountDownTimer;
import android.widget.Toast;

import prinovan.agencyManager.CustomProgressDialog;

public class CustomProgress {

    private CommonActivity activity;

    private CountDownTimer countDownTimer;

    /**
     * When true, ending without close() (by timeout or by external removal) finishes the activity.
     */
    private boolean failToFinishActivity = false;

    /**
     * Set by close() and cleared by show(); read in onFinish to tell success from failure.
     */
    private boolean success = false;

    /**
     * Timeout in seconds; must be set before initCountdownTimer, which reads it once to build the
     * timer.
     */
    private int count = 30;

    /**
     * Set by onTick when the dialog has disappeared so onFinish skips the timeout toast; cleared
     * at the end of onFinish.
     */
    boolean userCancel = false;


    public CustomProgress(CommonActivity activity) {
        this.activity = activity;
        initCountdownTimer();
    }

    /**
     * count is assigned before initCountdownTimer so the timer uses the custom timeout; reversing
     * these lines would keep 30 seconds.
     */
    public CustomProgress(CommonActivity activity, int timeoutSeconds, boolean failToFinishActivity) {
        this.activity = activity;
        count = timeoutSeconds;
        this.failToFinishActivity = failToFinishActivity;
        initCountdownTimer();
    }

    public CustomProgress(CommonActivity activity, boolean failToFinishActivity) {
        this.activity = activity;
        this.failToFinishActivity = failToFinishActivity;
        initCountdownTimer();
    }

    private void initCountdownTimer() {
        // count 30 gives a 30000 ms timer with a tick every 100 ms; one timer is reused across
        // show() calls.
        countDownTimer = new CountDownTimer(count * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                CustomProgressDialog progressDialog = (CustomProgressDialog)
                        activity.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
                // The dialog has been removed from outside this class, so the timer stops and
                // onFinish runs at once, flagged as a cancel.
                if (progressDialog == null) {
                    userCancel = true;
                    countDownTimer.cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                 hideLoadingDialog();

                if (!userCancel) {
                    Toast.makeText(activity, "네트워크 연결이 원활하지 않습니다", Toast.LENGTH_LONG).show();
                }

                // Both timeout and external removal count as failure here, because only close()
                // sets success.
                if (!success) {
                    if (failToFinishActivity) {
                        activity.finish();
                    }
                }
                // Reset so the next timeout reports normally.
                userCancel = false;
            }
        };
    }

    public void show(){
        success = false;
        showLoadingDialog();
    }

    public void close(){
        success = true;
        hideLoadingDialog();
    }

    private void showLoadingDialog() {
        CustomProgressDialog progressDialog = (CustomProgressDialog)
                activity.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
        // Only one dialog with the tag exists at a time; calling show() while it is up neither
        // adds another nor restarts the timer.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog();
            progressDialog.setCancelable(false);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(progressDialog, "LoadingFragment")
                    .commitAllowingStateLoss();
            countDownTimer.start();
        }
    }

    private void hideLoadingDialog() {
        CustomProgressDialog progressDialog = (CustomProgressDialog)
                activity.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
        if (progressDialog != null) {
            // The timer is cancelled before removal so a later onTick cannot find the dialog
            // missing and misreport a cancel.
            countDownTimer.cancel();
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(progressDialog)
                    .commitAllowingStateLoss();
        }
    }

}
