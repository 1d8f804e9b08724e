/*
 * Shows the detail screen of a cooperative the user is not an active member of, from a
 * CooperationModel passed in the launching Intent, and lets the user join it or answer an
 * invitation. initData chooses the controls from the status: 0 and 2 show a grey status label, 6
 * shows join and decline, and any other value shows join alone. Joining asks for confirmation and
 * calls the join API, while accepting or declining an invitation calls the answer API with type 1
 * or 7. The back flag records a join left pending review so that leaving the screen still reports
 * RESULT_OK to the caller.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;
import com.quanoren.app.widget.ShapeButton;

import java.util.Map;

/**
 * Notes:新合作社
 */
public class OtherItemActivity extends BaseActivity implements View.OnClickListener {
    private CooperationContract presenter;
    private CooperationModel model;
    private ImageView ivBg;
    private WebView wvContent;
    private TextView btn;
    private LinearLayout ll_menu;
    private ShapeButton btn_join, btn_jujue;
    /**
     * Set only when a join reply does not carry status 1; both exit paths then report RESULT_OK.
     */
    private boolean back = false;

    /**
     * 跳转
     */
    public static void startActivity(Activity activity, CooperationModel model) {
        Intent intent = new Intent(activity, OtherItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OtherItemActivity", model);
        intent.putExtras(bundle);
        // Request code 111 is what the caller sees in its onActivityResult for this screen.
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_other_item;
    }

    @Override
    protected void initView() {
        // Precondition: the launching Intent carries the model, since every later method reads it
        // without a null check.
        model = (CooperationModel) getIntent().getSerializableExtra("OtherItemActivity");
        initTitle(R.drawable.ic_back2, model.getUsername());
        ivBg = findViewById(R.id.iv_coo_bg);
        wvContent = findViewById(R.id.wv_coo_content);
        btn = findViewById(R.id.btn_coo_add);
        ll_menu = findViewById(R.id.ll_menu);
        btn_join = findViewById(R.id.btn_join);
        btn_jujue = findViewById(R.id.btn_jujue);
    }

    @Override
    protected void initListener() {
        btn_join.setOnClickListener(this);
        btn_jujue.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The placeholder image also stands in on load errors, and the image is center-cropped
        // into the view's own size.
        Glide.with(this).load("http://images.example/" + model.getBj_image()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image3).error(R.drawable.ic_default_image3).dontAnimate().centerCrop()).into(ivBg);
        if (model.getContent() != null) {
            CooWebViewClient.setHtml(wvContent, model.getContent());
        }
        int status = model.getStatus();
        // Statuses 0 and 2 replace the whole menu with a grey text label; btn has no click
        // listener set.
        if (status == 0) {//审核中
            btn.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.GONE);
            btn.setText("审核中");
            btn.setBackgroundColor(getResources().getColor(R.color.gray_label));
        } else if (status == 2) {//退社中
            btn.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.GONE);
            btn.setText("退社中");
            btn.setBackgroundColor(getResources().getColor(R.color.gray_label));
        } else {
            btn.setVisibility(View.GONE);
            ll_menu.setVisibility(View.VISIBLE);
            // Status 6 is an invitation: join is relabelled and decline is shown; for any other
            // status reaching here only join is shown, with its layout label.
            if (status == 6) {//合作社邀请
                btn_jujue.setVisibility(View.VISIBLE);
                btn_join.setText("加入");
            } else {
                btn_jujue.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For an invitation, join sends answer type 1 at once with no dialog; otherwise a
        // confirmation dialog guards the join request.
        if (v.getId() == R.id.btn_join) {
            if (model.getStatus() == 6) {
                answerCooperation(1);
            } else {
                //加入
                AlertDialog.Builder dialog = new AlertDialog.Builder(OtherItemActivity.this);
                dialog.setTitle("提示：");
                dialog.setMessage("是否加入 " + model.getUsername() + " 合作社？");
                dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        joinCooperation();
                    }
                });
                dialog.show();
            }
        } else if (v.getId() == R.id.btn_jujue) {
            // Declining is answer type 7 and, like accepting, closes the screen on success.
            answerCooperation(7);
        }
    }

    /**
     * 加入合作社
     */
    private void joinCooperation() {
        showLoading();
        Task.create(APIService.class).getJoinCooperations(access_token, model.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                if (map != null) {
                    showToast(map.get("successmsg"));
                    // The status is parsed as a double, so "1" and "1.0" both count as approved.
                    // The screen then closes with RESULT_OK and opens the member detail screen,
                    // with status set to 1 so that screen skips its review dialog.
                    if (map.containsKey("status") && Double.valueOf(map.get("status")) == 1) {
                        model.setStatus(1);
                        setResult(RESULT_OK);
                        finish();
                        MyItemActivity.startActivity(OtherItemActivity.this, model);
                        return;
                    }
                }
                // Any other reply, including a null body or a missing status, is treated as
                // pending review: the menu gives way to the grey label and back is set.
                btn.setVisibility(View.VISIBLE);
                ll_menu.setVisibility(View.GONE);
                btn.setText("审核中");
                btn.setBackgroundColor(getResources().getColor(R.color.gray_label));
                back = true;
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the menu stays as it was, so the user can try again.
                cancelLoading();
                showToast(error);
            }
        });
    }

    /**
     * 回复合作社
     */
    private void answerCooperation(int type) {
        showLoading();
        // The answer is keyed by the model's members_id rather than its id, and both values are
        // sent as strings.
        Task.create(CooperationService.class).answer(access_token, String.valueOf(model.getMembers_id()), String.valueOf(type)).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                cancelLoading();
                // Any successful reply closes the screen with RESULT_OK, whatever its body. On
                // failure the error is shown and the screen stays open.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // RESULT_OK is set before delegating so the result is already in place when the base
        // handling closes the screen.
        if (back) {
            setResult(RESULT_OK);
        }
        super.onClickTitleLeft(v);
    }

    @Override
    public void onBackPressed() {
        if (back) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start record is posted to a background pool after 300 ms, while onPause records the
        // end directly with the same identifiers.
        ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
            @Override
            public void run() {
                HHUtil.onRecordStart("72", "7", "OtherItemActivity", "我要入社-新合作社详情",
                        "新合作社详情");
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        HHUtil.onRecordEnd("72", "7", "OtherItemActivity", "我要入社-新合作社详情",
                "新合作社详情");
    }
}
