/*
 * Shows a placeholder list screen. initView puts a vertical RecyclerView backed by a
 * GinneryPoundsAdapter inside a SwipeToLoadLayout, then overlays a custom prompt reading "即将推出"
 * with the forthcoming icon. The listener and data hooks are empty, so no rows are ever loaded and
 * the adapter reports zero items.
 */
package com.quanoren.app.ui.my.my.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.ui.my.my.adapter.GinneryPoundsAdapter;

public class GinneryLintCottonFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GinneryPoundsAdapter adapter;

    public static GinneryLintCottonFragment getInstance() {
        return new GinneryLintCottonFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ginnery_cotton_lint;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        // Both gestures are switched off, so the swipe layout only holds the list.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, data changes redraw the rows at once without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GinneryPoundsAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
       showCustom("即将推出", R.drawable.ic_prompt_forthcoming);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {

    }
}
