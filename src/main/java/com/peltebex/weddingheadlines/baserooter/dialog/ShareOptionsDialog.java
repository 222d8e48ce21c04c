/*
 * Share sheet built on BaseDialog2 from a layout the caller supplies. initView sets the dialog
 * itself as the click handler for seven share buttons and a cancel button. onClick maps each view
 * id to one ShareOptionListener callback and passes the dialog along, so the receiver can dismiss
 * or use it; cancel dismisses directly.
 */
package com.peltebex.weddingheadlines.baserooter.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.weddingheadlines.R;

import common.view.util.ViewFinder;
import library.base.dialog.BaseDialog2;

/**
 * 分享的列表
 */

public class ShareOptionsDialog extends BaseDialog2 {

    private ShareOptionListener listener;

    /**
     * The layout given as layoutId must contain all eight view ids that initView looks up;
     * listener may be null.
     */
    public ShareOptionsDialog(Activity mActivity, String dialogName, int layoutId, ShareOptionListener listener) {
        super(mActivity, dialogName, layoutId);
        this.listener = listener;
    }


    @Override
    protected void onDialogShown() {

    }

    @Override
    protected void initView(View parent) {
        // this can serve as the click listener because onClick overrides a supertype's method.
        ViewFinder.find(parent, R.id.share_wei_friends).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_wei_chat).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_wei_collection).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_sina).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_qq).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_message).setOnClickListener(this);
        ViewFinder.find(parent, R.id.share_qq_circle).setOnClickListener(this);
        ViewFinder.find(parent, R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener every click is ignored, cancel included, because the dismiss call
        // sits inside this check.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.share_wei_friends:
                    // Share callbacks do not dismiss the dialog here; the receiver gets the dialog
                    // and decides.
                    listener.onWeiFriendsClick(this);
                    break;
                case R.id.share_wei_chat:
                    listener.onWeiChatClick(this);
                    break;
                //收藏
                case R.id.share_wei_collection:
                    listener.onWeiCollectionClick(this);
                    break;
                case R.id.share_sina:
                    // 微博
                    listener.onSinaClick(this);
                    break;
                case R.id.share_qq:
                    // qq
                    listener.onQqClick(this);
                    break;
                case R.id.share_message:
                    listener.onMessageClick(this);
                    break;
                case R.id.share_qq_circle:
                    listener.onQqCircleClick(this);
                    break;
                case R.id.tv_cancel:
                    // 取消
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One callback for each share button, and each receives the dialog that was clicked; cancel
     * has no callback.
     */
    public interface ShareOptionListener {
        void onWeiChatClick(ShareOptionsDialog dialog);

        /**
         * 收藏
         */
        void onWeiCollectionClick(ShareOptionsDialog dialog);

        /**
         * qq
         */
        void onQqClick(ShareOptionsDialog dialog);

        /**
         * 微博
         */
        void onSinaClick(ShareOptionsDialog dialog);

        void onWeiFriendsClick(ShareOptionsDialog dialog);


        /**
         * 短信
         */
        void onMessageClick(ShareOptionsDialog dialog);

        /**
         * qq 圈
         */
        void onQqCircleClick(ShareOptionsDialog dialog);
    }
}
