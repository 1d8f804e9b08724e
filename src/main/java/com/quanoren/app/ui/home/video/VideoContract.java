/*
 * Turns a request for one video-list page into a VideoAPI.getVideo call and reports the outcome to
 * the view it was built with. loading(false) is sent before the request and loading(true) when any
 * reply or failure arrives. A null body goes to onFailure, an empty page 1 goes to onError, and
 * any other body goes to onVideoSuccess, including an empty later page, which the view handles
 * itself.
 */
package com.quanoren.app.ui.home.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.VideoModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.library.utils.Log;

/**
 * 视频界面回调实现
 */

public class VideoContract implements VideoPresenter.Persenter {
    /**
     * Receives every callback; set once in the constructor.
     */
    private VideoPresenter.View presenter;

    public VideoContract(VideoPresenter.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getVideo(final int pageNum, int pageSize) {
        presenter.loading(false);
        Task.createVideo(VideoAPI.class).getVideo(pageNum, pageSize).enqueue(new Callback<VideoModel>() {
            @Override
            public void onSuccess(@Nullable VideoModel videoModel) {
                presenter.loading(true);
                if (videoModel != null) {
                    Log.D(videoModel.toString());
                    // pageNum is final so the callback can read it; only page 1 treats an empty
                    // list as having no videos.
                    if (pageNum == 1) {
                        if (videoModel.getVideoEntityList().size() > 0) {
                            presenter.onVideoSuccess(videoModel);
                        } else {
                            presenter.onError("暂无视频");
                        }
                    } else {
                        presenter.onVideoSuccess(videoModel);
                    }
                } else {
                    presenter.onFailure("似乎已断开互联网的连接~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }


}
