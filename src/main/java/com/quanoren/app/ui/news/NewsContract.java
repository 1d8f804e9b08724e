/*
 * Defines the contract between the news screens and their presenter. Each presenter method issues
 * one news request, such as a home list, a paged list, details, a recommendation, collect, praise,
 * share, comments, collections or labels, and each takes a token. The view gets loading toggles,
 * an error message, or a success result tagged with a request code.
 */
package com.quanoren.app.ui.news;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public interface NewsContract {

    interface View extends BaseView{
        void loading(boolean isLoading);

        void onError(@NonNull String message);

        /**
         * Every request delivers its result through this one callback, so the request code tells
         * the view which call produced the data.
         */
        void onSuccess(Object data, int requestCode);
    }

    interface Presenter extends BasePresenter {

        void getNewsHomeList(String token, int uid);

        /**
         * page and limit select one page of results within the category cateId.
         */
        void getNewsList(String token, int cateId, int page, int limit);

        void getNewsDettail(String token, int uid, int newsId);

        void getNewsRecommend(String token, int newsId, int userId);

        void newsCollect(String token, int uid, int newsId, int status);

        void newsPrisae(String token, int uid, int newsId, int status);

        void newsShare(String token, int uid, int newsId);

        /**
         * parentId identifies the comment that this new comment belongs under.
         */
        void newsComment(String token, int uid, String content, int newsId, int parentId);

        void newsCommentList(String token, int newsId, int page, int limie);

        /**
         * Pages through the user's collected news, with page and limit working as they do in the
         * other list calls.
         */
        void getCollectList(String token, int page, int limit);

        void getNewsLable(String token,int pageNum);
    }
}
