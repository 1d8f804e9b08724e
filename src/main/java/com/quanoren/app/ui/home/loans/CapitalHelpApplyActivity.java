/*
 * Runs the loan application screen. initData reads the limits, product id and guarantor list from
 * the launching intent and shows them, so it needs the views that initView finds. Tapping the left
 * or right panel picks free or directional quota: it sets `type`, switches the highlight images,
 * clears the input and changes the hint. Tapping apply sends the trimmed amount, type and product
 * id through CapitalPresenter. On success the form is cleared and the response goes on to the next
 * step together with the same amount, type and product id.
 */
package com.quanoren.app.ui.home.loans;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.CapitalHelpApplyForModel;
import com.quanoren.app.model.CapitalHelpMoneyTest;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 申请贷款
 */
public class CapitalHelpApplyActivity extends BaseActivity implements View.OnClickListener, CapitalContract.View {
    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;
    private EditText etApply;
    private TextView tvLoan_amount; //最高标准额度
    private TextView btnRepayment;//还款
    private TextView tvFreedom;  //自由自配额
    private TextView tvOrienteering;//定向采购额
    private ShapeButton tvApply;
    private ImageView ivLeft_bg1; //freedom
    private ImageView ivLeft_bg2;
    private ImageView ivRight_bg1;//orienteering
    private ImageView ivRight_bg2;
    //type 1 ：定向；2：自由
    private int type = 2;
    private ImageView ivHead1; //担保人头像
    private ImageView ivHead2; //担保人头像
    private ImageView ivHead3; //担保人头像
    private ImageView ivHead4; //担保人头像
    private TextView tvName1;//担保人姓名
    private TextView tvName2;//担保人姓名
    private TextView tvName3;//担保人姓名
    private TextView tvName4;//担保人姓名
    private LinearLayout llCosurety1;//担保人显示
    private LinearLayout llCosurety2;//担保人显示
    private LinearLayout llCosurety3;//担保人显示
    private LinearLayout llCosurety4;//担保人显示
    /**
     * Created in initData with this activity as its view, so loading and result callbacks for the
     * apply request come back to this screen.
     */
    private CapitalPresenter presenter;
    private String mLoan_amount; //最高标准额度
    private String mFree_amount; //自由自配额
    private String mDirectional_amount;//定向采购额
    /**
     * These three arrays run in parallel by guarantor slot 0 to 3. Index i picks the row, the
     * avatar and the name of the same slot.
     */
    private LinearLayout[] cosuretys;
    private ImageView[] heads;
    private TextView[] names;
    /**
     * Holds the amount last submitted. onSuccess only receives the model, so this copy lets it
     * forward the exact value that was sent.
     */
    private String amount;
    private String product_id;
    @Override
    protected int getContentView() {
        return R.layout.activity_capital_help_apply_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "资金互助");
        tvLoan_amount = findViewById(R.id.tv_capital_apply_loan_amount);//最高标准额度
        btnRepayment = findViewById(R.id.tv_capital_apply_repayment);//还款

        rlLeft = findViewById(R.id.rl_capital_left);
        rlRight = findViewById(R.id.rl_capital_right);

        ivLeft_bg1 = findViewById(R.id.iv_captial_left_bg1);
        ivLeft_bg2 = findViewById(R.id.iv_captial_left_bg2);
        ivRight_bg1 = findViewById(R.id.iv_captial_right_bg1);
        ivRight_bg2 = findViewById(R.id.iv_captial_right_bg2);
        etApply = findViewById(R.id.et_capity_apply);//申请额度
        tvFreedom = findViewById(R.id.tv_capital_freedom); //自由自配额
        tvOrienteering = findViewById(R.id.tv_capital_orienteering);//定向采购额

        llCosurety1 = findViewById(R.id.ll_capital_cosurety1);//担保人显示
        llCosurety2 = findViewById(R.id.ll_capital_cosurety2);//担保人显示
        llCosurety3 = findViewById(R.id.ll_capital_cosurety3);//担保人显示
        llCosurety4 = findViewById(R.id.ll_capital_cosurety4);//担保人显示

        ivHead1 = findViewById(R.id.iv_captial_cosurety_icon1);
        ivHead2 = findViewById(R.id.iv_captial_cosurety_icon2);
        ivHead3 = findViewById(R.id.iv_captial_cosurety_icon3);
        ivHead4 = findViewById(R.id.iv_captial_cosurety_icon4);

