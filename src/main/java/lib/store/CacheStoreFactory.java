package lib.store;

import android.content.Context;

/**
 * Makes the process's one CacheStore.
 */
public class CacheStoreFactory {

    private static volatile CacheStore store;
    private static volatile Context owner;

    private CacheStoreFactory() {
    }

    /**
     * true once create has made the store for this application.
     */
    public static boolean isAvailable(Context context) {
        return store != null && owner == context.getApplicationContext();
    }

    /**
     * Makes the store on the first call; later calls for the same application return the same one.
     */
    public static synchronized CacheStore create(Context context) {
        if (!isAvailable(context)) {
            store = new CacheStore();
            owner = context.getApplicationContext();
        }
        return store;
    }
}
