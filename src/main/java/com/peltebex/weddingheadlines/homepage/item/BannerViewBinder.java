/*
 * Binds a BannerData item to a carousel row. Each entry in data.list becomes a page of a
 * ConvenientBanner, and when there are two or more entries a MagicIndicator row of small bars is
 * built beneath it. The banner and the indicator are linked both ways: the banner's page listener
 * pushes scroll state and selection into the indicator, and tapping a bar moves the banner to that
 * page. Tapping a page opens its entry through BannerManager. For app-type entries that point at a
 * service page, the tap also records an analytics event.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.json.JsonUtils;
import app.util.ListUtils;

import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.DataEventParams;
import com.peltebex.weddingheadlines.baserooter.core.AnalyticsTracker;
import com.peltebex.weddingheadlines.manager.BannerManager;

import java.util.Map;

import library.bean.BannerData;
import library.bean.BannerItem;
import library.view.banner.BannerImageHolder;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class BannerViewBinder extends ItemViewBinder<BannerData, BannerViewBinder.BannerViewHolder> {

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner_common, parent, false);
        return new BannerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final BannerViewHolder holder, @NonNull final BannerData data) {
        // When ListUtils.isEmpty reports the list empty, none of the banner calls below run,
        // including setPages, the turning setup and the listeners; only the indicator visibility
        // further down is still set.
        if (!ListUtils.isEmpty(data.list)) {
            // The creator makes one BannerImageHolder per page view, inflated from
            // item_news_list_ad, and gives each holder the default_img_type of the data captured
            // in this bind.
            holder.banner.setPages(new com.peltebex.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new BannerImageHolder(itemView).setDefaultImageType(data.default_img_type);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_news_list_ad;
                }
            }, data.list);

            // Two or more pages turn every 3000 ms with both flags on; a single page gets
            // stopTurning() and both flags off, so the branches must stay mirrored.
            if (ListUtils.getSize(data.list) > 1) {
                if (!holder.banner.isTurning()) {
                    holder.banner.startTurning(3000);
                }
                holder.banner.setCanLoop(true);
                holder.banner.setManualPageable(true);
            } else {
                holder.banner.stopTurning();
                holder.banner.setCanLoop(false);
                holder.banner.setManualPageable(false);
            }

            //设置banner的点击事件
            holder.banner.setOnItemClickListener(new com.peltebex.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The entry is opened first, for every type; the analytics branch below only
                    // adds logging, and its early return happens after the open has already run.
                    BannerManager.openBannerItem(data.list.get(position), holder.itemView.getContext());
                    BannerItem click = data.list.get(position);
                    // For app-type entries, value holds a JSON object of string pairs. For
                    // example, value {"page":"service","id":"42"} yields page "service" and id
                    // "42", which fires main_banner_click with service_ID 42; any other page value
                    // logs nothing.
                    if (click.type.equals("app")) {
                        // An empty value leaves nothing to parse, so no event is sent.
                        if (TextUtils.isEmpty(click.value)) return;
                        Map<String, String> map = JsonUtils.fromJsonMap(click.value, new TypeToken<Map<String, String>>() {
                        }.getType());
                        String page = map.get("page");
                        String id = map.get("id");
                        if ("service".equals(page)) {
                            //首页banner点击
                            AnalyticsTracker.trackEvent(holder.itemView.getContext(), "main_banner_click", new DataEventParams().putParams("service_ID", id));
                        }
                    }
                }
            });

            //设置banner的滚动监听
            holder.banner.setOnPageChangeListener(new com.peltebex.convenientbanner.listener.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Scroll state is forwarded unchanged, so the indicator learns when dragging
                    // and settling start and stop.
                    holder.indicator.onPageScrollStateChanged(newState);
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected position reaches the indicator here, which is what triggers
                    // onSelected and onDeselected on the bar title views.
                    holder.indicator.onPageSelected(position);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll tick reports the banner's current item with a zero fraction and
                    // zero pixels, so the indicator jumps between whole pages instead of following
                    // the drag.
                    holder.indicator.onPageScrolled(holder.banner.getCurrentItem(), 0, 0);
                }
            });

        }

        // This check sits outside the non-empty block, so a holder reused for a one-page or empty
        // banner hides any indicator it showed before.
        if (ListUtils.getSize(data.list) > 1) {
            holder.indicator.setVisibility(View.VISIBLE);
            CommonNavigator navigator = new CommonNavigator(holder.itemView.getContext());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The bar count equals the page count, so bar i lines up with banner page i.
                    return ListUtils.getSize(data.list);
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    // Returning null means no sliding indicator is drawn; the selected page is
                    // marked only by the bar styling in the title views.
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int i) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    // Each title is a fresh item_navigator layout whose tv_line view is the bar
                    // that changes size and background on selection.
                    View customLayout = LayoutInflater.from(context).inflate(R.layout.item_navigator, null);
                    final View line = customLayout.findViewById(R.id.tv_line);
                    commonPagerTitleView.addView(customLayout);
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onDeselected(int index, int totalCount) {
                            // A deselected bar is dp_6 by dp_4 with btn_80ffffff_bg_c1.
                            // getDimension returns pixels, and the cast truncates them to int.
                            float width = context.getResources().getDimension(R.dimen.dp_6);
                            float height = context.getResources().getDimension(R.dimen.dp_4);
                            line.setMinimumWidth((int) width);
                            line.setMinimumHeight((int) height);
                            line.setBackgroundResource(R.drawable.btn_80ffffff_bg_c1);
                        }

                        @Override
                        public void onSelected(int index, int totalCount) {
                            // A selected bar widens to dp_13 at the same dp_4 height and switches
                            // to btn_ffffff_bg_c1, so only width and background differ from the
                            // deselected state.
                            float width = context.getResources().getDimension(R.dimen.dp_13);
                            float height = context.getResources().getDimension(R.dimen.dp_4);
                            line.setMinimumWidth((int) width);
                            line.setMinimumHeight((int) height);
                            line.setBackgroundResource(R.drawable.btn_ffffff_bg_c1);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                        }

                    });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping bar i scrolls the banner to page i with animation, and that
                            // change feeds back into the indicator through the page-change
                            // listener.
                            holder.banner.setCurrentItem(i, true);
                        }
                    });

                    return commonPagerTitleView;
                }
            });
            // A new navigator is attached on every bind, replacing the one from the holder's
            // previous item.
            holder.indicator.setNavigator(navigator);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private float bannerHeight;
        private ConvenientBanner banner;
        private FrameLayout bannerContainer;
        private MagicIndicator indicator;

        /**
         * Views are looked up once per holder; bannerHeight is the dp_92 dimension converted to
         * pixels by getDimension.
         */
        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerHeight = itemView.getResources().getDimension(R.dimen.dp_92);
            bannerContainer = itemView.findViewById(R.id.fl_banner);
            banner = itemView.findViewById(R.id.banner_ad);
            indicator = itemView.findViewById(R.id.magic_indicator);
        }

    }

}
