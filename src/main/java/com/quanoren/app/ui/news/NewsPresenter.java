/*
 * Connects NewsContract.View to the news endpoints. Each public method shows the view's loading
 * indicator, enqueues one NewsService call obtained from Task.create, and hides the indicator
 * again in whichever callback fires. On success the decoded body goes to view.onSuccess along with
 * the caller's type code, unchanged, so one view can route several kinds of response through a
 * single method. On failure the error string goes to view.onError. List, detail and recommend
 * calls forward a body only when it is non-null, while the praise, collect, share and comment
 * calls forward the MsgModel as delivered.
 */
package com.quanoren.app.ui.news;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.NewsCommentModel;
import com.quanoren.app.model.NewsDetailModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.NewsRecommend;
import com.quanoren.app.model.NewsTags;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class NewsPresenter implements NewsContract.Presenter {
    /**
     * Receives every callback below; it is set once in the constructor and never replaced or
     * cleared, so the view stays referenced while any request is outstanding.
     */
    private NewsContract.View view;

    public NewsPresenter(NewsContract.View view) {
        this.view = view;
    }

    @Override
    public void getNewsLable(String token, final int type) {
        // Shown before the call is enqueued; both callbacks switch it off first, so each completed
        // request pairs one loading(true) with one loading(false).
        view.loading(true);
        Task.create(NewsService.class).getLable(token).enqueue(new Callback<List<NewsTags>>() {
            @Override
            public void onSuccess(@Nullable List<NewsTags> newsLableModels) {
                view.loading(false);
                // A null body stops here: loading is cleared but the view gets neither onSuccess
                // nor onError for this request.
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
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
    public void getNewsList(String token, int cat, int page, final int type) {
        view.loading(true);
        // cat is sent as the news_tag query parameter and page as page, both taken from the
        // caller.
        Task.create(NewsService.class).getNewsList(token, cat, page).enqueue(new Callback<List<NewsListModel>>() {
            @Override
            public void onSuccess(@Nullable List<NewsListModel> newsLableModels) {
                view.loading(false);
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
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
    public void getNewsHomeList(String token, final int type) {
        view.loading(true);
        // The home list always sends from_page as 1 and no tag or page from the caller, so the
        // page argument of getNewsList has no counterpart here.
        Task.create(NewsService.class).getNewsHomeList(token, 1).enqueue(new Callback<List<NewsListModel>>() {
            @Override
            public void onSuccess(@Nullable List<NewsListModel> newsLableModels) {
                view.loading(false);
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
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
    public void getNewsDettail(String token, int news_id, final int type) {
        view.loading(true);
        // The response is a single NewsDetailModel for the given news_id, not a list.
        Task.create(NewsService.class).getNewsDetail(token, news_id).enqueue(new Callback<NewsDetailModel>() {
            @Override
            public void onSuccess(@Nullable NewsDetailModel newsLableModels) {
                view.loading(false);
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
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
    public void newsPrisae(String token, int news_id, int user_id, final int type) {
        view.loading(true);
        Task.create(NewsService.class).newsPrisae(token, news_id, user_id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel newsLableModels) {
                view.loading(false);
                // There is no null check here: the @Nullable MsgModel is forwarded as delivered,
                // so the view's handler for this type can receive null.
                view.onSuccess(newsLableModels, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void newsCollect(String token, int news_id, int user_id, final int type) {
        view.loading(true);
        // Same flow as newsPrisae, against the collect endpoint with the same news_id and user_id
        // pair.
        Task.create(NewsService.class).newsCollect(token, news_id, user_id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel newsLableModels) {
                view.loading(false);
                view.onSuccess(newsLableModels, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void newsCommentList(String token, int news_id, int page, final int type) {
        view.loading(true);
        Task.create(NewsService.class).newsCommentList(token, news_id, page).enqueue(new Callback<List<NewsCommentModel>>() {
            @Override
            public void onSuccess(@Nullable List<NewsCommentModel> newsLableModels) {
                view.loading(false);
                // Comment pages are requested by number; an empty list still reaches the view,
                // which must decide whether paging has ended.
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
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
    public void newsShare(String token, int news_id, final int type) {
        view.loading(true);
        Task.create(NewsService.class).newsShare(token, news_id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel newsLableModels) {
                view.loading(false);
                // As with the other MsgModel calls, the result goes to the view even when null.
                view.onSuccess(newsLableModels, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void newsComment(String token, int news_id, String content, int user_id, final int type) {
        view.loading(true);
        // This is the only request here that posts. The comment text and both ids travel as form
        // fields, as declared in NewsService.newsComment.
        Task.create(NewsService.class).newsComment(token, news_id, content, user_id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel newsLableModels) {
                view.loading(false);
                view.onSuccess(newsLableModels, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onError(error);
            }
        });
    }

    @Override
    public void getNewsRecommend(String token, int page, final int type) {
        view.loading(true);
        // The star query is fixed here rather than taken from the caller; only the token and page
        // vary between calls.
        Task.create(NewsService.class).getNewsRecommend(token, page, "").enqueue(new Callback<NewsRecommend>() {
            @Override
            public void onSuccess(@Nullable NewsRecommend newsLableModels) {
                view.loading(false);
                if (newsLableModels != null) {
                    // NewsRecommentActivity calls this with type 1, and on seeing 1 it casts the
                    // object back to NewsRecommend.
                    view.onSuccess(newsLableModels, type);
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
    public void getCollectList(String token,  int page, final int type) {
        view.loading(true);
        // Only the token and page are sent; no news or user id selects the list.
        Task.create(NewsService.class).getCollectList(token,  page).enqueue(new Callback<List<NewsListModel>>() {
            @Override
            public void onSuccess(@Nullable List<NewsListModel> newsLableModels) {
                view.loading(false);
                if (newsLableModels != null) {
                    view.onSuccess(newsLableModels, type);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                // As in every method here, the error string is forwarded without the type code, so
                // onError alone cannot tell which request failed.
                view.onError(error);
            }
        });
    }
}
