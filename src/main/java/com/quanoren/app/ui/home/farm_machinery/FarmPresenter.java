/*
 * Runs each farm-machinery request through Task.create(FarmService.class), enqueues it and reports
 * back to the view given to the constructor. Every method turns loading on before the request and
 * off in both callbacks, then forwards the outcome to onFarmSuccess, onFarmError or onFarmFailure.
 * Methods that take a type argument do not send it; they return it with the result so one view can
 * tell requests apart. getInfor is the only method that checks for a null view.
 */
package com.quanoren.app.ui.home.farm_machinery;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.DemandInformationDModel;
import com.quanoren.app.model.DemandModel;
import com.quanoren.app.model.DemandOrderListModer;
import com.quanoren.app.model.PostDemandModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class FarmPresenter implements FarmContract.Presenter{
    /**
     * Holds the FarmContract.View that receives every callback from the requests below.
     */
    private FarmContract.View presenter;

    public FarmPresenter(FarmContract.View presenter) {
        this.presenter = presenter;
    }


    @Override
    public void getInfor(String token, final int type){
        // With a null view, nothing is sent and no callback runs.
        if (presenter !=null) {
            presenter.loading(true);

            Task.create(FarmService.class)
                    .information(token)
                    .enqueue(new Callback<DemandInformationDModel>() {
                        @Override
                        public void onSuccess(DemandInformationDModel demandInformationDModel) {
                            presenter.loading(false);
                            // A null body becomes onFarmError with the no-data text instead of a
                            // success.
                            if (demandInformationDModel != null){
                                presenter.onFarmSuccess(demandInformationDModel,type);
                            }else {
                                presenter.onFarmError("暂无数据~");
                            }

                        }

                        @Override
                        public void onFailure(@NonNull String msg) {
                            presenter.loading(false);
                            presenter.onFarmFailure(msg);
                        }
                    });
        }
    }

    @Override
    public void postDeamand(String token,final int type,String crop_name, String crop_content, String scale, String start_time, String end_time, String price, String address, String remark) {

        presenter.loading(true);
        Task.create(FarmService.class)
                .postDeamand(token,crop_name,crop_content,scale,start_time,end_time,price,address,remark)
                .enqueue(new Callback<PostDemandModel>() {
                    @Override
                    public void onSuccess(@Nullable PostDemandModel postDemandModel) {
                        presenter.loading(false);

                        // Forwarded as delivered, with no null check.
                        presenter.onFarmSuccess(postDemandModel,type);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.loading(false);
                        presenter.onFarmFailure(msg);
                    }
                });

    }
    @Override
    public void getDemand(String token){
        presenter.loading(true);
        Task.create(FarmService.class)
                .getDemand(token)
                .enqueue(new Callback<List<DemandModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<DemandModel> demandModel) {
                        presenter.loading(false);
                        if (demandModel != null) {
                            // An empty list and a null list both end in onFarmError with the same
                            // no-data text, so the success path only sees at least one item.
                            if (demandModel.size() == 0){
                                presenter.onFarmError("暂无数据~");
                            }else {
                                presenter.onFarmSuccess(demandModel);
                            }
                        }else {
                            presenter.onFarmError("暂无数据~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // The transport message is replaced by a fixed connection message, and
                        // failure is reported before loading is turned off, the reverse of most
                        // other methods.
                        presenter.onFarmFailure("似乎已断开互联网的连接~");
                        presenter.loading(false);
                    }
                });
    }
    @Override
    public void getDemandOrderList(String token,String url){
        presenter.loading(true);
        Task.create(FarmService.class)
                .getOderList(token,url)
                .enqueue(new Callback<List<DemandOrderListModer>>() {
                    @Override
                    public void onSuccess(@Nullable List<DemandOrderListModer> demandModels) {
                        presenter.loading(false);
                        // Unlike getDemand, a null list here produces no result callback; only
                        // loading(false) reaches the view.
                        if (demandModels != null) {
                            if (demandModels.size() == 0){
                                presenter.onFarmError("暂无数据~");
                            }else {
                                presenter.onFarmSuccess(demandModels);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.onFarmFailure("似乎已断开互联网的连接~");
                        presenter.loading(false);
                    }
                });
    }

    @Override
    public void cancle(String token, String id,final int type) {
        presenter.loading(true);
        Task.create(FarmService.class)
                .cancle(token,id)
                .enqueue(new Callback<PostDemandModel>() {
                    @Override
                    public void onSuccess(@Nullable PostDemandModel postDemandModel) {
                        presenter.loading(false);
                        // A null result is reported as onFarmError with the connection message.
                        if (postDemandModel != null) {
                            presenter.onFarmSuccess(postDemandModel,type);
                        }else {
                            presenter.onFarmError("似乎已断开互联网的连接~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.loading(false);
                        // Failures report the fixed connection message, not msg.
                        presenter.onFarmFailure("似乎已断开互联网的连接~");
                    }
                });
    }

    @Override
    public void updataDeamand(String token, String id, final int type, String crop_name, String crop_content, String scale, String start_time, String end_time, String price, String address, String remark) {

        presenter.loading(true);
        Task.create(FarmService.class)
                .updataDeamand(token, id,crop_name, crop_content,scale, start_time, end_time, price, address, remark)
                .enqueue(new Callback<PostDemandModel>() {
                    @Override
                    public void onSuccess(@Nullable PostDemandModel postDemandModel) {
                        presenter.loading(false);
                        presenter.onFarmSuccess(postDemandModel,type);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.loading(false);
                        presenter.onFarmFailure(msg);
                    }
                });

    }

    @Override
    public void pay(String token, String pay_way, String order_id) {
        presenter.loading(true);
        Task.create(FarmService.class)
                .pay(token,pay_way,order_id)
                .enqueue(new Callback<PostDemandModel>() {
                    @Override
                    public void onSuccess(@Nullable PostDemandModel baseModel) {
                        presenter.loading(false);
                        presenter.onFarmSuccess(baseModel);

                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.loading(false);
                        presenter.onFarmFailure(msg);
                    }
                });
    }

    @Override
    public void cancleOrder(String token, String id, final int type) {
        presenter.loading(true);
        Task.create(FarmService.class)
                .cancleOrder(token,id)
                .enqueue(new Callback<PostDemandModel>() {
                    @Override
                    public void onSuccess(@Nullable PostDemandModel postDemandModel) {
                        presenter.loading(false);
                        // A null result is dropped, so only loading(false) reaches the view.
                        if(postDemandModel != null)
                        presenter.onFarmSuccess(postDemandModel,type);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        presenter.loading(false);
                        presenter.onFarmFailure("似乎已断开互联网的连接~");
                    }
                });
    }
}
