/*
 * Shows an insurance process screen: a transparent title bar over a full-width image from the
 * server, and a button that moves on to product details. The category model and product id arrive
 * as intent extras set by startActivity, are read back in initListener and handed unchanged to the
 * details route. initData requests a string map, and its "liucheng" URL is loaded with Glide into
 * an image view resized to the screen width at the picture's aspect ratio.
 */
package com.quanoren.app.ui.home.insurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AppManager;

import java.util.HashMap;

@SuppressLint("NonConstantResourceId")
public class CommodityProcessActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_content)
    TextView tvTitleContent;
    @BindView(R.id.iv_ins_step)
    ImageView ivInsStep;
    @BindView(R.id.iv_ins_continue)
    TextView ivInsContinue;

    /**
     * Extra keys must match those read in initListener.
     */
    public static void startActivity(Activity activity, InsuranceModel.CateTypeModel cateTypeModel, String product_id) {
        Intent intent = new Intent(activity, CommodityProcessActivity.class);
        intent.putExtra("cateTypeModel", cateTypeModel);
        intent.putExtra("productId", product_id);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commodity_process;
    }

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        // A transparent bar and a white title let both sit over content drawn under the status
        // bar.
        titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivTitleLeft.setImageResource(R.drawable.ic_back3);
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleContent.setText("投保流程");
        tvTitleContent.setTextColor(getResources().getColor(R.color.white));
        titleNoWhite();
    }

    /**
     * From API 21 the layout is drawn behind a transparent status bar and the vSystemBar view is
     * shown; on older versions that view is hidden.
     */
    private void titleNoWhite() {
        View sysView = findViewById(R.id.vSystemBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//当系统版本为5.0或者5.0以上时可以使用沉浸式状态栏
            sysView.setVisibility(View.VISIBLE);
            Window window = getWindow();
            // Translucent status must be cleared and the draws-system-bar-backgrounds flag added,
            // or setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            sysView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Either extra is null if the screen was opened without it; both are captured once and
        // reused on each click.
        InsuranceModel.CateTypeModel cateTypeModel = getIntent().getParcelableExtra("cateTypeModel");
        String productId = getIntent().getStringExtra("productId");
        ivInsContinue.setOnClickListener(view -> {
            RouteManager.getInstance().toCommodityDetailsActivity(this, cateTypeModel, productId);
        });
        ivTitleLeft.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        getInsImages();
    }

    private void getInsImages() {
        showLoading();
        // The inherited access_token goes with the request; a null result or a map without
        // "liucheng" leaves the image view empty.
        Task.create(APIService.class).getProductImages(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> result) {
                if (result != null && result.containsKey("liucheng")) {
                    String banner = result.get("liucheng");
                    // Disk caching is turned off, so the image is never written to Glide's disk
                    // cache.
                    Glide.with(CommodityProcessActivity.this).load(banner).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Height follows the real screen width: a 1080 px display and a 750 x
                            // 1500 image give ratio 0.5 and a 2160 px view. getRealMetrics exists
                            // only from API 17; below that the metrics keep their defaults.
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }
                            int widthPixel = outMetrics.widthPixels; // 获取屏幕宽度像素
                            int width = resource.getIntrinsicWidth(); // 获取原图的宽度
                            int height = resource.getIntrinsicHeight();
                            double ratio = (double)width / (double)height;
                            int heightPixel = (int) (widthPixel / ratio);
                            // The cast requires a LinearLayout parent; setting the params back
                            // requests layout with the new height.
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivInsStep .getLayoutParams();
                            param.height = heightPixel;
                            ivInsStep.setLayoutParams(param);
                            ivInsStep.setImageDrawable(resource);
                        }
                    });
                }
                // The spinner closes once the response arrives, while the Glide load may still be
                // running.
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String message) {
                // On failure only the loading indicator is dismissed; the message is not shown.
                cancelLoading();
            }
        });
    }

}
