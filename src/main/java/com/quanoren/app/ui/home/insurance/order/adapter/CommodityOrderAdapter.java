/*
 * Drives an insurance order screen as a RecyclerView adapter whose rows come from a list of typed
 * items, with each item's type code choosing one of five holders: order status, product details,
 * selections and promo code, fee breakdown, and insured plots. The holders share adapter-level
 * state: the selection labels, the isShowDetail flag, the fee amounts and MAXSUM. Editing plot
 * areas in the block holder calls setMaxSum, which stores a rounded total in MAXSUM. It then
 * triggers PriceViewHolder.onRefresh to recompute every fee and reports totals to the OnRefreshPay
 * listener. The refresh methods rebind only the item at index 3, so that item has to be the one
 * showing those values.
 */
package com.quanoren.app.ui.home.insurance.order.adapter;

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
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderLPLCActivity;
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
import java.util.regex.Pattern;

/**
 * The adapter picks a holder class from each item's type code and hands the item's data object to
 * that holder's setData. Both steps key on the same ItemModel, so the type and the data of one
 * item have to match.
 */
public class CommodityOrderAdapter extends RecyclerView.Adapter<CommodityOrderAdapter.BaseViewHolder> {

    /**
     * The owning screen, used as the Context for inflating and image loading, to start other
     * screens, and to show or hide the loading indicator.
     */
    private CommodityOrderActivity activity;

    private String mToken;
    /**
     * Backing list for all rows. Each ItemModel supplies a view type code and an opaque data
     * object.
     */
    private List<ItemModel> dataList = new ArrayList<>();
    /**
     * Holds the most recently created selection holder, so getPromo can read its promo code field
     * from outside the list.
     */
    private SelectViewHolder selectViewHolder;
    /**
     * Starts true. When false, MainInfoViewHolder shows its "more" row, and SelectViewHolder and
     * PriceViewHolder hide their detail sections.
     */
    private boolean isShowDetail = true;
    /**
     * Fallback model for PriceViewHolder when its own item data is not an InsuranceModel. It is
     * set by replaceAll and also overwritten whenever UserInfoViewHolder binds.
     */
    private InsuranceModel insuranceModels = new InsuranceModel();
    /**
     * Display labels for the three selection rows. SelectViewHolder overwrites cooperative and
     * organization with the order's own values once the order has an o_water value.
     */
    public String organization = "请选择";
    public String cooperative = "请选择";
    public String fornoly = "个人投保";
    private OnItemClick itemClick;
    private OnRefresh onRefresh;
    private OnRefreshPay onRefreshPay;
    /**
     * Total insured area rounded to two decimals. Only setMaxSum assigns it, and PriceViewHolder
     * multiplies it by the unit price to get BXJE.
     */
    private double MAXSUM;
    /**
     * Fee amounts shared between PriceViewHolder.setData and onRefresh. In setData each one is
     * assigned only when its input passes isNum, and otherwise keeps its earlier value, which PAY
     * and later rows still read.
     */
    private double BXJE, FL, ZYBF, SHENG, SHI, XIAN, XIANG, LONGTOU, YJBF, QITA, NONGHU, PAY;
    /**
     * Plots fetched for the user (models) and the PlotInfoModel copies built from them
     * (infoModels). BlockAdapter.refreshAll keeps the two lists index-aligned, and the delete
     * handler removes the same position from both.
     */
    private ArrayList<PlantInfoModel> models;
    private List<PlotInfoModel> infoModels;
    /**
     * Only checked for emptiness here. A non-empty value, together with pay_status 2, makes
     * SelectViewHolder show the alternate payment link.
     */
    private String nonghangurl;

    public CommodityOrderAdapter(CommodityOrderActivity activity, String token) {
        this.activity = activity;
        this.mToken = token;
    }

