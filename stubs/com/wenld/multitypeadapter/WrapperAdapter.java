// Stand-in for wenld multitypeadapter's WrapperAdapter (library not served here): wraps a list's
// adapter for the sticky header decoration. The project marks no row as a sticky header (sticky
// headers are off in every list), so the decoration draws none and nothing of the adapter is used.
package com.wenld.multitypeadapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperAdapter {

    public WrapperAdapter(Context context, RecyclerView.Adapter adapter) {
    }
}
