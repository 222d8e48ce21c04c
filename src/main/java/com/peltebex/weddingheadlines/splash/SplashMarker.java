/*
 * Empty marker interface; SplashNavigator extends it.
 */
package com.peltebex.weddingheadlines.splash;

public interface SplashMarker {
}
