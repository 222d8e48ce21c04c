// Stand-in for wenld multitypeadapter's WrapperAdapter (library not served here): wraps a list's
// adapter for the sticky header decoration, which builds its header views through it. A row is a
// sticky header when isStickyHeader says so; override it to pick the rows (none by default).
package com.wenld.multitypeadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperAdapter {
    protected final Context context;
    protected final RecyclerView.Adapter adapter;

    public WrapperAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public boolean isStickyHeader(int position) {
        return false;
    }

    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.bindViewHolder(holder, position);
    }
}
