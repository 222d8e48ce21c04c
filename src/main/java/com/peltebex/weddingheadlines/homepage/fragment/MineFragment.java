/*
 * Shows the user's profile header and a grid of menu shortcuts, and keeps the header in step with
 * login state. initListeners finds the views and builds the menu list, and loadData fills it.
 * showLoginState redraws the avatar, name and logout button; it is called from onResume, from
 * onLoginStateChanged and from LoginStateEvent on the event bus. Menu taps are routed by matching
 * each item's title to an activity, so the titles in loadData and the cases in the click handler
 * must match exactly.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.haloui.view.ImageLoader;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.HLMultiTypeBuilder;
import com.peltebex.hlmultitype.ItemClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseFragment;
import com.peltebex.weddingheadlines.baserooter.core.AppInitializer;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.event.LoginStateEvent;
import com.peltebex.weddingheadlines.homepage.bean.MineMenuItem;
import com.peltebex.weddingheadlines.homepage.item.MineMenuViewBinder;
import com.peltebex.weddingheadlines.usercenter.AboutUsActivity;
import com.peltebex.weddingheadlines.usercenter.FeedBackActivity;
import com.peltebex.weddingheadlines.usercenter.MyCollectListActivity;
import com.peltebex.weddingheadlines.usercenter.MyMessageListActivity;
import com.peltebex.weddingheadlines.usercenter.SettingActivity;
import com.peltebex.weddingheadlines.usercenter.UserInfoActivity;
import com.peltebex.weddingheadlines.view.HLGridLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseLoginBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private CircleImageView avatarView;
    private TextView usernameView;
    private TextView introView;
    private RecyclerView menuView;
    /**
     * Backing list shared with menuAdapter; it is filled in loadData and needs a notify call after
     * each change.
     */
    private Items menuItems;
    private MultiTypeAdapter menuAdapter;
    private TextView logoutView;

    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static Fragment newInstance() {
        final MineFragment fragment = new MineFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Enabled here so that onLoginEvent can receive LoginStateEvent posts.
        setEventBusEnabled(true);
        // getView() is used directly, so this must run after the layout from getLayoutId is
        // inflated. Each view is looked up once and kept in a field.
        avatarView = getView().findViewById(R.id.civ_avatar);
        usernameView = getView().findViewById(R.id.tv_username);
        menuView = getView().findViewById(R.id.rv_menu);
        logoutView = getView().findViewById(R.id.tv_login_out);
        introView = getView().findViewById(R.id.tv_userintro);

        menuAdapter = new MultiTypeAdapter();
        menuItems = new Items();
        // Three-column grid, so the seven items from loadData fill rows of 3, 3 and 1. The click
        // handler switches on the title text, so a title with no matching case does nothing.
        HLMultiTypeBuilder.create(menuView, menuAdapter, menuItems).setLayoutManager(new HLGridLayoutManager(getActivity(), 3)).register(MineMenuItem.class, new MineMenuViewBinder().setOnItemClickListener(new ItemClickListener<MineMenuItem>() {
            @Override
            public void onItemClick(MineMenuItem item, String... tag) {
                switch (item.title) {
                    case "我的收藏":
                        MyCollectListActivity.start(getActivity());
                        break;
                    case "消息中心":
                        MyMessageListActivity.start(getActivity());
                        break;
                    case "更多设置":
                        SettingActivity.startActivity(getActivity());
                        break;
                    case "个人资料":
                        UserInfoActivity.start(getActivity());
                        break;
                    case "意见反馈":
                        FeedBackActivity.start(getActivity());
                        break;
                    case "隐私政策":
                        BridgeWebViewActivity.start(getActivity(), "https://m.brideapp.example/yinsi-hunjia.html", "隐私政策");
                        break;
                    case "关于我们":
                        AboutUsActivity.start(getActivity());
                        break;
                }
            }
        })).build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header on every return to the screen, which picks up login changes made in
        // other activities.
        showLoginState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * 若已登录 修改登录按钮的文字
     */
    private void showLoginState() {
        // Login state is read from BaseLoginBean on each call rather than cached, so the header
        // follows the current state.
        if (BaseLoginBean.isLogin()) {
            logoutView.setVisibility(View.VISIBLE);
            // setOnClickListener replaces the previous listener, so calling this repeatedly does
            // not stack handlers.
            logoutView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // In the confirmation dialog, only the positive button runs
                    // AppInitializer.initializeApp and refreshes the header; the negative button
                    // just dismisses.
                    new MaterialDialog.Builder(getContext())
                            .title("退出登录")
                            .content("确定退出登录？")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // showLoginState runs right after, so the header is redrawn
                                    // without waiting for a login event.
                                    AppInitializer.initializeApp(getActivity());
                                    dialog.dismiss();
                                    showLoginState();
                                }
                            })
                            .negativeText("取消")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            // If no user info is stored, the avatar, name and their click handlers keep whatever
            // an earlier call set.
            if (UserInfoManager.getUserInfo(getActivity()) != null) {
                ImageLoader.with(this).load(UserInfoManager.getUserInfo(getActivity()).avatar_url).placeholder(R.drawable.my_avatar_default).dontAnimate().into(avatarView);
                usernameView.setText(UserInfoManager.getUserInfo(getActivity()).name);
                avatarView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        UserInfoActivity.start(getActivity());
                    }
                });
                usernameView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        UserInfoActivity.start(getActivity());
                    }
                });
            }
        } else {
            // Logged out: hide the logout button, show the default avatar and a login prompt, and
            // send taps on the avatar or name to quick login.
            logoutView.setVisibility(View.GONE);
            ImageLoader.with(this).load(R.drawable.my_avatar_default).dontAnimate().into(avatarView);
            usernameView.setText("登录/注册");
            avatarView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginRedirector.getInstance().startQuickLogin(getActivity());
                }
            });
            usernameView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginRedirector.getInstance().startQuickLogin(getActivity());
                }
            });
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        showLoginState();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Cleared first so that a repeated loadData does not append a second copy of the seven
        // entries.
        menuItems.clear();
        // These titles are the keys that the click handler in initListeners switches on; changing
        // one without its case leaves that cell doing nothing.
        menuItems.add(new MineMenuItem(R.drawable.my_ico_collect, "我的收藏"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_message, "消息中心"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_set, "更多设置"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_information, "个人资料"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_advise, "意见反馈"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_privacy, "隐私政策"));
        menuItems.add(new MineMenuItem(R.drawable.my_ico_about, "关于我们"));
        // Full refresh because the whole list was rebuilt.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view updates in
     * showLoginState require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginStateEvent event) {
        showLoginState();
    }
}
