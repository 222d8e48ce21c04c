/*
 * Builds the news screen's category tabs from a server list, with one article-list fragment per
 * tab. loadData calls requestCategories, and when iRet is "1" onRequestSuccess passes the answer
 * to showCategories. showCategories rebuilds the title and fragment lists, puts a
 * CategoryPagerAdapter on the ViewPager and a CommonNavigator on the MagicIndicator, then binds
 * the two so swipes and tab taps stay in step. The view fields are looked up in initListeners and
 * must be set before showCategories runs. initAfterView makes the search bar open
 * NewsSearchActivity.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.adapter.CategoryPagerAdapter;
import com.peltebex.weddingheadlines.baserooter.BaseFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.NewsCateListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsCateListItem;
import com.peltebex.weddingheadlines.news.NewsSearchActivity;
import com.peltebex.weddingheadlines.view.DrawableIndicator;
import com.peltebex.weddingheadlines.view.ScaleTransitionPagerTitleView;

import app.util.ListUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 新闻信息
 */
public class NewsCategoryFragment extends BaseFragment {

    private LinearLayout searchLayout;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Parallel lists: the title at an index labels the fragment at the same index, and
     * showCategories rebuilds both together.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Recreated each time categories are shown. It uses the child fragment manager, so the page
     * fragments are nested inside this one.
     */
    private CategoryPagerAdapter pagerAdapter;

    private static final String CATE_DATA_TAG = "REQUEST_CASE_CATE_DATA";
    /**
     * Built in showCategories. Its adapter reads titles, so the tab count follows the list size
     * whenever it is asked.
     */
    private CommonNavigator navigator;
    /**
     * Spacer at the top of the layout, sized to the status bar height in initListeners.
     */
    private View topView;

    /**
     * 获取分类列表
     */
    private void requestCategories() {
        // No parameters are sent. The answer comes back to onRequestSuccess under CATE_DATA_TAG and
        // builds the tabs.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_CATE_API)
                .setRequestId(CATE_DATA_TAG)
                .setResponseClass(NewsCateListBean.class)
                .setParams(params);
        ApiRequestHelper.request(getContext(), options);
    }

    public static Fragment newInstance() {
        Fragment fragment = new NewsCategoryFragment();
        // An empty arguments Bundle is attached so that getArguments() returns a Bundle rather
        // than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        topView = rootView.findViewById(R.id.view_top);
        // Setting the spacer's height, in pixels, to the status bar height pushes the rest of the
        // content below the status bar.
        topView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
    }

    @Override
    protected void initAfterView() {
        super.initAfterView();
        // This relies on searchLayout having already been found in initListeners; otherwise this
        // call would hit a null field.
        searchLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsSearchActivity.start(getContext());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        requestCategories();
    }

    private void showCategories(NewsCateListBean newsCateListBean) {
        // An empty list shows the empty view and returns before the titles and fragments are
        // cleared, so tabs from an earlier response stay in place.
        if (ListUtils.isEmpty(newsCateListBean.data.list)) {
            // 空状态图
            stateLayout.showEmptyView(R.string.no_null, R.drawable.detail_default_pic, R.string.no_data_detail);
            return;
        }
        titles.clear();
        fragments.clear();
        // A fixed "推荐" tab always comes first, backed by a list fragment with id "0". With three
        // categories from the server there are four tabs, and the server's categories sit at
        // indexes 1 to 3.
        titles.add("推荐");
        fragments.add(NewsListFragment.newInstanceWithId("0"));
        for (NewsCateListItem item : newsCateListBean.data.list) {
            titles.add(item.name);
            fragments.add(NewsListFragment.newInstanceWithId(item.id));
        }

        // The lists are filled before this check. The adapter below needs getChildFragmentManager,
        // which requires the fragment to be attached, so nothing is shown when it is not.
        if (!isAdded()) { // 如果Fragment还未和Activity关联，return
            return;
        }
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so their lists are not
        // rebuilt when the user swipes back within that range.
        viewPager.setOffscreenPageLimit(5);

        navigator = new CommonNavigator(getContext());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each title view is built fresh for its index. The click handler captures that
                // index, so tapping a tab moves the pager to the matching page.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // getDimension already returns pixels, so the size is not scaled a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_19));
                simplePagerTitleView.setMinScale(0.79f);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                // The horizontal padding comes from a dimension resource in pixels, truncated to a
                // whole number by the int cast; vertical padding is zero.
                int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a7F8184));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a303030));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Width, height and vertical offset all come from dimension resources in pixels,
                // and the shape drawn is the btn_fb4747_bg_c3 drawable.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(context.getResources().getDimension(R.dimen.dp_24));
                indicator.setDrawableHeight(context.getResources().getDimension(R.dimen.dp_4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fb4747_bg_c3));
                indicator.setYOffset((int) context.getResources().getDimension(R.dimen.dp_4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);

        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the highlighted tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    @Override
    public void onRequestSuccess(String action, int result, String error, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, result, error, baseBean);
        switch (action) {
            case CATE_DATA_TAG:
                // showEmptyState runs before iRet is checked. On failure, hideState follows and
                // the server's info message is shown as a toast.
                showEmptyState();
                if ("1".equals(baseBean.iRet)) {
                    showCategories((NewsCateListBean) baseBean);
                } else {
                    ToastUtils.show(PelteBexApplication.getInstance(), baseBean.info);
                    hideState();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }
}
