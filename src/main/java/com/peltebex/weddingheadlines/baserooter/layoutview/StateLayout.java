package com.peltebex.weddingheadlines.baserooter.layoutview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.layoutview.holder.ImageButtonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the state of a screen over its content: loading, empty, error, no network, no access, or
 * a tip with a login button. The children given in XML are the content; they are hidden while a
 * state shows and shown again with {@link #showContentView()}.
 * <p>
 * The state views are inflated on first use: layout_state_loading, and layout_state_image
 * (ImageButtonHolder), which serves every state with an image. Tapping the
 * empty, error or no-network view asks the RefreshListener to reload; the tip view's button asks
 * it to log in.
 */
public class StateLayout extends FrameLayout {

    public interface RefreshListener {
        /** The user asked to load again. */
        void onRefresh();

        /** The user asked to log in. */
        void onLoginClick();
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_IMAGE = 3;

    private RefreshListener refreshListener;
    private int state = STATE_CONTENT;

    private View loadingView;
    private View imageView;
    private ImageButtonHolder imageHolder;
    /** Content children hidden while a state shows. */
    private final List<View> hiddenContent = new ArrayList<>();

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * State views show without a fade; the screens only ever switch the fade off.
     */
    public void setUseAnimation(boolean useAnimation) {
    }

    public void showContentView() {
        state = STATE_CONTENT;
        hideStateViews();
        for (View view : hiddenContent) {
            view.setVisibility(VISIBLE);
        }
        hiddenContent.clear();
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = addStateView(R.layout.layout_state_loading);
        }
        showState(STATE_LOADING, loadingView);
    }

    /**
     * Hides the loading view, if it is the state shown.
     */
    public void hideLoadingView() {
        if (state == STATE_LOADING) {
            showContentView();
        }
    }

    /**
     * Leaves the layout empty of state views: the callers call this when a response arrives, right
     * before they fill the content (or show the empty placeholder with its texts).
     */
    public void showEmptyView() {
        showContentView();
    }

    /**
     * The empty view: a title, an image and a tip below. Tapping it reloads.
     */
    public void showEmptyView(int titleRes, int imageRes, int tipRes) {
        showImageState(STATE_EMPTY, imageRes, getContext().getString(titleRes), getContext().getString(tipRes), true, false);
    }

    /**
     * Hides the empty view, if it is the state shown.
     */
    public void hideEmptyView() {
        if (state == STATE_EMPTY) {
            showContentView();
        }
    }

    public void showErrorView() {
        showErrorView(null, 0);
    }

    /**
     * The error view with tip as its text (a default text when tip is empty). Tapping it reloads.
     */
    public void showErrorView(String tip, int errorCode) {
        String message = TextUtils.isEmpty(tip) ? getContext().getString(R.string.state_error) : tip;
        showImageState(STATE_IMAGE, R.drawable.detail_default_error, message, null, true, false);
    }

    /**
     * The no-network view. Tapping it reloads.
     */
    public void showNoNetworkView() {
        showImageState(STATE_IMAGE, R.drawable.detail_default_error, getContext().getString(R.string.no_network_please_check), null, true, false);
    }

    public void showNoAccessView() {
        showImageState(STATE_IMAGE, R.drawable.ico_nodata, getContext().getString(R.string.state_no_access), null, false, false);
    }

    /**
     * A title, an image, a tip below, and a button to log in.
     */
    public void showTipView(int titleRes, int imageRes, int tipRes) {
        showImageState(STATE_IMAGE, imageRes, getContext().getString(titleRes), getContext().getString(tipRes), false, true);
    }

    private void showImageState(int newState, int imageRes, String message, String content, boolean tapToRefresh, boolean loginButton) {
        if (imageView == null) {
            imageView = addStateView(R.layout.layout_state_image);
            imageHolder = new ImageButtonHolder(imageView);
            imageHolder.button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onLoginClick();
                    }
                }
            });
        }
        imageHolder.image.setImageResource(imageRes);
        imageHolder.message.setText(message);
        imageHolder.content.setText(content);
        imageHolder.content.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        imageHolder.button.setVisibility(loginButton ? VISIBLE : GONE);
        if (tapToRefresh) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
        showState(newState, imageView);
    }

    private View addStateView(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void showState(int newState, View stateView) {
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == imageView) {
                continue;
            }
            if (child.getVisibility() == VISIBLE) {
                child.setVisibility(INVISIBLE);
                hiddenContent.add(child);
            }
        }
        hideStateViews();
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
    }

    private void hideStateViews() {
        hideState(loadingView);
        hideState(imageView);
    }

    private static void hideState(View stateView) {
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }
}
