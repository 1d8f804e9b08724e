package com.quanoren.app.ui.home.loans;

import com.quanoren.app.model.CapitalHelpApply;
import com.quanoren.app.model.CapitalHelpApplyForModel;
import com.quanoren.app.model.CapitalHelpGetInterest;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.CapitalHelpItemModel2;
import com.quanoren.app.model.CapitalHelpMoneyTest;
import com.quanoren.app.model.CapitalRecordItemModel;
import com.quanoren.app.model.CapitalRecordModel;
import com.quanoren.app.model.CapitalRepaymentModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 贷款接口
 */
public interface CapitalHelpService {
    /**
     * 向用户推荐可贷款的产品
     */
    @GET("loans/products")
    Call<List<CapitalHelpItemModel>> getCapitalList(@Header("Authorization") String accessToken);

    /**
     * 贷款产品详情
     */
    @GET("loans/product-detail")
    Call<CapitalHelpItemModel2> getCapitalHelpItem(@Header("Authorization") String accessToken,
                                                   @Query("id") String id);

    /**
     * 根据担保情况获取贷款额度
     */
    @GET("loans/limits")
    Call<CapitalHelpMoneyTest> getCapitalHelpMoneyTest(@Header("Authorization") String accessToken,
                                                       @Query("product_id") String product_id);

    /**
     * 申请贷款第一步
     */
    @FormUrlEncoded
    @POST("loans/loan")
    Call<CapitalHelpApplyForModel> getApplyFor(@Header("Authorization") String accessToken,
                                               @Field("loan_amount") String loan_amount,
                                               @Field("loan_type") String loan_type,
                                               @Field("product_id") String product_id);

    /**
     * 根据贷款金额获取利息和期限
     */
    @FormUrlEncoded
    @POST("loans/get-interest")
    Call<CapitalHelpGetInterest> getInterest(@Header("Authorization") String accessToken,
                                             @Field("product_id") String product_id,
                                             @Field("loan_time") String loan_time,
                                             @Field("loan_amount") String loan_amount);

    /**
     * 申请贷款最后一步
     */
    @FormUrlEncoded
    @POST("loans/apply")
    Call<CapitalHelpApply> getApply(@Header("Authorization") String accessToken,
                                    @Field("product_id") String product_id,
                                    @Field("loan_time") String loan_time,
                                    @Field("loan_amount") String loan_amount,
                                    @Field("loan_type") String loan_type,
                                    @Field("purpose_id") String purpose_id,
                                    @Field("repayment_way_id") String repayment_way_id,
                                    @Field("bank_card") String bank_card);


    /**
     * 获取贷款记录
     */
    @GET("loans/get-money")
    Call<CapitalRecordModel> getRecord(@Header("Authorization") String accessToken);

    /**
     * 获取贷款记录 list
     */
    @GET("loans/loans")
    Call<List<CapitalRecordItemModel>> getRecordItem(@Header("Authorization") String accessToken);

    /**
     * 提前偿还贷款
     */
    @FormUrlEncoded
    @POST("loans/repayment")
    Call<CapitalRepaymentModel> getRepayment(@Header("Authorization") String accessToken,
                                             @Field("loan_id") String loan_id,
                                             @Field("pay_way") String pay_way,
                                             @Field("principal") String principal,
                                             @Field("interest") String interest);
}
