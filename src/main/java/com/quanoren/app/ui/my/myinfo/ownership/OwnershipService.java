/*
 * Declares the Retrofit endpoints for ownership images, each sending the access token as the
 * Authorization header. Uploads post a prebuilt multipart body, and listing is a plain GET.
 * Deletion posts the image id as a form field and returns a list of ownership models.
 */
package com.quanoren.app.ui.my.myinfo.ownership;

import com.quanoren.app.model.OwnerfzshipModel;
import com.quanoren.app.model.OwnershipModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OwnershipService {
    //物权上传
    @POST("cotton-farmers/upload-files")
    Call<ArrayList<OwnershipModel>> uploadFiles(@Header("Authorization") String access_token, @Body MultipartBody body);

    /**
     * Uses the same multipart upload shape as above, but with a different path and a single model
     * as the result.
     */
    @POST("cotton-farmers/upload-fzfile")
    Call<OwnerfzshipModel> uploadFzFiles(@Header("Authorization") String access_token, @Body MultipartBody body);

    //获取物权
    @GET("cotton-farmers/owner-image")
    Call<ArrayList<OwnershipModel>> getOwnership(@Header("Authorization") String access_token);

    //删除物权
    @FormUrlEncoded
    @POST("cotton-farmers/delete-owner-image")
    Call<ArrayList<OwnershipModel>> deleteOwner(@Header("Authorization") String access_token,
                                                @Field("img_id") String img_id);
}
