/*
 * Shows the rebate task screen, which asks the presenter for the task banner and, when the reply
 * arrives tagged with type 1, loads its picture and shows the per-invite reward text. The
 * complete-task button opens the invite-friends screen, and each tap is reported to the
 * AspectHelper aspect after the handler runs, even if it throws.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.PropaTaskBanner;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the presenter's view callbacks; only onSuccess acts, and only on replies tagged type
 * 1.
 */
public class RebateTaskActivity extends BaseActivity implements RebateNewContract.View{
    private RebateNewPresenter presenter;
    private ImageView iv_banner;          // 返利Banner
    private TextView tv_text;             // 提示文本
    private TextView tv_complete;         // 完成任务

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, RebateTaskActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_rebate_task;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "返利任务");
        iv_banner = findViewById(R.id.iv_banner);
        tv_text = findViewById(R.id.tv_text);
        tv_complete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initListener() {
        tv_complete.setOnClickListener(new View.OnClickListener() {
            // Built once per listener from the listener's own class and reused for every tap to
            // create that tap's join point.
            private final JoinPoint.StaticPart clickJoinPoint = makeClickJoinPoint(getClass());

            @Override
            public void onClick(View view) {
                try {
                    // Wraps this tap as a join point so the aspect receives the listener and the
                    // clicked view after the navigation runs.
                    JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
                    try {
                        InviteFriendActivity.startActivity(RebateTaskActivity.this);
                    } finally {
                        // 点击处理完成后通知切面
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
    }

    /**
     * Builds the static join-point description for the listener's onClick, naming the first
     * anonymous class of this activity as the declaring type.
     */
    private static JoinPoint.StaticPart makeClickJoinPoint(Class<?> listenerClass) {
        Factory factory = new Factory("RebateTaskActivity.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.rebate_new.RebateTaskActivity$1", "android.view.View", "view", "",
                        "void"), 52);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void initData() {
        presenter = new RebateNewPresenter(this);
        // Uses request type 1, which onSuccess matches to treat the reply as a PropaTaskBanner.
        presenter.propaTaskBanner(access_token, 1);
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onSuccess(Object object, int type) {
       if (type == 1){
           // The cast depends on the presenter sending a PropaTaskBanner with type 1.
           PropaTaskBanner propaTask = (PropaTaskBanner) object;
           // The default image stands in both while loading and when the banner picture fails;
           // centerCrop fills the view.
           Glide.with(this)
                   .load(propaTask.getTaskPic())
                   .apply(new RequestOptions()
                           .placeholder(R.drawable.ic_default_image2)
                           .error(R.drawable.ic_default_image2)
                           .centerCrop())
                   .into(iv_banner);
           // Builds the reward sentence, for example a reward of 5 reads "get 5 yuan for each user
           // invited".
           tv_text.setText("每邀请一位用户获得" + propaTask.getRewardMoney() + "元");
       }
    }

    @Override
    public void onError(@NonNull String error) {

    }
}
