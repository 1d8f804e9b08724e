/*
 * After a membership is opened, loads the user's membership from getCooVipUser and, when the reply
 * says is_vip is 1, shows the level name, one flower image per level and a SuccessDialog with the
 * same name and level. A failed request shows its message as a toast. A reply that is not a member
 * shows nothing beyond the empty layout.
 */
package com.quanoren.app.ui.home.cooperation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooVipUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.dialog.SuccessDialog;

/**
 * 会员开通成功: shows the member's level and greets it with SuccessDialog.
 */
public class CooMemberLevelSuuActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CooMemberLevelSuuActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_member_level_suu;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "链花会员");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The loading indicator is cancelled at the top of both callbacks, whatever the outcome.
        showLoading();
        Task.create(APIService.class).getCooVipUser(access_token).enqueue(new Callback<CooVipUserModel>() {
            @Override
            public void onSuccess(@Nullable CooVipUserModel model) {
                cancelLoading();
                // A null model, or any is_vip other than 1, leaves the page empty and shows no
                // dialog.
                if (model != null && model.getIs_vip() == 1) {
                    // getVip_info is read without a null check once is_vip is 1.
                    CooVipUserModel.Vip_infoBean info = model.getVip_info();
                    ((TextView) findViewById(R.id.tv_level_name)).setText(info.getLvname());
                    LinearLayout llLevelPic = (LinearLayout) findViewById(R.id.ll_level_pic);
                    // getLevel 2 adds two flower images, and 0 adds none.
                    for (int i = 0; i < info.getLevel(); i++) {
                        ImageView imageView = new ImageView(CooMemberLevelSuuActivity.this);
                        imageView.setImageResource(R.mipmap.ic_coo_apply_hua);
                        llLevelPic.addView(imageView);
                    }
                    SuccessDialog dialog = new SuccessDialog(CooMemberLevelSuuActivity.this);
                    // show() comes before setOrderInfo; a Dialog runs its onCreate on the first
                    // show, so anything the dialog sets up there already exists when the info is
                    // filled in.
                    dialog.show();
                    dialog.setOrderInfo(info.getLvname(), info.getLevel());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // error is the text Callback passes on: the server's message, or the generic text
                // for transport and HTTP errors.
                showToast(error);
            }
        });
    }
}
