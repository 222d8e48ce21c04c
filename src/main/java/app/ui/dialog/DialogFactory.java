package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hzw.nested.R;

/**
 * 对话框工厂，构建一些常用的对话框
 *
 */
public class DialogFactory {

  /**
   * 创建系统基本对话框
   *
   * @param context           上下文
   * @return 返回基本对话框构建器，当然也可以直接使用build来创建对话框
   */
  public static MaterialDialog.Builder createBaseDialog(Context context) {
    // The builder is returned unbuilt, so callers can add more settings before building it.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.N(R.color.app_theme_main_color);
    builder.F(R.color.app_theme_main_color);
    builder.b(true);
    return builder;
  }

  /**
   * 创建对话库提示框
   *
   * @param context  上下文
   * @param message  提示信息
   */
  public static MaterialDialog createMessageDialog(Context context, String message) {
    // This runs exactly the calls of createCheckableDialog(context, message, false).
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.l(R.color.app_theme_main_color);
    builder.V(R.color.app_theme_main_color);
    builder.b(false);
    builder.a((CharSequence) message).a(true, 0);
    return builder.d();
  }

  /**
   * 创建提示对话框
   *
   * @param context  上下文
   * @param message  提示消息
   * @param isCheckable  传给构建器的开关
   */
  public static MaterialDialog createCheckableDialog(Context context, String message, boolean isCheckable) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.l(R.color.app_theme_main_color);
    builder.V(R.color.app_theme_main_color);
    builder.b(isCheckable);
    builder.a((CharSequence) message).a(true, 0);
    return builder.d();
  }

  /**
   * 创建使用指定颜色的提示框
   *
   * @param context  上下文
   * @param message  提示消息
   * @param color    颜色
   */
  public static MaterialDialog createColoredDialog(Context context, String message, int color) {
    // color goes into the same l/V calls that elsewhere take R.color ids. It must therefore be a
    // color resource id, not an ARGB value.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.l(color);
    builder.V(color);
    builder.b(true);
    builder.a((CharSequence) message).a(true, 0);
    return builder.d();
  }

  /**
   * create dialog use default theme color with relative color
   *
   @param context        context
   @param message        message of dialog
   @param positiveText   text for positive button
   @param negativeText   text for negative button
   @param color          relative color of theme color
   */
  public static MaterialDialog createConfirmDialogWithColor(Context context, String message,
      String positiveText, String negativeText, int color) {
    // This is createConfirmDialog plus F(color) and N(color), with color passed in place of the
    // theme color.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    // Null or empty button texts are passed as "". Both button callbacks only dismiss the dialog,
    // and the factory attaches no other action to either button.
    builder.l(R.color.app_theme_main_color)
        .V(R.color.app_theme_main_color)
        .b(true)
        .a(false)
        .c(true)
        .e(message)
        .d(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .b(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .F(color)
        .N(color)
        .d(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .b(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.d();
  }

  /**
   * 创建确认对话框
   *
   @param context        context
   @param message        message of dialog
   @param positiveText   text for positive button
   @param negativeText   text for negative button
   */
  public static MaterialDialog createConfirmDialog(Context context, String message, String positiveText,
      String negativeText) {
    // The same chain as createConfirmDialogWithColor, without the F/N color calls.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.l(R.color.app_theme_main_color)
        .V(R.color.app_theme_main_color)
        .b(true)
        .a(false)
        .c(true)
        .e(message)
        .d(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .b(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .d(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .b(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.d();
  }

  /**
   * create dialog use default theme color with a builder flag
   *
   @param context        context
   @param message        message of dialog
   @param positiveText   text for positive button
   @param negativeText   text for negative button
   @param checkMessage   flag passed to the builder
   */
  public static MaterialDialog createConfirmDialogWithCheck(Context context, String message,
      String positiveText, String negativeText, boolean checkMessage) {
    // This differs from createConfirmDialog only in passing checkMessage to c instead of true, and
    // in calling c before a.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.l(R.color.app_theme_main_color)
        .V(R.color.app_theme_main_color)
        .b(true)
        .c(checkMessage)
        .a(false)
        .e(message)
        .d(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .b(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .d(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .b(new MaterialDialog.m() {
          @Override
          public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.d();
  }
}
