/*
 * Receives the close broadcasts and decides whether to finish the single activity it was built
 * with. "ALL" always finishes it, "BackHome" spares the home page activity, "ToLogin" spares both
 * login activities, and any other command is read as "|"-separated class names to match against.
 * The optional listener is notified each time the activity is finished.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.peltebex.weddingheadlines.baserooter.login.LoginQuickAliActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;

import common.util.log.LogUtils;

// 自定义一个广播接收器
public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

    /**
     * The activity this receiver may finish; each receiver wraps exactly one.
     */
    Activity activity;
    private ActivitiesManagerBroadcastReceiver.OnCloseListener closeListener;

    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public interface OnCloseListener {
        void onClose();
    }

    // 共享界面广播，将其他界面finish()
    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果当前activity是需要关闭的activity（由extra指定）,那么close当前activity
        String action = intent.getStringExtra(ActivitiesManager.EXTRA_ACTION);
        // Null or empty commands, such as one from closeActivities with no names, do nothing.
        if (!TextUtils.isEmpty(action)) {
            if ("ALL".equals(action)) {
                // In this branch the activity finishes before the listener runs; the other
                // branches notify the listener first.
                activity.finish();
                if (closeListener != null)
                    closeListener.onClose();
            } else if ("BackHome".equals(action)) {
                String name = activity.getClass().getName();
                LogUtils.d("close_success", name);
                // Compares exact class names, so a subclass of the home page is still closed.
                if (!HomePageActivity.class.getName().equals(name)) {
                    if (closeListener != null)
                        closeListener.onClose();
                    activity.finish();
                }
            } else if ("ToLogin".equals(action)) {
                String name = activity.getClass().getName();
                LogUtils.d("close_success", name);
                if (!LoginActivity.class.getName().equals(name) && !LoginQuickAliActivity.class.getName().equals(name)) {
                    if (closeListener != null)
                        closeListener.onClose();
                    activity.finish();
                }
            } else {
                // "[|]" is a character class; a bare "|" is regex alternation that matches the
                // empty string and would split between every character.
                String[] close = action.split("[|]");
                for (int i = 0; i < close.length; i++) {
                    if (activity.getClass().getName().equals(close[i])) {
                        LogUtils.d("close_success", activity.getClass().getName());
                        if (closeListener != null)
                            closeListener.onClose();
                        activity.finish();
                        // Stops after the first match, so a name listed twice cannot finish the
                        // activity twice.
                        return;
                    }
                }
            }
        }
    }

    public void setCloseListener(ActivitiesManagerBroadcastReceiver.OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
