/*
 * Plays one fixed video. On creation it makes a standard JZ player the whole content view and
 * immediately starts fullscreen playback of entry 6 of PlayUrls.urls with a fixed title. Back
 * presses go to the player first. Going to the background releases every player.
 */
package com.belvonix.lorlavex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.belvonix.lorlavex.network.PlayUrls;
import com.belvonix.lorlavex.core.R;

public class ActivityDirectPlay extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JZVideoPlayerStandard videoPlayerStandard =new JZVideoPlayerStandard(this);
        setContentView(videoPlayerStandard);
        // Index 6 must exist in PlayUrls.urls, or creation fails with an
        // ArrayIndexOutOfBoundsException.
        JZVideoPlayerStandard.startFullscreen(this,JZVideoPlayerStandard.class,PlayUrls.urls[6], "饺子辛苦了");
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fullscreen view restarts the same video and title as onCreate. The tiny_window view
        // only shows a toast.
        if (id == R.id.fullscreen) {
            JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class, PlayUrls.urls[6], "饺子辛苦了");
        } else if (id == R.id.tiny_window) {
            Toast.makeText(this, "Comming Soon", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press is consumed and this activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause rather than onDestroy ends playback as soon as another screen
        // covers this one.
        JZVideoPlayer.releaseAllVideos();
    }
}
