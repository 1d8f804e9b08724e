/*
 * Runs the rebate, bank card, withdrawal and stipulation requests through Task and reports to one
 * RebatePresenter.View. Every method calls loading(true) before it enqueues, and both callbacks
 * call loading(false) first. Results then go to onSuccess together with the caller's type code, so
 * one view can handle several requests. Some empty or null results and some failures produce no
 * callback beyond loading.
 */
package com.quanoren.app.ui.my.rebate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.RebateDetailModel;
import com.quanoren.app.model.RebateModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

/**
 * 返利
 */

public class RebateContract implements RebatePresenter.Presenter {

    /**
     * Despite the field name, this is the view that receives the loading toggles and the results.
     */
    private RebatePresenter.View presenter;

    public RebateContract(RebatePresenter.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getMyRebate(String tokken, final int type) {
        presenter.loading(true);

        Task.create(RebateService.class).getMyRebate(tokken).enqueue(new Callback<List<RebateModel>>() {

            @Override
            public void onSuccess(@Nullable List<RebateModel> rebateModel) {
                presenter.loading(false);
                // Only the first record goes to the view. A null or empty list, and any failure,
                // end with just the loading toggle.
                if (rebateModel != null && !rebateModel.isEmpty()) {
                    presenter.onSuccess(rebateModel.get(0), type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
            }
        });
    }

    @Override
    public void getRebateDetail(String tokken, final int type) {
        presenter.loading(true);

        Task.create(RebateService.class).getRebateDetail(tokken).enqueue(new Callback<List<RebateDetailModel>>() {
            @Override
            public void onSuccess(@Nullable List<RebateDetailModel> models) {
                presenter.loading(false);

                // A null list is ignored, and an empty one becomes the no-data message. Failures
                // also go to onError, not onFailure, with a fixed disconnection message.
                if (models != null) {
                    if (models.size() > 0) {
                        presenter.onSuccess(models, type);

                    } else {
                        presenter.onError("暂无数据~");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                presenter.onError("似乎已断开互联网的连接~");
            }
        });
    }

    @Override
    public void getBankCards(String tokent, final int type) {
        presenter.loading(true);

        Task.create(RebateService.class).getBanks(tokent).enqueue(new Callback<List<BankCardModel>>() {
            @Override
            public void onSuccess(@Nullable List<BankCardModel> bankCardModels) {
                presenter.loading(false);

                // An empty card list is still passed on; only null is dropped, and a failure gives
                // no callback beyond loading.
                if (bankCardModels != null) {
                    presenter.onSuccess(bankCardModels, type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
            }
        });
    }

    @Override
    public void upDeposit(String token, String money, String bankId, final int deposit) {
        presenter.loading(true);

        Task.create(RebateService.class).upDeposit(token, money, bankId).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel s) {
                presenter.loading(false);
                if (s != null) {
                    presenter.onSuccess(s, deposit);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                // Unlike the fetches above, the callback's error text reaches the view unchanged.
                presenter.onFailure(error);
            }
        });
    }

    /**
     * Sends the given name, while the overload below sends only the token. Both report the
     * MsgModel reply with the caller's type code.
     */
    @Override
    public void upStipulation(String token, String name, final int typ) {
        presenter.loading(true);

        Task.create(RebateService.class).upStipulation(token, name).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel messageModel) {
                presenter.loading(false);

                if (messageModel != null) {
                    presenter.onSuccess(messageModel, typ);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void upStipulation(String tokken,final int typ) {
        presenter.loading(true);

        Task.create(RebateService.class).upStipulation(tokken).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel messageModel) {
                presenter.loading(false);

                if (messageModel != null) {
                    presenter.onSuccess(messageModel, typ);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                presenter.onFailure(error);
            }
        });
    }
}
