/*
 * Binds each goods line of a shop purchase order into a RecyclerView row showing a group title,
 * image, name, unit price, quantity, spec attributes and discount rows, and lets the user change
 * the quantity with minus and plus buttons or by typing. Each quantity edit is written back into
 * the bound goods object's stock string and reported to the host through
 * OnShopBuyStockCallBack.shopBuyStock, with the price chosen by the same test the row uses to
 * display it. A CountTestChanged watcher is attached to a row's count field only while it has
 * focus, and the shared inputing flag decides whether typed text is acted on. A per-row
 * SoftKeyBoardListener selects the field text when the keyboard opens and, on close, ends input
 * mode and rebinds the row. setBuyData supplies the list and the position-keyed title map that
 * every bind reads.
 */
package com.quanoren.app.ui.shop.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ReckPacketPostModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;
import com.quanoren.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingBuyAdapter extends AbsRecyclerViewAdapter {
    /**
     * Goods lines, one per row; replaced by reference in setBuyData and returned as-is by getData,
     * so stock edits made here are visible to whoever holds the list.
     */
    private List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> buyData = new ArrayList<>();
    /**
     * Group titles keyed by adapter position; a row shows its title header only when its position
     * has an entry.
     */
    private Map<Integer,String> buyMap = new HashMap<>();
    /**
     * Cached in onCreateViewHolder for Glide, toasts and colours, and cast to Activity for
     * keyboard handling, so the list must be hosted in an Activity context.
     */
    private Context mContext;
    private OnShopBuyStockCallBack callBack;
    /**
     * Every price choice requires this to be 1 before nd_price applies or the packet rows are
     * hidden for nd goods.
     */
    private int payType = 1;
    /**
     * Shared by all rows: set true when any count field gains focus, cleared by the minus and plus
     * buttons and by keyboard hide; CountTestChanged ignores text changes while it is false.
     */
    private boolean inputing = false;


    public void setOnShopBuyStockCallBack(OnShopBuyStockCallBack callBack) {
        this.callBack = callBack;
    }

    public ShoppingBuyAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    public List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> getData() {
        return buyData;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder =  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shopping_buy, parent, false));

        return (ClickableViewHolder) viewHolder;
    }
    public void setPayType(int type){
        this.payType = type;
        // Rebinds every row because the unit price and the packet row visibility both depend on
        // payType.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return buyData.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof ShoppingBuyAdapter.ViewHolder) {
            final ViewHolder holde = (ViewHolder) viewHolder;
            //标题渠道
            if(buyMap.get(position)!=null){
                // GONE in the other branch so a recycled row does not keep a previous line's
                // title.
                holde.llTitle.setVisibility(View.VISIBLE);
                holde.tvTitle.setText(buyMap.get(position));
            } else {
                holde.llTitle.setVisibility(View.GONE);
            }

            Glide.with(mContext).load(buyData.get(position).getImages()).into(holde.ivBanner);

            holde.tvName.setText(buyData.get(position).getTitle());
            //设置单价和数量
            int nd_status = 0;
            // nd_status stays 0 when no user is logged in, which rules out nd pricing.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }
            // Example: is_nd 1, user nd_status 2 and payType 1 show nd_price; with payType 2 the
            // same goods shows price. The minus, plus and typed-input paths repeat this exact
            // test, so the price sent to the callback matches the one shown.
            if (buyData.get(position).getIs_nd()==1 && nd_status==2 && payType==1){
                holde.tvDanjia.setText("￥"+buyData.get(position).getNd_price());
            } else {
                holde.tvDanjia.setText("￥" + buyData.get(position).getPrice());
            }
            holde.tvShuliang.setText("x" + buyData.get(position).getStock());
            //设置是否显示棉点
            if (buyData.get(position).getIs_nd()==1){
                // Unlike the price, this row depends only on is_nd, not on nd_status or payType.
                holde.rlNd.setVisibility(View.VISIBLE);
            } else {
                //隐藏棉点采购视图
                holde.rlNd.setVisibility(View.GONE);
            }

            //设置规格属性
            List<ShopSubOrder.DataBean.GoodsListBean.SpecBean> specs = buyData.get(position).getSpec();
            if (specs != null && specs.size() != 0) {
                holde.ll_shuxing.setVisibility(View.VISIBLE);
                // Cleared first because the holder may be recycled from another line whose spec
                // rows are still attached.
                holde.ll_shuxing.removeAllViews();
                for ( ShopSubOrder.DataBean.GoodsListBean.SpecBean theSpec : specs ){
                    TextView textView = new TextView(mContext);
                    textView.setText(theSpec.getType()+"："+theSpec.getValue());
                    textView.setTextSize(14);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                    textView.setPadding(0,12,0,0);
                    holde.ll_shuxing.addView(textView);
                }
            }else {
                holde.ll_shuxing.setVisibility(View.GONE);
            }
            //商品默认起购数量
            if (holde.countWatcher != null) {
                // The previous bind's watcher is detached before setText, so filling in this
                // line's stock does not run the old watcher against the old goods object.
                holde.et_count_input.removeTextChangedListener(holde.countWatcher);
                holde.countWatcher = null;
            }
            holde.et_count_input.setText(buyData.get(position).getStock());

            final ShopSubOrder.DataBean.GoodsListBean.GoodListBean good = buyData.get(position);
            //设置红包
            ReckPacketPostModel packet = good.getPacket();
            if (packet!= null){
                // Packet deduction rows are hidden whenever nd pricing applies, whatever the
                // packet itself says.
                if (buyData.get(position).getIs_nd()==1 && nd_status==2 && payType==1){
                    holde.rl_select_packet.setVisibility(View.GONE);
                    holde.flexbox_packet.setVisibility(View.GONE);
                } else if (packet.getIs_packet() == 1 && packet.getFullInfo() != null && packet.getFullInfo().size() != 0) {
                    // Shown only when is_packet is 1 and fullInfo has at least one entry; each
                    // entry becomes one inflated tag in the flexbox.
                    holde.rl_select_packet.setVisibility(View.VISIBLE);
                    holde.flexbox_packet.setVisibility(View.VISIBLE);
                    List<String> fullInfor = packet.getFullInfo();
                    // Emptied before re-adding so a recycled row does not accumulate tags.
                    holde.flexbox_packet.removeAllViews();
                    for (String s : fullInfor) {
                        View view = View.inflate(mContext, R.layout.layout_packet_item, null);
                        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                        tv_text.setText(s);
                        holde.flexbox_packet.addView(view);
                    }

                    holde.tv_packet_use.setText(packet.getDeductionMoney() + "元");
                    // checkFlag 0 shows unselected, 1 selected, and any other value unselected
                    // with the insufficient-quota text; the click handler below reads this
                    // selected state.
                    int checkFlag = packet.getCheckFlag();
                    if (checkFlag == 0) {
                        holde.tv_select.setSelected(false);
                        holde.tv_select.setText("");
                    } else if (checkFlag == 1) {
                        holde.tv_select.setSelected(true);
                        holde.tv_select.setText("");
                    } else {
                        holde.tv_select.setSelected(false);
                        holde.tv_select.setText("额度不足");
                    }

                } else {
                    holde.rl_select_packet.setVisibility(View.GONE);
                    holde.flexbox_packet.setVisibility(View.GONE);
                }
            }else {
                holde.rl_select_packet.setVisibility(View.GONE);
                holde.flexbox_packet.setVisibility(View.GONE);
            }

            //设置联华券
            if(buyData.get(position).getPacket()!= null && buyData.get(position).getPacket().getDiscountFlag()!= null && buyData.get(position).getPacket().getDiscountFlag().equals("1")){
                // Shown only when discountFlag is the string "1"; the nd pricing test above does
                // not affect it.
                holde.rl_select_packet_lh.setVisibility(View.VISIBLE);
                holde.tv_packet_use_lh.setText(buyData.get(position).getPacket().getDiscountMoney()+"元");
            }else{
                holde.rl_select_packet_lh.setVisibility(View.GONE);
            }
            //设置单次使用基地渠道
            if(packet == null){
                holde.rl_select_packet_one.setVisibility(View.GONE);
            }else{
                // Shown when isEnjoy is 1 and enjoyMoney is non-empty; nd pricing does not hide
                // this row either.
                if(packet.getIsEnjoy() == 1 && !StringUtils.isEmpty(packet.getEnjoyMoney())){
                    holde.rl_select_packet_one.setVisibility(View.VISIBLE);
                    holde.tv_packet_use_one.setText(packet.getEnjoyMoney()+"元");

                }else{
                    holde.rl_select_packet_one.setVisibility(View.GONE);
                }
            }

            holde.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the displayed state: selected sets checkFlag 0, anything else
                    // sets 1, so a row showing insufficient quota becomes 1 on click. Nothing is
                    // redrawn here; changePacket hands the change to the host.
                    if (holde.tv_select.isSelected()) {
                        good.getPacket().setCheckFlag(0);
                    } else {
                        good.getPacket().setCheckFlag(1);
                    }
                    callBack.changePacket();
                     }
            });


            //数量减少
            holde.iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving input mode first means the setText below is ignored by any watcher
                    // still attached to the field.
                    inputing = false;
                    Utils.hideKeyboard((Activity) mContext);
                    // Example: minimum 2 and field 3 give 2 and a callback with change -1; with
                    // the field at 2 only the minimum toast appears.
                    int buy_min_number = Integer.valueOf(good.getBuy_min_number()).intValue();

                    int bug = Integer.valueOf(holde.et_count_input.getText().toString());
                    if (bug > buy_min_number) {
                        bug--;
                        good.setStock(bug + "");
                        holde.et_count_input.setText(bug + "");
                        //商铺购物车减少商品
                        if (callBack != null) {
                            int nd_status = 0;
                            UserModel userModel = UserManager.getInstance().getUserModel();
                            if (userModel != null) {
                                nd_status = userModel.getCottonPlantModels().getNd_status();
                            }
                            double goodPrice;
                            if (buyData.get(position).getIs_nd()==1&& nd_status==2 && payType==1){
                                goodPrice = Double.valueOf(buyData.get(position).getNd_price());
                            } else {
                                goodPrice = buyData.get(position).getPrice();
                            }
                            // Sends the new total as stock and -1 as the change.
                            callBack.shopBuyStock(good.getGoods_id(),good.getId(), goodPrice, bug, -1);
                        }
                        // Rebinds the row so the quantity label and price refresh from the updated
                        // stock.
                        notifyItemChanged(position);

                    } else {
                        ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + buy_min_number+good.getInventory_unit());
                    }
                }

            });
            //数量增加
            holde.iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputing = false;
                    Utils.hideKeyboard((Activity) mContext);
                    // 判断是否可以大于库存
                    // 最大购买数量选择
                    String buy_max_number = good.getBuy_max_number();
                    int inventory = good.getInventory();

                    int stocknumber;
                    // The cap is 100000000 when the maximum is empty or a suffix of "0" or "0.0",
                    // such as "0" or "0.0"; otherwise it is the parsed maximum. It is then lowered
                    // to inventory, so maximum "10" with inventory 6 gives a cap of 6.
                    if(StringUtils.isEmpty(buy_max_number) || "0".endsWith(buy_max_number)||"0.0".endsWith(buy_max_number)){
                        stocknumber  = 100000000;
                    }else{
                        stocknumber = Integer.valueOf(buy_max_number);
                    }
                    if(stocknumber > inventory){
                        stocknumber = inventory;
                    }
                    // With a cap of 0 or less the button does nothing, not even a toast.
                    if (stocknumber > 0){
                        int buy_min_number = Integer.valueOf(holde.et_count_input.getText().toString());
                        // Increments only while below the cap; at 6 with cap 6 the maximum toast
                        // shows, with the inventory unit appended.
                        if (buy_min_number < stocknumber) {
                            buy_min_number++;
                            holde.et_count_input.setText(buy_min_number + "");
                            good.setStock(buy_min_number + "");
                            notifyItemChanged(position);
                            //商铺购物车添加商品
                            if (callBack != null) {
                                int nd_status = 0;
                                UserModel userModel = UserManager.getInstance().getUserModel();
                                if (userModel != null) {
                                    nd_status = userModel.getCottonPlantModels().getNd_status();
                                }
                                double goodPrice;
                                if (buyData.get(position).getIs_nd()==1&& nd_status==2 && payType==1){
                                    goodPrice = Double.valueOf(buyData.get(position).getNd_price());
                                } else {
                                    goodPrice = buyData.get(position).getPrice();
                                }
                                // Sends the new total as stock and +1 as the change.
                                callBack.shopBuyStock(good.getGoods_id(),good.getId(), goodPrice, buy_min_number, 1);
                            }
                        } else {
                            ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + stocknumber+good.getInventory_unit());
                        }
                    }


                }
            });

            // 注意：holde.et_count_input注册了2个事件：  setOnFocusChangeListener 和 addTextChangedListener
            // 获得焦点时添加 textChanged 监听,失去焦点时移除
            holde.et_count_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Held by this bind's focus listener, so removal on focus loss targets the watcher
                // this listener added.
                CountTestChanged countTestChanged = null;
                @Override
                public void onFocusChange (View v,boolean hasFocus){
                    if (hasFocus) {
                        // Each focus gain creates a watcher bound to this row's goods and stores
                        // it in the holder so the next bind can detach it.
                        countTestChanged = new CountTestChanged(good, holde.et_count_input);
                        holde.countWatcher = countTestChanged;
                        holde.et_count_input.addTextChangedListener(countTestChanged);
                        // Stays true until a button press or keyboard hide clears it.
                        inputing = true;
                    } else if (countTestChanged !=null){
                        // Only the watcher is detached; the holder's reference stays for the next
                        // bind's cleanup.
                        holde.et_count_input.removeTextChangedListener(countTestChanged);
                    }
                }


            });


            //监听软键盘事件
            // One keyboard listener per row: the one from this holder's previous bind stops watching.
            if (holde.keyBoardListener != null) {
                holde.keyBoardListener.dimess(holde.keyBoardListener);
            }
            // A new listener per bind, kept in the holder so the next bind can dismiss it.
            SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(((Activity) mContext));
            holde.keyBoardListener = softKeyBoardListener;
            softKeyBoardListener.setListener(softKeyBoardListener,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // Selecting all lets the first keystroke replace the whole quantity.
                    holde.et_count_input.selectAll();
                }

                @Override
                public void keyBoardHide(int height) {
                    // Reads the top activity of the foremost task; the row reacts only when that
                    // is the purchase screen, so a keyboard hiding elsewhere leaves focus and
                    // input mode alone.
                    String runningActivity = ((ActivityManager) mContext.getSystemService(Activity.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
                    if ("com.quanoren.app.ui.shop.ShopBuyActivity".endsWith(runningActivity)){
                        inputing = false;
                        holde.et_count_input.clearFocus();
                        // Rebinding refreshes the price and quantity label from whatever stock the
                        // watcher committed.
                        notifyItemChanged(position);
                    }
                }
            });
        }

    }

    /**
     * Stores both arguments by reference and rebinds all rows; buyMap keys must match positions in
     * buyData.
     */
    public void setBuyData(List<ShopSubOrder.DataBean.GoodsListBean.GoodListBean> buyData, Map<Integer,String> buyMap) {
        this.buyData = buyData;
        this.buyMap = buyMap;
        notifyDataSetChanged();
    }

    /**
     * Besides the looked-up views, carries the watcher and keyboard listener from the last bind,
     * which the next bind detaches before attaching its own.
     */
    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        private LinearLayout llTitle;
        private TextView tvTitle;
        private ImageView ivBanner;
        private TextView tvName;
        private TextView tvDanjia;
        private TextView tvShuliang;
        private RelativeLayout rlNd;
        private LinearLayout ll_shuxing;
        private ImageView iv_jian;
        private ImageView iv_jia;
        private EditText et_count_input;
        private RelativeLayout rl_select_packet_lh;
        private FlexboxLayout flexbox_packet;
        private RelativeLayout rl_select_packet;
        private TextView tv_packet_use;
        private TextView tv_select;
        private TextView tv_packet_use_lh;
        private RelativeLayout rl_select_packet_one;
        private TextView tv_packet_use_one;
        private CountTestChanged countWatcher;
        private SoftKeyBoardListener keyBoardListener;
        public ViewHolder(View itemView) {
            super(itemView);
            llTitle = (LinearLayout) $(R.id.ll_title);
            tvTitle = (TextView) $(R.id.tv_title);
            ivBanner = (ImageView) $(R.id.iv_banner);
            tvName = (TextView) $(R.id.tv_name);
            tvDanjia = (TextView) $(R.id.tv_danjia);
            tvShuliang = (TextView) $(R.id.tv_shuliang);
            rlNd = (RelativeLayout) $(R.id.rl_nd);
            ll_shuxing = (LinearLayout) $(R.id.ll_shuxing);
            iv_jian = (ImageView) $(R.id.iv_jian);
            iv_jia = (ImageView) $(R.id.iv_jia);
            et_count_input = (EditText) $(R.id.et_count_input);
            rl_select_packet_lh = (RelativeLayout) $(R.id.rl_select_packet_lh);
            flexbox_packet = (FlexboxLayout) $(R.id.flexbox_packet);
            rl_select_packet = (RelativeLayout) $(R.id.rl_select_packet);
            tv_packet_use = (TextView) $(R.id.tv_packet_use);
            tv_select = (TextView) $(R.id.tv_select);
            tv_packet_use_lh = (TextView) $(R.id.tv_packet_use_lh);
            rl_select_packet_one = (RelativeLayout) $(R.id.rl_select_packet_one);
            tv_packet_use_one = (TextView) $(R.id.tv_packet_use_one);
        }

    }

    /**
     * 当商品减少购物车减少时
     */
    public interface OnShopBuyStockCallBack {
        /**
         * Receives the goods id and the line id, the price as shown in the row, the new total
         * quantity, and the change in quantity: -1 from minus, 1 from plus, or the typed total
         * minus the old stock.
         */
        void shopBuyStock(String shopId,String cartId, double price, int stock,int type);
        //更改包
        void changePacket();
    }

    /**
     * Checks typed quantities against the goods' minimum and cap while inputing is true, and
     * commits only values inside that range.
     */
    public class CountTestChanged implements TextWatcher{
        private ShopSubOrder.DataBean.GoodsListBean.GoodListBean good;
        private EditText editText;
        public CountTestChanged(ShopSubOrder.DataBean.GoodsListBean.GoodListBean good, EditText editText){
            this.good = good;
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignored while false, so text set by the minus and plus buttons is not reported a
            // second time.
            if(inputing){
                int buy_min_number = Integer.valueOf(good.getBuy_min_number()).intValue();
                String buy_max_number = good.getBuy_max_number();
                // An emptied field counts as 0, which is below any positive minimum and so gets
                // reset to it.
                int editNumber = 0;
                String countStr = s.toString();
                if (!StringUtils.isEmpty(countStr)) {
                    editNumber = Integer.valueOf(countStr);
                }
                // Nothing is done when the text already equals the stored stock.
                if (editNumber != Integer.valueOf(good.getStock())){
                    int stocknumber;
                    // Same cap as the plus button: 100000000 for an empty or zero maximum, then
                    // lowered to inventory.
                    if(StringUtils.isEmpty(buy_max_number) || "0".endsWith(buy_max_number)||"0.0".endsWith(buy_max_number)){
                        stocknumber  = 100000000;
                    }else{
                        stocknumber = Integer.valueOf(buy_max_number);
                    }
                    int inventory = good.getInventory();
                    if(stocknumber > inventory){
                        stocknumber = inventory;
                    }

                    int nd_status = 0;
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        nd_status = userModel.getCottonPlantModels().getNd_status();
                    }
                    double goodPrice;
                    if (good.getIs_nd()==1 && nd_status==2 && payType==1){
                        goodPrice = Double.valueOf(good.getNd_price());
                    } else {
                        goodPrice = good.getPrice();
                    }
                    // The old stock is captured before any update so the reported change can be
                    // computed.
                    int thegoodStock = Integer.valueOf(good.getStock()).intValue();
                    if (Integer.valueOf(editNumber) < Integer.valueOf(good.getBuy_min_number())) { //填写的最小数量比最小起订量还小，直接设置成
                        // Below the minimum, the text is replaced with the minimum and the cursor
                        // moved to the end. This setText runs afterTextChanged again with the new
                        // value, so a minimum that differs from the stored stock is committed on
                        // that pass.
                        editText.setText(good.getBuy_min_number());
                        editText.setSelection(editText.getText().toString().length());
                        ToastUtils.getInstance(mContext).showShortToast("最小起购数量："+good.getBuy_min_number());
                    } else if (Integer.valueOf(editNumber) > stocknumber){ // 最大购买数量限制
                        // Above the cap, the text becomes the cap, which likewise re-enters this
                        // method and is committed there.
                        editText.setText(String.valueOf(stocknumber));
                        editText.setSelection(editText.getText().toString().length());
                        ToastUtils.getInstance(mContext).showShortToast("最大购买数量："+stocknumber);
                    } else {
                        // Example: stock "3" with 5 typed inside the range stores "5" and reports
                        // total 5 with change 2.
                        good.setStock(editNumber+"");
                        if (callBack != null) {
                            callBack.shopBuyStock(good.getGoods_id(),good.getId(), goodPrice, editNumber, Integer.valueOf(editNumber)-thegoodStock);
                        }
                    }
                }

            }

        }
    }
}
