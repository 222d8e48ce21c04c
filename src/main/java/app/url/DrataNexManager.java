package app.url;

import android.content.Context;

import com.peltebex.weddingheadlines.baserooter.core.AppConfig;

import app.dratanex.UrlSwitcherPrefs;

/**
 * Restores at start-up the server chosen in the server switcher (UrlSwitcherDialog), which stores
 * the choice as the boolean "BASE_URL_TAG" (true = release server) in UrlSwitcherPrefs. With no
 * stored choice the configured server is kept.
 */
public class DrataNexManager {

    /**
     * The key UrlSwitcherDialog writes.
     */
    private static final String BASE_URL_TAG = "BASE_URL_TAG";

    private DrataNexManager() {
    }

    public static void init(Context context) {
        if (UrlSwitcherPrefs.contains(context, BASE_URL_TAG)) {
            boolean release = UrlSwitcherPrefs.getBoolean(context, BASE_URL_TAG, AppConfig.isReleaseServer());
            AppConfig.setReleaseServer(release);
        }
    }
}
