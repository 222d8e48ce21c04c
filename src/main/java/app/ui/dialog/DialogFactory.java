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
    builder.positiveColorRes(R.color.app_theme_main_color);
    builder.negativeColorRes(R.color.app_theme_main_color);
    builder.cancelable(true);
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
    builder.contentColorRes(R.color.app_theme_main_color);
    builder.widgetColorRes(R.color.app_theme_main_color);
    builder.cancelable(false);
    builder.content(message).progress(true, 0);
    return builder.build();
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
    builder.contentColorRes(R.color.app_theme_main_color);
    builder.widgetColorRes(R.color.app_theme_main_color);
    builder.cancelable(isCheckable);
    builder.content(message).progress(true, 0);
    return builder.build();
  }

  /**
   * 创建使用指定颜色的提示框
   *
   * @param context  上下文
   * @param message  提示消息
   * @param color    颜色
   */
  public static MaterialDialog createColoredDialog(Context context, String message, int color) {
    // color goes into the same contentColorRes/widgetColorRes calls that elsewhere take R.color
    // ids. It must therefore be a color resource id, not an ARGB value.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.contentColorRes(color);
    builder.widgetColorRes(color);
    builder.cancelable(true);
    builder.content(message).progress(true, 0);
    return builder.build();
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
    // This is createConfirmDialog plus negativeColorRes(color) and positiveColorRes(color), with
    // color passed in place of the theme color.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    // Null or empty button texts are passed as "". Both button callbacks only dismiss the dialog,
    // and the factory attaches no other action to either button.
    builder.contentColorRes(R.color.app_theme_main_color)
        .widgetColorRes(R.color.app_theme_main_color)
        .cancelable(true)
        .autoDismiss(false)
        .canceledOnTouchOutside(true)
        .title(message)
        .positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .negativeColorRes(color)
        .positiveColorRes(color)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.build();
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
    // The same chain as createConfirmDialogWithColor, without the negative/positive color calls.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.contentColorRes(R.color.app_theme_main_color)
        .widgetColorRes(R.color.app_theme_main_color)
        .cancelable(true)
        .autoDismiss(false)
        .canceledOnTouchOutside(true)
        .title(message)
        .positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.build();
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
    // This differs from createConfirmDialog only in passing checkMessage to canceledOnTouchOutside instead of true, and
    // in calling canceledOnTouchOutside before autoDismiss.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.contentColorRes(R.color.app_theme_main_color)
        .widgetColorRes(R.color.app_theme_main_color)
        .cancelable(true)
        .canceledOnTouchOutside(checkMessage)
        .autoDismiss(false)
        .title(message)
        .positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText)
        .negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        });
    return builder.build();
  }
}
