/*
 * VideoView that ignores the video's aspect ratio when measuring, so it takes the full size its
 * parent offers. The other overrides only delegate to VideoView.
 */
package com.peltebex.weddingheadlines.baserooter.login.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * 自定义系统Video
 */
public class LoginVideoView extends VideoView{
	
	public LoginVideoView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST and the given 0 for
		// UNSPECIFIED. As a result the video stretches to fill the view instead of keeping its
		// proportions.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l)
	{
		super.setOnPreparedListener(l);
	}

	public LoginVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LoginVideoView(Context context, AttributeSet attrs,int defStyleAttr)
	{
		super(context, attrs,defStyleAttr);
	}
}
