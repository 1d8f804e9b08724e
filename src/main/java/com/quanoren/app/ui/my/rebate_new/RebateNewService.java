/*
 * Retrofit description of the rebate endpoints. Every method sends the access token as the
 * Authorization header and returns a Call that the caller must enqueue or execute. The GET
 * endpoints read data, and the two POST endpoints send form-encoded fields and expect a plain
 * String reply.
 */
package com.quanoren.app.ui.my.rebate_new;

import com.quanoren.app.model.ConfigLines;
import com.quanoren.app.model.InvitBudgetList;
import com.quanoren.app.model.PropaTaskBanner;
import com.quanoren.app.model.RebateNumModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RebateNewService {

    @GET("api/qr/propaTaskBanner")
    Call<PropaTaskBanner> propaTaskBanner(@Header("Authorization") String access_token);

    /**
     * Uses the same model type as invitationRecord below.
     */
    @GET("api/qr/rebateNum")
    Call<RebateNumModel> rebateNum(@Header("Authorization") String access_token);

    /**
     * pageNum, pageSize and flag become query parameters, and the body is parsed as a list of
     * entries.
     */
    @GET("api/qr/invitBudgetList")
    Call<ArrayList<InvitBudgetList>> invitBudgetList(@Header("Authorization") String access_token ,
                                                     @Query("pageNum") int pageNum ,
                                                     @Query("pageSize") int pageSize ,
                                                     @Query("flag") int flag);

    @GET("api/qr/invitationRecord")
    Call<RebateNumModel> invitationRecord(@Header("Authorization") String access_token);

    @GET("api/qr/configLines")
    Call<ConfigLines> configLines(@Header("Authorization") String access_token);

    @FormUrlEncoded
    @POST("api/qr/obtainByMobile")
    Call<String> obtainByMobile(@Header("Authorization") String access_token ,
                                @Field("mobilePhone") String mobilePhone ,
                                @Field("userName") String userName ,
                                @Field("avger") String avger);

    @FormUrlEncoded
    @POST("api/qr/rebateLogin")
    Call<String> rebateLogin(@Header("Authorization") String access_token , @Field("phoneNumber") String phoneNumber);

}
