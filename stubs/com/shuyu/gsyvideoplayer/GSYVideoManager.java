// Stand-in for GSYVideoPlayer's GSYVideoManager (library not served here): the process-wide player
// manager. No media engine is built into this stand-in, so nothing is ever buffered.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }
}
