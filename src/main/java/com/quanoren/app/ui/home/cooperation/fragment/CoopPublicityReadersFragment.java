/*
 * Builds a list of readers for a cooperation publicity. A SwipeToLoadLayout wraps a vertical
 * RecyclerView that has a thin divider and a CoopPublicityReadersAdapter. Instances are made
 * through getInstance, which puts a status value into the fragment arguments.
 */
package com.quanoren.app.ui.home.cooperation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.ui.home.cooperation.adapter.CoopPublicityReadersAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

public class CoopPublicityReadersFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CoopPublicityReadersAdapter mAdapter;

    /**
     * Factory that stores the given status in the argument bundle under the key "status". Because
     * the framework keeps fragment arguments, the value survives when the fragment is recreated.
     */
    public static CoopPublicityReadersFragment getInstance(int status) {
        CoopPublicityReadersFragment fragment = new CoopPublicityReadersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_coop_pubicity_readers;
    }

    /**
     * Sets the loading prompt first, then finds the swipe layout and the list inside the inflated
     * view and configures the list.
     */
    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A fixed size lets the list skip re-measuring itself when its items change, and a null
        // animator turns off item change animations.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // getDimension returns the size_1 dimension in pixels as a float, and the cast drops the
        // fraction before the value goes to the divider.
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_1)));
        mRecyclerView.setAdapter(mAdapter = new CoopPublicityReadersAdapter(mRecyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {

    }
}
