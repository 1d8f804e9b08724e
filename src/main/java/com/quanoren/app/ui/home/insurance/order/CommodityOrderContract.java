/*
 * Pairs a view and a presenter for the commodity order flow in a model-view-presenter split. Each
 * presenter call takes the access token, and results come back on the view as success and failure
 * pairs for order, payment, insured-party, and cooperative data, plus a loading toggle.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.CooperativeModel;
import com.quanoren.app.model.InsuranceModel;

import java.util.ArrayList;
import java.util.Map;

public interface CommodityOrderContract {

    interface View extends BaseView {
        void loading(boolean isShowDialog);

        void onOrderSuccess(InsuranceModel model);

        void onOrderFailure(@NonNull String msg);

        /**
         * The payment result arrives as a map of string keys to string values.
         */
        void onPaySuccess(Map<String, String> result);

        void onPayFailure(@NonNull String msg);

        void onInsuredSuccess(String model);

        void onInsuredFailure(@NonNull String msg);

        void onCooperativeSuccess(ArrayList<CooperativeModel> cooperativeModels);

        void onCooperativeFailure(@NonNull String msg);
    }

    interface Presenter extends BasePresenter {
        void getOrderDetails(String access_token,String order_id);

        void orderPay(String access_token, String order_id, String pay_type);

        /**
         * All twelve parameters are Strings, so passing arguments in the wrong order still
         * compiles. Callers must match this exact sequence, from the name through to the plant
         * code.
         */
        void insured(String access_token, String insurer_name, String q_product_id, String insurer_id_type, String insurer_id_number, String insurer_mobile, String distribution_code, String insurer_premises, String insurer_birthday,
                     String insurer_to_i_gender, String insurer_email, String q_plant_code);

        void getCooperative(String access_token);

        void getConfirmOrderInfo( String access_token,  String product_id,String q_plant_code);
    }
}
