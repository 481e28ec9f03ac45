package cmn;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for an AppBrain SDK helper (not served here): is a package installed?
 */
public class h {
    public static boolean a(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
