/*
 * Retrofit endpoints for the agricultural shop screens, and each one passes the token in the
 * Authorization header. The list call sends the page and the coordinates as lon and lat. The shop
 * call uses @QueryName, so the id is added as a bare query name with no value. The comment call
 * sends id, type and page.
 */
package com.quanoren.app.ui.home.agricultural;

import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.AgriculturalShopModel;
import com.quanoren.app.model.CommentModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryName;

public interface APIService {

    //农事活动首页
    @GET("shop/index")
    Call<List<AgriculturalModel>> getAgricltural(@Header("Authorization") String token, @Query("page") int page, @Query("lon") double longitude, @Query("lat") double latitude);

    //农事服务页
    @GET("shop/info")
    Call<AgriculturalShopModel> getAgriclturalShop(@Header("Authorization") String token, @QueryName String id);

    //查看评论
    @GET("shop/evaluate")
    Call<List<CommentModel>> getComment(@Header("Authorization") String token, @Query("id") int shopId, @Query("type")int type, @Query("page") int page);

}
