// Stand-in for Umeng share's UMMin (library not served here): a WeChat mini program card. Its
// constructor takes the web page shown where mini programs are not supported, so it shares as
// that page; the stand-in ShareAction sends no mini program, so its path and original id are
// accepted and dropped.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
