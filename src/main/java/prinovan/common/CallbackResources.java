/*
 * Answers whether a package is installed on the device by asking the PackageManager for it.
 */
package prinovan.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CallbackResources {

    // 패키지 설치 유무 확인
    public static boolean getInstallPackage(Context context, String packageName) {
        try {
            // The name is trimmed before lookup; NameNotFoundException means the package is absent
            // and leads to false.
            ApplicationInfo info = context.getPackageManager().getPackageInfo(packageName.trim(),PackageManager.GET_META_DATA).applicationInfo;
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

}
