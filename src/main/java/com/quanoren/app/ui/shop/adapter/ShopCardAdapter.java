/*
 * Binds shopping-cart rows: each row shows the product image, title, price, an optional
 * struck-through original price, the quantity and one text line per spec entry. Minus and plus
 * buttons and a numeric-input dialog change the quantity within a minimum and maximum worked out
 * at bind time, and a checkbox writes the item's checked flag. Each change goes out through the
 * registered ShopStockUpdateCallBack (updateStock, totalPrice, cartDelete); the adapter itself
 * never saves quantities or removes rows. The context used for images, toasts and dialogs is
 * captured when a holder is created, so binding relies on creation having run first, which
 * RecyclerView guarantees.
 */
package com.quanoren.app.ui.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//购物车 列表适配器
public class ShopCardAdapter extends AbsRecyclerViewAdapter {
    /**
     * Set in onCreateViewHolder from the parent view; used during binding for Glide, the spec
     * TextViews, toasts and dialogs.
     */
    private Context mContext;
    /**
     * The adapter owns this list. replaceAllData copies references into it, so the DataBean
     * objects are shared with the caller, and setChecked in the checkbox listener changes them in
     * place.
     */
    private List<ShopCartModel.DataBean> datalist = new ArrayList<>();
    /**
     * Stays null until setShopStockUpdateCallBack is called; the button, checkbox and delete
     * handlers check for null before calling it.
     */
    private ShopStockUpdateCallBack callBack;

