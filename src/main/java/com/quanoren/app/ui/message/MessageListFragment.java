/*
 * Shows one tab of paged messages filtered by a type code and records how long the tab is viewed.
 * getInstance maps the tab title to the code, and lazyLoad fetches page 1 once, until a login or a
 * NEW_MESSAGE event clears isLoad again. Refresh and load-more reuse requestData, with page reset
 * or incremented. The presenter's callbacks replace or append adapter rows by page.
 * setUserVisibleHint and onStop pair HHUtil start and end records keyed by the tab's item code.
 */
package com.quanoren.app.ui.message;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.MessageModel;
import com.quanoren.app.ui.message.adapter.MessageAdapter;
import com.quanoren.app.utils.HHUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageListFragment extends LazyLoadFragment implements MessageContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private MessagePresenter messagePresenter;
    /**
     * Message type code sent as the type query; only getInstance sets it, and it stays 0 when the
     * title matches no branch.
     */
    private
    @MessageModel.Type
    int type;
    private int page = 1;
    private int space;
    /**
     * Label and item code used in the view records. lazyLoad resets them from type, so before the
     * first load every tab reports these defaults.
     */
    String titleI = "最新";
    String item = "2";
    /**
     * True between a recorded start and its end, so at most one end is logged per start.
     */
    boolean hasStarted = false;

    public static MessageListFragment getInstance(String title) {
        MessageListFragment messageListFragment = new MessageListFragment();
        // Each title selects a code; for example, 合作社 gives 12. An unknown title leaves type at 0,
        // the same as 最新.
        if (title.equals("最新"))
            messageListFragment.type = 0;
        if (title.equals("互助保险"))
            messageListFragment.type = 2;
        if (title.equals("合作社"))
            messageListFragment.type = 12;
        if (title.equals("资金互助"))
            messageListFragment.type = 10;
        if (title.equals("购物"))
            messageListFragment.type = 1;
        if (title.equals("其他"))
            messageListFragment.type = 13;
        return messageListFragment;
    }

    @Override
    protected void lazyLoad() {
        Log.i("hh", "lazyLoad: " + isLoad);
        if (!isLoad) {
            page = 1;
            requestData();
            isLoad = true;
            com.quanoren.library.utils.Log.D("lazyLoad__" + isLoad);
            // Derives the record label and item code from type; for example, type 12 gives 合作社 and
            // item 4, so its records use id 154.
            if (type == 0) {
                titleI = "最新";
                item = "2";
            }
            if (type == 2) {
                titleI = "互助保险";
                item = "3";
            }
            if (type == 12) {
                titleI = "合作社";
                item = "4";
            }
            if (type == 10) {
                titleI = "资金互助";
                item = "5";
            }
            if (type == 1) {
                titleI = "购物";
                item = "6";
            }
            if (type == 13) {
                titleI = "其他";
                item = "7";
            }
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        space = (int) getResources().getDimension(R.dimen.x42);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only the first row gets a top gap of the x42 dimension, which pads the list
                // above without adding space between rows.
                if (itemPosition == 0) outRect.top = space;

            }
        });
        recyclerView.setAdapter(adapter = new MessageAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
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
    protected void initData(@NonNull View view) {
        // requestData dereferences the presenter, so it must exist before any load.
        messagePresenter = new MessagePresenter(this);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
            isLoad = false;
            com.quanoren.library.utils.Log.D("onLoginEvent__" + isLoad);
            // Only the 最新 tab (type 0) reloads at once after login; the other tabs reload on their
            // next lazy load, because isLoad is now cleared.
            if (type == 0)
                lazyLoad();
        } else {
            access_token = "";
            // On logout, the rows are cleared so the previous user's messages are not shown.
            adapter.deleteAll();
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case NEW_MESSAGE:
                // A new message marks the tab stale. Only the tab the user can see fetches page 1
                // now; the others wait for their next lazy load.
                isLoad = false;
                com.quanoren.library.utils.Log.D("onClickEvent__" + isLoad);
                if (getUserVisibleHint())
                    request();
                break;
            case GET_ACCESS_TOKEN_SUCCESS:
                // Takes a refreshed token from the event payload for later requests.
                access_token = (String) event.data;
                break;
        }
    }

    private void requestData() {
        messagePresenter.getMessage(access_token, String.valueOf(type), page);
        // Posts the customer-comment event with true; request posts the same event with false.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE_CUSTOMER_COMENT, null, true));
    }

    private void request() {
        // Resets to page 1 and marks the tab loaded, so a later lazyLoad does not fetch again.
        page = 1;
        messagePresenter.getMessage(access_token, String.valueOf(type), page);
        isLoad = true;
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE_CUSTOMER_COMENT, null, false));
    }

    @Override
    public void loading(boolean show) {
        // Only the tab the user sees shows the loading indicator, so tabs fetching in the
        // background don't cover the screen.
        if (getUserVisibleHint()) {
            if (show) showLoading();
            else cancelLoading();
        }
    }

    @Override
    public void onMessageSuccess(ArrayList<MessageModel> messageModels) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (messageModels.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            // Load-more is enabled only when the first page holds 10 or more rows; 7 rows means
            // the list is complete.
            swipeLayout.setLoadMoreEnabled(messageModels.size() >= 10);
            // Hands the adapter this tab's type before its rows are replaced.
            adapter.setMessageType(type);
            adapter.replaceAll(messageModels);
        } else {
            swipeLayout.setLoadingMore(false);
            if (messageModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(messageModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onMessageFailure(@NonNull String error) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            // Undoes onLoadMore's increment, so a retry requests the same page.
            page--;
            swipeLayout.setLoadingMore(false);
        }

        // The no-network prompt appears only when nothing is listed, so earlier rows stay visible
        // after a failed refresh.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }

        showToast(error);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("hh", "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            // The record id is 15 followed by the item code; for example, item 3 gives 153.
            HHUtil.onRecordStart("15" + item, "15", getClass().getSimpleName(), "我的消息-" + titleI, titleI);
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("15" + item, "15", getClass().getSimpleName(), "我的消息-" + titleI, titleI);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends an open record when the fragment stops, even if no hidden hint arrives; hasStarted
        // stops it from being ended twice.
        if (hasStarted) {
            hasStarted = false;
            HHUtil.onRecordEnd("15" + item, "15", getClass().getSimpleName(), "我的消息-" + titleI, titleI);
        }
    }
}
