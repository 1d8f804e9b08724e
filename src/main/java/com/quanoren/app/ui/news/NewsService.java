/*
 * Declares the news endpoints as a Retrofit interface whose relative paths are resolved against
 * the Retrofit base URL. Every method sends the token as the Authorization header and returns a
 * Call that the caller runs; NewsPresenter enqueues each one. All endpoints are GET requests with
 * query parameters, except newsComment, which is a form-encoded POST. getNewsList and
 * getNewsHomeList share the news-list path and differ only in their queries: news_tag and page for
 * the first, from_page for the second.
 */
package com.quanoren.app.ui.news;

import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.NewsCommentModel;
import com.quanoren.app.model.NewsDetailModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.NewsRecommend;
import com.quanoren.app.model.NewsTags;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsService {
    //获取资讯标签
    @GET("information/tags")
    Call<List<NewsTags>> getLable(@Header("Authorization") String token);

    //获取标签下的新闻列表
    @GET("information/news-list")
    Call<List<NewsListModel>> getNewsList(@Header("Authorization") String token, @Query("news_tag") int news_tag, @Query("page") int page);

    //获取首页新闻列表
    @GET("information/news-list")
    Call<List<NewsListModel>> getNewsHomeList(@Header("Authorization") String token, @Query("from_page") int page);

    //点击查看新闻详情
    @GET("information/news-detail")
    Call<NewsDetailModel> getNewsDetail(@Header("Authorization") String token, @Query("news_id") int news_id);

    //点赞
    @GET("information/thumbs-up")
    Call<MsgModel> newsPrisae(@Header("Authorization") String token, @Query("news_id") int news_id, @Query("user_id") int user_id);

    //收藏
    @GET("information/collect")
    Call<MsgModel> newsCollect(@Header("Authorization") String token, @Query("news_id") int news_id, @Query("user_id") int user_id);

    //资讯评论列表
    @GET("information/comment-list")
    Call<List<NewsCommentModel>> newsCommentList(@Header("Authorization") String token, @Query("news_id") int news_id, @Query("page") int page);

    //资讯分享
    @GET("information/share")
    Call<MsgModel> newsShare(@Header("Authorization") String token, @Query("news_id") int news_id);

    //资讯评论
    @FormUrlEncoded
    @POST("information/comment")
    Call<MsgModel> newsComment(@Header("Authorization") String token, @Field("news_id") int news_id, @Field("content") String content, @Field("user_id") int user_id);

    /**
     * Unlike the list endpoints, this returns one NewsRecommend object, which
     * NewsRecommentActivity reads for a title and a news list. star is sent as a query parameter
     * next to page.
     */
    @GET("information/star")
    Call<NewsRecommend> getNewsRecommend(@Header("Authorization") String token, @Query("page") int page,@Query("star") String star);

    //获取收藏列表
    @GET("information/collect-list")
    Call<List<NewsListModel>> getCollectList(@Header("Authorization") String token, @Query("page") int page);
}
