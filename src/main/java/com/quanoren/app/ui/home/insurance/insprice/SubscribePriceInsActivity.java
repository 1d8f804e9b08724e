/*
 * Runs the booking screen for third-period cotton price insurance. The static startActivity lets a
 * user in only once they are logged in, identity-verified and have a planting area and location on
 * file, and it passes promoter details along as extras. On load the screen fills the user's
 * details and fetches the plan configuration: banner, per-acre price and agreement link. Only
 * after that succeeds does it check for an existing booking, which locks the form. A text watcher
 * keeps the total price in step with the acreage typed. submitData validates the form and posts
 * the order, and the title's right button opens a share board.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.InsurancePriceDetailModel;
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
import com.quanoren.app.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 认购第三期价格保险
 */

public class SubscribePriceInsActivity extends BaseActivity implements UMShareListener,OnPaymentListener {

    /**
     * Banner image; newPsplanConf resizes its height so the loaded picture keeps its aspect ratio
     * at full screen width.
     */
    private ImageView iv_banner;

    /**
     * This and the next four read-only fields are filled from the user model in initData, and only
     * for identity-verified users.
     */
    private TextView tv_input_name;

    private TextView tv_input_idcard;

    private TextView tv_input_phone;

    private TextView tv_input_total;

    private TextView tv_input_address;

    /**
     * Acreage to book; the watcher clamps it to the user's cotton area, and getPriceInsDetail
     * makes it non-editable when a booking already exists.
     */
    private EditText et_mu_yuyue;

    private TextView tv_price_item;

    /**
     * Shows the running total, or the booked money once an existing booking is found.
     */
    private TextView tv_total_price;

    /**
     * Acts as the agreement checkbox through its selected state, which submitData checks before
     * anything else.
     */
    private TextView tv_agree;

    private TextView tv_insurance_clause;

    /**
     * Agreement row, hidden when an existing booking is shown.
     */
    private LinearLayout ll_xiyi;

    /**
     * Submit button; it turns gray, reads "已预约" and stops taking clicks once a booking is found.
     */
    private TextView tv_submit_label;

    /**
     * Per-acre price string from the plan configuration's "price" key; it stays null until
     * newPsplanConf succeeds, so both the watcher and submitData test it for emptiness first.
     */
    private String itemPirce;

    private String xieYiUrl;

    /**
     * Set from getTwoCodeUrl only when the commissioner query returns flag 1; otherwise it keeps
     * its earlier value.
     */
    private String jumpUrl; // 二维码地址

    /**
     * Written only by getInsExtension's success callback, and stays false when that request fails.
     */
    private boolean isInsExtension = false; // 是否可以保险推广  false 不可推广 true 可推广

    /**
     * Created in initData; the activity itself implements OnPaymentListener, whose success
     * callback closes the screen.
     */
    private PaymentManager paymentManager;

