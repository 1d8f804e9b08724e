package com.quanoren.app.widget.video.artplayer_ui;

import android.content.Context;

import com.quanoren.app.widget.video.NiceVideoPlayer.TxVideoPlayerController;

/**
 * Controls laid over the artplayer VideoView. Stand-in (the original controls are not rebuilt): the
 * play mark of TxVideoPlayerController, no cover.
 */
public class ControlPanel extends TxVideoPlayerController {

    public ControlPanel(Context context) {
        super(context);
    }
}
