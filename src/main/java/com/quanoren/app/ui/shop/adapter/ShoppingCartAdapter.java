/*
 * Shows one row per store in the shopping cart, each with a select toggle, the store name and a
 * nested list of that store's goods. Each bind builds a fresh ShoppingCartCommodityAdapter for the
 * nested list and hands it the store's goods together with the store's row position. Tapping the
 * store toggle flips the store's select flag, sums quantity times unit price over part of its
 * goods and posts that total on the EventBus as a CartEvent. The nested adapter is then told to
 * change all its rows. The store list and its select flags are shared between this adapter and
 * whoever passes the list in.
 */
package com.quanoren.app.ui.shop.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCartAdapter extends AbsRecyclerViewAdapter {

    /**
     * Holds the store rows; setDataBeans can replace it with the caller's list or with null.
     */
    private List<ShoppingCartModel.DataBean> dataBeans = new ArrayList<>();

    /**
     * Fragment whose context builds the nested layout managers and which is handed to each nested
     * goods adapter.
     */
    private BaseFragment content;

    public ShoppingCartAdapter(RecyclerView view, BaseFragment activity) {
        super(view);
        content = activity;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shopping_cart, parent, false));
    }

    @Override
    public int getItemCount() {
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * Copies the given list into the current list, so the caller's list is not kept; data must not
     * be null because addAll reads it.
     */
    public void setAllData(List<ShoppingCartModel.DataBean> data) {
        dataBeans.clear();
        dataBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later select changes made by the click handler show up in
     * that list too; null is accepted and getItemCount then reports 0.
     */
    public void setDataBeans(List<ShoppingCartModel.DataBean> data) {
        dataBeans = data;
        notifyDataSetChanged();
    }

    public List<ShoppingCartModel.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * The boolean is passed as the RecyclerView payload, so the row rebinds through the
     * three-argument onBindViewHolder.
     */
    public void itemChanged(int position, boolean beg) {
        notifyItemChanged(position, beg);
    }

    /**
     * Notifies every current row in turn, using the given list as the payload; the list's contents
     * are not read.
     */
    public void itemAllChanged(List<ShoppingCartModel.DataBean> beg) {
        for (int i = 0; i < dataBeans.size(); i++) {
            notifyItemChanged(i, beg);
        }
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Rebinds the whole row on every call, whatever the payloads hold, so a payload-only notify
     * still rebuilds the nested list.
     */
    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The view's selected state mirrors the store's select flag, and the click handler
            // reads it back to decide which way to toggle.
            viewHolder.ivSel.setSelected(dataBeans.get(position).isSelect());
            if (viewHolder.ivSel.isSelected()) {
                viewHolder.ivSel.setImageResource(R.mipmap.ic_shopping_off);
            } else {
                viewHolder.ivSel.setImageResource(R.mipmap.ic_shopping_def);
            }
            viewHolder.tvName.setText(dataBeans.get(position).getStore_name());

            // A new layout manager and nested adapter are made on each bind, because a recycled
            // holder may have shown another store's goods.
            LinearLayoutManager manager = new LinearLayoutManager(content.getContext(), LinearLayoutManager.VERTICAL, false);
            viewHolder.rvCommodity.setHasFixedSize(true);
            viewHolder.rvCommodity.setItemAnimator(null);
            viewHolder.rvCommodity.setLayoutManager(manager);

            final ShoppingCartCommodityAdapter mAdapter = new ShoppingCartCommodityAdapter(viewHolder.rvCommodity, content);
            viewHolder.rvCommodity.setAdapter(mAdapter);
            // The store's row position goes along with the goods, so the nested adapter knows
            // which store they belong to.
            mAdapter.setGoodsBeans(dataBeans.get(position).getGoods(), position);

            viewHolder.ivSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_shop_select:
                            // Selected view means this tap deselects the store; otherwise it
                            // selects it.
                            if (v.isSelected()) {
                                //没选中
                                ((ImageView) v).setImageResource(R.mipmap.ic_shopping_def);
                                v.setSelected(false);
                                dataBeans.get(position).setSelect(false);
                                // Only goods already marked selected are summed here, so the
                                // posted total is the amount those goods were adding, e.g. stock
                                // "2" at 3.5 plus stock "1" at 4.0 gives 11.0.
                                double price = 0;
                                for (ShoppingCartModel.DataBean.GoodsBean goodsBean : dataBeans.get(position).getGoods()) {
                                    if (goodsBean.isSelect()) {
                                        BigDecimal prAll = new BigDecimal(price);
                                        double priceNd = 0;
                                        // The nd price is used only when the good is flagged "1"
                                        // and the current user's nd status is 2; otherwise the
                                        // plain price applies.
                                        if (goodsBean.getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                            try {
                                                // If nd_price does not parse, priceNd stays 0 and
                                                // the good adds nothing to the total.
                                                priceNd = Double.valueOf(goodsBean.getNd_price());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            priceNd = goodsBean.getPrice();
                                        }
                                        // Stock is parsed as an integer quantity and multiplied by
                                        // the unit price; the running sum goes through BigDecimal
                                        // and back to double.
                                        BigDecimal pr = new BigDecimal(Integer.valueOf(goodsBean.getStock()) * priceNd);
                                        price = prAll.add(pr).doubleValue();
                                    }

                                }
                                // Posts the summed amount as a CART_PRICE_JIAN event.
                                jianPrice(price);
                                // Tells the nested adapter, with false, to change all of its rows,
                                // matching the store now being unselected.
                                mAdapter.itemAllChanged(mAdapter.getItemCount(), false);
                                // Posts CART_SHOP with false; only the deselect branch sends this.
                                hindAllShopEvent();
                            } else {
                                //选中
                                ((ImageView) v).setImageResource(R.mipmap.ic_shopping_off);
                                v.setSelected(true);
                                dataBeans.get(position).setSelect(true);
                                double price = 0;
                                for (ShoppingCartModel.DataBean.GoodsBean goodsBean : dataBeans.get(position).getGoods()) {
                                    // Only goods not yet selected are summed, so goods already
                                    // counted in the cart total are not added a second time.
                                    if (!goodsBean.isSelect()) {
                                        BigDecimal prAll = new BigDecimal(price);
                                        double priceNd = 0;
                                        if (goodsBean.getIs_nd().equals("1") && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                            try {
                                                priceNd = Double.valueOf(goodsBean.getNd_price());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            priceNd = goodsBean.getPrice();
                                        }
                                        BigDecimal pr = new BigDecimal(Integer.valueOf(goodsBean.getStock()) * priceNd);
                                        price = prAll.add(pr).doubleValue();
                                    }
                                }
                                // Posts the summed amount as a CART_PRICE_JIA event, then tells
                                // the nested adapter, with true, to change all its rows.
                                jiaPrice(price);
                                mAdapter.itemAllChanged(mAdapter.getItemCount(), true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Looks up the store toggle, icon, name and nested goods list from the inflated row when the
     * holder is built.
     */
    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView ivSel = $(R.id.iv_shop_select);
        public ImageView ivIcon = $(R.id.iv_shop_icon);
        public TextView tvName = $(R.id.tv_shop_name);
        public RecyclerView rvCommodity = $(R.id.rv_shop_commodity);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void showEvent() {
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOP_ADD, null));
    }

    private void hindAllShopEvent() {
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_SHOP, false));
    }

    private void jiaPrice(double price) {
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_PRICE_JIA, price));
    }

    private void jianPrice(double price) {
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_PRICE_JIAN, price));
    }
}
