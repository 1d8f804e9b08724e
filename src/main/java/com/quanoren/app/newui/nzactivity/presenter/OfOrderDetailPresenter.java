/*
 * Presenter for the order detail screen that routes three requests from the view through
 * OfOrderDetailModel: detail, order and cancel. initModel creates the model from the host activity
 * and must run before any request, because DetailModel is used unchecked. Each callback checks
 * that the view is still attached before reporting, and only the order request looks inside the
 * response body.
 */
package com.quanoren.app.newui.nzactivity.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.OfOrder;
import com.quanoren.app.newui.bean.OfOrderDetail;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.nzactivity.OfOrderDetailActivity;
import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderDetail;
import com.quanoren.app.newui.nzactivity.model.OfOrderDetailModel;
import com.quanoren.app.task.Callback;

public class OfOrderDetailPresenter extends BaseActivityPresenter<IOfOrderDetail.View, OfOrderDetailActivity> implements IOfOrderDetail.Presenter {

    IOfOrderDetail.Model DetailModel;

    @Override
    public void initModel() {
        DetailModel = new OfOrderDetailModel(getActivity());
    }

    @Override
    public void getDetailP(String token) {

        DetailModel.getDetailM(token, new Callback<OfOrderDetail>() {
            @Override
            public void onSuccess(@Nullable OfOrderDetail o) {
                // The detail result goes to the view without checks on its content, even when it
                // is null.
                if (getView() != null) {
                    getView().detailSuccess(o);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });

    }

    @Override
    public void getOrderO(String token) {
        DetailModel.getOrderM(token, new Callback<OfOrder>() {
            @Override
            public void onSuccess(@Nullable OfOrder o) {
                // A success callback counts as a success only when the body is non-null and its
                // code is 0. For example, code 1 with a message sends that message to onFailure,
                // while a null body or a null message sends the fixed fallback text.
                if (getView() != null
                        && o != null && o.getCode() == 0) {
                    getView().orderSuccess(o);
                } else if (getView() != null) {
                    getView().onFailure(o != null && o.getMsg() != null ? o.getMsg() : "请求失败");
                }

            }

            @Override
            public void onFailure(@NonNull String error) {
                // Transport-level failures bypass the code check and pass the error string
                // straight through.
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });
    }

    @Override
    public void cancleP(String token, String order_number) {
        DetailModel.cancleM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean o) {
                if (getView() != null) {
                    // The cancel response is handed over as received, and the presenter does not
                    // read its status.
                    getView().cancleSuccess(o);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (getView() != null) {
                    getView().onFailure(error);
                }
            }
        });
    }
}
