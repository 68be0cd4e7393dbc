/*
 * Changes the click handling of JZVideoPlayerStandard. A start click needs a usable data source
 * and then acts on the numeric currentState, and both fresh starts and restarts open the
 * fullscreen window at once. Fullscreen and back clicks go to backPress or startWindowFullscreen.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.belvonix.lorlavex.core.R;

/**
 * 功能:JZVideoPlayer定制化
 */
public class JZVideoPlayerNolo extends JZVideoPlayerStandard{
	
	
	public JZVideoPlayerNolo(Context context) {
		super(context);
	}
	
	public JZVideoPlayerNolo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.start) {
			Log.i("JiaoZiVideoPlayer", "onClick start [" + this.hashCode() + "] ");
			// Without a data source, or when the current one is null, the click only shows a toast.
			if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
				Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Only states 0, 3, 5 and 6 take an action; any other state makes the start click do
			// nothing.
			if (currentState == 0) {
				// The Wi-Fi dialog is shown only when the current source's string form starts with
				// neither "file" nor "/", Wi-Fi is not connected and WIFI_TIP_DIALOG_SHOWED is
				// false; otherwise playback starts.
				if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") && !
						JZUtils.getCurrentFromDataSource(dataSourceObjects,
												   currentUrlMapIndex).toString().startsWith("/") &&
						!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
					showWifiDialog();
					return;
				}
				onEvent(0);
				startVideo();
				// Starting in state 0 goes straight to the fullscreen window after startVideo, and
				// so does the restart in state 6.
				startWindowFullscreen();
			} else if (currentState == 3) {
				onEvent(3);
				Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
				JZMediaManager.pause();
				onStatePause();
			} else if (currentState == 5) {
				onEvent(4);
				JZMediaManager.start();
				onStatePlaying();
			} else if (currentState == 6) {
				onEvent(2);
				startVideo();
				startWindowFullscreen();
			}
		} else if (i == R.id.fullscreen) {
			Log.i("JiaoZiVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
			// Fullscreen clicks are ignored while the state is 6.
			if (currentState == 6) return;
			// When currentScreen equals 2, the click calls backPress instead of opening another
			// fullscreen window.
			if (currentScreen == 2) {
				backPress();
			} else {
				Log.d("JiaoZiVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
				onEvent(7);
				startWindowFullscreen();
			}
		} else if (i == R.id.back) {
			backPress();
		}
	}
}
