/*
 * Forwards snap-up, flash-sale and order requests from the screen to the server and returns each
 * result to one View. Each method gets a SnapupService client from Task.createVideo and passes the
 * access token as the Authorization header. It then enqueues the call and turns the Callback's
 * onSuccess/onFailure into view.onSuccess/view.onFailure. The caller's type value goes back
 * unchanged with every answer, so one View can tell which request replied. Most methods turn the
 * loading indicator on before sending and off in both callbacks. Failure text from the Callback is
 * handed to the view as it stands.
 */
package com.quanoren.app.ui.home.snapup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.model.SaleOrderDetail;
import com.quanoren.app.model.SaleOrderList;
import com.quanoren.app.model.SaleOrderSuccess;
import com.quanoren.app.model.SnapModelList;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;

public class SnapupPresenter implements SnapupContract.Presenter {

    /**
     * The only receiver of results; it is assigned once in the constructor and is private, so it
     * is never reassigned.
     */
    private SnapupContract.View view;

    public SnapupPresenter(SnapupContract.View view) {
        this.view = view;
    }

    @Override
    public void spikeProductList(String access_token, int type) {
        // With a null view nothing is sent and no callback fires. The same check guards the other
        // methods that contain it.
        if (view != null) {
            // The indicator turns on before the request is queued, and each of the two callbacks
            // turns it off again, so it is cleared whether the call succeeds or fails.
            view.loading(true);
            Task.createVideo(SnapupService.class)
                    .getSpikeProductList(access_token)
                    .enqueue(new Callback<ArrayList<SaleListModel>>() {
                        @Override
                        public void onSuccess(ArrayList<SaleListModel> model) {
                            view.loading(false);
                            // A null list body is reported as a failure with the fixed
                            // no-connection message, so the view still gets exactly one answer for
                            // this type.
                            if (model != null) {
                                view.onSuccess(type, model);
                            } else {
                                view.onFailure(type, "似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    @Override
    public void getBanner(String access_token, int type) {
        // No loading indicator is shown for the banner. Only a non-null banner reaches
        // view.onSuccess, while a transport failure reaches view.onFailure.
        if (view != null) {
            Task.createVideo(SnapupService.class)
                    .getAdBanner(access_token)
                    .enqueue(new Callback<SaleBanner>() {
                        @Override
                        public void onSuccess(SaleBanner model) {
                            if (model != null) {
                                view.onSuccess(type, model);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    @Override
    public void getSaleDetail(String access_token, int type, int id) {
        if (view != null) {
            view.loading(true);
            // The id is sent as the query parameter id and selects which spike product's detail
            // comes back.
            Task.createVideo(SnapupService.class)
                    .getSaleDetail(access_token, id)
                    .enqueue(new Callback<SaleListModel.SpikeProductList>() {
                        @Override
                        public void onSuccess(SaleListModel.SpikeProductList model) {
                            view.loading(false);
                            if (model != null) {
                                view.onSuccess(type, model);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * The arguments after type and access_token are passed to addOrder in the same order as its
     * form fields. productId, buyNumber and productPrice travel as strings, while flag,
     * isUserebate and onUnderLine travel as ints.
     */
    @Override
    public void submitOrder(int type, String access_token, String productId, int flag, String buyNumber, String productPrice, String urgentPhoneNum, String name, String phoneNumber, String receivingAddress, String productType, int isUserebate, int onUnderLine) {
        if (view != null) {
            view.loading(true);
            Task.createVideo(SnapupService.class)
                    .addOrder(access_token, productId, flag, buyNumber, productPrice, urgentPhoneNum, name, phoneNumber, receivingAddress, productType, isUserebate, onUnderLine)
                    .enqueue(new Callback<SaleOrderSuccess>() {
                        @Override
                        public void onSuccess(SaleOrderSuccess model) {
                            view.loading(false);
                            if (model != null) {
                                view.onSuccess(type, model);
                            } else {
                                // A successful call with no body is reported to the view as a
                                // failure with the fixed no-data message.
                                view.onFailure(type, "暂无数据~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * 获取农资套餐订单列表
     *
     * @param type         标示Tag
     */
    @Override
    public void getSaleOrderList(int type, String access_token, int pageNum, int pageSize) {
        // The view is used here without a null check, so a non-null view is a precondition of this
        // method.
        view.loading(true);
        // getFramOrderList declares pageSize before pageNum, the reverse of this method's
        // parameters, so the two are swapped at this call. For example, pageNum 2 and pageSize 10
        // become the arguments (10, 2).
        Task.createVideo(SnapupService.class)
                .getFramOrderList(access_token, pageSize, pageNum)
                .enqueue(new Callback<SaleOrderList>() {
                    @Override
                    public void onSuccess(@Nullable SaleOrderList orderList) {
                        view.loading(false);
                        if (orderList != null) {
                            // An order list counts as a success only when its inner order list is
                            // present. A body without that list is handled like a missing body and
                            // gets the no-connection message.
                            if (orderList.getSpikeBuyOrdersEntityList() != null) {
                                view.onSuccess(type, orderList);
                            } else {
                                view.onFailure(type, "似乎已断开互联网的连接~");
                            }
                        } else {
                            view.loading(false);
                            view.onFailure(type, "似乎已断开互联网的连接~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.loading(false);
                        view.onFailure(type, error);
                    }
                });
    }

    @Override
    public void getSaleOrderDetail(int type, String access_token, int id) {
        if (view != null) {
            view.loading(true);
            Task.createVideo(SnapupService.class)
                    .getSaleOrderDetail(access_token, id)
                    .enqueue(new Callback<SaleOrderDetail>() {
                        @Override
                        public void onSuccess(SaleOrderDetail model) {
                            view.loading(false);
                            if (model != null) {
                                view.onSuccess(type, model);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    @Override
    public void getSnapList(int type, String access_token, int pageNum, int pageSize) {
        // The view is used without a null check here, so a non-null view is a precondition.
        view.loading(true);
        // getSnapList takes pageNum before pageSize, the same order as this method, so the two
        // values are passed straight through.
        Task.createVideo(SnapupService.class)
                .getSnapList(access_token, pageNum, pageSize)
                .enqueue(new Callback<SnapModelList>() {
                    @Override
                    public void onSuccess(@Nullable SnapModelList orderList) {
                        view.loading(false);
                        // A null body becomes a failure with the fixed no-connection message.
                        if (orderList != null) {
                            view.onSuccess(type, orderList);
                        } else {
                            view.loading(false);
                            view.onFailure(type, "似乎已断开互联网的连接~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.loading(false);
                        view.onFailure(type, error);
                    }
                });
    }

    @Override
    public void getSnapDetail(int type, String access_token, int id) {
        if (view != null) {
            view.loading(true);
            // The id is sent as the query parameter id and selects which rush-buy product's detail
            // comes back.
            Task.createVideo(SnapupService.class)
                    .getSnapDetail(access_token, id)
                    .enqueue(new Callback<SnapModelList.RushBuyList>() {
                        @Override
                        public void onSuccess(SnapModelList.RushBuyList model) {
                            view.loading(false);
                            if (model != null) {
                                view.onSuccess(type, model);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * 秒杀确认
     *
     * @param type         标示Tag
     * @param id           秒杀id
     */
    @Override
    public void spikeConfirm(int type, String access_token, int id) {
        // The view is used without a null check here, so a non-null view is a precondition.
        view.loading(true);
        Task.createVideo(SnapupService.class)
                .spikeConfirm(access_token, id)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onSuccess(@Nullable BaseModel s) {
                        view.loading(false);
                        // The BaseModel reaches the view as received. The callback marks it
                        // @Nullable, so the view must accept a null model for this type.
                        view.onSuccess(type, s);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // The error is written to the log with an "error_" prefix before the view
                        // is told, as in the other String-result methods below.
                        Log.D("error_" + error);
                        view.loading(false);
                        view.onFailure(type, error);
                    }
                });
    }

    /**
     * 判断产品库存是否足够
     *
     * @param type         标示Tag
     * @param buyNumber    购买数量
     * @param productId    产品Id
     */
    @Override
    public void inventoryComparison(int type, String access_token, int buyNumber, int productId) {
        if (view != null) {
            view.loading(true);
            // buyNumber and productId are sent as query parameters. The server's raw string reply
            // goes to the view unchanged, and reading it is left to the view.
            Task.createVideo(SnapupService.class).inventoryComparison(access_token, buyNumber, productId)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onSuccess(@Nullable String s) {
                            view.loading(false);
                            view.onSuccess(type, s);
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Log.D("error_" + error);
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * 提醒用户抢购产品已截止
     *
     * @param type         标示Tag
     * @param phoneNumber  手机号码
     * @param productId    产品ID
     * @param productType  产品类型
     */

    @Override
    public void remindUser(int type, String access_token, String phoneNumber, int productId, int productType) {
        if (view != null) {
            view.loading(true);
            // This method and remindUserDel send the same three form fields and handle the reply
            // in the same way. They differ only in which service endpoint they call.
            Task.createVideo(SnapupService.class)
                    .remindUser(access_token, phoneNumber, productId, productType)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onSuccess(@Nullable String s) {
                            view.loading(false);
                            view.onSuccess(type, s);
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Log.D("error_" + error);
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * 用户删除提醒产品截至抢购
     *
     * @param type         标示Tag
     * @param phoneNumber  手机号码
     * @param productId    产品ID
     * @param productType  产品类型
     */
    @Override
    public void remindUserDel(int type, String access_token, String phoneNumber, int productId, int productType) {
        if (view != null) {
            view.loading(true);
            // The same fields as remindUser are sent, but to the remindUserDel endpoint. The
            // string reply goes to the view untouched.
            Task.createVideo(SnapupService.class)
                    .remindUserDel(access_token, phoneNumber, productId, productType)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onSuccess(@Nullable String s) {
                            view.loading(false);
                            view.onSuccess(type, s);
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Log.D("error_" + error);
                            view.loading(false);
                            view.onFailure(type, error);
                        }
                    });
        }
    }

    /**
     * 用户点赞
     *
     * @param userName     手机号码
     * @param productsId   产品ID
     * @param productsType 产品类型
     */
    @Override
    public void clicks(String access_token, String userName, int productsId, int productsType) {
        // The request is sent without a loading indicator or a type, and both callbacks are empty,
        // so the view hears nothing about its outcome.
        Task.createVideo(SnapupService.class).clicks(access_token, userName, productsId, productsType)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
    }

    /**
     * 获取抢购播报数据
     *
     * @param type         标示Tag
     */
    @Override
    public void rushBroadcast(int type, String access_token) {
        // The view is used without a null check. The string array reply, which may be null, goes
        // to the view unchanged.
        Task.createVideo(SnapupService.class).rushBroadcast(access_token)
                .enqueue(new Callback<String[]>() {
                    @Override
                    public void onSuccess(@Nullable String[] s) {
                        view.loading(false);
                        view.onSuccess(type, s);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        Log.D("error_" + error);
                        view.loading(false);
                        view.onFailure(type, error);
                    }
                });
    }

    /**
     * 修改订单是否使用返利的状态
     */
    @Override
    public void updateIsUserebate(int type, String access_token, int orderId, int isUserebate) {
        // orderId and isUserebate are posted as form fields. The view must be non-null because it
        // is used without a check.
        view.loading(true);
        Task.createVideo(SnapupService.class)
                .updateIsUserebate(access_token, orderId, isUserebate)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        view.loading(false);
                        view.onSuccess(type, s);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        Log.D("error_" + error);
                        view.loading(false);
                        view.onFailure(type, error);
                    }
                });
    }
}
