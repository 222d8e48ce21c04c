/*
 * Flags a click as too fast when it comes within an interval of the last accepted click, tracked
 * in one static timestamp shared by both methods.
 */
package app.util;

/**
 * 防抖工具类
 */
public class DebounceUtils {

    private static long lastClickTime = 0;

    //默认防抖不足3秒，不执行点击事件
    public static boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - lastClickTime;
        // Example: a click accepted at 10000 ms and the next at 11500 ms give 1500, so this
        // returns true and the timestamp stays 10000.
        if (0 < interval && interval < 3000) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    //自定义防抖间隔时间
    public static boolean isRapidClick(int interval) {
        long curClickTime = System.currentTimeMillis();
        long curInterval = curClickTime - lastClickTime;
        if (0 < curInterval && curInterval < interval) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

}
