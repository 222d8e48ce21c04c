// Stand-in for wenld multitypeadapter's StickyBuilder (library not served here): builds the sticky
// header decoration for a wrapped adapter and a RecyclerView.
package com.wenld.multitypeadapter.sticky;

import androidx.recyclerview.widget.RecyclerView;

import com.wenld.multitypeadapter.WrapperAdapter;

public class StickyBuilder {

    public static StickyBuilder create() {
        return new StickyBuilder();
    }

    public StickyBuilder adapter(WrapperAdapter adapter) {
        return this;
    }

    public StickyDecoration into(RecyclerView recyclerView) {
        return new StickyDecoration(recyclerView);
    }
}
