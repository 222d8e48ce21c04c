/*
 * Opens the phone dialer for a number after a confirmation dialog and a permission request.
 * confirmDial checks the number, stores the callback and shows the dialog. Its call button goes
 * through DialPermissionListener to requestPermissionThenDial, which ends in dial. dial launches
 * ACTION_DIAL with a tel: URI, which fills in the dialer without placing the call, and then
 * notifies the stored callback.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import com.peltebex.haloutil.toast.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * (拨打电话的工具类)
 */
public class PhoneCallUtils {

    /**
     * Static, so setCallback on any instance, or confirmDial, replaces the single callback shared
     * by all. dial calls it once the dialer is opened.
     */
    public static PhoneCallUtils.Callback callback;

    /**
     * Both the granted and the denied branch dial, so the permission answer never stops the dialer
     * from opening.
     */
    static void requestPermissionThenDial(final Context context, final String phone) {
        AndPermission.with(context)
                .runtime()
                .permission(Permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dial(context, phone);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        dial(context, phone);
                    }
                }).start();
    }

    /**
     * The callback runs only after startActivity returns. When no app handles ACTION_DIAL, a toast
     * is shown and the callback is skipped.
     */
    private static void dial(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Example: phone "12345" gives the URI tel:12345.
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
            if (callback != null) {
                callback.onDialed();
            }
        } catch (ActivityNotFoundException exception) {
            ToastUtils.show(context.getResources().getString(R.string.call_phone_device_not_supported));
            exception.printStackTrace();
        }
    }

    public interface Callback {
        void onDialed();
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    //弹窗(调起拨打电话权限功能)
    public static void confirmDial(final Context context, final String phone, Callback cb) {
        // A null or empty number shows a toast and returns before the callback is replaced or any
        // dialog appears.
        if (TextUtils.isEmpty(phone)) {
            com.peltebex.haloutil.toast.ToastUtils.show(context, context.getString(R.string.call_phone_null));
            return;
        }
        // The dial that follows tells cb once the dialer is opened.
        callback = cb;

        // With autoDismiss off, pressing the call button leaves this dialog open; the cancel
        // button, back or a touch outside close it.
        new MaterialDialog.Builder(context)
                .contentColorRes(R.color.black)
                .widgetColorRes(com.hzw.nested.R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title("拨打电话：")
                .content(phone)
                .positiveColor(ContextCompat.getColor(context, com.hzw.nested.R.color.app_theme_main_color))
                .negativeColor(ContextCompat.getColor(context, com.hzw.nested.R.color.app_theme_main_color))
                .positiveText(R.string.call_phone)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new DialPermissionListener(context, phone))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    //******************************* 判断是否是正常的手机号码是否正常(例, 是否包含字符) *******************************
    public static boolean isDigits(String str) {
        // The pattern allows zero digits, so an empty string returns true; "138a" returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) return false;
        return true;
    }
}
