/*
 * Shows one fixed help question and its answer, chosen by the type number passed to startActivity.
 * The type is read in initData from the Intent extra, with the static field as the fallback value.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class RebateFaqActivity extends BaseActivity {
    private TextView tvTitle,tvContent;
    /**
     * The type is carried in the Intent and also mirrored in this static field, which is shared by
     * every instance.
     */
    private static int types;
    public static void startActivity(Activity activity,int type) {
        Intent intent = new Intent(activity, RebateFaqActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        // Set after startActivity returns but before the new activity runs initData, so it can act
        // as the default when the extra is missing.
        types = type;
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_faq;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"帮助");
        tvTitle = findViewById(R.id.tv_faq_title);
        tvContent = findViewById(R.id.tv_faq_content);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String title = "";
        String content = "";
        // The value read from the Intent is also written back into the shared static field.
        types = getIntent().getIntExtra("type", types);
        // Only types 1 to 4 have text; any other value leaves the title and content views empty.
        switch (types){
            case 1:
                title = "什么是返利？";
                content = "返利是在示例APP上购买指定产品，按活动规则进行抵扣部分金额。";
                break;
            case 2:
                title = "怎么获得返利？";
                content = "a)新用户注册示例APP获得返利。\n"
                        +"b)老用户邀请新用户注册示例APP，两人同时获得返利。";
                break;
            case 3:
                title = "怎么使用返利？";
                content = "在示例APP中购买指定产品，按活动规则进行抵扣部分金额。";
                break;
            case 4:
                title = "如何邀请好友？";
                content = "用户在示例APP中点击“我的返利 – 邀请好友”功能将下载链接发送至被邀请人处 ，被邀请人点击注册并下载APP。被邀请人成功登录示例APP即被邀请成功。";
                break;
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
