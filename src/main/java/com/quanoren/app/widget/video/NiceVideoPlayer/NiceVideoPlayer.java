package com.quanoren.app.widget.video.NiceVideoPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * Video player view. Stand-in: plays through android.widget.VideoView (the original player
 * engines are not rebuilt), with the controller laid over it. A tap plays or pauses.
 */
public class NiceVideoPlayer extends FrameLayout {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final VideoView mVideoView;
    private TxVideoPlayerController mController;
    private OnCompletionListener mOnCompletionListener;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mSourceSet;
    private boolean mCompleted;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(mp -> {
            mCompleted = true;
            showPlaying(false);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
    }

    /**
     * Kept for the callers; this stand-in has a single player engine.
     */
    public void setPlayerType(int playerType) {
    }

    /**
     * Sets the video to play (headers may be null); a player already running is released.
     */
    public void setUp(String url, Map<String, String> headers) {
        releasePlayer();
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showPlaying(isPlaying());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void start() {
        if (mUrl == null) {
            return;
        }
        if (!mSourceSet) {
            mVideoView.setVideoURI(Uri.parse(mUrl), mHeaders);
            mSourceSet = true;
        }
        mCompleted = false;
        mVideoView.start();
        showPlaying(true);
    }

    public void pause() {
        mVideoView.pause();
        showPlaying(false);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * True once the video has played to its end, until it starts again.
     */
    public boolean isCompleted() {
        return mCompleted;
    }

    /**
     * Stops playback and frees the media player; start() opens the video again.
     */
    public void releasePlayer() {
        mVideoView.stopPlayback();
        mSourceSet = false;
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        if (mController != null) {
            mController.setPlaying(playing);
        }
    }
}
