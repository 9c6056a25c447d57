/*
 * Checks whether the app may draw overlays and, if not, guides the user to the right settings
 * screen. canDrawOverlays picks the check by API level. showPermissionTips opens a dialog whose
 * open button runs requestPermission, which routes the user to a settings screen chosen by API
 * level and ROM type. The single instance holds the current tips dialog, so only the newest one
 * stays open.
 */
package com.beldara.twgame.sdk.internal;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beldara.twgame.sdk.R;

import java.lang.reflect.Method;

public class OverlayPermissionHelper {
    private static final String TAG = OverlayPermissionHelper.class.getSimpleName();

    private DialogHelper tipsDialog;

    private static volatile OverlayPermissionHelper instance;

    public static OverlayPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionHelper.class) {
                if (instance == null) {
                    instance = new OverlayPermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * API 23 and up uses Settings.canDrawOverlays; API 19 to 22 asks AppOps; levels below 19
     * report the permission as granted.
     */
    public boolean canDrawOverlays(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.canDrawOverlays(context.getApplicationContext());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = checkOpAllowed(context);
            } else {
                result = true;
            }
        }

        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean checkOpAllowed(Context context) {
        boolean result = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Method method = object.getClass().getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    // 24 is the app op for drawing over other apps
                    Object property = method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                    if (property != null) {
                        result = (Integer) property == AppOpsManager.MODE_ALLOWED || RomUtils.isOpCheckUnreliable();
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Dismisses any tips dialog that is still open before building a new one, so that at most one
     * is shown from this helper.
     */
    public void showPermissionTips(final Context context) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        tipsDialog = new DialogHelper(context);
        tipsDialog.showDialog(context, buildTipsView(context));
    }

    /**
     * Both buttons dismiss the dialog; only the open button goes on to requestPermission.
     */
    private View buildTipsView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tw_dialog_tips, null);
        TextView message = view.findViewById(R.id.tv_tips);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        cancelBtn.setText(R.string.tw_dialog_btn_unopen);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        Button okBtn = view.findViewById(R.id.btn_retry);
        okBtn.setText(R.string.tw_dialog_btn_open);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                requestPermission(context);
            }
        });

        message.setText(context.getString(R.string.tw_dialog_float_window_permission));
        return view;
    }

    /**
     * request the float window permission
     */
    private void requestPermission(Context context) {
        // Below API 23 the screen to open depends on the ROM type string from RomUtils. Each
        // recognized value has its own launcher class, and an unknown value shows the unsupported
        // message as a long toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            switch (RomUtils.getRomType()) {
                case "MIUI":
                    MiuiPermission.openOverlaySettings(context);
                    break;
                case "EMUI":
                    EmuiPermission.openOverlaySettings(context);
                    break;
                case "VIVO":
                    VivoPermission.openOverlaySettings(context);
                    break;
                case "OPPO":
                    OppoPermission.openOverlaySettings(context);
                    break;
                case "QIKU":
                    QikuPermission.openOverlaySettings(context);
                    break;
                case "SMARTISAN":
                    SmartisanPermission.openOverlaySettings(context);
                    break;
                case "COOLPAD":
                    CoolpadPermission.openOverlaySettings(context);
                    break;
                case "ZTE":
                    ZtePermission.openOverlaySettings(context);
                    break;
                case "LENOVO":
                    LenovoPermission.openOverlaySettings(context);
                    break;
                case "LETV":
                    LenovoPermission.openOverlaySettings(context);
                    break;
                default:
                    Toast.makeText(context, IntentLauncher.unsupportedMessage, Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            // From API 23 on, API 26 and later use AndroidOPermission, while API 23 to 25 use the
            // generic Settings overlay action in ManageOverlayPermission.
            if (RomUtils.isAndroidOOrLater()) {
                AndroidOPermission.openOverlaySettings(context);
            } else {
                ManageOverlayPermission.openOverlaySettings(context);
            }
        }
    }
}
