// Stand-in for wenld multitypeadapter's StickyDecoration (library not served here): the sticky
// header decoration of a list. The project marks no row as a sticky header, so it draws nothing;
// attach() adds it to the list.
package com.wenld.multitypeadapter.sticky;

import androidx.recyclerview.widget.RecyclerView;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;

    public StickyDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void attach() {
        recyclerView.addItemDecoration(this);
    }
}
