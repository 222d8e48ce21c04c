package lib.store;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import common.util.log.LogUtils;

/**
 * Watches objects that should soon be garbage (a destroyed fragment, a finished screen): watch()
 * keeps only a weak reference, and CHECK_DELAY_MS later logs every watched object that is still
 * reachable, which points at a leak. Made by CacheStoreFactory.
 */
public class CacheStore {

    private static final String TAG = "CacheStore";

    private static final long CHECK_DELAY_MS = 5000;

    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    /**
     * Keys of watched objects not yet seen collected.
     */
    private final Set<String> retainedKeys = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    CacheStore() {
    }

    public void watch(Object watched) {
        removeCollected();
        String key = UUID.randomUUID().toString();
        retainedKeys.add(key);
        final KeyedReference reference = new KeyedReference(watched, key, queue);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check(reference);
            }
        }, CHECK_DELAY_MS);
    }

    private void check(KeyedReference reference) {
        removeCollected();
        if (retainedKeys.contains(reference.key)) {
            LogUtils.d(TAG, reference.name + " is still reachable " + CHECK_DELAY_MS
                    + " ms after it was watched (possible leak)");
        }
    }

    private void removeCollected() {
        Reference<?> reference;
        while ((reference = queue.poll()) != null) {
            retainedKeys.remove(((KeyedReference) reference).key);
        }
    }

    private static final class KeyedReference extends WeakReference<Object> {
        final String key;
        final String name;

        KeyedReference(Object referent, String key, ReferenceQueue<Object> queue) {
            super(referent, queue);
            this.key = key;
            this.name = referent.getClass().getName();
        }
    }
}
