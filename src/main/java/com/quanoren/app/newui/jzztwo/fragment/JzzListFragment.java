/*
 * Shows one category's items as a pull-to-refresh list and opens a detail screen when an item is
 * tapped. init reads the arguments and wires the list, the adapter and the refresh listener. Each
 * refresh calls loadData, which asks the presenter for the list by category id, and the presenter
 * answers through ListSuccess or onFailure. The area bean and the category name are used only on a
 * tap, to be passed on to the detail screen.
 */
package com.quanoren.app.newui.jzztwo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseDFragment;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.newui.jzztwo.JzzProDetailActivity;
import com.quanoren.app.newui.jzztwo.adapter.JzzListAdapter;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzList;
import com.quanoren.app.newui.jzztwo.presenter.JzzListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built through the constructor below, with a category id, an area and a category name, which it
 * keeps in the arguments; the system rebuilds it through the empty one, and init reads them back.
 */
@SuppressLint("ValidFragment")
public class JzzListFragment extends BaseDFragment<JzzListPresenter> implements IJzzList.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in init.
     */
    List<JzzListBean> jzzListBeans;
    JzzListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jzz_list;
    }

    String type_id;
    JzzDetail.AreaBean bean;

    String cate_name;

    public JzzListFragment(String type_id, JzzDetail.AreaBean bean, String cate_name) {
        Bundle args = new Bundle();
        args.putString("type_id", type_id);
        args.putSerializable("bean", bean);
        args.putString("cate_name", cate_name);
        setArguments(args);
    }

    public JzzListFragment() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The arguments must already be set, by the three-argument constructor or by the system
        // restoring them, or getArguments() returns null here.
        type_id = getArguments().getString("type_id");
        bean = (JzzDetail.AreaBean) getArguments().getSerializable("bean");
        cate_name = getArguments().getString("cate_name");
        swipeLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is offered, because there is no paging request to load more with.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        jzzListBeans = new ArrayList<>();
        // The adapter reports a tapped row's bean through StringListener, which forwards it to the
        // detail screen.
        mAdapter = new JzzListAdapter(jzzListBeans, getActivity(), new JzzListAdapter.StringListener() {
            @Override
            public void onReturnString(JzzListBean bean) {
                // The callback parameter is also named bean and hides the field, so the area bean
                // is reached through JzzListFragment.this. Its id is turned into a string by
                // appending "".
                JzzProDetailActivity.startActivity(getActivity(), bean, cate_name, JzzListFragment.this.bean.getArea_name(), JzzListFragment.this.bean.getId() + "");
            }
        });
        recyclerView.setAdapter(mAdapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        initPrompt();
    }

    @Override
    public void loadData() {
        // Refetches the whole list for type_id, using the access_token held by the base class.
        mPresenter.getListP(access_token, type_id);
    }

    @Override
    public JzzListPresenter initPresenter() {
        return new JzzListPresenter();
    }

    /**
     * Ends the refresh spinner and always shows the no-data prompt. ListSuccess hides that prompt
     * again only when rows arrived.
     */
    void hideTopLoading() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
        showNoData();
    }

    @Override
    public void onFailure(String msg) {
        hideTopLoading();
        showToast(msg);
    }

    @Override
    public void ListSuccess(List<JzzListBean> list) {
        hideTopLoading();
        // On a null or empty list the adapter is left as it was, so earlier rows stay on screen
        // under the no-data prompt.
        if (list != null && list.size() > 0) {
            mAdapter.setNewData(list);
            hidePrompt();
        }
    }
}
