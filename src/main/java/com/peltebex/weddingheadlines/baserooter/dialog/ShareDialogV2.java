/*
 * Share dialog that lists the requested share targets in a horizontal RecyclerView. The
 * constructor only stores the listener and the type codes. initView finds the list and the cancel
 * view, and onShown builds the adapter and fills it each time the dialog appears. Tapping a target
 * passes its ShareDialogItem to the supplied OnItemClickListener, and the item's type tells the
 * caller which target was chosen.
 */
package com.peltebex.weddingheadlines.baserooter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.listener.BaseClickListener;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.hlmultitype.OnItemClickListener;
import com.peltebex.hlmultitype.HLMultiTypeBuilder;
import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 新的分享框
 */
public class ShareDialogV2 extends HLBaseCustomDialog {

    private RecyclerView recyclerView;
    private TextView cancelView;
    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * Type codes the constructor accepts; onShown maps each one to an icon and a label.
     */
    public static final int WECHAT_TYPE = 1;
    public static final int MOMENTS_TYPE = 2;
    public static final int DINGTALK_TYPE = 3;
    public static final int COPY_LINK_TYPE = 5;
    /**
     * Targets to list, in display order; a repeated code adds a repeated button, and a code with
     * no case adds nothing.
     */
    private int[] types;

    private OnItemClickListener<ShareDialogItem> itemClickListener;

    /**
     * types is a varargs list: (context, listener, WECHAT_TYPE, COPY_LINK_TYPE) shows two buttons,
     * WeChat friends then copy link, while passing no types leaves the list empty.
     */
    public ShareDialogV2(Context context, OnItemClickListener<ShareDialogItem> itemClickListener, int... types) {
        super(context);
        this.types = types;
        this.itemClickListener = itemClickListener;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_v2;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_main);
        cancelView = view.findViewById(R.id.tv_cancel);

    }

    @Override
    protected void onShown() {
        // A fresh adapter and item list are made on every show, so showing the dialog again does
        // not keep buttons from the previous showing.
        adapter = new MultiTypeAdapter();
        items = new Items();
        // ShareDialogItem is registered with the caller's listener, so button taps go straight to
        // it.
        HLMultiTypeBuilder.create(recyclerView, adapter, items).setLayoutManager(new HLLinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .register(ShareDialogItem.class, new ShareDialogAdapter().setOnItemClickListener(itemClickListener)).build();

        items.clear();
        for (int type : types) {
            switch (type) {
                case WECHAT_TYPE:
                    items.add(new ShareDialogItem(R.drawable.share_friend, "微信好友", WECHAT_TYPE));
                    break;
                case MOMENTS_TYPE:
                    items.add(new ShareDialogItem(R.drawable.share_moment, "朋友圈", MOMENTS_TYPE));
                    break;
                case DINGTALK_TYPE:
                    items.add(new ShareDialogItem(R.drawable.share_dingtalk_re, "钉钉", DINGTALK_TYPE));
                    break;
                case COPY_LINK_TYPE:
                    items.add(new ShareDialogItem(R.drawable.share_copy_re, "复制链接", COPY_LINK_TYPE));
                    break;
            }
        }

        // The items were added after build, so the adapter must be told to redraw them.
        adapter.notifyDataSetChanged();


        // Cancel only dismisses the dialog. itemClickListener is not called.
        cancelView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }
}
