/*
 * Drives a RecyclerView for a price-quotation screen. Position 0 is a form row where the user
 * enters three values and asks the presenter for a quote. Every later position shows one entry of
 * a QuotationOrder list. setPriceOrderData, setPriceQuotation and setTypeTitleName store state in
 * adapter fields that the form row reads when it binds, and each refreshes the whole list. List
 * rows sit one position below their list index because of the form row, and mContext is taken in
 * onCreateViewHolder for toasts, colours and inflation.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PriceQuotation;
import com.quanoren.app.model.QuotationOrder;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPricePresenter;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceOrderAdapter extends RecyclerView.Adapter {

    /**
     * View type ids: onCreateViewHolder maps TYPE_TITLE to TitleViewHolder, TYPE_MIDDLE to the
     * form row and TYPE_CONTENT to a list row.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_CONTENT = 3;

    /**
     * List rows only: the entry at index i is shown at adapter position i + 1.
     */
    private List<QuotationOrder.ListItem> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Last order passed to setPriceOrderData. While it is null, the form row leaves its title and
     * status label untouched, and the title holder hides its card.
     */
    private QuotationOrder quorder;
    /**
     * Result of the last quote. While it is null, the form row does not touch the visibility of
     * its result block.
     */
    private PriceQuotation priceQuotation;
    private String titleName;

    private PriceOrderCallback callback;

    /**
     * Replaces the list with the order's own list, so a null or empty list leaves only the form
     * row. quorder itself must be non-null because getList is called on it.
     */
    public void setPriceOrderData(QuotationOrder quorder){
        this.quorder = quorder;
        dataList.clear();
        ArrayList<QuotationOrder.ListItem> list = quorder.getList();
        if(list!=null && list.size()>0) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setPricePresenter(CommodityPricePresenter presenter){
        this.presenter = presenter;
    }

    /**
     * Used by the form row's button, so it must be set through setPricePresenter before the user
     * taps.
     */
    private CommodityPricePresenter presenter ;

    public void setPriceQuotation(PriceQuotation priceQuotation) {
        this.priceQuotation = priceQuotation;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries without clearing them. A null or empty argument changes
     * nothing and triggers no refresh.
     */
    public void addAll(@Nullable List<QuotationOrder.ListItem> list) {
        if(list!=null && list.size()>0){
            int size = dataList.size();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Text for the tappable tv_qup_pros label in the form row.
     */
    public void setTypeTitleName(String titleName) {
        this.titleName = titleName;
        notifyDataSetChanged();
    }

    /**
     * Holder for the position-0 form row, which has quote inputs, a result block, a title, a
     * today-status label and a tappable label.
     */
    public class MContentViewHolder extends RecyclerView.ViewHolder{

        private EditText et_quo_price;
        private EditText et_quo_price_kg;
        private CardView card_btn;
        private EditText et_quo_point;

        private LinearLayout ll_quotation_result;
        private TextView tv_price_kg;
        private TextView tv_price_mu;
        private TextView tv_text_remark;

        private TextView tv_qup_title;
        private TextView tv_today_status;

        private TextView tv_qup_pros;

        public MContentViewHolder(View itemView) {
            super(itemView);
            et_quo_price =  itemView.findViewById(R.id.et_quo_price);
            et_quo_point = itemView.findViewById(R.id.et_quo_point);
            et_quo_price_kg =  itemView.findViewById(R.id.et_quo_price_kg);
            card_btn = itemView.findViewById(R.id.card_btn);

            ll_quotation_result = itemView.findViewById(R.id.ll_quotation_result);
            tv_price_kg = itemView.findViewById(R.id.tv_price_kg);
            tv_price_mu = itemView.findViewById(R.id.tv_price_mu);
            tv_text_remark = itemView.findViewById(R.id.tv_text_remark);

            tv_qup_title = itemView.findViewById(R.id.tv_qup_title);
            tv_today_status = itemView.findViewById(R.id.tv_today_status);

            tv_qup_pros = itemView.findViewById(R.id.tv_qup_pros);
        }

        /**
         * Runs on every bind of position 0. It re-applies the input filters and listeners each
         * time and reads the adapter's current priceQuotation, quorder, titleName and callback.
         */
        public void setData() {
            // Length caps: at most 7 characters for price, 3 for point and 5 for price per kg.
            et_quo_price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            et_quo_point.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)} );
            et_quo_price_kg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)} );
            // The three inputs are checked in order, and the first empty one shows its own hint as
            // a toast and stops. For example, price "1200" with point empty shows point's hint and
            // sends nothing, so the request goes out only when all three are filled.
            card_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String price = et_quo_price.getText().toString();
                    if(StringUtils.isEmpty(price)){
                        Toast.makeText(mContext, et_quo_price.getHint().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String point = et_quo_point.getText().toString();
                    if(StringUtils.isEmpty(point)){
                        Toast.makeText(mContext, et_quo_point.getHint().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String priceKg = et_quo_price_kg.getText().toString();
                    if(StringUtils.isEmpty(priceKg)){
                        Toast.makeText(mContext, et_quo_price_kg.getHint().toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With no user model the token stays null and is passed on as null.
                    String access_token = null;
                    if(UserManager.getInstance().getUserModel()!=null){
                        access_token = UserManager.getInstance().getUserModel().getAccess_token();
                    }
                    // The presenter receives the raw input text, not parsed numbers, with 1 as the
                    // first argument.
                    presenter.getPricedata(1, access_token, price, point, priceKg);
                }
            });
            if(priceQuotation!=null){
                ll_quotation_result.setVisibility(View.VISIBLE);
                tv_price_kg.setText(priceQuotation.getPrice());
                tv_price_mu.setText(priceQuotation.getTotal());
                tv_text_remark.setText(priceQuotation.getRemark());
            }

            // An is_have of 0 shows the today-status label, and any other value hides it.
            if(quorder!=null){
                tv_qup_title.setText("郑期行情");
                if(quorder.getIs_have()==0){
                    tv_today_status.setVisibility(View.VISIBLE);
                }else{
                    tv_today_status.setVisibility(View.GONE);
                }
            }
            tv_qup_pros.setText(titleName);
            // A tap is forwarded to the callback only if one was set through
            // setPriceOrderCallback, and otherwise does nothing.
            tv_qup_pros.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callback!=null) callback.showDialog();
                }
            });

        }
    }

    /**
     * Holder for one list row: create time, current price and average price.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder{

        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private View itemView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.text1 = itemView.findViewById(R.id.text1);
            this.text2 = itemView.findViewById(R.id.text2);
            this.text3 = itemView.findViewById(R.id.text3);
            this.text4 = itemView.findViewById(R.id.text4);
        }

        /**
         * Adapter position 1 maps to list index 0. An empty current price shows "-", and any other
         * value goes through getPrice, so "1200.0" is shown as "1200".
         */
        public void setData(int position) {
            position = position-1;
            QuotationOrder.ListItem listItem = dataList.get(position);
            text1.setText(listItem.getCreate_time());

            if(StringUtils.isEmpty(listItem.getCurrent_price())){
                text2.setText("-");
            }else{
                text2.setText(getPrice(listItem.getCurrent_price()));
            }

            text4.setText(listItem.getAveprice());

            // The price colour compares this row with the next list entry as numbers: red when
            // greater, green when smaller, default otherwise. The last entry has nothing to
            // compare with and always gets the default colour.
            if(position < dataList.size()-1){
                QuotationOrder.ListItem item1 = dataList.get(position+1);
                int cmp = comparePrice(listItem.getCurrent_price(), item1.getCurrent_price());
                if(cmp>0){
                    text2.setTextColor(mContext.getResources().getColor(R.color.red));
                }else if(cmp<0){
                    text2.setTextColor(mContext.getResources().getColor(R.color.green));
                }else{
                    text2.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            }else{
                text2.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
            // Only the last row gets bottom padding. Other rows are set back to 0 because holders
            // are recycled between positions.
            if(position == dataList.size()-1){
                itemView.setPadding(0,0,0,(int) mContext.getResources().getDimension(R.dimen.size_12));
            }else{
                itemView.setPadding(0,0,0,0);
            }
        }
    }

    /**
     * Holder that fills ll_order_content with one inflated row per OlistItem.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder{

        private CardView card_order;
        private LinearLayout ll_order_content;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.card_order = itemView.findViewById(R.id.card_order);
            this.ll_order_content = itemView.findViewById(R.id.ll_order_content);
        }

        public void setData() {
            // The card is hidden when there is no order or the order list is null. An empty list
            // shows the card with no rows.
            if(quorder==null){
                card_order.setVisibility(View.GONE);
            }else{
                ArrayList<QuotationOrder.OlistItem> olistItems = quorder.getOlist();
                if(olistItems!=null){
                    card_order.setVisibility(View.VISIBLE);

                    // Cleared first so that binding again does not stack duplicate rows.
                    ll_order_content.removeAllViews();
                    for (QuotationOrder.OlistItem item : olistItems) {
                        View orderView = View.inflate(mContext, R.layout.fragment_order_quo_item, null);
                        ll_order_content.addView(orderView);

                        TextView tv_name = orderView.findViewById(R.id.tv_name);
                        TextView tv_price = orderView.findViewById(R.id.tv_price);
                        TextView tv_price1 = orderView.findViewById(R.id.tv_price1);
                        TextView tv_price2 = orderView.findViewById(R.id.tv_price2);

                        tv_name.setText(item.getUname());
                        // Each value is normalised by getPrice (empty becomes "0") before the unit
                        // suffix is appended.
                        tv_price.setText(getPrice(item.getPrice_d())+"元/吨");
                        tv_price1.setText(getPrice(item.getAvevalue())+"元/吨");
                        tv_price2.setText(getPrice(item.getDiff())+"元/吨");
                    }
                }else{
                    card_order.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if(viewType==TYPE_TITLE){
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_price_order_title, parent, false));
        }else if(viewType==TYPE_MIDDLE){
            return new MContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_price_order_middle, parent, false));
        }else if(viewType==TYPE_CONTENT){
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_order_quo_item1, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position==0){
            MContentViewHolder holder1 = (MContentViewHolder) holder;
            holder1.setData();
        }else{
            ContentViewHolder holder1 = (ContentViewHolder) holder;
            holder1.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_MIDDLE;
        }
        return TYPE_CONTENT;
    }

    /**
     * Empty input becomes "0". Input ending in ".0" has every ".0" removed, so "3.0" becomes "3",
     * while "3.05" is returned unchanged.
     */
    private String getPrice(String price) {
        if(StringUtils.isEmpty(price)){
            price = String.valueOf(0);
        }else if(price.endsWith(".0")){
            price = price.replace(".0","");
        }
        return price;
    }

    /**
     * Returns the sign of a numeric comparison after trimming. It returns 0 when either side is
     * empty or unparsable. For example, "13" against "12.5" is positive, and "12.5" against
     * "12.50" is 0.
     */
    private int comparePrice(String a, String b) {
        if(StringUtils.isEmpty(a) || StringUtils.isEmpty(b)) return 0;
        try {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPriceOrderCallback(PriceOrderCallback callback){
        this.callback = callback;
    }

    /**
     * Implemented by the host screen. showDialog is invoked when the form row's tv_qup_pros label
     * is tapped.
     */
    public interface PriceOrderCallback{
        void showDialog();
    }
}
