/*
 * MultiType binder for one share target in ShareDialogV2's horizontal list. On each bind it gives
 * the button container wider outer margins on the first and last items than between items. It
 * forwards clicks with the bound ShareDialogItem to the binder's itemClickListener, then shows the
 * item's icon and name.
 */
package com.peltebex.weddingheadlines.baserooter.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloutil.listener.BaseClickListener;
import com.peltebex.hlmultitype.BaseItemBinder;
import com.peltebex.weddingheadlines.R;

public class ShareDialogAdapter extends BaseItemBinder<ShareDialogItem, ShareDialogAdapter.ShareDialogHolder> {
    @NonNull
    @Override
    protected ShareDialogHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View mainView = inflater.inflate(R.layout.item_share_dialog, group, false);
        return new ShareDialogHolder(mainView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShareDialogHolder holder, @NonNull ShareDialogItem item) {

        // getDimension returns pixels as a float, and the cast truncates it, so 27.5px becomes 27.
        int margin = (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.dp_10));
        int edgeMargin = (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        // Example with three items: position 0 gets dp_20 left and dp_10 right, position 2 gets
        // dp_10 and dp_20, and position 1 gets dp_10 on both sides, so each gap between buttons is
        // twice dp_10. A single item only takes this first branch, so its right margin is dp_10.
        if (getPosition(holder) == 0) {//第一项
            params.leftMargin = edgeMargin;
            params.rightMargin = margin;
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {//最后一项
            params.leftMargin = margin;
            params.rightMargin = edgeMargin;
        } else {
            params.leftMargin = margin;
            params.rightMargin = margin;
        }


        // A new listener is set on every bind, so a click reports the item last bound to this
        // holder; if no listener was registered, the click does nothing.
        holder.itemView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });

        // res_icon must be a drawable resource id.
        holder.iconView.setImageResource(item.res_icon);
        holder.nameView.setText(item.name);

    }

    static class ShareDialogHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView iconView;
        private TextView nameView;

        ShareDialogHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_btn);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }

    }
}
