package lib.store;

import android.content.Context;

/**
 * Makes the process's one CacheStore.
 */
public class CacheStoreFactory {

    private static volatile CacheStore store;

    private CacheStoreFactory() {
    }

    /**
     * true once create has made the store in this process.
     */
    public static boolean isAvailable(Context context) {
        return store != null;
    }

    /**
     * Makes the store on the first call; later calls return the same one.
     */
    public static synchronized CacheStore create(Context context) {
        if (store == null) {
            store = new CacheStore();
        }
        return store;
    }
}
