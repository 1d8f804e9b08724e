/*
 * Declares the View and Persenter pair for the video-play screen; VideoPlayContract implements
 * Persenter and calls back into View. Each action that takes a type gets it back unchanged in
 * onVideoPlaySuccess, onVideoSuccess or onFailure.
 */
package com.quanoren.app.ui.home.video;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;
import com.quanoren.app.model.VideoPlayModel;

import java.util.List;

import okhttp3.MultipartBody;

public interface VideoPlayPresenter {
    interface View extends BaseViews{
        void onVideoPlaySuccess(VideoPlayModel videoPlayModel, int type);
        /**
         * The result is typed as Object, so the View has to cast it according to type.
         */
        void onVideoSuccess(Object videoModel, int type);
        void onFailure(@NonNull String error, int type);
    }

    interface Persenter extends BasePresenter{
        void getVideoComment(int pageNum,int pageSize,int tbVideoId,int type);
        void addComment(List<MultipartBody.Part> params, int type);
        void checkLike(List<MultipartBody.Part> params, int type);
        void addLike(List<MultipartBody.Part> params, int type);
        void browseVideo(int tbVIdeoId);
        void shareVideo(int tbVideo, int type);
    }
}
