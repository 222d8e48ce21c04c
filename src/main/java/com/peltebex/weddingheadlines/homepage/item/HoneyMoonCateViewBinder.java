/*
 * Binds a honeymoon category panel: a large cover image over a horizontal list of HoneyMoonItem
 * cards rendered by a nested MultiTypeAdapter with HoneyMoonViewBinder, plus a ProgressBar that
 * tracks how far the list has scrolled. Every bind builds a new adapter from item.content and
 * attaches a new scroll listener. The scroll math writes percentage, totalDistanceX and scrollX,
 * which are fields of the binder, not of a holder, so every panel this binder binds shares them;
 * each scroll event recomputes all three before reading them.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtils;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonCateItem;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonItem;

import common.util.log.LogUtils;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HoneyMoonCateViewBinder extends ItemViewBinder<HoneyMoonCateItem, HoneyMoonCateViewBinder.HoneyMoonCateViewHolder> {

    @NonNull
    @Override
    protected HoneyMoonCateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_honeymoon_case_panel, parent, false);
        return new HoneyMoonCateViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final HoneyMoonCateViewHolder holder, @NonNull HoneyMoonCateItem item) {
        //数据
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.BIG);
        holder.cover.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

            }
        });

        //适配器
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(HoneyMoonItem.class, new HoneyMoonViewBinder());
        Items items = new Items();
        if (!ListUtils.isEmpty(item.content)) {
            items.addAll(item.content);
        }
        adapter.setItems(items);
        holder.caseList.setAdapter(adapter);
        // The listener of an earlier bind of this holder goes first, so one listener follows the list.
        holder.caseList.clearOnScrollListeners();
        holder.caseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int offset = holder.caseList.computeHorizontalScrollOffset();
                int range = holder.caseList.computeHorizontalScrollRange();
                int extent = holder.caseList.computeHorizontalScrollExtent();
                // The scrollable distance is the range minus the visible extent; for example,
                // range 1000 and extent 400 give 600.
                totalDistanceX = range - extent;
                scrollX = offset;
                if (offset == 0) {
                    scrollX = 0;
                }
                if (offset == totalDistanceX) {
                    scrollX = offset;
                }
                int width = holder.caseList.getWidth();
                // Progress counts the visible width as already seen. With width 400,
                // totalDistanceX 600 and scrollX 300 this is (300 + 400) / (600 + 400) = 0.7, so
                // progress is 70; at the left edge it is 0.4 and at the right edge 1.0. scrollX is
                // a float, so the division is not truncated.
                percentage = (scrollX + width) / (totalDistanceX + width);
                LogUtils.d("percentage", "width-" + width);
                LogUtils.d("percentage", "scrollX-" + scrollX);
                LogUtils.d("percentage", "totalDistanceX-" + totalDistanceX);
                LogUtils.d("percentage", "percentage-" + percentage);
                // The max is fixed at 100 so the fraction times 100 maps straight onto the bar;
                // the int cast drops any decimals.
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress((int) (percentage * 100));
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * These three fields are scroll state shared by the listeners of every holder this binder
     * binds; their values hold only for the duration of one onScrolled call.
     */
    private float percentage;
    private int totalDistanceX;//总滑动的距离
    private float scrollX;//滑动的距离

    static class HoneyMoonCateViewHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView cover;
        private RecyclerView caseList;
        private ProgressBar progressBar;

        HoneyMoonCateViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            caseList = itemView.findViewById(R.id.recycler_case);
            // The horizontal layout manager is set once here, because the holder and its
            // RecyclerView are reused across binds.
            caseList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            progressBar = itemView.findViewById(R.id.progressbar);
        }
    }

}
