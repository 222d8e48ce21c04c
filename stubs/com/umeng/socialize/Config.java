// Stand-in for Umeng share's Config (library not served here): the one switch the project sets.
// When true, ShareAction opens the app store page of a share target that is not installed.
package com.umeng.socialize;

public class Config {

    public static boolean isJumptoAppStore = false;
}
