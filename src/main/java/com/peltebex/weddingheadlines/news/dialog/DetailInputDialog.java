/*
 * Shows a one-field text input dialog and hands the typed text to a listener. initView binds the
 * EditText, and onShown relies on that binding to set the hint, wire the keyboard action that
 * submits, and focus the field and raise the soft keyboard after a short delay. Submitting passes
 * the text to the optional OnInputListener, hides the keyboard and dismisses the dialog, in that
 * order.
 */
package com.peltebex.weddingheadlines.news.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.weddingheadlines.R;

import common.util.log.LogUtils;

public class DetailInputDialog extends HLBaseCustomDialog {

    private EditText editText;
    private OnInputListener listener;
    /**
     * Hint fixed at construction and applied each time onShown runs.
     */
    private String hint;

    public DetailInputDialog(Context mContext, String hint) {
        super(mContext);
        this.hint = hint;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_detail_input;
    }

    @Override
    protected void onShown() {
        editText.setHint(hint);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.d("actionId---" + actionId);
                // IME_NULL is what a hardware Enter key sends. Any other action returns false and falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With no listener set, the text is dropped but the dialog still closes; empty
                    // input is submitted as an empty string.
                    if (listener != null) {
                        listener.onSubmit(editText.getText().toString());
                    }
                    // Hidden before dismiss, while the field is still attached and has a window
                    // token.
                    hideKeyboard(editText);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs 200 ms later on the field's message queue, so focus and showSoftInput happen after
        // onShown returns.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Returns this so it can be chained after the constructor; the listener is read at submit
     * time, so it must be set before the user submits.
     */
    public DetailInputDialog setOnInputListener(OnInputListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initView(View view) {
        editText = view.findViewById(R.id.et_main);
    }

    public interface OnInputListener {
        void onSubmit(String text);
    }

    protected void hideKeyboard(EditText input) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
