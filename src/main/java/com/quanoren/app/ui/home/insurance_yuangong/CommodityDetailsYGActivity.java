/*
 * Shows an employee insurance product as a list of detail sections and leads to the order screen
 * or a share sheet. Opening the screen shows placeholder sections, then a
 * CommodityDetailsPresenter fetch reports back through the contract's loading, onDetailsSuccess
 * and onDetailsFailure calls. The loaded InsuranceModel is the shared state that the subscribe
 * button, the share action and the order-success event all work on, and the button and share do
 * nothing until it is set. The mechanism code and name are only carried from the intent to the
 * order screen.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.home.insurance.details.CodeModel;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsContract;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsPresenter;
import com.quanoren.app.ui.home.insurance.details.adapter.CommodityDetailsAdapter;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.ShapeButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工保险
 * 产品
 */
public class CommodityDetailsYGActivity extends BaseActivity implements View.OnClickListener, CommodityDetailsContract.View, UMShareListener {

    private RecyclerView recyclerView;
    private CommodityDetailsAdapter adapter;
    /**
     * The category read from the intent; its id chooses which section codes the list holds, and it
     * is sent to the presenter together with productId.
     */
    private InsuranceModel.CateTypeModel cateTypeModel;
    private ShapeButton tvSubscribe;
    private String productId;
    /**
     * Stays null until onDetailsSuccess; affirmMessage and share return without acting while it is
     * null.
     */
    private InsuranceModel insuranceModel;
    private CommodityDetailsPresenter presenter;
    private String mechanism_code;
    private String mechanism_name;
    /**
     * Packs the category as a Parcelable, plus the product id and the mechanism code and name as
     * strings; initView reads them back under the same keys.
     */
    public static void startActivity(Context context, InsuranceModel.CateTypeModel cateTypeModel, String product_id,String mechanism_code,String mechanism_name) {
        Intent intent = new Intent(context, CommodityDetailsYGActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cateTypeModel", cateTypeModel);
        bundle.putString("productId", product_id);
        bundle.putString("mechanism_code", mechanism_code);
        bundle.putString("mechanism_name", mechanism_name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commodity_details_yg;
    }

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        cateTypeModel = getIntent().getParcelableExtra("cateTypeModel");
        productId= getIntent().getStringExtra("productId");
        mechanism_code= getIntent().getStringExtra("mechanism_code");
        mechanism_name= getIntent().getStringExtra("mechanism_name");
        // The category must be present in the intent, since its name titles the bar here; the
        // right title icon triggers sharing through onClickTitleRight.
        initTitle(R.drawable.ic_back1, cateTypeModel.getCate_name(), R.mipmap.ic_yg_share);
        tvSubscribe = (ShapeButton) findViewById(R.id.tvSubscribe);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll swapping the placeholder sections for loaded ones
        // redraws without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new CommodityDetailsAdapter(this));
    }

    @Override
    protected void initListener() {
        tvSubscribe.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(ClickEvent event) {

        super.onClickEvent(event);
        switch (event.type) {
            case INSURED_ORDER_SUCCESS:
                // Updates the loaded product's buy state after an order succeeds. The event data
                // is the ordered InsuranceModel, whose o_water is copied into the IsBuyModel along
                // with status 1 and a booked message, and the IsBuyModel is created first when
                // absent.
                InsuranceModel insuranceModel = (InsuranceModel) event.data;
                if (this.insuranceModel.getIs_buy() == null) {
                    this.insuranceModel.setIs_buy(new InsuranceModel.IsBuyModel());
                }
                InsuranceModel.IsBuyModel isBuyModel = this.insuranceModel.getIs_buy();
                isBuyModel.setStatus(1);
                isBuyModel.setO_water(insuranceModel.getO_water());
                isBuyModel.setMessage("已预约保险");
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        // The product fetch starts before the placeholder list is set; its result comes through
        // onDetailsSuccess, which replaces whatever this method showed.
        presenter=new CommodityDetailsPresenter(this);
        presenter.getProduct(access_token,String.valueOf(cateTypeModel.getCate_id()),productId);
        List<ItemModel> insuranceModels = new ArrayList<>();
        // Placeholder sections with empty data: category 1 gives codes 1010, 1011, 1013; category
        // 2 gives 1010, 1012, 1013; any other id gives 1010, 1013.
        insuranceModels.add(new ItemModel(1010, ""));
        switch (cateTypeModel.getCate_id()) {
            case 1:
                insuranceModels.add(new ItemModel(1011, ""));
                break;
            case 2:
                insuranceModels.add(new ItemModel(1012, ""));
                break;
        }
        insuranceModels.add(new ItemModel(1013, ""));
        adapter.replaceAll(insuranceModels);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubscribe:
                affirmMessage();
                break;
        }
    }

    private void affirmMessage() {
        // Ignores taps until the product has loaded, because the order screen needs its category
        // and product id.
        if (insuranceModel == null) {
            return;
        }
        InsuranceSubmitOrderYGActivity.startActivity(this,insuranceModel.getCate_id().getCate_id()+"",insuranceModel.getProduct_id(),mechanism_code,mechanism_name);


    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onDetailsSuccess(InsuranceModel insuranceModel) {
        this.insuranceModel = insuranceModel;
        List<ItemModel> insuranceModels = new ArrayList<>();
        // Loaded sections carry the model itself. Category 1 gives 1010, 1011, 1013, category 2
        // gives 1010, 1012 with no 1013, and any other id shows only 1010.
        insuranceModels.add(new ItemModel(1010, insuranceModel));
        switch (cateTypeModel.getCate_id()) {
            case 1:
                insuranceModels.add(new ItemModel(1011, insuranceModel));
                insuranceModels.add(new ItemModel(1013, insuranceModel));
                break;
            case 2:
                insuranceModels.add(new ItemModel(1012, insuranceModel));
                break;
        }
        adapter.replaceAll(insuranceModels);

    }

    @Override
    public void onDetailsFailure(@NonNull String error) {
        showToast(error);

    }

    /**
     * Code results from the shared contract are not used here; only failures surface, as a toast.
     */
    @Override
    public void onCodeSuccess(CodeModel data, int size) {

    }

    @Override
    public void onCodeFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    protected void onClickTitleRight(View view) {
        share();
    }

    private void share() {
        if(insuranceModel!=null){
            // Nothing is shared before the product loads. The web link carries the product id and
            // takes the product name as its title and the app logo as its thumbnail.
            UMImage image = new UMImage(CommodityDetailsYGActivity.this, R.mipmap.ic_share_logo);
            UMWeb web = new UMWeb("http://v6.insurance.example/share.html?cate_id=1&product_id=" + insuranceModel.getProduct_id());
            web.setTitle(insuranceModel.getName());
            web.setThumb(image);
            // When a QQ client is present, storage read and write permissions are requested first,
            // and the sheet offers WEIXIN, WEIXIN_CIRCLE and QQ; a denial shows a toast and no
            // sheet. Without QQ, the sheet opens at once with just the two WEIXIN targets and no
            // permission request.
            if (Utils.isQQClientAvailable(CommodityDetailsYGActivity.this)) {
                new RxPermissions(CommodityDetailsYGActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        if (aBoolean) {
                            new ShareAction(CommodityDetailsYGActivity.this)
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                    .withMedia(web).setCallback(CommodityDetailsYGActivity.this).open();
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
                new ShareAction(CommodityDetailsYGActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web).setCallback(CommodityDetailsYGActivity.this).open();
            }
        }
    }

    /**
     * The share outcome callbacks are empty, so finished, failed or cancelled shares give no
     * feedback on this screen.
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
}
