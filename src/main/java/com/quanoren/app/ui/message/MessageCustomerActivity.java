/*
 * Shows a paged list of customer-service messages and opens a tapped message in the web app. Data
 * init creates a MessagePresenter and requests page 1. Pull-to-refresh resets page to 1 and
 * load-more increments it, and both send the same request again. The presenter's callbacks read
 * page to decide whether to replace or append adapter rows and which swipe indicator to stop, and
 * item clicks are reported to the click aspect.
 */
package com.quanoren.app.ui.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.MessageModel;
import com.quanoren.app.ui.message.adapter.MessageCustomerAdapter;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MessageCustomerActivity extends BaseActivity implements MessageContract.View, AbsRecyclerViewAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private MessageCustomerAdapter mAdapter;
    private MessagePresenter messagePresenter;
    /**
     * Fixed message category sent as the type query for every request from this screen.
     */
    private final int type = 14;
    /**
     * The 1-based page of the last request; the callbacks read it to tell a refresh from a
     * load-more.
     */
    private int page = 1;

    // Static join point describing onItemClick, passed to the click aspect
    static {
        Factory factory = new Factory("MessageCustomerActivity.java", MessageCustomerActivity.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.message.MessageCustomerActivity",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                        "void"), 115);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_customer_message;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "客服");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter = new MessageCustomerAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });
    }

    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this);
        requestData();
    }

    private void requestData() {
        messagePresenter.getMessage(access_token, String.valueOf(type), page);
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onMessageSuccess(ArrayList<MessageModel> messageModels) {
        // First page: replaces all rows. An empty result shows the no-data prompt, clears old rows
        // and disables load-more, returning before hidePrompt so the prompt stays visible.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (messageModels.size() == 0) {
                showNoData();
                mAdapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            // A short first page means there is no more data: 10 or more rows enable load-more,
            // while 7 rows would disable it.
            swipeLayout.setLoadMoreEnabled(messageModels.size() >= 10);
            mAdapter.replaceAll(messageModels);
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page ends paging: a toast says nothing more loaded and load-more is
            // switched off.
            if (messageModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                mAdapter.addAll(messageModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onMessageFailure(@NonNull String error) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again.
            page--;
        }
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The join point carries this activity, the clicked position boxed as an object, and
            // the holder.
            JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, Conversions.intObject(position), holder);
            try {
                List<MessageModel> dataList = mAdapter.getDataList();
                // Routes to the web app's message page with the tapped item's id, using the
                // position as an index into the adapter's current data list.
                RouteManager.getInstance().toWebApp(this, "message", String.valueOf(dataList.get(position).getId()), "");
            } finally {
                // The click aspect runs after the handler
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable from the handler or the aspect leaves unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
