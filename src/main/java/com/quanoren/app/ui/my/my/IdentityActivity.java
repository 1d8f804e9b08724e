/*
 * Shows the logged-in user's real-name verification state, name and ID number, all read from the
 * UserModel cached in UserManager. The base activity drives the order: initView binds the three
 * text views and initData fills them, so initData relies on initView having run first.
 */
package com.quanoren.app.ui.my.my;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.utils.StringUtils;

/**
 * 实名信息: the saved user's real-name state, name and masked ID number.
 */
public class IdentityActivity extends BaseActivity {
    private TextView tvIdentityState, tvIdentityName, tvIdentityIDNumber;

    /**
     * Starts the screen with no extras, because everything shown comes from the cached user.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, IdentityActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_identity;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "实名信息");
        tvIdentityState = findViewById(R.id.tvIdentityState);
        tvIdentityName = findViewById(R.id.tvIdentityName);
        tvIdentityIDNumber = findViewById(R.id.tvIdentityIDNumber);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Any value other than 0 counts as verified, as on the other screens.
        tvIdentityState.setText(userModel.getIs_identity() == 0 ? "未实名" : "已实名");
        tvIdentityName.setText(userModel.getUsername());
        // The ID number is passed through StringUtils.idFormat before display rather than shown as
        // stored.
        tvIdentityIDNumber.setText(StringUtils.idFormat(userModel.getId_code()));
    }
}
