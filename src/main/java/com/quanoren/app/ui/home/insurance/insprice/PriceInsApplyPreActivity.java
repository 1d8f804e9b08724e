/*
 * Collects the planted and planned insured cotton areas for a price insurance application, then
 * hands them to the next application screen. The buyer's name and phone come from the stored user
 * model. Two presenter requests run one after the other: action 1 loads the product detail, and
 * its success or its failure starts action 2, which loads plant info. Plant info fills the planted
 * area, the remaining insurable area and sometimes a default planned area. The next button checks
 * the inputs against the user's cotton area and the area already insured, then either shows a
 * warning dialog or routes on with the detail extra and both area strings.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.model.PricePlantInfo;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 棉花价格保险投保单书写
 */
public class PriceInsApplyPreActivity extends BaseActivity implements CommodityPriceContract.View {

    /**
     * Filled from the user model in initData and shown in the buyer fields.
     */
    private String userName;
    private String phone;
    private TextView tv_head_hint;
    private TextView tv_buy_name;
    private TextView tv_buy_phone;
    private TextView et_zhongzhi_addr;
    private TextView tv_ins_mu_s;
    private ShapeButton tv_next;
    private EditText et_ins_mu;
    /**
     * Stays null until action 2 succeeds. The click handler treats null as nothing insured yet, so
     * the whole cotton area counts as remaining.
     */
    private PricePlantInfo plantInfoModel;
    /**
     * Set by action 1. It is only read to prefill the planned area when no area has been insured
     * yet.
     */
    private InsurancePriceDetailModel yuYModel;
    private  CommodityPricePresenter presenter;
    private TextView et_zhongzhi_mu;

    /**
     * Read from the "ins_detail" extra. The extra must be present, because price_head is read from
     * it at once.
     */
    private PriceInsDetail detail;

