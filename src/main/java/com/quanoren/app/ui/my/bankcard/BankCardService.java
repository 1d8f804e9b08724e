/*
 * Retrofit description of the bank-card endpoints under cotton-farmers/: listing cards, validating
 * a new card, updating card details, setting a default card and unbinding one. Every call passes
 * the access token unchanged as the Authorization header, and each write sends form-encoded
 * fields.
 */
package com.quanoren.app.ui.my.bankcard;

import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.CaptchaModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public interface BankCardService {

    /**
     * PATCH carrying the full card record together with a verification key and code; the reply is
     * read as a flat string map.
     */
    @FormUrlEncoded
    @PATCH("cotton-farmers/update-bank")
    Call<Map<String, String>> updateBank(@Header("Authorization") String access_token,
                                         @Field("username") String username,
                                         @Field("bank_card") String bank_card,
                                         @Field("verification_key") String verification_key,
                                         @Field("verification_code") String verification_code,
                                         @Field("bank_province") String bank_province,
                                         @Field("bank_city") String bank_city,
                                         @Field("bank_address") String bank_address,
                                         @Field("mobile_phone") String mobile_phone,
                                         @Field("bank_name") String bank_name
    );

    /**
     * Returns a CaptchaModel for the given card and phone; BankCardAddPresenter passes it to the
     * view on success.
     */
    @FormUrlEncoded
    @POST("cotton-farmers/validate-bank")
    Call<CaptchaModel> validateBank(@Header("Authorization") String access_token,
                                    @Field("username") String username,
                                    @Field("bank_card") String bank_card,
                                    @Field("mobile_phone") String mobile_phone
    );

    /**
     * Plain GET with no body, so it needs no form encoding.
     */
    @GET("cotton-farmers/banks")
    Call<List<BankCardModel>> banks(@Header("Authorization") String access_token);

    @FormUrlEncoded
    @POST("cotton-farmers/set-default-bank")
    Call<Map<String, String>> setDefaultBank(@Header("Authorization")String access_token,
                                             @Field("bank_card")String bank_card);

    /**
     * The card to unbind is identified only by its number in the bank_card field.
     */
    @FormUrlEncoded
    @POST("cotton-farmers/un-bind-bank")
    Call<Map<String, String>> del(@Header("Authorization")String access_token,
                                             @Field("bank_card")String bank_card);
}
