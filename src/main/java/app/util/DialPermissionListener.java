/*
 * Handles the call button of the dial confirmation dialog. When READ_PHONE_STATE is already
 * granted, it hands the number to PhoneCallUtils.requestPermissionThenDial. Otherwise it shows a
 * non-cancelable dialog naming the permission. Its retry button goes through RetryClickListener,
 * and its cancel button only closes it.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddingheadlines.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

final class DialPermissionListener implements MaterialDialog.SingleButtonCallback {
    /**
     * RetryClickListener reads context and phone to repeat the same dial request.
     */
    final Context context;
    final String phone;

    DialPermissionListener(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (AndPermission.hasPermissions(context, Permission.READ_PHONE_STATE)) {
            PhoneCallUtils.requestPermissionThenDial(context, phone);
        } else {
            // Permission names are turned into readable labels and joined one per line into the
            // message text.
            List<String> permissionNames = Permission.transformText(context, Permission.READ_PHONE_STATE);
            String message = context.getString(R.string.message_permission_always_phone, TextUtils.join("\n", permissionNames));

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("拨打电话授权")
                    .setMessage(message)
                    .setPositiveButton(R.string.permission_resume, new RetryClickListener(this))
                    .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            // Buttons exist only after show(), so their colors are set here rather than in the
            // builder.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, com.mobile.auth.R.color.colorAccent));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, com.mobile.auth.R.color.colorAccent));
        }
    }
}
