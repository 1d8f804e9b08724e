/*
 * Drives a RecyclerView that shows one insurance order as a list of typed rows: applicant and
 * status, product details, selectors with a promo code, a price breakdown, and the plots being
 * insured. The host fills the rows through replaceAll or addAll, and each ItemModel carries a view
 * type and a data object that the matching holder binds. When the plot row gets a plant list, or
 * null (which triggers a fetch), its nested BlockAdapter sums the editable areas. setMaxSum then
 * stores that sum in MAXSUM and calls OnRefresh, implemented by the price row, which recomputes
 * every amount into the shared double fields and reports the payable amount through OnRefreshPay.
 * When the plot row gets an InsuranceModel instead, it shows the order's saved plots read-only,
 * and the price row shows server figures whenever its own data is not an InsuranceModel.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.PlotInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.insurance.order.CommodityAddBlockActivity;
import com.quanoren.app.ui.home.insurance_yuangong.CommodityOrderItemYGActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.PlantInfoContract;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.PlantInfoPresenter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.Log;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are ordered by dataList. The plot row and the price row talk only through the adapter's
 * shared fields and callbacks, so their positions are free, while the three refresh methods below
 * rebind position 3 specifically.
 */
public class CommodityOrderItemYGAdapter extends RecyclerView.Adapter<CommodityOrderItemYGAdapter.BaseViewHolder> {

    private CommodityOrderItemYGActivity activity;
    private List<ItemModel> dataList;
    /**
     * Kept from the last select row created so that getPromo can read its promo field; it is null
     * until a row of that type has been created.
     */
    private SelectViewHolder selectViewHolder;
    private String mToken;
    /**
     * Receives taps on the three selector rows, but only while the bound order has no order
     * number.
     */
    private OnItemClick itemClick;
    /**
     * Set by the host and notified with the formatted payable amount, with the plot total and plot
     * list, or with the detail model, depending on which overload fires.
     */
    private OnRefreshPay onRefreshPay;
    /**
     * Points at the price row once that row is constructed, because PriceViewHolder calls
     * setRefresh(this); setMaxSum uses it to recompute prices.
     */
    private OnRefresh onRefresh;
    /**
     * Display values for the select row. SelectViewHolder.setData writes them to its text views
     * and, for an order that has a number, first overwrites organization and cooperative from the
     * model.
     */
    public String organization;
    public String cooperative;
    public String fornoly;
    /**
     * Running figures shared between the price row and the plot row. MAXSUM is the plot total
     * rounded to two decimals by setMaxSum; the rest are recomputed from it in order: total
     * amount, premium, contributor shares, prepaid amount, and finally PAY.
     */
    private double MAXSUM;
    private double BXJE;
    private double FL;
    private double ZYBF;
    private double SHENG;
    private double SHI;
    private double XIAN;
    private double XIANG;
    private double LONGTOU;
    private double QITA;
    private double YJBF;
    private double NONGHU;
    private double PAY;
    /**
     * Plant records of the editable plot list and the PlotInfoModel entries built from them, kept
     * index for index; BlockAdapter removes from both together when filtering or deleting.
     */
    private ArrayList<PlantInfoModel> models;
    private List<PlotInfoModel> infoModels;
    /**
     * Fallback order model for the price row when that row's data is not an InsuranceModel;
     * replaced by replaceAll and by UserInfoViewHolder.setData.
     */
    private InsuranceModel insuranceModels;

    /**
     * Starts the select fields at their placeholder texts and with an empty InsuranceModel, so the
     * price row's fallback branch has an object to read even before replaceAll runs.
     */
    public CommodityOrderItemYGAdapter(CommodityOrderItemYGActivity activity, String token) {
        dataList = new ArrayList<>();
        organization = "请选择";
        cooperative = "请选择";
        fornoly = "个人投保";
        insuranceModels = new InsuranceModel();
        this.activity = activity;
        mToken = token;
    }

