/*
 * Shows one health insurance order, fetched by id, and offers actions that depend on the order's
 * status code. initData reads order_id from the launching intent and calls getHealthOrderDetail,
 * which stores the response in healthOrderDetail and calls showDetailUI to fill the views and
 * choose which buttons are visible and what they say. The click handlers read the same stored
 * status to send each button to dialing, cancelling, refunding, viewing the policy image, paying
 * or reopening the product screen. A successful cancel, refund or payment calls
 * getHealthOrderDetail again, so the screen is redrawn from the server's new status. Back, the
 * title's left button and every action that calls finish set RESULT_OK for the caller, which
 * started this screen with request code 101.
 */
package com.quanoren.app.ui.home.commercial_ins.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderDetail;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AnticancerOrderDetailActivity extends BaseActivity implements View.OnClickListener,OnPaymentListener {
    private TextView tv_order_status_name;
    private ImageView iv_status;
    private CardView card_payinfo;
    private TextView tv_pay_money;
    private TextView tv_pay_jigou;
    private TextView tv_pay_bank;
    private TextView tv_pay_bank_number;
    private ImageView iv_product_image;
    private TextView tv_product_name;
    private TextView tv_product_label;
    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_holder_people;
    private TextView tv_holder_idcard;
    private TextView tv_holder_people_for;
    private TextView tv_holder_idcard_for;
    private LinearLayout ll_baodantime;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_ins_price;
    private TextView tv_price_label;
    private TextView tv_cancle_order;
    private TextView tv_kefu;
    private TextView tv_pay;
    /**
     * The order key read from the intent in initData. The detail, recall, refund and payment calls
     * all send it, so it must be set before the first fetch.
     */
    private String order_id;
    /**
     * Created in initData with this activity. It is used only by the rl_wx handler in
     * showPaymentDialog.
     */
    private PaymentManager paymentManager;
    /**
     * Pull-to-refresh reruns getHealthOrderDetail. Load-more stays off because the screen shows a
     * single record.
     */
    private SwipeToLoadLayout swipeLayout;

    /**
     * Uses startActivityForResult with request code 101, so the caller receives the RESULT_OK set
     * on the exit paths. The "order_id" extra key must match the one initData reads.
     */
    public static void startActivity(Activity activity, String order_id){
        Intent it=new Intent(activity,AnticancerOrderDetailActivity.class);
        it.putExtra("order_id",order_id);
        activity.startActivityForResult(it,101);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_anti_order_detail;
    }

    @Override
    protected void initView() {

        // The title starts without a right-hand action. showDetailUI replaces it once the status
        // is known, and adds the right action only for status 3.
        initTitle(R.drawable.ic_back3,"订单详情");
        showTitle();

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Disabled here and again in both fetch callbacks, so a detail screen never offers
        // load-more.
        swipeLayout.setLoadMoreEnabled(false);
        tv_order_status_name = (TextView) findViewById(R.id.tv_order_status_name);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        card_payinfo = (CardView) findViewById(R.id.card_payinfo);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_jigou = (TextView) findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = (TextView) findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = (TextView) findViewById(R.id.tv_pay_bank_number);
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_holder_people = (TextView) findViewById(R.id.tv_holder_people);
        tv_holder_idcard = (TextView) findViewById(R.id.tv_holder_idcard);
        tv_holder_people_for = (TextView) findViewById(R.id.tv_holder_people_for);
        tv_holder_idcard_for = (TextView) findViewById(R.id.tv_holder_idcard_for);
        ll_baodantime = (LinearLayout) findViewById(R.id.ll_baodantime);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_ins_price = (TextView) findViewById(R.id.tv_ins_price);
        tv_price_label = (TextView) findViewById(R.id.tv_price_label);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

    }


    @Override
    public void showTitle() {
        // Overrides the base showTitle to colour the status bar. setStatusBarColor exists only
        // from Lollipop, so older devices keep the default bar. Translucent status has to be
        // cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or the colour is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }

    }

    @Override
    protected void initListener() {
        // The copy buttons are looked up only to attach listeners, so they have no fields. onClick
        // tells them apart by view id.
        findViewById(R.id.tv_pay_jigou_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_bank_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_number_copy).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes the whole detail, which also re-runs the status switch in
                // showDetailUI.
                getHealthOrderDetail();
            }
        });
    }

    @Override
    protected void initData() {
        // order_id is read before the first fetch because getHealthOrderDetail sends it as the
        // request key.
        order_id=getIntent().getStringExtra("order_id");
        paymentManager=new PaymentManager(AnticancerOrderDetailActivity.this);
        getHealthOrderDetail();

    }


    /**
     * Last order received from the server. It is null until the first successful fetch, which is
     * why each click and dialog path checks it before reading the status.
     */
    private HealthOrderDetail healthOrderDetail;
    private void getHealthOrderDetail(){
        // showLoading is matched by cancelLoading in both callbacks below, so the overlay clears
        // on success and on failure alike.
        showLoading();
        Task.createNew(APIService.class)
                .getHealthOrderDetail(access_token,order_id)
                .enqueue(new Callback<HealthOrderDetail>() {
                    @Override
                    public void onSuccess(@Nullable HealthOrderDetail orderDetail) {
                        cancelLoading();
                        swipeLayout.setLoadMoreEnabled(false);
                        // Ends the pull-to-refresh spinner. This also runs after the first
                        // automatic load, where it has no visible effect.
                        swipeLayout.setRefreshing(false);
                        // A null body keeps the previous detail and the views unchanged rather
                        // than clearing them.
                        if (null != orderDetail) {
                            healthOrderDetail=orderDetail;
                            showDetailUI();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull String message) {
                        cancelLoading();
                        swipeLayout.setLoadMoreEnabled(false);
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fills the common fields first, then adjusts visibility, labels and colours per status. A
     * case only changes the views it names. It does not restore views that another case changed,
     * so what appears after a status change also depends on the layout defaults and on earlier
     * states.
     */
    private void showDetailUI(){
        if (healthOrderDetail!=null) {
            tv_order_status_name.setText(healthOrderDetail.getStatus_name());
            Glide.with(AnticancerOrderDetailActivity.this)
                    .load(healthOrderDetail.getIconimg())
                    .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_default_image2)
                                    .error(R.drawable.ic_default_image2)
                                    .centerCrop()
                                    .transform(new GlideRoundTransform(AnticancerOrderDetailActivity.this))
                    )
                    .into(iv_product_image);

            // A checkway of 1 adds the 基础款 suffix to the title. Any other value, including 0, adds
            // 优选款.
            if (healthOrderDetail.getCheckway()==1){
                tv_product_name.setText(healthOrderDetail.getTitle()+"-基础款");
            }else {
                tv_product_name.setText(healthOrderDetail.getTitle()+"-优选款");
            }

            tv_product_label.setText(healthOrderDetail.getTitle_txt());
            tv_holder_people.setText(healthOrderDetail.getUser_name());
            tv_holder_idcard.setText(healthOrderDetail.getId_card());
            tv_order_number.setText(healthOrderDetail.getOrder_id());
            tv_order_time.setText(healthOrderDetail.getCreate_time());
            tv_holder_people_for.setText(healthOrderDetail.getFor_user());
            tv_holder_idcard_for.setText(healthOrderDetail.getFor_idcard());
            tv_start_time.setText(healthOrderDetail.getStime());
            tv_end_time.setText(healthOrderDetail.getEtime());
            // The premium shows amount with a ¥ prefix. The status-2 pay card instead shows total
            // with a 元 suffix, so the two figures come from different fields.
            tv_ins_price.setText("¥"+healthOrderDetail.getAmount());

            int status_bg=0;
            int status=healthOrderDetail.getStatus();

            // The cases cover status codes 2 to 7. A status outside that range skips the switch,
            // leaves status_bg at 0 and changes only the common fields.
            switch (status){
                case 2:
                    // Status 2 is the only case that shows the pay-info card together with both
                    // the cancel and pay buttons. That pay button is what leads to
                    // showPaymentDialog in onClick.
                    status_bg= R.mipmap.daifukuan;

                    card_payinfo.setVisibility(View.VISIBLE);
                    tv_pay_money.setText(healthOrderDetail.getTotal()+"元");
                    // Reads getPaybank() without a null check, so a status-2 response is expected
                    // to carry bank details.
                    tv_pay_jigou.setText(healthOrderDetail.getPaybank().getAccount());
                    tv_pay_bank.setText(healthOrderDetail.getPaybank().getBank_name());
                    tv_pay_bank_number.setText(healthOrderDetail.getPaybank().getBank_number());

                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);

                    break;

                case 3:

                    // Status 3 hides all pay actions and restyles tv_kefu as the main button. Its
                    // other actions live in the title's right-hand "更多" sheet.
                    status_bg= R.mipmap.daiqueren;

                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));


                    break;
                case 4:
                    status_bg= R.mipmap.baozhanghong;

                    card_payinfo.setVisibility(View.GONE);
                    // Statuses 4 and 5 are the only ones that show the policy period row and
                    // relabel tv_kefu for viewing the electronic policy.
                    ll_baodantime.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_cancle_order.setText("联系客服");
                    tv_kefu.setText("电子保单");


                    // The renewal button needs both flags equal to 1. Example: is_daoqi=1 with
                    // is_show_keep=0 hides it, and is_daoqi=0 hides it whatever is_show_keep
                    // holds.
                    if (healthOrderDetail.getIs_daoqi()==1){
                        if (healthOrderDetail.getIs_show_keep()==1){
                            tv_pay.setVisibility(View.VISIBLE);
                            tv_pay.setText("点击续保");
                        }else {
                            tv_pay.setVisibility(View.GONE);
                        }
                    }else {
                        tv_pay.setVisibility(View.GONE);
                    }

                    break;
                case 5:
                    status_bg= R.mipmap.daijiesuan;


                    card_payinfo.setVisibility(View.GONE);
                    ll_baodantime.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_cancle_order.setText("联系客服");
                    tv_kefu.setText("电子保单");

                    // Status 5 always shows tv_pay. In onClick that button finishes this screen
                    // and opens the product page without an order id.
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setText("重新续保");

                    break;
                case 6:
                    status_bg= R.mipmap.daituikuan;

                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    // Status 6 leaves tv_kefu as the only action, and in onClick it falls through
                    // to dialing.
                    tv_kefu.setText("联系客服");
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));

                    tv_pay.setVisibility(View.GONE);


                    break;
                case 7:
                    status_bg= R.mipmap.yiquxiao;


                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_cancle_order.setText("联系客服");
                    // Status 7 relabels tv_kefu. onClick then finishes and reopens the product
                    // page for a new purchase.
                    tv_kefu.setText("重新投保");
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));

                    tv_pay.setVisibility(View.GONE);

                    // is_back equal to 1 relabels the price row as refunded. Any other value keeps
                    // the plain premium label.
                    if (healthOrderDetail.getIs_back()==1){
                        tv_price_label.setText("已退还保费");
                    }else {
                        tv_price_label.setText("保费");
                    }

                    break;
            }

            iv_status.setImageResource(status_bg);

            // Only status 3 gets the right-hand title action, which opens initMoreDialog through
            // onClickTitleRight.
            if (status==3){
                initTitle(R.drawable.ic_back3,"订单详情","更多");
            }else {
                initTitle(R.drawable.ic_back3,"订单详情");
            }

            // Called after each initTitle so the status bar colour is applied again after the
            // title is rebuilt.
            showTitle();
        }

    }

    @Override
    protected void onClickTitleRight(View view) {
        // The status is checked again here, so the sheet opens only while the stored order is
        // still in status 3.
        if (healthOrderDetail!=null){
            if (healthOrderDetail.getStatus()==3){
                initMoreDialog();
            }
        }
    }

    /**
     * Builds a full-width bottom sheet. The width is written to the window attributes after
     * setContentView so the dialog spans the screen width. The home and message items finish with
     * RESULT_OK and post a ClickEvent so another subscriber performs the navigation. Those two
     * items do not dismiss the sheet themselves.
     */
    private void initMoreDialog(){
        View view  = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom,null);
        Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(layoutParams);
        bottomDialog.show();

        bottomDialog.findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                //联系客服
                callPhone();

            }
        });

        bottomDialog.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();

                // The event is posted after finish. finish only schedules the teardown, so this
                // code still runs.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_HOME,null,""));
            }
        });

        bottomDialog.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // Refund needs three steps in this path: this sheet item, the confirmation in
                // initBackDialog, and a further confirmation in refundOrder.
                initBackDialog();

            }
        });

        bottomDialog.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_MESSAGE,null,""));
            }
        });

        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    //退款
    private void initBackDialog(){
        View view  = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom2,null);
        // Uses the same full-width bottom-sheet setup as initMoreDialog, but with the refund
        // layout.
        Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(layoutParams);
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

                AlertDialog.Builder builder=new AlertDialog.Builder(AnticancerOrderDetailActivity.this);
                builder.setMessage("您是否确认申请退款且了解并同意退款声明");
                builder.setCancelable(false);
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();

                        // The status is rechecked at confirm time, because a refresh while the
                        // dialogs were open may have changed the order.
                        if (healthOrderDetail!=null){
                            if (healthOrderDetail.getStatus()==3){
                                refundOrder();
                            }
                        }

                    }
                });

                builder.show();

            }
        });
    }

    //退款
    private void refundOrder(){
        // The final confirmation before the refund request. On success it refetches the detail so
        // the new status redraws the buttons. On failure it shows the server message. Unlike
        // recallOrder, it posts no refresh event.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消",null);
        builder.setPositiveButton("确定取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                Task.createNew(APIService.class).healthRefundOrder(access_token,order_id).enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> data) {
                        cancelLoading();
                        getHealthOrderDetail();
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        cancelLoading();
                        showToast(message);
                    }
                });
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle_order://取消订单-联系客服

                if (healthOrderDetail!=null){

                    // Statuses 4, 5 and 7 relabel this button for contacting support. Of the other
                    // statuses, only status 2 leaves it visible, and there it cancels the order.
                    if (healthOrderDetail.getStatus()==4||healthOrderDetail.getStatus()==5||healthOrderDetail.getStatus()==7){
                        callPhone();
                    }else {
                        cancleOrder();
                    }

                }
                break;

            case R.id.tv_kefu://联系客服-电子保单-重新投保

                if (healthOrderDetail!=null){

                    // Statuses 4 and 5 show the policy image. Status 7 starts a new purchase.
                    // Statuses 2, 3 and 6 dial support.
                    if (healthOrderDetail.getStatus()==4||healthOrderDetail.getStatus()==5){
                        viewBaodan();
                    }else if (healthOrderDetail.getStatus()==7){

                        setResult(RESULT_OK);
                        finish();
                        AnticancerDescraptionActivity.startActivity(AnticancerOrderDetailActivity.this,healthOrderDetail.getProduct_type());

                    }else {
                        callPhone();
                    }

                }

                break;

            case R.id.tv_pay://立即支付,重新续保,点击续保

                if (healthOrderDetail!=null){

                    // Status 4 renews by passing the existing order id. Status 5 finishes this
                    // screen and starts fresh. Any other visible case, which in practice is status
                    // 2, opens the payment choice.
                    if (healthOrderDetail.getStatus()==4){
                        AnticancerDescraptionActivity.startActivity(AnticancerOrderDetailActivity.this,healthOrderDetail.getProduct_type(),healthOrderDetail.getOrder_id());
                    }else if (healthOrderDetail.getStatus()==5){
                        setResult(RESULT_OK);
                        finish();
                        AnticancerDescraptionActivity.startActivity(AnticancerOrderDetailActivity.this,healthOrderDetail.getProduct_type());
                    }else {
                        showPaymentDialog();
                    }

                }

                break;

            case R.id.tv_pay_jigou_copy:// 账户 复制

                // Copies the text currently shown in the view, so it holds whatever showDetailUI
                // last wrote there.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                cm.setPrimaryClip(clip);
                showToast("复制成功");

                break;

            case R.id.tv_pay_bank_copy://开户行 复制

                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip1 = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                cm1.setPrimaryClip(clip1);
                showToast("复制成功");


                break;

            case R.id.tv_pay_number_copy://银行卡号 复制
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip2 = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                cm2.setPrimaryClip(clip2);
                showToast("复制成功");

                break;

        }
    }

    //电子保单
    private void viewBaodan(){
        // Shows the policy image in a dialog. The save button copies the drawable that is
        // currently displayed rather than downloading the file again.
        View view=View.inflate(AnticancerOrderDetailActivity.this,R.layout.dialog_view_baodan,null);
        ImageView iv=(ImageView) view.findViewById(R.id.iv);
        TextView tv_save=(TextView) view.findViewById(R.id.tv_save);

        AlertDialog dialog=new AlertDialog.Builder(AnticancerOrderDetailActivity.this)
                .setView(view)
                .show();

        // Glide loads after the dialog is already shown. Until the load finishes, iv has no
        // drawable and saving does nothing.
        Glide.with(AnticancerOrderDetailActivity.this).load(healthOrderDetail.getBriefimg()).into(iv);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Drawable drawable = iv.getDrawable();
                // Returns quietly when there is nothing to draw, or when the drawable has no
                // intrinsic size to make a bitmap from.
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    return;
                }
                showLoading();
                // A non-opaque drawable gets ARGB_8888 to keep its alpha. An opaque one gets
                // RGB_565 at two bytes per pixel. Example: 1000×1400 takes about 2.8 MB as RGB_565
                // versus 5.6 MB as ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // The bounds are set to the full intrinsic size so the whole image fills the
                // bitmap, rather than drawing at the view's display bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);

                // The file name is the current time in milliseconds. The save runs on the UI
                // thread between showLoading and cancelLoading.
                FileUtils.saveImageToGallery(bitmap,System.currentTimeMillis()+"");

                Toast.makeText(AnticancerOrderDetailActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                cancelLoading();
                dialog.dismiss();

            }
        });
    }

    //显示支付方式
    private void showPaymentDialog(){
        // Payment choice dialog. The offline row is hidden after the dialog is shown, and the
        // change takes effect on the next layout pass.
        View view=View.inflate(this,R.layout.dialog_payment1,null);
        RelativeLayout rl_wx=(RelativeLayout) view.findViewById(R.id.rl_wx);
        RelativeLayout rl_ali=(RelativeLayout) view.findViewById(R.id.rl_ali);
        RelativeLayout rl_offline=(RelativeLayout) view.findViewById(R.id.rl_offline);

        AlertDialog dialog=new AlertDialog.Builder(AnticancerOrderDetailActivity.this)
                .setView(view)
                .show();

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // product_type is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException before the charge is created.
                paymentManager.createHealthInsCharge(3,order_id,healthOrderDetail.getAmount(),null,Integer.valueOf(healthOrderDetail.getProduct_type()));
            }
        });

        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rl_offline.setVisibility(View.GONE);
    }

    //联系客服
    private void callPhone(){
        // Asks for confirmation, then uses ACTION_DIAL. That opens the dialer with the number
        // filled in and does not place the call, so no call permission is needed.
        AlertDialog.Builder builder=new AlertDialog.Builder(AnticancerOrderDetailActivity.this);
        builder.setMessage("是否拨打客服电话\n4000-000-000");
        builder.setCancelable(false);
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000-000-000");
                intent.setData(data);
                startActivity(intent);
            }
        });

        builder.show();

    }

    //取消订单
    private void cancleOrder(){

        // Confirmation only. The actual server call happens in recallOrder.
        AlertDialog.Builder builder=new AlertDialog.Builder(AnticancerOrderDetailActivity.this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消",null);
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               recallOrder();
            }
        });

        builder.show();
    }

    //撤销订单
    private void recallOrder(){
        // On success it refetches the detail and posts REFRESH_ORDER_HEALTH so other subscribers
        // can update their order lists. On failure it only clears the loading overlay and shows no
        // message.
        showLoading();
        Task.createNew(APIService.class).healthRecallOrder(access_token,order_id).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> data) {
                cancelLoading();
                getHealthOrderDetail();
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_HEALTH,null,""));
            }
            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
       // The result is set before super, because super finishes the activity and the result must
       // already be in place when that happens.
       setResult(RESULT_OK);
       super.onBackPressed();
    }

    @Override
    public void onPaymentSuccess() {
        // Refetching redraws the buttons for the status the server reports after payment.
        getHealthOrderDetail();
    }

    @Override
    public void onPaymentFail() {

    }

    @Override
    protected void onClickTitleLeft(View view) {
        // Matches onBackPressed, so leaving through the title arrow also returns RESULT_OK.
        setResult(RESULT_OK);
        super.onClickTitleLeft(view);
    }
}
