/*
 * Tells the user that permissions were denied permanently and offers the system settings page. The
 * message lists the denied permissions in readable form, one per line. The positive button opens
 * the settings page through AndPermission, while the negative button only closes the dialog.
 * Because the dialog cannot be cancelled, one of the two buttons must be pressed to close it.
 */
package com.peltebex.weddingheadlines.baserooter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.peltebex.weddingheadlines.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionSettingsDialog {

    /**
     * 权限被永久拒绝的弹框
     *
     * @param activity 弹出窗口的环境
     * @param permissions 被拒绝的权限名称
     */
    public static void showPermanentDenialDialog(final Activity activity,
                                                 List<String> permissions) {
        // Uses the same message resource as the resume rationale, filled with the readable
        // permission labels joined by newlines.
        String message = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(activity, permissions)));
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    // The listener is empty, so this button only dismisses the dialog and requests
                    // nothing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        // Buttons exist only after show(), so recolouring has to follow it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
    }

    /**
     * 系统权限设置页面
     */
    public static void openAppSettings(final Activity activity) {
        // Opens the app's settings page through AndPermission's runtime settings request, passing
        // 1 as the request code.
        AndPermission.with(activity).runtime().setting().start(1);
    }

}
