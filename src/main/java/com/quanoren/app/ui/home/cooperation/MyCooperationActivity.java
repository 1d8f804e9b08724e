/*
 * Entry screen for the user's cooperative whose content depends on the type extra. Type 0 places
 * MyCooperationFragment into frame_content. Type 1 asks for confirmation in a dialog and then
 * sends a join request. Any other type leaves the screen showing only its title.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.fragment.MyCooperationFragment;

import java.util.Map;

/**
 * 我的合作社
 */

public class MyCooperationActivity extends BaseActivity {

    /**
     * Starts the screen without waiting for a result; type selects what initData shows.
     */
    public static void startActivity(Activity activity, int type) {
        Intent it = new Intent(activity, MyCooperationActivity.class);
        it.putExtra("type", type);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_cooperation;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "我的合作社");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.frame_content, new MyCooperationFragment()).commitAllowingStateLoss();
        } else {

            if (type == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("提示");
                builder.setMessage("是否申请加入小棉袄合作社？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                builder.setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clicking the button dismisses the dialog, and the screen then stays
                        // under the loading indicator until join gets an answer.
                        join();

                    }
                });
                // Back and outside taps cannot dismiss the dialog, so a button must be chosen.
                // "取消" closes the dialog and the screen.
                builder.setCancelable(false);
                builder.show();
            }

        }


    }

    private void join() {
        showLoading();
        Task.create(APIService.class)
                .getJoinCooperations(access_token, null)
                .enqueue(new Callback<Map<String, String>>() {

                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        cancelLoading();
                        // A response with no body, or one without successmsg, counts as a failure
                        // and shows the fixed failure text.
                        if (stringStringMap != null && stringStringMap.get("successmsg") != null) {
                            showToast(stringStringMap.get("successmsg"));
                        }else{
                            showToast("加入失败");
                        }
                        // The screen closes after any server response, whether or not the join
                        // succeeded.
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String failure) {
                        // A failure hides the loading indicator and shows the failure message. The
                        // screen stays open.
                        cancelLoading();
                        showToast(failure);
                    }
                });


    }


}
