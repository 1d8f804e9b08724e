/*
 * Runs the rebate network calls for one view and passes their outcomes back to it. Each request
 * method switches on the view's loading state and enqueues an asynchronous call built by Task. On
 * reply it switches loading off, then passes a non-null body to onSuccess with the caller's type
 * code, or an error string to onError. configLines skips the loading state, and setImags waits 500
 * ms before sending. setProblem treats a body code of 200 as success and any other code as an
 * error carrying the body's message.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.ConfigLines;
import com.quanoren.app.model.InvitBudgetList;
import com.quanoren.app.model.PropaTaskBanner;
import com.quanoren.app.model.RebateFeedModel;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class RebateNewPresenter implements RebateNewContract.Presenter{

    /**
     * The screen that receives every callback; set once in the constructor and never cleared here.
     */
    private RebateNewContract.View view;
    public RebateNewPresenter(RebateNewContract.View view){
        this.view = view;
    }

    @Override
    public void propaTaskBanner(String access_token, final int type) {
        // A null view turns the call into a no-op, so no request is sent.
        if (view == null) {
            return;
        }
        view.loading(true);

        Task.createVideo(RebateNewService.class).propaTaskBanner(access_token).enqueue(new Callback<PropaTaskBanner>() {
            @Override
            public void onSuccess(PropaTaskBanner model) {
                view.loading(false);
                // A null body only clears the loading state; neither onSuccess nor onError fires.
                if (model != null) {
                    view.onSuccess(model, type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void rebateNum(String access_token ,final int type) {
        if (view == null) {
            return;
        }
        view.loading(true);
        Task.createVideo(RebateNewService.class).rebateNum(access_token).enqueue(new Callback<RebateNumModel>() {
            @Override
            public void onSuccess(RebateNumModel model) {
                view.loading(false);
                if (model != null) {
                    view.onSuccess(model ,type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void invitBudgetList(String access_token, int pageNum, int pageSize, int flag,final int type) {

        if (view == null) {
            return;
        }
        view.loading(true);
        // pageNum, pageSize and flag pass through unchanged as query parameters, and the reply is
        // the list itself.
        Task.createVideo(RebateNewService.class).invitBudgetList(access_token,pageNum,pageSize,flag).enqueue(new Callback<ArrayList<InvitBudgetList>>() {
            @Override
            public void onSuccess(ArrayList<InvitBudgetList> model) {
                view.loading(false);
                if (model != null) {
                    view.onSuccess(model,type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void invitationRecord(String access_token ,final int type) {
        if (view == null) {
            return;
        }
        view.loading(true);
        // The invitation record reply is parsed as a RebateNumModel, the same type as the balance.
        Task.createVideo(RebateNewService.class).invitationRecord(access_token).enqueue(new Callback<RebateNumModel>() {
            @Override
            public void onSuccess(RebateNumModel model) {
                view.loading(false);
                if (model != null) {
                    view.onSuccess(model ,type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void configLines(final int type, String access_token) {
        if (view == null) {
            return;
        }
        // Makes no loading calls, so this request never shows or hides the loading dialog.
        Task.createVideo(RebateNewService.class).configLines(access_token).enqueue(new Callback<ConfigLines>() {
            @Override
            public void onSuccess(ConfigLines model) {
                if (model != null) {
                    view.onSuccess(model, type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onError(error);
            }
        });
    }

    @Override
    public void setImags(final String access_token, final List<MultipartBody.Part> partList, final int type) {

        // Requires a non-null view, since loading is called straight away. The Handler is created
        // on the calling thread, so the caller needs a thread with a Looper, normally the main
        // thread, and the upload starts 500 ms later on that thread.
        view.loading(true);

        //延时500毫秒执行
        new Handler().postDelayed(new Runnable() {
            public void run() {

                Task.create(APIService.class).setImags(access_token,partList).enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> map) {
                        view.loading(false);
                        if (map != null) {

                            // Only the imgurl entry is passed on, as a String; if the map lacks
                            // that key, onSuccess receives null.
                            String imgLin = map.get("imgurl");
                            view.onSuccess(imgLin , type);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String e) {
                        view.loading(false);
                        view.onError(e);
                    }
                });
            }
        }, 500);
    }


    @Override
    public void setProblem(final String access_token, final List<MultipartBody.Part> parts, final int type) {
        // Requires a non-null view; this upload starts at once, with no delay.
        view.loading(true);
        Task.createVideo_new(APIService.class).setProblem(access_token,parts).enqueue(new Callback<RebateFeedModel>() {
            @Override
            public void onSuccess(@Nullable RebateFeedModel rebateFeedModel) {
                view.loading(false);
                if (rebateFeedModel != null) {
                    // A body with code 200 reports its message as the success result, and any
                    // other code sends that same message to onError. A null body only clears
                    // loading.
                    if(rebateFeedModel.getCode() == 200) {
                        view.onSuccess(rebateFeedModel.getMsg(),type);
                    }
                    else{
                        view.onError(rebateFeedModel.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

}
