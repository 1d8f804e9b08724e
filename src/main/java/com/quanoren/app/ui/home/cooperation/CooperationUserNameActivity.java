/*
 * Lists the members of one cooperative in a vertical RecyclerView with a letter side bar for
 * jumping through the list. initData reads the cooperative id and fetches the members. The reply
 * decides whether the title bar gets an add icon, which is shown only when is_admin is 1, and then
 * either fills the adapter or shows the no-data prompt. The title's right-hand action opens the
 * invite screen for the same id.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.adapter.CooperationUserAdapter;
import com.quanoren.library.widget.SideBar;

import java.util.List;

public class CooperationUserNameActivity extends BaseActivity{

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CooperationUserAdapter mAdapter;
    private SideBar side_bar;
    private TextView tv_dialog;
    private int cooId;//合作社id

    public static void startActivity(Activity activity, int cooId) {
        Intent it = new Intent(activity, CooperationUserNameActivity.class);
        it.putExtra("coo_id", cooId);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_user;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "合作社成员");
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        side_bar = (SideBar) findViewById(R.id.side_bar);
        tv_dialog = (TextView) findViewById(R.id.tv_dialog);

        side_bar.setDefaultColor(getResources().getColor(R.color.text_color));
        side_bar.setSelectColor(getResources().getColor(R.color.main_color));
        side_bar.setTextDialog(tv_dialog);

        initRecycler();
    }

    private void initRecycler() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        // With the item animator set to null, changes to the list appear without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CooperationUserAdapter(mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);

        // Both pull gestures are turned off, so the swipe layout only hosts the list. The members
        // are loaded once, from initData.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);

    }

    @Override
    protected void initListener() {
        side_bar.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void onSelect(String string) {
                // Only the first character of the selected string is used, so an empty string
                // would make charAt throw. The adapter returns -1 when no member matches, and the
                // list then stays where it is.
                int position = mAdapter.getPositionForSelection(string.charAt(0));
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra leaves cooId at 0, and that value is still sent to the server.
        cooId = getIntent().getIntExtra("coo_id", 0);
        getCooUsers();
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // Opens the invite screen for the same cooperative. getCooUsers adds the right-hand icon
        // to the title only for admins.
        CooperationYQActivity.startActivity(CooperationUserNameActivity.this, cooId);//邀请成员
    }

    private void getCooUsers() {
        showLoading();

        Task.create(APIService.class)
                .getCooUser(access_token, cooId + "")
                .enqueue(new Callback<CooperationUserModel>() {
                    @Override
                    public void onSuccess(@Nullable CooperationUserModel cooperationUserModel) {
                        cancelLoading();
                        if (cooperationUserModel == null) {
                            showNoData();
                        } else {
                            // initView already set the plain title. This call replaces it, adding
                            // the add icon when is_admin equals 1 and leaving it off for any other
                            // value.
                            if (cooperationUserModel.getIs_admin() == 1) {//是管理员，显示右上角加号
                                initTitle(R.drawable.ic_back2, "合作社成员", R.mipmap.ic_hezuoshe_add);
                            } else {//普通成员，不显示右上角加号
                                initTitle(R.drawable.ic_back2, "合作社成员");
                            }
                            List<CooperationUserModel.DataBean> list = cooperationUserModel.getData();
                            // A null or empty member list is handled like a null reply: the
                            // no-data prompt shows and the adapter keeps whatever it held before.
                            if (list == null || list.size() == 0) {
                                showNoData();
                            } else {
                                hidePrompt();
                                mAdapter.setAllDate(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        // On failure, only the loading indicator is hidden; no message or prompt
                        // is shown.
                        cancelLoading();
                    }
                });
    }

}
