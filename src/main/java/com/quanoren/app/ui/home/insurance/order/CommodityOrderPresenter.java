/*
 * Presenter for the commodity order screen: each of its five public methods calls one
 * CommodityService endpoint built through Task.create and reports the result to the view. Every
 * call follows the same steps: do nothing if the view is null, turn loading on, enqueue the
 * request, then turn loading off before passing the data or an error message to the matching view
 * callback. A null success body is reported as a failure with a fixed message. insured yields an
 * order number under the o_water key, the same kind of value that getOrderDetails and orderPay
 * take as input.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.support.annotation.NonNull;

import com.quanoren.app.model.CooperativeModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.CommodityService;

import java.util.ArrayList;
import java.util.Map;

public class CommodityOrderPresenter implements CommodityOrderContract.Presenter{

    /**
     * Final and set only in the constructor, so the null check at the top of each method is the
     * only guard; the callbacks use it without checking again.
     */
    private final CommodityOrderContract.View view;

    public CommodityOrderPresenter(CommodityOrderContract.View view) {
        this.view = view;
    }

    @Override
    public void getConfirmOrderInfo(String access_token, String cate_id, String product_id) {
        // When the presenter was built with a null view, no request is sent at all.
        if (view != null) {
            view.loading(true);
            // The request is asynchronous: the method returns at once and the view hears back only
            // through onSuccess or onFailure.
            Task.create(CommodityService.class).getConfirmOrderInfo(access_token, cate_id, product_id).enqueue(new Callback<InsuranceModel>() {
                @Override
                public void onSuccess(InsuranceModel data) {
                    // Loading is cleared before branching, so both the data path and the null-body
                    // path leave the indicator off.
                    view.loading(false);
                    if (data != null) {
                        view.onOrderSuccess(data);
                    } else {
                        view.onOrderFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    // The failure text from Task reaches the view unchanged, unlike a null body,
                    // which gets a fixed message.
                    view.onOrderFailure(msg);
                }
            });
        }
    }

    /**
     * Loads an existing order by its o_water number and reports it through the same onOrderSuccess
     * and onOrderFailure callbacks as getConfirmOrderInfo, so the view cannot tell which call
     * produced a result.
     */
    @Override
    public void getOrderDetails(String access_token, String o_water) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).getOrderDetails(access_token, o_water).enqueue(new Callback<InsuranceModel>() {
                @Override
                public void onSuccess(InsuranceModel data) {
                    view.loading(false);
                    if (data != null) {
                        view.onOrderSuccess(data);
                    } else {
                        view.onOrderFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    view.onOrderFailure(msg);
                }
            });
        }
    }

    /**
     * All twelve order fields are strings passed in the order the service method declares, so
     * swapping two of them would still compile.
     */
    @Override
    public void insured(String authorization, String product_id, String cooperative_id, String mechanism_code, String premium, String pay_amount, String cate_id, String exten_code,
                        String amount, String list, String plot_number, String insure_area) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).insured(authorization, product_id, cooperative_id, mechanism_code, premium, pay_amount, cate_id, exten_code, amount, list, plot_number, insure_area).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    view.loading(false);
                    // Success needs both a body and an o_water key; a body such as {"msg": "ok"}
                    // with no o_water is reported as a failure with a fixed message.
                    if (data != null && data.containsKey("o_water")) {
                        view.onInsuredSuccess(data.get("o_water"));
                    } else {
                        view.onInsuredFailure("确认订单失败");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    view.onInsuredFailure(msg);
                }
            });
        }
    }

    /**
     * Passes the whole response map to the view without checking any key, so reading the payment
     * fields is left to onPaySuccess.
     */
    @Override
    public void orderPay(String authorization, String o_water, String pay_way) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).orderPay(authorization, o_water, pay_way).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    view.loading(false);
                    if (data != null) {
                        view.onPaySuccess(data);
                    } else {
                        view.onPayFailure("支付失败");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    view.onPayFailure(msg);
                }
            });
        }
    }

    /**
     * An empty cooperative list still counts as success; only a null list is reported as a
     * failure.
     */
    @Override
    public void getCooperative(String authorization) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).getCooperative(authorization).enqueue(new Callback<ArrayList<CooperativeModel>>() {
                @Override
                public void onSuccess(ArrayList<CooperativeModel> data) {
                    view.loading(false);
                    if (data != null) {
                        view.onCooperativeSuccess(data);
                    } else {
                        view.onCooperativeFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    view.onCooperativeFailure(msg);

                }
            });
        }
    }
}
