/*
 * Shows a pull-to-refresh, load-more list of news for the tag and category ids in the fragment
 * arguments, and opens a web page for a tapped item. initView builds the list and adapter,
 * initListener wires refresh, load-more and clicks, and initData reads the arguments, creates the
 * NewsContract and requests page 1. The current page is passed as both page and type, so onSuccess
 * treats type 1 as a fresh list and any other value as an appended page.
 */
package com.quanoren.app.ui.home.news.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.NewsModel;
import com.quanoren.app.ui.home.news.NewsContract;
import com.quanoren.app.ui.home.news.NewsPresenter;
import com.quanoren.app.ui.home.news.adatper.NewsAdatper;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.WebController;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class NewsFragment extends LazyLoadFragment implements WebController.Callback
                                                            ,NewsPresenter.View,
                                                                AbsRecyclerViewAdapter.OnItemClickListener {

    // Static join point describing onItemClick, handed to AspectHelper after each click
    private static final JoinPoint.StaticPart ITEM_CLICK_PART = createItemClickPart();

    //刷新
    private SwipeToLoadLayout swipeLayout;
    /**
     * 列表显示
     */
    private RecyclerView mRecyclerView;
    /**
     * 列表数据适配器
     */
    private NewsAdatper mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private NewsContract presenter;

    /**
     * From the "NewsType" argument; sent to the service as tag_id.
     */
    private int newsType;
    /**
     * From the "NewsId" argument; sent as cat_id, and it also picks the label used when an item
     * opens.
     */
    private int newsId;

    /**
     * Page of the latest request; it starts at 1 and is raised before each load-more request.
     */
    private int page = 1;
    private List<NewsModel> models;

    /**
     * Built once per class; makeSJP records this method's kind, signature and parameter names for
     * the aspect.
     */
    private static JoinPoint.StaticPart createItemClickPart() {
        Factory factory = new Factory("NewsFragment.java", NewsFragment.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.home.news.fragment.NewsFragment",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                        "void"), 157);
    }

    public static NewsFragment getInstance(){
        return new NewsFragment();
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);


        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));

        mAdapter = new NewsAdatper(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);


        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        mAdapter.setOnItemClickListener(this);


        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(page!=1){
                    page = 1;
                    presenter.getNews(newsType,newsId,page,page);
                }

                presenter.getNews(newsType,newsId,page,page);
            }
        });


        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so the call asks for the next page; if that page comes
                // back empty or fails, page is lowered again, e.g. from 2 back to 1.
                page++;
                presenter.getNews(newsType,newsId,page,page);
            }
        });


    }

    @Override
    protected void initData(@NonNull View view) {
        newsType = getArguments().getInt("NewsType");
        newsId = getArguments().getInt("NewsId");

        presenter = new NewsContract(this);
        presenter.getNews(newsType,newsId,page,page);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object object,int type) {
        // type carries the requested page, so 1 means a first load or a refresh: the list is
        // replaced and load-more is switched back on.
        if(type==1){
            swipeLayout.setLoadMoreEnabled(true);
            swipeLayout.setRefreshing(false);
            models = (List<NewsModel>) object;
            mAdapter.replaceAll(models);
            hidePrompt();
        }else{
            models = (List<NewsModel>) object;
            swipeLayout.setLoadingMore(false);
            // An empty later page, e.g. page 3, sets page back to 2 and shows a no-more toast, so
            // the next pull asks for page 3 again.
            if(models.size()==0){
                page--;
                showToast("没有更多了");
            }else{
                mAdapter.addDate(models);
            }

        }
    }

    @Override
    public void onError(@NonNull String error) {
        // Load-more stays off until a page-1 success turns it back on. An empty page 1 comes here,
        // so a refresh ends here too.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshing(false);
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        // Only a load-more failure steps the page back; a page-1 failure leaves page at 1. A
        // failed page 4 request leaves page at 3.
        if(page>1){
            page--;
            swipeLayout.setLoadingMore(false);
        }
        showNoNetWork(failure);
    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Records this click with the fragment as target and the boxed position and holder as
            // arguments, for AspectHelper below.
            JoinPoint point = Factory.makeJP(ITEM_CLICK_PART, this, this, Conversions.intObject(position), holder);
            try {
                String tag;

                // A newsId of 1 picks the first label; any other id picks the second.
                if(newsId==1){
                    tag="链花头条";
                }else{
                    tag="新闻资讯";
                }
                // Reads the adapter's list, which holds every loaded page, rather than the models
                // field, which may hold only the last page.
                List<NewsModel> models = mAdapter.getModels();

                RouteManager.getInstance()
                        .toWebView(getActivity(), "http://www.app-host.example/projects/home/hotspot/Information.html?id="+models.get(position).getId(), tag
                                ,models.get(position).getTitle()
                                ,models.get(position).getImg_url());
            } finally {
                // Runs in finally, so the aspect gets the join point whether or not opening the
                // web view throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves through rethrow unchanged, even though
            // onItemClick declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
