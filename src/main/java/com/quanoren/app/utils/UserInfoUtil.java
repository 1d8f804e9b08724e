package com.quanoren.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quanoren.app.manager.RouteManager;

public class UserInfoUtil {

    /**
     * Asks a user whose profile is incomplete to fill it in, and opens the basic-info screen on
     * confirm.
     */
    public static void UserInfoDialog(final Activity activity, String access_token) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("请先完善个人信息")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouteManager.getInstance().toBasicInfoActivity(activity, false);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
