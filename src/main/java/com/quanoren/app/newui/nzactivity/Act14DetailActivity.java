/*
 * Shows an activity's detail page. On launch it reads an ActIntroduceModel from the intent, loads
 * a banner and an intro image sized to the screen width, fills in the name and price, and starts a
 * countdown over the activity time. The join button stays hidden until the banner load ends either
 * way; tapping it opens a bottom sheet that collects a phone number and address and hands them to
 * Act14OrderActivity. When the countdown runs out, a dialog that cannot be cancelled closes the
 * page with RESULT_OK, and a RESULT_OK coming back from a child activity is passed up the same
 * way.
 */
package com.quanoren.app.newui.nzactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.utils.StringUtils;

public class Act14DetailActivity extends BaseActivity {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.rl_option)
    RelativeLayout rlOption;
    @BindView(R.id.iv_detail_intro)
    ImageView ivDetailIntro;

    /**
     * Set in initData from the intent and then read by both image loads, the product text, the
     * countdown and the buy sheet.
     */
    private ActIntroduceModel introduceModel;
    /**
     * Created only while null in initData, so a repeated initData call cannot start a second
     * timer; onDestroy cancels it and clears it.
     */
    CountDownTimer mTimer = null;
    /**
     * Guards endActivity so the end dialog appears once, even though both the last tick and
     * onFinish can call it.
     */
    private boolean endShown = false;

    /**
     * Request code 100 lets the caller receive the RESULT_OK this page sets when the activity has
     * ended or an order has gone through.
     */
    public static void startActivity(Activity ac, ActIntroduceModel introduceModel) {
        Intent it = new Intent(ac, Act14DetailActivity.class);
        it.putExtra("introduce_model", introduceModel);
        ac.startActivityForResult(it, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_14_act_detail;
    }

    @Override
    protected void initView() {
        // On API 21 and up, content draws under a transparent status bar, and the placeholder view
        // at R.id.view is shown to reserve that space; older versions hide it.
        titleNoWhite();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The loading indicator stays up until the banner request reports success or failure; the
        // intro image request has no effect on it.
        showLoading();
        introduceModel = (ActIntroduceModel) getIntent().getSerializableExtra("introduce_model");
        Glide.with(this)
                .load(introduceModel.getHeadTwoPic())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        DisplayMetrics dm = new DisplayMetrics();
                        // getRealMetrics exists only from API 17 and reports the full display
                        // width, including any system decoration.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                        }
                        // 然后截取宽度
                        int screenWidth = dm.widthPixels;
                        int drawableWidth = resource.getIntrinsicWidth();
                        int drawableHeight = resource.getIntrinsicHeight();
                        // The height keeps the image's aspect ratio at full screen width: a
                        // 750x1500 drawable gives a scale of 0.5, so a 1080-pixel-wide screen sets
                        // the height to 2160.
                        double scale = drawableWidth / (double) drawableHeight;
                        int screenHeight = (int) (screenWidth / scale);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
                        params.height = screenHeight;
                        ivBanner.setLayoutParams(params);
                        ivBanner.setImageDrawable(resource);
                        // The options and join button appear only once the banner result is in, so
                        // the buy sheet cannot open before the load ends.
                        rlOption.setVisibility(View.VISIBLE);
                        tvJoin.setVisibility(View.VISIBLE);

                        // The loading indicator shown at the start of initData is dismissed here
                        // or when the banner fails to load.
                        cancelLoading();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still reveals the join controls, so buying works without
                        // the banner.
                        rlOption.setVisibility(View.VISIBLE);
                        tvJoin.setVisibility(View.VISIBLE);
                        cancelLoading();
                    }
                });
        tvProductPrice.setText("¥"+introduceModel.getActivityMoney());
        tvProductName.setText(introduceModel.getActivityName());
        // The intro image uses the same full-width sizing as the banner; on failure nothing here
        // changes and the view stays as laid out.
        Glide.with(this)
                .load(introduceModel.getDetailTwoPic())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        DisplayMetrics dm = new DisplayMetrics();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                        }
                        // 然后截取宽度
                        int screenWidth = dm.widthPixels;
                        int drawableWidth = resource.getIntrinsicWidth();
                        int drawableHeight = resource.getIntrinsicHeight();
                        double scale = drawableWidth / (double) drawableHeight;
                        int screenHeight = (int) (screenWidth / scale);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivDetailIntro.getLayoutParams();
                        params.height = screenHeight;
                        ivDetailIntro.setLayoutParams(params);
                        ivDetailIntro.setImageDrawable(resource);

                    }
                });

        if (mTimer == null) {
            // CountDownTimer takes a duration, so getActivityTime() is read as milliseconds
            // remaining, ticking once per second.
            mTimer = new CountDownTimer(introduceModel.getActivityTime(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Whole seconds are truncated: 65,400 ms left becomes 65 seconds, shown as 00,
                    // 01 and 05.
                    second2TimeSecond(millisUntilFinished / 1000, tvHour, tvMinute, tvSecond);
                    // The end dialog comes from the last tick under one second, or from onFinish.
                    if (millisUntilFinished < 1000) {
                        endActivity();
                    }
                }

                @Override
                public void onFinish() {
                    endActivity();
                }

            };
            mTimer.start();
        }
    }

    /**
     * Shows the end-of-activity notice at most once. Because it cannot be cancelled, the confirm
     * button is the only way out, and it returns RESULT_OK to the caller and closes the page.
     */
    private void endActivity() {
        if (endShown) {
            return;
        }
        endShown = true;
        new AlertDialog.Builder(this)
                .setTitle("尊敬的链花用户：")
                .setMessage("\u00a0感谢您的参与，“1元 畅想400元优惠“活动已于2021年4月20日正式截至，" +
                        "请您抓紧时间购买产品，让我们一起共克棉花枯黄萎病！")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                })
                .show();
    }

    private void titleNoWhite() {
        View sysView = findViewById(R.id.view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sysView.setVisibility(View.VISIBLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            sysView.setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow finishes without setting a result; the join button opens the buy sheet.
     */
    @OnClick({R.id.iv_title_left, R.id.tv_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_join:
                showBuyDialog();
                break;
        }
    }

    /**
     * Builds a full-width bottom dialog that repeats the product picture, name and price and
     * collects the contact details the order page needs.
     */
    private void showBuyDialog() {
        Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(R.layout.dialog_act_14_detail);
        ImageView iv_product_bg = dialog.findViewById(R.id.iv_product_bg);
        TextView tv_product_name = dialog.findViewById(R.id.tv_product_name);
        TextView tv_product_price = dialog.findViewById(R.id.tv_product_price);
        EditText et_zh_phone_number = dialog.findViewById(R.id.et_zh_phone_number);
        EditText et_zh_address = dialog.findViewById(R.id.et_zh_address);

        Glide.with(this)
                .load(introduceModel.getGoodsPic())
                .into(iv_product_bg);
        tv_product_name.setText(introduceModel.getActivityName());
        tv_product_price.setText("¥"+introduceModel.getActivityMoney());
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialog.cancel();
        });
        // The checks run in order and stop at the first problem: an empty phone shows that field's
        // hint, a phone failing StringUtils.isMobile shows a format message, and an empty address
        // shows its hint. Only when all three pass does it open the order page and dismiss the
        // sheet.
        dialog.findViewById(R.id.tv_complete).setOnClickListener(view -> {

            String phone_number = et_zh_phone_number.getText().toString();
            String address = et_zh_address.getText().toString();
            if (StringUtils.isEmpty(phone_number)) {
                showToast(et_zh_phone_number.getHint().toString());
            } else if (!StringUtils.isMobile(phone_number)) {
                showToast("请填写正确的联系方式");
            } else if (StringUtils.isEmpty(address)) {
                showToast(et_zh_address.getHint().toString());
            } else {
                // Passing this activity makes it the caller for request 10002, so the order page's
                // RESULT_OK arrives in onActivityResult below.
                Act14OrderActivity.startActivity(this, introduceModel, phone_number, address);
                dialog.dismiss();
            }
        });
        // Width and gravity are applied to the dialog window after setContentView, turning the
        // dialog into a screen-wide sheet pinned to the bottom.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(attributes);
        dialog.show();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each zero-padded to at least two
     * digits: 3725 gives 1, 2 and 5, shown as 01, 02 and 05. Hours are not capped, so 100 hours or
     * more show three or more digits.
     */
    private void second2TimeSecond(long second, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        String secondStr, minuteStr, hourStr;
        long hourc = second / 3600;
        long minutec = (second % 3600) / 60;
        long secondc = second % 60;
        // The zero case builds "00", the same text the other branch would produce, so every
        // single-digit value is padded to two characters.
        if (hourc < 10) {
            hourStr = "0";
            if (hourc == 0) {
                hourStr = hourStr + "0";
            } else {
                hourStr = hourStr + String.valueOf(hourc);
            }
        } else {
            hourStr = String.valueOf(hourc);
        }

        if (minutec < 10) {
            minuteStr = "0";
            if (minutec == 0) {
                minuteStr = minuteStr + "0";
            } else {
                minuteStr = minuteStr + String.valueOf(minutec);
            }
        } else {
            minuteStr = String.valueOf(minutec);
        }
        if (secondc < 10) {
            secondStr = "0";
            if (secondc == 0) {
                secondStr = secondStr + "0";
            } else {
                secondStr = secondStr + String.valueOf(secondc);
            }
        } else {
            secondStr = String.valueOf(secondc);
        }

        tv_hour.setText(hourStr);
        tv_minute.setText(minuteStr);
        tv_second.setText(secondStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views or opening the end dialog after the
        // page is destroyed.
        mTimer.cancel();
        mTimer = null;
    }
}
