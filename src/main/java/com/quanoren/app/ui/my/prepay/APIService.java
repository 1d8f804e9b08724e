/*
 * Declares the Retrofit GET for the prepaid premium list. The token goes into the Authorization
 * header exactly as given.
 */
package com.quanoren.app.ui.my.prepay;

import com.quanoren.app.model.PrepayModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface APIService {

    //我的预交保费
    @GET("cotton-farmers/pre")
    Call<List<PrepayModel>> getPrepay(@Header("Authorization") String accessToken);
}
