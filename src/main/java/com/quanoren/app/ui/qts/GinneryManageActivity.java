/*
 * Shows the current user's ginnery: a banner image scaled to the screen width, and its name,
 * processing code and feeding-port count, and lets the user change that count. initData picks
 * admin or member mode from the user's plant record and then calls getGinnery, which sends two
 * independent requests whose callbacks each fill their own views. The edit button opens a numeric
 * dialog, and a valid number goes to update, which posts it and shows the count the server
 * returns. Every request reuses the access_token inherited from BaseActivity.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.GinneryManageModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class GinneryManageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Views bound once in initView; initListener and initData run against them, so they must be
     * bound first.
     */
    private TextView tvMember, tvName, tvCode, tvWhk, tvWhkUp;
    private ImageView ivBanner;
    private RelativeLayout rl_manager_view;

    /**
     * The only way in; no extras are passed because every value is read from UserManager and the
     * server.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,GinneryManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_manage;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"轧花厂管理");
        tvMember = (TextView) findViewById(R.id.tv_ginnery_member);
        tvName = (TextView) findViewById(R.id.tv_ginnery_name);
        tvCode = (TextView) findViewById(R.id.tv_ginnery_code);
        tvWhk = (TextView) findViewById(R.id.tv_ginnery_weihuakou);
        tvWhkUp = (TextView) findViewById(R.id.tv_ginnery_weihuakou_updata);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        rl_manager_view = (RelativeLayout) findViewById(R.id.rl_manager_view);
    }

    @Override
    protected void initListener() {
        tvMember.setOnClickListener(this);
        tvWhkUp.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        CottonPlantModel plantModel = UserManager.getInstance().getUserModel().getCottonPlantModels();
        // Only is_admin == 1 counts as admin: it shows the manager panel and labels the member
        // button for managing rather than viewing. Any other value hides the panel.
        if (plantModel.getIs_admin() == 1){
            rl_manager_view.setVisibility(View.VISIBLE);
            tvMember.setText("成员管理");
        } else {
            rl_manager_view.setVisibility(View.GONE);
            tvMember.setText("查看成员");
        }
        getGinnery();
    }

    @Override
    public void onClick(View v) {
        // Only the member and edit buttons have this listener, so no other ids arrive here.
        switch (v.getId()){
            case R.id.tv_ginnery_member:
                GinneryMemberActivity.startActivity(this);
                break;
            case R.id.tv_ginnery_weihuakou_updata:
                View view = View.inflate(this,R.layout.dialog_update_ginnery_whk,null);
                final EditText et_number = (EditText) view.findViewById(R.id.et_number);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed before parsing, so " 4 " becomes 4; an empty or
                        // non-numeric entry shows a toast and sends nothing.
                        String string = et_number.getText().toString().trim();
                        int number;
                        try {
                            number = Integer.parseInt(string);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                            showToast("请重新输入");
                            return;
                        }
                        update(number);
                    }
                });
                builder.show();
                break;
        }

    }

    /**
     * The banner and detail requests are queued one after the other without waiting, so either
     * callback may finish first.
     */
    private void getGinnery() {
        showLoading();
        Task.create(APIService.class,"https://api.cotton.example/").getGinneryMessageBanner(access_token).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                // Without an img_url key the banner keeps its layout height and no image is
                // loaded.
                if (map != null && map.containsKey("img_url")){
                    String pathUrl = map.get("img_url");
                    Glide.with(GinneryManageActivity.this).load(pathUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // scale the banner to the screen width, keeping the image's aspect ratio
                            DisplayMetrics dm = new DisplayMetrics();
                            // On SDK below 17 the metrics are never filled, so width stays 0 and
                            // the banner height becomes 0.
                            if (Build.VERSION.SDK_INT >= 17) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                            }
                            int width = dm.widthPixels;
                            int w = resource.getIntrinsicWidth();
                            int h = resource.getIntrinsicHeight();
                            // The height keeps the image's aspect ratio, for example a 1080-pixel
                            // screen and a 750x300 image give 1080 / (750 / 300) = 432 pixels.
                            int height = (int) ((double)width/((double)w/(double)h));
                            // The cast requires ivBanner's parent in the layout to be a
                            // LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
                            layoutParams.height = height;
                            ivBanner.setLayoutParams(layoutParams);
                            ivBanner.setImageDrawable(resource);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });

        UserModel userModel = UserManager.getInstance().getUserModel();
        // The cotton id is turned into a string by appending an empty string, because the detail
        // request takes the id as text.
        Task.create(APIService.class,"https://api.cotton.example/").getGinneryMessage(access_token,userModel.getCottonPlantModels().getCotton_id()+"").enqueue(new Callback<GinneryManageModel>() {
            @Override
            public void onSuccess(@Nullable GinneryManageModel ginneryManageModel) {
                cancelLoading();
                if (ginneryManageModel != null) {
                    tvName.setText(ginneryManageModel.getPlant_name());
                    tvCode.setText("加工代码："+ginneryManageModel.getPlant_code());
                    // A null model leaves all three views as they were.
                    tvWhk.setText("喂花口数："+ginneryManageModel.getWorknum());
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Sends the new feeding-port count for the user's plant and, on success, shows the value the
     * server sends back, not the number that was typed.
     */
    private void update(int number){
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        Task.create(APIService.class,"https://api.cotton.example/").updateGinnery(access_token,userModel.getCottonPlantModels().getCotton_id()+"",number).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> stringObjectMap) {
                cancelLoading();
                // worknum may arrive as a String or a number; a number is shown as a whole count.
                Object whk = stringObjectMap == null ? null : stringObjectMap.get("worknum");
                if (whk instanceof Number) {
                    // A number such as the Double 3.0 is shown as 3 rather than 3.0; a String is
                    // shown as it is.
                    whk = ((Number) whk).intValue();
                }
                if (whk != null) {
                    tvWhk.setText("喂花口数："+whk);
                }
                // The success toast is shown even when the response has no worknum and the view
                // was left unchanged.
                showToast("修改成功");
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });

    }
}