        tvName1 = findViewById(R.id.tv_captial_cosurety_name1);
        tvName2 = findViewById(R.id.tv_captial_cosurety_name2);
        tvName3 = findViewById(R.id.tv_captial_cosurety_name3);
        tvName4 = findViewById(R.id.tv_captial_cosurety_name4);
        tvApply = findViewById(R.id.tv_capital_help_apply_for);
        // The order must match across all three arrays. If one array were reordered, a guarantor's
        // name would land in another slot's row.
        cosuretys = new LinearLayout[]{llCosurety1, llCosurety2, llCosurety3, llCosurety4};
        heads = new ImageView[]{ivHead1, ivHead2, ivHead3, ivHead4};
        names = new TextView[]{tvName1, tvName2, tvName3, tvName4};
    }

    @Override
    protected void initListener() {
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        btnRepayment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CapitalPresenter(this);
        //接收数据
        List<CapitalHelpMoneyTest.GuaranteeBean> guarantee = (List<CapitalHelpMoneyTest.GuaranteeBean>) getIntent().getSerializableExtra("CAPITALHELP_GUARANTEE");
        mLoan_amount = getIntent().getStringExtra("CAPITALHELP_LOAN_AMOUNT");
        mDirectional_amount = getIntent().getStringExtra("CAPITALHELP_DIRECTIONAL_AMOUNT");
        mFree_amount = getIntent().getStringExtra("CAPITALHELP_FREE_AMOUNT");

        product_id = getIntent().getStringExtra("CAPITALHELP_PRODUCT_ID");

        tvLoan_amount.setText(mLoan_amount);//最高标准额度
        // The first hint uses the free amount because `type` starts at 2, which freedom() also
        // sets.
        etApply.setHint("最高可贷" + mFree_amount + "元");

        // %1$s is replaced by the free amount string exactly as received. No number formatting is
        // applied.
        tvFreedom.setText(String.format("最高自由自配额度:%1$s元", mFree_amount));
        tvOrienteering.setText(String.format("最高定向采购额度:%1$s元(用于采购农资)", mDirectional_amount));

        showCosurety(guarantee);
    }

    /**
     * Selects free quota (type 2). The input is cleared so an amount typed against the directional
     * limit does not carry over under a different maximum.
     */
    private void freedom() {
        type = 2;
        ivLeft_bg1.setVisibility(View.VISIBLE);
        ivLeft_bg2.setVisibility(View.VISIBLE);
        ivRight_bg1.setVisibility(View.GONE);
        ivRight_bg2.setVisibility(View.GONE);
        etApply.setText("");
        etApply.setHint("最高可贷" + mFree_amount + "元");
    }

    /**
     * Selects directional quota (type 1). Apart from the type, the highlights and the hint's
     * limit, it mirrors freedom().
     */
    private void orienteering() {
        type = 1;
        ivLeft_bg1.setVisibility(View.GONE);
        ivLeft_bg2.setVisibility(View.GONE);
        ivRight_bg1.setVisibility(View.VISIBLE);
        ivRight_bg2.setVisibility(View.VISIBLE);
        etApply.setText("");
        etApply.setHint("最高可贷" + mDirectional_amount + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_capital_left://自由自配类型
                freedom();
                break;
            case R.id.rl_capital_right://定向采购类型
                orienteering();
                break;
            case R.id.tv_capital_help_apply_for://申请贷款
                // The value is stored in the field before the request so that onSuccess can
                // forward the same amount.
                amount = etApply.getText().toString().trim();
                // The int type becomes "1" or "2" through string concatenation and is sent as the
                // loan_type form field.
                presenter.getApplyFor(access_token,amount, type + "",product_id);
                break;
            case R.id.tv_capital_apply_repayment://还款
                // Opens the record screen and sends no request. The name "repayment" here only
                // labels the button.
                RouteManager.getInstance().toCapitalRecord(this);
                break;
        }
    }

    /**
     * A null list shows nothing. Only indices 0 to 3 are displayed, because there are four slots.
     * For example, with six guarantors slots 0 to 3 are filled and entries 4 and 5 are skipped.
     * Rows beyond the list size are not touched, so they keep whatever visibility the layout gave
     * them.
     */
    public void showCosurety(List<CapitalHelpMoneyTest.GuaranteeBean> guaranteeBeans) {
        if (guaranteeBeans != null) {
            for (int i = 0; i < guaranteeBeans.size(); i++) {
                if (i < 4) {
                    showCosuret1(i, guaranteeBeans.get(i).getUsername(), guaranteeBeans.get(i).getAvatar());
                }

            }
        }
    }

    /**
     * Makes the slot's row visible and sets the name. The avatar loads asynchronously with Glide,
     * and the default avatar shows both while loading and when the load fails.
     */
    private void showCosuret1(int position, String name, String iconUrl) {
        cosuretys[position].setVisibility(View.VISIBLE);
        names[position].setText(name);

        RequestBuilder<Drawable> load = Glide.with(this)
                .load(iconUrl);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_my_avatar_default)
                .error(R.drawable.ic_my_avatar_default);
        // The second apply merges the circle-crop transform and centerCrop into the placeholder
        // options, so the avatar comes out round.
        load.apply(options).apply(RequestOptions.bitmapTransform(new CropCircleTransformation(this))
                .centerCrop()).into(heads[position]);
    }

    /**
     * The presenter calls this with true before each request and false after each callback.
     */
    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        // The cast holds because this screen only calls getApplyFor, whose success reaches this
        // single-argument callback.
        CapitalHelpApplyForModel apply = (CapitalHelpApplyForModel) model;
        etApply.setText("");
        // The stored amount, type and product id go along with the response, so the next screen
        // knows what was applied for.
        RouteManager.getInstance().toCapitalHelpApplyFor(CapitalHelpApplyActivity.this,apply,amount,type,product_id);
    }

    /**
     * This screen makes no getInterest or getApply call, and those are the ones that report
     * through this typed variant.
     */
    @Override
    public void onSuccess(BaseModel model, int type) {

    }

    @Override
    public void onFailure(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String error, int type) {

    }
}
