/*
 * Implements the cooperation presenter by turning each call into one request, made through
 * Task.create on CooperationService or APIService, and routing the answer back to the view held in
 * presenter. Calls that take a type or status hand that value back unchanged to onSuccess, so the
 * view can tell which request a result belongs to. Several methods bracket the request with
 * loading(false) before it starts and loading(true) in both callbacks, while the three cooperative
 * list loaders never touch loading. In several methods a null body becomes onError with a fixed
 * message. Every method except getVoteList passes the error text on to onFailure.
 */
package com.quanoren.app.ui.home.cooperation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.CooVoteModel;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.CooperationVoteItemModel;
import com.quanoren.app.model.CooperationVoteModel;
import com.quanoren.app.model.InviteModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;
import java.util.Map;

public class CooperationContract implements CooperationPresenter.Presenter {

    /**
     * The view that receives every result and loading change; each callback in this class reports
     * through it.
     */
    private CooperationPresenter.View presenter;

    public CooperationContract(CooperationPresenter.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getCoopterative(String token, final int type) {
        // Both callbacks below call loading(true) first, so this state is closed whatever the
        // outcome.
        presenter.loading(false);

        Task.create(CooperationService.class)
                .getCoopterative(token)
                .enqueue(new Callback<InviteModel>() {
                    @Override
                    public void onSuccess(@Nullable InviteModel cooperativeModel) {
                        presenter.loading(true);
                        // A null body only ends the busy state, and the view gets neither
                        // onSuccess nor onError.
                        if (cooperativeModel != null) {
                            // type is the caller's own value, echoed back so the view can route
                            // the result.
                            presenter.onSuccess(cooperativeModel, type);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // Failure closes the busy state and passes the error text on.
                        presenter.loading(true);
                        presenter.onFailure(error);
                    }
                });
    }

    @Override
    public void answer(String token, String inviteId, String isAgree, final int type) {
        // On success only the busy state is reported back; neither the response body nor type
        // reaches the view.
        presenter.loading(false);
        Task.create(CooperationService.class)
                .answer(token, inviteId, isAgree)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        presenter.loading(true);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error);
                    }
                });
    }

    @Override
    public void getMyCooperation(String token, int page, final int type) {
        // No loading calls here, unlike getCoopterative, so paging this list shows no busy state
        // from this class.
        Task.create(APIService.class)
                .getMyCooperations(token, page)
                .enqueue(new com.quanoren.app.task.Callback<List<CooperationModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CooperationModel> cooperationModel) {
                        // A non-null list goes through even when empty; only a null body becomes
                        // onError with a fixed no-data message.
                        if (cooperationModel != null) {
                            presenter.onSuccess(cooperationModel, type);
                        } else {
                            presenter.onError("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.onFailure(error);
                    }
                });

    }

    @Override
    public void getOtherCooperation(String token, int page, final int type) {
        // Same flow as getMyCooperation, against the other-cooperatives endpoint.
        Task.create(APIService.class)
                .getOtherCooperations(token, page)
                .enqueue(new com.quanoren.app.task.Callback<List<CooperationModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CooperationModel> cooperationModel) {
                        if (cooperationModel != null) {
                            presenter.onSuccess(cooperationModel, type);
                        } else {
                            presenter.onError("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.onFailure(error);
                    }
                });

    }

    @Override
    public void getOtherCooperationNu(String token, int page, final int type) {
        // Same flow as getOtherCooperation, against the Nu variant of the endpoint.
        Task.create(APIService.class)
                .getOtherCooperationsNu(token, page)
                .enqueue(new com.quanoren.app.task.Callback<List<CooperationModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CooperationModel> cooperationModel) {
                        if (cooperationModel != null) {
                            presenter.onSuccess(cooperationModel, type);
                        } else {
                            presenter.onError("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.onFailure(error);
                    }
                });

    }

    @Override
    public void getJoinCooperation(String token, int coo_id) {
        presenter.loading(false);
        Task.create(APIService.class)
                .getJoinCooperations(token, coo_id)
                .enqueue(new com.quanoren.app.task.Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> map) {
                        presenter.loading(true);
                        // Success needs a non-null map with a non-null successmsg entry: a body
                        // holding successmsg "ok" gives onSuccess("ok", 0), while an empty map or
                        // a null body gives onError with a fixed failure message.
                        if (map != null && map.get("successmsg") != null) {
                            // Status 0 is fixed because this method takes no type argument.
                            presenter.onSuccess(map.get("successmsg"), 0);
                        } else {
                            presenter.onError("加入失败");
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error);
                    }
                });

    }

    @Override
    public void getVoteList(String token, int cooId, int page, int status, final int type) {
        Task.create(APIService.class)
                .getVoteList(token, cooId, page, status)
                .enqueue(new com.quanoren.app.task.Callback<List<CooperationVoteModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CooperationVoteModel> cooperationVoteModels) {
                        // A null list produces no callback at all.
                        if (cooperationVoteModels != null) {
                            // Only type 1 treats an empty list as no data: an empty list with type
                            // 1 gives onError, while the same empty list with type 2 reaches
                            // onSuccess(list, 2).
                            if (type == 1) {
                                if (cooperationVoteModels.size() != 0) {
                                    presenter.onSuccess(cooperationVoteModels, type);
                                } else {
                                    presenter.onError("暂无数据~");
                                }
                            } else {
                                presenter.onSuccess(cooperationVoteModels, type);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // The server's error text is replaced by a fixed connection message.
                        presenter.onFailure("似乎已断开互联网的连接~");
                    }
                });

    }

    @Override
    public void getVoteItem(String token, String votes_id, final int status) {
        presenter.loading(false);
        Task.create(APIService.class)
                .getVoteItem(token, votes_id)
                .enqueue(new com.quanoren.app.task.Callback<CooperationVoteItemModel>() {
                    @Override
                    public void onSuccess(@Nullable CooperationVoteItemModel cooperationVoteItemModel) {
                        presenter.loading(true);
                        if (cooperationVoteItemModel != null) {
                            // status is the caller's value passed back, not anything read from the
                            // response.
                            presenter.onSuccess(cooperationVoteItemModel, status);
                        } else {
                            presenter.onError("暂无数据~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error);
                    }
                });

    }

    @Override
    public void setVote(String token, String votes_id, String option_id) {
        presenter.loading(false);
        Task.create(APIService.class)
                .setVote(token, votes_id, option_id)
                .enqueue(new com.quanoren.app.task.Callback<CooVoteModel>() {
                    @Override
                    public void onSuccess(@Nullable CooVoteModel map) {
                        presenter.loading(true);
                        if (map != null) {
                            // Only the success message string is forwarded, under status 1; a null
                            // body just ends the busy state.
                            presenter.onSuccess(map.getSuccessmsg(), 1);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        presenter.onFailure(error);
                    }
                });
    }
}
