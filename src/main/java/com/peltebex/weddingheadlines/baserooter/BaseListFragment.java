/*
 * Base list fragment that keeps two parallel lists, items bound to a MultiTypeAdapter and
 * pageItems counted by getListSize, and pages through data with a pull-to-refresh layout.
 * initListeners finds the RecyclerView, refresh layout and end layout, builds the adapter through
 * setupAdapterTypes, wires pull-to-refresh to loadRefresh and load-more to loadMore, then attaches
 * sticky headers when enabled. loadData resets page to 0 and clears both lists; subclasses fill
 * them with the add, insert and remove helpers, call notifyDataChanged, and end each request with
 * one of the finishLoading variants. On the first page an end marker is added after layout and,
 * when the list cannot scroll, traded for the separate end layout.
 */
package com.peltebex.weddingheadlines.baserooter;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.util.ListEndHelper;
import com.peltebex.weddingheadlines.view.HLEndLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wenld.multitypeadapter.WrapperAdapter;
import com.wenld.multitypeadapter.sticky.StickyBuilder;
import com.wenld.multitypeadapter.sticky.StickyDecoration;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import common.view.util.ViewFinder;
import library.base.DynamicTimeFormat;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import app.util.ListUtils;

/**
 * 自定义基础列表Fragment
 */
public abstract class BaseListFragment extends BaseFragment {
    /**
     * Set to 0 by loadData; isInitialPage treats both 0 and 1 as the first page.
     */
    public int page = 0;
    public RecyclerView recyclerView;
    protected ClassicsHeader headerView;
    protected ClassicsFooter footerView;
    public RefreshLayout refreshLayout;
    public int pageSize = 20;
    /**
     * Every row the adapter shows, including rows added with flag false and the end marker.
     */
    public Items items;
    /**
     * Rows counted by getListSize; the flag overloads can skip this list. It is a LinkedList, so
     * indexed inserts walk it from one end.
     */
    public List<Object> pageItems;
    public MultiTypeAdapter adapter;
    public HLEndLayout endLayout;
    public HLLinearLayoutManager layoutManager;
    public StickyDecoration stickyDecoration;

    /**
     * Both lists exist from construction, so add and clear calls work before any view is built.
     */
    public BaseListFragment() {
        items = new Items();
        pageItems = new LinkedList<>();
    }

    private void initSticky() {
        // Wraps the adapter built in setupRecyclerView, so this must run after it, as
        // initListeners does.
        if (isStickyEnabled()) {
            WrapperAdapter stickyAdapter = new WrapperAdapter(getActivity(), adapter);
            stickyDecoration = StickyBuilder.create().adapter(stickyAdapter).into(recyclerView);
            stickyDecoration.attach();
        }
    }

    protected boolean isStickyEnabled() {
        return false;
    }

    /**
     * 初始化列表视图
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The layout manager comes from the overridable createLayoutManager, and
            // configureRecyclerView may adjust the view before the animator and adapter are set.
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Types are registered before the items and adapter are attached, so each row's type
            // has a binder on the first bind.
            setupAdapterTypes(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Also stored in the layoutManager field; an override that returns another manager leaves
        // that field unset.
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }


    // 子类可以重写这些方法来自定义行为
    public void configureRecyclerView(RecyclerView recyclerView) {
        // 默认配置，子类可以重写
    }

    public abstract void setupAdapterTypes(MultiTypeAdapter adapter);

    /**
     * 显示列表尾部布局
     */
    protected void showEndLayout() {
        if (!AppConfig.isReleaseBuild() || endLayout != null) {
            endLayout.show();
        }
    }

    /**
     * 隐藏列表尾部布局
     */
    protected void hideEndLayout() {
        if (!AppConfig.isReleaseBuild() || endLayout != null) {
            endLayout.hide();
        }
    }

    /**
     * 填充数据到列表尾部布局
     */
    protected void bindEndItem(ListEndItem endItem) {
        if (!AppConfig.isReleaseBuild() || endLayout != null) {
            endLayout.bind(endItem);
        }
    }

    /**
     * 下拉刷新回调
     */
    public abstract void loadRefresh();

    /**
     * 上拉加载回调
     */
    public abstract void loadMore();

