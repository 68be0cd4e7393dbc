package com.belvonix.lorlavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.b_2;
import cn.jzvd.e;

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
			// Without A, or when e.a(A, B) returns null, the click only shows a toast.
			if (A == null || e.a(A, B) == null) {
				Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Only m values 0, 3, 5 and 6 take an action; any other value makes the start click do
			// nothing.
			if (m == 0) {
				// The check is skipped for sources starting with "file" or "/".
				if (!e.a(A, B).toString().startsWith("file") && !
						e.a(A,
												   B).toString().startsWith("/") &&
						!e.a(getContext()) && !f_3) {
					D();
					return;
				}
				a(0);
				d();
				x();
			} else if (m == 3) {
				a(3);
				Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
				b_2.e();
				j();
			} else if (m == 5) {
				a(4);
				b_2.start();
				i();
			} else if (m == 6) {
				a(2);
				d();
				x();
			}
		} else if (i == R.id.fullscreen) {
			Log.i("JiaoZiVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
			// Fullscreen clicks are ignored while m is 6.
			if (m == 6) return;
			if (n == 2) {
				b();
			} else {
				Log.d("JiaoZiVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
				a(7);
				x();
			}
		} else if (i == R.id.back) {
			b();
		}
	}
}
