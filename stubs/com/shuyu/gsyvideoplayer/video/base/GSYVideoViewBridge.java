// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (library not served here): the player manager as
// the video view sees it.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {

    /**
     * How much of the media is buffered, in percent.
     */
    int getBufferedPercentage();
}