    @Override
    protected int getContentView() {
        return R.layout.activity_price_ins_apply_pre;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "填写棉花价格保险投保单");
        tv_head_hint = findViewById(R.id.tv_head_hint);
        tv_buy_name = findViewById(R.id.et_buy_name);
        tv_buy_phone = findViewById(R.id.et_buy_phone);
        et_zhongzhi_mu = findViewById(R.id.et_zhongzhi_mu);
        et_ins_mu = findViewById(R.id.et_ins_mu);
        tv_next = findViewById(R.id.tv_next);
        et_zhongzhi_addr = findViewById(R.id.et_zhongzhi_add);
        tv_ins_mu_s = findViewById(R.id.tv_ins_mu_s);
        // A seven-character cap keeps the planned area at no more than 9,999,999, so
        // Integer.valueOf in the click handler stays within int range.
        et_ins_mu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // The address shown comes from the user model's new_plant. The click check rereads that
        // same field rather than this view's text.
        et_zhongzhi_addr.setText(UserManager.getInstance().getUserModel().getNew_plant());
        detail = (PriceInsDetail) getIntent().getSerializableExtra("ins_detail");
        tv_head_hint.setText(detail.getPrice_head());
    }

    @Override
    protected void initListener() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            // Built once per listener instance. It describes the onClick method, and makeJP pairs
            // it with each click's target and view.
            private final JoinPoint.StaticPart clickPart;

            {
                Factory factory = new Factory("PriceInsApplyPreActivity.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance.insprice.PriceInsApplyPreActivity$1",
                        "android.view.View", "view", "", "void"), 66);
            }

            @Override
            public void onClick(View view) {
                try {
                    // The join point is made before the body runs. The finally block passes it to
                    // AspectHelper.arounds after every branch, including the early toast exits.
                    JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                    try {
                        String zm = et_zhongzhi_mu.getText().toString();
                        String im = et_ins_mu.getText().toString();
                        String adr = UserManager.getInstance().getUserModel().getNew_plant();
                        // Checks run in this order and the first failure shows its toast and
                        // stops: planted area empty, address empty, planned area empty, planned
                        // area not above 0.
                        if (StringUtils.isEmpty(zm)) {
                            showToast("请完善实际种植面积");
                        } else if (StringUtils.isEmpty(adr)) {
                            showToast("请完善种植地址");
                        } else if (StringUtils.isEmpty(im)) {
                            showToast("请填写计划投保总面积");
                        } else if (Integer.valueOf(im) <= 0) {
                            showToast("保总面积必须大于0");
                        } else {
                            // The cotton area is cut to an int. For example, an area of 50 with
                            // order_mu 20 gives mu_s 30, and a planned 35 then brings up the
                            // dialog saying 30 mu remain.
                            int mu = (int) UserManager.getInstance().getUserModel().getCotton_area();
                            int mu_s = plantInfoModel != null ? mu - plantInfoModel.getOrder_mu() : mu;//剩余亩数  总面积-已投保面积
                            // The remaining-area check applies only when plant info has loaded and
                            // some area is already insured. Otherwise the planned area is compared
                            // with the typed planted area, so typing 40 and 45 shows the second
                            // dialog.
                            if (plantInfoModel != null && plantInfoModel.getOrder_mu() > 0 && Integer.valueOf(im) > mu_s) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(PriceInsApplyPreActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("计划投保总面积不能大于实际种植面积,您剩余可投保" + mu_s + "亩");
                                builder.setCancelable(false);
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        builder.create().dismiss();
                                    }
                                });
                                builder.show();
                            } else if (Integer.valueOf(im) > Integer.valueOf(zm)) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(PriceInsApplyPreActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("计划投保总面积不能大于实际种植面积");
                                builder.setCancelable(false);
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        builder.create().dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                // The detail is reread from the intent extra here, and this local
                                // shadows the field.
                                PriceInsDetail detail = (PriceInsDetail) getIntent().getSerializableExtra("ins_detail");
                                RouteManager.getInstance().toPriceInsApply(PriceInsApplyPreActivity.this, detail, zm, im);
                            }
                        }
                    } finally {
                        // 点击处理完成后交给切面
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, including checked ones from the aspect call, is rethrown
                    // unchanged and not wrapped.
                    throw sneakyThrow(throwable);
                }
            }

            // T is inferred as RuntimeException at the call site, and the erased cast lets the
            // original throwable pass through. The return type only allows callers to write
            // "throw".
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void initData() {
        UserModel model = UserManager.getInstance().getUserModel();
        userName = model.getUsername();
        phone = model.getMobile_phone();
        tv_buy_name.setText(userName);
        tv_buy_phone.setText(phone);

        presenter = new CommodityPricePresenter(this);
        // Action 1 is requested first. Plant info (action 2) is requested only after action 1
        // reports success or failure.
        presenter.getProductDetail(1,access_token);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the next screen is passed up and closes this one. Any other result
        // leaves the form open for editing.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading){
            showLoading();
        }else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(int action, Object t) {
        // The action codes match the request ids 1 and 2 given to the presenter.
        if (action == 1){
            yuYModel = (InsurancePriceDetailModel)t;
            presenter.getPlantInfo(2,access_token);
        }else if (action == 2){
            plantInfoModel = (PricePlantInfo)t;
            // With a cotton area of 50 and order_mu 20, the planted field shows 50 and the
            // remaining label shows 30. An area of 0 leaves the planted field as typed.
            int mu = (int) UserManager.getInstance().getUserModel().getCotton_area();
            if (mu>0)
                et_zhongzhi_mu.setText(String.valueOf(mu));
            tv_ins_mu_s.setText(String.valueOf(mu-plantInfoModel.getOrder_mu()));
            if (plantInfoModel!= null && yuYModel!= null){
                // The planned area is prefilled from the product's mu_num only when both responses
                // have arrived and nothing is insured yet.
                if (plantInfoModel.getOrder_mu() <= 0)
                    et_ins_mu.setText(String.valueOf(yuYModel.getMu_num()));
            }
        }
    }

    @Override
    public void onFailure(int action, @NonNull String msg) {
        // If action 1 fails, plant info is still requested so that the remaining area appears. A
        // failure of action 2 is ignored.
        if (action == 1){
            presenter.getPlantInfo(2,access_token);
        }
    }
}
