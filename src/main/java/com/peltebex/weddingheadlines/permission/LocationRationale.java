/*
 * Explains a pending location permission request in a dialog and lets the user resume or abandon
 * it through the AndPermission RequestExecutor.
 */
package com.peltebex.weddingheadlines.permission;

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

/**
 * 地理位置
 */
public final class LocationRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor request) {
        // Joins the readable names of the requested permissions with newlines and inserts them
        // into the shared always-failed string; three permissions give three lines.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions)));
        // setCancelable(false) blocks back-press and outside touches, so only the resume or cancel
        // button closes this dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("请求地理位置")
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the request back to the executor so it carries on.
                        request.execute();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops the request through the executor rather than continuing it.
                        request.cancel();
                    }
                }).show();
        // Colours are applied after show(), when the dialog's buttons exist; before show(),
        // getButton returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }
}
