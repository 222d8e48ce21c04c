/*
 * Video player subclass that shows the cleared UI instead of the completed UI when playback ends,
 * and redraws progress by its own rules. The main bar moves only while playing and not being
 * dragged. Buffered progress comes from the video manager whenever it reports any. The
 * current-time label shows zero when the bar is at the start and playback is not running.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class HLVideo extends StandardGSYVideoPlayer {
    public HLVideo(Context context) {
        super(context);
    }

    public HLVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HLVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    @Override
    protected void changeUiToCompleteShow() {
        changeUiToCompleteClear();
    }
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        // The listener is told about progress only while playing, and before any view checks, so
        // it still fires when the progress views are absent.
        if (mGSYVideoProgressListener != null && CURRENT_STATE_PLAYING == mCurrentState) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }

        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return;
        }
        // During a seek touch the method returns before any view is updated; the listener above
        // has already been notified.
        if (mHadSeekTouch) {
            return;
        }

        if (!mTouchingProgressBar) {
            // A progress of 0 is ignored unless forceChange is set, so a zero report does not
            // reset a bar that has already moved.
            if (progress != 0 || forceChange) {
                if (CURRENT_STATE_PLAYING == mCurrentState) {
                    mProgressBar.setProgress(progress);
                }
            }
        }
        if (getGSYVideoManager().getBufferedPercentage() > 0) {
            secProgress = getGSYVideoManager().getBufferedPercentage();
        }

        // Anything above 94 snaps to 100, so a buffer that stalls at 95 percent still shows as
        // full.
        if (secProgress > 94) secProgress = 100;

        setSecondaryProgress(secProgress);

        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));

        // While playing, a currentTime of 0 or less leaves the label as it was.
        if (mProgressBar.getProgress() == 0 && mCurrentState != CURRENT_STATE_PLAYING) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        } else if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mBottomProgressBar != null) {
            if (progress != 0 || forceChange) {
                mBottomProgressBar.setProgress(progress);
            }
            setSecondaryProgress(secProgress);
        }
    }
}
