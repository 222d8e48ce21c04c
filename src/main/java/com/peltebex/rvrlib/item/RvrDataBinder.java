package com.peltebex.rvrlib.item;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows an RvrData row: a ViewPager of its fragments with their titles in a tab strip on top.
 * The fragments are added to the given FragmentManager.
 */
public class RvrDataBinder extends ItemViewBinder<RvrData, RvrDataBinder.RvrViewHolder> {

    private final FragmentManager fragmentManager;

    public RvrDataBinder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    protected RvrViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewPager pager = new ViewPager(parent.getContext());
        // Fragment pages are found by their container id, so each pager needs its own.
        pager.setId(View.generateViewId());
        pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stripParams.gravity = Gravity.TOP;
        pager.addView(new PagerTabStrip(parent.getContext()), stripParams);
        return new RvrViewHolder(pager);
    }

    @Override
    protected void onBindViewHolder(@NonNull RvrViewHolder holder, @NonNull RvrData item) {
        ViewGroup.LayoutParams params = holder.pager.getLayoutParams();
        int height = item.itemHeight == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : item.itemHeight;
        if (params.height != height) {
            params.height = height;
            holder.pager.setLayoutParams(params);
        }
        // A rebind of the same row only resizes it; the pages stay as they are.
        if (holder.data != item) {
            holder.data = item;
            holder.pager.setAdapter(new PagesAdapter(fragmentManager, item));
        }
    }

    static class RvrViewHolder extends RecyclerView.ViewHolder {
        private final ViewPager pager;
        private RvrData data;

        RvrViewHolder(ViewPager pager) {
            super(pager);
            this.pager = pager;
        }
    }

    private static class PagesAdapter extends FragmentPagerAdapter {
        private final RvrData data;

        PagesAdapter(FragmentManager fragmentManager, RvrData data) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.data = data;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return data.fragments.get(position);
        }

        @Override
        public int getCount() {
            return data.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.titles.get(position);
        }
    }
}