    /**
     * Gate that decides where the user goes, checked in this order: no user model opens login; an
     * unverified identity offers certification; a zero or negative cotton area, or an empty
     * planting location, offers the planting-info screen; otherwise this screen opens with the
     * promoter extras.
     */
    public static void startActivity(final Activity activity, final String promoter_name, final String promoter_phone) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            } else if (UserManager.getInstance().getUserModel().getCotton_area() <= 0 || StringUtils.isEmpty(UserManager.getInstance().getUserModel().getNew_plant())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("信息未完善,是否继续完善？");
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlantingInfoActivity.startActivity(activity);
                    }
                });
                // Not cancelable, so the user has to answer with one of the two buttons.
                builder.setCancelable(false);
                builder.show();
            } else {
                Intent it = new Intent(activity, SubscribePriceInsActivity.class);
                // Read back in submitData and forwarded unchanged to addPlanOrder; they are null
                // if this screen is opened without them.
                it.putExtra("promoter_name",promoter_name);
                it.putExtra("promoter_phone",promoter_phone);
                activity.startActivity(it);
            }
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
        // The right-hand title text "分享" is handled by onClickTitleRight.
        initTitle(R.drawable.ic_back2, "第三期价格保险预约", "分享");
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

        // Seven characters at most, so any all-digit entry stays below 10,000,000 and fits in an
        // int for Integer.valueOf in the watcher.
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
                    // A leading zero is dropped only when more characters follow, for example "05"
                    // becomes "5", while a lone "0" stays. setText re-enters this watcher with the
                    // stripped text, and this pass then goes on with "05", which parses to the
                    // same 5.
                    if (edit.startsWith("0")) {
                        if (edit.length() > 1) {
                            et_mu_yuyue.setText(edit.substring(1));
                            et_mu_yuyue.setSelection(et_mu_yuyue.length());
                        }
                    }
                    UserModel userModel = UserManager.getInstance().getUserModel();

                    if (userModel != null) {
                        // The cotton area is a float, so the int acreage is compared against it
                        // directly, for example 30 ≤ 30.5 passes.
                        float total = userModel.getCotton_area();
                        int input = Integer.valueOf(edit);
                        // An entry that exceeds the area loses its last typed digit, for example
                        // area 30 and "301" becomes "30". setText re-runs the watcher, which then
                        // shows the total for 30.
                        if (input > total) {
                            et_mu_yuyue.setText(edit.substring(0, edit.length() - 1));
                            et_mu_yuyue.setSelection(et_mu_yuyue.length());
                        } else if (!StringUtils.isEmpty(itemPirce)) {
                            // Total equals acres times the per-acre price rounded to the fen, e.g.
                            // 12 × 15.5 shows "186.0元". This relies on itemPirce having been set by
                            // newPsplanConf.
                            tv_total_price.setText(Math.round(input * Double.valueOf(itemPirce) * 100) / 100.0 + "元");
                        }
                    }
                } else {
                    // Clearing the field resets the total to zero.
                    tv_total_price.setText("0元");
                }
            }
        });

        // Toggles the agreement state on each tap.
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
                // Opens the insurance clause page inside the app's web view.
                WebViewActivity.startActivity(SubscribePriceInsActivity.this, "http://insprice.cotton-app.example/home/Pricesafe/pricesafe_tk", "保险条款");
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
        paymentManager = new PaymentManager(this);
        final UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            // Details are shown only for verified users; startActivity already requires this, so
            // the check matters only if the screen is reached another way.
            if (userModel.getIs_identity() == 1) {
                tv_input_name.setText(userModel.getUsername());
                tv_input_phone.setText(userModel.getMobile_phone());
                tv_input_idcard.setText(userModel.getId_code());
                // Casting to int drops the fraction, so an area of 12.8 shows as "12".
                tv_input_total.setText(String.valueOf((int) userModel.getCotton_area()));
                tv_input_address.setText(userModel.getNew_plant());
            }
        }
        // Both requests are sent independently; the existing-booking lookup runs only from
        // newPsplanConf's success path, after the price is known.
        newPsplanConf();
        getInsExtension();
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The board's click callback builds the share card only after the user picks a platform.
        final ShareAction shareAction = new ShareAction(SubscribePriceInsActivity.this);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                final UserModel userModel = UserManager.getInstance().getUserModel();
                String shareUrl;
                shareUrl = "http://www.cotton-app.example/projects/home/hotspot/Insurance_clauses.html";
                // Only the WEIXIN, WEIXIN_CIRCLE and QQ platforms produce a share; any other
                // choice does nothing.
                if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN || snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE || snsPlatform.mPlatform == SHARE_MEDIA.QQ) {
                    UMImage image = new UMImage(SubscribePriceInsActivity.this, R.mipmap.ic_logo);
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("立即预约价格保险");
                    web.setThumb(image);
                    web.setDescription("涨了，全是您的；跌了，我来兜底。“保险+收购”即将震撼来袭！");
                    // Results go to this activity's UMShareListener methods.
                    new ShareAction(SubscribePriceInsActivity.this).setPlatform(snsPlatform.mPlatform).withMedia(web).setCallback(SubscribePriceInsActivity.this).share();
                }
            }
        });

        // When the QQ client is installed, storage permissions are requested first and all three
        // platforms are offered; otherwise the board opens at once with only the two WEIXIN
        // platforms.
        if (Utils.isQQClientAvailable(SubscribePriceInsActivity.this)) {
            RxPermissions rxPermissions = new RxPermissions(SubscribePriceInsActivity.this);

            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits true only when every requested permission is
                            // granted; a partial grant leads to the refusal toast.
                            if (aBoolean) {
                                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
                                shareAction.open();
                            } else {
                                showToast("拒绝了权限,如需权限请到设置里开启。");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.open();
        }
    }

    private void newPsplanConf() {
        // Fetches the plan configuration as a string map and reads its "pictop", "price" and
        // "xyurl" keys. A null map or a failure leaves price unset, which blocks both the total
        // calculation and submission.
        Task.createNew(APIService.class).newPsplanConf(access_token).
                enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable final HashMap<String, String> model) {
                        if (model != null) {
                            Glide.with(SubscribePriceInsActivity.this).load(model.get("pictop")).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    DisplayMetrics outMetrics = new DisplayMetrics();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        // Real metrics give the full display width, which becomes
                                        // the banner width.
                                        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                                    }
                                    int width = outMetrics.widthPixels;
                                    // Height is the width divided by the image's aspect ratio, for
                                    // example a 1080-pixel screen and a 750×300 image give 1080 /
                                    // 2.5 = 432.
                                    int height = (int) (width / ((double) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()));
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                                    params.height = height;
                                    iv_banner.setLayoutParams(params);

                                    iv_banner.setImageDrawable(drawable);
                                }
                            });
                            // The price is stored before getPriceInsDetail runs, so the watcher
                            // triggered by that method's setText can already compute a total.
                            itemPirce = model.get("price");
                            xieYiUrl = model.get("xyurl");
                            tv_price_item.setText(itemPirce + "元");
                            getPriceInsDetail();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
    }

    private void getInsExtension(){
        // Asks, by the user's phone number, whether the user may promote the insurance, and
        // records the answer in isInsExtension and jumpUrl.
        Task.createVideo(APIService.class).commissioner(access_token,UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(new Callback<CommissionerModel>() {
            @Override
            public void onSuccess(CommissionerModel model) {
                if (model != null && model.getFlag()==1) {
                    isInsExtension = true;
                    jumpUrl = model.getTwoCodeUrl();
                }else {
                    isInsExtension = false;
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    /**
     * Looks up the user's existing booking for product 3, the same plan number used by
     * addPlanOrder. A non-null result means a booking exists and the form becomes read-only; a
     * null result or a failure leaves it editable.
     */
    private void getPriceInsDetail() {
        showLoading();
        Task.createNew(CommodityPriceService.class).getProductDetail(access_token, 3).enqueue(new Callback<InsurancePriceDetailModel>() {
            @Override
            public void onSuccess(@Nullable InsurancePriceDetailModel model) {
                cancelLoading();
                if (model != null) {
                    // Removing focusability stops the user from editing the booked acreage.
                    et_mu_yuyue.setFocusable(false);
                    et_mu_yuyue.setFocusableInTouchMode(false);
                    // This setText fires the watcher, whose computed total is then overwritten on
                    // the next line by the server's booked amount.
                    et_mu_yuyue.setText(String.valueOf(model.getMu_num()));
                    tv_total_price.setText(model.getMoney() + "元");
                    ll_xiyi.setVisibility(View.GONE);
                    tv_submit_label.setText("已预约");
                    tv_submit_label.setClickable(false);
                    tv_submit_label.setBackgroundResource(R.drawable.bg_btn_gray3_corners);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    private void submitData() {
        // Agreement is checked first, then that the price has loaded, then the acreage.
        if (!tv_agree.isSelected()) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请您确认并同意《保险条款》");
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
            builder.show();
        } else {
            // An empty price means the configuration request has not succeeded, so no order can be
            // priced.
            if (StringUtils.isEmpty(itemPirce)) {
                showToast("信息获取失败");
            } else {
                String muYY = et_mu_yuyue.getText().toString();
                if (StringUtils.isEmpty(muYY)) {
                    // The field's hint doubles as the prompt telling the user what to enter.
                    showToast(et_mu_yuyue.getHint().toString());
                } else {
                    UserModel model = UserManager.getInstance().getUserModel();
                    // Repeats the watcher's limit as a double comparison, for example "31" against
                    // an area of 30.5 is rejected.
                    if (Double.valueOf(muYY) > model.getCotton_area()) {
                        showToast("预约亩数不能大于总种植面积！");
                    } else {
                        String promoter_name = getIntent().getStringExtra("promoter_name");
                        String promoter_phone = getIntent().getStringExtra("promoter_phone");

                        showLoading();
                        // Posts the order as plan 3 with the user's identity, contact and planting
                        // details, the typed acreage, the loaded per-acre price, the promoter
                        // extras and both ID-card images.
                        Task.createNew(APIService.class).addPlanOrder(access_token, 3, model.getUsername(), model.getId_code(), model.getMobile_phone(),
                                muYY, model.getNew_plant(),itemPirce,promoter_name,promoter_phone,model.getId_positive(), model.getId_reverse()).
                                enqueue(new Callback<HashMap<String, String>>() {
                                    @Override
                                    public void onSuccess(@Nullable HashMap<String, String> map) {
                                        cancelLoading();
                                        if (map != null) {
                                            String orderNumber = map.get("order_number");
                                            String money = map.get("money");
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull String error) {
                                        cancelLoading();
                                        // The server's error text is shown to the user as is.
                                        showToast(error);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * This and the next three share callbacks are empty, so a share's outcome has no visible
     * effect on this screen.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    public void onPaymentSuccess() {
        // A successful payment closes the booking screen after the toast.
        showToast("支付成功");
        finish();
    }

    /**
     * A failed payment leaves the screen open and shows no message.
     */
    @Override
    public void onPaymentFail() {

    }
}
