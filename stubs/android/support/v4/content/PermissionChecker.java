// Stand-in for the support library's android.support.v4.content.PermissionChecker: a permission counts as
// granted when the platform grants it and, for a permission that has an app op, the app op allows it.
package android.support.v4.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;
    public static final int PERMISSION_DENIED_APP_OP = PackageManager.PERMISSION_DENIED - 1;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        int uid = Process.myUid();
        if (context.checkPermission(permission, Process.myPid(), uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PERMISSION_GRANTED;
        }
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps.unsafeCheckOpNoThrow(op, uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED
                ? PERMISSION_GRANTED : PERMISSION_DENIED_APP_OP;
    }
}
