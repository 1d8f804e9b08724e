/*
 * Handles two modes, chosen by the type extra passed to startActivty: adding a ginnery member
 * (ADD), or editing or deleting one (UPDATA). On open it loads the job positions into two parallel
 * lists of ids and names, kept in the same order, so an index picked in the bottom sheet maps to
 * both. In add mode the submit button validates phone, name and position and then calls the add
 * API. In edit mode name and phone are read-only, the title's right button saves the chosen
 * position through updata, and the submit button deletes the member after a confirmation. Each
 * successful change sets result 1002 and finishes.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.GinneryMemberModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.adapter.GinneryMemberZhiWeiAdapter;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GinneryManberMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These mode values travel in the intent extra keyed by the class name; if the extra is
     * missing, the screen falls back to ADD.
     */
    private static final int ADD = 1;
    private static final int UPDATA = 2;

    /**
     * Starts the screen for a result with request code 1001; id, name, phone and job matter only
     * in edit mode, where job is the member's current position id.
     */
    public static void startActivty(Activity activity,
                                    int type, String id,
                                    String name, String phone, String job) {
        Intent intent = new Intent(activity, GinneryManberMessageActivity.class);
        intent.putExtra("GinneryManberMessageActivity", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("job", job);

        activity.startActivityForResult(intent, 1001);
    }

    private int mType;
    private TextView tvName;
    private TextView tvPhone;
    private EditText tvNameContent;
    private EditText tvPhoneContent;
    private TextView tvZhiWei;
    private TextView tvZhiWeiContent;
    private TextView tvSumbit;
    /**
     * Parallel lists filled together from work_list: the id at index i in mZhiweiId belongs to the
     * label at index i in mZhiweiName.
     */
    private List<String> mZhiweiName = new ArrayList<>();
    private List<String> mZhiweiId = new ArrayList<>();
    /**
     * The currently chosen position; zwId is the value sent to the server, and zwName only mirrors
     * its label.
     */
    private String zwName;
    private String zwId;

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_menber_message;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("GinneryManberMessageActivity", ADD);

        if (mType==ADD){
            initTitle(R.drawable.ic_back1, "成员管理");
        } else {
            // The right title text appears only in edit mode, and tapping it reaches
            // onClickTitleRight and updata.
            initTitle(R.drawable.ic_back1, "成员管理", "确认保存");
        }
        tvName = (TextView) findViewById(R.id.tv_ginnery_member_meaage_name);
        tvNameContent = (EditText) findViewById(R.id.tv_ginnery_member_meaage_name_content);
        tvPhone = (TextView) findViewById(R.id.tv_ginnery_member_meaage_phone);
        tvPhoneContent = (EditText) findViewById(R.id.tv_ginnery_member_meaage_phone_content);
        tvZhiWei = (TextView) findViewById(R.id.tv_ginnery_member_meaage_zhiwei);
        tvZhiWeiContent = (TextView) findViewById(R.id.tv_ginnery_member_meaage_zhiwei_content);
        tvSumbit = (TextView) findViewById(R.id.tv_ginnery_member_sumbit);
    }

    @Override
    protected void initListener() {
        tvZhiWeiContent.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mType==ADD){
            tvName.setText("新增成员名称");
            tvPhone.setText("新增成员手机号");
            tvZhiWei.setText("新增成员岗位");
            tvSumbit.setBackgroundColor(getResources().getColor(R.color.main_color));
            tvSumbit.setText("确认新增");
        } else {
            tvName.setText("成员名称");
            tvPhone.setText("成员手机号");
            tvZhiWei.setText("成员岗位");
        tvNameContent.setText(getIntent().getStringExtra("name"));
        zwName = getIntent().getStringExtra("zhiwei");
        // zwId starts as the member's current position id, so saving without picking a new one
        // sends the same position.
        zwId = getIntent().getStringExtra("job");
            tvPhoneContent.setText(getIntent().getStringExtra("phone"));
            tvSumbit.setBackgroundColor(getResources().getColor(R.color.ginnery_bg));
            tvSumbit.setText("删除成员");
            // Name and phone are locked because edit mode sends only the member id and position,
            // so changes to these fields would not be saved.
            tvNameContent.setFocusableInTouchMode(false);
            tvNameContent.setFocusable(false);
            tvPhoneContent.setFocusableInTouchMode(false);
            tvPhoneContent.setFocusable(false);
        }
        showLoading();
        // The response nests a work_list map whose keys are position ids and whose values are
        // their display names.
        Task.create(APIService.class).getGinneryMemberZhiWei(access_token).enqueue(new Callback<Map<String, Map<String, String>>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Map<String, String>> map) {
                cancelLoading();
                if (map != null) {
                    // Ids are copied first and names are then looked up in that same order, which
                    // keeps the two lists aligned by index.
                    for (String s : map.get("work_list").keySet()) {
                        mZhiweiId.add(s);
                    }
                    for (String s : mZhiweiId) {
                        mZhiweiName.add(map.get("work_list").get(s));
                    }
                    if (mType==UPDATA){
                        // Finds the incoming job id to show its label; if nothing matches, the
                        // field stays blank while zwId keeps the old id.
                        for (int i = 0; i < mZhiweiId.size(); i++) {

                            if (mZhiweiId.get(i).equals(zwId)){
                                tvZhiWeiContent.setText(mZhiweiName.get(i));
                                zwName = mZhiweiName.get(i);
                            }
                        }

                    }


                } else {
                    showToast("数据获取失败");
                    // Closes the screen when the positions can't be loaded, since no position
                    // could be chosen.
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ginnery_member_meaage_zhiwei_content:
                showZhiWei();
                break;
            case R.id.tv_ginnery_member_sumbit:
                // In add mode the button submits; in edit mode it shows a confirmation first, and
                // only the positive button calls dele.
                if (mType == ADD) {
                    add();
                } else {
                    AlertDialog.Builder builer = new AlertDialog.Builder(this);
                    builer.setTitle("提示");
                    builer.setMessage("确认删除此成员？");
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dele();


                        }
                    }).show();
                }
                break;


        }
    }

    private void showZhiWei() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ginnery_member_zhiwei, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_zhiwei);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter shows only the names; the clicked position indexes into both lists below.
        final GinneryMemberZhiWeiAdapter mAdapter = new GinneryMemberZhiWeiAdapter(recyclerView, mZhiweiName);
        recyclerView.setAdapter(mAdapter);
        // Uses the bottom_dialog style with bottom gravity and full screen width, so the list
        // appears as a bottom sheet.
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Because the lists are aligned, one index gives the matching id and label.
                zwId = mZhiweiId.get(position);
                zwName = mZhiweiName.get(position);
                tvZhiWeiContent.setText(zwName);
                dialog.dismiss();


            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }

    private void add() {

        int cottonId = UserManager.getInstance().getUserModel().getCottonPlantModels().getCotton_id();
        String phone = tvPhoneContent.getText().toString().trim();

        // Checks run in order, stopping at the first failure: phone empty, phone format, name
        // empty, then no position chosen.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!StringUtils.isMobile(phone)) {
            showToast("请输入正确手机号");
        } else {
            String name = tvNameContent.getText().toString().trim();
            // The name must be filled in, but the request itself carries only phone, cotton id and
            // position.
            if (StringUtils.isEmpty(name)) {
                showToast("请输入邀请成员姓名");
            } else if (StringUtils.isEmpty(zwId)) {
                showToast("请选择岗位");
            } else {
                showLoading();
                Task.create(APIService.class).addGinneryMember(access_token, phone, cottonId + "", zwId).enqueue(new Callback<GinneryMemberModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryMemberModel model) {
                        cancelLoading();
                        showToast("新增成功");
                        // The result code 1002 is also set by updata and dele on success.
                        setResult(1002);
                        finish();


                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // The server message is shown in a dialog instead of a toast, so it stays
                        // until the user dismisses it, and the form keeps its input for another
                        // try.
                        AlertDialog.Builder builer = new AlertDialog.Builder(GinneryManberMessageActivity.this);
                        builer.setTitle("提示");
                        builer.setMessage(error);
                        builer.setNegativeButton("确定", null).show();

                    }
                });

            }
        }

    }

    @Override
    protected void onClickTitleRight(View v) {
        updata();


    }
    private void updata(){
        showLoading();
        // Uses the member id from the launching intent together with zwId, which is either the
        // original position or a newly picked one.
        Task.create(APIService.class).updateGinneryMember(access_token, getIntent().getStringExtra("id"),zwId).enqueue(new Callback<GinneryMemberModel>() {
            @Override
            public void onSuccess(@Nullable GinneryMemberModel model) {
                cancelLoading();
                showToast("修改成功");
                setResult(1002);
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // On failure the screen stays open so the user can retry or pick another position.
                showToast(error);
            }
        });
    }
    /**
     * Reached only through the confirmation dialog in edit mode, and removes the member by the id
     * the screen was launched with.
     */
    private void dele(){
        showLoading();
        Task.create(APIService.class).deleGinneryMember(access_token, getIntent().getStringExtra("id")).enqueue(new Callback<GinneryMemberModel>() {
            @Override
            public void onSuccess(@Nullable GinneryMemberModel model) {
                cancelLoading();
                showToast("删除成功");
                setResult(1002);
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // Failure leaves the screen open with the member shown, so deletion can be tried
                // again.
                showToast(error);
            }
        });

    }
}
