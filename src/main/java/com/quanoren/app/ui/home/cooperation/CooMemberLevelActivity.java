/*
 * Lets the user pick a membership level and a payment option, then submits a membership order or
 * resumes one already placed. On start it sends three requests, whose responses may arrive in any
 * order: the level list, the rebate balance and the state of any existing order. The first level
 * is preselected. Choosing a level rebuilds the flower images, the rights text and the payment
 * radio buttons, and stores that level in selectModel for the next-button handler. An existing
 * order is shown in a PayOfflineDialog, whose cancel, pay and confirm callbacks come back to this
 * class.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CooLevelOrderModel;
import com.quanoren.app.model.CooMemberLevelModel;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.cooperation.adapter.CooMemberLevelAdapter;
import com.quanoren.app.ui.home.cooperation.dialog.PayOfflineDialog;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.NestRadioGroup;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the dialog's listener so that cancel, pay and confirm actions on a pending order are
 * handled by this screen.
 */
public class CooMemberLevelActivity extends BaseActivity implements View.OnClickListener, PayOfflineDialog.OnDialogPayListener {
    private RecyclerView recyclerView;
    private CooMemberLevelAdapter adapter;

    private TextView tv_quanyi;//权益
    private NestRadioGroup radio_group;
    private RadioButton radio_1, radio_2, radio_3;
    private TextView tv_agree, tv_insurance_clause;
    private TextView tv_next;

    /**
     * The level whose payment options are in radio_group. It is set by the list load or by an item
     * click, and the next button reads its pay list to match the checked option.
     */
    private CooMemberLevelModel selectModel;
    private LinearLayout ll_level_pic;

    /**
     * Rebate balance as returned by the rebate service. It stays null if that request fails or
     * returns null, and the next button treats a null or empty value as too little balance for any
     * option that is not pure cash.
     */
    private String surplus;//返利余额

