/*
 * Sends the video screen's requests to the video API through Task.createVideo and passes each
 * asynchronous result to the one View given to the constructor. Every request except browseVideo
 * calls loading(false) before enqueueing and loading(true) at the start of both callbacks, so the
 * View gets a matching pair for each call. The caller's type is captured in the callback and
 * returned unchanged, which lets the View tell which action a shared success or failure callback
 * belongs to. Loading comments has its own success callback, while the other actions share
 * onVideoSuccess and the two-argument onFailure.
 */
package com.quanoren.app.ui.home.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.VideoCommentModel;
import com.quanoren.app.model.VideoPlayModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

import okhttp3.MultipartBody;

public class VideoPlayContract implements VideoPlayPresenter.Persenter {

    /**
     * The View that receives all callbacks; it is set once and never replaced, so callbacks from
     * requests still in flight reach it.
     */
    private VideoPlayPresenter.View presenter;

    public VideoPlayContract(VideoPlayPresenter.View presenter) {
        this.presenter = presenter;
    }

    /**
     * With type 1, an empty comment page goes to onError instead of onVideoPlaySuccess, while any
     * other type passes the model on even when its list is empty; for example, zero comments with
     * type 1 gives the no-comments message, but with type 2 gives onVideoPlaySuccess.
     */
    @Override
    public void getVideoComment(int pageNum, int pageSize, int tbVideoId, final int type) {
        presenter.loading(false);
        Task.createVideo(VideoAPI .class)
                .getVideoPlayComment(pageNum, pageSize, tbVideoId)
                .enqueue(new Callback<VideoPlayModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoPlayModel videoPlayModel) {
                        presenter.loading(true);
                        // A null body ends the call after loading(true) with no success or error
                        // callback reaching the View.
                        if (videoPlayModel != null) {
                            if(type == 1) {
                                if (videoPlayModel.getCommentList().size() != 0) {
                                    presenter.onVideoPlaySuccess(videoPlayModel, type);
                                } else {
                                    presenter.onError("暂无评论");
                                }
                            }else{
                                presenter.onVideoPlaySuccess(videoPlayModel, type);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        // Uses the one-argument onFailure, so unlike the other actions a failed
                        // comment load does not report its type.
                        presenter.onFailure(error);
                    }
                });
    }

    /**
     * addComment, checkLike and addLike send the multipart parts as given and differ only in the
     * endpoint; each delivers a VideoCommentModel to onVideoSuccess.
     */
    @Override
    public void addComment(List <MultipartBody.Part> params, final int type) {
        presenter.loading(false);
        Task.createVideo(VideoAPI.class)
                .addComments(params)
                .enqueue(new Callback<VideoCommentModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoCommentModel videoCommentModel) {
                        presenter.loading(true);
                        // Passed on even when null, so the View must cope with a null model.
                        presenter.onVideoSuccess(videoCommentModel, type);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error, type);
                    }
                });
    }

    @Override
    public void checkLike(List <MultipartBody.Part> params, final int type) {
        presenter.loading(false);
        Task.createVideo(VideoAPI.class)
                .checkLike(params)
                .enqueue(new Callback<VideoCommentModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoCommentModel videoCommentModel) {
                        presenter.loading(true);
                        presenter.onVideoSuccess(videoCommentModel, type);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error, type);
                    }
                });
    }

    @Override
    public void addLike(List <MultipartBody.Part> params, final int type) {
        presenter.loading(false);
        Task.createVideo(VideoAPI.class)
                .addLike(params)
                .enqueue(new Callback<VideoCommentModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoCommentModel videoCommentModel) {
                        presenter.loading(true);
                        presenter.onVideoSuccess(videoCommentModel, type);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error, type);
                    }
                });
    }

    /**
     * No loading calls are made and both callbacks are empty, so the View learns nothing about the
     * outcome of this request.
     */
    @Override
    public void browseVideo(int tbVIdeoId) {
        Task.createVideo(VideoAPI.class)
                .browseVideo(tbVIdeoId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {

                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    /**
     * Only the video id is sent; type is kept solely so the callbacks can echo it.
     */
    @Override
    public void shareVideo(int tbVideo, final int type) {
        presenter.loading(false);
        Task.createVideo(VideoAPI.class)
                .shareVideo(tbVideo)
                .enqueue(new Callback<VideoCommentModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoCommentModel videoCommentModel) {
                        presenter.loading(true);
                        presenter.onVideoSuccess(videoCommentModel,type);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error, type);
                    }
                });
    }
}
