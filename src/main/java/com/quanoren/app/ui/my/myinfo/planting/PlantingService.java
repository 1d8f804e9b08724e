/*
 * Declares the Retrofit endpoints for planting data: saving a farmer's planting details, counting,
 * listing, adding, editing and deleting plots, and looking up areas. Each method returns an
 * unexecuted Call, which a caller must enqueue or execute to send the request. Every method sends
 * its token unchanged in the Authorization header. Form-encoded methods put their values in the
 * body, and GET methods use the query string.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.UserModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlantingService {
    @PATCH("cotton-farmers/update-plants")
    @FormUrlEncoded
    Call<UserModel> updatePlant(@Header("Authorization") String token, @Field("crop_name") String cotton_region, @Field("cotton_area") String plant_area, @Field(
            "plant_area") String plant_area_num, @Field("plot_number") String plant_num, @Field("average") String plant_varieties, @Field("area_type") long area_type,
                                @Field("division") long division_id, @Field("group") long group_id, @Field("even") long even_id, @Field("township") long township_id,
                                @Field("village") long village_id);

    /**
     * Field names again follow the annotations: the third, fourth and fifth values are sent as
     * average, new_plant_code and new_plant.
     */
    @POST("user-info/update-plant")
    @FormUrlEncoded
    Call<UserModel> updateNewPlant(@Header("Authorization") String token, @Field("crop_name") String cotton_region, @Field("cotton_area") String plant_area, @Field(
            "average") String plant_number, @Field("new_plant_code") String plant_varieties, @Field("new_plant") String average);


    /**
     * Returns a string map; PlantingInfoPresenter reads its count entry as a number.
     */
    @GET("cotton-farmers/plot-count")
    Call<Map<String, String>> getPlantCount(@Header("Authorization") String token, @Query("area_type") long area_type, @Query("division") long division_id, @Query("group") long group_id ,@Query("even") long even_id,
                                              @Query("township") long township_id,@Query("village") long village_id);
    
    /**
     * Looks up areas filtered by the area_type and parent_id query parameters.
     */
    @GET("areas/get-area")
    Call<ArrayList<PlantAddressModel>> getPlantAddress(@Header("Authorization") String access_token, @Query("area_type") int area_type, @Query("parent_id") long parent_id);

    /**
     * Takes parent_id as a string with no area_type, and returns a different model type from
     * getPlantAddress.
     */
    @GET("areas/get-new-area")
    Call<ArrayList<NewPlantAddressModel>> getNewPlantAddress(@Header("Authorization") String access_token, @Query("parent_id") String parent_id);


    /**
     * Sends the same six area ids as the count query, here as form fields, plus the plot details;
     * coordinates and acreage are passed as text.
     */
    @FormUrlEncoded
    @POST("cotton-farmers/add-plot")
    Call<Map<String, String>> addPlant(@Header("Authorization") String access_token, @Field("area_type") long area_type, @Field("division") long division_id, @Field("group") long group_id,
                                       @Field("even") long even_id, @Field("township") long township_id, @Field("village") long village_id, @Field("vulgo") String vulgo,
                                       @Field("land_num") String land_num, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("address") String address,
                                       @Field("acreage") String acreage);

    /**
     * Identifies the plot by plant_id and resends its editable details; acreage comes before
     * address here, the reverse of addPlant.
     */
    @FormUrlEncoded
    @PATCH("cotton-farmers/update-plot")
    Call<PlantInfoModel> updatePlot(@Header("Authorization") String access_token, @Field("plant_id") String plant_id, @Field("vulgo") String vulgo, @Field("land_num") String land_num,
                                    @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("acreage") String acreage,
                                    @Field("address") String address);

    /**
     * Lists the plots of an area one page at a time, with the page chosen by the page query
     * parameter.
     */
    @GET("cotton-farmers/plot-list")
    Call<ArrayList<PlantInfoModel>> getPlantInfo(@Header("Authorization") String access_token, @Query("area_type") long area_type, @Query("division") long division, @Query("group") long group, @Query("even") long even, @Query("township") long township, @Query("village") long village, @Query("page") int page);

    /**
     * Deletes a plot by plant_id alone and returns a string map.
     */
    @FormUrlEncoded
    @POST("cotton-farmers/delete-plant")
    Call<Map<String, String>> deletePlant(@Header("Authorization") String access_token, @Field("plant_id") String plant_id);
}