    /**
     * Replaces every row and the fallback model in one go. A null or empty list leaves the screen
     * with no rows, and notifyDataSetChanged rebinds everything, including the nested plot list.
     */
    public void replaceAll(@Nullable List<ItemModel> list, InsuranceModel model) {
        insuranceModels = model;
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates one select field and rebinds only position 3. The new text appears only if the row
     * at that position is the one whose setData reads these fields.
     */
    public void refreshCooperative(String cooperative) {
        this.cooperative = cooperative;
        notifyItemChanged(3);
    }

    public void refreshForOnly(String fornoly) {
        this.fornoly = fornoly;
        notifyItemChanged(3);
    }

    public void refreshOrganization(String org) {
        organization = org;
        notifyItemChanged(3);
    }

    /**
     * Appends rows and reports only the inserted range, so existing holders keep their state; null
     * or empty input does nothing.
     */
    public void addAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Chooses the holder by the type code carried in each ItemModel; any code not listed here
     * returns null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1014:
                holder = new UserInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_commodity_order_userinfo, parent, false));
                break;
            case 1015:
                holder = new MainInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_commodity_order_main_info, parent, false));
                break;
            case 1016:
                // Also stored in the field so getPromo can reach its EditText later; if this type
                // is created again, the field points at the newest holder.
                selectViewHolder = new SelectViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_commodity_order_select, parent, false));
                holder = selectViewHolder;
                break;
            case 1017:
                holder = new PriceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_commodity_order_price, parent, false));
                break;
            case 1034:
                holder = new BlockViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_commodity_order_main_block, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Hands the row's data object to the holder. Each holder checks the object's type itself, so
     * data of another type is either ignored or sent down a fallback branch.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Type codes come straight from the ItemModel and must be among those handled in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    /**
     * Returns the trimmed promo text. For an order with a number and no code, this is empty,
     * because setData fills the field with a single space.
     */
    public String getPromo() {
        return selectViewHolder != null ? selectViewHolder.getPromo() : null;
    }

    /**
     * Shows the order status banner, the policy number and dates, and the applicant and insured
     * identity lines.
     */
    @SuppressLint("CheckResult")
    class UserInfoViewHolder extends BaseViewHolder {

        private RelativeLayout layPerson;
        private RelativeLayout layBeiPerson;
        private LinearLayout layState;
        private RelativeLayout layOrder;
        private TextView tvOrderNumber;
        private TextView tvEndDate;
        private TextView tvState;
        private TextView tvStateInfo;
        private ImageView ivState;
        private TextView tvInsureName;
        private TextView tvIDNumber;
        private TextView tvBeiInsureName;
        private TextView tvBeiIDNumber;
        private TextView tvMasInfo;
        private InsuranceModel insuranceModel;

        @SuppressLint("SetTextI18n")
        UserInfoViewHolder(View itemView) {
            super(itemView);
            layState = itemView.findViewById(R.id.layState);
            layOrder = itemView.findViewById(R.id.layOrder);
            layPerson = itemView.findViewById(R.id.layPerson);
            layBeiPerson = itemView.findViewById(R.id.layBeiPerson);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvState = itemView.findViewById(R.id.tvState);
            tvStateInfo = itemView.findViewById(R.id.tvStateInfo);
            ivState = itemView.findViewById(R.id.ivState);
            tvInsureName = itemView.findViewById(R.id.tvInsureName);
            tvIDNumber = itemView.findViewById(R.id.tvIDNumber);
            tvBeiInsureName = itemView.findViewById(R.id.tvBeiInsureName);
            tvBeiIDNumber = itemView.findViewById(R.id.tvBeiIDNumber);
            tvMasInfo = itemView.findViewById(R.id.tvMas_info);
        }

        /**
         * Also copies the model into the adapter's insuranceModels, so after this row binds, the
         * price row's fallback branch reads the same order.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void setData(Object object) {
            if (object instanceof InsuranceModel) {
                insuranceModel = (InsuranceModel) object;
                insuranceModels = (InsuranceModel) object;

                // One span object is reused for every label below. Each setSpan covers only the
                // label text before the full-width colon, for example characters 0 to 3 of the
                // applicant line.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.getDimension(activity, R.dimen.x42));


                // Statuses 2, 3 and 5 are handled from the order status; every other status falls
                // through to the payment-status banner.
                if (insuranceModel.getStatus() == 3 || insuranceModel.getStatus() == 2 || insuranceModel.getStatus() == 5) {

                    // Status 5 keeps the state banner, hides the policy block and shows the text
                    // from getReject as the detail line.
                    if (insuranceModel.getStatus() == 5) {
                        tvState.setText("预约失败");
                        layOrder.setVisibility(View.GONE);
                        tvStateInfo.setText(insuranceModel.getReject());
                        ivState.setImageResource(R.drawable.ic_order_info_dismissed);
                    } else {
                        layState.setVisibility(View.GONE);
                        layOrder.setVisibility(View.VISIBLE);
                        layPerson.setVisibility(View.VISIBLE);
                        layBeiPerson.setVisibility(View.VISIBLE);

                        SpannableString builderOrder = new SpannableString("保单号：" + insuranceModel.getC_ply_no());
                        builderOrder.setSpan(sizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvOrderNumber.setText(builderOrder);

                        SpannableString endDate = new SpannableString("起止日期：" + insuranceModel.getStart_end_time());
                        endDate.setSpan(sizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvEndDate.setText(endDate);
                        // The selected state is true only for status 3, so the layout's selector
                        // can style it apart from status 2.
                        layOrder.setSelected(insuranceModel.getStatus() == 3);
                    }

                } else {
                    layOrder.setVisibility(View.GONE);

                    // With no order number there is no payment state to show, so the banner is
                    // hidden.
                    if (StringUtils.isEmpty(insuranceModel.getO_water())) {
                        layState.setVisibility(View.GONE);
                    } else {
                        layState.setVisibility(View.VISIBLE);
                        // The detail line is hidden first; only the pay-status 0 case turns it
                        // back on.
                        tvStateInfo.setVisibility(View.GONE);
                        layState.setBackgroundResource(R.drawable.ic_order_info_green_back);
                        switch (insuranceModel.getPay_status()) {
                            case 0: //等待付款
                                tvState.setText("等待付款");
                                // Both times must match this pattern. On a ParseException the
                                // detail line keeps its earlier text.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    // The remaining time runs from the server's current time to
                                    // the pay deadline.
                                    String date = getDatePoor(simpleDateFormat.parse(insuranceModel.getPay_date_time()),
                                            simpleDateFormat.parse(insuranceModel.getService_time()));
                                    tvStateInfo.setText("剩余" + date + "自动关闭");
                                } catch (ParseException e) {

                                }
                                tvStateInfo.setVisibility(View.VISIBLE);
                                ivState.setImageResource(R.drawable.ic_order_info_paying);
                                break;
                            case 1: //支付成功
                                tvState.setText("支付成功");
                                ivState.setImageResource(R.drawable.ic_order_info_pay_success);
                                break;
                            case 2: //支付中
                                tvState.setText("支付中...");
                                ivState.setImageResource(R.drawable.ic_order_info_paying);
                                break;
                            case 3: //订单完成
                                tvState.setText("订单完成");
                                ivState.setImageResource(R.drawable.ic_order_info_accomplish);
                                break;
                            case 4: //订单超时
                                tvState.setText("订单超时");
                                ivState.setImageResource(R.drawable.ic_order_info_overtime);
                                break;
                        }
                    }

                    layPerson.setVisibility(View.VISIBLE);
                    layBeiPerson.setVisibility(View.VISIBLE);
                }

                // The applicant and insured lines show the same name and formatted ID, both taken
                // from this one model.
                SpannableString insuranceName = new SpannableString("投保人：" + insuranceModel.getUsername());
                insuranceName.setSpan(sizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvInsureName.setText(insuranceName);

                SpannableString idCard = new SpannableString("证件号码：" + StringUtils.idFormat(insuranceModel.getId_code()));
                idCard.setSpan(sizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvIDNumber.setText(idCard);

                SpannableString beiInsuranceName = new SpannableString("被保人：" + insuranceModel.getUsername());
                beiInsuranceName.setSpan(sizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeiInsureName.setText(beiInsuranceName);

                SpannableString beiIDCard = new SpannableString("证件号码：" + StringUtils.idFormat(insuranceModel.getId_code()));
                beiIDCard.setSpan(sizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeiIDNumber.setText(beiIDCard);

                tvMasInfo.setText("投保地块：" + insuranceModel.getMas_info());
            }

        }

        /**
         * Splits the millisecond gap into whole days, hours and minutes and drops seconds. For
         * example, 95,400,000 ms gives 1 day, 2 hours and 30 minutes, rendered as 1天2小时30分钟. The
         * day part is left out when it is zero, while hours and minutes are always printed, even
         * as 0.
         */
        private String getDatePoor(Date endDate, Date nowDate) {

            // Milliseconds per day (86,400,000), per hour and per minute; each product fits in int
            // before it is widened to long.
            long nd = 1000 * 24 * 60 * 60;
            long nh = 1000 * 60 * 60;
            long nm = 1000 * 60;
            // 获得两个时间的毫秒时间差异
            long diff = endDate.getTime() - nowDate.getTime();
            // 计算差多少天
            long day = diff / nd;
            // 计算差多少小时
            long hour = diff % nd / nh;
            // 计算差多少分钟
            long min = diff % nd % nh / nm;
            StringBuilder datePoor = new StringBuilder();
            if (day != 0) {
                datePoor.append(day).append("天");
            }
            return datePoor.append(hour).append("小时").append(min).append("分钟").toString();
        }

    }

    /**
     * Static product details; nothing here feeds the price calculation.
     */
    @SuppressLint("CheckResult")
    class MainInfoViewHolder extends BaseViewHolder {

        private InsuranceModel model;
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvBE;
        private TextView tvJE;
        private TextView tvFL;
        private TextView tvPrice;
        private TextView tvSize;
        private TextView tvAddress;
        private TextView tvStartDate;
        private TextView tvEndDate;
        private TextView tvAppoint;

        @SuppressLint("SetTextI18n")
        MainInfoViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvName = itemView.findViewById(R.id.tvName);
            tvBE = itemView.findViewById(R.id.tvBE);
            tvJE = itemView.findViewById(R.id.tvJE);
            tvFL = itemView.findViewById(R.id.tvFL);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvAppoint = itemView.findViewById(R.id.tvAppoint);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(Object object) {
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .centerCrop();
                // Glide loads the image path appended to a fixed base, with centre cropping, and
                // shows the default drawable while loading and when the request fails.
                Glide.with(activity)
                        .load("http://images.example/" + model.getImage_url())
                        .apply(options)
                        .into(ivImage);

                tvTitle.setText(model.getRisk_name());
                tvName.setText(model.getName());
                // These show the model's unit price, amount and rate as text, while the price row
                // recomputes its totals from the plot sum.
                tvBE.setText(String.valueOf("单位保额：￥" + model.getPrice()));
                tvJE.setText(String.valueOf("保险金额：￥" + model.getInsurance_amount()));
                tvFL.setText(String.valueOf("费率：" + model.getRate() + "%"));
                tvPrice.setText(String.valueOf("￥" + model.getPremium()));

                tvSize.setText(model.getCotton_area());
                tvAddress.setText(model.getPlant_area());

                tvStartDate.setText(model.getDead_start_time());
                tvEndDate.setText(model.getDead_end_time());
                // A null special agreement becomes an empty string so that Html.fromHtml always
                // gets input.
                tvAppoint.setText(Html.fromHtml(model.getSpecial_agreement() == null ? "" : model.getSpecial_agreement()));

            }

        }
    }

    /**
     * Shows the cooperative, insurance-type and institution selectors plus the promo code, and the
     * order number block once the order has one.
     */
    @SuppressLint("CheckResult")
    class SelectViewHolder extends BaseViewHolder {

        private TextView tvCooperative;
        private TextView tvForOnly;
        private TextView tvInstitutions;
        private ImageView ivCooperativeRight;
        private ImageView ivForOnlyRight;
        private ImageView ivInstitutionsRight;
        private LinearLayout layOrder;
        private TextView tvOrderNumber;
        private TextView tvOrderCreateTime;
        private TextView tvPayType;
        private EditText etPromoCode;
        private InsuranceModel model;

        @SuppressLint("SetTextI18n")
        SelectViewHolder(View itemView) {
            super(itemView);
            tvCooperative = itemView.findViewById(R.id.tvCooperative);
            tvForOnly = itemView.findViewById(R.id.tvForOnly);
            tvInstitutions = itemView.findViewById(R.id.tvInstitutions);
            ivCooperativeRight = itemView.findViewById(R.id.ivCooperativeRight);
            ivForOnlyRight = itemView.findViewById(R.id.ivForOnlyRight);
            ivInstitutionsRight = itemView.findViewById(R.id.ivInstitutionsRight);
            layOrder = itemView.findViewById(R.id.layOrder);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvOrderCreateTime = itemView.findViewById(R.id.tvOrderCreateTime);
            tvPayType = itemView.findViewById(R.id.tvPayType);
            etPromoCode = itemView.findViewById(R.id.etPromoCode);
            // Each selector forwards a tap only while getO_water is empty and a listener is set.
            // The model is assigned in setData, so taps are expected only after the row has bound.
            itemView.findViewById(R.id.layCooperative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water()) && itemClick != null) {
                        itemClick.onCooperativeSelect();
                    }
                }
            });
            itemView.findViewById(R.id.layForOnly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water()) && itemClick != null) {
                        itemClick.onForOnlySelect();
                    }
                }
            });

            itemView.findViewById(R.id.layInstitutions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water()) && itemClick != null) {
                        itemClick.onInstitutionsSelect();
                    }
                }
            });

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(Object object) {
            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;

                // With an empty order number the selectors stay editable and show their arrows.
                // Otherwise the arrows hide, the order block shows, and the promo field is
                // disabled.
                if (StringUtils.isEmpty(model.getO_water())) {
                    layOrder.setVisibility(View.GONE);
                    ivCooperativeRight.setVisibility(View.VISIBLE);
                    ivInstitutionsRight.setVisibility(View.VISIBLE);
                    ivForOnlyRight.setVisibility(View.VISIBLE);
                } else {
                    layOrder.setVisibility(View.VISIBLE);
                    ivCooperativeRight.setVisibility(View.GONE);
                    ivInstitutionsRight.setVisibility(View.GONE);
                    ivForOnlyRight.setVisibility(View.GONE);
                    // Overwrites the adapter fields on every bind, so for an order with a number,
                    // values set through refreshCooperative or refreshOrganization are replaced
                    // again whenever this row rebinds.
                    cooperative = model.getCooperative();
                    organization = model.getMechanism();
                    tvOrderNumber.setText(model.getO_water());
                    tvOrderCreateTime.setText(model.getCreated_at());
                    tvPayType.setText(model.getPay_way());

                    etPromoCode.setEnabled(false);

                    if (StringUtils.isEmpty(model.getExten_code())) {
                        // A single space rather than empty text; getPromo trims it back to an
                        // empty string.
                        etPromoCode.setText(" ");
                    } else {
                        etPromoCode.setText(model.getExten_code());
                    }
                }

                // Runs in both branches, so the selectors always show the adapter's current field
                // values.
                tvCooperative.setText(cooperative);
                tvForOnly.setText(fornoly);
                tvInstitutions.setText(organization);

            }

        }

        /**
         * Reads the field directly, so it returns whatever the user has typed, even before the row
         * rebinds.
         */
        public String getPromo() {
            return etPromoCode.getText().toString().trim();
        }
    }

    /**
     * Breaks the order price into total amount, premium, contributor shares, prepaid amount and
     * payable amount, either computed from the plot total or copied from the server's figures.
     */
    @SuppressLint("CheckResult")
    class PriceViewHolder extends BaseViewHolder implements OnRefresh {

        private LinearLayout layBXJE;
        private LinearLayout layBF;
        private LinearLayout layZYCZ;
        private LinearLayout laySCZ;
        private LinearLayout laySHICZ;
        private LinearLayout layXCZ;
        private LinearLayout layXIANGCZ;
        private LinearLayout layLTQY;
        private LinearLayout layQT;
        private LinearLayout layNH;
        private LinearLayout layPayPrice;
        private LinearLayout layYJBF;

        private TextView tvBXJE;
        private TextView tvBF;
        private TextView tvZYCZ;
        private TextView tvSCZ;
        private TextView tvSHICZ;
        private TextView tvXCZ;
        private TextView tvXIANGCZ;
        private TextView tvLTQY;
        private TextView tvQT;
        private TextView tvNH;
        private TextView tvPayPrice;
        private TextView tvYJBF;

        private InsuranceModel model;

        @SuppressLint("SetTextI18n")
        PriceViewHolder(View itemView) {
            super(itemView);
            layBXJE = itemView.findViewById(R.id.layBXJE);
            layBF = itemView.findViewById(R.id.layBF);
            layZYCZ = itemView.findViewById(R.id.layZYCZ);
            laySCZ = itemView.findViewById(R.id.laySCZ);
            laySHICZ = itemView.findViewById(R.id.laySHICZ);
            layXCZ = itemView.findViewById(R.id.layXCZ);
            layXIANGCZ = itemView.findViewById(R.id.layXIANGCZ);
            layLTQY = itemView.findViewById(R.id.layLTQY);
            layQT = itemView.findViewById(R.id.layQT);
            layNH = itemView.findViewById(R.id.layNH);
            layPayPrice = itemView.findViewById(R.id.layPayPrice);
            layYJBF = itemView.findViewById(R.id.layYJBF);
            tvBXJE = itemView.findViewById(R.id.tvBXJE);
            tvBF = itemView.findViewById(R.id.tvBF);
            tvZYCZ = itemView.findViewById(R.id.tvZYCZ);
            tvSCZ = itemView.findViewById(R.id.tvSCZ);
            tvSHICZ = itemView.findViewById(R.id.tvSHICZ);
            tvXCZ = itemView.findViewById(R.id.tvXCZ);
            tvXIANGCZ = itemView.findViewById(R.id.tvXIANGCZ);
            tvLTQY = itemView.findViewById(R.id.tvLTQY);
            tvQT = itemView.findViewById(R.id.tvQT);
            tvNH = itemView.findViewById(R.id.tvNH);
            tvPayPrice = itemView.findViewById(R.id.tvPayPrice);
            tvYJBF = itemView.findViewById(R.id.tvYJBF);
            // Registers this holder as the adapter's OnRefresh so that later setMaxSum calls
            // recompute these views; a newer price holder replaces the older registration.
            setRefresh(this);
        }

        /**
         * Computes the figures when the row's data is an InsuranceModel; otherwise it displays the
         * stored insuranceModels values as they are.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void setData(Object object) {
            if (object instanceof InsuranceModel) {
                // At most two fraction digits, HALF_UP rounding and the default locale's grouping;
                // for example, 1234.5 prints as 1,234.5 in an English locale and 7.0 prints as 7.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                model = (InsuranceModel) object;

                //保险总金额
                BXJE = MAXSUM * Double.valueOf(model.getPrice());
                // The total is MAXSUM times the unit price, so MAXSUM 10 with price 500 gives
                // 5000. Visibility depends on whether getInsurance_amount is numeric, while the
                // value shown is the computed one.
                if (isNum(model.getInsurance_amount())) {
                    tvBXJE.setText(String.valueOf("￥" + nf.format(BXJE)));
                    Log.D("保险总金额：" + BXJE);
                    // Selection marks nonzero amounts so the layout can style zero rows
                    // differently; every figure below repeats this pattern.
                    layBXJE.setSelected(BXJE != 0);
                } else {
                    layBXJE.setVisibility(View.GONE);
                }
                //保费
                if (isNum(model.getPremium())) {
                    // The premium is the total times the rate divided by 1000, so 5000 at rate 6
                    // gives 30. Each share below is this premium times its field divided by 100.
                    FL = BXJE * Double.valueOf(model.getRate()) / 1000;
                    Log.D("保费：" + FL);
                    tvBF.setText(String.valueOf("￥" + nf.format(FL)));
                    layBF.setSelected(FL != 0);
                } else {
                    layBF.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld1())) {
                    // For example, premium 30 with a share field of 40 gives 12.
                    ZYBF = FL * Double.valueOf(model.getN_tgt_fld1()) / 100;
                    tvZYCZ.setText(String.valueOf("￥" + nf.format(ZYBF)));
                    layZYCZ.setSelected(ZYBF != 0);
                } else {
                    layZYCZ.setVisibility(View.GONE);
                }
                //省财政
                if (isNum(model.getN_tgt_fld2())) {
                    SHENG = FL * Double.valueOf(model.getN_tgt_fld2()) / 100;
                    tvSCZ.setText(String.valueOf("￥" + nf.format(SHENG)));
                    laySCZ.setSelected(SHENG != 0);
                } else {
                    laySCZ.setVisibility(View.GONE);
                }
                //市
                if (isNum(model.getN_tgt_fld3())) {
                    SHI = FL * Double.valueOf(model.getN_tgt_fld3()) / 100;
                    tvSHICZ.setText(String.valueOf("￥" + nf.format(SHI)));
                    laySHICZ.setSelected(SHI != 0);
                } else {
                    laySHICZ.setVisibility(View.GONE);
                }
                //县
                if (isNum(model.getN_tgt_fld4())) {
                    XIAN = FL * Double.valueOf(model.getN_tgt_fld4()) / 100;
                    tvXCZ.setText(String.valueOf("￥" + nf.format(XIAN)));
                    layXCZ.setSelected(XIAN != 0);
                } else {
                    layXCZ.setVisibility(View.GONE);
                }
                //乡
                if (isNum(model.getN_tgt_fld5())) {
                    XIANG = FL * Double.valueOf(model.getN_tgt_fld5()) / 100;
                    tvXIANGCZ.setText(String.valueOf("￥" + nf.format(XIANG)));
                    layXIANGCZ.setSelected(XIANG != 0);
                } else {
                    layXIANGCZ.setVisibility(View.GONE);
                }
                //龙头企业
                if (isNum(model.getN_tgt_fld6())) {
                    LONGTOU = FL * Double.valueOf(model.getN_tgt_fld6()) / 100;
                    tvLTQY.setText(String.valueOf("￥" + nf.format(LONGTOU)));
                    layLTQY.setSelected(LONGTOU != 0);
                } else {
                    layLTQY.setVisibility(View.GONE);
                }
                //预交保费
                if (isNum(model.getAmount())) {
                    // The prepaid amount is taken as given, not derived from the premium.
                    YJBF = Double.valueOf(model.getAmount());
                    tvYJBF.setText(String.valueOf("￥" + nf.format(YJBF)));
                    layYJBF.setSelected(YJBF != 0);
                } else {
                    layYJBF.setVisibility(View.GONE);
                }
                //其他
                if (isNum(model.getN_tgt_fld7())) {
                    QITA = FL * Double.valueOf(model.getN_tgt_fld7()) / 100;
                    tvQT.setText(String.valueOf("￥" + nf.format(QITA)));
                    layQT.setSelected(QITA != 0);
                } else {
                    layQT.setVisibility(View.GONE);
                }
                //农户
                if (isNum(model.getN_tgt_fld8())) {
                    // The payable amount is derived from this share; premium 30 at 40 gives 12.
                    NONGHU = FL * Double.valueOf(model.getN_tgt_fld8()) / 100;
                    tvNH.setText(String.valueOf("￥" + nf.format(NONGHU)));
                    layNH.setSelected(NONGHU != 0);
                } else {
                    layNH.setVisibility(View.GONE);
                }


                // The payable amount is this share minus the prepaid amount, floored at 0: 12
                // minus 5 gives 7, while 4 minus 5 gives 0.
                if (isNum(model.getPay_amount())) {
                    if (NONGHU > YJBF) {
                        PAY = NONGHU - YJBF;
                    } else {
                        PAY = 0;
                    }
                    tvPayPrice.setText(String.valueOf("￥" + nf.format(PAY)));
                    layPayPrice.setSelected(PAY == 0 ? false : true);

                    // The host receives the formatted string rather than the double, for example 7
                    // for 7.0.
                    if (onRefreshPay != null) {
                        onRefreshPay.onRefresh(nf.format(PAY));
                    }

                    // The payable row shows before an order number exists or while the pay status
                    // is 0.
                    layPayPrice.setVisibility(StringUtils.isEmpty(model.getO_water()) || model.getPay_status() == 0 ? View.VISIBLE : View.GONE);

                } else {
                    layPayPrice.setVisibility(View.GONE);
                }

            } else {
                // Fallback branch: each figure is the server's own string parsed and reformatted,
                // with no dependence on MAXSUM.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                // insuranceModels holds whichever model replaceAll or the user-info row's bind
                // stored last.
                model = insuranceModels;

                //保险总金额
                if (isNum(model.getInsurance_amount())) {
                    tvBXJE.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getInsurance_amount()))));
                    layBXJE.setSelected(Double.parseDouble(model.getInsurance_amount()) != 0);
                } else {
                    layBXJE.setVisibility(View.GONE);
                }
                //保费
                if (isNum(model.getPremium())) {
                    tvBF.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getPremium()))));
                    layBF.setSelected(Double.parseDouble(model.getPremium()) != 0);
                } else {
                    layBF.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld1())) {
                    tvZYCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld1()))));
                    layZYCZ.setSelected(Double.parseDouble(model.getN_tgt_fld1()) != 0);
                } else {
                    layZYCZ.setVisibility(View.GONE);
                }
                //省财政
                if (isNum(model.getN_tgt_fld2())) {
                    tvSCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld2()))));
                    laySCZ.setSelected(Double.parseDouble(model.getN_tgt_fld2()) != 0);
                } else {
                    laySCZ.setVisibility(View.GONE);
                }
                //市
                if (isNum(model.getN_tgt_fld3())) {
                    tvSHICZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld3()))));
                    laySHICZ.setSelected(Double.parseDouble(model.getN_tgt_fld3()) != 0);
                } else {
                    laySHICZ.setVisibility(View.GONE);
                }
                //县
                if (isNum(model.getN_tgt_fld4())) {
                    tvXCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld4()))));
                    layXCZ.setSelected(Double.parseDouble(model.getN_tgt_fld4()) != 0);
                } else {
                    layXCZ.setVisibility(View.GONE);
                }
                //乡
                if (isNum(model.getN_tgt_fld5())) {
                    tvXIANGCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld5()))));
                    layXIANGCZ.setSelected(Double.parseDouble(model.getN_tgt_fld5()) != 0);
                } else {
                    layXIANGCZ.setVisibility(View.GONE);
                }
                //龙头企业
                if (isNum(model.getN_tgt_fld6())) {
                    tvLTQY.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld6()))));
                    layLTQY.setSelected(Double.parseDouble(model.getN_tgt_fld6()) != 0);
                } else {
                    layLTQY.setVisibility(View.GONE);
                }
                //预交保费
                if (isNum(model.getAmount())) {
                    tvYJBF.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getAmount()))));
                    layYJBF.setSelected(Double.parseDouble(model.getAmount()) != 0);
                } else {
                    layYJBF.setVisibility(View.GONE);
                }
                //其他
                if (isNum(model.getN_tgt_fld7())) {
                    tvQT.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld7()))));
                    layQT.setSelected(Double.parseDouble(model.getN_tgt_fld7()) != 0);
                } else {
                    layQT.setVisibility(View.GONE);
                }
                //农户
                if (isNum(model.getN_tgt_fld8())) {
                    tvNH.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld8()))));
                    layNH.setSelected(Double.parseDouble(model.getN_tgt_fld8()) != 0);
                } else {
                    layNH.setVisibility(View.GONE);
                }


                if (isNum(model.getPay_amount())) {
                    tvPayPrice.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getPay_amount()))));
                    layPayPrice.setSelected(Double.parseDouble(model.getPay_amount()) == 0 ? false : true);
                    layPayPrice.setVisibility(StringUtils.isEmpty(model.getO_water()) || model.getPay_status() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    layPayPrice.setVisibility(View.GONE);
                }

            }

        }


        /**
         * Called from setMaxSum after a plot change. It repeats the computed branch of setData but
         * counts any non-numeric share or prepaid field as 0 through num and leaves visibility
         * untouched. It reads model from the last setData, so the row must have bound first, and
         * price and rate must parse as numbers.
         */
        @Override
        public void onRefresh() {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            //保险总金额
            BXJE = MAXSUM * Double.valueOf(model.getPrice());
            tvBXJE.setText(String.valueOf("￥" + nf.format(BXJE)));
            layBXJE.setSelected(BXJE != 0);
            //保费
            FL = BXJE * Double.valueOf(model.getRate()) / 1000;
            tvBF.setText(String.valueOf("￥" + nf.format(FL)));
            layBF.setSelected(FL != 0);
            ZYBF = FL * num(model.getN_tgt_fld1()) / 100;
            tvZYCZ.setText(String.valueOf("￥" + nf.format(ZYBF)));
            layZYCZ.setSelected(ZYBF != 0);
            //省财政
            SHENG = FL * num(model.getN_tgt_fld2()) / 100;
            tvSCZ.setText(String.valueOf("￥" + nf.format(SHENG)));
            laySCZ.setSelected(SHENG != 0);
            //市
            SHI = FL * num(model.getN_tgt_fld3()) / 100;
            tvSHICZ.setText(String.valueOf("￥" + nf.format(SHI)));
            laySHICZ.setSelected(SHI != 0);
            //县
            XIAN = FL * num(model.getN_tgt_fld4()) / 100;
            tvXCZ.setText(String.valueOf("￥" + nf.format(XIAN)));
            layXCZ.setSelected(XIAN != 0);
            //乡
            XIANG = FL * num(model.getN_tgt_fld5()) / 100;
            tvXIANGCZ.setText(String.valueOf("￥" + nf.format(XIANG)));
            layXIANGCZ.setSelected(XIANG != 0);
            //龙头企业
            LONGTOU = FL * num(model.getN_tgt_fld6()) / 100;
            tvLTQY.setText(String.valueOf("￥" + nf.format(LONGTOU)));
            layLTQY.setSelected(LONGTOU != 0);
            //预交保费
            YJBF = num(model.getAmount());
            tvYJBF.setText(String.valueOf("￥" + nf.format(YJBF)));
            layYJBF.setSelected(YJBF != 0);
            //其他
            QITA = FL * num(model.getN_tgt_fld7()) / 100;
            tvQT.setText(String.valueOf("￥" + nf.format(QITA)));
            layQT.setSelected(QITA != 0);
            //农户
            NONGHU = FL * num(model.getN_tgt_fld8()) / 100;
            tvNH.setText(String.valueOf("￥" + nf.format(NONGHU)));
            layNH.setSelected(NONGHU != 0);
            //应付金额
            if (NONGHU > YJBF) {
                PAY = NONGHU - YJBF;
            } else {
                PAY = 0;
            }
            // The same floor at 0 as in setData applies, and then the formatted amount goes to the
            // host.
            tvPayPrice.setText(String.valueOf("￥" + nf.format(PAY)));
            layPayPrice.setSelected(PAY == 0 ? false : true);
            if (onRefreshPay != null) {
                onRefreshPay.onRefresh(nf.format(PAY));
            }
        }
    }

    /**
     * Implemented by PriceViewHolder; setMaxSum calls it whenever the plot total changes.
     */
    public interface OnRefresh {
        void onRefresh();
    }

    /**
     * The String overload gets the formatted payable amount. The three-argument overload gets the
     * rounded plot total, the plot list and its size from setMaxSum. The model overload fires when
     * the plot row shows an existing order's plots.
     */
    public interface OnRefreshPay {
        void onRefresh(String s);

        void onRefresh(double s, List<PlotInfoModel> list, int i);

        void onRefresh(InsuranceModel insuranceModel);
    }

    /**
     * Accepts an optional sign, digits and an optional fraction with at least one digit after the
     * point: 12, -3.5 and +0.25 pass, while .5, 5., empty text and text with spaces fail. Null is
     * rejected before matching.
     */
    private boolean isNum(String s) {
        if (s == null) {
            return false;
        } else {
            String reg = "^[-+]?[0-9]+(([.]([0-9]+))?|([.]([0-9]+))?)$";
            return s.matches(reg);
        }
    }

    /**
     * A lenient parse used by onRefresh: anything isNum rejects, null included, counts as 0.
     */
    private double num(String s) {
        return isNum(s) ? Double.valueOf(s) : 0;
    }


    /**
     * Hosts the nested plot list, its count and total, and the add-plot button, and turns list
     * edits into a new MAXSUM through setMaxSum.
     */
    @SuppressLint("CheckResult")
    class BlockViewHolder extends BaseViewHolder implements PlantInfoContract.View, View.OnClickListener {

        private RecyclerView rvBlock;
        private PlantInfoPresenter plantInfoPresenter;
        private TextView tvBlock;//块数
        private TextView tvAndBlock;//总亩数
        private TextView tvAddBlock;
        private TextView tvMu;
        private PlantAddressCodeModel model;
        private BlockAdapter mAdapter;
        private boolean isLook;
        private InsuranceModel insuranceModel;

        @SuppressLint("SetTextI18n")
        BlockViewHolder(View itemView) {
            super(itemView);
            rvBlock = itemView.findViewById(R.id.rv_block);
            // The presenter reports back to this holder through the PlantInfoContract.View methods
            // below.
            plantInfoPresenter = new PlantInfoPresenter(this);
            tvAddBlock = itemView.findViewById(R.id.tv_add_block);
            tvAddBlock.setOnClickListener(this);
            tvBlock = itemView.findViewById(R.id.tv_block_sum);
            tvAndBlock = itemView.findViewById(R.id.tv_block_and_sum);
            tvMu = itemView.findViewById(R.id.tv_mu);
            setRecyclerView();
        }

        /**
         * Item animations are off and the size is fixed. The nested adapter gets this holder so it
         * can update the count, the total and MAXSUM directly.
         */
        private void setRecyclerView() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvBlock.setHasFixedSize(true);
            rvBlock.setItemAnimator(null);
            rvBlock.setLayoutManager(layoutManager);
            rvBlock.addItemDecoration(new DividerItemDecoration((int) activity.getResources().getDimension(R.dimen.x42)));
            rvBlock.setAdapter(mAdapter = new BlockAdapter(rvBlock, this));
        }

        /**
         * The mode follows the data object's runtime type. The unchecked cast succeeds for null
         * and for any ArrayList. Null triggers a fetch of the user's plots, and a list is shown as
         * editable. Any other object fails the cast and lands in the catch, where it is treated as
         * an InsuranceModel and shown read-only.
         */
        @Override
        public void setData(Object object) {
            super.setData(object);
            try {
                ArrayList<PlantInfoModel> list = (ArrayList<PlantInfoModel>) object;
                isLook = true;
                if (list == null) {
                    // The query parameters come from the logged-in user's stored plant address,
                    // and the result arrives in onPlantInfoSuccess.
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    model = userModel.getPlantCodeModel();
                    plantInfoPresenter.getPlantInfo(userModel.getAccess_token(), model.getArea_type(),
                            model.getDivision(), model.getGroup(), model.getEven(), model.getTownship(),
                            model.getVillage(), 1);
                } else {
                    mAdapter.refreshAll(list);
                }
            } catch (Exception e) {
                // Read-only path: isLook false tells BlockAdapter to list the order's saved plots
                // without delete or area input.
                isLook = false;
                insuranceModel = (InsuranceModel) object;
                mAdapter.refreshAll(insuranceModel.getPlot_info(), isLook, insuranceModel);
            }

        }

        /**
         * Rounds the total to two decimals through String.format (3.456 becomes 3.46), shows it
         * and stores it in MAXSUM. It then notifies the price row first and the host second.
         * infoModels must already exist, since its size is passed on.
         */
        public void setMaxSum(double mMaxSome) {
            tvAndBlock.setText(String.format("%.2f", mMaxSome));
            MAXSUM = Double.valueOf(String.format("%.2f", mMaxSome));
            if (onRefresh != null) {
                onRefresh.onRefresh();
            }
            if (onRefreshPay != null) {
                onRefreshPay.onRefresh(MAXSUM, infoModels, infoModels.size());
            }
        }

        /**
         * Mirrors the presenter's loading state onto the activity's progress indicator.
         */
        @Override
        public void loading(boolean isLoading) {
            if (isLoading) {
                activity.showLoading();
            } else {
                activity.cancelLoading();
            }
        }

        /**
         * Fetched plots replace the list in editable mode and are filtered the same way as lists
         * passed in directly.
         */
        @Override
        public void onPlantInfoSuccess(ArrayList<PlantInfoModel> mlist) {
            mAdapter.refreshAll(mlist);
        }

        @Override
        public void onPlantInfoFailure(@NonNull String msg) {

        }

        @Override
        public void onDelPlantInfoSuccess(Map<String, String> map) {

        }

        @Override
        public void onDelPlantInfoFailure(@NonNull String err) {

        }

        /**
         * Opens the add-plot screen with the current plant list under the key
         * CommodityOrderAdapter; request code 100 marks the result when it returns to the
         * activity.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_block:
                    Intent intent = new Intent(activity, CommodityAddBlockActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CommodityOrderAdapter", models);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 100);
                    break;
            }
        }
    }

    /**
     * Works in two modes. With isLook true it lists the editable plots from models and infoModels,
     * with per-row delete and area input that sums into MAXSUM. With isLook false it lists an
     * order's saved PlotInfoModel entries read-only.
     */
    private class BlockAdapter extends AbsRecyclerViewAdapter {

        private boolean isLook = false;
        /**
         * False while rows are being bound after a refresh or delete, and set true once the last
         * row binds, so text changes during binding do not recompute totals.
         */
        private boolean isEidt = false;
        private List<PlotInfoModel> plotInfoModels;
        /**
         * Sum of insured areas gathered across one pass of binds; reset to 0 after the last row
         * hands it to setMaxSum.
         */
        private double maxSum;
        /**
         * Number of decimal places onTextChanged allows in a typed area.
         */
        private int digits = 2;
        private boolean isFocus = false;
        private BlockViewHolder blockViewHolder;
        /**
         * Maps position to insured-area value and is the source that addComm sums; cleared on
         * delete and refilled by the next pass of binds.
         */
        private HashMap<Integer, Double> contnetMap;
        /**
         * Maps each EditText to the position it was last bound to, so the watcher on a recycled
         * field updates the right entry.
         */
        private Map<View, Integer> etPut = new HashMap<>();

        public BlockAdapter(RecyclerView recyclerView, BlockViewHolder blockViewHolder) {
            super(recyclerView);
            this.blockViewHolder = blockViewHolder;
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderView(LayoutInflater.from(activity).inflate(R.layout.adapter_commodity_order_block, parent, false));
        }

        /**
         * In editable mode each bind adds its row's area to maxSum and contnetMap, and the total
         * is published only when the last position binds.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            Log.D("onBindViewHolder__" + position);
            if (holder instanceof HolderView) {
                HolderView holde = (HolderView) holder;
                if (isLook) {
                    // Removes the captured position from both lists so they stay index-aligned.
                    // With no plots left, the count and total drop to 0 at once. Otherwise
                    // contnetMap starts empty, and notifyDataSetChanged rebinds every row,
                    // refilling it and publishing the new total at the last position. For example,
                    // deleting the middle of three plots of 2, 3 and 4 ends with a total of 6.
                    holde.ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFocus) holde.etSum.clearFocus();
                            models.remove(position);
                            infoModels.remove(position);
                            isEidt = false;
                            contnetMap = null;
                            etPut = null;
                            if (infoModels.size() == 0) {
                                blockViewHolder.tvBlock.setText("0");
                                blockViewHolder.setMaxSum(0);
                            } else {
                                contnetMap = new HashMap<>();
                                blockViewHolder.tvBlock.setText(String.valueOf(infoModels.size()));
                            }
                            notifyDataSetChanged();
                        }
                    });
                    holde.llEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.D("onClick__" + position);
                        }
                    });

                    // A delete may have cleared etPut, so it is recreated before this field's
                    // position is recorded.
                    if (etPut == null) etPut = new HashMap<>();
                    etPut.put(holde.etSum, position);
                    // Area strings are parsed with Double.valueOf, so ins_area must hold text that
                    // method accepts.
                    maxSum += Double.valueOf(infoModels.get(position).getIns_area());
                    holde.tvName.setText(infoModels.get(position).getLot_num());
                    holde.etSum.setText(infoModels.get(position).getIns_area());
                    holde.tvMaxSum.setText(infoModels.get(position).getLot_area() + " 亩");
                    contnetMap.put(position, Double.valueOf(infoModels.get(position).getIns_area()));
                    // The previous watcher is detached so that watchers do not pile up on a
                    // recycled field.
                    if (holde.watcher != null) holde.etSum.removeTextChangedListener(holde.watcher);
                    holde.etSum.addTextChangedListener(holde.watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        // Cleans up the input. A leading 0 followed by another digit collapses to
                        // 0 (typing 05 leaves 0). A value starting with 0. is cut to two decimals
                        // (0.123 becomes 0.12). A lone . becomes 0. with the cursor after it. Each
                        // setText runs this watcher again with the corrected text.
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().startsWith("0")
                                    && s.toString().trim().length() > 1) {
                                if (!s.toString().substring(1, 2).equals(".")) {
                                    holde.etSum.setText(s.subSequence(0, 1));
                                    holde.etSum.setSelection(1);
                                    return;
                                } else {
                                    // Digits after the point are the length minus 1 minus the
                                    // point's index: for 0.123 that is 5-1-1 = 3, which is over
                                    // the limit of 2, so the text is cut at index 1+2+1 = 4.
                                    if ((s.length() - 1 - s.toString().indexOf(".") > digits)) {
                                        s = s.toString()
                                                .subSequence(0,
                                                        s.toString().indexOf(".") + digits + 1);
                                        holde.etSum.setText(s);
                                        holde.etSum.setSelection(s.length());
                                    }
                                }
                            } else if (s.toString().trim().substring(0).equals(".")) {
                                s = "0" + s;
                                holde.etSum.setText(s);
                                holde.etSum.setSelection(2);
                            }
                        }

                        // Once binding has finished, parses the typed area, clamps it to the
                        // plot's total area and truncates it to two decimals before storing it.
                        // Text that will not parse, such as an empty field, counts as 0. For
                        // example, typing 5 on a plot of 3.5 rewrites the field to 3.5, and 1.237
                        // is stored as 1.23.
                        @Override
                        public void afterTextChanged(Editable ed) {
                            int posi = etPut.get(holde.etSum);
                            if (isEidt) {
                                double maxComm = Double.valueOf(infoModels.get(posi).getLot_area());
                                double comm = 0;
                                try {
                                    comm = Double.valueOf(ed.toString());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (comm > maxComm) {
                                    comm = maxComm;
                                    // This setText runs the watcher again with the clamped value.
                                    holde.etSum.setText(String.valueOf(comm));
                                }
                                // String.valueOf of a double includes a point for ordinary values
                                // such as 3.0, so the part after it is checked for extra digits.
                                String[] string = String.valueOf(comm).split("\\.");
                                if (string[1].length() > 2) {
                                    comm = Double.valueOf(string[0] + "." + string[1].substring(0, 2));
                                }

                                contnetMap.put(posi, comm);

                                // The new total reaches MAXSUM and the price row only in editable
                                // mode.
                                if (isLook) addComm();
                            }
                        }
                    });

                    // Last row of the pass: publish the gathered total, let edits count from now
                    // on, and reset the accumulator for the next pass.
                    if (position == infoModels.size() - 1) {
                        blockViewHolder.setMaxSum(maxSum);
                        isEidt = true;
                        maxSum= 0;
                    }
                } else {
                    // Saved plots are shown with the field unfocusable and the delete icon hidden,
                    // though it still takes its space.
                    holde.tvName.setText(plotInfoModels.get(position).getLot_num());
                    holde.etSum.setText(plotInfoModels.get(position).getIns_area());
                    holde.etSum.setCursorVisible(false);
                    holde.etSum.setFocusable(false);
                    holde.etSum.setFocusableInTouchMode(false);
                    holde.tvMaxSum.setText(plotInfoModels.get(position).getLot_area() + " 亩");
                    holde.ivDel.setVisibility(View.INVISIBLE);
                }
            }
            super.onBindViewHolder(holder, position);
        }

        /**
         * Writes every stored area back into infoModels as text, sums the areas and publishes the
         * sum; entries 2.0, 3.0 and 1.23 give 6.23.
         */
        public void addComm() {
            double maxComm = 0;
            for (Map.Entry<Integer, Double> entry : contnetMap.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                infoModels.get(entry.getKey()).setIns_area(String.valueOf(entry.getValue()));
                maxComm += entry.getValue();
            }
            blockViewHolder.setMaxSum(maxComm);
        }

        /**
         * In editable mode the count comes from models, which matches infoModels after filtering
         * because both lose the same entries.
         */
        @Override
        public int getItemCount() {
            if (isLook) {
                return models == null ? 0 : models.size();
            } else {
                return plotInfoModels == null ? 0 : plotInfoModels.size();
            }
        }

        //新地块
        public void refreshAll(ArrayList<PlantInfoModel> mlist) {
            // Editable refresh from plant records. A record needs non-empty coordinates other than
            // 0 to become a PlotInfoModel, whose insured area starts at the full acreage. Other
            // records are removed from the passed list itself. A null list only sets the mode and
            // empties the view through notifyDataSetChanged.
            models = mlist;
            isLook = true;
            if (models != null) {
                // isEidt stays false until the following bind pass reaches the last row.
                isEidt = false;
                infoModels = null;
                infoModels = new ArrayList<>();
                if (models.size() > 0) {

                    contnetMap = null;
                    contnetMap = new HashMap<>();
                    for (int i = 0; i < models.size(); i++) {
                        if (!StringUtils.isEmpty(models.get(i).getLatitude())
                                && !models.get(i).getLatitude().equals("0")
                                && !StringUtils.isEmpty(models.get(i).getLongitude())
                                && !models.get(i).getLongitude().equals("0")) {
                            PlantInfoModel plantInfoModel = models.get(i);
                            PlotInfoModel plotInfoModel = new PlotInfoModel();
                            plotInfoModel.setLot_id(String.valueOf(plantInfoModel.getId()));
                            plotInfoModel.setLot_num(plantInfoModel.getLand_num());
                            plotInfoModel.setLot_area(plantInfoModel.getAcreage());
                            plotInfoModel.setIns_area(plantInfoModel.getAcreage());
                            plotInfoModel.setLot_address(plantInfoModel.getAddress());
                            plotInfoModel.setLongitude(plantInfoModel.getLongitude());
                            plotInfoModel.setLatitude(plantInfoModel.getLatitude());
                            contnetMap.put(i, Double.valueOf(models.get(i).getAcreage()));
                            infoModels.add(plotInfoModel);
                        } else {
                            // 没有经纬度的地块不参与投保
                            models.remove(i);
                            // Steps back so the element that shifted into slot i is checked next.
                            // With A, B and C where B lacks coordinates, removing B at i=1 leaves
                            // C at index 1, which i-- and the loop's i++ revisit. Keys in
                            // contnetMap therefore match infoModels positions.
                            i--;
                        }
                    }
                } else {
                    // An empty list zeroes the total at once, since no bind pass will run to
                    // publish one.
                    blockViewHolder.tvAndBlock.setText("0");
                    blockViewHolder.setMaxSum(0);
                }
                // The count reflects the records left after filtering, because models was pruned
                // in place.
                blockViewHolder.tvBlock.setText(String.valueOf(models.size()));
            }
            notifyDataSetChanged();
        }

        //查看详情
        public void refreshAll(List<PlotInfoModel> mlist, boolean islook, InsuranceModel model) {
            // Read-only refresh from a saved order: shows the plot count and the order's area
            // text, hides the unit label and the add button, and passes the model to the host.
            // mlist must not be null, since its size is read.
            isLook = islook;
            plotInfoModels = mlist;
            blockViewHolder.tvBlock.setText(String.valueOf(plotInfoModels.size()));
            blockViewHolder.tvAndBlock.setText(model.getCotton_area());
            blockViewHolder.tvMu.setVisibility(View.INVISIBLE);
            blockViewHolder.tvAddBlock.setVisibility(View.GONE);
            // Here the host receives the whole model instead of a computed payable amount.
            if (onRefreshPay != null) {
                onRefreshPay.onRefresh(model);
            }
            notifyDataSetChanged();
        }

        /**
         * Holds one plot row's views.
         */
        private class HolderView extends ClickableViewHolder {
            public TextView tvName;
            public EditText etSum;
            public ImageView ivDel;
            public TextView tvMaxSum;
            public LinearLayout llEdit;
            /**
             * Kept so that the next bind can detach this watcher before attaching its own.
             */
            public TextWatcher watcher;

            public HolderView(View itemView) {
                super(itemView);
                tvName = $(R.id.tv_block_name);
                etSum = $(R.id.et_block_sum);
                ivDel = $(R.id.iv_block_del);
                tvMaxSum = $(R.id.tv_block_max_sum);
                llEdit = $(R.id.ll_edit);
            }
        }
    }

    /**
     * Common parent, so onBindViewHolder can pass any row's data; setData does nothing unless a
     * subclass overrides it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object) {
        }
    }

    /**
     * Callbacks for the three selector rows of SelectViewHolder, fired only while the order has no
     * number.
     */
    public interface OnItemClick {

        void onCooperativeSelect();

        void onForOnlySelect();

        void onInstitutionsSelect();

    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Public, but PriceViewHolder calls it with itself when it is created, so a value the host set
     * earlier is replaced at that point.
     */
    public void setRefresh(OnRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void setRefreshPay(OnRefreshPay onRefreshPay) {
        this.onRefreshPay = onRefreshPay;
    }

}
