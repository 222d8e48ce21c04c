/*
 * Sends app-wide broadcasts that ask open activities to close. Each broadcast carries a command
 * under the "action" extra: "ALL", "BackHome", "ToLogin", or a pipe-joined list of activity class
 * names. The broadcast action is this class's full name, which ActivitiesManagerBroadcastReceiver
 * interprets for the activity it wraps.
 */
package library.manager;

import android.content.Context;
import android.content.Intent;

public class ActivitiesManager {

    private static ActivitiesManager instance;
    /**
     * Extra key shared with the receiver, which reads the command from it.
     */
    public static final String EXTRA_ACTION = "action";

    private ActivitiesManager() {

    }

    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            synchronized (ActivitiesManager.class) {
                if (instance == null) {
                    instance = new ActivitiesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every activity whose receiver gets this command finishes, with no exceptions.
     */
    public void closeAll(Context context) {
        Intent closeSelfItent = new Intent();
        closeSelfItent.setAction(ActivitiesManager.class.getName());
        closeSelfItent.putExtra(ActivitiesManager.EXTRA_ACTION, "ALL");
        context.sendBroadcast(closeSelfItent);
    }

    /**
     * Receivers finish every activity except the home page activity.
     */
    public void closeToHome(Context context) {
        Intent closeSelfItent = new Intent();
        closeSelfItent.setAction(ActivitiesManager.class.getName());
        closeSelfItent.putExtra(ActivitiesManager.EXTRA_ACTION, "BackHome");
        context.sendBroadcast(closeSelfItent);
    }

    /**
     * Receivers finish every activity except the two login activities.
     */
    public void closeToLogin(Context context) {
        Intent closeSelfItent = new Intent();
        closeSelfItent.setAction(ActivitiesManager.class.getName());
        closeSelfItent.putExtra(ActivitiesManager.EXTRA_ACTION, "ToLogin");
        context.sendBroadcast(closeSelfItent);
    }

    // 发送需要关闭的activity的关闭广播
    public void closeActivities(Context context, String... closeActivityNames) {
        // Joins the names with "|" and adds none after the last one, so ("a.A", "b.B") gives
        // "a.A|b.B"; the receiver splits on the same character. With no names the extra is empty,
        // and receivers ignore an empty command.
        Intent closeSelfItent = new Intent();
        closeSelfItent.setAction(ActivitiesManager.class.getName());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < closeActivityNames.length; i++) {
            sb.append(closeActivityNames[i]);
            if (closeActivityNames.length - 1 != i) {
                sb.append("|");
            }
        }
        closeSelfItent.putExtra(ActivitiesManager.EXTRA_ACTION, sb.toString());
        context.sendBroadcast(closeSelfItent);
    }
}
