/*
 * Shows the download list from the arguments as a fixed, non-swipeable vertical list and opens
 * TPYRemindActivity for whichever person is tapped. Data flows from the arguments Bundle into
 * downListBeans, which both the adapter and the click callback read, so the callback's positions
 * line up with what the adapter displays. initView has to set recyclerView before initData binds
 * to it.
 */
package com.quanoren.app.ui.home.tpy.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.TPYTGUserAll;
import com.quanoren.app.ui.home.tpy.TPYRemindActivity;
import com.quanoren.app.ui.home.tpy.adapter.TPYNuberPeopleItemAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

//推举页下级里面的下线列表

public class TPYXiazaiFragment extends BaseFragment {

    private TPYNuberPeopleItemAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private List<TPYTGUserAll.DownListBean> downListBeans;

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
        // view_padding2 is converted to pixels and truncated, so 12.75 gives 12, and
        // DividerItemDecoration receives that int.
        int dimension = (int) getResources().getDimension(R.dimen.view_padding2);
        recyclerView.addItemDecoration(new DividerItemDecoration(dimension));
        recyclerView.setLayoutManager(layoutManager);
        // Both gestures stay off because the data arrives once through the arguments and is never
        // reloaded here.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    @Override
    protected void initListener(@NonNull View rootView) {

    }

    @Override
    protected void initData(@NonNull View rootView) {
        // The key must match the one the creator used when putting the list in the Bundle. With no
        // Bundle at all, getArguments() is null and this line throws.
        downListBeans = (List<TPYTGUserAll.DownListBean>) getArguments().getSerializable("getDownList()");
        if (downListBeans == null || downListBeans.size() == 0) {
            showNoData("暂无数据");
        } else {
            hidePrompt();
            adapter = new TPYNuberPeopleItemAdapter(recyclerView, downListBeans, 1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                // Reads the tapped entry four times by adapterPosition and passes 0 as the second
                // argument, where the certification list passes 1.
                @Override
                public void onItemClick(int adapterPosition, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                    //意思是点击哪一个下载里面就是那个人的信息
                    TPYRemindActivity.startActivity(getActivity(), 0,
                            downListBeans.get(adapterPosition).getIcon(),
                            downListBeans.get(adapterPosition).getUserName(),
                            downListBeans.get(adapterPosition).getUserPhone(),
                            downListBeans.get(adapterPosition).getUid());
                }
            });
        }

    }
}
