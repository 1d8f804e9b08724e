/*
 * Pairs the request side, implemented by NewsContract, with the display side a screen implements;
 * each Presenter call ends in View callbacks, bracketed by loading(false) before and loading(true)
 * after.
 */
package com.quanoren.app.ui.home.news;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public interface NewsPresenter {

    interface Presenter extends BasePresenter {
        void getNewsLable(int tag,int type);

        void getNews(int tag,int cat,int page,int type);

        void getNewsItem(int newsId,int type);
    }

    interface View extends BaseView {
        void loading(boolean show);

        void onSuccess(Object object,int type);

        void onError(@NonNull String error);

        void onFailure(@NonNull String failure);
    }
}
