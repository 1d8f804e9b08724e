/*
 * Shows the ginnery's details screen: a banner image sized to the screen width, the plant name,
 * processing code and feed-port count, plus a way to change that count. initData reads the cached
 * user model to decide whether the member entry is shown, then calls getGinnery. getGinnery starts
 * two separate requests, one for the banner URL and one for the plant fields keyed by the user's
 * cotton_id. The edit entry opens a numeric input dialog, and a value that parses as an int goes
 * to update. update posts the value with the same access_token and cotton_id and writes the
 * returned count back into tvWhk.
 */
package com.quanoren.app.ui.my.my;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.GinneryManageModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class GinneryManageActivity extends BaseActivity implements View.OnClickListener {
    private static final int USERMANAGE = 1;
    private static final int USERMEMBER = 0;
    /**
     * Uses a plain intent with no extras, because everything the screen shows is fetched from the
     * server or read from UserManager.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GinneryManageActivity.class);
        activity.startActivity(intent);

    }

    private TextView tvMember;
    private TextView tvName;
    private TextView tvCode;
    private TextView tvWhk;
    private TextView tvWhkUp;
    private ImageView ivBanner;

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_manage;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "轧花厂信息");
        tvMember = (TextView) findViewById(R.id.tv_ginnery_member);
        tvName = (TextView) findViewById(R.id.tv_ginnery_name);
        tvCode = (TextView) findViewById(R.id.tv_ginnery_code);
        tvWhk = (TextView) findViewById(R.id.tv_ginnery_weihuakou);
        tvWhkUp = (TextView) findViewById(R.id.tv_ginnery_weihuakou_updata);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
    }

    @Override
    protected void initListener() {
        tvMember.setOnClickListener(this);
        tvWhkUp.setOnClickListener(this);
    }

    @Override
    protected void initData() {


        UserModel userModel = UserManager.getInstance().getUserModel();
        // Only an is_admin value of exactly 1 shows the member entry; any other value hides it
        // with GONE so it takes no layout space.
        if (userModel.getCottonPlantModels().getIs_admin() == 1) {
            tvMember.setVisibility(View.VISIBLE);
        } else {
            tvMember.setVisibility(View.GONE);
        }
        // Runs after initView has bound the views, since the callbacks started here write into
        // them.
        getGinnery();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ginnery_member:
                GinneryMemberActivity.startActivity(this);
                break;
            case R.id.tv_ginnery_weihuakou_updata:
                final EditText inputEdit = new EditText(this);
                // The number input type limits the keyboard to digits, but an empty field can
                // still be confirmed, and the parse below handles that case.
                inputEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                inputEdit.setHint("请输入喂花口个数");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("修改喂花口")
                        .setView(inputEdit)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int num;
                        String string = inputEdit.getText().toString().trim();
                        try {
                            // A blank entry or one beyond int range, such as 9999999999, throws
                            // NumberFormatException; the dialog then shows a retry toast and sends
                            // nothing.
                            num = Integer.parseInt(string);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            showToast("请重新输入");
                            return;
                        }

                        // Reached only with a parsed int, so update never gets raw text.
                        update(num);
                    }
                });
                builder.show();
                break;


        }
    }

    /**
     * Both requests run at once under one loading indicator; whichever answers first calls
     * cancelLoading, and each callback fills only its own views.
     */
    private void getGinnery() {
        showLoading();
        Task.create(APIService.class).getGinneryMessageBanner(access_token).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                // The banner address is read from the img_url key of the response map.
                final String pathUrl = map.get("img_url");
                Glide.with(GinneryManageActivity.this).load(pathUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        // getRealMetrics exists from API 17 and gives the full display size
                        // including system bars.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                        }
                        // Scale the banner height to the screen width, keeping the image's aspect ratio
                        int widthPixels = outMetrics.widthPixels;
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        // Aspect ratio as width over height; for example, a 750x300 image gives
                        // 2.5, so on a 1080 px wide screen h = 1080 / 2.5 = 432.
                        double px = (double) intrinsicWidth / (double) intrinsicHeight;
                        int h = (int) (widthPixels / px);
                        // The cast requires that the layout places ivBanner directly inside a
                        // LinearLayout; any other parent makes it throw ClassCastException.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
                        layoutParams.height = h;
                        ivBanner.setLayoutParams(layoutParams);
                        // The drawable is set only after the height is applied, so the image is
                        // laid out at the scaled size.
                        ivBanner.setImageDrawable(resource);


                    }
                });


            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The int cotton_id is turned into a string by appending an empty string, because the API
        // takes it as text.
        Task.create(APIService.class).getGinneryMessage(access_token, userModel.getCottonPlantModels().getCotton_id() + "").enqueue(new Callback<GinneryManageModel>() {
            @Override
            public void onSuccess(@Nullable GinneryManageModel ginneryManageModel) {
                cancelLoading();
                tvName.setText(ginneryManageModel.getPlant_name());
                tvCode.setText("加工代码："+ginneryManageModel.getPlant_code());
                tvWhk.setText("喂花口数："+ginneryManageModel.getWorknum());

            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);


            }
        });


    }
    /**
     * Sends the new feed-port count for the user's cotton plant and shows the server's echoed
     * value on success.
     */
    private void update(int number){
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        Task.create(APIService.class).updateGinnery(access_token, userModel.getCottonPlantModels().getCotton_id() + "",number).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> stringObjectMap) {
                cancelLoading();
                // worknum may arrive as a String or a number; a number is shown as a whole count.
                Object whk = stringObjectMap == null ? null : stringObjectMap.get("worknum");
                if (whk instanceof Number) {
                    whk = ((Number) whk).intValue();
                }
                // If the response has no worknum, the old count stays on screen, but the success
                // toast is still shown.
                if (whk != null) {
                    tvWhk.setText("喂花口数："+whk);
                }
                showToast("修改成功");


            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });

    }

}
