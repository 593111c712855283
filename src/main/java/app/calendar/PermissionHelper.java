/*
 * Holds the shared permission logic for the app's main activity: it checks and requests runtime
 * permissions, reports a calendar permission refusal to the JavaScript side, and shows a dialog
 * that sends the user to the app's settings page. One instance is shared through getInstance, and
 * its activity field must be set before any method that touches the activity runs.
 * showPermissionDialog keeps its request code in a static field so the settings button can pass
 * the same code to startActivityForResult.
 */
package app.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.bridge.JsCallbacks;
import app.util.StringUtil2;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it without taking the lock.
     */
    public static volatile PermissionHelper instance;
    public static int requestCode;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be set before use; the methods here dereference it without a check.
     */
    public MainActivity activity;

    public static PermissionHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1340, new Class[0], PermissionHelper.class);
        if (result.isSupported) {
            return (PermissionHelper) result.result;
        } else if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }

        return instance;
    }

    public void onPermissionDenied(int requestCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 1345, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reports failure (0) under "calendarObj" with a message text that carries requestCode.
        JsCallbacks.invokeCallback("calendarObj", 0, StringUtil2.concat("{\"code\":", requestCode, ",\"msg\":\"日历权限申请被拒绝\"}"), true);
    }

    /**
     * permissions is a comma-separated list of short names; each non-empty item is prefixed with
     * android.permission., so "CAMERA,,READ_CALENDAR" checks two permissions and requests only the
     * ones not yet granted.
     */
    public void requestPermissions(Activity activity, String permissions, int requestCode, Handler.Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, Integer.valueOf(requestCode), callback}, this, changeQuickRedirect, false, 1343, new Class[]{Activity.class, String.class, Integer.TYPE, Handler.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 23 nothing is checked and the callback is not called.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> permList = new ArrayList<>();
            if (!TextUtils.isEmpty(permissions)) {
                String perms[] = permissions.split(",");
                for (int i = 0; i < perms.length; i++) {
                    String perm = perms[i];
                    if (!TextUtils.isEmpty(perm)) {
                        String fullPerm = StringUtil2.newBuilder("android.permission.").append(perm).toString();
                        if (activity.checkSelfPermission(fullPerm) != PackageManager.PERMISSION_GRANTED) {
                            permList.add(fullPerm);
                        }
                    }
                }
            }

            // When everything is already granted the callback runs at once with a null message;
            // otherwise it is not called here, and the answer reaches the activity's permission
            // result handler with requestCode.
            if (permList.isEmpty()) {
                if (callback != null) {
                    callback.handleMessage(null);
                }
                return;
            }

            String perms[] = new String[permList.size()];
            permList.toArray(perms);

            activity.requestPermissions(perms, requestCode);
        }
    }

    public void showPermissionDialog(int requestCode, boolean allowCancel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), new Byte(allowCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1349, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored statically because the settings button listener reads it after this method
        // returns; opening another dialog before that click overwrites it.
        PermissionHelper.requestCode = requestCode;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("功能受限");
        String msg;
        // 2026 and 2025 select the camera and calendar texts; any other code gets the IMEI text.
        switch (PermissionHelper.requestCode) {
            case 2026:
                msg = "需要开启相机权限，请前往设置开启。";
                break;
            case 2025:
                msg = "需要开启日历提醒权限，请前往设置开启。";
                break;
            default:
                msg = "APP需要开启电话IMEI权限，请前往设置开启。";
                break;
        }
        builder.setMessage(msg);
        builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 1350, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                // Opens this app's details page in system settings; the result returns to the
                // activity with the stored request code.
                activity.startActivityForResult(intent, PermissionHelper.requestCode);
            }
        });
        // Without allowCancel the dialog offers only the settings button.
        if (allowCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 1351, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialog.cancel();
                    // Reports refusal under "permissionAlertObj" with code 0.
                    JsCallbacks.invokeCallback("permissionAlertObj", 0, "请求被拒绝", true);
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Consumes only the search key; back and all other keys keep their default handling.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        // Showing a dialog on a finishing or destroyed activity fails, so the dialog is skipped
        // then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            alertDialog.show();
        }
    }
}
