/*
 * Retrofit endpoint that fetches version information as a VersionModel.
 */
package com.quanoren.app.ui;

import com.quanoren.app.model.VersionModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VersionService {
    @GET("versions")
    Call<VersionModel> getVersionInfo();
}
