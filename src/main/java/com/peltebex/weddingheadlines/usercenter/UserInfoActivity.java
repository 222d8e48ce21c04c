/*
 * Shows the avatar, name and phone from the user profile that UserInfoManager stores. initBundle
 * sets the layout, initView looks up the three views and initData fills them from the stored
 * UserBean, so findViewById only finds them once the layout has been set.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;

/**
 * 个人资料: shows the stored user's avatar, name and phone. Opening it needs a login.
 */
public class UserInfoActivity extends HaloBaseHttpAppActivity {

    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;

    /**
     * Opens the screen through ActivityNavigator.startActivityWithLogin rather than directly,
     * passing true.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, true);
    }

    @Override
    public void initBundle(Bundle bundle) {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        super.initView();
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitle("个人资料");
        // getUserInfo returns null when no profile is stored, as after a logout; the three views
        // then keep what the layout gives them.
        UserBean user = UserInfoManager.getUserInfo(this);
        if (user != null) {
            // The default avatar shows while the image loads, and dontAnimate skips Glide's
            // transition.
            Glide.with(this).load(user.avatar_url).placeholder(R.drawable.my_avatar_default).dontAnimate().into(avatarView);
            nameView.setText(user.name);
            phoneView.setText(user.phone);
        }
    }
}
