/*
 * Loads the members of the current user's cotton plant from the server and shows them in three
 * lists, one per adapter, with a head count for each. The list from get管理员 always has its section
 * visible. The sections for get磅房 and get喂花口 start hidden and are shown or hidden again each time
 * data arrives. Tapping a row in one of those two lists opens GinneryManberMessageActivity in
 * UPDATA mode with that member's fields. The title's right button opens it in ADD mode.
 * onActivityResult reloads all three lists whatever the request or result code.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.GinneryMemberItemModel;
import com.quanoren.app.model.GinneryMemberModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.adapter.GinneryMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class GinneryMemberActivity extends BaseActivity {
    private TextView tvAdminNumber;
    private TextView tvBangFangNumber;
    private TextView tvWeiHuaKouNumber;
    private RecyclerView rvAdmin;
    private RecyclerView rvBangFang;
    private RecyclerView rvWeiHuaKou;
    private RelativeLayout rlBangFang;
    private RelativeLayout rlWeiHuaKou;

    /**
     * Each adapter is bound to its own RecyclerView in initView and refilled by initDate. The
     * click listeners read rows back through getModels, so a position always refers to the list
     * last passed to allData.
     */
    private GinneryMemberAdapter adminAdapter;
    private GinneryMemberAdapter bfAdapter;
    private GinneryMemberAdapter whkAdapter;

    /**
     * Mode codes passed as the second argument to GinneryManberMessageActivity.startActivty: ADD
     * goes with four null member fields, and UPDATA goes with the tapped member's id, name, phone
     * and job.
     */
    private static final int ADD = 1;
    private static final int UPDATA = 2;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GinneryMemberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_member;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "成员管理", "新增成员");
        tvAdminNumber = (TextView) findViewById(R.id.tv_ginnery_admin_number);
        tvBangFangNumber = (TextView) findViewById(R.id.tv_ginnery_bangfang_number);
        tvWeiHuaKouNumber = (TextView) findViewById(R.id.tv_ginnery_whk_number);

        rvAdmin = (RecyclerView) findViewById(R.id.rv_ginnery_admin);
        rvBangFang = (RecyclerView) findViewById(R.id.rv_ginnery_bangfang);
        rvWeiHuaKou = (RecyclerView) findViewById(R.id.rv_ginnery_whk);

        rlBangFang = (RelativeLayout) findViewById(R.id.rl_ginnery_bangfang);
        rlWeiHuaKou = (RelativeLayout) findViewById(R.id.rl_ginnery_weihuakou);

        adminAdapter = new GinneryMemberAdapter(rvAdmin);
        bfAdapter = new GinneryMemberAdapter(rvBangFang);
        whkAdapter = new GinneryMemberAdapter(rvWeiHuaKou);

        // The two optional sections start hidden, so nothing shows for them before the first
        // response or when the server omits them. The admin section has no such toggle.
        rlBangFang.setVisibility(View.GONE);
        rlWeiHuaKou.setVisibility(View.GONE);
        rvBangFang.setVisibility(View.GONE);
        rvWeiHuaKou.setVisibility(View.GONE);

        // Each list gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView at a time.
        initRecyclerView(rvAdmin, adminAdapter);
        initRecyclerView(rvBangFang, bfAdapter);
        initRecyclerView(rvWeiHuaKou, whkAdapter);
    }

    private void initRecyclerView(RecyclerView recyclerView, GinneryMemberAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Only the second and third lists get click listeners, so admin rows open nothing.
        bfAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                List<GinneryMemberItemModel> models = bfAdapter.getModels();
                GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, UPDATA, models.get(position).getId(),
                        models.get(position).getUname(), models.get(position).getPhone(), models.get(position).getJob());
            }
        });
        whkAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                List<GinneryMemberItemModel> models = whkAdapter.getModels();
                GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, UPDATA, models.get(position).getId(),
                        models.get(position).getUname(), models.get(position).getPhone(), models.get(position).getJob());
            }
        });
    }

    @Override
    protected void initData() {
        initDate();
    }

    /**
     * Shared by initData and onActivityResult, so every call replaces what the adapters held
     * before. cotton_id is concatenated with "" to pass it as a string argument.
     */
    private void initDate() {
        showLoading();

        UserModel userModel = UserManager.getInstance().getUserModel();
        Task.create(APIService.class).getGinneryMemberList(access_token, userModel.getCottonPlantModels().getCotton_id() + "").enqueue(new Callback<GinneryMemberModel>() {
            @Override
            public void onSuccess(@Nullable GinneryMemberModel model) {
                cancelLoading();
                // A null body only dismisses the loading indicator and leaves every list and count
                // as it was.
                if (model != null) {

                    // Unlike the two branches below, a null admin list has no else branch, so the
                    // previous rows and count stay on screen.
                    if (model.getUser_list().get管理员() != null) {
                        // A fresh ArrayList copy is passed to allData rather than the list held by
                        // the response model.
                        List<GinneryMemberItemModel> models = new ArrayList<>();
                        models.addAll(model.getUser_list().get管理员());
                        adminAdapter.allData(models);
                        // The count is the size of the copied list, for example 3 members gives
                        // "3人".
                        tvAdminNumber.setText(models.size() + "人");
                    }

                    if (model.getUser_list().get磅房() != null) {
                        List<GinneryMemberItemModel> models = new ArrayList<>();
                        models.addAll(model.getUser_list().get磅房());
                        bfAdapter.allData(models);
                        rlBangFang.setVisibility(View.VISIBLE);
                        rvBangFang.setVisibility(View.VISIBLE);
                        tvBangFangNumber.setText(models.size() + "人");
                    } else {
                        rlBangFang.setVisibility(View.GONE);
                        rvBangFang.setVisibility(View.GONE);
                        tvBangFangNumber.setText("");
                    }

                    if (model.getUser_list().get喂花口() != null) {
                        List<GinneryMemberItemModel> models = new ArrayList<>();
                        models.addAll(model.getUser_list().get喂花口());
                        whkAdapter.allData(models);
                        rlWeiHuaKou.setVisibility(View.VISIBLE);
                        rvWeiHuaKou.setVisibility(View.VISIBLE);
                        tvWeiHuaKouNumber.setText(models.size() + "人");
                    } else {
                        rlWeiHuaKou.setVisibility(View.GONE);
                        rvWeiHuaKou.setVisibility(View.GONE);
                        tvWeiHuaKouNumber.setText("");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                // The screen closes after the error toast, so a failed load never leaves empty or
                // stale lists showing.
                finish();
            }
        });
    }

    @Override
    protected void onClickTitleRight(View v) {
        GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, ADD, null , null ,null , null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads so that additions or edits made in the member screen appear on return.
        initDate();
    }
}
