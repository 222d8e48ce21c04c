/*
 * Hosts a two-tab message screen: a ViewPager of two MessageListFragment pages with a
 * MagicIndicator tab strip above it. initView finds both views and calls initTabs. initTabs fills
 * the parallel titles and fragments lists and hands them to CategoryPagerAdapter. It then builds a
 * CommonNavigator whose adapter draws a drawable underline and one title view per tab, and it
 * binds the strip to the pager so scrolling and tapping stay in step. Lifecycle overrides put
 * performance-trace marks around each super call.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.adapter.CategoryPagerAdapter;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.usercenter.fragment.MessageListFragment;
import com.peltebex.weddingheadlines.view.DrawableIndicator;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Instrumented
public class MyMessageListActivity extends HaloBaseHttpAppActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private CategoryPagerAdapter pagerAdapter;
    //标题数据源
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Parallel to titles: the fragment at index i is the page for the title at index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static void start(Context act) {
        Intent intent = new Intent(act, MyMessageListActivity.class);
        ActivityNavigator.startActivityWithLogin(act, intent, true);
    }

    /**
     * The two tabs are received replies and received likes, built with MessageListFragment
     * arguments "0" and "1"; each title's position must match the position of its fragment.
     */
    private void initTabs() {
        titles.clear();
        titles.add("收到的回复");
        titles.add("收到的赞");
        fragments.add(MessageListFragment.newInstance("0"));
        fragments.add(MessageListFragment.newInstance("1"));
        // The adapter is set on viewPager before the navigator is created, and
        // ViewPagerHelper.bind at the end links the two once both have their adapters.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
    /*
      多页面
     */
        commonNavigator = new CommonNavigator(getActivityContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, so adding a title here also needs a matching
                // fragment in the pager adapter.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is a drawable sized from the dp_24 and dp_4 dimension resources,
                // with its y offset taken from dp_0.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(context.getResources().getDimension(R.dimen.dp_24));
                indicator.setDrawableHeight(context.getResources().getDimension(R.dimen.dp_4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fb4747_bg_c1_5));
                indicator.setYOffset((int) context.getResources().getDimension(R.dimen.dp_0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                // Each title gets an equal share of the screen width: on a 1080 px screen with two
                // titles, each title is 540 px wide.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / titles.size());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.A1A3A7));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a303030));
                // Tapping a title moves the pager to that index, and the bound indicator then
                // follows the page change.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager's page-change callbacks, so swiping moves the indicator and
        // the selected title together.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initView() {
        super.initView();
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setTopBarCenterTitle("消息中心");
        // Has to follow the two findViewById calls, since initTabs uses viewPager and
        // magicIndicator right away.
        initTabs();
    }

    @Override
    public void initBundle(Bundle parms) {
        setContentView(R.layout.activity_my_message_list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TraceManager.startActivityTrace(MyMessageListActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(MyMessageListActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(MyMessageListActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(MyMessageListActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