    /**
     * Puts the item into the extras under the key "MyItemActivity" and starts this screen for a
     * result with request code 111.
     */
    public static void startActivity(Activity activity, CooperationModel item) {
        Intent intent = new Intent(activity, CooMemberLevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MyItemActivity", item);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cool_member_level;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "链花会员");
        LinearLayout ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        ll_title_bar.setBackgroundColor(Color.parseColor("#373634"));
        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setTextColor(getResources().getColor(R.color.white));

        ll_level_pic = (LinearLayout) findViewById(R.id.ll_level_pic);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_quanyi = (TextView) findViewById(R.id.tv_quanyi);
        radio_group = (NestRadioGroup) findViewById(R.id.radio_group);
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tv_next = (TextView) findViewById(R.id.tv_next);

        //透明沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Lays the levels out five per row.
        GridLayoutManager managerProduct = new GridLayoutManager(this, 5);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full notifyDataSetChanged after a selection redraws the
        // highlight without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter = new CooMemberLevelAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(this);
        tv_insurance_clause.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Clears the select flag on every level, then sets it on the clicked one, so
                // exactly one level is highlighted after the refresh.
                List<CooMemberLevelModel> allModel = adapter.getModel();
                for (CooMemberLevelModel item : allModel) {
                    item.setSelect(0);
                }
                final CooMemberLevelModel model = allModel.get(position);
                model.setSelect(1);
                adapter.notifyDataSetChanged();

                setCooVipImageCount(model.getLevel());
                //权限设置
                tv_quanyi.setText(model.getPower());

                // Clears the checked state before the old buttons are removed, so no previous
                // choice carries over to the new level's options.
                radio_group.clearCheck();
                //付款方式设置
                List<CooMemberLevelModel.PayListBean> pay_list = model.getPay_list();
                radio_group.removeAllViews();
                // Builds one radio button per payment option, labelled by type: 1 is cash, 2 is
                // cash plus rebate and 3 is rebate only. For example, type 2 with money 100 and
                // rebate 50 reads "100元现金 + 50元返利". Any other type gets a button with no text.
                for (int i = 0; i < pay_list.size(); i++) {
                    CooMemberLevelModel.PayListBean payListBean = pay_list.get(i);
                    final RadioButton btn = new RadioButton(CooMemberLevelActivity.this);
                    NestRadioGroup.LayoutParams params = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.size_38));
                    btn.setLayoutParams(params);
                    if (payListBean.getType() == 1) {
                        //现金
                        btn.setText(payListBean.getMoney() + "元现金");
                    } else if (payListBean.getType() == 2) {
                        //现金+返利
                        btn.setText(payListBean.getMoney() + "元现金 + " + payListBean.getRebate() + "元返利");
                    } else if (payListBean.getType() == 3) {
                        //返利
                        btn.setText(payListBean.getRebate() + "元返利");
                    }
                    // The option id is stored in the tag, and the next handler casts it back to
                    // int to find the matching option.
                    btn.setTag(payListBean.getId());
                    radio_group.addView(btn);
                }
                // Only after the buttons are rebuilt does this level become the one the next
                // button submits against.
                selectModel = model;
            }
        });
    }

    @Override
    protected void initData() {
        // Each request shows the loading indicator and cancels it in both its success and failure
        // paths.
        getCooVipList();
        getRebateNumber();
        checkVipOrder();
    }

    /**
     * 查询是否已经提交过申请，有申请进入不同的页面
     */
    private void checkVipOrder() {
        // With status 1, a pending order is shown in the dialog. pay_status 0 gives dialog type 1.
        // pay_status 1 gives type 3 plus an offline-info fetch when pay_way is 3, and type 2
        // otherwise. Any other pay_status leaves the type unset. With status 2, the member flag is
        // set and the success screen replaces this one.
        showLoading();
        Task.create(APIService.class).checkCooVipOrder(access_token).enqueue(new Callback<CooLevelOrderModel>() {
            @Override
            public void onSuccess(@Nullable CooLevelOrderModel data) {
                cancelLoading();
                if (data != null) {
                    int status = data.getStatus();//1弹框显示提交的订单信息，2会员已开通
                    int pay_status = data.getPay_status();//0待支付
                    int pay_way = data.getPay_way();//支付方式 3线下支付
                    if (status == 1) {
                        PayOfflineDialog dialog = new PayOfflineDialog(CooMemberLevelActivity.this);
                        dialog.setOnDialogPayListener(CooMemberLevelActivity.this);
                        if (pay_status == 0) {
                            //待支付
                            dialog.setDialogType(1);
                        } else if (pay_status == 1) {
                            // The offline details arrive asynchronously and are filled into the
                            // dialog after it is already showing.
                            if (pay_way == 3) {
                                dialog.setDialogType(3);
                                getOfflineInfo(dialog);
                            } else {
                                dialog.setDialogType(2);
                            }
                        }
                        dialog.show();
                        dialog.setOrderInfo(data.getOdnumber(), data.getLevel_name(), data.getLevel(), data.getPay_money());
                    } else if (status == 2) {
                        // Marks the local user model as a member and posts UPDATA_HEAD so
                        // listeners refresh, before switching to the success screen.
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setCoo_status(1);
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                        CooMemberLevelSuuActivity.startActivity(CooMemberLevelActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String e) {
                cancelLoading();
            }
        });
    }

    /**
     * Passes the response map straight to the dialog, including when it is null. A failure leaves
     * the dialog without offline details.
     */
    private void getOfflineInfo(final PayOfflineDialog dialog) {
        Task.create(APIService.class).offCooVipOrder(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> data) {
                dialog.setOrderOffInfo(data);
            }

            @Override
            public void onFailure(@NonNull String e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // tv_agree's selected state works as the agreement checkbox; each tap flips it,
                // and the next button reads isSelected.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tv_insurance_clause:
                //《链花会员规则》
                WebViewActivity.startActivity(this, "http://agreement.app.example/agreement/membershipRules.html", "链花会员规则");
                break;
            case R.id.tv_next:
                // The code treats -1 as no option checked. Checks run in this order: a payment
                // option is chosen, then the agreement is accepted, then the balance is enough.
                final int checkId = radio_group.getCheckedRadioButtonId();
                if (checkId == -1) {
                    showToast("请选择付款方式");
                    return;
                }
                if (!tv_agree.isSelected()) {//没有同意会员规则
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意《链花会员规则》");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                final RadioButton radioButton = (RadioButton) radio_group.findViewById(checkId);
                int id = (int) radioButton.getTag();
                int type = 0;
                double rebate = 0;

                // Finds the checked option in the selected level by id. There is no break, so the
                // last match wins. If nothing matches, type stays 0 and rebate stays 0, which
                // falls into the non-cash branch below.
                List<CooMemberLevelModel.PayListBean> pay_list = selectModel.getPay_list();
                for (CooMemberLevelModel.PayListBean item : pay_list) {
                    if (id == item.getId()) {
                        type = item.getType();
                        rebate = Double.valueOf(item.getRebate());
                    }
                }

                // Pure cash needs no rebate balance, so it is submitted without the balance check.
                if (type == 1) {
                    //纯现金
                    submitOrder(selectModel.getLevel(), id, type);
                } else {
                    // A null or empty balance always blocks submission. Otherwise, for example, a
                    // balance of "30" against an option rebate of "50" gives 30 < 50, so the
                    // notice is shown and no order is sent.
                    if (StringUtils.isEmpty(surplus) || Double.valueOf(surplus) < rebate) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("您好，您的返利账户余额不足，请及时按返利规则赚取返利，如有疑问，请致电链花服务中心：4000-000-000。");
                        builder.setCancelable(false);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        submitOrder(selectModel.getLevel(), id, type);
                    }
                }
                break;
        }
    }

    /**
     * 提交会员订单
     *
     * @param level 会员等级
     * @param id    付款方式id
     * @param type  付款类型
     */
    private void submitOrder(final int level, int id, final int type) {//付款方式id
        showLoading();
        Task.create(APIService.class).addCooVipOrder(access_token, level, type, id).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> data) {
                cancelLoading();
                String pay_money = data != null ? data.get("pay_money") : null;
                String orderNumber = data != null ? data.get("odnumber") : null;
                if (type != 3) {
                    CooMemberLevelPayActivity.startActivity(CooMemberLevelActivity.this, pay_money, orderNumber, selectModel.getLvname(), selectModel.getLevel());
                } else {
                    //返利
                    showToast("开通成功！");
                    UserManager.getInstance().getUserModel().getCottonPlantModels().setCoo_status(1);
                    finish();
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                }
            }

            @Override
            public void onFailure(@NonNull String e) {
                cancelLoading();
                showToast("提交失败");
            }
        });
    }

    /**
     * 权限-付款方式-价格
     */
    private void getCooVipList() {
        showLoading();
        Task.create(APIService.class).getCooVipList(access_token).enqueue(new Callback<List<CooMemberLevelModel>>() {
            @Override
            public void onSuccess(@Nullable List<CooMemberLevelModel> data) {
                cancelLoading();
                // A null or empty list leaves the grid, the options and selectModel untouched.
                // Otherwise the first level is marked selected before the list goes to the
                // adapter, so it is highlighted on first draw.
                if (data != null && data.size() > 0) {
                    CooMemberLevelModel model = data.get(0);
                    model.setSelect(1);
                    adapter.setAllModel(data);

                    setCooVipImageCount(model.getLevel());
                    //权限设置
                    tv_quanyi.setText(model.getPower());
                    //付款方式设置
                    List<CooMemberLevelModel.PayListBean> pay_list = model.getPay_list();
                    // Repeats the item-click rebuild for the preselected first level, using the
                    // same type-to-label rules and id tags.
                    radio_group.removeAllViews();
                    for (int i = 0; i < pay_list.size(); i++) {
                        CooMemberLevelModel.PayListBean payListBean = pay_list.get(i);
                        final RadioButton btn = new RadioButton(CooMemberLevelActivity.this);
                        NestRadioGroup.LayoutParams params = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.size_38));
                        btn.setLayoutParams(params);
                        if (payListBean.getType() == 1) {
                            //现金
                            btn.setText(payListBean.getMoney() + "元现金");
                        } else if (payListBean.getType() == 2) {
                            //现金+返利
                            btn.setText(payListBean.getMoney() + "元现金 + " + payListBean.getRebate() + "元返利");
                        } else if (payListBean.getType() == 3) {
                            //返利
                            btn.setText(payListBean.getRebate() + "元返利");
                        }
                        btn.setTag(payListBean.getId());
                        radio_group.addView(btn);
                    }
                    selectModel = model;
                }
            }

            @Override
            public void onFailure(@NonNull String e) {
                cancelLoading();
            }
        });
    }

    /**
     * Replaces the row with one flower image per level. For example, level 3 gives three images,
     * and zero or a negative level leaves the row empty.
     */
    private void setCooVipImageCount(int level) {
        ll_level_pic.removeAllViews();
        for (int i = 0; i < level; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.ic_coo_apply_hua);
            ll_level_pic.addView(imageView);
        }
    }

    private void getRebateNumber() {
        showLoading();
        // The balance comes from the rebate service at its own base URL rather than APIService.
        // Only a non-null response updates surplus.
        Task.create(RebateNewService.class, "https://cms.app.example/").rebateNum(access_token).enqueue(new Callback<RebateNumModel>() {
            @Override
            public void onSuccess(@Nullable RebateNumModel data) {
                cancelLoading();
                if (null != data) {
                    surplus = data.getSurplus();
                }
            }

            @Override
            public void onFailure(@NonNull String e) {
                cancelLoading();
            }
        });
    }

    /**
     * Dialog callback. On success, the order is cancelled and this screen closes. On failure, only
     * the loading indicator is dismissed, and the screen stays open.
     */
    @Override
    public void cancelOrder() {
        showLoading();
        Task.create(APIService.class).cancelCooVipOrder(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> data) {
                cancelLoading();
                finish();
            }

            @Override
            public void onFailure(@NonNull String e) {
                cancelLoading();
            }
        });
    }

    /**
     * Dialog callback that forwards the pending order's amount, number and level to the payment
     * screen.
     */
    @Override
    public void payOrder(String actualPay, String orderNumber, String level_name, int level) {
        CooMemberLevelPayActivity.startActivity(this, actualPay, orderNumber, level_name, level);
    }

    /**
     * Dialog callback that just closes this screen.
     */
    @Override
    public void confirmOrder() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from screens started here, without checking the request code. Any result
        // other than RESULT_OK is ignored.
        if(resultCode == Activity.RESULT_OK){
            if (data == null) {
                finish();
            } else {
                // When pay_off_line is true, the order state is checked again, so the dialog
                // reappears in its offline form. A missing extra or false closes the screen, as
                // does a result with no data.
                boolean pay_off_line = data.getBooleanExtra("pay_off_line", false);
                if (pay_off_line) {
                    checkVipOrder();
                } else {
                    finish();
                }
            }
        }
    }
}
