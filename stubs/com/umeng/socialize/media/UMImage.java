// Stand-in for Umeng share's UMImage (library not served here): an image given by its address,
// used as a share thumbnail or as the shared image itself.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
