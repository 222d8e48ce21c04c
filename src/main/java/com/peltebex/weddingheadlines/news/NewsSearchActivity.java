/*
 * Runs a keyword search over news articles. On load it fetches hot search terms into a label grid.
 * A tap on a label, the search button or the keyboard search action sends the keyword to the
 * article list endpoint. Both requests go through ApiRequestHelper and come back in
 * onRequestSuccess, where the request id picks the branch. The shared keyword field is set before
 * each search and later copied into every result as lightContent, so it must be set before
 * searchNews runs. A successful search hides the label grid, and clearing the input empties the
 * results and shows the grid again.
 */
package com.peltebex.weddingheadlines.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlmultitype.HLItemClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.NewsListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsListData;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.homepage.item.NewsListViewBinder;
import com.peltebex.weddingheadlines.homepage.item.SearchLabelViewBinder;
import com.peltebex.weddingheadlines.news.adapter.SearchEmptyBinder;
import com.peltebex.weddingheadlines.news.bean.NewsDetailListEmptyItem;
import com.peltebex.weddingheadlines.news.bean.NewsSearchHotBean;
import com.peltebex.weddingheadlines.news.bean.NewsSearchHotData;
import com.peltebex.weddingheadlines.view.HLGridLayoutManager;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@Instrumented
public class NewsSearchActivity extends HaloBaseRecyclerActivity {

    /**
     * These ids route responses in onRequestSuccess, so they must stay distinct and match its
     * switch cases.
     */
    private static final String searchRequestTag = "REQUEST_DATA";
    private static final String hotRequestTag = "REQUEST_HOT_DATA";
    private ImageView backButton;
    private LinearLayout searchBar;
    private RecyclerView labelList;
    /**
     * Separate adapter for the hot-search grid; the inherited adapter set up in initAdapter holds
     * the search results instead.
     */
    private MultiTypeAdapter labelAdapter;
    private EditText searchInput;
    private TextView searchButton;
    /**
     * Last searched term: searchNews sends it, the search branch of onRequestSuccess writes it
     * into each result, and it is reset to empty when the input is cleared.
     */
    private String keyword;
    /**
     * Spacer whose height is set to the status bar height in initView.
     */
    private View topView;
    /**
     * Backing list handed to labelAdapter.setItems; hot-search responses refill this same
     * instance, so assigning a new list here would leave the adapter showing the old one.
     */
    private Items labelItems;

    /**
     * per_page 1000 fetches every match in one page, because refreshData and loadMoreData do
     * nothing and there is no paging. The transparent dialog shown here is dismissed in the search
     * branch of onRequestSuccess.
     */
    private void searchNews() {
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .add("per_page", "1000")
                .build();
        // Uses the same request type as loadHotSearch; only the URL, request id, response class
        // and parameters differ.
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setTag(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_LIST_API)
                .setRequestId(searchRequestTag)
                .setResponseClass(NewsListBean.class)
                .setParams(entity);
        // The response is handled in onRequestSuccess under searchRequestTag.
        ApiRequestHelper.sendAppRequestVariant(getContext(), options);
    }

