/*
 * Callbacks through which SplashLauncher reports login state to the splash screen.
 */
package com.peltebex.weddingheadlines.splash;

public interface SplashNavigator extends SplashMarker {

    void onLoggedInReady();

    void onGuestReady();

    boolean isLoggedIn();
}
