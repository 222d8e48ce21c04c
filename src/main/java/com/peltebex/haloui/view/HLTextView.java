/*
 * A text view whose three constructors each turn off font padding, so the text box has no extra
 * space above the ascent or below the descent that fonts reserve; disableFontPadding can also be
 * called again later.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HLTextView extends AppCompatTextView {
    public HLTextView(Context context) {
        super(context);
        disableFontPadding();
    }

    public void disableFontPadding() {
        setIncludeFontPadding(false);
    }

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFontPadding();
    }

    public HLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableFontPadding();
    }
}
