/*
 * Shows one order's details, fetched by order number, and lets the user cancel, pay, nudge or
 * confirm receipt depending on the order's status code. init reads the order number from the
 * launching intent and wires the buttons. loadData, which pull-to-refresh also runs, asks the
 * presenter for the detail, and the presenter answers through the View callbacks detailSuccess,
 * confirmSuccess, cancleSuccess, lineDownSuccess or onFailure. detailSuccess stores the result in
 * orderDetail and showOrderUI redraws the screen from it; the pay button handler and
 * lineDownSuccess read that same field, so they rely on a detail having arrived first. Every click
 * handler builds an AspectJ join point and hands it to AspectHelper after its body runs, and
 * status changes are posted on RxBus so an order list can update.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.bean.LineDown;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderDetail;
import com.quanoren.app.newui.jzztwo.presenter.JzzOrderDetailPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.HHUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JzzOrderDetailActivity extends BaseActivity<JzzOrderDetailPresenter> implements IJzzOrderDetail.View {

  @BindView(R.id.textview_jzz_top_title)
  TextView textviewJzzTopTitle;
  @BindView(R.id.textview_jzz_top_content)
  TextView textviewJzzTopContent;
  @BindView(R.id.img_jzz_top_right)
  ImageView imgJzzTopRight;
  @BindView(R.id.linearlayout_jzz_kefu)
  LinearLayout linearlayoutJzzKefu;
  @BindView(R.id.linearlayout_jzz_order_top)
  RelativeLayout linearlayoutJzzOrderTop;
  @BindView(R.id.linearlayout_jzz_order_price)
  LinearLayout linearlayoutJzzOrderPrice;
  @BindView(R.id.linearlayout_jzz_order_payment)
  LinearLayout linearlayoutJzzOrderPayment;
  @BindView(R.id.linearlayout_jzz_order_time)
  LinearLayout linearlayoutJzzOrderTime;
  @BindView(R.id.textview_jzz_order_time)
  TextView textviewJzzOrderTime;
  @BindView(R.id.relativelayout_jzz_orderdetail_linedown)
  RelativeLayout relativelayoutJzzOrderdetailLinedown;
  private SwipeToLoadLayout swipeLayout;
  private RelativeLayout rl_top_bg;
  private TextView tv_top_status_name;
  private TextView tv_receive_name;
  private TextView tv_receive_phone;
  private TextView tv_receive_detail;
  private ImageView iv_banner;
  private TextView tv_danjia;
  private TextView tv_name;
  private TextView tv_count;
  private TextView tv_order_number;
  private TextView tv_order_pay;
  private TextView tv_create_time;
  private TextView tv_confirm_time;
  private TextView tv_pro_name;
  private LinearLayout ll_option_menu;
  private TextView tv_cancle;
  private TextView tv_pay;
  private TextView tv_order_status;
  private TextView tv_order_total;
  /**
   * Latest detail passed to detailSuccess; it stays null until the first non-null response and is
   * replaced on each reload.
   */
  private JzzOrderDetail orderDetail;
  /**
   * Taken from the intent extra in init and sent with the detail, cancel and confirm requests.
   */
  private String order_number;
  @BindView(R.id.textview_jzz_orderdetail_number)
  TextView textviewJzzOrderdetailNumber;
  @BindView(R.id.textview_jzz_orderdetail_bank)
  TextView textviewJzzOrderdetailBank;
  @BindView(R.id.textview_jzz_orderdetail_company)
  TextView textviewJzzOrderdetailCompany;
  @BindView(R.id.textview_jzz_orderdetail_price)
  TextView textviewJzzOrderdetailPrice;

  /**
   * Starts this screen with request code 100, so the calling activity receives its result under
   * 100, not under the 1111 this class checks for.
   */
  public static void startActivity(Activity activity, String order_number) {
    Intent it = new Intent(activity, JzzOrderDetailActivity.class);
    it.putExtra("order_number", order_number);
    activity.startActivityForResult(it, 100);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_jzz_orderdetail;
  }

  /**
   * Fills the shared fields first, then the status switch picks the header background, which
   * action buttons and info rows are visible, and which timestamp goes in tv_order_status.
   * Example: status 3 selects the awaiting-receipt background, hides cancel, relabels the pay
   * button to confirm receipt, hides the price row and shows the pay time.
   */
  private void showOrderUI() {

    tv_top_status_name.setText(orderDetail.getStatus_text());
    tv_receive_name.setText(orderDetail.getUname());
    tv_receive_phone.setText(orderDetail.getPhone());
    tv_receive_detail.setText(orderDetail.getArea());
    Glide.with(this).load(orderDetail.getProimg()).into(iv_banner);

    tv_count.setText("共" + orderDetail.getNum() + orderDetail.getUnit());
    tv_name.setText("¥" + orderDetail.getPrice() + "/" + orderDetail.getUnit());
    tv_pro_name.setText(orderDetail.getProtitle());
    tv_danjia.setText("¥" + orderDetail.getPrice());
    tv_count.setText("x" + orderDetail.getNum());
    tv_order_number.setText(orderDetail.getOdnumber());

    tv_order_pay.setText(orderDetail.getPay_money());
    tv_create_time.setText(orderDetail.getCtime());

    textviewJzzTopContent.setText(orderDetail.getEvent());
    // Every branch, including default, assigns this, so it is always set before
    // setBackgroundResource runs after the switch.
    int top_status_bg;
    switch (orderDetail.getStatus()) {
      // Status 0 is awaiting payment: both action buttons are shown, and the payment, price and
      // time rows are hidden because nothing has been paid yet.
      case 0:
        top_status_bg = R.mipmap.ic_order_daizhifu;
        ll_option_menu.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPayment.setVisibility(View.GONE);
        linearlayoutJzzOrderPrice.setVisibility(View.GONE);
        linearlayoutJzzOrderTime.setVisibility(View.GONE);
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());

        break;
      // The time row here shows the fund application time from the apply info, and the action menu
      // is hidden.
      case 1:
        top_status_bg = R.mipmap.icon_jzz_bg_shenqingzhong;
        ll_option_menu.setVisibility(View.GONE);
        linearlayoutJzzOrderPayment.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPrice.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("资金申请时间");
        tv_order_status.setText(orderDetail.getApply_info().getCtime());
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());

        break;
      // The cancel button is hidden and the pay button is relabeled; its click handler only shows
      // a toast for this status and sends no request.
      case 2:
        top_status_bg = R.mipmap.ic_order_daifuhuo;
        ll_option_menu.setVisibility(View.VISIBLE);
        tv_cancle.setVisibility(View.GONE);
        tv_pay.setText("催催");

        linearlayoutJzzOrderPayment.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPrice.setVisibility(View.GONE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("支付时间");
        tv_order_status.setText(orderDetail.getPay_time().toString());
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());

        break;
      // The relabeled pay button becomes confirm receipt, and the tv_pay handler turns its click
      // into a confirmP call for status 3.
      case 3:
        top_status_bg = R.mipmap.ic_order_daishouhuo;
        ll_option_menu.setVisibility(View.VISIBLE);
        tv_cancle.setVisibility(View.GONE);
        tv_pay.setText("确认收货");
        linearlayoutJzzOrderPayment.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPrice.setVisibility(View.GONE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("支付时间");
        tv_order_status.setText(orderDetail.getPay_time().toString());
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());

        break;
      // Status 5 uses the modification time as the cancellation time and hides all actions and
      // payment rows.
      case 5:
        top_status_bg = R.mipmap.ic_order_quxiao;
        ll_option_menu.setVisibility(View.GONE);
        linearlayoutJzzOrderPayment.setVisibility(View.GONE);
        linearlayoutJzzOrderPrice.setVisibility(View.GONE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("取消时间");
        tv_order_status.setText(orderDetail.getMtime().toString());
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());

        break;
      // Status 6 shows a failure title from resources and uses the apply info remark as the
      // reason, falling back to fixed text when either the apply info or its remark is null.
      case 6:
        top_status_bg = R.mipmap.icon_jzz_bg_shibai;
        textviewJzzTopTitle.setText(getResources().getString(R.string.jzz_orderdetail_fail_cause));
        if (orderDetail.getApply_info() != null && orderDetail.getApply_info().getRemark() != null) {
          textviewJzzTopContent.setText(orderDetail.getApply_info().getRemark().toString());
        } else {
          textviewJzzTopContent.setText("未知原因");
        }

        imgJzzTopRight.setVisibility(View.VISIBLE);
        ll_option_menu.setVisibility(View.GONE);
        linearlayoutJzzOrderPayment.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPrice.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("资金申请时间");
        // When apply info is null, tv_order_status keeps whatever text it already had.
        if (orderDetail.getApply_info() != null) {
          tv_order_status.setText(orderDetail.getApply_info().getCtime());
        }
        break;
      // Any status not listed above, including 4, is treated as completed and shows the pay time.
      default:
        textviewJzzTopTitle.setText(orderDetail.getEvent_title());
        top_status_bg = R.mipmap.ic_order_wancheng;

        linearlayoutJzzOrderPayment.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderPrice.setVisibility(View.VISIBLE);
        linearlayoutJzzOrderTime.setVisibility(View.VISIBLE);
        textviewJzzOrderTime.setText("支付时间");
        tv_order_status.setText(orderDetail.getPay_time().toString());
        ll_option_menu.setVisibility(View.GONE);
        break;
    }
    // Only pay_way 3 shows the offline-payment panel and starts an extra request; values other
    // than 1, 2 or 3 are labeled as fund support and hide that panel.
    if (orderDetail.getPay_way() == 1) {
      tv_order_total.setText("支付宝");
    } else if (orderDetail.getPay_way() == 2) {
      tv_order_total.setText("微信");
    } else if (orderDetail.getPay_way() == 3) {
      tv_order_total.setText("线下支付");
      showLoading();
      // The answer arrives in lineDownSuccess, which fills this panel; the request sends only the
      // access token, not the order number.
      mPresenter.getLineDownP(access_token);
      relativelayoutJzzOrderdetailLinedown.setVisibility(View.VISIBLE);
    } else {
      tv_order_total.setText("资金支持");
      relativelayoutJzzOrderdetailLinedown.setVisibility(View.GONE);
    }
    rl_top_bg.setBackgroundResource(top_status_bg);

  }

  // Static part of the join point for a click listener's onClick(View) execution.
  private static JoinPoint.StaticPart makeClickStaticPart(Class<?> listenerClass, String declaringType, String paramName, int line) {
    // Describes a method-execution join point for a public void onClick(View) declared on the
    // given listener class, tagged with this file name and the given line value.
    Factory factory = new Factory("JzzOrderDetailActivity.java", listenerClass);
    return factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", declaringType, "android.view.View", paramName, "", "void"), line);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original throwable passes out unchanged; the RuntimeException
    // return type lets callers write throw rethrow(...) so the compiler treats the catch block as
    // ending there.
    throw (T) thrown;
  }

  @Override
  protected void init(Bundle savedInstanceState) {

    initTitle(R.drawable.ic_back1, "订单详情");
    swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
    // Only pull-to-refresh is used; load more is disabled here and again after each detail
    // response or failure.
    swipeLayout.setLoadMoreEnabled(false);
    rl_top_bg = (RelativeLayout) findViewById(R.id.rl_top_bg);
    tv_top_status_name = (TextView) findViewById(R.id.tv_top_status_name);
    tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
    tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
    tv_receive_detail = (TextView) findViewById(R.id.tv_receive_detail);
    iv_banner = (ImageView) findViewById(R.id.iv_banner);
    tv_danjia = (TextView) findViewById(R.id.tv_danjia);
    tv_count = (TextView) findViewById(R.id.tv_count);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_order_number = (TextView) findViewById(R.id.tv_order_number);
    tv_order_status = (TextView) findViewById(R.id.tv_order_status);
    tv_order_total = (TextView) findViewById(R.id.tv_order_total);
    tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
    tv_create_time = (TextView) findViewById(R.id.tv_create_time);
    tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
    ll_option_menu = (LinearLayout) findViewById(R.id.ll_option_menu);
    tv_cancle = (TextView) findViewById(R.id.tv_cancle);
    tv_pay = (TextView) findViewById(R.id.tv_pay);
    tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);

    // getStringExtra returns null when the extra is absent, and that null would then be sent with
    // every request.
    order_number = getIntent().getStringExtra("order_number");
    tv_cancle.setOnClickListener(new View.OnClickListener() {
      // Built once when the listener is created and reused on every click; getClass() here is the
      // anonymous listener's class because this runs in its initializer.
      private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
          "com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity$2", "view", 264);

      @Override
      public void onClick(View view) {
        try {
          // The listener, not the activity, is passed as both the this and the target object of
          // the join point.
          JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
          try {
            // The cancel request is sent only from the card's CardData callback, not directly on
            // the click.
            HHUtil.getHitCard(mContext, getResources().getString(R.string.jzz_orderdetail_cancle), new HHUtil.CardData() {
              @Override
              public void CardData(String data) {
                showLoading();
                mPresenter.cancleP(access_token, order_number);
              }
            }).show();
          } finally {
            // Because this sits in finally, AspectHelper gets the join point whether the handler
            // body returns normally or throws.
            AspectHelper.aspectOf().arounds(point);
          }
        } catch (Throwable thrown) {
          // Catches anything thrown by the body or by arounds and rethrows it unchanged.
          throw rethrow(thrown);
        }
      }
    });
    tv_pay.setOnClickListener(new View.OnClickListener() {
      private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
          "com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity$3", "view", 279);

      // RequiresApi here only marks the API level for lint and has no effect at runtime.
      @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
      @Override
      public void onClick(View view) {
        try {
          JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
          try {
            // The status is read from orderDetail at click time, so it matches the last loaded
            // detail. The menu is visible only for statuses 0, 2 and 3, which is why every other
            // value falls to the error toast.
            int jzz_status = orderDetail.getStatus();
            if (jzz_status == 0) {
              //待付款
              JzzPayActivity.startActivity(JzzOrderDetailActivity.this, orderDetail.getOdnumber(), orderDetail.getId() + "",orderDetail.getTotal_money());
            } else if (jzz_status == 2) {
              //待发货
              showToast("催货成功");
            } else if (jzz_status == 3) {
              //已发货
              HHUtil.getHitCard(mContext, getResources().getString(R.string.jzz_orderdetail_confirm), new HHUtil.CardData() {
                @Override
                public void CardData(String data) {
                  showLoading();
                  mPresenter.confirmP(access_token, order_number);
                }
              }).show();
            } else {
              //其他
              showToast("服务器订单状态异常");
            }
          } finally {
            AspectHelper.aspectOf().arounds(point);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });
    linearlayoutJzzKefu.setOnClickListener(new View.OnClickListener() {
      private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(),
          "com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity$4", "v", 301);

      @Override
      public void onClick(View v) {
        try {
          JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
          try {
            callPhone();
          } finally {
            AspectHelper.aspectOf().arounds(point);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });
    // A refresh goes straight to loadData; the spinner is stopped in detailSuccess or onFailure.
    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData();
      }
    });
  }

  /**
   * The dialog cannot be dismissed by back or an outside tap. The call starts only if CALL_PHONE
   * is already granted; otherwise pressing confirm just closes the dialog.
   */
  private void callPhone() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("是否拨打客服电话\n4000-000-000");
    builder.setCancelable(false);
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (ActivityCompat.checkSelfPermission(JzzOrderDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
          Intent it = new Intent(Intent.ACTION_CALL);
          Uri data = Uri.parse("tel:4000000000");
          it.setData(data);
          startActivity(it);
        }
      }
    });
    builder.show();
  }

  /**
   * Also called after a successful cancel or confirm and after a result for request code 1111, so
   * the screen is redrawn from fresh server data.
   */
  @Override
  protected void loadData() {
    showLoading();
    mPresenter.getDetailP(access_token, order_number);
  }

  @Override
  public JzzOrderDetailPresenter initPresenter() {
    return new JzzOrderDetailPresenter();
  }

  /**
   * Stops the loading indicator and refresh spinner before anything else; a null detail leaves
   * orderDetail and the current screen as they were.
   */
  @Override
  public void detailSuccess(JzzOrderDetail detail) {
    cancelLoading();
    swipeLayout.setRefreshing(false);
    swipeLayout.setLoadMoreEnabled(false);
    if (detail != null) {
      orderDetail = detail;
      showOrderUI();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result with request code 1111 triggers a reload; other codes, including 100, are
    // ignored here.
    if (resultCode == RESULT_OK && requestCode == 1111) {
      loadData();
    }
  }

  /**
   * A code of 1 means success and triggers a reload. The toast, the tips card and the RxBus update
   * run whatever the code is.
   */
  @Override
  public void confirmSuccess(OrderStatusBean s) {
    cancelLoading();
    showToast(s.getMsg());
    if (s.getCode() == 1) {
      loadData();
    }
    HHUtil.getHitCardNC(mContext, getResources().getString(R.string.jzz_orderdetail_tips)).show();
    // 通知订单列表页面更新数据
    RxBus.getInstance().post(new EventMsg("order_list_jzz", "update"));

  }

  /**
   * Same flow as confirmSuccess, but without the tips card; the list update is posted whether or
   * not the cancel succeeded.
   */
  @Override
  public void cancleSuccess(OrderStatusBean s) {
    cancelLoading();
    showToast(s.getMsg());
    if (s.getCode() == 1) {
      loadData();
    }
    RxBus.getInstance().post(new EventMsg("order_list_jzz", "update"));
  }

  /**
   * The amount comes from orderDetail, not from the response, so this relies on detailSuccess
   * having stored the order whose pay_way started this request.
   */
  @Override
  public void lineDownSuccess(LineDown s) {
    cancelLoading();

    textviewJzzOrderdetailPrice.setText(orderDetail.getTotal_money() + "元");
    textviewJzzOrderdetailBank.setText(s.getBank());
    textviewJzzOrderdetailCompany.setText(s.getCompany());
    textviewJzzOrderdetailNumber.setText(s.getCode());
  }

  /**
   * Shared by every presenter request, so it resets both the refresh spinner and the loading
   * indicator no matter which call failed.
   */
  @Override
  public void onFailure(String e) {
    swipeLayout.setRefreshing(false);
    swipeLayout.setLoadMoreEnabled(false);
    cancelLoading();
    showToast(e);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Posts the update on every destroy, so the order list refreshes even when nothing changed on
    // this screen.
    RxBus.getInstance().post(new EventMsg("order_list_jzz", "update"));
  }
}
