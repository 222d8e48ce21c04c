// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (library not served here): told the play
// progress (percent), buffered percent and the current and total time in milliseconds.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
