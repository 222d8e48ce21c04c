/*
 * Handles permissions that remain denied by showing a non-cancelable dialog that lists them and
 * offers to open the app's settings screen through AndPermission. The dialog's positive button
 * leads to openAppSettings, which can also be called directly with any Activity.
 */
package com.peltebex.weddingheadlines.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.peltebex.weddingheadlines.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionDialogHelper {

    public static void showAlwaysFailedDialog(final Activity activity, List<String> deniedPermissions) {
        // Puts each denied permission's readable name on its own line inside the always-failed
        // string; two denials give two lines.
        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(activity, deniedPermissions)));
        // Not cancelable, so back-press does not dismiss it and the user must press settings or
        // cancel.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive button leaves the dialog for the app's settings screen.
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    // Negative button only dismisses the dialog and leaves the denied permissions
                    // unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        // Colours are set after show(), since getButton returns the buttons only once the dialog
        // has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
    }

    public static void openAppSettings(Activity mActiity) {
        // Starts AndPermission's app-settings screen with request code 1.
        AndPermission.with(mActiity).runtime().setting().start(1);
    }

}
