/*
 * Shows a consent dialog with cancel and confirm buttons and a notice whose two bracketed titles
 * are tappable links. onShown wires both buttons to the optional ReminderCallback, puts a
 * clickable span and a theme-colored span over each title, and turns on link handling. The views
 * it uses are bound in initView, which must have run first.
 */
package com.peltebex.weddingheadlines.splash;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;

public class ReminderDialog extends HLBaseCustomDialog {

    private TextView cancelView;

    private TextView okView;

    /**
     * May be null, and then each button does nothing. Neither handler dismisses the dialog, so
     * closing it is left to the callback.
     */
    private ReminderCallback callback;
    private TextView contentText;

    public ReminderDialog(Activity activity, ReminderCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void onShown() {
        cancelView.setOnClickListener(new com.peltebex.haloutil.listener.BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        okView.setOnClickListener(new com.peltebex.haloutil.listener.BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String content = "点击“同意”，即表示您已阅读并同意《用户协议》与《隐私政策》。";
        ssb.append(content);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement page in the in-app web view.
                BridgeWebViewActivity.start(context, "https://m.company.example/term.html", "用户协议");
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BridgeWebViewActivity.start(context, "https://m.company.example/yinsi-hunjia.html", "隐私协议");

            }
        };
        // Ranges cover 《用户协议》 and 《隐私政策》 in the text above
        ssb.setSpan(agreementSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(ssb);
        ssb.setSpan(privacySpan, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(ssb);
        // Indices are UTF-16 offsets into content: 《 sits at 17 and 》 at 22, so 17 to 23 spans the
        // first title, and 24 to 30 spans the second, ending before the full stop at 30. Editing
        // the text means recounting them.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        // A separate span object is used for each range, because setting one span instance on a
        // builder twice moves it rather than duplicating it.
        ForegroundColorSpan appThemeMainColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        ssb.setSpan(colorSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(appThemeMainColorSpan, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText gives the view the builder after all four spans are in place.
        contentText.setText(ssb);
    }

    @Override
    protected void initView(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        okView = view.findViewById(R.id.tv_ok);
        contentText = view.findViewById(R.id.tv_content);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_reminder;
    }

    public interface ReminderCallback {
        void onCancel();

        void onConfirm();
    }
}
