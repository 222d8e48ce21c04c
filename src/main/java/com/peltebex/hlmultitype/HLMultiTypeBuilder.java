package com.peltebex.hlmultitype;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Wires a RecyclerView, a MultiTypeAdapter and its Items in one chain:
 * {@code create(rv, adapter, items).setLayoutManager(lm).register(Class, binder).build()}.
 */
public class HLMultiTypeBuilder {

    private final RecyclerView recyclerView;
    private final MultiTypeAdapter adapter;
    private final Items items;
    private RecyclerView.LayoutManager layoutManager;

    private HLMultiTypeBuilder(RecyclerView recyclerView, MultiTypeAdapter adapter, Items items) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.items = items;
    }

    public static HLMultiTypeBuilder create(RecyclerView recyclerView, MultiTypeAdapter adapter, Items items) {
        return new HLMultiTypeBuilder(recyclerView, adapter, items);
    }

    public HLMultiTypeBuilder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public <T> HLMultiTypeBuilder register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        adapter.register(clazz, binder);
        return this;
    }

    /**
     * Sets the layout manager, hands the items to the adapter and attaches it.
     */
    public MultiTypeAdapter build() {
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
