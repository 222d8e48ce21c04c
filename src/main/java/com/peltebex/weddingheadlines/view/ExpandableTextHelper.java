/*
 * Measures a string with a StaticLayout at the given width and, when it needs more than
 * initialLines lines, builds two spanned versions: the full text followed by a red collapse label,
 * and a shortened prefix followed by an ellipsis and a red expand label. All measuring happens
 * once, in the constructor. After that, showExpanded and showCollapsed only swap which prepared
 * text the TextView shows, and both fall back to the plain text when the string fit.
 */
package com.peltebex.weddingheadlines.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ExpandableTextHelper {
    /**
     * True only when the measured text needed more than initialLines lines. It records that the
     * two spanned versions exist, not which one is on screen, and isExpanded reports the same
     * thing.
     */
    private boolean expanded;
    private SpannableString collapseText;
    private SpannableString expandText;
    private TextView textView;
    private String fullText;

    public ExpandableTextHelper(TextView textView, String fullText, int width, int initialLines) {
        this.textView = textView;
        this.fullText = fullText;
        setup(textView, fullText, width, initialLines);
    }

    private void setup(TextView textView, String fullText, int width, int initialLines) {
        this.textView = textView;
        TextPaint textPaint = textView.getPaint();
        StaticLayout staticLayout = new StaticLayout(fullText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // In this branch nothing is set on the TextView, so the caller must call showExpanded or
        // showCollapsed before any text appears; only the short-text branch sets the text itself.
        if (staticLayout.getLineCount() > initialLines) {
            this.expanded = true;

            String collapseString = fullText + "    " + "收起";
            collapseText = new SpannableString(collapseString);
            int red = Color.parseColor("#FB4747");
            // The span starts at the length minus the label's length, so only the final two label
            // characters turn red and the spaces stay uncoloured.
            collapseText.setSpan(new ForegroundColorSpan(red), collapseString.length() - "收起".length(), collapseString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // getLineStart(initialLines) is the index of the first hidden character. Dropping 4
            // more characters makes room for the suffix. For example, a start of 60 keeps
            // characters 0 to 55. Shown lines of fewer than 4 characters keep none.
            String truncatedText = fullText.substring(0, Math.max(0, staticLayout.getLineStart(initialLines) - 1 - 3));
            String truncatedString = truncatedText + "... " + "全文";
            expandText = new SpannableString(truncatedString);
            expandText.setSpan(new ForegroundColorSpan(Color.parseColor("#FB4747")), truncatedString.length() - "全文".length(), truncatedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            textView.setText(fullText);
            this.expanded = false;
        }
    }

    public void showExpanded() {
        textView.setText(expanded ? collapseText : fullText);
    }

    public void showCollapsed() {
        textView.setText(expanded ? expandText : fullText);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
