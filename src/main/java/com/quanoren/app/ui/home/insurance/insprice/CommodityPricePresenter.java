/*
 * Runs the commodity price insurance requests for one view and reports each outcome back to it.
 * Most methods follow the same steps: do nothing if the view is null, call loading(true), build
 * the service with Task.createNew, and enqueue the call. On either outcome they call
 * loading(false) and then forward to onSuccess or onFailure. The int type given by the caller is
 * echoed back so the view can tell results apart, except in getProductsPrice, which always reports
 * 0. The view is the only state held.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.InsurancePriceModel;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.model.PriceInsOrder;
import com.quanoren.app.model.PriceInsOrderDetail;
import com.quanoren.app.model.PriceInsSuccess;
import com.quanoren.app.model.PricePlantInfo;
import com.quanoren.app.model.PriceQuotation;
import com.quanoren.app.model.QuotationOrder;
import com.quanoren.app.model.QuotationUrl;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class CommodityPricePresenter implements CommodityPriceContract.Presenter {
    /**
     * Final and set once in the constructor; every method first checks it for null, so a null view
     * turns all calls into no-ops.
     */
    private final CommodityPriceContract.View view;
    public CommodityPricePresenter(CommodityPriceContract.View view){
    this.view = view;
    }
    @Override
    public void getProductsPrice(String access_token, int pageSize) {
        // The int here is passed straight to the service, and type 0 is fixed for both outcomes,
        // so the view must read 0 as this product list.
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getProductsPrice(access_token, pageSize).enqueue(new Callback<ArrayList<InsurancePriceModel>>() {
                @Override
                public void onSuccess(ArrayList<InsurancePriceModel> mode) {
                    view.loading(false);
                    // A null list is reported as a failure with a fixed connection message, while
                    // an empty list still counts as a success.
                    if (mode != null) {
                        view.onSuccess(0, mode);
                    }else {
                        view.onFailure(0,"似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    // Hides the loading indicator before the view handles the error, the same
                    // order used in every callback below.
                    view.loading(false);
                    view.onFailure(0, message);
                }
            });
        }
    }

    @Override
    public void submitProductOrder(int type, String access_token, String ins_type, String field_area, String plant_mu, String plant_start, int plant_end) {
        if (view != null) {
            view.loading(true);
        }
    }
    @Override
    public void getProductDetail(int type, String access_token) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getProductDetail(access_token,2).enqueue(new Callback<InsurancePriceDetailModel>() {
                @Override
                public void onSuccess(@Nullable InsurancePriceDetailModel mode) {
                    view.loading(false);
                    // As in getProductsPrice, a null detail becomes a failure carrying the fixed
                    // connection message.
                    if (mode != null){
                        view.onSuccess(type, mode);
                    }else {
                        view.onFailure(type,"似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });
        }
    }
    @Override
    public void pricesafeDetail(int type, String access_token) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .pricesafeDetail(access_token).enqueue(new Callback<PriceInsDetail>() {
                @Override
                public void onSuccess(@Nullable PriceInsDetail mode) {
                    view.loading(false);
                    // Same null-to-failure rule, so onSuccess for this type always receives a
                    // PriceInsDetail.
                    if (mode != null){
                        view.onSuccess(type, mode);
                    }else {
                        view.onFailure(type,"似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });
        }
    }
    @Override
    public void submitPricesafeOrder(int type, String access_token, String kindofplant, String acreage, String pattern, String plantingtime, String harvesttime, String ldjf, String dsjf) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .submitPricesafeOrder(access_token,kindofplant,acreage,pattern,plantingtime,harvesttime,ldjf,dsjf).enqueue(new Callback<PriceInsSuccess>() {
                @Override
                public void onSuccess(@Nullable PriceInsSuccess mode) {
                    view.loading(false);
                    // No null check here, unlike the detail requests, so a null PriceInsSuccess
                    // reaches the view as a success.
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }

    @Override
    public void pricesafeOrderList(int type, String access_token, int avtive) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .pricesafeOrderList(access_token,avtive).enqueue(new Callback<ArrayList<PriceInsOrder>>() {
                @Override
                public void onSuccess(@Nullable ArrayList<PriceInsOrder> mode) {
                    view.loading(false);
                    // The list is forwarded unchecked, so the view must handle a null or empty
                    // list on success.
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }

    @Override
    public void pricesafeOrderInfo(int type, String access_token, int orderid) {
        if (view != null) {
            view.loading(true);
            // orderid picks the order on the server; the PriceInsOrderDetail result is forwarded
            // without a null check.
            Task.createNew(CommodityPriceService.class)
                    .pricesafeOrderInfo(access_token,orderid).enqueue(new Callback<PriceInsOrderDetail>() {
                @Override
                public void onSuccess(@Nullable PriceInsOrderDetail mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }
    @Override
    public void updateUserauth(int type, String access_token, String address) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .updateUserauth(access_token,address).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }
    @Override
    public void applyBackmoney(int type, String access_token, int orderid) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .applyBackmoney(access_token,orderid).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }

    @Override
    public void getForwardMarker(int type, String access_token, int avtive, int orderid) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getForwardMarker(access_token,avtive,orderid).enqueue(new Callback<QuotationOrder>() {
                @Override
                public void onSuccess(@Nullable QuotationOrder mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }

    @Override
    public void getPricedata(int type, String access_token, String industry, String varieties, String stype) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getPricedata(access_token,industry,varieties,stype).enqueue(new Callback<PriceQuotation>() {
                @Override
                public void onSuccess(@Nullable PriceQuotation mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }

    @Override
    public void getMarketList(int type, String access_token, int pageSize) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getMarketList(access_token,pageSize).enqueue(new Callback<QuotationUrl>() {
                @Override
                public void onSuccess(@Nullable QuotationUrl mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }
    @Override
    public void getPlantInfo(int type, String access_token) {
        if (view != null) {
            view.loading(true);
            Task.createNew(CommodityPriceService.class)
                    .getPlantInfo(access_token).enqueue(new Callback<PricePlantInfo>() {
                @Override
                public void onSuccess(@Nullable PricePlantInfo mode) {
                    view.loading(false);
                    view.onSuccess(type, mode);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(type, message);
                }
            });

        }
    }
}
