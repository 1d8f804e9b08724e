/*
 * Lets the user either add a member with a name, phone, post and password, or view an existing
 * member and then change their post, delete them or open the password reset screen. The mode comes
 * from an int extra (ADD or UPDATA) and, in update mode, from a serialized member model, both set
 * by startActivty. initData sets up the form for the mode and then loads the list of posts from
 * the server into two parallel lists of ids and names. The post picker, the update-mode lookup and
 * add all read those lists and the selected zwId. Each successful add, update or delete sets
 * result code 1002 and closes the screen.
 */
package com.quanoren.app.ui.qts;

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
import com.quanoren.app.model.GinneryMemberItemModel;
import com.quanoren.app.model.GinneryMemberModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.adapter.GinneryMemberZhiWeiAdapter;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GinneryManberMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode values carried in the intent extra keyed by this class's name; initView and initData
     * treat any value other than ADD as update mode.
     */
    private static final int ADD = 1;
    private static final int UPDATA = 2;
    private TextView tvName;
    private EditText tvNameContent;
    private TextView tvPhone;
    private EditText tvPhoneContent;
    private TextView tvZhiWei;
    private TextView tvZhiWeiContent;
    private EditText tvMima;
    private TextView tvSumbit;
    private int mType;
    private TextView tvSetPassward;
    /**
     * Member being edited. It is only set in update mode, so every path that reads it (the update
     * branch of initData, delete, update and password reset) assumes update mode.
     */
    private GinneryMemberItemModel model;
    /**
     * Post names and ids are filled together from the server response, so index i in both lists
     * refers to the same post; the picker and the update-mode lookup depend on that pairing.
     */
    private List<String> mZhiweiName=new ArrayList<>();
    private List<String> mZhiweiId=new ArrayList<>();
    /**
     * Currently chosen post id and display name. In update mode they start from the member's
     * values, and a picker selection replaces them; add refuses to submit while zwId is empty.
     */
    private String zwId;
    private String zwName;

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_menber_message;
    }

    /**
     * Starts the screen for a result with request code 1001. The model may be null for ADD, since
     * only update mode reads it back.
     */
    public static void startActivty(Activity activty, int type, GinneryMemberItemModel model) {
        Intent intent = new Intent(activty, GinneryManberMessageActivity.class);
        intent.putExtra("GinneryManberMessageActivity", type);
        intent.putExtra("model", model);
        activty.startActivityForResult(intent, 1001);
    }

    @Override
    protected void initView() {
        // A missing extra defaults to ADD.
        mType = getIntent().getIntExtra("GinneryManberMessageActivity", ADD);
        if (mType == ADD) {
            initTitle(R.drawable.ic_back1, "成员管理");
        } else {
            // Only update mode gets the right-hand title text, whose action goes through
            // onClickTitleRight to save the post change.
            initTitle(R.drawable.ic_back1, "成员管理", "确认保存");
            model = (GinneryMemberItemModel) getIntent().getSerializableExtra("model");
        }
        tvName = findViewById(R.id.tv_ginnery_member_meaage_name);
        tvNameContent = findViewById(R.id.tv_ginnery_member_meaage_name_content);
        tvPhone = findViewById(R.id.tv_ginnery_member_meaage_phone);
        tvPhoneContent = findViewById(R.id.tv_ginnery_member_meaage_phone_content);
        tvZhiWei = findViewById(R.id.tv_ginnery_member_meaage_zhiwei);
        tvZhiWeiContent = findViewById(R.id.tv_ginnery_member_meaage_zhiwei_content);
        tvMima = findViewById(R.id.tv_ginnery_member_meaage_mima);
        tvSumbit = findViewById(R.id.tv_ginnery_member_sumbit);
        tvSetPassward = findViewById(R.id.tv_set_passward);

    }

    @Override
    protected void initListener() {
        tvZhiWeiContent.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);
        tvSetPassward.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mType == ADD) {
            tvName.setText("新增成员名称");
            tvPhone.setText("新增成员手机号");
            tvZhiWei.setText("新增成员岗位");
            tvSumbit.setBackgroundColor(getResources().getColor(R.color.main_color));
            tvSumbit.setText("确认新增");

        } else {
            tvName.setText("成员名称");
            tvPhone.setText("成员手机号");
            tvZhiWei.setText("成员岗位");
            // Reads model, which initView only sets in update mode.
            tvNameContent.setText(model.getUname());
            zwName=model.getJob_status();
            tvZhiWeiContent.setText(model.getJob_status());
            zwId=model.getJob();
            tvPhoneContent.setText(model.getPhone());
            // In update mode the password field is hidden and replaced by the reset link, and name
            // and phone are made read-only, so only the post can change here.
            tvMima.setVisibility(View.GONE);
            tvSetPassward.setVisibility(View.VISIBLE);
            tvSumbit.setBackgroundColor(getResources().getColor(R.color.ginnery_bg));
            tvSumbit.setText("删除成员");
            tvNameContent.setFocusableInTouchMode(false);
            tvNameContent.setFocusable(false);
            tvPhoneContent.setFocusableInTouchMode(false);
            tvPhoneContent.setFocusable(false);

        }
        showLoading();
        // The post list is fetched in both modes; a null body or a failure closes the screen,
        // since the picker cannot work without it.
        Task.create(APIService.class, "http://service.example/").getGinneryMemberZhiWei(access_token)
                .enqueue(new Callback<Map<String, Map<String, String>>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, Map<String, String>> stringMapMap) {
                        cancelLoading();
                        if (stringMapMap != null) {
                            // Ids are taken in the map's key iteration order, and names are then
                            // looked up in that same order to keep the two lists aligned.
                            Set<String> keySet = stringMapMap.get("work_list").keySet();
                            for (String key : keySet) {
                                mZhiweiId.add(key);
                            }
                            for (String id:mZhiweiId){
                                mZhiweiName.add(stringMapMap.get("work_list").get(id));
                            }
                            // The model's job field is an id, and this maps it to the name the
                            // server currently returns. For example, ids ["3","5"] with names
                            // ["A","B"] and zwId "5" match at index 1, so "B" is shown. If no id
                            // matches, the name from the model stays.
                            if (mType==UPDATA){
                                for (int i = 0; i < mZhiweiId.size(); i++) {
                                    if (mZhiweiId.get(i).equals(zwId)){
                                        tvZhiWeiContent.setText(mZhiweiName.get(i));
                                        zwName=mZhiweiName.get(i);
                                    }
                                }
                            }
                        } else {
                            showToast("数据获取失败");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                        showToast(errorMessage);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ginnery_member_meaage_zhiwei_content:
                showZhiWei();
                break;
            case R.id.tv_ginnery_member_sumbit:
                // In add mode the button submits the new member; in update mode it deletes, but
                // only after the user confirms.
                if (mType == ADD) {
                    add();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("提示");
                    alert.setMessage("确认删除此成员？");
                    alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
            // Confirming opens the password screen with the member's uid, while update and delete
            // send the model's id.
            case R.id.tv_set_passward:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("重置密码");
                alert.setMessage("是否确认成员 " + model.getUname() + " 的设备密码");
                alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GinneryManberPasswardActivity.startActivity(GinneryManberMessageActivity.this, model.getUid());
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * dialog显示岗位
     */
    private void showZhiWei() {
        // Shows the post names in a bottom dialog stretched to the screen width. A tapped row's
        // position indexes both parallel lists, so the chosen id and name stay matched.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_ginnery_member_zhiwei, null);
        RecyclerView rv = view.findViewById(R.id.rv_zhiwei);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        final GinneryMemberZhiWeiAdapter mAdapter = new GinneryMemberZhiWeiAdapter(rv, mZhiweiName);
        rv.setAdapter(mAdapter);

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
                // Only the local selection changes; in update mode nothing is sent until the title
                // action is pressed.
                zwId=mZhiweiId.get(position);
                zwName=mZhiweiName.get(position);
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

    /**
     * 添加成员
     */
    private void add() {
        // The cotton id comes from the logged-in user's plant model and is sent to the server as a
        // string.
        int cottonId = UserManager.getInstance().getUserModel().getCottonPlantModels().getCotton_id();
        // Checks run in this order: phone present, phone format, name, post, password present,
        // password length. The first failure shows a toast and stops.
        String phone = tvPhoneContent.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            showToast("请输入正确手机号");
            return;
        }
        String name = tvNameContent.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入邀请成员姓名");
            return;
        }
        if (StringUtils.isEmpty(zwId)) {
            showToast("请选择岗位");
            return;
        }
        String passward = tvMima.getText().toString().trim();
        if (StringUtils.isEmpty(passward)) {
            // The empty-password message reuses the field's hint text.
            showToast(tvMima.getHint().toString());
            return;
        }
        // Six characters is the minimum: "12345" is rejected and "123456" passes.
        if (passward.length() < 6) {
            showToast("密码不能少于6位");
            return;
        }
        showLoading();
        Task.create(APIService.class, "http://service.example/").addGinneryMember(access_token,
                cottonId + "", phone, name, passward, zwId)
                .enqueue(new Callback<GinneryMemberModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryMemberModel model) {
                        cancelLoading();
                        showToast("新增成功");
                        setResult(1002);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                        // Add failures show a dialog rather than a toast and leave the form filled
                        // so it can be corrected.
                        AlertDialog.Builder alert = new AlertDialog.Builder(GinneryManberMessageActivity.this);
                        alert.setTitle("提示");
                        alert.setMessage(errorMessage);
                        alert.setNegativeButton("确定", null);
                        alert.show();
                    }
                });
    }

    @Override
    protected void onClickTitleRight(View view) {
        updata();
    }

    /**
     * 更新成员岗位
     */
    private void updata() {
        showLoading();
        // Sends the model's id with whatever zwId is selected, which is unchanged if the picker
        // was never used.
        Task.create(APIService.class, "http://service.example/").updateGinneryMember(access_token, model.getId(), zwId).
                enqueue(new Callback<GinneryMemberModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryMemberModel model) {
                        cancelLoading();
                        showToast("修改成功");
                        setResult(1002);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                        // On failure the screen stays open.
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * 删除成员
     */
    private void dele() {
        showLoading();
        // Deletes by the model's id; it is called only from the confirm button of the delete
        // dialog.
        Task.create(APIService.class, "http://service.example/").deleGinneryMember(access_token, model.getId())
                .enqueue(new Callback<GinneryMemberModel>() {
                    @Override
                    public void onSuccess(@Nullable GinneryMemberModel model) {
                        cancelLoading();
                        showToast("删除成功");
                        setResult(1002);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                        showToast(errorMessage);
                    }
                });
    }
}
