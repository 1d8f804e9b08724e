package com.quanoren.app.ui.my.rebate;

import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.RebateDetailModel;
import com.quanoren.app.model.RebateModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 返利接口
 */

public interface RebateService {

  /**
   * 获取我的返利
   * */
  @POST("rebate/rebate")
  Call<List<RebateModel>> getMyRebate(@Header("Authorization") String access_token);

  /**
   * 获取返利明细
   * */
  @POST("rebate/rebate-info")
  Call<List<RebateDetailModel>> getRebateDetail(@Header("Authorization") String access_token);

  /**
   * 获取银行卡
   * */
  @GET("cotton-farmers/banks")
  Call<List<BankCardModel>> getBanks(@Header("Authorization") String access_token);

  /**
   * 提现方法
   * */
  @FormUrlEncoded
  @POST("rebate/deposit")
  Call<MsgModel> upDeposit(@Header("Authorization") String access_token,
                           @Field("money") String money,
                           @Field("bank_card_id") String bank_card_id);

  /**
   * 获取返利规定
   * */
  @GET("rebate/rebate-if")
  Call<MsgModel> upStipulation(@Header("Authorization") String access_token);

  /**
   * 同意返利规定
   * */
  @FormUrlEncoded
  @POST("rebate/rebate-if")
  Call<MsgModel> upStipulation(@Header("Authorization") String access_token,
                               @Field("type") String status);
}
