/*
 * Retrofit endpoints, resolved against the base URL that Task supplies, each returning a list:
 * tags by tag_type, one page of news by tag_id, cat_id and page, and news by news_id.
 */
package com.quanoren.app.ui.home.news;

import com.quanoren.app.model.NewsLableModel;
import com.quanoren.app.model.NewsModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsService {

    @GET("news/tag")
    Call<List<NewsLableModel>> getLable(@Query("tag_type") int tag_type);


    @GET("news/news-by-tag")
    Call<List<NewsModel>> getNews(@Query("tag_id") int tag_id,@Query("cat_id") int cat_id,@Query("page") int page);

    @GET("news/by-id")
    Call<List<NewsModel>> getNewsItem(@Query("news_id") int news_id);
}
