/*
 * Contract between the rebate screens and their presenter. Screens call Presenter methods with an
 * access token and a request type, and receive outcomes through View.
 */
package com.quanoren.app.ui.my.rebate;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

/**
 * 返利Presenter
 */

public interface RebatePresenter {
  /**
   * Callbacks a rebate screen implements to receive request outcomes.
   */
  interface View extends BaseView {

    /**
     * In both implementing activities, true shows progress and false hides it.
     */
    void loading(boolean pullToRefresh);

    /**
     * The runtime type of data depends on the request, so requestType lets one screen tell several
     * responses apart.
     */
    void onSuccess(Object data, int requestType);

    /**
     * 请求错误
     *
     * @param msg errorMessage
     */
    void onError(@NonNull String msg);

    /**
     * 请求失败
     *
     * @param msg failureMessage
     */
    void onFailure(@NonNull String msg);

  }

  interface Presenter extends BasePresenter {

    /**
     * 获取我的返利
     * */
    void getMyRebate(String access_token, int requestType);

    /**
     * 获取返利明细
     * */
    void getRebateDetail(String access_token, int requestType);

    /**
     * 获取银行卡
     * */
    void getBankCards(String access_token, int requestType);

    /**
     * 提现方法
     * */
    void upDeposit(String access_token,String balance,String id,int requestType);

    /**
     * 获取返利规定
     * */
    void upStipulation(String access_token,int requestType);

    /**
     * 同意返利规定
     * */
    void upStipulation(String access_token,String type,int requestType);
  }
}
