/*
 * Builds a list screen with pull-to-refresh and load-more on top of the sharing activity. initView
 * finds the RecyclerView, the refresh layout and an end layout in decorView. It installs a layout
 * manager and a MultiTypeAdapter bound to the items list, and wires the refresh and load-more
 * gestures to the abstract refreshData and loadMoreData after a 100 ms post. Subclasses fill the
 * list through the add and remove helpers, which keep items (everything shown) and dataItems (what
 * getDataCount counts) in step, then call notifyAdapterChanged and a finishLoading variant to
 * close the gesture. On the first page, addEndItem and addEndItemWhenLaidOut wait for a layout
 * pass to choose between keeping the end marker in the list and showing endLayout instead.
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

import library.base.DynamicTimeFormat;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import common.view.util.ViewFinder;
import app.util.ListUtils;

/**
 * Title: 带下拉刷新、上拉加载更多的activity
 */

public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {

    /**
     * Assigned in initView; the end-item checks and layout animation read it, so they need
     * initView to have run first.
     */
    public RecyclerView recyclerView;
    /**
     * Null when the layout has no refreshLayout view; each use in this class checks for null
     * first.
     */
    public RefreshLayout refreshLayout;
    /**
     * Set only when the installed header is a ClassicsHeader; otherwise it stays null and header
     * styling is skipped.
     */
    protected ClassicsHeader classicsHeader;
    protected ClassicsFooter classicsFooter;
    /**
     * Filled only by createLayoutManager, so it stays null when a subclass overrides that method
     * or passes its own manager to setupRecyclerView.
     */
    public HLLinearLayoutManager layoutManager;
    /**
     * loadPageData resets this to 0 and subclasses advance it; isFirstPage accepts both 0 and 1,
     * so the end-item logic works whether paging counts from 0 or 1.
     */
    public int page = 0;
    public int pageSize = 20;
    /**
     * Created only in setupRecyclerView(RecyclerView); the overloads that take an adapter leave
     * this field as it was, and notifyAdapterChanged always acts on this field.
     */
    public MultiTypeAdapter adapter;
    /**
     * Handed to the adapter in setupRecyclerView and afterwards only changed in place by the
     * helpers below.
     */
    public Items items = new Items();
    /**
     * Mirrors items but skips entries added with fromServer false; getDataCount reports its size.
     */
    public List<Object> dataItems = new LinkedList<>();
    public HLEndLayout endLayout;

    // 下拉刷新时加载数据
    public abstract void refreshData();

    public void onPostRefresh() {
    }

    // 上拉加载更多的方法
    public abstract void loadMoreData();

    // 初始化RecyclerView适配器
    public abstract void initAdapter(MultiTypeAdapter adapter);

    /**
     * When this returns true, initStickyHeader wraps the adapter for sticky headers once initView
     * has finished setting up the list.
     */
    protected boolean useStickyHeader() {
        return false;
    }

    // 在外部可以灵活地调整recyclerview的配置、默认配置为空实现
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewFinder.find(decorView, R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewFinder.find(decorView, R.id.refreshLayout);
        endLayout = (HLEndLayout) ViewFinder.find(decorView, R.id.endLayout);
        // Order matters: setupRecyclerView creates the adapter, and initStickyHeader wraps it; the
        // sticky step needs that adapter to exist.
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        initStickyHeader();
    }

    private void initStickyHeader() {
        if (useStickyHeader()) {
            // Wraps the current adapter field, which is still null if the layout had no
            // recyclerView.
            com.wenld.multitypeadapter.WrapperAdapter stickAdapter = new com.wenld.multitypeadapter.WrapperAdapter(this, adapter);
            com.wenld.multitypeadapter.sticky.StickyBuilder.create().adapter(stickAdapter).into(recyclerView).attach();
        }
    }

    @Override
    public void loadPageData() {
        // Restarts paging from 0 and empties both lists, then redraws the now empty list;
        // clearItems also ends any pending load-more as unsuccessful.
        page = 0;
        clearItems();
        notifyAdapterChanged();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 创建自定义LayoutManager的方法
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        // Stored in the field as well as returned, so subclasses can reach the default manager
        // later.
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    public MultiTypeAdapter createAdapter() {
        return new MultiTypeAdapter();
    }

    /**
     * 统一处理recyclerView各种配置
     */
    public void setupRecyclerView(RecyclerView target) {
        // initAdapter runs before setItems and setAdapter so the subclass registers its item types
        // before the adapter first binds the list.
        if (target != null) {
            target.setLayoutManager(createLayoutManager());
            configureRecyclerView(target);
            target.setItemAnimator(new DefaultItemAnimator());
            target.setHasFixedSize(true);
            adapter = createAdapter();
            initAdapter(adapter);
            adapter.setItems(items);
            target.setAdapter(adapter);
        }
    }

    /**
     * 统一处理refreshLayout各种配置
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Ends any refresh left running as unsuccessful before the listeners are attached.
            refreshLayout.finishRefresh(false);
            refreshLayout.setDisableContentWhenRefresh(false);
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // The first color is 0, fully transparent, and the second is opaque gray.
            refreshLayout.setPrimaryColors(0, 0xff666666);
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader)
                classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (classicsHeader != null) {
                classicsHeader.setTimeFormat(new DynamicTimeFormat(""));
                classicsHeader.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
            }
            if (classicsFooter != null) {
                classicsFooter.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate);
            }
            refreshLayout.setEnableAutoLoadMore(true);
            // 顶部刷新
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    // refreshData runs 100 ms after the gesture on the layout's own view;
                    // finishLoadMore afterwards ends any load-more that was still open.
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                            refreshlayout.finishLoadMore();
                        }
                    }, 100);
                }
            });
            // 底部上拉加载更多
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Same 100 ms post; loadMoreData must itself close the footer through a
                    // finishLoading variant or finishLoadMore.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Uses the caller's adapter without storing it, so notifyAdapterChanged and the sticky header
     * still act on the adapter field.
     */
    public void setupRecyclerView(RecyclerView target, MultiTypeAdapter adapter) {
        if (target != null) {
            target.setLayoutManager(createLayoutManager());
            configureRecyclerView(target);
            target.setItemAnimator(new DefaultItemAnimator());
            target.setHasFixedSize(true);
            initAdapter(adapter);
            adapter.setItems(items);
            target.setAdapter(adapter);
        }
    }

    /**
     * Binds the given list instead of the items field; the add and remove helpers keep editing the
     * field, so changes to this list are the caller's job.
     */
    public void setupRecyclerView(RecyclerView target, MultiTypeAdapter adapter, RecyclerView.LayoutManager layoutManager, Items items) {
        if (target != null) {
            target.setLayoutManager(layoutManager);
            configureRecyclerView(target);
            target.setItemAnimator(new DefaultItemAnimator());
            target.setHasFixedSize(true);
            initAdapter(adapter);
            adapter.setItems(items);
            target.setAdapter(adapter);
        }
    }

    /**
     * With success false the footer shows a failed load; it closes after 800 ms and noMoreData
     * false leaves further loads enabled.
     */
    public void finishLoading(boolean success) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(800, success, false);
        }
    }

    public void finishLoadingAfter(int delay){
        hideLoading();
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(delay);
        }
    }

    /**
     * Switches the footer to the no-more-data state at once; since setupRefreshLayout enabled
     * footer-follow, the footer then stays after the content.
     */
    public void finishLoadingNoMoreData() {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    public void finishLoading() {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Closes the footer after a fixed 1000 ms, reporting success.
            refreshLayout.finishLoadMore(1000);
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 刷新数据
     */
    public void notifyAdapterChanged() {
        // The helpers below never notify the adapter, so callers must call this after changing
        // items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 布局完成后添加列表结尾项，列表不能滚动时移除结尾项并显示HLEndLayout
     *
     * @param endItem
     */
    protected void addEndItemWhenLaidOut(ListEndItem endItem) {
        // Only the first page needs the layout check; on later pages the item is appended at once
        // with whatever visiable value it holds, and no redraw is requested here.
        if (isFirstPage(page + "")) {//第零页或第一页

            // The listener removes itself on its first call, so the check runs once for each call
            // of this method.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //取消监听
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    //先以不可见状态添加
                    endItem.visiable = View.INVISIBLE;
                    // The invisible marker takes up its space in the list without showing, so the
                    // scroll test can account for it.
                    addItem(endItem);
                    notifyAdapterChanged();
                    Log.e("checkAddEndItem", recyclerView.canScrollVertically(-1) + "|" + recyclerView.canScrollVertically(1));
                    // If the list scrolls in neither direction, everything fits on screen: the
                    // marker is dropped from both lists and endLayout is shown instead; otherwise
                    // the marker becomes visible and endLayout is hidden.
                    if (!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        //不能滚动：移除ListEndItem
                        removeItem(endItem);
                        //显示HLEndLayout
                        showEndLayout();
                    } else {
                        //显示ListEndItem
                        endItem.visiable=View.VISIBLE;
                        //隐藏HLEndLayout
                        hideEndLayoutNow();
                    }
                    // Publishes the removal or the visibility change made above.
                    notifyAdapterChanged();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    /**
     * 布局完成后添加列表结尾项，列表不能滚动且结尾项可容纳时移除结尾项并显示HLEndLayout
     *
     * @param endItem
     */
    protected void addEndItem(final ListEndItem endItem) {
        // Unlike addEndItemWhenLaidOut, a list that cannot scroll still keeps the marker unless
        // ListEndHelper finds it visible and the list at its bottom.
        if (isFirstPage(page + "")) {//第零页或第一页
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //取消监听
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    //先以不可见状态添加
                    endItem.visiable=View.INVISIBLE;
                    addItem(endItem);
                    notifyAdapterChanged();
                    Log.e("checkAddEndItem", recyclerView.canScrollVertically(-1) + "|" + recyclerView.canScrollVertically(1));
                    boolean canScroll = false;

                    if (recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1)) {
                        canScroll = true;//可以滚动
                    } else {
                        canScroll = false;//不能滚动
                    }
                    if (canScroll) {
                        //显示ListEndItem
                        endItem.visiable=View.VISIBLE;
                        //隐藏HLEndLayout
                        hideEndLayoutNow();
                    } else {
                        // Stays false for any other kind of layout manager, so such lists keep the
                        // visible marker.
                        boolean needShowEndLayout = false;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            needShowEndLayout = ListEndHelper.isEndItemVisibleStaggered(recyclerView, (StaggeredGridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof GridLayoutManager) {
                            needShowEndLayout = ListEndHelper.isEndItemVisibleGrid(recyclerView, (GridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            needShowEndLayout = ListEndHelper.isEndItemVisibleLinear(recyclerView, (LinearLayoutManager) layoutManager, endItem);
                        }

                        //再判断是否显示
                        if (needShowEndLayout && ListEndHelper.isAtBottom(recyclerView)) {
                            //移除ListEndItem
                            removeItem(endItem);
                            //显示HLEndLayout
                            showEndLayout();
                        } else {
                            //显示ListEndItem
                            endItem.visiable=View.VISIBLE;
                            //隐藏HLEndLayout
                            hideEndLayoutNow();
                        }
                    }

                    notifyAdapterChanged();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    protected void setEndItem(ListEndItem endItem) {
        // The null check applies only when AppConfig reports a release build.
        if (AppConfig.isReleaseBuild() && endLayout == null) {
            return;
        }
        endLayout.bind(endItem);
    }

    protected void showEndLayout() {
        if (AppConfig.isReleaseBuild() && endLayout == null) {
            return;
        }
        endLayout.show();
    }

    protected void hideEndLayoutNow() {
        if (AppConfig.isReleaseBuild() && endLayout == null) {
            return;
        }
        endLayout.hide();
    }

    public void clearItems() {
        // Does not notify the adapter; the caller redraws.
        items.clear();
        dataItems.clear();

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
    }

    public boolean isFirstPage(String page) {
        // Callers pass page + "", so page 0 gives "0" and page 1 gives "1", both true; page 2
        // gives "2", false.
        return "0".equals(page) || "1".equals(page);//第零页或第一页
    }

    public void addItem(Object item) {
        items.add(item);
        dataItems.add(item);
    }

    /**
     * With fromServer false the item is shown but not counted by getDataCount.
     */
    public void addItem(Object item,boolean fromServer) {
        items.add(item);
        if(fromServer){
            dataItems.add(item);
        }
    }

    public void addItemAt(int index, Object item) {
        items.add(index, item);
        // The same index is applied to dataItems, which lines up with items only while no
        // local-only entries sit before it.
        dataItems.add(index, item);
    }

    public void addItemAt(int index, Object item,boolean fromServer) {
        items.add(index, item);
        if(fromServer){
            dataItems.add(index, item);
        }
    }

    public void addItems(List<?> item) {
        items.addAll(item);
        dataItems.addAll(item);
    }

    public void addItems(List<?> item,boolean fromServer) {
        items.addAll(item);
        if(fromServer){
            dataItems.addAll(item);
        }
    }

    public void addItemsAt(int index, List<?> item) {
        items.addAll(index, item);
        dataItems.addAll(index, item);
    }

    public void addItemsAt(int index, List<?> item,boolean fromServer) {
        items.addAll(index, item);
        if(fromServer){
            dataItems.addAll(index, item);
        }
    }

    public void removeItems(List<Object> item) {
        // removeAll drops every equal occurrence from each list.
        items.removeAll(item);
        dataItems.removeAll(item);
    }

    public void removeItem(Object item) {
        // remove(Object) drops only the first equal occurrence in each list.
        items.remove(item);
        dataItems.remove(item);
    }

    public void removeItemAt(int index) {
        // index is a position in items; dataItems lacks the local items, so the same item goes.
        dataItems.remove(items.remove(index));
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
    }

    public int getDataCount() {
        return ListUtils.getSize(dataItems);
    }

    protected void scheduleLayoutAnimation() {
        if (recyclerView != null)
            recyclerView.scheduleLayoutAnimation();//调度布局动画
    }

    protected void playLayoutAnimation() {
        if (recyclerView != null) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivityContext(), R.anim.layout_animation_fall_down);
            // Only installs the controller; it plays on the next layout or when
            // scheduleLayoutAnimation is called.
            recyclerView.setLayoutAnimation(controller);
        }
    }
}
