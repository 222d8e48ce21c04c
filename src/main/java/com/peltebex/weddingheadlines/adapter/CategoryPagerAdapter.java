package com.peltebex.weddingheadlines.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.peltebex.weddingheadlines.view.TabFragmentAdapter;

import java.util.List;

/**
 * Titled fragment pager for the category tabs; titles[i] labels fragments[i].
 */
public class CategoryPagerAdapter extends TabFragmentAdapter {

    public CategoryPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
