/*
 * Retrofit endpoint declarations for home info, weather and video lists, and the commissioner
 * recruit flow; each method returns a Call that callers enqueue through a Task-created client.
 * Paths are relative to the base URL of the Retrofit instance that creates the service.
 */
package com.quanoren.app.ui.home.home;

import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.RecruitConfigModel;
import com.quanoren.app.model.RecruitDetailModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.WeatherModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {
    @GET("news/get-list")
    Call<HomeModel> getInfo();

    @GET("weathers")
    Call<WeatherModel> getWeather(@Query("area_id") String areaId);

    @GET("api/video/videoList")
    Call<VideoModel> getVideo(@Query("pageNum") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * accessToken is sent as the Authorization header exactly as passed; no prefix is added here.
     */
    @GET("commissioner/detail")
    Call<RecruitDetailModel> getDetail(@Header("Authorization") String accessToken);

    /**
     * Form-encoded POST where each parameter becomes its named field, so cope is sent as
     * service_spcope and city as area.
     */
    @FormUrlEncoded
    @POST("commissioner/recruit")
    Call<MsgModel> submitData(@Header("Authorization") String accessToken, @Field("name") String name, @Field("phone") String phone,
                              @Field("wxcard") String wxcard, @Field("idcard") String idcard, @Field("service_spcope") String cope, @Field("area") String city, @Field("apply_type") int type);

    @GET("commissioner/base-msg")
    Call<RecruitConfigModel> getBaseInfo(@Header("Authorization") String accessToken);

    @FormUrlEncoded
    @POST("api/hqProduct/commissionerDetails")
    Call<Map<String, Object>> isBaseInfo(@Header("Authorization") String accessToken, @Field("phoneNumber") String phone);
}