    /**
     * The hot-search request takes no parameters. Its response fills labelItems (the label grid),
     * not the main result list.
     */
    private void loadHotSearch() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setTag(this)
                .setRequestType(2001)
                .setUrl(AppConfig.SEARCH_HOT_API)
                .setRequestId(hotRequestTag)
                .setResponseClass(NewsSearchHotBean.class)
                .setParams(entity);
        ApiRequestHelper.sendAppRequestVariant(getContext(), options);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // The loading state stays up until the hot-search response arrives, where onRequestSuccess
        // switches to the content state.
        showLoadingState();
        loadHotSearch();
    }

    @Override
    public void initView() {
        super.initView();
        backButton = findViewById(R.id.iv_back);
        searchBar = findViewById(R.id.ll_search);
        labelList = findViewById(R.id.rv_label);
        searchInput = findViewById(R.id.edit_search);
        searchButton = findViewById(R.id.tv_search);
        labelAdapter = new MultiTypeAdapter();
        topView = findViewById(R.id.view_top);
        // Sets the spacer height in place from ImmersionBar's status bar height, so the search bar
        // below starts under the status bar.
        topView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        labelItems = new Items();
        // A tapped label becomes the keyword, is written into the input with the cursor at its
        // end, and is searched at once.
        labelAdapter.register(String.class, new SearchLabelViewBinder().setOnItemClickListener(new HLItemClickListener<String>() {
            @Override
            public void onItemClick(String item, String... value) {
                keyword = item;
                // An empty label skips updating the input, but searchNews still runs with the
                // empty keyword.
                if (!TextUtils.isEmpty(keyword)) {
                    searchInput.setText(keyword);
                    searchInput.setSelection(keyword.length());
                }
                searchNews();
            }
        }));
        labelAdapter.setItems(labelItems);
        labelList.setLayoutManager(new HLGridLayoutManager(getContext(), 2));
        labelList.setAdapter(labelAdapter);

        // Pull-to-refresh and load-more are both off, which matches the empty refreshData and
        // loadMoreData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                keyword = searchInput.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the search so the results are not covered.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // An empty input falls back to the hint text, which is also written into the
                // field; for example, an empty field with hint H searches for H and then shows H.
                if (TextUtils.isEmpty(keyword)) {
                    keyword = searchInput.getHint().toString();
                    searchInput.setText(keyword);
                    searchInput.setSelection(keyword.length());
                }
                searchNews();
            }
        });
        searchInput.requestFocus();
    }

    @Override
    public void initAfterView() {
        super.initAfterView();
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        // Repeats the search-button logic for the keyboard search action: hide the keyboard, fall
        // back to the hint when the input is empty, then search.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    keyword = searchInput.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = searchInput.getHint().toString();
                        searchInput.setText(keyword);
                        searchInput.setSelection(keyword.length());
                    }
                    searchNews();

                    // Returning true consumes the search action; any other action returns false
                    // and keeps the default IME handling.
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input returns to the hot search labels
                if (TextUtils.isEmpty(s.toString())) {
                    // Only fully empty text resets the screen; edits that leave text in the field
                    // keep the current results until a new search runs.
                    keyword = "";
                    clearItems();
                    notifyAdapterChanged();
                    labelList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected boolean shouldPadStatusBar() {
        // Returns false; the view_top spacer sized in initView covers the status bar gap.
        return false;
    }

    @Override
    public void initBundle(Bundle bundle) {
        // Only sets the layout, and the bundle is not read, so this screen needs no extras.
        setContentView(R.layout.activity_search_news);
    }

    public static void start(Context context) {
        // Opens the screen with a plain Intent through ActivityNavigator.startActivityWithLogin,
        // with false as its flag.
        ActivityNavigator.startActivityWithLogin(context, new Intent(context, NewsSearchActivity.class), false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Registers the two row types of the result list: a news item opens its detail page on
        // tap, and NewsDetailListEmptyItem is drawn by SearchEmptyBinder as the no-results row.
        adapter.register(NewsListItem.class, new NewsListViewBinder().setOnItemClickListener(new HLItemClickListener<NewsListItem>() {
            @Override
            public void onItemClick(NewsListItem item, String... value) {
                NewsDetailActivity.launch(getActivityContext(), item);
            }
        }));

        adapter.register(NewsDetailListEmptyItem.class, new SearchEmptyBinder());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void onRequestSuccess(String requestId, int type, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(requestId, type, msg, bean);
        switch (requestId) {
            case searchRequestTag:
                dismissTransparentDialog();
                // Only iRet "1" counts as success; any other value shows bean.info as a toast and
                // hides the state view, leaving the labels and any earlier results in place.
                if ("1".equals(bean.iRet)) {
                    // The label grid is hidden both when results arrive and when the empty row is
                    // shown.
                    labelList.setVisibility(View.GONE);
                    // The cast relies on searchNews registering NewsListBean as the response class
                    // for this request id.
                    NewsListBean listBean = (NewsListBean) bean;
                    if (listBean != null) {
                        NewsListData data = listBean.data;
                        if (data != null && !ListUtils.isEmpty(data.list)) {
                            // Each result highlights the searched keyword
                            for (NewsListItem item : listBean.data.list) {
                                item.lightContent = keyword;
                            }
                            // Replaces the earlier results rather than appending, because each
                            // search fetches all matches in one page.
                            clearItems();
                            addItems(listBean.data.list);
                            notifyAdapterChanged();
                            return;
                        }
                    }
                    // A missing body, missing data or empty list all end here with a single
                    // empty-state row.
                    clearItems();
                    addItem(new NewsDetailListEmptyItem());
                    finishLoading();
                    notifyAdapterChanged();
                    return;
                }
                ToastUtils.show(bean.info);
                hideStateView();
                break;
            case hotRequestTag:
                // The content state is shown before iRet is checked, so any hot-search response
                // ends the loading view.
                showContentState();
                if ("1".equals(bean.iRet)) {
                    NewsSearchHotBean beans = (NewsSearchHotBean) bean;
                    if (beans != null) {
                        NewsSearchHotData data = beans.data;
                        // A missing or empty hot list leaves the current labels as they are.
                        if (data != null && !ListUtils.isEmpty(data.list)) {
                            // Clears and refills the same list the label adapter holds, then
                            // notifies it so the grid redraws.
                            labelItems.clear();
                            labelItems.addAll(beans.data.list);
                            labelAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.show(bean.info);
                    hideStateView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the APM activity trace before super.onCreate and marks its end afterwards, so the
        // base class's creation work falls inside the measured span.
        TraceManager.startActivityTrace(NewsSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // onRestart, onResume and onStart each wrap their super call in matching begin and end
        // instrumentation calls in the same way.
        AppInstrumentation.onActivityRestartBegin(NewsSearchActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(NewsSearchActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(NewsSearchActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
