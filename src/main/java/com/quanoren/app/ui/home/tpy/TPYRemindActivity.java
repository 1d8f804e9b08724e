/*
 * Shows one promoted user's avatar, name and phone, taken from the launching Intent, and sends a
 * single reminder request for that user. startActivity packs type, icon, userName, userPhone and
 * uid as extras. initView reads them back and keeps type and uid in fields. A tap on tvRemind
 * calls remind, which posts uid and type along with the signed-in user's name. The loading
 * indicator is shown before the request and cancelled on either outcome, followed by a toast with
 * the success text or the error.
 */
package com.quanoren.app.ui.home.tpy;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.HashMap;

/**
 * Reminds one promoted user to download the app (type 0) or to finish real-name authentication (type 1).
 */
public class TPYRemindActivity extends BaseActivity {
    /**
     * Any value other than 0 selects real-name authentication. It is read in initView and falls
     * back to 0 when the extra is missing.
     */
    private int type;
    /**
     * Travels as a String extra and is turned into an int only when the reminder is sent.
     */
    private String uid;

    public static void startActivity(Context context, int type, String icon, String userName, String userPhone, String uid) {
        context.startActivity(new Intent(context, TPYRemindActivity.class).putExtra("type", type).putExtra("icon", icon)
                .putExtra("userName", userName).putExtra("userPhone", userPhone).putExtra("uid", uid));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tpy_remind;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "提醒");
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        uid = intent.getStringExtra("uid");
        // The avatar is cropped to a circle. The placeholder/error image stands in while the icon
        // URL loads or if it fails, including a null URL.
        Glide.with(this).load(intent.getStringExtra("icon"))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_my_two_user).error(R.mipmap.ic_my_two_user).centerCrop())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) findViewById(R.id.ivRemindHead));
        ((TextView) findViewById(R.id.tvRemindName)).setText(intent.getStringExtra("userName"));
        ((TextView) findViewById(R.id.tvRemindPhone)).setText(intent.getStringExtra("userPhone"));
        ((TextView) findViewById(R.id.tvRemindContent)).setText(type == 0 ? "提醒TA下载APP" : "提醒TA完成实名认证");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvRemind).setOnClickListener(v -> remind());
    }

    @Override
    protected void initData() {
    }

    /**
     * The promoter's own name goes along as commerName.
     */
    private void remind() {
        showLoading();
        String commerName = UserManager.getInstance().getUserModel().getUsername();
        // uid must hold a decimal integer. Integer.parseInt throws NumberFormatException for null
        // or non-numeric text, and that happens before the request is built.
        Task.create(APIService.class, "https://promo-api.example/")
                .remind(access_token, Integer.parseInt(uid), type, commerName)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> map) {
                        cancelLoading();
                        showToast("提醒成功");
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }
}
