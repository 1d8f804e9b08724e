/*
 * A screen that the static entry point opens only for a logged-in user whose identity check flag
 * is 1. Otherwise it offers certification or sends the user to login. Once open, initData fires
 * three independent async requests. The first fills the banner, the rule image, the synopsis and
 * the date, and keeps pro_content. The second builds one row per product type into ll_products,
 * and each row's join button opens that type's product list. The third writes the VIP status onto
 * the shared user model. The screen is started for result and closes itself when any child returns
 * RESULT_OK.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CooVipUserModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedHome;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedPro;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.utils.AppManager;

import java.util.List;

public class GloderSeedHomeActivity extends BaseActivity {
    /**
     * tv_basic_rule is an ImageView and shows the conimg picture from the home response, sized
     * like the banner.
     */
    private ImageView iv_banner, tv_basic_rule;
    private TextView tv_basic_cotent, tv_time_title;
    private LinearLayout ll_products;
    /**
     * Holds the pro_content text from the last successful home response; it is set only in
     * getProductDetail's success path.
     */
    private String pro_content;



    //跳转
    public static void startActivity(final Activity activity) {
        // A null user model means not logged in, so the login screen is shown instead of this one.
        UserModel user = UserManager.getInstance().getUserModel();
        if (user != null) {
            // Only an is_identity value of exactly 1 lets the screen open; any other value shows a
            // dialog whose positive button goes to certification and whose negative button just
            // dismisses.
            if (UserManager.getInstance().getUserModel().getIs_identity() == 1) {
                Intent it = new Intent(activity, GloderSeedHomeActivity.class);
                // Request code 111 is not checked on return; onActivityResult finishes this screen
                // for any RESULT_OK result.
                activity.startActivityForResult(it, 111);
            } else {
                android.support.v7.app.AlertDialog.Builder ad = new android.support.v7.app.AlertDialog.Builder(activity);
                ad.setTitle("提示");
                ad.setMessage("您尚未实名认证，是否去实名？");
                ad.setNegativeButton("取消", null);
                ad.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                ad.show();

            }

        } else {
            LoginDefaultActivity.startActivity(activity);
        }

    }


    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "金种子");
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_basic_cotent = (TextView) findViewById(R.id.tv_basic_cotent);
        tv_time_title = (TextView) findViewById(R.id.tv_time_title);
        tv_basic_rule = (ImageView) findViewById(R.id.tv_basic_rule);
        ll_products = (LinearLayout) findViewById(R.id.ll_products);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The three requests run concurrently with no ordering between them, so the home details,
        // the product rows and the VIP status can arrive in any order.
        getProductDetail();
        getJzzProType();
        isCoooVip();
    }

    private void getProductDetail() {
        // Both this request and getJzzProType show the loading indicator, and each cancels it in
        // both its success and failure callbacks.
        showLoading();
        Task.create(APIService.class, "https://seed.example/").get_jzz_message(access_token).enqueue(new Callback<GloderSeedHome>() {
            @Override
            public void onSuccess(@Nullable GloderSeedHome gloderSeedHome) {
                cancelLoading();
                if (gloderSeedHome != null) {
                    // Glide refuses to start a load for a destroyed activity, so the image loads
                    // are skipped when the screen is already gone; the text fields below are still
                    // set.
                    if (!AppManager.isDestroy(GloderSeedHomeActivity.this)) {
                        Glide.with(GloderSeedHomeActivity.this).load(gloderSeedHome.getBanner_img()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                // getRealMetrics needs API 17 and reports the full display size
                                // including system bars.
                                if (Build.VERSION.SDK_INT >= 17) {
                                    getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                                }
                                int width = outMetrics.widthPixels;
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                // The height is the screen width divided by the image's aspect
                                // ratio, so the image spans the width undistorted. For example,
                                // with a width of 1080 and a 750x300 image, the ratio is 2.5 and
                                // the height is 432.
                                int height = (int) (width / ((double) w / h));
                                // The cast assumes iv_banner's parent is a LinearLayout.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                                layoutParams.height = height;
                                iv_banner.setLayoutParams(layoutParams);
                                iv_banner.setImageDrawable(resource);
                            }
                        });

                        Glide.with(GloderSeedHomeActivity.this).load(gloderSeedHome.getConimg()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                if (Build.VERSION.SDK_INT >= 17) {
                                    getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                                }
                                int width = outMetrics.widthPixels;
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                // The same aspect-ratio sizing as the banner is applied to the
                                // rule image.
                                int height = (int) (width / ((double) w / h));
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_basic_rule.getLayoutParams();
                                layoutParams.height = height;
                                tv_basic_rule.setLayoutParams(layoutParams);
                                tv_basic_rule.setImageDrawable(resource);
                            }
                        });

                    }
                    tv_basic_cotent.setText(gloderSeedHome.getSynopsis());
                    tv_time_title.setText(gloderSeedHome.getActivity_date());
                    pro_content = gloderSeedHome.getPro_content();
                }
            }

            @Override
            public void onFailure(@NonNull String apiErrorModel) {
                cancelLoading();
            }
        });
    }

    private void getJzzProType() {
        showLoading();
        Task.create(APIService.class, "https://seed.example/").get_jzz_protype(access_token).enqueue(new Callback<List<GloderSeedPro>>() {
            @Override
            public void onSuccess(@Nullable List<GloderSeedPro> gloderSeedProList) {
                cancelLoading();
                // An empty or null list leaves any existing rows untouched, because showProductUI
                // is not called.
                if (gloderSeedProList != null && gloderSeedProList.size() > 0) {
                    showProductUI(gloderSeedProList);
                }
            }

            @Override
            public void onFailure(@NonNull String apiErrorModel) {
                cancelLoading();
            }
        });
    }

    private void showProductUI(List<GloderSeedPro> gloderSeedProList) {
        // Clearing first means a repeated call replaces the rows instead of appending duplicates.
        ll_products.removeAllViews();
        for (int i = 0; i < gloderSeedProList.size(); i++) {
            // The list element is final so each row's click listener captures its own product's id
            // and name.
            final GloderSeedPro gloderSeedPro = gloderSeedProList.get(i);
            View view = View.inflate(this, R.layout.adapter_gloder_seed_item, null);
            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_join = (TextView) view.findViewById(R.id.tv_join);
            TextView tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
            if (!AppManager.isDestroy(GloderSeedHomeActivity.this)) {
                // Only the icon load is skipped on a destroyed activity; the row is still inflated
                // and added.
                Glide.with(GloderSeedHomeActivity.this).load(gloderSeedPro.getIcon()).into(iv_logo);
            }
            tv_title.setText(gloderSeedPro.getName());
            tv_introduce.setText(gloderSeedPro.getSynopsis());
            ll_products.addView(view);
            tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GloderSeedProListActivity.startActivity(GloderSeedHomeActivity.this, gloderSeedPro.getId(), gloderSeedPro.getName());
                }
            });
            String remarks = gloderSeedPro.getRemarks();
            SpannableString spannableString = new SpannableString(remarks);
            // The highlight runs from the first 第 to the last 项. For example, in 完成第3项任务 the
            // indices are 2 and 4, so 第3 is colored.
            int firstIndex = remarks.indexOf("第");
            int endIndex = remarks.lastIndexOf("项");
            // If either marker is missing, or 项 comes before 第, the plain text is shown without
            // any span.
            if (firstIndex == -1 || endIndex == -1 || endIndex < firstIndex) {
                tv_des.setText(remarks);
            } else {
                // With SPAN_INCLUSIVE_EXCLUSIVE the end index is excluded, so the 项 character
                // itself stays uncolored.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), firstIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_des.setText(spannableString);
            }

        }
    }

    //==判断是否成为vip用户===
    private void isCoooVip() {
        // This request passes no base URL, unlike the other two, and shows no loading indicator.
        Task.create(APIService.class).getCooVipUser(access_token).enqueue(new Callback<CooVipUserModel>() {
            @Override
            public void onSuccess(@Nullable CooVipUserModel cooVipUserModel) {
                if (cooVipUserModel != null) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        // The VIP flag is written onto the shared user model held by UserManager,
                        // so other screens reading that model see the updated coo_status.
                        userModel.getCottonPlantModels().setCoo_status(cooVipUserModel.getIs_vip());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String apiErrorModel) {
                // On failure the status is reset to 0, the same value a non-VIP response would
                // store.
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    userModel.getCottonPlantModels().setCoo_status(0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK closes this screen too, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }


}
