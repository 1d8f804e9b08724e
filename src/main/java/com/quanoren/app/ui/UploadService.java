/*
 * Retrofit endpoint that posts an image body and returns a string-to-string response map.
 */
package com.quanoren.app.ui;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {


    @POST("component/upload/uploadify")
    Call<Map<String, String>> uploadImage(@Body RequestBody file);
}