    public ShopCardAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Drops every old row and rebinds the whole list at once, so no per-item animations run.
     */
    public void replaceAllData(List<ShopCartModel.DataBean> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Leaves an empty list and redraws the RecyclerView with no rows.
     */
    public void removeAllData(){
        datalist.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers can read the checked flags. Changes made
     * through it are not reported to the RecyclerView.
     */
    public List<ShopCartModel.DataBean> getDatas(){
        return datalist;
    }

    /**
     * updateStock receives the cart id, the goods id and the new quantity as text. totalPrice only
     * signals that a checked flag changed. cartDelete receives the cart item id. The adapter's
     * list stays unchanged for all three.
     */
    public interface ShopStockUpdateCallBack {
        void updateStock(String cartId, String productId, String stock);

        void totalPrice();

        void cartDelete(String cardId);
    }

    public void setShopStockUpdateCallBack(ShopStockUpdateCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder uses the single R.layout.shop_adapter_cart_item layout; viewType is ignored.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ShopCartModel.DataBean item = datalist.get(position);
            Glide.with(mContext).load(item.getImages()).into(viewHolder.iv_bg);
            viewHolder.tv_product_name.setText(item.getTitle());

            viewHolder.tv_price.setText("¥ " + item.getPrice());
            //原价为0或者为空 则隐藏原价
            if(StringUtils.isEmpty(item.getOriginal_price()) || "0".equals(item.getOriginal_price()) || "0.0".equals(item.getOriginal_price()) || "0.00".equals(item.getOriginal_price())){
                viewHolder.tv_original_price.setVisibility(View.GONE);
            }else{
                viewHolder.tv_original_price.setVisibility(View.VISIBLE);
                viewHolder.tv_original_price.setText("¥ " + item.getOriginal_price());
                // setFlags replaces the paint's existing flags, leaving only strike-through and
                // anti-aliasing set on this TextView.
                viewHolder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间划线
            }

            // The stock field holds the cart quantity. For "3", tv_stock shows "x3" and the
            // counter shows "3". The counter text is what the minus, plus and dialog handlers read
            // back as the current count.
            viewHolder.tv_stock.setText("x" + item.getStock());
            viewHolder.tv_count_input.setText(item.getStock());

            final List<ShopCartModel.DataBean.SpecBean> specs = item.getSpec();
            if (specs != null && specs.size() != 0) {
                viewHolder.ll_shuxing.setVisibility(View.VISIBLE);
                // Holders are recycled, so spec lines from the previously bound item must be
                // removed or they would pile up.
                viewHolder.ll_shuxing.removeAllViews();
                for (ShopCartModel.DataBean.SpecBean spec : specs) {
                    TextView property = new TextView(mContext);
                    property.setText(spec.getType() + "：" + spec.getValue());
                    property.setTextSize(14);
                    property.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                    // Padding values are in pixels, while setTextSize(14) is in scaled pixels.
                    property.setPadding(0, 12, 0, 0);
                    viewHolder.ll_shuxing.addView(property);
                }
            } else {
                viewHolder.ll_shuxing.setVisibility(View.GONE);
            }

            // Removing the listener first stops the setChecked calls below from firing the
            // listener left over from the item this recycled holder showed before, which would
            // flip that item's flag and trigger totalPrice.
            viewHolder.checkbox.setOnCheckedChangeListener(null);
            if (item.isChecked()) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            //最大可购买 (如果buy_max_number > 0就取两者最小值、如果 <= 0 或者为空 最大可购买为库存inventory)
            String max_nubmer = item.getBuy_max_number();
            // For buy_max_number "5" and inventory "3" the limit is 3. For "2" and "10" it is 2.
            // For "0", a negative value or an empty string it is the inventory. The final value is
            // captured by the click handlers below.
            final int buy_max_number;
            if (StringUtils.isEmpty(max_nubmer)) {
                buy_max_number = Integer.valueOf(item.getInventory());
            } else {
                int buy_max = Integer.valueOf(item.getBuy_max_number());
                if(buy_max > 0){
                    buy_max_number = (buy_max < Integer.valueOf(item.getInventory()) ? buy_max : Integer.valueOf(item.getInventory()));
                } else {
                    buy_max_number = Integer.valueOf(item.getInventory());
                }
            }
            //起购数量
            final int buy_min_number = Integer.valueOf(item.getBuy_min_number());
            // Decrements only while the count is above the minimum. With a minimum of 2 and a
            // count of 3, the count becomes 2 and updateStock is sent. A second tap shows the
            // minimum-purchase toast instead. The listeners are reassigned on every bind, so they
            // always capture the current item and bounds.
            viewHolder.iv_jian.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The displayed text is the counter's only state; it is parsed again
                            // on each tap.
                            int count = Integer.valueOf(viewHolder.tv_count_input.getText().toString());
                            if (count > buy_min_number) {
                                viewHolder.tv_count_input.setText(String.valueOf(count - 1));
                                if (callBack != null)
                                    callBack.updateStock(item.getId(), item.getGoods_id(), viewHolder.tv_count_input.getText().toString());
                            } else {
                                Toast.makeText(mContext, "起购" + buy_min_number + item.getInventory_unit(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            // Mirror of the minus button. With a limit of 3 and a count of 2, the count becomes 3.
            // The next tap shows the maximum toast.
            viewHolder.iv_jia.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int count = Integer.valueOf(viewHolder.tv_count_input.getText().toString());
                            if (count < buy_max_number) {//最大数量
                                viewHolder.tv_count_input.setText(String.valueOf(count + 1));
                                if (callBack != null)
                                    callBack.updateStock(item.getId(), item.getGoods_id(), viewHolder.tv_count_input.getText().toString());
                            } else {
                                Toast.makeText(mContext, "最多可购" + buy_max_number + item.getInventory_unit(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
            // Attached only after the checkbox state has been restored, so only a user toggle
            // updates the item and asks for a new total.
            viewHolder.checkbox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            item.setChecked(b);
                            if (callBack != null) callBack.totalPrice();
                        }
                    }
            );
            //删除
            viewHolder.iv_delete.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only passes the cart id on; removing the row is left to the
                            // callback's owner, for example by calling replaceAllData.
                            if (callBack != null) callBack.cartDelete(item.getId());
                        }
                    }
            );
            // Opens a dialog prefilled with the current count so the user can type a quantity
            // directly.
            viewHolder.tv_count_input.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("请输入您的内容");

                            View inputView = View.inflate(mContext, R.layout.shop_adapter_card_input, null);
                            final EditText et_input = (EditText) inputView.findViewById(R.id.et_input);
                            et_input.setText(viewHolder.tv_count_input.getText().toString());
                            builder.setView(inputView);

                            // Passing null and then replacing the positive button's click listener
                            // after show stops the dialog from closing on its own, so it stays
                            // open for out-of-range input. getButton returns the button only once
                            // the dialog has been shown.
                            builder.setPositiveButton("确定", null);
                            builder.setNegativeButton("取消", null);
                            final AlertDialog dialog = builder.show();
                            Button btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btn_positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String count = et_input.getText().toString();
                                    // An empty entry just closes the dialog and leaves the
                                    // quantity unchanged.
                                    if (StringUtils.isEmpty(count)) {
                                        dialog.dismiss();
                                    } else {
                                        // Accepted values lie between buy_min_number and
                                        // buy_max_number, both inclusive; text that is not an
                                        // integer keeps the dialog open.
                                        int i;
                                        try {
                                            i = Integer.valueOf(count);
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(mContext, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (i < buy_min_number) {//低于起购数
                                            Toast.makeText(mContext, "起购" + buy_min_number + item.getInventory_unit(), Toast.LENGTH_SHORT).show();
                                        } else if (i > buy_max_number) {//最大数量
                                            Toast.makeText(mContext, "最多可购" + buy_max_number + item.getInventory_unit(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            dialog.dismiss();
                                            // The typed string is shown and sent, not the parsed
                                            // number. With bounds 1 to 10, "007" passes the check
                                            // as 7 and is displayed as "007".
                                            viewHolder.tv_count_input.setText(count);
                                            callBack.updateStock(item.getId(), item.getGoods_id(), viewHolder.tv_count_input.getText().toString());
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row per cart entry; there are no header or footer rows.
        return datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        private CheckBox checkbox = $(R.id.checkbox);
        private ImageView iv_bg = $(R.id.iv_bg);
        private TextView tv_product_name = $(R.id.tv_product_name);
        private LinearLayout ll_shuxing = $(R.id.ll_shuxing);
        private ImageView iv_jian = $(R.id.iv_jian);
        private ImageView iv_jia = $(R.id.iv_jia);
        /**
         * Besides showing the quantity, this view holds the value the minus and plus handlers
         * read, and tapping it opens the input dialog.
         */
        private TextView tv_count_input = $(R.id.tv_count_input);

        private TextView tv_price = $(R.id.tv_price);
        private TextView tv_original_price = $(R.id.tv_original_price);
        private TextView tv_stock = $(R.id.tv_stock);
        private ImageView iv_delete = $(R.id.iv_delete);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
