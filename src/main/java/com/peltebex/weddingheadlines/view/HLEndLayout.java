/*
 * Frame that inflates a list-end view, pins it to its bottom edge at full width, and keeps it
 * invisible until show is called. Every constructor runs initViews, so rootView and its two child
 * views exist before hide, show or bind can run. bind passes the text view, the container and an
 * item to ListEndBinder, which fills them.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndBinder;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;

public class HLEndLayout extends FrameLayout {
    private LinearLayout mainLayout;
    private TextView mainText;
    private View rootView;

    public HLEndLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HLEndLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HLEndLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public HLEndLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // 列表底部布局，贴在容器底部，默认隐藏
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_end, this, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = android.view.Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);
        addView(rootView);
        mainText = (TextView) rootView.findViewById(R.id.tv_main);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
        hide();
    }

    public void hide() {
        if (rootView != null) {
            // INVISIBLE rather than GONE keeps the view in layout, so its space is still measured
            // while hidden.
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Changes only the content; visibility is left as it is, so callers still need show to reveal
     * it.
     */
    public void bind(ListEndItem item){
        ListEndBinder.applyLayout(mainText, mainLayout, item);
    }

}
