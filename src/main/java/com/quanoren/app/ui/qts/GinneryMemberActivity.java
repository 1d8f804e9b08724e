/*
 * Shows the members of the logged-in user's cotton plant in four role lists: guanliyuan, bangfang,
 * weihuakou and tiaomaji. initView reads the plant model once, and its admin flag decides the
 * title. initView also builds one adapter per list and hides the three non-admin sections.
 * initDate fetches the member groups, fills each adapter and count label, and shows a section only
 * when its group is present. For admins, taps and the title's right action open
 * GinneryManberMessageActivity in UPDATA or ADD mode. onActivityResult then runs initDate again,
 * and a load failure closes the screen.
 */
package com.quanoren.app.ui.qts;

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
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.GinneryMemberItemModel;
import com.quanoren.app.model.GinneryMemberModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.adapter.GinneryMemberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轧花厂成员管理界面
 */
public class GinneryMemberActivity extends BaseActivity {

    /**
     * Each RecyclerView pairs with one adapter and one count label below; rvAdmin is the only list
     * never hidden.
     */
    private RecyclerView rvAdmin;
    private RecyclerView rvBangFang;
    private RecyclerView rvWeiHuaKou;
    private RecyclerView rvTiaoMaJi;
    private GinneryMemberAdapter adminAdapter;
    private GinneryMemberAdapter bfAdapter;
    private GinneryMemberAdapter whkAdapter;
    private GinneryMemberAdapter tmjAdapter;
    /**
     * Set once in initView; its is_admin flag gates both the "新增成员" title action and the item
     * clicks in initListener.
     */
    private CottonPlantModel plantModel;

    /**
     * Mode codes passed to GinneryManberMessageActivity: ADD goes with a null member, UPDATA with
     * the tapped row's model.
     */
    private static final int ADD = 1;   //新增界面
    private static final int UPDATA = 2;//更新信息


    private TextView tvAdminNumber;
    private TextView tvBangFangNumber;
    private TextView tvWeiHuaKouNumber;
    private TextView tvTiaoMaJiNumber;

    private RelativeLayout rlBangFang;
    private RelativeLayout rlWeiHuaKou;
    private RelativeLayout rlTiaoMaJi;

    /**
     * No extras are passed; everything the screen needs is read from UserManager.
     */
    public static void startActivity(Activity act) {
        Intent it = new Intent(act, GinneryMemberActivity.class);
        act.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_member;
    }

