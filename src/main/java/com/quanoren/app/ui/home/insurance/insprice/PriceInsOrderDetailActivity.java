/*
 * Shows the details of one price-insurance order whose id comes from the launching intent, and
 * offers the actions that fit its current status. initData starts two independent requests: the
 * order info goes through CommodityPricePresenter as request type 0, and the user's bank cards go
 * through BankCardPresenter. Either can answer first, so the fields orderDetail and isBandCard are
 * the state both callbacks read. onSuccess fills the static fields, then orderStatusView resets
 * every optional section and shows only those that belong to the status code. Refund (type 2) and
 * auth update (type 1) successes reload the order, and every way back sets RESULT_OK for the
 * caller.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.PriceInsOrderDetail;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.ShapeButton;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//订单详情
public class PriceInsOrderDetailActivity extends BaseActivity implements CommodityPriceContract.View, BankCardContract.View {
    /**
     * Pull-to-refresh container; load-more is switched off, so a pull only reloads the order info.
     */
    private SwipeToLoadLayout swipeLayout;
    /**
     * Filled from orderDetail on each load; tv_order_status gets the status text plus a background
     * image chosen in orderStatusView.
     */
    private TextView tv_status_label,tv_order_status_hint, tv_order_back_status, tv_order_back_info, tv_order_lose_status, tv_order_lose_label,
            tv_pay_money, tv_pay_jigou, tv_pay_bank, tv_pay_bank_number, tv_holder_people, tv_holder_idcard,
            tv_product_name, tv_product_label, tv_ins_end_time, tv_ins_money,
            tv_order_number, tv_order_time, tv_ins_price, tv_ins_mu, tv_ins_jn_price,
            tv_pay_type,tv_order_status;
    /**
     * Optional sections; orderStatusView hides all of them first and then shows only those the
     * current status needs.
     */
    private CardView card_order_status_hint,card_order_back,card_order_lose,card_payinfo;
    private ImageView iv_product_image;
    private LinearLayout ll_paytype;
    private ShapeButton tv_button;
    /**
     * Request type codes used with this presenter: 0 loads the order info, 1 updates the user
     * auth, 2 applies for a refund; onSuccess branches on them.
     */
    private CommodityPricePresenter presenter;
    /**
     * Last order returned by a type-0 request; it stays null until the first load succeeds, which
     * is why the click and bank-card handlers check it.
     */
    private PriceInsOrderDetail orderDetail;
    private BankCardPresenter bankPresenter;
    /**
     * Set to true by a non-empty bank card list or a BANK_CARD_SUCCESS event, and never reset;
     * orderStatusView reads it for status 7 to hide the bind-card button.
     */
    private boolean isBandCard = false;
    /**
     * Read once from the intent extra "order_id", which defaults to 0 when absent; every reload
     * sends this same id.
     */
    private int order_id;

    @Override
    protected int getContentView() {
        return R.layout.activity_price_ins_orderdetail;
    }

    @Override
    protected void initView() {
        // The title starts without a right icon; onSuccess replaces it with the icon version for
        // status 2 or 4.
        initTitle(R.drawable.ic_back1, "订单详情");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        card_payinfo = (CardView) findViewById(R.id.card_payinfo);
        card_order_status_hint = (CardView) findViewById(R.id.card_order_status_hint);
        card_order_back = (CardView) findViewById(R.id.card_order_back);
        card_order_lose = (CardView) findViewById(R.id.card_order_lose);
        tv_order_status_hint = (TextView) findViewById(R.id.tv_order_status_hint);
        tv_order_back_status = (TextView) findViewById(R.id.tv_order_back_status);
        tv_order_back_info = (TextView) findViewById(R.id.tv_order_back_info);
        tv_order_lose_status = (TextView) findViewById(R.id.tv_order_lose_status);
        tv_order_lose_label = (TextView) findViewById(R.id.tv_order_lose_label);

        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_jigou = (TextView) findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = (TextView) findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = (TextView) findViewById(R.id.tv_pay_bank_number);

        tv_holder_people = (TextView) findViewById(R.id.tv_holder_people);
        tv_holder_idcard = (TextView) findViewById(R.id.tv_holder_idcard);

        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        tv_ins_end_time = (TextView) findViewById(R.id.tv_ins_end_time);
        tv_ins_money = (TextView) findViewById(R.id.tv_ins_money);

        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_ins_price = (TextView) findViewById(R.id.tv_ins_price);
        tv_ins_mu = (TextView) findViewById(R.id.tv_ins_mu);
        tv_ins_jn_price = (TextView) findViewById(R.id.tv_ins_jn_price);

        ll_paytype = (LinearLayout) findViewById(R.id.ll_paytype);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);

        tv_button = (ShapeButton) findViewById(R.id.tv_button);
    }

    @Override
    protected void initListener() {
        // A pull reloads only the order info; the bank card list is fetched once in initData and
        // not refreshed here.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.pricesafeOrderInfo(0, access_token, order_id);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
    }
    @Override
    protected void onClickTitleRight(View view) {
        // The more-menu opens only for status 4 or 2, the same condition under which onSuccess
        // adds the right icon; taps before the first load are ignored because orderDetail is still
        // null.
        if(orderDetail!=null){
            if(orderDetail.getStatus()==4 || orderDetail.getStatus()==2){
                initMoreDialog();
            }
        }

    }

    /**
     * Builds a bottom sheet whose five actions are: call support, go home, open the refund sheet,
     * go to messages, and cancel.
     */
    private void initMoreDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        // Sets the window width to the full screen width, so the sheet spans the display instead
        // of keeping the width given by the dialog style.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();

        bottomDialog.findViewById( R.id.tv_kefu ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                callPhone();
            }
        });

        bottomDialog.findViewById( R.id.tv_home ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // The result is set before finish so the caller receives RESULT_OK; the GO_TO_HOME
                // event is then left to whichever subscriber handles it.
                PriceInsOrderDetailActivity.this.setResult(RESULT_OK);
                PriceInsOrderDetailActivity.this.finish();

                ClickEvent event = new ClickEvent(ClickEvent.Type.GO_TO_HOME, null, "");
                EventBus.getDefault().post(event);
            }
        });

        bottomDialog.findViewById( R.id.tv_order ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // The first sheet is dismissed before the refund sheet opens, so only one bottom
                // dialog is showing at a time.
                initBackDialog();
            }
        });

        bottomDialog.findViewById( R.id.tv_message ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Same exit pattern as the home action, but it posts GO_TO_MESSAGE instead.
                PriceInsOrderDetailActivity.this.setResult(RESULT_OK);
                PriceInsOrderDetailActivity.this.finish();

                ClickEvent event = new ClickEvent(ClickEvent.Type.GO_TO_MESSAGE, null, "");
                EventBus.getDefault().post(event);
            }
        });

        bottomDialog.findViewById( R.id.tv_cancle ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

    }

    /**
     * Second bottom sheet: tv_back asks the user to confirm the refund terms, and only the
     * positive button sends request type 2, whose success reloads the order.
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

        bottomDialog.findViewById( R.id.tv_cancle ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.findViewById( R.id.tv_back ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();

                final AlertDialog.Builder builder = new AlertDialog.Builder(PriceInsOrderDetailActivity.this);
                builder.setMessage("您是否确认申请退保且了解并同意退款声明");
                builder.setCancelable(false);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        // Uses the id from the loaded order rather than order_id; orderDetail is
                        // non-null here because this sheet is reachable only from the menu that
                        // requires it.
                        presenter.applyBackmoney(2, access_token, orderDetail.getId());
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Asks before dialling and starts ACTION_CALL only if CALL_PHONE is already granted; otherwise
     * the positive button just closes the dialog, because no permission request is made here.
     */
    private void callPhone() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话\n4000-000-000");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(ActivityCompat.checkSelfPermission(PriceInsOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                    Intent it = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:4000000000");
                    it.setData(data);
                    startActivity(it);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void initData() {
        // order_id must be set before either request, because the refresh listener and the type 1
        // and 2 success paths reuse it.
        order_id = getIntent().getIntExtra("order_id", 0);
        presenter = new CommodityPricePresenter(this);
        // The two requests run independently, so the order info may arrive before or after the
        // card list; onBankCardSuccess and orderStatusView both read isBandCard to cope with
        // either order.
        presenter.pricesafeOrderInfo(0, access_token, order_id);

        bankPresenter = new BankCardPresenter(this);
        bankPresenter.getBankCard(access_token);
    }

    /**
     * The presenters call this with true when a request starts and with false when it ends, to
     * show or hide the shared loading indicator.
     */
    @Override
    public void loading(boolean pull) {
        if (pull) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * The isDestroyed check keeps late responses from touching views after the activity is gone;
     * that method needs API 17, which is why the annotation is there.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onSuccess(int type, Object obj) {
        if (!isDestroyed()) {
            if (type == 0) {
                // Stops the spinner from a pull or from onActivityResult; after that the fields
                // are filled from the new order.
                swipeLayout.setRefreshing(false);
                orderDetail = (PriceInsOrderDetail) obj;

                // This is set before orderStatusView because statuses 4 and 41 overwrite it with
                // the same text plus a suffix.
                tv_order_status.setText(orderDetail.getStatus_txt());
                orderStatusView();

                tv_holder_people.setText(orderDetail.getUname());
                tv_holder_idcard.setText(orderDetail.getIdcard());

                Glide.with(this).load(orderDetail.getBanner_url()).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2)
                        .centerCrop()
                        .transform(new GlideRoundTransform(this))).into(iv_product_image);

                tv_product_name.setText(orderDetail.getTitle());
                tv_product_label.setText(orderDetail.getTitle_txt());
                tv_ins_end_time.setText(orderDetail.getFinish_time());
                // getPrice trims a trailing ".0", so a price_d of "12.0" shows as "12元/吨" and an
                // empty one as "0元/吨".
                tv_ins_money.setText(getPrice(orderDetail.getPrice_d()) + "元/吨");

                tv_order_number.setText( orderDetail.getOrder_number() );
                tv_order_time.setText(orderDetail.getCtime());

                tv_ins_price.setText(getPrice(orderDetail.getPrice_m()) + "元/亩");
                tv_ins_mu.setText(orderDetail.getMu_num() + "亩");
                // BigDecimal.toPlainString prints the total without exponent notation, so large or
                // small amounts do not show as "1E+3"-style text.
                tv_ins_jn_price.setText("¥" + new BigDecimal(orderDetail.getTotalmoney()).toPlainString());

                tv_pay_type.setText(orderDetail.getPaytype_txt());

                // Adds the right title icon only for the statuses the more-menu accepts, so the
                // icon and onClickTitleRight stay in step.
                if(orderDetail.getStatus()==4 || orderDetail.getStatus()==2){
                    initTitle(R.drawable.ic_back1, null, "订单详情", null, R.mipmap.new_right);
                }else {
                    initTitle(R.drawable.ic_back1, "订单详情");
                }

                // Posted after every successful load so that other subscribers can refresh their
                // own order data.
                ClickEvent event = new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS, null, "");
                EventBus.getDefault().post(event);
            } else if (type == 1) {
                // Auth update (type 1) and refund application (type 2) return nothing to show
                // here; reloading the order lets the status view reflect the change on the server.
                presenter.pricesafeOrderInfo(0, access_token, order_id);
            }else if (type == 2){
                presenter.pricesafeOrderInfo(0, access_token, order_id);
            }
        }
    }

    /**
     * Resets every optional section to its default before branching, so a reload after a status
     * change leaves nothing visible from the previous status. For a code that no branch lists,
     * status_backgroud stays 0, and setBackgroundResource(0) then removes the background.
     */
    private void orderStatusView() {
        tv_status_label.setVisibility(View.GONE);
        card_payinfo.setVisibility(View.GONE);
        tv_button.setVisibility(View.GONE);
        card_order_status_hint.setVisibility(View.GONE);
        card_order_back.setVisibility(View.GONE);
        card_order_lose.setVisibility(View.GONE);
        ll_paytype.setVisibility(View.VISIBLE);

        int status_backgroud = 0;

        int status = orderDetail.getStatus();
        // Status 2 shows the payment card with the amount and the receiving bank's account, bank
        // name and number, and hides the pay-type row.
        if (status == 2) {
            status_backgroud = R.mipmap.ic_ins_order_status3_bg;
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status_label.setText(orderDetail.getTishi_text());

            card_payinfo.setVisibility(View.VISIBLE);
            tv_pay_money.setText(new BigDecimal(orderDetail.getTotalmoney()).toPlainString() + "元");
            tv_pay_jigou.setText(orderDetail.getPaybank().getAccount());
            tv_pay_bank.setText(orderDetail.getPaybank().getBank_name());
            tv_pay_bank_number.setText(orderDetail.getPaybank().getBank_number());

            ll_paytype.setVisibility(View.GONE);

            tv_button.setVisibility(View.GONE);
            tv_button.setText("转为线上支付");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PriceInsOrderPayActivity.startActivity(PriceInsOrderDetailActivity.this, orderDetail);
                }
            });

        } else if (status == 3) {

            status_backgroud = R.mipmap.ic_ins_order_status_bg;

            tv_button.setVisibility(View.VISIBLE);
            tv_button.setText("完善信息");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CertificationActivity.startActivity(PriceInsOrderDetailActivity.this);
                }
            });

        } else if (status == 4) {

            status_backgroud = R.mipmap.ic_ins_order_status_bg;

            // If ztyw is 1, the status gets a business-paused suffix; otherwise it shows the queue
            // position from getSort, for example "...当前排名第3位" when sort is 3.
            if (orderDetail.getZtyw() == 1) {
                tv_order_status.setText(orderDetail.getStatus_txt() + "...暂停业务");
            }else {
                tv_order_status.setText(orderDetail.getStatus_txt() + "...当前排名第" + orderDetail.getSort() + "位");
            }
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status_label.setText(orderDetail.getTishi_text());
            tv_button.setVisibility(View.GONE);

        } else if (status == 5) {

            status_backgroud = R.mipmap.ic_ins_order_status2_bg;
            card_order_status_hint.setVisibility(View.VISIBLE);
            tv_order_status_hint.setText(orderDetail.getTishi_text());

            tv_button.setVisibility(View.VISIBLE);
            tv_button.setText("查看棉花郑期行情");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteManager.getInstance().toPriceInsQuoDetail(PriceInsOrderDetailActivity.this);
                }
            });

        } else if (status == 6) {
            status_backgroud = R.mipmap.ic_ins_order_status4_bg;

            // For status 6, the hint and refund parts appear only when paypass_time is not empty;
            // otherwise only the background changes.
            if(!StringUtils.isEmpty(orderDetail.getPaypass_time())){
                card_order_status_hint.setVisibility(View.VISIBLE);
                tv_order_status_hint.setText(orderDetail.getTishi_text());

                if(orderDetail.getIs_back()==0){//未退保
                    tv_button.setVisibility(View.VISIBLE);
                    tv_button.setText("申请退保");
                    tv_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.applyBackmoney(2, access_token, orderDetail.getId());
                        }
                    });
                }else{
                    card_order_back.setVisibility(View.VISIBLE);
                    tv_order_back_status.setText(orderDetail.getBackinfo().getBackstatus_txt());
                    // backstatus 1 shows the pending-refund text and 2 the refunded text; any
                    // other value leaves tv_order_back_info with the text it had before.
                    if (orderDetail.getBackinfo().getBackstatus() == 1) {
                        tv_order_back_info.setText(orderDetail.getBackinfo().getDaitui_txt());
                    } else if (orderDetail.getBackinfo().getBackstatus() == 2) {
                        tv_order_back_info.setText(orderDetail.getBackinfo().getYitui_txt());
                    }
                }

            }

        } else if (status == 41) {

            status_backgroud = R.mipmap.ic_ins_order_status_bg;

            // The effective area is passed through getPrice, so a hedging_num of "30.0" adds "30亩"
            // to the status text.
            tv_order_status.setText(orderDetail.getStatus_txt() + "...您的订单已生效" + getPrice(orderDetail.getHedging_num()) + "亩");

        } else if (status == 42) {
            status_backgroud = R.mipmap.ic_ins_order_status4_bg;

            card_order_back.setVisibility(View.VISIBLE);
            tv_order_back_status.setText(orderDetail.getBackinfo().getBackstatus_txt());
            if (orderDetail.getBackinfo().getBackstatus() == 1) {
                tv_order_back_info.setText(orderDetail.getBackinfo().getDaitui_txt());
            } else if (orderDetail.getBackinfo().getBackstatus() == 2) {
                tv_order_back_info.setText(orderDetail.getBackinfo().getYitui_txt());
            }

        } else if (status == 51) {

            status_backgroud = R.mipmap.ic_ins_order_status2_bg;

            card_order_status_hint.setVisibility(View.VISIBLE);
            tv_order_status_hint.setText(orderDetail.getTishi_text());

            card_order_back.setVisibility(View.VISIBLE);
            // Status 51 combines the hint card, the refund card and the quote button; it is the
            // only branch that shows all three.
            tv_order_back_status.setText(orderDetail.getBackinfo().getBackstatus_txt());

            if (orderDetail.getBackinfo().getBackstatus() == 1) {
                tv_order_back_info.setText(orderDetail.getBackinfo().getDaitui_txt());
            }else if(orderDetail.getBackinfo().getBackstatus() == 2){
                tv_order_back_info.setText(orderDetail.getBackinfo().getYitui_txt());
            }

            tv_button.setVisibility(View.VISIBLE);
            tv_button.setText("查看棉花郑期行情");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteManager.getInstance().toPriceInsQuoDetail(PriceInsOrderDetailActivity.this);
                }
            });
        } else if (status == 7) {
            status_backgroud = R.mipmap.ic_ins_order_status3_bg;

            card_order_lose.setVisibility(View.VISIBLE);
            tv_order_lose_status.setText("赔付金额：¥" + getPrice(orderDetail.getLose_money()));
            tv_order_lose_label.setText("需绑定银行卡");

            // The bind button shows only while no card is known; if the card list arrives later,
            // onBankCardSuccess hides it.
            tv_button.setVisibility(isBandCard ? View.GONE : View.VISIBLE);
            tv_button.setText("绑定银行卡");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(PriceInsOrderDetailActivity.this, BindBankActivity.class);
                    startActivity(it);
                }
            });

        } else if (status == 8) {
            status_backgroud = R.mipmap.ic_ins_order_status5_bg;

            card_order_lose.setVisibility(View.VISIBLE);
            tv_order_lose_status.setText("无赔付金");

        }  else if (status == 9) {
            status_backgroud = R.mipmap.ic_ins_order_status5_bg;

            card_order_lose.setVisibility(View.VISIBLE);
            tv_order_lose_status.setText("赔付金额：¥" + getPrice(orderDetail.getLose_money()));
            tv_order_lose_label.setText("赔付金已转至您绑定的银行卡");

        }

        // Applied after the branch so that every status, including unlisted ones, sets the
        // background in one place.
        tv_order_status.setBackgroundResource(status_backgroud);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // A card bound elsewhere hides the bind button at once without reloading; the hint text is
        // written to the button even though the button stays hidden.
        if (event.type == ClickEvent.Type.BANK_CARD_SUCCESS) {
            isBandCard = true;
            tv_button.setVisibility(View.GONE);
            if(orderDetail!=null){
                tv_button.setText(orderDetail.getTishi_text());
            }
        }else if (event.type == ClickEvent.Type.CERTIFICATION_SUCCESS) {
            // Once certification succeeds, the user's id code is sent as request type 1, and its
            // success triggers an order reload.
            String code = UserManager.getInstance().getUserModel().getId_code();
            presenter.updateUserauth(1, access_token, code);
        }else if (event.type == ClickEvent.Type.BASICINFO_SUCCESS) {
            // Finishing the basic info step leads straight into certification.
            CertificationActivity.startActivity(this);
        }
    }
    /**
     * Formats a numeric string for display: an empty value becomes "0", and a value ending in ".0"
     * has ".0" removed, so "2.0" becomes "2" while "2.50" stays as it is.
     */
    private String getPrice(String price){
        if(StringUtils.isEmpty(price)){
            price = String.valueOf(0);
        }else if(price.endsWith(".0")){
            price = price.replace(".0", "");
        }
        return price;
    }

    @Override
    public void onFailure(int type, @NonNull String error) {
        // Every request type ends here; the only effect is a toast with the error text.
        showToast(error);
    }

    @Override
    public void onBankCardSuccess(List<BankCardModel> mList) {
        // A null or empty list leaves isBandCard unchanged, so the status-7 bind button stays
        // visible.
        if (mList != null && mList.size() > 0) {
            isBandCard = true;

            // The card list and the order detail load in parallel; if the cards arrive first,
            // orderDetail is still null and no view changes here. A later orderStatusView call
            // keeps the button hidden for status 7.
            if(orderDetail!=null){
                if(isBandCard) {
                    tv_button.setVisibility(View.GONE);
                    tv_button.setText(orderDetail.getTishi_text());
                }else {
                    tv_order_lose_label.setText("需绑定银行卡");
                    tv_button.setVisibility(View.VISIBLE);
                    tv_button.setText("绑定银行卡");
                    tv_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteManager.getInstance().toBankCardAddActivity(PriceInsOrderDetailActivity.this, true);
                        }
                    });
                }
            }

        }

    }

    @Override
    public void onBankCardFailure(@NonNull String error) {

    }

    @Override
    public void onDelSuccess(Map<String, String> entity) {

    }

    @Override
    public void onDelFailure(@NonNull String error) {

    }

    @Override
    public void onBackPressed() {
        // Both the back key and the title back button report RESULT_OK, so the caller gets the
        // same result however the user leaves.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onClickTitleLeft(View view) {
        setResult(RESULT_OK);
        super.onClickTitleLeft(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a screen started here puts the layout into its refreshing state,
        // which runs the onRefresh listener and reloads the order info.
        if(resultCode==RESULT_OK){
            swipeLayout.setRefreshing(true);
        }
    }
}
