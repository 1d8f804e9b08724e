/*
 * Builds a cotton price insurance application form in which the user splits a planned total area
 * across one or more price options. initData inflates one input row per PriceConfig in the
 * PriceInsDetail from the intent. Each row's TextWatcher stores the entered area on that
 * PriceConfig, recomputes the premium and selected-area totals, and updates the row icon and the
 * shared is_price_overrun flag. The PriceConfig list is the state that getTotalMu,
 * setTotalPriceAndMu, showPriceDetail and addPriceInsOrder all read. Submitting needs the
 * agreement toggle, an exact area match and no rate overrun, and a successful result closes the
 * screen with RESULT_OK.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.model.PriceInsSuccess;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 棉花价格保险投保单
 */

public class PriceInsApplyActivity extends BaseActivity implements View.OnClickListener ,CommodityPriceContract.View {
    private TextView tv_head_hint;
    private TextView tv_ins_mu;
    /**
     * Shows the sum of entered areas and is coloured red while that sum exceeds mu_total.
     */
    private TextView tv_ins_mu_select;
    /**
     * Hidden when there is only one price option, because that single row is prefilled with the
     * whole area.
     */
    private CardView ll_select_area;
    private LinearLayout ll_price_content;
    /**
     * Shows the premium total, rounded to two decimals with trailing zeros removed.
     */
    private TextView et_money_total;
    private TextView tv_agree;
    private TextView tv_insurance_clause;
    private LinearLayout tvSubscribe;
    private TextView tv_tishi;
    private TextView tv_price_detail;
    /**
     * Collapsible breakdown whose rows are rebuilt from the current PriceConfig areas each time it
     * is opened.
     */
    private LinearLayout ll_price_detail;
    /**
     * Planned total area parsed from the "ins_mu" extra; it is the base for every rate cap and the
     * value the selected sum must equal before submitting.
     */
    private int mu_total;
    /**
     * Only rows with a positive rate set this flag; when cleared it is recomputed from every
     * capped row. Rows without a rate just change their icon, and their over-total case is caught by the
     * exact-total check in addPriceInsOrder.
     */
    private boolean is_price_overrun=false;
    /**
     * Its PriceConfig objects are changed in place by the row watchers, so they always hold the
     * currently entered areas.
     */
    private PriceInsDetail detail;
    private CommodityPricePresenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_price_ins_apply;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "填写棉花价格保险投保单");

        tv_head_hint = (TextView) findViewById(R.id.tv_head_hint);
        tv_ins_mu = (TextView) findViewById(R.id.tv_ins_mu);
        tv_ins_mu_select = (TextView) findViewById(R.id.tv_ins_mu_select);
        ll_price_content = (LinearLayout) findViewById(R.id.ll_price_content);
        et_money_total = (TextView) findViewById(R.id.et_money_total);

        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tvSubscribe = (LinearLayout) findViewById(R.id.tvSubscribe);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_price_detail = (TextView) findViewById(R.id.tv_price_detail);
        ll_price_detail = (LinearLayout) findViewById(R.id.ll_price_detail);
        ll_select_area = (CardView) findViewById(R.id.ll_select_area);

        // The same "ins_mu" string is shown here as text and parsed into mu_total in initData.
        tv_ins_mu.setText(getIntent().getStringExtra("ins_mu"));

    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(this);
        tv_insurance_clause.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
        tv_price_detail.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initData() {
        // The presenter reports back through loading, onSuccess and onFailure on this activity.
        presenter = new CommodityPricePresenter(this);
        detail = (PriceInsDetail) getIntent().getSerializableExtra("ins_detail");
        tv_tishi.setText(detail.getTishi());
        tv_head_hint.setText(detail.getPrice_head());
        mu_total = Integer.valueOf(getIntent().getStringExtra("ins_mu"));
        if(detail!=null){
            final ArrayList<PriceInsDetail.PriceConfig> pConfig = detail.getPrice_config();
            if (pConfig != null && pConfig.size() > 0) {

                // With a single option the area selector is hidden, and further down that row's
                // field is filled with mu_total.
                if(pConfig.size()==1){
                    ll_select_area.setVisibility(View.GONE);
                }else{
                    ll_select_area.setVisibility(View.VISIBLE);
                }

                // Clears earlier rows so a repeated initData call does not duplicate them.
                ll_price_content.removeAllViews();
                for (int i = 0; i < pConfig.size(); i++) {
                    final PriceInsDetail.PriceConfig priceConfig = pConfig.get(i);
                    View view = View.inflate(PriceInsApplyActivity.this, R.layout.price_ins_radiobutton_item, null);
                    final ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    final EditText tv_mu = (EditText) view.findViewById(R.id.tv_mu);
                    //设置数字最大长度
                    tv_mu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    // getPrice drops a trailing ".0", so a price of "1500.0" is displayed as
                    // "1500".
                    tv_price.setText(priceConfig.getTitle() + getPrice(priceConfig.getPrice_d()) + "元/吨\n预交保费：" + getPrice(priceConfig.getPrice_m()) + "元/亩");
                    ll_price_content.addView(view);

                    // The rate is a percentage of mu_total and becomes that row's area cap.
                    if(priceConfig.getRate()>0){
                        tv_mu.setHint("不得超过投保总面积的"+priceConfig.getRate()+"%");
                    }else{
                        tv_mu.setHint("请输入投保面积");
                    }

                    tv_mu.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String mu = s.toString();
                            // An emptied field counts as zero area; this row may have been the one
                            // that set the flag, so the flag is recomputed from all rows.
                            if (StringUtils.isEmpty(mu)) {
                                iv_status.setImageResource(R.mipmap.ic_price_normal);
                                priceConfig.setMu(0);
                                is_price_overrun = isAnyRowOverrun();
                                setTotalPriceAndMu();
                            } else {
                                // The area is stored before totals are computed, so getTotalMu and
                                // the premium total already include this row.
                                int mu_int = Integer.valueOf(mu);
                                priceConfig.setMu(mu_int);
                                setTotalPriceAndMu();
                                int totalMu = getTotalMu();

                                if(priceConfig.getRate()>0){
                                    // Example: mu_total 50 and rate 30 give a cap of 15, so 16
                                    // warns and 15 passes. The row also warns, and sets the flag,
                                    // when the combined total exceeds mu_total even though it is
                                    // under its own cap.
                                    if (mu_int > mu_total * priceConfig.getRate() / 100||totalMu>mu_total) {
                                        iv_status.setImageResource(R.mipmap.ic_price_warn);
                                        is_price_overrun = true;
                                    } else {
                                        iv_status.setImageResource(R.mipmap.ic_price_selected);
                                        is_price_overrun = isAnyRowOverrun();
                                    }
                                }else{
                                    // Rows without a rate compare only the combined total and
                                    // leave is_price_overrun unchanged.
                                    if(totalMu>mu_total){
                                        iv_status.setImageResource(R.mipmap.ic_price_warn);
                                    }else{
                                        iv_status.setImageResource(R.mipmap.ic_price_selected);
                                    }
                                }


                            }

                        }
                    });

                    //设置布局margin
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    if (pConfig.size() == 1) {
                        // The watcher is already attached, so this setText runs it at once,
                        // filling the totals and icon without any user input.
                        tv_mu.setText(String.valueOf(mu_total));
                        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.size_12));
                    } else {
                        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.size_24));
                    }
                    view.setLayoutParams(params);


                }
            }
        }

    }

    /**
     * Checks only the per-row rate caps, using the same cap formula as the watcher; the
     * combined-total overrun is not considered here.
     */
    private boolean isAnyRowOverrun(){
        for(PriceInsDetail.PriceConfig c : detail.getPrice_config()){
            if(c.getRate()>0 && c.getMu() > mu_total * c.getRate() / 100){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取已选择面积
     */
    private int getTotalMu(){
        // Returns 0 when the list is null or empty.
        int totalMu=0;
        final ArrayList<PriceInsDetail.PriceConfig> pConfig = detail.getPrice_config();
        if(pConfig!=null&&pConfig.size()>0){
            for(int i=0;i<pConfig.size();i++){
                totalMu+=pConfig.get(i).getMu();
            }
        }

        return totalMu;
    }
    /**
     * 设置总价格,已选购面积
     */
    private double setTotalPriceAndMu() {
        // Each row adds area × price_m, with price_m parsed as a double. Example: 10 mu at "12.5"
        // plus 5 mu at "20" gives 225. If the list is null or empty, both labels are left
        // unchanged.
        double totalPrice = 0;
        int totalMu=0;
        final ArrayList<PriceInsDetail.PriceConfig> pConfig = detail.getPrice_config();
        if (pConfig != null && pConfig.size() > 0) {
            for(int i=0;i<pConfig.size();i++){
                totalPrice+=pConfig.get(i).getMu()*Double.valueOf(pConfig.get(i).getPrice_m());
                totalMu+=pConfig.get(i).getMu();
            }
            // HALF_UP at two places turns 123.456 into 123.46. stripTrailingZeros turns 120.00
            // into 1.2E+2, and toPlainString prints that as "120".
            BigDecimal total = BigDecimal.valueOf(totalPrice).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            et_money_total.setText(total.toPlainString());

            tv_ins_mu_select.setText(totalMu +"");
            if(totalMu>mu_total){
                tv_ins_mu_select.setTextColor(getResources().getColor(R.color.red));
            }else{
                tv_ins_mu_select.setTextColor(getResources().getColor(R.color.text_color));
            }
        }
        return totalPrice;
    }

    /**
     * An empty price becomes "0". A value ending in ".0" has that suffix removed by replace.
     */
    private String getPrice(String price) {
        if (StringUtils.isEmpty(price)) {
            price = String.valueOf(0);
        } else {
            if (price.endsWith(".0")) {
                price = price.replace(".0", "");
            }
        }
        return price;
    }

      /**
     * 显示明细
     */
    private void showPriceDetail(){


        // Nothing is rebuilt when no area is entered; otherwise the old rows are removed first so
        // repeated opens do not stack them.
        if(getTotalMu()>0){
            ll_price_detail.removeAllViews();
            final ArrayList<PriceInsDetail.PriceConfig> pConfig = detail.getPrice_config();
            for (PriceInsDetail.PriceConfig priceConfig:pConfig){

                if(priceConfig.getMu()>0){
                    View view = View.inflate(PriceInsApplyActivity.this, R.layout.activity_price_apply_item, null);
                    TextView tv_price_d = (TextView)view.findViewById(R.id.tv_price_d);
                    TextView tv_price_m = (TextView)view.findViewById(R.id.tv_price_m);
                    TextView tv_mu_num = (TextView)view.findViewById(R.id.tv_mu_num);
                    TextView tv_price = (TextView)view.findViewById(R.id.tv_price);


                    tv_price_d.setText(priceConfig.getPrice_d()+"元/吨");
                    tv_price_m.setText(priceConfig.getPrice_m()+"元/亩");
                    tv_mu_num.setText(priceConfig.getMu()+"亩");
                    // Unlike the total, this per-row amount is not rounded and prints as a Java
                    // double, for example 10 × 12.5 shows "125.0元".
                    tv_price.setText(priceConfig.getMu()*Double.valueOf(priceConfig.getPrice_m())+"元");
                    ll_price_detail.addView(view);
                }
            }


        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the insurance clause page in WebViewActivity.
            case R.id.tv_insurance_clause:
                WebViewActivity.startActivity(PriceInsApplyActivity.this, "http://price-insurance.example/home/Pricesafe/pricesafe_tk", "保险条款");
                break;
            // The selected state works as the agreement checkbox that the submit branch reads.
            case R.id.tv_agree:
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;

            case R.id.tvSubscribe:
                // Submission is blocked until the clause is agreed; the dialog is not cancelable,
                // so only its button closes it.
                if (!tv_agree.isSelected()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PriceInsApplyActivity.this);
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
                    addPriceInsOrder();
                }
                break;
            case R.id.tv_price_detail:
                // Collapsing always works, but the breakdown expands only when some area has been
                // entered, and the right-hand drawable is switched to match.
                if (ll_price_detail.getVisibility() == View.VISIBLE) {
                    ll_price_detail.setVisibility(View.GONE);
                    tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_xiala, 0);
                } else {
                    if(getTotalMu()>0){
                        ll_price_detail.setVisibility(View.VISIBLE);
                        tv_price_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_shangla, 0);
                        showPriceDetail();
                    }

                }

                break;
        }
    }

    private void addPriceInsOrder() {
        // The exact-total check runs first and shows a toast. If is_price_overrun is set, nothing
        // is sent and no message is shown here; the row icons carry the warning.
        if(getTotalMu()!=mu_total){
            showToast("已选投保面积必须等于计划投保总面积");
        }else{
            if(!is_price_overrun){
                ArrayList<SubmitModel> list = new ArrayList<>();
                ArrayList<PriceInsDetail.PriceConfig> pConfig = detail.getPrice_config();
                if (pConfig != null && pConfig.size() > 0) {
                    for(PriceInsDetail.PriceConfig priceConfig:pConfig){
                        // Only rows with a positive area are sent; Gson turns the list into a JSON
                        // array keyed by the SubmitModel field names.
                        if(priceConfig.getMu()>0){
                            SubmitModel model = new SubmitModel();
                            model.price_d = priceConfig.getPrice_d();
                            model.price_m = priceConfig.getPrice_m();
                            model.mu_num = priceConfig.getMu();
                            model.price_id = priceConfig.getId();
                            list.add(model);
                        }
                    }

                    // The planted-area extra is passed through unparsed, and the applicant
                    // identity fields come from the current user in UserManager.
                    String plant_mu = getIntent().getStringExtra("zhongzhi_mu");
                    String userName = UserManager.getInstance().getUserModel().getUsername();
                    String phone = UserManager.getInstance().getUserModel().getMobile_phone();
                    String idcard = UserManager.getInstance().getUserModel().getId_code();
                    String place = UserManager.getInstance().getUserModel().getNew_plant();

                    // Type 2 is the request type that onSuccess and onFailure filter on;
                    // access_token is inherited from the base activity.
                    presenter.submitPricesafeOrder(2,access_token, String.valueOf(detail.getId()), idcard, userName, phone, plant_mu, new Gson().toJson(list), place);
                }

            }
        }
    }

    /**
     * Field names here become the JSON keys of each submitted row, so renaming them changes the
     * request body.
     */
    public class SubmitModel {
        public String price_d;
        public String price_m;
        public int mu_num;
        public int price_id;
    }

    @Override
    public void loading(boolean loading) {
        // Maps the presenter's loading flag onto the base activity's loading indicator.
        if(loading){
            showLoading();
        }else{
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Only type 2 results are handled; other types are ignored.
        if(type==2){
            final PriceInsSuccess success = (PriceInsSuccess) object;
            final AlertDialog.Builder builder = new AlertDialog.Builder(PriceInsApplyActivity.this);
            builder.setTitle("提交成功");
            builder.setMessage("您的保单已提交，系统正在处理。请根据提示预交保费，系统将根据交费先后完成排名，价格保险数量有限，排名越靠前，投保成功性越高。");
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                    // Posts the two events before setting RESULT_OK and finishing, so listeners
                    // are notified before the screen closes.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_ORDER,null,4));
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS,null,""));
                    setResult(RESULT_OK);
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onFailure(int type, @NonNull String message) {
        // Shows the presenter's message for a failed type 2 submission; other types are ignored.
        if(type==2){
            showToast(message);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK makes this screen also return RESULT_OK and
        // close.
        if(resultCode== RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
