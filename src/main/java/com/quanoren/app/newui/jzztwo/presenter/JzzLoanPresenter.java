/*
 * Drives the loan payment screen with two models: JzzLoanMdoel handles the area list, the banks
 * for an area and the multipart loan submission, while JzzOrderDetailModel fetches one order's
 * details by order number. Each request method passes the token and its other arguments to the
 * matching model call and routes the result to a distinct success method on the view, while all
 * failures share the view's onFailure. Both models are created in initModel, so every request
 * method depends on it having run.
 */
package com.quanoren.app.newui.jzztwo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzLoanBank;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.jzztwo.JzzLoanPayActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzLoanPay;
import com.quanoren.app.newui.jzztwo.model.JzzLoanMdoel;
import com.quanoren.app.newui.jzztwo.model.JzzOrderDetailModel;
import com.quanoren.app.task.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public class JzzLoanPresenter extends BaseActivityPresenter<IJzzLoanPay.View, JzzLoanPayActivity> implements IJzzLoanPay.Presenter {
    /**
     * Serves getShakyAreaP, getBankByAreaP and addloanP.
     */
    private JzzLoanMdoel jzzLoanModel;
    /**
     * Serves only getDetailP; it is the same model type JzzOrderDetailPresenter uses for its
     * lookups.
     */
    private JzzOrderDetailModel jzzDetailModel;

    @Override
    public void initModel() {
            // Both models are bound to the same activity; if either assignment were skipped, its
            // request methods would throw a NullPointerException.
            jzzLoanModel=new JzzLoanMdoel(getActivity());
            jzzDetailModel=new JzzOrderDetailModel(getActivity());
    }

    @Override
    public void getShakyAreaP(String token) {
        // The result is a list of JzzDetail.AreaBean entries passed unchanged to shakyAreaSuccess.
        jzzLoanModel.getShakyAreaM(token, new Callback<List<JzzDetail.AreaBean>>() {
            @Override
            public void onSuccess(@Nullable List<JzzDetail.AreaBean> identityBanks) {
                if(getView()!=null){
                    getView().shakyAreaSuccess(identityBanks);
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
    public void getBankByAreaP(String token, int area_id) {
        // area_id is forwarded as given; the presenter does no range check, so any validation is
        // left to the model.
        jzzLoanModel.getBankByAreaM(token, area_id, new Callback<List<JzzLoanBank>>() {
            @Override
            public void onSuccess(@Nullable List<JzzLoanBank> jzzLoanBanks) {
                if(getView()!=null){
                    getView().bankByAreaSuccess(jzzLoanBanks);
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
    public void addloanP(String token, List<MultipartBody.Part> builder) {
        // The Callback is raw, so the success payload arrives as Object and reaches addLoanSuccess
        // without any cast or inspection.
        jzzLoanModel.addloanM(token, builder, new Callback() {
            @Override
            public void onSuccess(@Nullable Object o) {
                if(getView()!=null){
                    getView().addLoanSuccess(o);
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
        // The detail lookup goes through the second model with the order number, and its
        // JzzOrderDetail reaches detailSuccess.
        jzzDetailModel.getDetailM(token, order_number, new Callback<JzzOrderDetail>() {
            @Override
            public void onSuccess(@Nullable JzzOrderDetail jzzOrderDetail) {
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
}
