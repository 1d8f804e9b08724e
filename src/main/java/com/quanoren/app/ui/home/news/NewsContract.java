/*
 * Fetches news tags, a page of news for a tag and category, or news by id through NewsService, and
 * reports each outcome to a NewsPresenter.View. Every request first calls loading(false), and each
 * callback calls loading(true) before anything else, so the view's spinner closes on success and
 * on failure alike. The type argument is never read here; it passes unchanged to onSuccess so the
 * view can tell requests apart. A null success body is dropped once the spinner closes, so the
 * view then gets neither onSuccess nor onError.
 */
package com.quanoren.app.ui.home.news;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.NewsLableModel;
import com.quanoren.app.model.NewsModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class NewsContract implements NewsPresenter.Presenter {


    /**
     * The view that receives every loading, success, error and failure call made by the three
     * requests below.
     */
    private NewsPresenter.View presenter;

    public NewsContract(NewsPresenter.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getNewsLable(final int tag, final int type) {
        presenter.loading(false);
        Task.create(NewsService.class)
                .getLable(tag)
                .enqueue(new Callback<List<NewsLableModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<NewsLableModel> newsLableModels) {
                        presenter.loading(true);
                        if(newsLableModels!=null){
                            presenter.onSuccess(newsLableModels,type);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        presenter.loading(true);
                        // The failure text reaches the view unchanged, so the view decides how to
                        // show it.
                        presenter.onFailure(error);
                    }
                });
    }

    @Override
    public void getNews(final int tag,final int cat,final int page,final int type) {
        presenter.loading(false);
        Task.create(NewsService.class)
                .getNews(tag,cat,page)
                .enqueue(new Callback<List<NewsModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<NewsModel> newsLableModels) {
                        presenter.loading(true);
                        if(newsLableModels!=null){
                            // Only the first page, page 1, turns an empty list into onError with
                            // the no-data message. On any later page, for example page 3, an empty
                            // list still reaches onSuccess.
                            if(page==1){
                                if(newsLableModels.size()>0){
                                    presenter.onSuccess(newsLableModels,type);
                                }else{
                                    presenter.onError("暂无数据~");
                                }
                            }else{
                                presenter.onSuccess(newsLableModels,type);
                            }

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
    public void getNewsItem(final int newsId,final int type) {
        presenter.loading(false);
        Task.create(NewsService.class)
                .getNewsItem(newsId)
                .enqueue(new Callback<List<NewsModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<NewsModel> newsLableModels) {
                        presenter.loading(true);
                        if(newsLableModels!=null){

                            if(newsLableModels.size()>0){
                                presenter.onSuccess(newsLableModels,type);
                            }else{
                                presenter.onError("暂无数据~");
                            }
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
