/*
 * A full-screen loading dialog with a spinner. onCreateDialog removes the title area, onCreateView
 * inflates the progress layout and, on Lollipop and later, colours the status bar, and onStart
 * stretches the window and makes its background transparent, so only the layout's own content is
 * drawn over the screen.
 */
package prinovan.agencyManager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

// 로딩바 모양
public class CustomProgressDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = "LoadingFragment";

    public boolean canUserCancel = true;
    private ProgressBar progressBar;

    /**
     * Holds the dialog returned by onCreateDialog; onStart reads getDialog() into a local of the
     * same name instead.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // XML 레이아웃을 참조하여 대화 상자의 View 를 생성함.
        View rootView = inflater.inflate(R.layout.activity_progress_dialog, container, false);

        if (rootView != null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The status bar colour is only applied while
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first; any
                    // exception here is ignored so the view is still returned.
                    getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getDialog().getWindow().setStatusBarColor(getResources().getColor(R.color.clr_deep_red));
                } catch (Exception e) {}
            }
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 대화 상자 창의 타이틀 영역 제거
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window gets its content, which is why it is called
        // here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog(); 
        if (dialog != null) { 
            // The window fills the screen. getDialog() is null when the
            // fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent window background keeps the dialog's default frame from showing around
            // the full-screen layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
