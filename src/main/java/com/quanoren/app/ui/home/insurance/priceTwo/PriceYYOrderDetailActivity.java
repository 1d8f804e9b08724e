/*
 * Shows the detail screen for one appointment order. The order id arrives as an intent extra,
 * getOrderDetail fetches the order from the API, and showDetailUI fills the views from the model
 * kept in priceOrderDetail. Pull-to-refresh and a successful refund request both re-run that same
 * fetch. The title-bar right action opens a bottom sheet only for status 1 or 2; from it the user
 * can call support, jump to home or messages through an EventBus event, or request a refund after
 * two confirmations. Back, the title's left button, the home and message shortcuts and a RESULT_OK
 * from a child screen each set RESULT_OK for the launching screen.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.PlanOrderModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.widget.GlideRoundTransform;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */

public class PriceYYOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in initData from the "order_id" extra and sent with every detail and refund
     * request; it is null if the caller did not supply that extra.
     */
    private String order_id;

    /**
     * Only pull-to-refresh is used; load-more is turned off here and turned off again after each
     * detail response.
     */
    private SwipeToLoadLayout swipeLayout;
    private TextView tv_order_status_name, tv_order_status_days, tv_hint, tv_pay_money, tv_pay_jigou,
            tv_pay_bank, tv_pay_bank_number, tv_pay, tv_mb_price, tv_peifu_price,
            tv_holder_people, tv_holder_idcard,
            tv_product_name, tv_product_label, tv_product_name_2, tv_product_name_price_2,
            tv_product_name_mu_2, tv_product_name_total_2,
            tv_order_number, tv_order_time, tv_ins_price, tv_cancle_order, tv_kefu;
    private ImageView iv_status, iv_product_image;
    private CardView card_payinfo, card_mb_price;
    private RelativeLayout rl_peifu;

    /**
     * Holds the latest non-null order from getOrderDetail and stays null until the first such
     * response, so onClickTitleRight and showDetailUI do nothing before data exists.
     */
    private PlanOrderModel priceOrderDetail;


    /**
     * Starts for result with request code 111 so the caller's onActivityResult receives the
     * RESULT_OK this screen sets on leaving; the id travels under the same "order_id" key that
     * initData reads back.
     */
    public static void startActivity(Activity activity, String order_id) {
        Intent it = new Intent(activity, PriceYYOrderDetailActivity.class);
        it.putExtra("order_id", order_id);
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_yy_order_detail;
    }

    @Override
    protected void initView() {
        // The title starts without a right-hand action; showDetailUI sets it again and adds "更多"
        // only when isback is neither 1 nor 2.
        initTitle(R.drawable.ic_back3, "订单详情");
        showTitle();
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);

        tv_order_status_name = findViewById(R.id.tv_order_status_name);
        tv_order_status_days = findViewById(R.id.tv_order_status_days);
        iv_status = findViewById(R.id.iv_status);
        tv_hint = findViewById(R.id.tv_hint);

        card_payinfo = findViewById(R.id.card_payinfo);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_jigou = findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = findViewById(R.id.tv_pay_bank_number);

        card_mb_price = findViewById(R.id.card_mb_price);
        tv_mb_price = findViewById(R.id.tv_mb_price);

        rl_peifu = findViewById(R.id.rl_peifu);
        tv_peifu_price = findViewById(R.id.tv_peifu_price);

        tv_holder_people = findViewById(R.id.tv_holder_people);
        tv_holder_idcard = findViewById(R.id.tv_holder_idcard);

        iv_product_image = findViewById(R.id.iv_product_image);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_label = findViewById(R.id.tv_product_label);

        tv_product_name_2 = findViewById(R.id.tv_product_name_2);
        tv_product_name_price_2 = findViewById(R.id.tv_product_name_price_2);
        tv_product_name_mu_2 = findViewById(R.id.tv_product_name_mu_2);
        tv_product_name_total_2 = findViewById(R.id.tv_product_name_total_2);

        tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_ins_price = findViewById(R.id.tv_ins_price);
        tv_cancle_order = findViewById(R.id.tv_cancle_order);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_pay = findViewById(R.id.tv_pay);

    }

    /**
     * 状态栏显示
     */
    @Override
    public void showTitle() {
        // Status bar colouring needs API 21 or later, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the content lay out under the status bar while keeping the layout insets
            // stable; the translucent flag is cleared first so the bar colour below is drawn.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置颜色
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_pay_jigou_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_bank_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_number_copy).setOnClickListener(this);
        // Only the on-screen support button is wired here; the dialog's view with the same id
        // lives in the dialog's own hierarchy and gets its listener in initMoreDialog.
        findViewById(R.id.tv_kefu).setOnClickListener(this);

        tv_cancle_order.setOnClickListener(this);

        // A refresh runs the same request as the first load, and both callback branches stop the
        // spinner, so a failed refresh does not leave it spinning.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });
    }

    @Override
    protected void initData() {
        // This must be set before getOrderDetail, because the request sends order_id as it is at
        // call time.
        order_id = getIntent().getStringExtra("order_id");

        getOrderDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each copy case puts the text currently shown in its view on the clipboard under its
            // own clip label; the three cases differ only in the view and the label.
            case R.id.tv_pay_jigou_copy:
                //获取剪贴板管理器：
                ClipboardManager cm_company = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData_company = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm_company.setPrimaryClip(mClipData_company);

                showToast("复制成功");
                break;
            case R.id.tv_pay_bank_copy:
                //获取剪贴板管理器：
                ClipboardManager cm_company_bank = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData_company_bank = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm_company_bank.setPrimaryClip(mClipData_company_bank);

                showToast("复制成功");
                break;
            case R.id.tv_pay_number_copy:
                //获取剪贴板管理器：
                ClipboardManager cm_company_bank_n = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData_company_bank_n = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm_company_bank_n.setPrimaryClip(mClipData_company_bank_n);

                showToast("复制成功");
                break;
            // Support goes through callPhone, which asks for confirmation before opening the
            // dialer.
            case R.id.tv_kefu:
                callPhone();
                break;


        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        // The action is ignored until an order has loaded and for any status other than 1 or 2;
        // for example status 3 does nothing even if the button is visible.
        if (priceOrderDetail != null) {
            if (priceOrderDetail.getStatus()== 1||priceOrderDetail.getStatus()==2) {
                initMoreDialog();
            }
        }
    }

    /**
     * Builds the first bottom sheet, pinned to the bottom edge; each option either closes it or
     * leaves the screen.
     */
    private void initMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        // The window width is set to the display width, e.g. 1080 pixels on a 1080-pixel-wide
        // screen, so the sheet spans the whole bottom edge.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                callPhone();
            }
        });
        // Closes this screen and PriceParticularsAcitivity through AppManager, then posts
        // GO_TO_HOME for whichever subscriber handles moving to the home screen.
        bottomDialog.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(Activity.RESULT_OK);
                finish();

                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_HOME, null,""));

            }
        });
        // Refunding takes two steps: this sheet closes, a second sheet offers the refund option,
        // and an alert then asks for final consent before refundOrder runs.
        bottomDialog.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                initBackDialog();
            }
        });
        // Same exit sequence as the home option, but it posts GO_TO_MESSAGE instead.
        bottomDialog.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();

                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_MESSAGE, null, ""));
            }
        });
        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Second sheet with the same bottom placement and full-width sizing as the first; it offers
     * only cancel and refund.
     */
    private void initBackDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom2, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(PriceYYOrderDetailActivity.this);
                builder.setMessage("您是否确认申请退款且了解并同意退款声明");
                // The alert cannot be dismissed by back or by tapping outside, so the user must
                // choose one of the two buttons; the negative button has no listener and just
                // closes it.
                builder.setCancelable(false);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        // The refund request runs only from the positive button, after both sheets
                        // and this alert.
                        refundOrder();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 拨打电话弹出框
     */
    private void callPhone() {
        // Confirms before dialling; the positive button builds an ACTION_DIAL intent that opens
        // the dialer with the number filled in, and the user still has to place the call there.
        final AlertDialog.Builder builder = new AlertDialog.Builder(PriceYYOrderDetailActivity.this);
        builder.setMessage("是否拨打客服电话\n4000-000-000");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
//                服务电话的拨打
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000-000-000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        builder.show();
    }


    /**
     * 申请退款
     */
    private void refundOrder() {
        // A loading indicator covers the request. Success reloads the detail so isback and the
        // buttons reflect the new state, while failure only hides the indicator.
        showLoading();

        Task.createNew(APIService.class)
                .applyReturnMoney(access_token, order_id)
                .enqueue(new com.quanoren.app.task.Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String o) {
                        cancelLoading();
                        getOrderDetail();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });

    }


    /**
     * Loads the order for order_id and shows the loading indicator during the request; both
     * outcomes stop it along with the refresh spinner.
     */
    private void getOrderDetail() {
        showLoading();

        Task.createNew(APIService.class)
                .getPlanOrderdetails(access_token, order_id)
                .enqueue(new com.quanoren.app.task.Callback<PlanOrderModel>() {
                    @Override
                    public void onSuccess(@Nullable PlanOrderModel priceTwoOrderDetail) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);

                        // A null body keeps the previous model and leaves the views as they were.
                        if (priceTwoOrderDetail != null) {
                            PriceYYOrderDetailActivity.this.priceOrderDetail = priceTwoOrderDetail;
                            showDetailUI();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }


    private void showDetailUI() {
        // Guards against being called before any order has been stored.
        if (priceOrderDetail != null) {
            tv_order_status_name.setText(priceOrderDetail.getStatus_for());

            Glide.with(this)
                    .load(priceOrderDetail.getBanner())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop()
                            .transform(new GlideRoundTransform(this)))
                    .into(iv_product_image);
            tv_product_name.setText(priceOrderDetail.getTitle());

            tv_product_label.setText("");

            tv_product_name_2.setText("预约信息");
            // With price 50, mu_num 10 and total 500 in the model, these rows read 50元/亩, 10亩 and
            // 500元; the total comes from the server and is not computed here.
            tv_product_name_price_2.setText(priceOrderDetail.getPrice() + "元/亩");
            tv_product_name_mu_2.setText(priceOrderDetail.getMu_num() + "亩");
            tv_product_name_total_2.setText(priceOrderDetail.getTotal() + "元");

            tv_holder_people.setText(priceOrderDetail.getName());
            tv_holder_idcard.setText(priceOrderDetail.getIdcard());

            tv_order_number.setText(priceOrderDetail.getPlan_order());
            tv_order_time.setText(priceOrderDetail.getCtime());

            // The same total is shown again with a ¥ prefix, e.g. ¥500.
            tv_ins_price.setText("¥" + priceOrderDetail.getTotal());

            int status_bg = R.mipmap.daifukuan;

            // When isback is 1 or 2, the title loses its "更多" action, the pay button is hidden and
            // the support button gets the filled style. Otherwise the title gains "更多", and isopen
            // decides whether the pay button appears.
            if (priceOrderDetail.getIsback() == 1||priceOrderDetail.getIsback() == 2){
                initTitle(R.drawable.ic_back3, "订单详情");
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                tv_kefu.setTextColor(getResources().getColor(R.color.white));
            }else {
                initTitle(R.drawable.ic_back3, "订单详情", "更多");
                if (priceOrderDetail.getIsopen() == 1) {
                    tv_pay.setVisibility(View.VISIBLE);
                    // The listener is set again on each refresh and replaces the previous one;
                    // tapping opens PriceParticularsAcitivity.
                    tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PriceParticularsAcitivity.startActivity(PriceYYOrderDetailActivity.this);
                        }
                    });
                    // With the pay button shown, the support button switches to the outlined style
                    // and gray text; the other branches give it the filled style with white text.
                    tv_kefu.setBackgroundResource(R.drawable.bg_stroke_gray1);
                    tv_kefu.setTextColor(getResources().getColor(R.color.text_color));
                } else {
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));
                }}

            iv_status.setImageResource(status_bg);


            // The status bar setup is applied again after initTitle has been called on this
            // refresh.
            showTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // Setting RESULT_OK before the default back handling lets the launcher see a result even
        // when the user just backs out.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // Same as back: RESULT_OK is set before the base class handles the left title button.
        setResult(Activity.RESULT_OK);
        super.onClickTitleLeft(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When any child screen started for result returns RESULT_OK, this screen also finishes
        // and passes RESULT_OK on to its own caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);

            finish();
        }
    }
}
