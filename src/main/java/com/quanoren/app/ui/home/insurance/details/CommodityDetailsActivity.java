/*
 * Shows one insurance product for a chosen category and lets the user book it once their profile,
 * identity and two consent toggles are in place. initView reads the category and product id from
 * the intent and sets up the list. initData shows placeholder rows and asks the presenter for the
 * product; onDetailsSuccess then replaces those rows with ones that carry the loaded model, and
 * sets the consent toggles. Clicks pass through onClick to affirmMessage, which checks the user's
 * step and identity before it books, toggles a consent or opens a document. Turning a consent on
 * asks the presenter for a check code, and onCodeSuccess then selects the toggle or offers to fix
 * the missing prerequisite.
 */
package com.quanoren.app.ui.home.insurance.details;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance.details.adapter.CommodityDetailsAdapter;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, CommodityDetailsContract.View {

    // onClick 的切点，点击执行后交给 AspectHelper 处理
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private TextView tvAgree;
    private TextView tvAgree_1;
    private TextView tvTBXZ;
    private TextView tvBXTK;
    private TextView tvGZ;
    private ShapeButton tvSubscribe;
    private RecyclerView recyclerView;
    private LinearLayout layBottom;
    private CommodityDetailsAdapter adapter;
    private CommodityDetailsPresenter presenter;
    /**
     * Null until onDetailsSuccess stores the loaded product. Booking and the document links return
     * without acting while it is null, and onClickEvent expects it to be set.
     */
    private InsuranceModel insuranceModel;
    /**
     * Required intent extra: its name becomes the title, and its cate_id (1 or 2 are handled)
     * decides which rows appear and whether the bottom bar shows.
     */
    private InsuranceModel.CateTypeModel cateTypeModel;

    /**
     * Sent together with the category id to getProduct to pick the product to load.
     */
    private String productId;

    static {
        // Runs once at class load, so onClickStaticPart is ready before any click reaches onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The signature built here describes the public onClick(View) method, so the join point
        // passed to AspectHelper reports that method and its argument v.
        Factory factory = new Factory("CommodityDetailsActivity.java", CommodityDetailsActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.home.insurance.details.CommodityDetailsActivity", "android.view.View", "v", "",
                "void"), 144);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commodity_details;
    }

    @Override
    protected void initView() {
        // Registers this screen with AppManager; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        // The next line dereferences cateTypeModel, so any caller starting this screen must supply
        // the cateTypeModel extra.
        cateTypeModel = (InsuranceModel.CateTypeModel) getIntent().getParcelableExtra("cateTypeModel");
        productId = getIntent().getStringExtra("productId");
        initTitle(R.drawable.ic_back1, cateTypeModel.getCate_name());
        layBottom = (LinearLayout)findViewById(R.id.layBottom);
        tvAgree = (TextView)findViewById(R.id.tvAgree);
        tvAgree_1 = (TextView)findViewById(R.id.tvAgree_1);
        tvTBXZ = (TextView)findViewById(R.id.tvTBXZ);
        tvBXTK = (TextView)findViewById(R.id.tvBXTK);
        tvGZ = (TextView)findViewById(R.id.tvGZ);
        tvSubscribe = (ShapeButton)findViewById(R.id.tvSubscribe);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll swaps the placeholder rows for loaded rows without an
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is kept in a field because initData and onDetailsSuccess both replace its
        // rows later.
        recyclerView.setAdapter(adapter = new CommodityDetailsAdapter(this));
    }

    @Override
    protected void initListener() {
        // All six views share this activity as listener; onClick tells them apart by view id.
        tvAgree.setOnClickListener(this);
        tvAgree_1.setOnClickListener(this);
        tvTBXZ.setOnClickListener(this);
        tvBXTK.setOnClickListener(this);
        tvGZ.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case INSURED_ORDER_SUCCESS:
                InsuranceModel model = (InsuranceModel)event.data;
                // Creates the booking record if the product had none, so the status and order
                // number below have somewhere to go.
                if(insuranceModel.getIs_buy() == null){
                    insuranceModel.setIs_buy(new InsuranceModel.IsBuyModel());
                }
                tvAgree.setSelected(true);
                InsuranceModel.IsBuyModel isBuyModel = insuranceModel.getIs_buy();
                // Status 1 is the value affirmMessage tests to route to order details, using the
                // o_water copied from the event's model.
                isBuyModel.setStatus(1);
                isBuyModel.setO_water(model.getO_water());
                isBuyModel.setMessage("已预约保险");
                break;
        }
    }

    @Override
    protected void initData() {
        presenter = new CommodityDetailsPresenter(this);
        // The request is asynchronous; its result arrives in onDetailsSuccess or onDetailsFailure.
        presenter.getProduct(access_token,  String.valueOf(cateTypeModel.getCate_id()),productId);
        List<ItemModel> itemModels = new ArrayList<>();
        // Placeholder rows with empty data let the layout show before the response. For example,
        // category 1 gives 1010, 1011, 1013 with the bottom bar visible, category 2 gives 1010,
        // 1012, 1013 with it hidden, and any other id gives only 1010 and 1013.
        itemModels.add(new ItemModel(1010, ""));
        switch (cateTypeModel.getCate_id()) {
            case 1:
                layBottom.setVisibility(View.VISIBLE);
                itemModels.add(new ItemModel(1011, ""));
                break;
            case 2:
                layBottom.setVisibility(View.GONE);
                itemModels.add(new ItemModel(1012, ""));
                break;
        }
        itemModels.add(new ItemModel(1013, ""));
        adapter.replaceAll(itemModels);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the click is handled. The finally block makes
            // AspectHelper.arounds run after the switch even when a branch throws.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tvSubscribe:
                        // View ids map to the codes in affirmMessage's doc: Subscribe 1, the two
                        // consent toggles 2 and 4, and the two document links 3 and 5.
                        affirmMessage(1);
                        break;
                    case R.id.tvAgree:
                        affirmMessage(2);
                        break;
                    case R.id.tvAgree_1:
                        affirmMessage(4);
                        break;
                    case R.id.tvTBXZ:
                        // 投保须知
                        if(insuranceModel != null){
                            RouteManager.getInstance().toInsuranceWebView(this, "", "投保须知");
                        }
                        break;
                    case R.id.tvBXTK:
                        affirmMessage(3);
                        break;
                    case R.id.tvGZ:
                        affirmMessage(5);
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * 1 预约，2/4 勾选用户协议/重要告知，3/5 查看用户协议/重要告知
     */
    private void affirmMessage(int type) {
        // The user model is read fresh on each call. At step 5 or higher every action goes ahead;
        // below 5 every action, even opening a document, instead shows a dialog: verified users
        // are asked to finish their profile through skip, others to get certified.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel.getStep() >= 5) {
            switch (type) {
                case 1:
                    // Booking checks both consents before the loaded product, in this order, so
                    // the toast names the first consent that is missing.
                    if(!tvAgree.isSelected()){
                        showToast("请阅读并同意《用户协议》");
                        return;
                    }
                    if(!tvAgree_1.isSelected()){
                        showToast("请阅读并同意《重要告知》");
                        return;
                    }
                    if(insuranceModel == null){
                        return;
                    }
                    InsuranceModel.IsBuyModel isBuyModel = insuranceModel.getIs_buy();
                    // An existing booking (status 1) opens order details with its order number;
                    // otherwise a verified user confirms a new order with an empty order number,
                    // and an unverified user is asked to certify.
                    if(isBuyModel != null && isBuyModel.getStatus() == 1){
                        RouteManager.getInstance().toOrderActivity(this, String.valueOf(insuranceModel.getCate_id().getCate_id()),
                                insuranceModel.getProduct_id(), isBuyModel.getO_water(), "订单详情");
                    }else {
                        if(UserManager.getInstance().getUserModel().getIs_identity() == 1){
                            RouteManager.getInstance().toOrderActivity(this, String.valueOf(insuranceModel.getCate_id().getCate_id()), insuranceModel.getProduct_id(), "", "确认订单");
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage("您尚未实名认证，是否去实名？");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CertificationActivity.startActivity(CommodityDetailsActivity.this);
                                }
                            });
                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                            builder.show();
                        }
                    }
                    break;
                case 2:
                    // Clearing a consent is local, but setting one waits for the server check; the
                    // toggle is selected in onCodeSuccess only when the code is 1.
                    if(tvAgree.isSelected()){
                        tvAgree.setSelected(false);
                    }else{
                        checkCode(1);
                    }
                    break;
                case 4:
                    if(tvAgree_1.isSelected()){
                        tvAgree_1.setSelected(false);
                    }else{
                        checkCode(2);
                    }
                    break;
                case 3:
                    // The document pages open only after the product has loaded.
                    if(insuranceModel != null){
                        WebViewActivity.startActivity(this, "http://agreement.insurance.example/agreement/server_agreement.html", "用户协议");
                    }
                    break;
                case 5:
                    if(insuranceModel != null){
                        WebViewActivity.startActivity(this, "http://agreement.insurance.example/agreement/zh_ins_imInform.html", "重要告知");
                    }
                    break;
            }
        } else {
            // The profile is incomplete here (step below 5), so a verified user is sent to finish
            // it.
            if(UserManager.getInstance().getUserModel().getIs_identity() == 1){
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                        skip(userModel);
                    }
                });
                // Not cancelable, so the user must press one of the two buttons to close it.
                builder.setCancelable(false);
                builder.show();
            }else{
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(CommodityDetailsActivity.this);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            }
        }
    }

    private void checkCode(int type){
        // A type of 1 comes from the user agreement toggle and 2 from the important notice toggle;
        // it returns with the result so onCodeSuccess knows which toggle to select.
        presenter.checkCode(access_token, type);
    }

    private void skip(UserModel userModel) {
        // Raises any step below 2 to 2 first, then opens the screen for that step. For example,
        // step 0 becomes 2 and opens the ownership screen, step 3 opens the purchase record
        // screen, and step 4 fetches bank cards. Each if reads the step again, but only one of
        // them can match.
        if(userModel.getStep() < 2){
            userModel.setStep(2);
        }

        if (userModel.getStep() == 0) {
            RouteManager.getInstance().toBasicInfoActivity(this, true);
            // Passing 0 and 0 turns off the transition animation for each of these jumps.
            overridePendingTransition(0, 0);
        }
        if (userModel.getStep() == 1) {
            RouteManager.getInstance().toPlantingInfoActivity(this, true);
            overridePendingTransition(0, 0);
        }
        if (userModel.getStep() == 2) {
            RouteManager.getInstance().toOwnershipActivity(this, true);
            overridePendingTransition(0, 0);
        }
        if (userModel.getStep() == 3) {
            RouteManager.getInstance().toInsurancePurchaseRecordAddActivity(this, true);
            overridePendingTransition(0, 0);
        }
        if (userModel.getStep() == 4) {
            // Step 4 first fetches the user's bank cards. An empty list or a failed request opens
            // the add screen with true, and a non-empty list opens it with false.
            new BankCardPresenter(new BankCardContract.View() {
                @Override
                public void loading(boolean flag) {
                    if(flag){
                        CommodityDetailsActivity.this.showLoading();
                    }else{
                        CommodityDetailsActivity.this.cancelLoading();
                    }
                }

                @Override
                public void onBankCardSuccess(List<BankCardModel> models) {
                    if(models.size() == 0){
                        RouteManager.getInstance().toBankCardAddActivity(CommodityDetailsActivity.this, true);
                        overridePendingTransition(0, 0);
                    }else{
                        RouteManager.getInstance().toBankCardAddActivity(CommodityDetailsActivity.this, false);
                        overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onBankCardFailure(@android.support.annotation.NonNull String error) {
                    RouteManager.getInstance().toBankCardAddActivity(CommodityDetailsActivity.this, true);
                    overridePendingTransition(0, 0);
                }

                // This screen only fetches cards, so the delete callbacks have nothing to do.
                @Override
                public void onDelSuccess(Map<String, String> map) {

                }

                @Override
                public void onDelFailure(@android.support.annotation.NonNull String error) {

                }
            }).getBankCard(access_token);
        }
    }

    @Override
    public void loading(boolean flag) {
        if(flag){
            showLoading();
        }else{
            cancelLoading();
        }
    }

    @Override
    public void onDetailsSuccess(InsuranceModel insuranceModel) {
        this.insuranceModel = insuranceModel;
        List<ItemModel> itemModels = new ArrayList<>();
        itemModels.add(new ItemModel(1010, insuranceModel));
        switch (cateTypeModel.getCate_id()) {
            case 1:
                itemModels.add(new ItemModel(1011, insuranceModel));
                itemModels.add(new ItemModel(1013, insuranceModel));
                break;
            case 2:
                itemModels.add(new ItemModel(1012, insuranceModel));
                break;
        }
        tvAgree.setSelected(insuranceModel.getIs_buy() != null && insuranceModel.getIs_buy().getStatus() == 1);
        tvAgree_1.setSelected(insuranceModel.getIs_buy() != null && insuranceModel.getIs_buy().getStatus() == 1);
        adapter.replaceAll(itemModels);
    }

    @Override
    public void onDetailsFailure(@android.support.annotation.NonNull String error) {
        showToast(error);
    }

    @Override
    public void onCodeSuccess(CodeModel model, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (model.getCode()){
            case 0:
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(CommodityDetailsActivity.this);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
                break;
            case 1:
                if(type == 1){
                    tvAgree.setSelected(true);
                }else{
                    tvAgree_1.setSelected(true);
                }
                break;
            case 2:
                final UserModel userModel = UserManager.getInstance().getUserModel();
                builder.setTitle("提示");
                builder.setMessage("您还没有可投保地块，是否去新增？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("新增", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The add parcel screen opens only when the user's plant info list is null
                        // or empty.
                        if(userModel.getPlantInfoModels() == null){
                            LandParcelInfoActivity.startActivity(CommodityDetailsActivity.this, 1);
                        }else{
                            if(userModel.getPlantInfoModels().size() == 0){
                                LandParcelInfoActivity.startActivity(CommodityDetailsActivity.this, 1);
                            }
                        }
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
                break;
            case 3:
                builder.setTitle("提示");
                builder.setMessage("您还没有绑定银行卡，是否绑定？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouteManager.getInstance().toBankCardAddActivity(CommodityDetailsActivity.this, true);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void onCodeFailure(@android.support.annotation.NonNull String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Because generics are erased, the cast to T is never checked, so the original throwable is
     * rethrown with its own type. The declared return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
