/*
 * A list fragment with pull-to-refresh disabled and fragment_home as its layout. It sends no
 * request and registers no item types, and its loadData only hides the empty state. initListeners
 * reads its type from the "type" argument.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;

import me.drakeet.multitype.MultiTypeAdapter;

public class TypedListFragment extends BaseListFragment {
    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;
    private int type = TYPE_FIRST;

    private View headerView;

    public static Fragment newInstance() {
        Fragment fragment = new TypedListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void loadRefresh() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Bundle.getInt returns 0 when the "type" key is absent, and that 0 replaces the
        // TYPE_FIRST default.
        type = getArguments().getInt("type");
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData() {
        super.loadData();
        hideEmptyState();
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter adapter) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
