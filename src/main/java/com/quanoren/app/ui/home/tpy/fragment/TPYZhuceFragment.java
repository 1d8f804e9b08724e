/*
 * Displays the register list supplied in the arguments as a plain vertical list with no swipe
 * refresh, no load-more and no row clicks. initData depends on initView having already found
 * recyclerView. It falls back to the no-data prompt when the list is missing or empty.
 */
package com.quanoren.app.ui.home.tpy.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.TPYTGUserAll;
import com.quanoren.app.ui.home.tpy.adapter.TPYNuberPeopleItemAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

public class TPYZhuceFragment extends BaseFragment {
    private TPYNuberPeopleItemAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the deserialized list for the adapter; it stays null when the argument is absent.
     */
    private List<TPYTGUserAll.RegisterListBean> userData;


    @Override
    protected int getContentView() {
        return R.layout.fragment_tpy_nuber_people;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        initPrompt();
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        int dimension = (int) getResources().getDimension(R.dimen.view_padding2);
        recyclerView.addItemDecoration(new DividerItemDecoration(dimension));
        recyclerView.setLayoutManager(layoutManager);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    @Override
    protected void initListener(@NonNull View rootView) {

    }

    @Override
    protected void initData(@NonNull View rootView) {
        // Unchecked cast: a stored list of a different bean type is not caught here and surfaces
        // only when an element is used as a RegisterListBean.
        userData = (List<TPYTGUserAll.RegisterListBean>) getArguments().getSerializable("getRegisterList()");
        if (userData == null || userData.size() == 0) {
            showNoData("暂无数据");
        } else {
            hidePrompt();
            // 0 is this list's integer argument to the shared adapter; the other three lists pass
            // 1, 2 and 3.
            adapter = new TPYNuberPeopleItemAdapter(recyclerView, userData, 0);
            recyclerView.setAdapter(adapter);
        }

    }

}
