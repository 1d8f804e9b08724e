/*
 * Backs the order detail screen: through one JzzOrderDetailModel it fetches line-down data,
 * fetches an order's detail, and sends confirm and cancel requests keyed by order number. Each
 * method forwards the token and order number to the model and relays the model's result to the
 * view, with every failure going to the shared onFailure. The model is created once in initModel
 * and shared by all four request methods, so initModel has to come first.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.bean.LineDown;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderDetail;
import com.quanoren.app.newui.jzztwo.model.JzzOrderDetailModel;
import com.quanoren.app.task.Callback;

public class JzzOrderDetailPresenter extends BaseActivityPresenter<IJzzOrderDetail.View, JzzOrderDetailActivity>  implements IJzzOrderDetail.Presenter{
    /**
     * Typed as the interface, but always set to a JzzOrderDetailModel in initModel.
     */
    IJzzOrderDetail.Model jzzDetailModel;

    @Override
    public void initModel() {
        // Only assignment of the shared model; any request method called before this would throw a
        // NullPointerException.
        jzzDetailModel=new JzzOrderDetailModel(getActivity());
    }

    @Override
    public void getLineDownP(String token) {
        // Takes only the token and no order number; the LineDown result goes to lineDownSuccess.
        jzzDetailModel.getLineDownM(token, new Callback<LineDown>() {
            @Override
            public void onSuccess(@Nullable LineDown lineDown) {
                if(getView()!=null){
                    getView().lineDownSuccess(lineDown);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }

    @Override
    public void getDetailP(String token, String order_number) {
        // This is the same model call JzzLoanPresenter uses for its order detail.
        jzzDetailModel.getDetailM(token, order_number, new Callback<JzzOrderDetail>() {

            @Override
            public void onSuccess(@Nullable JzzOrderDetail jzzOrderDetail) {
                // If the view is already gone, the fetched detail is dropped without any other
                // handling.
                if(getView()!=null){
                    getView().detailSuccess(jzzOrderDetail);
                }

            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }

    @Override
    public void confirmP(String token, String order_number) {
        // The confirmation result is an OrderStatusBean passed to confirmSuccess.
        jzzDetailModel.confirmM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean orderStatusBean) {
                if(getView()!=null){
                    getView().confirmSuccess(orderStatusBean);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }

    @Override
    public void cancleP(String token, String order_number) {
        // The cancel request takes the same token and order number as confirmP, and its
        // OrderStatusBean reaches the view through the same confirmSuccess method.
        jzzDetailModel.cancleM(token, order_number, new Callback<OrderStatusBean>() {
            @Override
            public void onSuccess(@Nullable OrderStatusBean orderStatusBean) {
                if(getView()!=null){
                    getView().confirmSuccess(orderStatusBean);
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                // Cancel failures share onFailure with the other three calls, so the view cannot
                // tell from the callback which request failed.
                if(getView()!=null){
                    getView().onFailure(msg);
                }
            }
        });
    }
}
