/*
 * AndPermission rationale shown when permissions were denied before and are being requested again.
 * It lists the denied permissions in a dialog that cannot be cancelled. The positive button
 * resumes the pending request through the executor, and the negative button cancels it. Exactly
 * one of execute or cancel is therefore called for each dialog shown.
 */
package com.peltebex.weddingheadlines.baserooter.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.peltebex.weddingheadlines.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public final class PermissionResumeDialog implements Rationale<List<String>> {
    /**
     * 弹出框,相关权限被拒绝后，再次申请权限
     */
    @Override
    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
        // Permission.transformText turns permission names into readable labels. These are joined
        // one per line and inserted into the format string.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, data)));
        // Not cancellable, so back or an outside touch cannot close the dialog without the
        // executor being resumed or cancelled.
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();

        // AlertDialog creates its buttons only once shown, so getButton must come after show() or
        // it returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

}
