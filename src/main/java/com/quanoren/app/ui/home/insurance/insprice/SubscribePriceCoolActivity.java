/*
 * Runs the price-insurance booking screen for the signed-in user, from gating checks through to
 * payment. initData first requires identity verification and planting info, then fills the
 * read-only profile fields and starts two requests at once: one loads the cooperative (and may
 * prompt the user to join it), the other loads the unit price, banner and agreement URL, then
 * looks up any existing booking. The acre input recomputes the total live against the user's
 * cotton area. Submit checks the agreement, the loaded price and the acreage, then offers online
 * payment through PaymentManager or an offline code, and both paths end by reloading the booking
 * detail. The async callbacks write the shared fields itemPirce, coo_id and xieYiUrl, which the
 * input watcher, submitData and pay later read.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.PriceYYSDModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SubscribePriceCoolActivity extends BaseActivity implements OnPaymentListener {
    private ImageView iv_banner;
    private TextView tv_input_name;
    private TextView tv_input_idcard;
    private TextView tv_input_phone;
    private TextView tv_input_total;
    private TextView tv_input_address;
    private EditText et_mu_yuyue;
    private TextView tv_price_item;
    private TextView tv_total_price;
    private TextView tv_agree;
    private TextView tv_insurance_clause;
    private LinearLayout ll_xiyi;
    private TextView tv_submit_label;


    private PaymentManager paymentManager;
    /**
     * Unit price string taken from the price config's "price" key. It stays null until
     * newPsplanConf succeeds, and the input watcher, submitData and the offline dialog all read
     * it.
     */
    private String itemPirce;
    /**
     * Cooperative id from getHzsinfo, sent as a string with every order; it is 0 until that
     * request succeeds.
     */
    private int coo_id;
    /**
     * Agreement page URL taken from the config's "xyurl" key and opened by the clause link.
     */
    private String xieYiUrl;

    /**
     * Opens the booking screen only when a user model exists; with no user model, the login screen
     * opens instead.
     */
    public static void startActivity(Activity activity) {
        final UserModel userModel = UserManager.getInstance().getUserModel();

        if (userModel != null) {
            Intent it = new Intent(activity, SubscribePriceCoolActivity.class);
            activity.startActivity(it);
        } else {
            LoginDefaultActivity.startActivity(activity);

        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_subsctibe_price_ins;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "价格保险预约");

        iv_banner = findViewById(R.id.iv_banner);
        tv_input_name = findViewById(R.id.tv_input_name);
        tv_input_idcard = findViewById(R.id.tv_input_idcard);
        tv_input_phone = findViewById(R.id.tv_input_phone);
        tv_input_total = findViewById(R.id.tv_input_total);
        tv_input_address = findViewById(R.id.tv_input_address);
        et_mu_yuyue = findViewById(R.id.et_mu_yuyue);
        tv_price_item = findViewById(R.id.tv_price_item);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_agree = findViewById(R.id.tv_agree);
        tv_insurance_clause = findViewById(R.id.tv_insurance_clause);
        ll_xiyi = findViewById(R.id.ll_xiyi);
        tv_submit_label = findViewById(R.id.tv_submit_label);
        // Capping the acreage at seven characters keeps the value small enough for the
        // Integer.valueOf parse in the watcher, since 9999999 fits in an int.
        et_mu_yuyue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});


    }

    @Override
    protected void initListener() {
        et_mu_yuyue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edit = editable.toString();
                if (!StringUtils.isEmpty(edit)) {
                    // Strips one leading zero, so "05" becomes "5". The setText call re-enters
                    // this watcher with the new text, while the current pass goes on using "05",
                    // which still parses as 5.
                    if (edit.startsWith("0") && edit.length() > 1) {
                        et_mu_yuyue.setText(edit.substring(1));
                        et_mu_yuyue.setSelection(et_mu_yuyue.length());
                    }

                    //判断值是否大于设面积
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        float cotton_area = userModel.getCotton_area();
                        int input = Integer.valueOf(edit);
                        // Rejects a value above the user's cotton area by dropping the last typed
                        // character. For example, with an area of 30, typing "305" is cut back to
                        // "30", and the caret is moved to the end.
                        if (input > cotton_area) {
                            et_mu_yuyue.setText(edit.substring(0, edit.length() - 1));
                            et_mu_yuyue.setSelection(et_mu_yuyue.length());
                        } else if (!StringUtils.isEmpty(itemPirce)) {
                            // Total = mu × unit price rounded to the fen, for example 12 × "35.5" gives
                            // "426.0元". The total is skipped until the price has loaded.
                            tv_total_price.setText(Math.round(input * Double.valueOf(itemPirce) * 100) / 100.0 + "元");

                        }
                    }


                } else {
                    // An emptied field resets the total to "0元" instead of computing it.
                    tv_total_price.setText("0元");
                }
            }
        });

        // The selected state of tv_agree is the agreement flag that submitData checks before any
        // payment.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
            }
        });

        tv_insurance_clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(SubscribePriceCoolActivity.this, xieYiUrl, "");

            }
        });

        tv_submit_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });


    }

    @Override
    protected void initData() {

        UserModel userModel = UserManager.getInstance().getUserModel();
        int is_identity = UserManager.getInstance().getUserModel().getIs_identity();

        // An unverified user must choose one of the buttons, because the dialog cannot be
        // cancelled. Both buttons close this screen, and the positive one opens certification
        // first.
        if (is_identity != 1) {
            final AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("提示");
            b.setMessage("您尚未实名认证，是否去实名？");
            b.setCancelable(false);
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            b.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CertificationActivity.startActivity(SubscribePriceCoolActivity.this);
                    finish();
                }
            });
            b.show();
        } else {
            float cotton_area = UserManager.getInstance().getUserModel().getCotton_area();
            String new_plant = UserManager.getInstance().getUserModel().getNew_plant();
            // A cotton area of zero or less, or a missing planting address, blocks booking; both
            // dialog buttons close the screen.
            if (cotton_area <= 0 || StringUtils.isEmpty(new_plant)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("信息未完善,是否继续完善？");
                builder.setCancelable(false);
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlantingInfoActivity.startActivity(SubscribePriceCoolActivity.this);
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();


            } else {
                // paymentManager is created only on this fully checked path, and pay uses it for
                // the online branch.
                paymentManager = new PaymentManager(this);
                if (userModel != null && userModel.getIs_identity() == 1) {
                    tv_input_name.setText(userModel.getUsername());
                    tv_input_phone.setText(userModel.getMobile_phone());
                    tv_input_idcard.setText(userModel.getId_code());
                    // The area is shown truncated to whole units, so 12.8 displays as "12".
                    tv_input_total.setText(String.valueOf((int) userModel.getCotton_area()));
                    tv_input_address.setText(userModel.getNew_plant());
                }
                // The cooperative lookup and the price-config request run concurrently. Only the
                // price request chains into the booking-detail lookup.
                getPriceYYOtherDetail();

                newPsplanConf();

            }
        }


    }

    private void getPriceYYOtherDetail() {


        Task.create(APIService.class).getHzsinfo(access_token).enqueue(new Callback<PriceYYSDModel>() {
            @Override
            public void onSuccess(@Nullable PriceYYSDModel priceYYSDModel) {
                if (priceYYSDModel != null) {
                    // When getIsjoin is 0, the user is asked to apply to the cooperative named by
                    // getUsername. Cancel closes the screen and confirm calls joinCool; coo_id is
                    // stored in both branches before any payment can be made.
                    if (priceYYSDModel.getIsjoin() == 0) {
                        coo_id = priceYYSDModel.getId();
                        String userName = priceYYSDModel.getUsername();


                        final AlertDialog.Builder b = new AlertDialog.Builder(SubscribePriceCoolActivity.this);
                        b.setTitle("提示");
                        b.setMessage("您是否申请加入" + userName + "？");
                        b.setCancelable(false);
                        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                finish();
                            }
                        });
                        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                joinCool();
                            }
                        });
                        b.show();
                    } else {
                        coo_id = priceYYSDModel.getId();

                    }


                } else {
                    // With no cooperative data, whether from a null body or a failed request, the
                    // screen shows a toast and closes.
                    showToast("未检测到合作社");
                    finish();
                }

            }

            @Override
            public void onFailure(@NonNull String message) {
                showToast("未检测到合作社");
                finish();
            }
        });

    }

    /**
     * Shows the server's "successmsg" when the response contains it, and otherwise a generic join
     * failure. The screen stays open either way, and coo_id is already set.
     */
    private void joinCool() {
        showLoading();
        Task.create(APIService.class).pushJoinhzs(access_token).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                cancelLoading();

                if (stringStringMap != null && stringStringMap.get("successmsg") != null) {
                    showToast(stringStringMap.get("successmsg"));
                } else {
                    showToast("加入失败");
                }

            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast("加入失败");

            }
        });
    }


    private void newPsplanConf() {

        Task.createNew(APIService.class).newSDPsplanConf(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                if (map != null) {


                    // The banner height is 1.3 times the real screen width, so a 1080-pixel-wide
                    // screen gives a 1404-pixel banner. Below API 17 the metrics are left
                    // unfilled, so the width reads as 0.
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                    }
                    int widthPixels = outMetrics.widthPixels;
                    int heightPiexl = (int) (widthPixels * 1.3);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                    params.height = heightPiexl;
                    iv_banner.setLayoutParams(params);

                    RequestOptions options = new RequestOptions();
                    // Loads the banner image from the config's "pictop" URL into the resized view.
                    Glide.with(SubscribePriceCoolActivity.this).load(map.get("pictop"))
                            .apply(options)
                            .into(iv_banner);

                    //绑定数据
                    itemPirce = map.get("price");
                    xieYiUrl=map.get("xyurl");
                    tv_price_item.setText(itemPirce + "元");
                    // The detail lookup is chained after the price arrives, so a booked state is
                    // shown after the unit price is set. If this call fails, the lookup still runs,
                    // itemPirce stays empty and submitData reports "信息获取失败".
                    getPriceInsDetail();

                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                showToast(message);
                getPriceInsDetail();
            }
        });

    }

    /**
     * A non-null detail means a booking already exists, and the form switches to a read-only "已预约"
     * state. A failure or a null body leaves the form editable.
     */
    private void getPriceInsDetail() {
        showLoading();
        Task.createNew(APIService.class).getSDpriceDetail(access_token, 10000).enqueue(new Callback<InsurancePriceDetailModel>() {
            @Override
            public void onSuccess(@Nullable InsurancePriceDetailModel insurancePriceDetailModel) {
                cancelLoading();
                if (insurancePriceDetailModel != null) {
                    et_mu_yuyue.setFocusable(false);
                    et_mu_yuyue.setFocusableInTouchMode(false);
                    // Setting the acreage here re-enters the input watcher, which may write a
                    // recomputed total; the next line runs afterwards, so the stored money from
                    // the server is what stays on screen.
                    et_mu_yuyue.setText(String.valueOf(insurancePriceDetailModel.getMu_num()));
                    tv_total_price.setText(insurancePriceDetailModel.getMoney() + "元");
                    ll_xiyi.setVisibility(View.GONE);
                    tv_submit_label.setText("已预约");
                    // The submit label is made unclickable and greyed out, and the agreement row
                    // is hidden, so a second booking cannot be started from this screen.
                    tv_submit_label.setClickable(false);
                    tv_submit_label.setBackgroundResource(R.drawable.bg_btn_gray3_corners);

                }

            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();

            }
        });
    }

    /**
     * Checks run in this order: agreement ticked, price loaded, acreage entered (the field's hint
     * is shown as the toast), and acreage within the cotton area. Only when all pass does the
     * payment chooser open.
     */
    private void submitData() {
        if (!tv_agree.isSelected()) {
            final AlertDialog.Builder b = new AlertDialog.Builder(SubscribePriceCoolActivity.this);
            b.setTitle("提示");
            b.setMessage("请您确认并同意《价格保险预约协议》");
            b.setCancelable(false);
            b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    b.create().dismiss();
                }
            });
            b.show();
        } else {
            if (StringUtils.isEmpty(itemPirce)) {
                showToast("信息获取失败");
            } else {
                String muYY = et_mu_yuyue.getText().toString();
                if (StringUtils.isEmpty(muYY)) {
                    showToast(et_mu_yuyue.getHint().toString());
                } else {

                    UserModel model=UserManager.getInstance().getUserModel();
                    // This repeats the watcher's area limit at submit time, comparing as a double,
                    // so 30 passes with an area of 30.0 and 31 does not.
                    if (Double.valueOf(muYY)>model.getCotton_area()){

                        showToast("预约亩数不能大于总种植面积！");

                    }else {
                        showPaySelectDialog();

                    }
                }

            }
        }
    }

    /**
     * The chooser offers two routes. The rl_wx row calls pay with no code and no dialog, going
     * online; the rl_xianxia row opens the offline-code dialog.
     */
    private void showPaySelectDialog() {
        final Dialog dialog = new Dialog(SubscribePriceCoolActivity.this, R.style.bottom_dialog);
        dialog.setContentView(R.layout.dialog_price_other_payment);
        dialog.show();
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rl_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pay(null, null);
            }
        });

        dialog.findViewById(R.id.rl_xianxia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                showXianxiaPayDialog();

            }
        });
    }


    private void showXianxiaPayDialog() {
        final Dialog dialog = new Dialog(SubscribePriceCoolActivity.this, R.style.bottom_dialog);
        dialog.setContentView(R.layout.dialog_price_other_xianxia);
        dialog.show();
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_mu = dialog.findViewById(R.id.tv_mu);
        TextView tv_total = dialog.findViewById(R.id.tv_total);
        final EditText et_code = dialog.findViewById(R.id.et_code);
        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        tv_mu.setText(et_mu_yuyue.getText().toString());
        // The offline total is the unit price times the acreage, rounded to two decimals, so
        // "20.25" with 3 acres shows "60.75元".
        tv_total.setText(String.valueOf(Math.round(Double.valueOf(itemPirce) *
                Integer.valueOf(et_mu_yuyue.getText().toString()) * 100) / 100.0
        ) + "元");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = et_code.getText().toString();
                // Requires a non-empty payment code. It passes this dialog to pay so the dialog
                // can be closed once the order succeeds.
                if (StringUtils.isEmpty(code)) {
                    showToast("请输入收款码");
                } else {
                    pay(code, dialog);
                }
            }
        });
    }

    /**
     * Creates the order from the stored profile, the entered acreage, the optional paycode and
     * coo_id. Without a paycode, the order number and money go to PaymentManager, and completion
     * comes back through onPaymentSuccess. With a paycode, the offline dialog closes and the
     * booking detail is reloaded.
     */
    private void pay(final String paycode, final Dialog dialog) {
        showLoading();
        String muYY = et_mu_yuyue.getText().toString();
        UserModel model = UserManager.getInstance().getUserModel();
        Task.createNew(APIService.class).addSDPlanOrder(access_token, 10000, model.getUsername(), model.getId_code(),
                model.getMobile_phone(), muYY, model.getNew_plant(), paycode, model.getId_positive(), model.getId_reverse(), String.valueOf(coo_id))
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> map) {
                        cancelLoading();
                        // A null response body is treated the same as a failed request.
                        if (map == null) {
                            showToast("收款失败");
                            return;
                        }
                        String order_number = map.get("order_number");
                        String money = map.get("money");
                        if (StringUtils.isEmpty(paycode)) {
                            // Hands the server's order_number and money to the payment manager; 3
                            // and 10000 are passed as given.
                            paymentManager.createPriceInsCharge(3, order_number, money, null, 10000);
                        } else {
                            dialog.dismiss();
                            getPriceInsDetail();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        cancelLoading();
                        showToast("收款失败");
                    }
                });
    }

    @Override
    public void onPaymentSuccess() {
        getPriceInsDetail();
    }

    @Override
    public void onPaymentFail() {

    }
}
