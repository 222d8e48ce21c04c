/*
 * The same bridged web page as BridgeWebViewActivity, but with immersive system bars: light
 * status-bar icons, a keyboard-aware layout and, where the device has one, a black navigation bar.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingheadlines.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {

  /**
   * The cast to Activity is unconditional here, unlike in startHidingActionBar, so callers must
   * pass an Activity context.
   */
  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
  }

  public static void startHidingActionBar(Context context, String url, String title) {
    Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    intent.putExtra(ACTION_BAR_EXTRA, 0);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
  }

  @Override
  protected void initPresenter() {
    // Both checks guard the call: immersionBar comes from the base class and may be null, and
    // devices without a navigation bar skip the colouring.
    if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
      immersionBar.navigationBarColor(R.color.black)
          .init();
    }
  }

  @Override
  protected boolean shouldPadStatusBar() {
    return false;
  }

  @Override
  protected void initStatusBar() {
    if (immersionBar != null) {
      // statusBarDarkFont(false) keeps the status-bar icons light, and keyboardEnable(true) lets
      // the layout shift when the soft keyboard opens.
      immersionBar.statusBarDarkFont(false)
          .keyboardEnable(true).navigationBarWithKitkatEnable(false)
          .init();
    }
  }
}
