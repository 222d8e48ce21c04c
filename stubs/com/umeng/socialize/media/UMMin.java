// Stand-in for Umeng share's UMMin (library not served here): a WeChat mini program card. Its
// constructor takes the web page shown where mini programs are not supported, so it shares as
// that page; the mini program's path and original id are kept alongside.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {

    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
