package com.quanoren.app.widget.video.artplayer_java;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.quanoren.app.widget.video.NiceVideoPlayer.NiceVideoPlayer;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;

/**
 * Inline video view for lists and detail pages. Stand-in built on NiceVideoPlayer (the original
 * player is not rebuilt); full screen hands the video to the system's video player.
 */
public class VideoView extends NiceVideoPlayer {

    public enum WindowType {
        LIST
    }

    private String mUrl;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlPanel(ControlPanel controlPanel) {
        setController(controlPanel);
    }

    public void setUp(String url) {
        mUrl = url;
        setUp(url, null);
    }

    public boolean isCurrentPlaying() {
        return isPlaying();
    }

    /**
     * Kept for the callers; this stand-in plays every window type inline.
     */
    public void setWindowType(WindowType windowType) {
    }

    /**
     * Pauses here and plays the video full screen in the system's video player.
     *
     * @param orientation unused: the system player picks its own orientation
     */
    public void startFullscreen(int orientation) {
        pause();
        getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(mUrl), "video/*"));
    }
}
