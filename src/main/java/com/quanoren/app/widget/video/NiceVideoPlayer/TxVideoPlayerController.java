package com.quanoren.app.widget.video.NiceVideoPlayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Overlay of NiceVideoPlayer. Stand-in (the original controller is not rebuilt): a cover picture
 * and a play mark, shown while the video is not playing. Taps go through to the player.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView mCover;
    private final ImageView mPlayMark;

    public TxVideoPlayerController(Context context) {
        super(context);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayMark = new ImageView(context);
        mPlayMark.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The cover picture, for the caller to load.
     */
    public ImageView imageView() {
        return mCover;
    }

    void setPlaying(boolean playing) {
        int visibility = playing ? View.GONE : View.VISIBLE;
        mCover.setVisibility(visibility);
        mPlayMark.setVisibility(visibility);
    }
}
