package prinovan.common;

import android.app.Activity;
import android.content.Context;

import prinovan.agencyManager.R;

/*
@Description
    공통 유틸
*/
public class Util {

	/**
	 * Wires the screen's footer; type is one of the CommonFooter button codes and marks the
	 * current tab.
	 */
	public static void initFooter(Activity activity, int type) {
		CommonFooter footer = (CommonFooter) activity.findViewById(R.id.commonfooter);
		footer.setCommonFooter(activity, type);
		footer.Reset(type);
	}

	// 설치된 앱 버전 코드
	public static int getThisVersionCode(Context context) {
		return (Integer) CommonVariables.linkUrl.getVersionInfo(context, VersionType.VersionCode);
	}

	// 설치된 앱 버전 이름
	public static String getThisVersionName(Context context) {
		return (String) CommonVariables.linkUrl.getVersionInfo(context, VersionType.VersionName);
	}

	public static int convertDpToPixel(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
