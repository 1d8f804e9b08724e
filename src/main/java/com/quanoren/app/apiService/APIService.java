package com.quanoren.app.apiService;

import com.quanoren.app.model.SkipModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Description：<图片广告(启动页跳转) APIService><br>
 */
public interface APIService {

    /**
     * 图片广告(启动页跳转)
     */
    @GET("start-img/index")
    Call<SkipModel> getSkip();

}