    /**
     * 设置刷新布局
     */
    public void setupRefreshLayout(final RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Stops any refresh still running before the listeners are set; false marks it
            // unsuccessful.
            refreshLayout.finishRefresh(false);
            refreshLayout.setDisableContentWhenRefresh(false);
            // Load-more stays off while the content does not fill the screen, and once no more
            // data is set the footer follows the last row.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, -10066330);

            // 初始化 header/footer 引用
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                this.headerView = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                this.footerView = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (headerView != null) {
                headerView.setTimeFormat(new DynamicTimeFormat(""));
                headerView.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
            }
            if (footerView != null) {
                footerView.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate);
            }
            refreshLayout.setEnableAutoLoadMore(true);

            // refresh回调
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // After a 100 ms delay any pending load-more is finished before loadRefresh
                    // runs, so a refresh does not overlap a footer load.
                    refreshLayout.getLayout().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                            loadRefresh();
                        }
                    }, 100);
                }
            });
            // load回调
            refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshLayout) {
                    // loadMore starts 800 ms after the pull.
                    refreshLayout.getLayout().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 800);
                }
            });
        }
    }

    /**
     * 重置页码并清空列表
     */
    @Override
    public void loadData() {
        // An override that calls super gets an empty, redrawn list with page 0 before it fetches.
        page = 0;
        clearItems();
        notifyDataChanged();
    }

    public void clearItems() {
        items.clear();
        pageItems.clear();

        if (refreshLayout != null) {
            // Ends any footer load as failed, so a load-more in flight does not keep spinning over
            // the cleared list.
            refreshLayout.finishLoadMore(false);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public boolean isInitialPage(String page) {
        // "0" and "1" both count as first, so pages numbered from 0 or from 1 both work: page 1
        // gives true and page 2 gives false.
        return "0".equals(page) || "1".equals(page);
    }

    /**
     * 添加末尾项，并按布局管理器检查末尾项是否可见
     */
    protected void addEndItemChecked(final ListEndItem endItem) {
        // Later pages only append the marker; only the first page checks whether the whole list
        // fits on screen.
        if (isInitialPage("" + page)) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the check runs once
                    // and not on every relayout.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 此时不可见
                    endItem.visiable = View.INVISIBLE;
                    addItem(endItem);
                    notifyDataChanged();
                    Log.e("checkAddEndItem", recyclerView.canScrollVertically(-1) + "|" + recyclerView.canScrollVertically(1));

                    // 检查是否可以滚动
                    boolean canScrollUp = recyclerView.canScrollVertically(-1);
                    boolean canScrollDown = recyclerView.canScrollVertically(1);

                    // A list that scrolls neither way fits on screen; the marker is traded for
                    // endLayout only if the layout manager reports it visible and the list is at
                    // the bottom, and otherwise it becomes a visible row.
                    if (!canScrollUp && !canScrollDown) {
                        // Stays false for layout managers other than the three tested, which keeps
                        // the marker as a row. GridLayoutManager is tested before
                        // LinearLayoutManager because it is a subclass of it.
                        boolean isEndItemVisible = false;
                        // 不可滚动
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // 检查最后一个视图是否可见
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            isEndItemVisible = ListEndHelper.isEndItemVisibleStaggered(recyclerView, (StaggeredGridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof GridLayoutManager) {
                            isEndItemVisible = ListEndHelper.isEndItemVisibleGrid(recyclerView, (GridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            isEndItemVisible = ListEndHelper.isEndItemVisibleLinear(recyclerView, (LinearLayoutManager) layoutManager, endItem);
                        }
                        if (isEndItemVisible && ListEndHelper.isAtBottom(recyclerView)) {
                            removeItem(endItem);
                            showEndLayout();
                        } else {
                            endItem.visiable = View.VISIBLE;
                            hideEndLayout();
                        }
                    } else {
                        endItem.visiable = View.VISIBLE;
                        hideEndLayout();
                    }
                    // The second notify shows the marker's final visibility or its removal.
                    notifyDataChanged();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    /**
     * 添加末尾项
     */
    protected void addEndItemSimple(final ListEndItem endItem) {
        // Same first-page flow as addEndItemChecked without the layout-manager test: a list that
        // scrolls neither way always trades the marker for endLayout.
        if (isInitialPage("" + page)) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 此时不可见
                    endItem.visiable = View.INVISIBLE;
                    addItem(endItem);
                    notifyDataChanged();
                    Log.e("checkAddEndItem", recyclerView.canScrollVertically(-1) + "|" + recyclerView.canScrollVertically(1));
                    if (!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        // 不可滚动
                        removeItem(endItem);
                        showEndLayout();
                    } else {
                        endItem.visiable = View.VISIBLE;
                        hideEndLayout();
                    }
                    notifyDataChanged();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    public void addItem(Object item) {
        // Adds to both lists, so the row counts toward getListSize.
        items.add(item);
        pageItems.add(item);
    }

    /**
     * With flag false the row goes only into items, so it is shown but getListSize does not count
     * it.
     */
    public void addItem(Object item, boolean flag) {
        items.add(item);
        if (flag) {
            pageItems.add(item);
        }
    }

    public void insertItem(int position, Object item) {
        // The same index is used in both lists, so they must match up to that position; with 3
        // items and 2 pageItems, insertItem(3, x) succeeds on items and then throws
        // IndexOutOfBoundsException on pageItems.
        items.add(position, item);
        pageItems.add(position, item);
    }

    public void insertItem(int position, Object item, boolean flag) {
        items.add(position, item);
        if (flag) {
            pageItems.add(position, item);
        }
    }

    public void removeItem(Object item, boolean flag) {
        // remove(Object) drops only the first element equal to item.
        items.remove(item);
        if (flag) {
            pageItems.remove(item);
        }
    }

    public void removeItem(Object item) {
        items.remove(item);
        pageItems.remove(item);
    }

    public void removeAllItems(Collection<?> collection) {
        // removeAll drops every element equal to any in collection, duplicates included.
        items.removeAll(collection);
        pageItems.removeAll(collection);
    }

    public void removeItems(Collection<?> collection, boolean flag) {
        items.removeAll(collection);
        if (flag) {
            pageItems.removeAll(collection);
        }
    }

    public void addItems(List<?> list) {
        items.addAll(list);
        pageItems.addAll(list);
    }

    public void addItems(List<?> list, boolean flag) {
        items.addAll(list);
        if (flag) {
            pageItems.addAll(list);
        }
    }

    public void insertItems(int position, List<?> list) {
        items.addAll(position, list);
        pageItems.addAll(position, list);
    }

    public void insertItems(int position, List<?> list, boolean flag) {
        items.addAll(position, list);
        if (flag) {
            pageItems.addAll(position, list);
        }
    }

    public int getListSize() {
        // Counts pageItems, so rows added with flag false are left out.
        return ListUtils.getSize(pageItems);
    }

    public void notifyDataChanged() {
        // No-op until setupRecyclerView has built the adapter; rows added earlier are already in
        // items when the adapter is attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {
        // Views are found here, not in initViews; the layout needs ids recyclerView, refreshLayout
        // and endLayout, and the adapter, refresh and sticky setup must run in the order below.
        recyclerView = (RecyclerView) ViewFinder.find(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewFinder.find(getView(), R.id.refreshLayout);
        endLayout = (HLEndLayout) ViewFinder.find(getView(), R.id.endLayout);

        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        initSticky();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void finishLoadingNoMoreData() {
        hideLoadingView();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Finishes at once with success and noMoreData set, which stops further load-more.
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            // Only the footer is finished, marked failed; the header is left as it is.
            refreshLayout.finishLoadMore(false);
        }
    }

    public void finishLoading() {
        hideLoadingView();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // The footer closes after 100 ms.
            refreshLayout.finishLoadMore(100);
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
    }

    public void finishLoading(boolean success) {
        hideLoadingView();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // The footer closes after 800 ms with the given result; noMoreData stays false, so
            // loading can go on.
            refreshLayout.finishLoadMore(800, success, false);
        }
    }

    protected void setLayoutAnimation() {
        if (recyclerView != null) {
            // Only sets the animation; scheduleLayoutAnimation must be called for it to play on
            // the next layout.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
        }
    }

    protected void scheduleLayoutAnimation() {
        if (recyclerView != null) {
            recyclerView.scheduleLayoutAnimation();
        }
    }
}
