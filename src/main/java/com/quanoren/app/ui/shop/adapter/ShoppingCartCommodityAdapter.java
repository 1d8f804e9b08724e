/*
 * Binds one shop's cart items into RecyclerView rows, each with an image, title, price, an
 * editable quantity and plus, minus and select controls. Selection and money changes never leave
 * the adapter as values; they are posted as EventBus CartEvents for subscribers, with amounts to
 * add or subtract. Quantity changes from the buttons and from typing go through updata, which
 * sends the new stock to ShopService and, on success, writes it to the field and the item.
 * setGoodsBeans must supply the list before rows bind, and itemChanged or itemAllChanged re-bind
 * rows with a Boolean payload that refreshes only the selection state.
 */
package com.quanoren.app.ui.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class ShoppingCartCommodityAdapter extends AbsRecyclerViewAdapter {

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * binding casts it to Activity for the keyboard listener.
     */
    private Context mContext;
    /**
     * Backing list, held by reference from the caller; null gives zero rows. Click and keyboard
     * handlers read and change items in it through the position captured at bind time.
     */
    private List<ShoppingCartModel.DataBean.GoodsBean> goodsBeans;
    /**
     * Used only to show and cancel the loading indicator around quantity requests.
     */
    private BaseFragment mFragment;
    /**
     * Sent under the "position" key in CART_SHOPPING events to identify this list to subscribers.
     */
    private int index;

    public ShoppingCartCommodityAdapter(RecyclerView recyclerView, BaseFragment fragment) {
        super(recyclerView);
        this.mFragment = fragment;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for Glide, toasts and the keyboard listener used while binding.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shopping_cart_commodity, parent, false));
    }

    @Override
    public int getItemCount() {
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    /**
     * Replaces the list by reference and redraws every row with no payload, so each row takes the
     * full bind path.
     */
    public void setGoodsBeans(List<ShoppingCartModel.DataBean.GoodsBean> goodsBeans, int index) {
        this.goodsBeans = goodsBeans;
        this.index = index;
        notifyDataSetChanged();
    }

    public List<ShoppingCartModel.DataBean.GoodsBean> getGoodsBeans() {
        return goodsBeans;
    }

    /**
     * Passes isSelect as the payload, so the row re-binds through the selection branch instead of
     * redrawing title, quantity and price.
     */
    public void itemChanged(int posit, boolean isSelect) {
        this.notifyItemChanged(posit, isSelect);
    }

    public void itemAllChanged(int posit, boolean isSelect) {
        // Notifies positions 0 through posit - 1, so posit works as a count: with posit 3, rows 0,
        // 1 and 2 get the payload.
        for (int i = 0; i < posit; i++) {
            this.notifyItemChanged(i, isSelect);
        }
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Delegates to the base class; all row setup here lives in the payload overload.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Keeps this holder out of the recycled pool, since each bind adds listeners that capture
        // this position and this holder's views.
        holder.setIsRecyclable(false);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Runs on every bind, payload or not, so image, selection flag, badge visibility and
            // check icon are refreshed each time.
            Glide.with(mContext).load(goodsBeans.get(position).getImages()).into(viewHolder.ivBanner);
            viewHolder.ivSelect.setSelected(goodsBeans.get(position).isSelect());

            if (goodsBeans.get(position).getIs_nd().equals("1")) {
                viewHolder.rlNd.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlNd.setVisibility(View.GONE);
            }
            // The icon follows the flag set just above, so the item's stored select state drives
            // the check image on any bind.
            if (viewHolder.ivSelect.isSelected()) {
                viewHolder.ivSelect.setImageResource(R.mipmap.ic_shopping_off);
            } else {
                viewHolder.ivSelect.setImageResource(R.mipmap.ic_shopping_def);
            }

            // No payload means a full bind; otherwise the list carries the Boolean sent by
            // itemChanged or itemAllChanged.
            if (payloads.isEmpty()) {
                //商品名
                viewHolder.tvName.setText(goodsBeans.get(position).getTitle());
                //购物车 数量
                viewHolder.tvInput.setText(goodsBeans.get(position).getStock());
                //分隔线
                viewHolder.view.setVisibility(View.VISIBLE);
                //价格
                if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                    // Reached when the item's is_nd is "1" and the user's nd status is 2; every
                    // other item shows its regular price.
                    viewHolder.tvShoppingPrice.setText("￥" + goodsBeans.get(position).getNd_price());
                } else {
                    viewHolder.tvShoppingPrice.setText("￥" + goodsBeans.get(position).getPrice());
                }
                //取消最后一个view
                if (position == goodsBeans.size() - 1) {
                    // Only the last row hides its divider; all other rows had it made visible
                    // above.
                    viewHolder.view.setVisibility(View.GONE);
                }
            } else {
                //局部刷新选中状态
                boolean isSelcet = (boolean) payloads.get(0);
                // Only the first payload is read. Selecting also posts CART_SHOP_ADD, while
                // deselecting posts nothing, unlike a click.
                if (isSelcet) {
                    viewHolder.ivSelect.setImageResource(R.mipmap.ic_shopping_off);
                    viewHolder.ivSelect.setSelected(true);
                    goodsBeans.get(position).setSelect(true);
                    showAllShopEvent();
                } else {
                    viewHolder.ivSelect.setImageResource(R.mipmap.ic_shopping_def);
                    viewHolder.ivSelect.setSelected(false);
                    goodsBeans.get(position).setSelect(false);
                }
            }

            // Each click runs inside an AspectJ join point, and the aspect's arounds call in the
            // finally block runs after the body, including when the body returns early.
            viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                private final JoinPoint.StaticPart clickPart = clickStaticPart(getClass(), 185);

                @Override
                public void onClick(View v) {
                    try {
                        // A new join point per click, with this listener as both this and target
                        // and the clicked view as the argument.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        try {
                            switch (v.getId()) {
                                case R.id.iv_shop_select:
                                    if (v.isSelected()) {//原来是选中的  取消
                                        ((ImageView) v).setImageResource(R.mipmap.ic_shopping_def);
                                        v.setSelected(false);
                                        goodsBeans.get(position).setSelect(false);
                                        // Called after the flag is cleared, so CART_SHOPPING with
                                        // isselect false is posted only when no item in this list
                                        // remains selected.
                                        hindShopEvent();
                                        hindAllShopEvent();
                                        double unitPrice = 0.0D;
                                        // The nd price applies only when the item's is_nd is "1"
                                        // and the user's nd status is 2. If the nd price does not
                                        // parse, unitPrice stays 0.
                                        if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                            try {
                                                unitPrice = Double.valueOf(goodsBeans.get(position).getNd_price());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // getPrice already yields a number, so the regular
                                            // price needs no parsing.
                                            unitPrice = goodsBeans.get(position).getPrice();
                                        }
                                        // Removes this line's total from the sum, for example
                                        // quantity 3 at 12.5 gives 37.5. An empty quantity counts
                                        // as the minimum order.
                                        jianPrice(readCount(viewHolder.tvInput, goodsBeans.get(position)) * unitPrice);
                                    } else {//原来是未选中的 选中
                                        // Called before this item's flag is set, so CART_SHOPPING
                                        // with isselect true is posted only when no other item in
                                        // this list was selected.
                                        showShopEvent();
                                        ((ImageView) v).setImageResource(R.mipmap.ic_shopping_off);
                                        v.setSelected(true);
                                        goodsBeans.get(position).setSelect(true);
                                        showAllShopEvent();
                                        double unitPrice = 0.0D;
                                        if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                            try {
                                                unitPrice = Double.valueOf(goodsBeans.get(position).getNd_price());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            unitPrice = goodsBeans.get(position).getPrice();
                                        }
                                        // Adds quantity times unit price; quantity 2 at 8.0 posts
                                        // 16.0.
                                        jiaPrice(readCount(viewHolder.tvInput, goodsBeans.get(position)) * unitPrice);
                                    }
                                    break;
                            }
                        } finally {
                            //点击执行完后交给切面处理
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        // rethrow passes the throwable on unchanged, checked or not, without
                        // wrapping it.
                        throw rethrow(thrown);
                    }
                }
            });

            viewHolder.ivJia.setOnClickListener(new View.OnClickListener() {
                private final JoinPoint.StaticPart clickPart = clickStaticPart(getClass(), 229);

                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        // The inventory and, when not empty, the limit and the quantity field must
                        // parse as integers; a NumberFormatException from them is not caught here
                        // and leaves through rethrow.
                        try {
                            //库存量
                            int ku = Integer.valueOf(goodsBeans.get(position).getInventory());
                            //购物车数量
                            int number = readCount(viewHolder.tvInput, goodsBeans.get(position)) + 1;
                            //最大数量
                            String max_numbers = goodsBeans.get(position).getBuy_max_number();
                            int number_max = 0;
                            // A limit that is empty, or that the strings "0" or "0.0" end with,
                            // counts as no set limit and becomes 100000000.
                            if (StringUtils.isEmpty(max_numbers) || "0".endsWith(max_numbers) || "0.0".endsWith(max_numbers)) {
                                number_max = 100000000;
                            } else {
                                number_max = Integer.valueOf(max_numbers);
                            }
                            // The cap is the smaller of limit and stock: limit "0" with inventory
                            // 50 gives 50, so at quantity 50 the next click asks for 51 and stops
                            // below.
                            if (number_max > ku) {
                                number_max = ku;
                            }

                            // At the cap the click only shows a toast and returns; no request is
                            // sent. The toast shows the effective cap.
                            if (number > number_max) {//数量超过最大数量
                                number = number_max;
                                try {
                                    Toast.makeText(mContext, "最大购买数量" + number_max + goodsBeans.get(position).getInventory_unit(), Toast.LENGTH_SHORT).show();
                                    return;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            // unitPrice is the price of one unit. It is added to the total only after the
                            // request succeeds and only if the item is selected.
                            double unitPrice = 0.0D;
                            if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                try {
                                    unitPrice = Double.valueOf(goodsBeans.get(position).getNd_price());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                unitPrice = goodsBeans.get(position).getPrice();
                            }
                            //接口
                            updata(goodsBeans.get(position).getGoods_id(), goodsBeans.get(position).getId(), String.valueOf(number), viewHolder.tvInput, goodsBeans.get(position), 1, unitPrice, goodsBeans.get(position).isSelect());
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });

            viewHolder.ivJian.setOnClickListener(new View.OnClickListener() {
                private final JoinPoint.StaticPart clickPart = clickStaticPart(getClass(), 267);

                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        try {
                            // One below the shown quantity; an empty field counts as the minimum,
                            // so the result falls below it and stops at the check below.
                            int number = readCount(viewHolder.tvInput, goodsBeans.get(position)) - 1;

                            try {//最小数量判断
                                String max_numbers = goodsBeans.get(position).getBuy_min_number();
                                // With quantity 2 and minimum 2, number becomes 1 and the click
                                // only shows a toast. If the minimum does not parse, the exception
                                // is printed and the decrement is sent with no lower bound.
                                if (number < Integer.valueOf(goodsBeans.get(position).getBuy_min_number())) {
                                    number = Integer.valueOf(goodsBeans.get(position).getBuy_min_number());
                                    ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + max_numbers + goodsBeans.get(position).getInventory_unit());
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // Type 2 in the request below makes a successful update subtract one
                            // unit price from the total when the item is selected.
                            double unitPrice = 0.0D;
                            if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                try {
                                    unitPrice = Double.valueOf(goodsBeans.get(position).getNd_price());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                unitPrice = goodsBeans.get(position).getPrice();
                            }
                            //接口
                            updata(goodsBeans.get(position).getGoods_id(), goodsBeans.get(position).getId(), String.valueOf(number), viewHolder.tvInput, goodsBeans.get(position), 2, unitPrice, goodsBeans.get(position).isSelect());
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });

            // Quantity shown at bind time, the baseline for the total change after typing;
            // single-element arrays let the anonymous listener update these values. The field must
            // hold an integer here.
            int[] numberIndex = {Integer.valueOf(viewHolder.tvInput.getText().toString().trim())};
            // A new listener on every bind, which needs the row's context to be an Activity.
            SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
            // Set when this row's input had focus as the keyboard opened.
            boolean[] editing = {false};
            // Only the listener from the latest bind of this row reacts.
            viewHolder.tvInput.setTag(R.id.tv_count_input, softKeyBoardListener);
            softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // Reacts only when this row's field has focus and this listener is the one
                    // last attached to it; listeners for other rows return at once.
                    editing[0] = viewHolder.tvInput.hasFocus() && viewHolder.tvInput.getTag(R.id.tv_count_input) == softKeyBoardListener;
                    if (!editing[0]) {
                        return;
                    }
                    // Refreshes the baseline to the value before editing, and selectAll lets
                    // typing replace it.
                    numberIndex[0] = Integer.valueOf(viewHolder.tvInput.getText().toString().trim());
                    viewHolder.tvInput.selectAll();
                }

                @Override
                public void keyBoardHide(int height) {
                    // Ignores hides that did not follow a show for this field.
                    if (!editing[0]) {
                        return;
                    }
                    // Reset so a later hide with no new show does nothing; clearing focus ends
                    // editing of the field.
                    editing[0] = false;
                    viewHolder.tvInput.clearFocus();
                    int number = 0;
                    try {
                        // Text that is not an integer, such as an empty field, becomes 1 and then
                        // goes through the checks below.
                        number = Integer.valueOf(viewHolder.tvInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        viewHolder.tvInput.setText("1");
                        number = 1;
                    }
                    //最大
                    String max_numbers = goodsBeans.get(position).getBuy_max_number();
                    //库存量
                    int ku = Integer.valueOf(goodsBeans.get(position).getInventory());
                    //最大数量
                    int number_max = 0;
                    // Same cap rule as the plus button: no set limit becomes 100000000, then stock
                    // caps it.
                    if (StringUtils.isEmpty(max_numbers) || "0".endsWith(max_numbers) || "0.0".endsWith(max_numbers)) {
                        number_max = 100000000;
                    } else {
                        number_max = Integer.valueOf(max_numbers);
                    }
                    if (number_max > ku) {
                        number_max = ku;
                    }


                    // Used only by the local adjustments below; each request here passes the
                    // regular price and false, so updata posts no price change of its own.
                    double unitPrice = 0.0D;
                    if (goodsBeans.get(position).getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                        try {
                            unitPrice = Double.valueOf(goodsBeans.get(position).getNd_price());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        unitPrice = goodsBeans.get(position).getPrice();
                    }

                    // Typed quantities are clamped to the minimum and to the maximum. The request
                    // is sent with isnorefrsh false, so the total is adjusted here rather than on
                    // success, using the line's unit price.
                    if (number < Integer.valueOf(goodsBeans.get(position).getBuy_min_number())) {//小于最小起购数量
                        //接口
                        updata(goodsBeans.get(position).getGoods_id(), goodsBeans.get(position).getId(), String.valueOf(goodsBeans.get(position).getBuy_min_number()), viewHolder.tvInput, goodsBeans.get(position), 2, goodsBeans.get(position).getPrice(), false);
                        // The field shows the minimum at once; a successful request writes the
                        // same value again and stores it on the item.
                        viewHolder.tvInput.setText(goodsBeans.get(position).getBuy_min_number());
                        //计算金额
                        if (numberIndex[0] > Integer.valueOf(goodsBeans.get(position).getBuy_min_number()) && goodsBeans.get(position).isSelect()) {//原来选中的 合计
                            // Example: baseline 5, typed 0, minimum 2, selected item at 12.5: the
                            // request sends 2 and the total drops by (5 - 2) * 12.5 = 37.5.
                            jianPrice((numberIndex[0] - Integer.valueOf(goodsBeans.get(position).getBuy_min_number())) * unitPrice);
                        }
                        Toast.makeText(mContext, "最小起购数量：" + goodsBeans.get(position).getBuy_min_number() + goodsBeans.get(position).getInventory_unit(), Toast.LENGTH_SHORT).show();
                    } else if (number > number_max) {//大于最大数量  toast
                        //接口
                        updata(goodsBeans.get(position).getGoods_id(), goodsBeans.get(position).getId(), String.valueOf(number_max), viewHolder.tvInput, goodsBeans.get(position), 2, goodsBeans.get(position).getPrice(), false);
                        //计算金额
                        if (numberIndex[0] < number_max && goodsBeans.get(position).isSelect()) {
                            // Example: baseline 5, typed 20, cap 10, unit 12.5: the request sends
                            // 10 and 62.5 is added. A baseline already at or above the cap adds
                            // nothing.
                            jiaPrice((number_max - numberIndex[0]) * unitPrice);
                        }

                        viewHolder.tvInput.setText(String.valueOf(number_max));
                        Toast.makeText(mContext, "最大购买数量：" + number_max + goodsBeans.get(position).getInventory_unit(), Toast.LENGTH_SHORT).show();
                    } else {//更新
                        //接口
                        updata(goodsBeans.get(position).getGoods_id(), goodsBeans.get(position).getId(), String.valueOf(number), viewHolder.tvInput, goodsBeans.get(position), 2, goodsBeans.get(position).getPrice(), false);
                        //计算金额
                        if (goodsBeans.get(position).isSelect()) {//原来选中的 合计
                            // Example at 12.5 with baseline 5: typing 8 adds 37.5, typing 3
                            // subtracts 25.0, and an unchanged value posts nothing.
                            if (numberIndex[0] < number) {
                                jiaPrice((number - numberIndex[0]) * unitPrice);
                            } else if (numberIndex[0] > number) {
                                jianPrice((numberIndex[0] - number) * unitPrice);
                            }
                        }
                    }
                }
            });
        }
    }

    // quantity in the field, the minimum order when it is empty
    private int readCount(EditText input, ShoppingCartModel.DataBean.GoodsBean good) {
        String number = input.getText().toString().trim();
        // A non-numeric field or minimum throws NumberFormatException to the caller; a field of "
        // 4 " reads as 4 after trimming.
        return StringUtils.isEmpty(number) ? Integer.valueOf(good.getBuy_min_number()) : Integer.valueOf(number);
    }

    /**
     * Holds the row's views, each found by id when the holder is built.
     */
    private class ViewHolder extends ClickableViewHolder {

        private View view = $(R.id.view_interval);
        private TextView tvName = (TextView) $(R.id.tv_name);
        private EditText tvInput = (EditText) $(R.id.tv_count_input);
        private ImageView ivJian = (ImageView) $(R.id.iv_jian);
        private ImageView ivJia = (ImageView) $(R.id.iv_jia);
        private ImageView ivBanner = (ImageView) $(R.id.iv_banner);
        private ImageView ivSelect = (ImageView) $(R.id.iv_shop_select);
        private TextView tvShoppingPrice = (TextView) $(R.id.tv_shopping_price);

        private RelativeLayout rlNd = (RelativeLayout) $(R.id.rl_nd);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 商品选中
     */
    private void showShopEvent() {
        //同时更新当前这个购物车
        //已有选中的商品时不做处理
        for (ShoppingCartModel.DataBean.GoodsBean goodsBean : goodsBeans) {
            if (goodsBean.isSelect()) {
                return;
            }
        }
        // The map carries this adapter's index under "position" and the new state under
        // "isselect".
        Map<String, Object> map = new HashMap<>();
        map.put("position", index);
        map.put("isselect", true);
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOPPING, map));
    }

    /**
     * 商品取消
     */
    private void hindShopEvent() {
        //同时更新当前这个购物车
        //仍有选中的商品时不做处理
        for (ShoppingCartModel.DataBean.GoodsBean goodsBean : goodsBeans) {
            if (goodsBean.isSelect()) {
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("position", index);
        map.put("isselect", false);
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOPPING, map));
    }

    /**
     * 全部选中
     */
    private void showAllShopEvent() {
        // Posted on every selection click with no data, even while other items stay unselected.
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOP_ADD, null));
    }

    /**
     * 全部取消
     */
    private void hindAllShopEvent() {
        // Posted on every deselection click, with false as the data.
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOP, false));
    }

    /**
     * 统一及算上价格
     *
     * @param price 价格
     */
    private void jiaPrice(double price) {
        // Posts the amount to add as a CART_PRICE_JIA event; the adapter keeps no running total
        // itself.
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_PRICE_JIA, price));
    }

    /**
     * 统一减算上价格
     *
     * @param price 价格
     */
    private void jianPrice(double price) {
        // Posts the amount to subtract as a CART_PRICE_JIAN event.
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_PRICE_JIAN, price));
    }

    /**
     * 构建点击监听 onClick 执行的切点信息
     */
    private static JoinPoint.StaticPart clickStaticPart(Class<?> listenerClass, int line) {
        // Describes execution of onClick(View) returning void on the given listener class; each
        // listener instance builds its own static part when it is created.
        Factory factory = new Factory("ShoppingCartCommodityAdapter.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View", "v", "", "void"), line);
    }

    /**
     * 原样抛出切面处理中的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call sites, lets checked
        // throwables leave without being declared or wrapped; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * 更新数量
     *
     * @param good_id    商品id
     * @param cart_id    购物车id
     * @param stock      数量
     * @param tvInput    购物车数量textview
     * @param goodsBean  商品对象
     * @param type       +、-操作  1 加  2 减
     * @param unitPrice  价格
     * @param isnorefrsh 是否需要刷新总价
     */
    private void updata(String good_id, String cart_id, final String stock, final TextView tvInput, final ShoppingCartModel.DataBean.GoodsBean goodsBean, final int type, final double unitPrice, final boolean isnorefrsh) {
        // The loading indicator is shown before the request and cancelled in both callbacks.
        mFragment.showLoading();
        Task.createShop(ShopService.class, "https://shop.example/")
                .cartStock(
                        UserManager.getInstance().getUserModel().getAccess_token()
                        , good_id
                        , cart_id
                        , stock
                ).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> shopCartModel) {
                mFragment.cancelLoading();
                //刷新界面
                tvInput.setText(stock);
                // On success the field and the item take the sent value; on failure neither
                // changes, so the field keeps its old count.
                goodsBean.setStock(stock);

                // Click handlers pass the item's select flag here, so only selected items change
                // the total, by one unit: type 1 adds it and any other type subtracts it.
                if (isnorefrsh) {
                    if (type == 1) {//加
                        jiaPrice(unitPrice);
                    } else {//减
                        jianPrice(unitPrice);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // No message is shown and no price changes on failure.
                mFragment.cancelLoading();
            }
        });
    }
}
