/*
 * Keeps a list of every CountDownHelper it creates, so a screen can pause, resume or release them
 * together and fetch one by creation order.
 */
package library.manager;

import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtils;

public class CountDownHelperManager {
    private List<CountDownHelper> helpers;

    public CountDownHelperManager() {
        initHelpers();
    }

    private void initHelpers() {
        helpers = new ArrayList<>();
        LogUtils.d("countdownHelpers", "init");
    }

    public CountDownHelper createHelper(CountDownHelper.CountDownListener listener) {
        CountDownHelper helper = new CountDownHelper(listener);
        helpers.add(helper);
        return helper;
    }

    /**
     * Must be the last call: the list becomes null, so any later method call on this manager
     * throws NullPointerException.
     */
    public void destroy() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).release();
        }
        LogUtils.d("countdownHelpers", "ondestroy");
        helpers = null;
    }

    /**
     * Only helpers that were running are marked paused, so resumeAll restarts just those.
     */
    public void pauseAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).pause();
        }

    }

    public void resumeAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).resume();
        }
    }

    /**
     * Returns null for an index past the end; a negative index still reaches get and throws
     * IndexOutOfBoundsException.
     */
    public CountDownHelper getHelper(int position) {
        LogUtils.d("countdownHelpers", helpers.toString());
        if (position <= helpers.size() - 1) {
            return helpers.get(position);
        } else {
            return null;
        }
    }

    /**
     * Unlike destroy, leaves an empty list, so new helpers can still be created afterwards.
     */
    public void clearHelpers() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).release();
        }
        helpers.clear();
    }
}
