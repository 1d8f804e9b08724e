/*
 * Retrofit endpoint that fetches one page of the user's loans as a list, sending the token in the
 * Authorization header and the page number as a query parameter.
 */
package com.quanoren.app.ui.my.myloand;

import com.quanoren.app.model.MyLoandModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface APIService {

    @GET("loan-ccp/re-loan-acc")
    Call<List<MyLoandModel>> getMyLoand(
            @Header("Authorization") String access_token,
            @Query("page") int page
    );

}