    /**
     * Replaces all rows and the fallback model. A null or empty list leaves the adapter empty, and
     * a full notifyDataSetChanged rebinds every holder.
     */
    public void replaceAll(@Nullable List<ItemModel> datas, InsuranceModel insuranceModels) {
        this.insuranceModels = insuranceModels;
        dataList.clear();
        if (datas != null && datas.size() > 0) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument replaceAll, but also sets isShowDetail before the rebind, so all
     * holders apply the new detail state in one pass.
     */
    public void replaceAll(@Nullable List<ItemModel> datas, InsuranceModel insuranceModels, boolean flag) {
        this.insuranceModels = insuranceModels;
        this.isShowDetail = flag;
        dataList.clear();
        if (datas != null && datas.size() > 0) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the new cooperative label and rebinds only index 3. Other positions show the new
     * value the next time they bind.
     */
    public void refreshCooperative(String proma) {
        this.cooperative = proma;
        notifyItemChanged(3);
    }

    /**
     * Changes the detail flag but rebinds only index 3. MainInfoViewHolder and PriceViewHolder at
     * other positions keep their current visibility until they next bind.
     */
    public void showDetail(boolean flag) {
        this.isShowDetail = flag;
        notifyItemChanged(3);
    }

    public void refreshForOnly(String proma) {
        this.fornoly = proma;
        notifyItemChanged(3);
    }

    public void refreshOrganization(String proma) {
        this.organization = proma;
        notifyItemChanged(3);
    }

    public void refreshNonghangUrl(String nonghangurl) {
        this.nonghangurl = nonghangurl;
        notifyItemChanged(3);
    }

    /**
     * Appends rows and announces only the inserted range, starting at the old size. For example, 5
     * existing rows plus 2 new ones notify positions 5 and 6. Null or empty input does nothing.
     */
    public void addAll(@Nullable List<ItemModel> datas) {
        if (datas != null && datas.size() > 0) {
            int index = dataList.size();
            dataList.addAll(datas);
            notifyItemRangeInserted(index, datas.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1014:
                holder = new UserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order_userinfo, parent, false));
                break;
            case 1015:
                holder = new MainInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order_main_info, parent, false));
                break;
            case 1016:
                // Keeps a reference to this holder for getPromo. If several selection rows exist,
                // the last one created wins.
                selectViewHolder = new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order_select, parent, false));
                holder = selectViewHolder;
                break;
            case 1017:
                holder = new PriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order_price, parent, false));
                break;
            case 1034:
                holder = new BlockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_order_main_block, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken directly from the item, which is what ties each ItemModel to its
        // holder in onCreateViewHolder.
        return dataList.get(position).type;
    }

    /**
     * Returns null while no selection holder has been created. Otherwise it returns the trimmed
     * promo field text, which is empty for an order with no exten_code because setData then fills
     * the field with a single space.
     */
    public String getPromo() {
        return null != selectViewHolder ? selectViewHolder.getPromo() : null;
    }

    /**
     * Common parent so onBindViewHolder can call setData on any holder. The base version ignores
     * its argument.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object) {

        }
    }

    /**
     * 订单信息
     */
    class UserInfoViewHolder extends BaseViewHolder {
        /**
         * Order status card: shows payment or reservation state, policy number and dates, and the
         * policyholder's name, ID and plots.
         */
        private TextView tvInsureName, tvIDNumber, tvBeiInsureName, tvBeiIDNumber, tvOrderNumber, tvEndDate,
                tvAmountPrice, tvButton, tvMasInfo;
        private LinearLayout layState, layBottom;
        private RelativeLayout layOrder, layPerson, layBeiPerson;
        private ImageView ivState, tvStateleft;
        private TextView tvState, tvStateInfo;
        private InsuranceModel insuranceModel;


        UserInfoViewHolder(View itemView) {
            super(itemView);

            layState = itemView.findViewById(R.id.layState);
            layOrder = itemView.findViewById(R.id.layOrder);
            layPerson = itemView.findViewById(R.id.layPerson);
            layBeiPerson = itemView.findViewById(R.id.layBeiPerson);

            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);

            layBottom = itemView.findViewById(R.id.layBottom);
            tvAmountPrice = itemView.findViewById(R.id.tvAmountPrice);
            tvButton = itemView.findViewById(R.id.tvButton);

            tvState = itemView.findViewById(R.id.tvState);
            tvStateInfo = itemView.findViewById(R.id.tvStateInfo);
            ivState = itemView.findViewById(R.id.ivState);

            tvInsureName = itemView.findViewById(R.id.tvInsureName);
            tvIDNumber = itemView.findViewById(R.id.tvIDNumber);

            tvBeiInsureName = itemView.findViewById(R.id.tvBeiInsureName);
            tvBeiIDNumber = itemView.findViewById(R.id.tvBeiIDNumber);

            tvMasInfo = itemView.findViewById(R.id.tvMas_info);
            tvStateleft = itemView.findViewById(R.id.tvStateleft);
        }

        @Override
        public void setData(Object object) {
            // The listener reads insuranceModel at click time, so it opens the compensation image
            // of whichever model this holder last bound.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommodityOrderLPLCActivity.class);
                    intent.putExtra("imgUrl", insuranceModel.getCompensation_url());
                    activity.startActivity(intent);
                }
            });

            if (object instanceof InsuranceModel) {
                insuranceModel = (InsuranceModel) object;

                // Also replaces the adapter-wide fallback model, so a later PriceViewHolder bind
                // with non-model data shows this order's amounts.
                insuranceModels = (InsuranceModel) object;
                // One size span for the label prefixes. Each setSpan below covers only the label
                // characters before the full-width colon: 3 for 投保人, 被保人 and 保单号, and 4 for 证件号码
                // and 起止日期.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(Utils.getDimension(activity, R.dimen.x42));
                // Statuses 2, 3 and 5 show the policy or rejection view. Any other status shows
                // the payment state, and only when the order already has an o_water value.
                if (!(insuranceModel.getStatus() == 3 || insuranceModel.getStatus() == 2 || insuranceModel.getStatus() == 5)) {
                    layOrder.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(insuranceModel.getO_water())) {
                        layState.setVisibility(View.GONE);
                        layBottom.setVisibility(View.GONE);
                    } else {
                        layBottom.setVisibility(View.VISIBLE);
                        layState.setVisibility(View.VISIBLE);
                        tvStateInfo.setVisibility(View.GONE);
                        // The state row appears only after an order number exists. Its text and
                        // icon follow pay_status 0 to 4, and any other value leaves the previous
                        // text.
                        layState.setBackgroundResource(R.mipmap.ic_order_wancheng_nz);
                        switch (insuranceModel.getPay_status()) {
                            case 0://未支付
                                tvState.setText("等待付款");
                                // Both server times are parsed with this pattern. If either fails
                                // to parse, the empty catch leaves tvStateInfo with whatever text
                                // it had before, and the row is still made visible.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    tvStateInfo.setText(String.valueOf("剩余" + getDatePoor(simpleDateFormat.parse(insuranceModel.getPay_date_time()), simpleDateFormat.parse(insuranceModel.getService_time())) + "自动关闭"));
                                } catch (ParseException e) {
                                }
                                tvStateInfo.setVisibility(View.VISIBLE);
                                tvStateleft.setImageResource(R.mipmap.ic_order_time);
                                break;
                            case 1://已支付
                                tvState.setText("支付成功");
                                tvStateleft.setImageResource(R.mipmap.ic_order_ok);
                                break;
                            case 2://支付中
                                tvState.setText(String.valueOf("支付中..."));
                                tvStateleft.setImageResource(R.mipmap.ic_order_time);
                                break;
                            case 4://超时订单
                                tvState.setText("订单超时");
                                tvStateleft.setImageResource(R.mipmap.ic_order_cancel);
                                break;
                            case 3:
                                tvState.setText("订单完成");
                                tvStateleft.setImageResource(R.mipmap.ic_order_ok);
                                break;
                        }
                    }
                    layPerson.setVisibility(View.VISIBLE);
                    layBeiPerson.setVisibility(View.VISIBLE);
                } else {
                    // Status 5 shows the rejection text in the state area and hides the policy
                    // block. Statuses 2 and 3 show the policy number and period, and status 3
                    // additionally marks layOrder as selected.
                    if (insuranceModel.getStatus() == 5) {
                        tvState.setText("预约失败");
                        layOrder.setVisibility(View.GONE);
                        tvStateInfo.setText(insuranceModel.getReject());
                        ivState.setImageResource(R.drawable.ic_order_info_dismissed);
                    } else {
                        layBottom.setVisibility(View.GONE);
                        layState.setVisibility(View.GONE);
                        layOrder.setVisibility(View.VISIBLE);
                        layPerson.setVisibility(View.VISIBLE);
                        layBeiPerson.setVisibility(View.VISIBLE);
                        SpannableString text = new SpannableString(String.valueOf("保单号：" + insuranceModel.getC_ply_no()));
                        text.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvOrderNumber.setText(text);
                        SpannableString text2 = new SpannableString(String.valueOf("起止日期：" + insuranceModel.getStart_end_time()));
                        text2.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvEndDate.setText(text2);
                        layOrder.setSelected(insuranceModel.getStatus() == 3);
                    }
                }
                SpannableString text3 = new SpannableString(String.valueOf("投保人：" + insuranceModel.getUsername()));
                text3.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvInsureName.setText(text3);
                // The ID number is passed through StringUtils.idFormat before display. The same
                // formatted value is used for both the policyholder and the insured person.
                SpannableString text4 = new SpannableString(String.valueOf("证件号码：" + StringUtils.idFormat(insuranceModel.getId_code())));
                text4.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvIDNumber.setText(text4);

                SpannableString text5 = new SpannableString("被保人：" + insuranceModel.getUsername());
                text5.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeiInsureName.setText(text5);
                SpannableString text6 = new SpannableString("证件号码：" + StringUtils.idFormat(insuranceModel.getId_code()));
                text6.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeiIDNumber.setText(text6);

                tvMasInfo.setText(String.valueOf("投保地块：" + insuranceModel.getMas_info()));
            }
        }

        /**
         * Splits endDate minus nowDate into days, hours and minutes. For example, a difference of
         * 95,400,000 ms gives day 1, a remainder of 9,000,000 gives hour 2 and min 30, producing
         * "1天2小时30分钟". Days are left out when zero. Integer division truncates toward zero, so a
         * difference of minus 90 minutes yields "-1小时-30分钟".
         */
        private String getDatePoor(Date endDate, Date nowDate) {
            long nd = 1000 * 24 * 60 * 60;
            long nh = 1000 * 60 * 60;
            long nm = 1000 * 60;
            long diff = endDate.getTime() - nowDate.getTime();
            long day = diff / nd;
            long hour = diff % nd / nh;
            long min = diff % nd % nh / nm;
            StringBuilder time = new StringBuilder();
            if (day != 0) {
                time.append(day).append("天");
            }
            time.append(hour).append("小时").append(min).append("分钟");
            return time.toString();
        }

    }

    /**
     * 主要信息
     */
    class MainInfoViewHolder extends BaseViewHolder {
        /**
         * Product detail card: image, name, amounts, rate, area, dates and special agreement. Also
         * holds the expander that turns on the detail sections of other holders.
         */
        private LinearLayout ll_more;
        private ImageView ivImage;
        private TextView tvName, tvBE, tvJE, tvFL, tvPrice, tvSize, tvAddress, tvStartDate, tvEndDate, tvAppoint,
                tvTitle;
        private InsuranceModel model;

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
            ll_more = itemView.findViewById(R.id.ll_more);

            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvAppoint = itemView.findViewById(R.id.tvAppoint);

            // Visibility is set here for the first bind and again in setData, because isShowDetail
            // can change between binds.
            if (isShowDetail) {
                ll_more.setVisibility(View.GONE);
            } else {
                ll_more.setVisibility(View.VISIBLE);
            }

            // Tapping "more" sets the shared flag and rebinds every row, so the selection and fee
            // holders reveal their detail sections too.
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_more.setVisibility(View.GONE);
                    isShowDetail = true;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public void setData(Object object) {
            if (isShowDetail) {
                ll_more.setVisibility(View.GONE);
            } else {
                ll_more.setVisibility(View.VISIBLE);
            }

            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                // The image path from the model is appended to a fixed host prefix. The default
                // image is shown while loading and on error, center-cropped.
                Glide.with(activity)
                        .load("http://images.cotton-insure.example/" + model.getImage_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image1)
                                .error(R.drawable.ic_default_image1)
                                .centerCrop())
                        .into(ivImage);
                tvTitle.setText(model.getRisk_name());
                tvName.setText(model.getName());
                tvBE.setText(String.valueOf("单位保额：￥" + model.getPrice()));
                tvJE.setText(String.valueOf("保险金额：￥" + model.getInsurance_amount()));
                tvFL.setText(String.valueOf("费率：" + model.getRate() + "%"));
                tvPrice.setText(String.valueOf("￥" + model.getPremium()));
                tvSize.setText(model.getCotton_area());

                tvAddress.setText(model.getPlant_area());
                tvStartDate.setText(model.getDead_start_time());
                tvEndDate.setText(model.getDead_end_time());
                // The special agreement is rendered as HTML, and a null value becomes an empty
                // string.
                tvAppoint.setText(Html.fromHtml(model.getSpecial_agreement() == null ? "" : model.getSpecial_agreement()));
            }
        }
    }

    /**
     * 选择数据
     */
    class SelectViewHolder extends BaseViewHolder {
        /**
         * Selection and order-info card: cooperative, insurance type and institution pickers,
         * order number, creation time, payment way and promo code.
         */
        private TextView tvCooperative, tvForOnly, tvInstitutions, tvOrderNumber, tvOrderCreateTime, tvPayType,
                tvPayTypeSelect;
        private ImageView ivCooperativeRight, ivForOnlyRight, ivInstitutionsRight;
        private LinearLayout ll1;
        private LinearLayout layOrder;
        private EditText etPromoCode;
        private InsuranceModel model;

        SelectViewHolder(View itemView) {
            super(itemView);
            ll1 = itemView.findViewById(R.id.ll1);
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
            tvPayTypeSelect = itemView.findViewById(R.id.tvPayTypeSelect);
            // Kept hidden until setData sees pay_status 2 and a non-empty nonghangurl.
            tvPayTypeSelect.setVisibility(View.GONE);

            etPromoCode = itemView.findViewById(R.id.etPromoCode);

            // These three rows only call the listener while the bound model has no o_water value,
            // so the choices are fixed once an order number exists.
            itemView.findViewById(R.id.layCooperative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water())) {
                        if (null != itemClick) {
                            itemClick.onCooperativeSelect();
                        }
                    }
                }
            });
            itemView.findViewById(R.id.layForOnly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water())) {
                        if (null != itemClick) {
                            itemClick.onForOnlySelect();
                        }
                    }
                }
            });
            itemView.findViewById(R.id.layInstitutions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getO_water())) {
                        if (null != itemClick) {
                            itemClick.onInstitutionsSelect();
                        }
                    }
                }
            });
            // Hidden until setData applies isShowDetail.
            ll1.setVisibility(View.GONE);
        }

        @Override
        public void setData(Object object) {
            if (isShowDetail) {
                ll1.setVisibility(View.VISIBLE);
            } else {
                ll1.setVisibility(View.GONE);
            }

            if (object instanceof InsuranceModel) {
                model = (InsuranceModel) object;
                // With no o_water value, the pickers show their arrows and the order block is
                // hidden. With one, the arrows are hidden, the labels switch to the order's saved
                // values, and the promo field is disabled.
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
                    cooperative = model.getCooperative();
                    organization = model.getMechanism();
                    tvOrderNumber.setText(model.getO_water());
                    tvOrderCreateTime.setText(model.getCreated_at());
                    tvPayType.setText(model.getPay_way());
                    etPromoCode.setEnabled(false);
                    if (StringUtils.isEmpty(model.getExten_code())) {
                        // A single space is written instead of leaving old text in a recycled
                        // field. getPromo trims this back to an empty string.
                        etPromoCode.setText(" ");
                    } else {
                        etPromoCode.setText(model.getExten_code());
                    }
                }
                // The labels come from the adapter-wide strings, which the refresh methods or the
                // branch above may have changed.
                tvCooperative.setText(cooperative);
                tvForOnly.setText(fornoly);
                tvInstitutions.setText(organization);

                // The payment link appears only for pay_status 2 with a URL set. Its click is also
                // ignored until the order has an o_water value.
                if (model.getPay_status() == 2 && !StringUtils.isEmpty(nonghangurl)) {
                    tvPayTypeSelect.setVisibility(View.VISIBLE);
                    tvPayTypeSelect.setText("请使用农行支付 >");
                    tvPayTypeSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmpty(model.getO_water())) {
                                if (null != itemClick) {
                                    itemClick.onPayType();
                                }
                            }
                        }
                    });
                } else {
                    tvPayTypeSelect.setVisibility(View.GONE);
                }


            }
        }

        public String getPromo() {
            return etPromoCode.getText().toString().trim();
        }
    }

    /**
     * 费用信息
     */
    class PriceViewHolder extends BaseViewHolder implements OnRefresh {
        /**
         * Fee breakdown card. It registers itself as the adapter's OnRefresh in its constructor,
         * so setMaxSum recomputes through the most recently created instance.
         */
        private LinearLayout ll2;
        private TextView tvBXJE, tvBF, tvZYCZ, tvSCZ, tvSHICZ, tvXCZ, tvXIANGCZ, tvLTQY, tvQT, tvNH, tvPayPrice,
                tvYJBF;
        private LinearLayout layBXJE, layBF, layZYCZ, laySCZ, laySHICZ, layXCZ, layXIANGCZ, layLTQY, layQT, layNH, layPayPrice,
                layYJBF;
        private InsuranceModel model;

        PriceViewHolder(View itemView) {
            super(itemView);
            ll2 = itemView.findViewById(R.id.ll2);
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

            setRefresh(this);
            ll2.setVisibility(View.GONE);
        }

        @Override
        public void setData(Object object) {
            if (isShowDetail) {
                ll2.setVisibility(View.VISIBLE);
            } else {
                ll2.setVisibility(View.GONE);
            }
            if (object instanceof InsuranceModel) {
                // Format amounts with at most two decimals, rounding half up. Grouping follows the
                // default locale, so in US English 1234.5678 becomes "1,234.57".
                NumberFormat nf = NumberFormat.getInstance();
                // 设置保留小数位
                nf.setMaximumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                model = (InsuranceModel) object;
                // BXJE is computed from MAXSUM and the unit price before any checks, so getPrice
                // has to parse as a number. For example, MAXSUM 12.5 times price "800" gives
                // 10000.
                BXJE = MAXSUM * Double.valueOf(model.getPrice());
                // Each row below is hidden when its source string fails isNum. When it passes, the
                // row's value is derived from FL, except for YJBF, which is taken directly from
                // amount.
                if (isNum(model.getInsurance_amount())) {
                    tvBXJE.setText(String.valueOf("￥" + nf.format(BXJE)));
                    Log.D("保险总金额：" + BXJE);
                } else {
                    layBXJE.setVisibility(View.GONE);
                }
                if (isNum(model.getPremium())) {
                    // Continuing the example, a rate of "6" gives FL = 10000 × 6 / 100 = 600. Each
                    // n_tgt_fld percentage is then applied to FL, so n_tgt_fld1 "40" gives ZYBF
                    // 240.
                    FL = BXJE * Double.valueOf(model.getRate()) / 100;
                    Log.D("保费：" + FL);
                    tvBF.setText(String.valueOf("￥" + nf.format(FL)));
                } else {
                    layBF.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld1())) {
                    ZYBF = FL * Double.valueOf(model.getN_tgt_fld1()) / 100;
                    tvZYCZ.setText(String.valueOf("￥" + nf.format(ZYBF)));
                } else {
                    layZYCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld2())) {
                    SHENG = FL * Double.valueOf(model.getN_tgt_fld2()) / 100;
                    tvSCZ.setText(String.valueOf("￥" + nf.format(SHENG)));
                } else {
                    laySCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld3())) {
                    SHI = FL * Double.valueOf(model.getN_tgt_fld3()) / 100;
                    tvSHICZ.setText(String.valueOf("￥" + nf.format(SHI)));
                } else {
                    laySHICZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld4())) {
                    XIAN = FL * Double.valueOf(model.getN_tgt_fld4()) / 100;
                    tvXCZ.setText(String.valueOf("￥" + nf.format(XIAN)));
                } else {
                    layXCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld5())) {
                    XIANG = FL * Double.valueOf(model.getN_tgt_fld5()) / 100;
                    tvXIANGCZ.setText(String.valueOf("￥" + nf.format(XIANG)));
                } else {
                    layXIANGCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld6())) {
                    LONGTOU = FL * Double.valueOf(model.getN_tgt_fld6()) / 100;
                    tvLTQY.setText(String.valueOf("￥" + nf.format(LONGTOU)));
                } else {
                    layLTQY.setVisibility(View.GONE);
                }

                if (isNum(model.getAmount())) {
                    // YJBF is an absolute amount from the model and is not a share of FL.
                    YJBF = Double.valueOf(model.getAmount());
                    tvYJBF.setText(String.valueOf("￥" + nf.format(YJBF)));
                } else {
                    layYJBF.setVisibility(View.GONE);
                }

                if (isNum(model.getN_tgt_fld7())) {
                    QITA = FL * Double.valueOf(model.getN_tgt_fld7()) / 100;
                    tvQT.setText(String.valueOf("￥" + nf.format(QITA)));
                } else {
                    layQT.setVisibility(View.GONE);
                }

                if (isNum(model.getN_tgt_fld8())) {
                    // NONGHU is the share from n_tgt_fld8. A non-zero value marks its row as
                    // selected.
                    NONGHU = FL * Double.valueOf(model.getN_tgt_fld8()) / 100;
                    tvNH.setText(String.valueOf("￥" + nf.format(NONGHU)));
                    layNH.setSelected(NONGHU != 0);
                } else {
                    layNH.setVisibility(View.GONE);
                }

                if (isNum(model.getPay_amount())) {
                    // PAY is NONGHU minus YJBF, clamped at zero. With FL 600 and n_tgt_fld8 "20",
                    // NONGHU is 120; minus YJBF 50 gives PAY 70. If YJBF were 150, PAY would be 0.
                    // The formatted value is also sent to OnRefreshPay.
                    PAY = NONGHU > YJBF ? (NONGHU - YJBF) : 0;
                    tvPayPrice.setText(String.valueOf("￥" + nf.format(PAY)));
                    layPayPrice.setSelected(PAY != 0);
                    if (null != onRefreshPay) {
                        onRefreshPay.onRefresh(nf.format(PAY));
                    }
                    // The payable row shows when there is no order number yet or the order is
                    // still unpaid (pay_status 0).
                    layPayPrice.setVisibility(StringUtils.isEmpty(model.getO_water()) || model.getPay_status() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    layPayPrice.setVisibility(View.GONE);
                }
            } else {
                // Non-model item data: show the amounts stored on the fallback insuranceModels as
                // they are, without recomputing anything from MAXSUM.
                NumberFormat nf = NumberFormat.getInstance();
                // 设置保留小数位
                nf.setMaximumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                model = insuranceModels;
                if (isNum(model.getInsurance_amount())) {
                    tvBXJE.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getInsurance_amount()))));
                } else {
                    layBXJE.setVisibility(View.GONE);
                }
                if (isNum(model.getPremium())) {
                    tvBF.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getPremium()))));
                } else {
                    layBF.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld1())) {
                    tvZYCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld1()))));
                } else {
                    layZYCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld2())) {
                    tvSCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld2()))));
                } else {
                    laySCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld3())) {
                    tvSHICZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld3()))));
                } else {
                    laySHICZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld4())) {
                    tvXCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld4()))));
                } else {
                    layXCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld5())) {
                    tvXIANGCZ.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld5()))));
                } else {
                    layXIANGCZ.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld6())) {
                    tvLTQY.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld6()))));
                } else {
                    layLTQY.setVisibility(View.GONE);
                }
                if (isNum(model.getAmount())) {
                    tvYJBF.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getAmount()))));
                } else {
                    layYJBF.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld7())) {
                    tvQT.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld7()))));
                } else {
                    layQT.setVisibility(View.GONE);
                }
                if (isNum(model.getN_tgt_fld8())) {
                    tvNH.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getN_tgt_fld8()))));
                    layNH.setSelected(Double.parseDouble(model.getN_tgt_fld8()) != 0);
                } else {
                    layNH.setVisibility(View.GONE);
                }

                if (isNum(model.getPay_amount())) {
                    tvPayPrice.setText(String.valueOf("￥" + nf.format(Double.parseDouble(model.getPay_amount()))));
                    layPayPrice.setSelected(Double.parseDouble(model.getPay_amount()) != 0);
                    layPayPrice.setVisibility(StringUtils.isEmpty(model.getO_water()) || model.getPay_status() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    layPayPrice.setVisibility(View.GONE);
                }
            }
        }


        @Override
        public void onRefresh() {
            NumberFormat nf = NumberFormat.getInstance();
            // 设置保留小数位
            nf.setMaximumFractionDigits(2);
            nf.setRoundingMode(RoundingMode.HALF_UP);
            BXJE = MAXSUM * Double.valueOf(model.getPrice());
            tvBXJE.setText(String.valueOf("￥" + nf.format(BXJE)));
            FL = BXJE * Double.valueOf(model.getRate()) / 100;
            tvBF.setText(String.valueOf("￥" + nf.format(FL)));
            ZYBF = FL * Double.valueOf(model.getN_tgt_fld1()) / 100;
            tvZYCZ.setText(String.valueOf("￥" + nf.format(ZYBF)));
            SHENG = FL * Double.valueOf(model.getN_tgt_fld2()) / 100;
            tvSCZ.setText(String.valueOf("￥" + nf.format(SHENG)));
            SHI = FL * Double.valueOf(model.getN_tgt_fld3()) / 100;
            tvSHICZ.setText(String.valueOf("￥" + nf.format(SHI)));
            XIAN = FL * Double.valueOf(model.getN_tgt_fld4()) / 100;
            tvXCZ.setText(String.valueOf("￥" + nf.format(XIAN)));
            XIANG = FL * Double.valueOf(model.getN_tgt_fld5()) / 100;
            tvXIANGCZ.setText(String.valueOf("￥" + nf.format(XIANG)));
            LONGTOU = FL * Double.valueOf(model.getN_tgt_fld6()) / 100;
            tvLTQY.setText(String.valueOf("￥" + nf.format(LONGTOU)));

            YJBF = Double.valueOf(model.getAmount());
            tvYJBF.setText(String.valueOf("￥" + nf.format(YJBF)));

            QITA = FL * Double.valueOf(model.getN_tgt_fld7()) / 100;
            tvQT.setText(String.valueOf("￥" + nf.format(QITA)));
            NONGHU = FL * Double.valueOf(model.getN_tgt_fld8()) / 100;
            tvNH.setText(String.valueOf("￥" + nf.format(NONGHU)));
            layNH.setSelected(NONGHU != 0);

            // PAY uses the same formula as setData: NONGHU minus YJBF, never below zero. The
            // result is pushed to OnRefreshPay as formatted text.
            PAY = NONGHU > YJBF ? (NONGHU - YJBF) : 0;
            tvPayPrice.setText(String.valueOf("￥" + nf.format(PAY)));
            layPayPrice.setSelected(PAY != 0);
            if (null != onRefreshPay) {
                onRefreshPay.onRefresh(nf.format(PAY));
            }
        }
    }

    /**
     * Accepts an optional sign, digits, and an optional decimal point followed by at least one
     * digit. For example, "12", "-3.5" and "+0.25" match, while "3.", ".5", "" and "1e3" do not.
     * Null returns false.
     */
    private boolean isNum(String str) {
        if (str == null)
            return false;
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+(([\\.]{1}[\\d]+){0,1}|([\\.]{0}[\\d]+){0,1})$");
        return pattern.matcher(str).matches();
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * PriceViewHolder's constructor calls this. The registered object is what setMaxSum uses to
     * recompute fees.
     */
    public void setRefresh(OnRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void setRefreshPay(OnRefreshPay onRefreshPay) {
        this.onRefreshPay = onRefreshPay;
    }

    /**
     * Plot list card. In edit mode it shows the user's own plots with editable insured areas and a
     * running total. In read-only mode it shows the plots saved on an existing order.
     */
    class BlockViewHolder extends BaseViewHolder implements PlantInfoContract.View, View.OnClickListener {
        private RecyclerView rvBlock;
        private PlantInfoPresenter plantInfoPresenter;
        private PlantAddressCodeModel model;
        private TextView tvAddBlock, tvBlock, tvAndBlock, tvMu;
        private InsuranceModel insuranceModel;
        private boolean isLook;
        private BlockAdapter mAdapter;

        BlockViewHolder(View itemView) {
            super(itemView);
            rvBlock = itemView.findViewById(R.id.rv_block);
            // The presenter reports back through this holder's PlantInfoContract.View methods,
            // such as loading and onPlantInfoSuccess.
            plantInfoPresenter = new PlantInfoPresenter(this);
            tvAddBlock = itemView.findViewById(R.id.tv_add_block);
            tvAddBlock.setOnClickListener(this);
            tvBlock = itemView.findViewById(R.id.tv_block_sum);
            tvAndBlock = itemView.findViewById(R.id.tv_block_and_sum);
            tvMu = itemView.findViewById(R.id.tv_mu);
            setRecyclerView();
        }

        private void setRecyclerView() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL,
                    false);
            rvBlock.setHasFixedSize(true);
            rvBlock.setItemAnimator(null);
            rvBlock.setLayoutManager(linearLayoutManager);
            rvBlock.addItemDecoration(new DividerItemDecoration((int) activity.getResources()
                    .getDimension(R.dimen.x42)));
            rvBlock.setAdapter(mAdapter = new BlockAdapter(rvBlock, this));
        }

        @Override
        public void setData(Object object) {
            super.setData(object);
            try {
                // a plot list switches to edit mode, an InsuranceModel (ClassCastException) to read-only mode
                ArrayList<PlantInfoModel> list = (ArrayList<PlantInfoModel>) object;
                isLook = true;
                // A null item means no plot list was supplied, so the user's plot list is fetched
                // using the saved plant address codes. onPlantInfoSuccess then fills the list.
                if (null == object) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    model = userModel.getPlantCodeModel();
                    plantInfoPresenter.getPlantInfo(userModel.getAccess_token(), model.getArea_type(), model.getDivision(), model.getGroup(), model.getEven(), model.getTownship(), model.getVillage(), 1);
                } else {
                    mAdapter.refreshAll(list);
                }
            } catch (Exception e) {
                isLook = false;
                insuranceModel = (InsuranceModel) object;
                mAdapter.refreshAll(insuranceModel.getPlot_info(), isLook, insuranceModel);
            }

        }

        /**
         * Position to insured area for each plot. addComm sums these values into the total and
         * writes them back into infoModels.
         */
        private HashMap<Integer, Double> contnetMap;

        /**
         * Displays the total and stores it in MAXSUM, both formatted to two decimals; for example,
         * 9.75 is shown as "9.75". It then recomputes fees through OnRefresh and reports the
         * total, the plot list and its size to OnRefreshPay. infoModels has to be non-null here.
         */
        public void setMaxSum(double maxSum) {
            tvAndBlock.setText(String.format(
                    "%.2f",
                    maxSum));
            MAXSUM = Double.valueOf(String.format(
                    "%.2f",
                    maxSum));
            if (null != onRefresh) {
                onRefresh.onRefresh();
            }
            if (null != onRefreshPay) {
                onRefreshPay.onRefresh(MAXSUM, infoModels, infoModels.size());
            }
        }

        /**
         * Inner list of plots. isLook true means edit mode backed by models and infoModels, and
         * false means read-only mode backed by plotInfoModels.
         */
        private class BlockAdapter extends AbsRecyclerViewAdapter {
            private boolean isLook = false;
            /**
             * isEidt stays false while rows are being bound. This stops text set during binding
             * from being written back as user edits. It turns true once the last position has
             * bound.
             */
            private boolean isEidt = false;
            private boolean isFocus = false;
            private List<PlotInfoModel> plotInfoModels;
            private BlockViewHolder blockViewHolder;
            /**
             * Maps each row's EditText to the position it was last bound to. The text watcher
             * looks up the current row here rather than trusting a position captured at an earlier
             * bind.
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
             * Running sum of insured areas across binds, pushed to setMaxSum and reset when the
             * last position binds.
             */
            private double maxSum;

            @Override
            public void onBindViewHolder(ClickableViewHolder holder, int position) {
                Log.D("onBindViewHolder__" + position);
                if (holder instanceof HolderView) {
                    HolderView viewHolder = (HolderView) holder;
                    if (isLook) {
                        // Delete removes the same index from both lists and clears the maps. A
                        // full rebind then rebuilds etPut and contnetMap, and recomputes the total
                        // when the last row binds. If no plots are left, the total is set to zero
                        // directly because no row will bind.
                        viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFocus) {
                                    viewHolder.etSum.clearFocus();
                                }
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
                        viewHolder.llEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.D("onClick__" + position);
                            }
                        });
                        if (null == etPut) {
                            etPut = new HashMap<>();
                        }
                        etPut.put(viewHolder.etSum, position);
                        // Adds this plot's insured area to the running sum. For example, areas
                        // "3.5", "2" and "4.25" bound at positions 0, 1 and 2 reach 9.75 when
                        // position 2 binds.
                        maxSum += Double.valueOf(infoModels.get(position).getIns_area());
                        viewHolder.tvName.setText(infoModels.get(position).getLot_num());
                        viewHolder.etSum.setText(infoModels.get(position).getIns_area());
                        viewHolder.tvMaxSum.setText(infoModels.get(position).getLot_area() + " 亩");
                        // Binding sets this position's entry to the plot's full lot area. An
                        // edited area only enters the map through afterTextChanged.
                        contnetMap.put(position, Double.valueOf(infoModels.get(position).getLot_area()));
                        viewHolder.etSum.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                // Input shaping for a leading zero: "05" is cut back to "0", and
                                // "0.123" is truncated to digits places after the point, giving
                                // "0.12". A lone "." becomes "0." with the cursor placed after it.
                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {
                                        viewHolder.etSum.setText(s.subSequence(0, 1));
                                        viewHolder.etSum.setSelection(1);
                                        return;
                                    } else {
                                        if ((s.length() - 1 - s.toString().indexOf("."))
                                                > digits) {
                                            CharSequence truncated = s.toString().subSequence(0,
                                                    s.toString().indexOf(".") + digits + 1);
                                            viewHolder.etSum.setText(truncated);
                                            viewHolder.etSum.setSelection(truncated.length());
                                        }
                                    }
                                } else if (s.toString().trim().substring(0).equals(".")) {
                                    s = "0" + s;
                                    viewHolder.etSum.setText(s);
                                    viewHolder.etSum.setSelection(2);
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Only user edits count, once isEidt is set. The value is clamped
                                // to the plot's lot area and its text rewritten, so entering 7
                                // with a lot area of 5 shows "5.0". Text that does not parse
                                // counts as 0.0. Extra decimals are cut in the stored value only,
                                // so 1.234 is stored as 1.23.
                                int posi = etPut.get(viewHolder.etSum);
                                if (isEidt) {
                                    double max = Double.valueOf(infoModels.get(posi).getLot_area());
                                    double edit = 0.0;
                                    try {
                                        edit = Double.valueOf(s.toString());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if (edit > max) {
                                        edit = max;
                                        viewHolder.etSum.setText(String.valueOf(edit));
                                    }

                                    String[] split = String.valueOf(edit).split("\\.");
                                    if (split[1].length() > 2) {

                                        edit = Double.valueOf(split[0] + "." + split[1].substring(0, 2));
                                    }
                                    contnetMap.put(posi, edit);
                                    // In edit mode each accepted edit immediately writes all areas
                                    // back and recomputes the total and the fees.
                                    if (isLook) {
                                        addComm();
                                    }
                                }
                            }
                        });
                        // Reaching the last position ends the binding pass: the summed area is
                        // published, edits are enabled, and the sum is reset for the next pass.
                        if (position == infoModels.size() - 1) {
                            blockViewHolder.setMaxSum(maxSum);
                            isEidt = true;
                            maxSum = 0;
                        }
                    } else {
                        // Read-only rows show the saved plot values. Focus and the cursor are
                        // disabled, and the delete icon is made invisible while keeping its space
                        // in the layout.
                        viewHolder.tvName.setText(plotInfoModels.get(position).getLot_num());
                        viewHolder.etSum.setText(plotInfoModels.get(position).getIns_area());
                        viewHolder.etSum.setCursorVisible(false);
                        viewHolder.etSum.setFocusable(false);
                        viewHolder.etSum.setFocusableInTouchMode(false);
                        viewHolder.tvMaxSum.setText(plotInfoModels.get(position).getLot_area() + " 亩");
                        viewHolder.ivDel.setVisibility(View.INVISIBLE);
                    }
                }
                super.onBindViewHolder(holder, position);
            }

            private int digits = 2;

            /**
             * Copies every area in contnetMap into the matching infoModels entry and sums them.
             * For example, {0: 3.5, 1: 2.0} sets ins_area to "3.5" and "2.0" and passes 5.5 to
             * setMaxSum.
             */
            public void addComm() {
                double i = 0;
                for (Map.Entry<Integer, Double> entry : contnetMap.entrySet()) {
                    System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    infoModels.get(entry.getKey()).setIns_area(String.valueOf(entry.getValue()));
                    i = i + entry.getValue();
                }
                blockViewHolder.setMaxSum(i);
            }

            @Override
            public int getItemCount() {
                int i = 0;
                if (isLook) {
                    if (null != models) {
                        i = models.size();
                    }
                } else {
                    if (null != plotInfoModels) {
                        i = plotInfoModels.size();
                    }
                }
                return i;
            }

            /**
             * Switches to edit mode with the fetched plots and rebuilds infoModels and contnetMap
             * from them. A null list leaves infoModels as it was, and the rebind then shows no
             * rows.
             */
            public void refreshAll(ArrayList<PlantInfoModel> models) {
                CommodityOrderAdapter.this.models = models;
                isLook = true;
                if (null != CommodityOrderAdapter.this.models) {
                    isEidt = false;
                    infoModels = null;
                    infoModels = new ArrayList<>();
                    if (CommodityOrderAdapter.this.models.size() > 0) {
                        contnetMap = null;
                        contnetMap = new HashMap<>();

                        // plots without a recorded location are dropped
                        for (int i = 0; i < CommodityOrderAdapter.this.models.size(); i++) {
                            if (StringUtils.isEmpty(CommodityOrderAdapter.this.models.get(i).getLatitude()) || CommodityOrderAdapter.this.models.get(i).getLatitude().equals("0") || StringUtils.isEmpty(CommodityOrderAdapter.this.models.get(i).getLongitude()) || CommodityOrderAdapter.this.models.get(i).getLongitude().equals("0")) {
                                // Removing from models in place shifts later entries down, so i is
                                // stepped back to recheck the same index. Indices in contnetMap
                                // therefore match positions in both the filtered models and
                                // infoModels.
                                CommodityOrderAdapter.this.models.remove(i);
                                i--;
                            } else {
                                PlantInfoModel model = CommodityOrderAdapter.this.models.get(i);
                                PlotInfoModel infoModel = new PlotInfoModel();
                                infoModel.setLot_id(String.valueOf(model.getId()));
                                infoModel.setLot_num(model.getLand_num());
                                infoModel.setLot_area(model.getAcreage());
                                // A new plot starts with its insured area equal to its full
                                // acreage. The user can lower it in the row's edit field.
                                infoModel.setIns_area(model.getAcreage());
                                infoModel.setLot_address(model.getAddress());
                                infoModel.setLongitude(model.getLongitude());
                                infoModel.setLatitude(model.getLatitude());
                                contnetMap.put(i, Double.valueOf(CommodityOrderAdapter.this.models.get(i).getAcreage()));
                                infoModels.add(infoModel);
                            }
                        }
                    } else {
                        blockViewHolder.tvAndBlock.setText("0");
                        blockViewHolder.setMaxSum(0);
                    }

                    // The count shown is taken after filtering, so plots dropped for missing
                    // coordinates are not counted.
                    blockViewHolder.tvBlock.setText(String.valueOf(CommodityOrderAdapter.this.models.size()));

                }

                notifyDataSetChanged();
            }

            /**
             * Switches to read-only mode for an existing order. It shows the plot count and the
             * order's cotton area, hides the unit label and the add button, and hands the order
             * model to OnRefreshPay.
             */
            public void refreshAll(List<PlotInfoModel> plotInfoModels, boolean isLook, InsuranceModel insuranceModel) {
                this.isLook = isLook;
                this.plotInfoModels = plotInfoModels;
                blockViewHolder.tvBlock.setText(String.valueOf(this.plotInfoModels.size()));
                blockViewHolder.tvAndBlock.setText(insuranceModel.getCotton_area());
                blockViewHolder.tvMu.setVisibility(View.INVISIBLE);
                blockViewHolder.tvAddBlock.setVisibility(View.GONE);
                if (null != onRefreshPay) {
                    onRefreshPay.onRefresh(insuranceModel);
                }
                notifyDataSetChanged();
            }

            /**
             * Row views for one plot: name, editable insured area, delete icon, lot area label and
             * edit container.
             */
            private class HolderView extends ClickableViewHolder {
                public TextView tvName = $(R.id.tv_block_name);
                public EditText etSum = $(R.id.et_block_sum);
                public ImageView ivDel = $(R.id.iv_block_del);
                public TextView tvMaxSum = $(R.id.tv_block_max_sum);
                public LinearLayout llEdit = $(R.id.ll_edit);

                public HolderView(View view) {
                    super(view);
                }

            }
        }


        @Override
        public void loading(boolean isLoading) {
            if (isLoading) {
                activity.showLoading();
            } else {
                activity.cancelLoading();
            }
        }

        @Override
        public void onPlantInfoSuccess(ArrayList<PlantInfoModel> plantInfoModels) {
            mAdapter.refreshAll(plantInfoModels);
        }

        @Override
        public void onPlantInfoFailure(@NonNull String msg) {

        }


        @Override
        public void onDelPlantInfoSuccess(Map<String, String> map) {

        }


        @Override
        public void onDelPlantInfoFailure(@NonNull String msg) {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_block://准备跳转到添加地块页面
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
     * Callbacks from SelectViewHolder: the three picker rows while no order number exists, and the
     * payment link once one does.
     */
    public interface OnItemClick {
        void onCooperativeSelect();

        void onForOnlySelect();

        void onInstitutionsSelect();

        void onPayType();
    }

    /**
     * Implemented by PriceViewHolder and triggered by setMaxSum to recompute fees from the new
     * MAXSUM.
     */
    public interface OnRefresh {
        void onRefresh();
    }

    /**
     * Receives the total area with the plot list and its count from setMaxSum, the order model
     * from read-only refreshAll, and the formatted payable amount from PriceViewHolder.
     */
    public interface OnRefreshPay {
        void onRefresh(double MAXSUM, List<PlotInfoModel> infoModels, int mu);

        void onRefresh(InsuranceModel insuranceModel);

        void onRefresh(String price);
    }
}
