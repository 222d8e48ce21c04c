/*
 * Dialog on BaseDialog2 whose look comes only from the layout resource it is given; the
 * one-argument constructor uses the transparent layout, and both hooks are left empty.
 */
package com.peltebex.weddingheadlines.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.weddingheadlines.R;

import library.base.dialog.BaseDialog2;

/**
 * 加载Dialog
 */
public class LoadingDialog extends BaseDialog2 {
    public LoadingDialog(Activity activity, int layout_id) {
        super(activity, layout_id);
    }

    public LoadingDialog(Activity activity) {
        super(activity, R.layout.layout_transparent_dialog);
    }


    @Override
    protected void initView(View view) {
    }

    @Override
    protected void onDialogShown() {
    }

}
