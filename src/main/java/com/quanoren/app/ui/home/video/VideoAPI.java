package com.quanoren.app.ui.home.video;

import com.quanoren.app.model.VideoCommentModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.VideoPlayModel;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 封装接口
 */

public interface VideoAPI {

    // 视频列表
    @GET("api/video/videoList")
    Call<VideoModel> getVideo(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //播放页评论列表
    @GET("api/video/commentList")
    Call<VideoPlayModel> getVideoPlayComment(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
         @Query("tbVideoId") int tbVideoId);

    //播放视频
    @GET("api/video/browseVideo")
    Call<String> browseVideo(@Query("tbVideoId") int tbVideoId);


    //添加评论
    @Multipart
    @POST("api/video/addcomment")
    Call<VideoCommentModel> addComments(@Part List<MultipartBody.Part> params);

    //视频点赞
    @Multipart
    @POST("api/video/addLike.do")
    Call<VideoCommentModel> addLike(@Part List<MultipartBody.Part> params);

    //是否点过赞
    @Multipart
    @POST("api/video/like.do")
    Call<VideoCommentModel> checkLike(@Part List<MultipartBody.Part> params);

    //视频转发
    @GET("api/video/shareVideo")
    Call<VideoCommentModel> shareVideo(@Query("tbVideoId") int tbVideoId);
}