    @Override
    protected void initView() {
        // Dereferenced without a null check, so a logged-in user with a cotton plant model must
        // exist before this screen opens.
        plantModel = UserManager.getInstance().getUserModel().getCottonPlantModels();
        // Only the value 1 counts as admin; any other value gets the two-argument title without
        // the right-hand text.
        if (plantModel.getIs_admin() == 1) {
            initTitle(R.drawable.ic_back1, "成员管理", "新增成员");
        } else {
            initTitle(R.drawable.ic_back1, "成员管理");
        }

        tvAdminNumber = (TextView) findViewById(R.id.tv_ginnery_admin_number);
        tvBangFangNumber = (TextView) findViewById(R.id.tv_ginnery_bangfang_number);
        tvWeiHuaKouNumber = (TextView) findViewById(R.id.tv_ginnery_whk_number);
        tvTiaoMaJiNumber = (TextView) findViewById(R.id.tv_ginnery_tmj_number);

        rvAdmin = (RecyclerView) findViewById(R.id.rv_ginnery_admin);
        rvBangFang = (RecyclerView) findViewById(R.id.rv_ginnery_bangfang);
        rvWeiHuaKou = (RecyclerView) findViewById(R.id.rv_ginnery_whk);
        rvTiaoMaJi = (RecyclerView) findViewById(R.id.rv_ginnery_tmj);

        rlBangFang = (RelativeLayout) findViewById(R.id.rl_ginnery_bangfang);
        rlWeiHuaKou = (RelativeLayout) findViewById(R.id.rl_ginnery_weihuakou);
        rlTiaoMaJi = (RelativeLayout) findViewById(R.id.rl_ginnery_tmj);
        adminAdapter = new GinneryMemberAdapter(rvAdmin);
        bfAdapter = new GinneryMemberAdapter(rvBangFang);
        whkAdapter = new GinneryMemberAdapter(rvWeiHuaKou);
        tmjAdapter = new GinneryMemberAdapter(rvTiaoMaJi);
        // The three role sections start hidden, and only initDate shows them, when the server
        // returns that group.
        rlBangFang.setVisibility(View.GONE);
        rlWeiHuaKou.setVisibility(View.GONE);
        rlTiaoMaJi.setVisibility(View.GONE);
        rvBangFang.setVisibility(View.GONE);
        rvWeiHuaKou.setVisibility(View.GONE);
        rvTiaoMaJi.setVisibility(View.GONE);
        initRecyclerView(rvAdmin, adminAdapter);
        initRecyclerView(rvBangFang, bfAdapter);
        initRecyclerView(rvWeiHuaKou, whkAdapter);
        initRecyclerView(rvTiaoMaJi, tmjAdapter);
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, because a RecyclerView layout manager
     * cannot be attached to two lists.
     */
    private void initRecyclerView(RecyclerView rv, GinneryMemberAdapter adapter) {
        LinearLayoutManager managerAdmin = new LinearLayoutManager(this);
        rv.setLayoutManager(managerAdmin);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Only the three role lists get listeners, and each acts only for admins; adminAdapter
        // gets no listener here.
        bfAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (plantModel.getIs_admin() == 1) {
                    // position indexes the adapter's current models, which each initDate run
                    // replaces.
                    List<GinneryMemberItemModel> bf = bfAdapter.getModels();
                    GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, UPDATA, bf.get(position));
                }
            }
        });
        whkAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (plantModel.getIs_admin() == 1) {
                    List<GinneryMemberItemModel> whk = whkAdapter.getModels();
                    GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, UPDATA, whk.get(position));
                }
            }
        });
        tmjAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (plantModel.getIs_admin() == 1) {
                    List<GinneryMemberItemModel> tmj = tmjAdapter.getModels();
                    GinneryManberMessageActivity.startActivty(GinneryMemberActivity.this, UPDATA, tmj.get(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Delegates to initDate so onActivityResult can repeat the same load.
        initDate();
    }

    private void initDate() {
        // The loading indicator is cancelled in both callbacks.
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The plant id is sent as a string built from getCotton_id(); access_token is an inherited
        // field.
        Task.create(APIService.class, "http://api.example/")
                .getGinneryMemberList(access_token, userModel.getCottonPlantModels().getCotton_id() + "")
                .enqueue(new Callback<GinneryMemberModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryMemberModel memberModel) {
                        cancelLoading();
                        // A null body leaves every list and label as it was; when the body is
                        // present, getUser_list() is dereferenced without a check.
                        if (memberModel != null) {
                            // The admin group has no else branch: if it is absent, the admin list
                            // keeps its previous rows and count instead of being cleared.
                            if (memberModel.getUser_list().getGuanliyuan() != null) {
                                // The adapter receives a new ArrayList, not the response's own
                                // list.
                                List<GinneryMemberItemModel> models = new ArrayList<>();
                                models.addAll(memberModel.getUser_list().getGuanliyuan());
                                adminAdapter.allData(models);
                                // The label is the group size plus the 人 suffix; for example,
                                // three members show "3人".
                                tvAdminNumber.setText(models.size() + "人");
                            }
                            // A role group's header and list are toggled together: a null group
                            // hides both and clears the count, while an empty non-null list shows
                            // the header with "0人".
                            if (memberModel.getUser_list().getBangfang() != null) {
                                List<GinneryMemberItemModel> models = new ArrayList<>();
                                models.addAll(memberModel.getUser_list().getBangfang());
                                bfAdapter.allData(models);
                                rlBangFang.setVisibility(View.VISIBLE);
                                rvBangFang.setVisibility(View.VISIBLE);
                                tvBangFangNumber.setText(models.size() + "人");
                            } else {
                                rlBangFang.setVisibility(View.GONE);
                                rvBangFang.setVisibility(View.GONE);
                                tvBangFangNumber.setText("");
                            }
                            if (memberModel.getUser_list().getWeihuakou() != null) {
                                List<GinneryMemberItemModel> models = new ArrayList<>();
                                models.addAll(memberModel.getUser_list().getWeihuakou());
                                whkAdapter.allData(models);
                                rlWeiHuaKou.setVisibility(View.VISIBLE);
                                rvWeiHuaKou.setVisibility(View.VISIBLE);
                                tvWeiHuaKouNumber.setText(models.size() + "人");
                            } else {
                                rlWeiHuaKou.setVisibility(View.GONE);
                                rvWeiHuaKou.setVisibility(View.GONE);
                                tvWeiHuaKouNumber.setText("");
                            }
                            if (memberModel.getUser_list().getTiaomaji() != null) {
                                List<GinneryMemberItemModel> models = new ArrayList<>();
                                models.addAll(memberModel.getUser_list().getTiaomaji());
                                tmjAdapter.allData(models);
                                rlTiaoMaJi.setVisibility(View.VISIBLE);
                                rvTiaoMaJi.setVisibility(View.VISIBLE);
                                tvTiaoMaJiNumber.setText(models.size() + "人");
                            } else {
                                rlTiaoMaJi.setVisibility(View.GONE);
                                rvTiaoMaJi.setVisibility(View.GONE);
                                tvTiaoMaJiNumber.setText("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // Any load failure, including a reload after returning from the member
                        // screen, shows the error and closes this activity.
                        cancelLoading();
                        showToast(error);
                        finish();
                    }
                });
    }

    @Override
    protected void onClickTitleRight(View v) {
        // ADD mode. No member is passed because a new one is being created.
        GinneryManberMessageActivity.startActivty(this, ADD, null);
    }

    /**
     * Reloads for any requestCode and resultCode, so returns from both ADD and UPDATA refresh
     * every list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initDate();
    }
}
