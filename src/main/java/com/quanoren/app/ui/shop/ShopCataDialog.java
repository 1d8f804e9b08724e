/*
 * Shows a bottom-anchored dialog where a shopper picks one value per product specification group
 * and a quantity, then adds the item to the cart or moves on to order confirmation. The caller
 * sets the dialog type, product data, packet labels and optionally a dialog reference before
 * showing it, because onCreate reads them once through initView and setUIData. Each specification
 * group gets a ProductCateAdapter held in adapterList by group position, and chosen values gather
 * in postValues, which is sent as JSON to the mall service. getSpectype narrows the next group to
 * the values the server returns, and getSpecdetail replaces stock and price once the last group is
 * chosen. The quantity field is clamped against the minimum, the maximum and the current inventory
 * by the plus and minus buttons, the text watcher and the keyboard-hide callback, and the confirm
 * paths check stock, full selection and login before acting.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.shop.adapter.ProductCateAdapter;
import com.quanoren.app.ui.shop.model.ShopProDetailModel;
import com.quanoren.app.ui.shop.model.SpecTypeModel;
import com.quanoren.app.ui.shop.model.SpecdetailModel;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShopCataDialog extends Dialog implements View.OnClickListener {
    private TextView tv_dialog_price, tv_stok, tv_guige;
    private ImageView iv_close, iv_pro;
    private LinearLayout ll_chose;
    private ImageView iv_jian, iv_jia;
    private EditText et_count_input;
    private TextView tv_sure;
    private LinearLayout llbtn;
    private TextView tvAddCart;
    private TextView tvBuy;
    /**
     * Kept as given. Several paths cast it to Activity (the keyboard listener, the login screen
     * and the order screen), so the dialog must be built with an Activity.
     */
    private Context mContext;
    /**
     * Set by setDialogType before show. 3 shows the add-to-cart and buy buttons, and any other
     * value shows the single confirm button, whose handler saves to the cart for 1 and starts the
     * order flow for 2.
     */
    private int dialogType;
    /**
     * One adapter per specification group, added in group order, so position i is group i. Each
     * adapter also carries that index through setAdapterIndex.
     */
    private List<ProductCateAdapter> adapterList = new ArrayList<>();
    /**
     * One entry per selected group, keyed by the group name. setNextStatusDisable trims it by
     * position, so entries must stay in group order. Its size is compared with specCount to tell
     * whether every group has a choice.
     */
    private List<PostValue> postValues = new ArrayList<>(); //规格类型 "颜色 : 蓝色",
    private ShopProDetailModel.DataBean proDetailModel;
    /**
     * Loan status copied from the logged-in user in setUIData. A value of 2, together with the
     * goods' is_nd flag of 1, selects the nd price.
     */
    private int nd_status = 0;
    /**
     * 1 while the nd price is displayed, else 0. Sent with the cartSave request.
     */
    private int is_nd = 0;//判断是否   按农贷的价格购买
    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * Cleared on dismiss so a keyboard-hide event arriving after the dialog closes does not
     * rewrite the quantity field.
     */
    private boolean isShow = true;
    /**
     * Labels shown as tags in flexbox_packet. Only read in setUIData, so it must be set before
     * show.
     */
    private ArrayList<String> packetList;
    private FlexboxLayout flexbox_packet;
    /**
     * Set in setUIData from the number of groups. It stays 0 when the product has no
     * specifications, which lets the selection checks pass with an empty postValues.
     */
    private int specCount;//规格类型总条数
    /**
     * Reference supplied through setDialog. The order flows dismiss it before showing a
     * loan-status alert or opening the order screen, and closing with iv_close clears it.
     */
    private ShopCataDialog shopCataDialog;

    /**
     * One chosen specification: type is the group name and value is the chosen value name. The
     * spec JSON sent to the mall service is built from these two fields by Gson.
     */
    public class PostValue {
        public String type;
        public String value;
    }

    /**
     * Uses the bottom_dialog style. mContext keeps the same context for toasts, alerts and screen
     * launches.
     */
    public ShopCataDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public ShopCataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * initView must run before initListener. As a result, the default quantity written in
     * setUIData lands before the text watcher is attached and is not clamped. setUIData can also
     * start the first spec request through the automatic selection in setCateData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dialog_product_select);
        // The dialog can only be closed with iv_close. Every dismiss clears isShow and releases
        // softKeyBoardListener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        initListener();

        //设置dialog宽度并置于底部
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to the screen width in pixels and pins it to the bottom edge.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

    }

    /**
     * Binds the views, picks the button row from dialogType and then fills them from the product
     * data. dialogType is read only here, so changing it after show does not change which buttons
     * appear.
     */
    private void initView() {
        iv_pro = findViewById(R.id.iv_pro);
        tv_dialog_price = findViewById(R.id.tv_price);
        tv_stok = findViewById(R.id.tv_stok);
        tv_guige = findViewById(R.id.tv_guige);
        iv_close = findViewById(R.id.iv_close);
        ll_chose = findViewById(R.id.ll_chose);
        iv_jian = findViewById(R.id.iv_jian);
        iv_jia = findViewById(R.id.iv_jia);
        et_count_input = findViewById(R.id.et_count_input);
        tv_sure = findViewById(R.id.tv_sure);
        llbtn = findViewById(R.id.ll_btn);
        tvAddCart = findViewById(R.id.tv_add_cart);
        tvBuy = findViewById(R.id.tv_shopping_buy);
        if (dialogType == 3) {
            llbtn.setVisibility(View.VISIBLE);
            tv_sure.setVisibility(View.GONE);
        } else {
            llbtn.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);

        }

        flexbox_packet = findViewById(R.id.flexbox_packet);
        // Runs last because it writes into views bound above.
        setUIData();

    }


    @Override
    public void dismiss() {
        // Whichever path closes the dialog, the keyboard-hide callback stops acting on it and the
        // activity's layout listener is released.
        isShow = false;
        // softKeyBoardListener is only created in initListener, so it is null if the dialog is
        // dismissed before onCreate ran.
        if (softKeyBoardListener != null) {
            softKeyBoardListener.dimess(softKeyBoardListener);
        }
        super.dismiss();
    }

    /**
     * Stores the instance that the order flows dismiss before showing an alert or opening the
     * order screen. It may stay null, and each use checks for that.
     */
    public void setDialog(ShopCataDialog dialog) {
        this.shopCataDialog = dialog;
    }

    /**
     * Wires the clicks, the quantity text watcher and the soft-keyboard listener. It runs after
     * initView, so the views are already bound.
     */
    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        et_count_input.addTextChangedListener(new CountTextChanged());

        // The cast needs mContext to be an Activity. The listener is released again through dimess
        // in dismiss.
        softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Selects the whole quantity so the next keystroke replaces it.
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                // Acts only while the dialog is open. An empty field is reset to the minimum;
                // otherwise the entry is checked against the minimum and then the cap, and
                // corrected with a toast.
                if (isShow) {

                    String input_count = et_count_input.getText().toString().trim();
                    //判断input是否为空设置起购数量，
                    if (StringUtils.isEmpty(input_count)) {
                        //获取最小起购数量
                        et_count_input.setText(proDetailModel.getGoods().getBuy_min_number());
                        Toast.makeText(mContext, "最小起购数量：" + proDetailModel.getGoods().getBuy_min_number(), Toast.LENGTH_SHORT).show();
                    } else {
                        //获取最大购买数量
                        String max_s = proDetailModel.getGoods().getBuy_max_number();
                        // An empty limit, or one that "0" or "0.0" ends with, becomes 0 here. A
                        // cap not above inventory is then raised to inventory. For example, limit
                        // "5" with inventory 20 gives 20, and limit "50" with inventory 20 stays
                        // 50.
                        int max_number = (StringUtils.isEmpty(max_s) || "0".endsWith(max_s) || "0.0".endsWith(max_s)) ? 0 : Integer.valueOf(max_s);
                        if (max_number <= inventory) {
                            max_number = inventory;
                        }

                        // The minimum check runs first, so an entry below the minimum never
                        // reaches the cap check.
                        if (Integer.valueOf(input_count) < Integer.valueOf(proDetailModel.getGoods().getBuy_min_number())) {
                            //获取最小起购数量
                            et_count_input.setText(proDetailModel.getGoods().getBuy_min_number());
                            Toast.makeText(mContext, "最小起购数量：" + proDetailModel.getGoods().getBuy_min_number(), Toast.LENGTH_SHORT).show();
                        } else if (Integer.valueOf(input_count) > max_number) {
                            et_count_input.setText(String.valueOf(max_number));
                            Toast.makeText(mContext, "最大购买数量：" + max_number, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }


    /**
     * Must be called before show, since initView reads it during onCreate.
     */
    public void setDialogType(int type) {
        dialogType = type;
    }


    /**
     * Required before show. setUIData skips all filling when it is null, and the click, watcher
     * and keyboard handlers read it directly.
     */
    public void setShopProductData(ShopProDetailModel.DataBean data) {
        proDetailModel = data;
    }

    /**
     * Optional; when null, no packet tags are shown.
     */
    public void setPacketData(ArrayList<String> data) {
        packetList = data;
    }

    /**
     * Screen width minus the left and right padding. It is set in setUIData and used by
     * setCateData to work out how many spec tags fit in a row.
     */
    private int leftWidth;

    /**
     * Fills the dialog from proDetailModel: picture, price, stock, spec groups, starting quantity
     * and packet tags. The inventory parsed here is later replaced by getSpecdetail once a full
     * combination is chosen.
     */
    private void setUIData() {
        if (proDetailModel != null) {
            //除去左右边距后的可用宽度
            leftWidth = mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2;


            ShopProDetailModel.DataBean.GoodsBean good = proDetailModel.getGoods();

            Glide.with(mContext).load(good.getHome_recommended_images()).into(iv_pro);

            UserModel userModel = UserManager.getInstance().getUserModel();
            // With no user model, nd_status keeps its previous value (0 at first), so the regular
            // price is shown.
            if (userModel != null)
                nd_status = userModel.getCottonPlantModels().getNd_status();


            if (proDetailModel.getGoods().getIs_nd() == 1 && nd_status == 2) {
                tv_dialog_price.setText(good.getNd_price());
                is_nd = 1;
            } else {
                tv_dialog_price.setText(good.getPrice());
                is_nd = 0;
            }


            tv_stok.setText("库存" + good.getInventory() + good.getInventory_unit());
            // Stock parsed from the goods string. It caps the quantity and gates every confirm
            // path until getSpecdetail replaces it with the stock of the chosen combination.
            inventory = Integer.valueOf(good.getInventory());

            ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean spes = good.getSpecifications();

            // Without specifications, or with an empty choose list, the group area is hidden and
            // specCount stays 0, so no spec choice is required.
            if (spes == null) {
                ll_chose.setVisibility(View.GONE);
            } else {
                List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean> chooses = spes.getChoose();
                if (chooses == null || chooses.size() == 0) {
                    ll_chose.setVisibility(View.GONE);
                } else {
                    ll_chose.setVisibility(View.VISIBLE);
                    specCount = chooses.size();
                    // setCateData reads chooses.get(0) directly, so it is only called with a
                    // non-empty list.
                    setCateData(chooses);

                }

            }

            // The starting quantity is the minimum. The text watcher is attached later in
            // initListener, so this write is not clamped.
            et_count_input.setText(good.getBuy_min_number());
            et_count_input.setSelection(et_count_input.getText().length());


            //根据数据判断套餐
            int is_deduct = proDetailModel.getGoods().getIs_deduct();
            int type = proDetailModel.getGoods().getType();
            // Packet tags appear only for type 0 goods with is_deduct 1 and a non-null packet
            // list. Each label inflates its own item view.
            if (type == 0 && is_deduct == 1 && packetList != null) {
                flexbox_packet.setVisibility(View.VISIBLE);

                for (String s : packetList) {
                    View view = View.inflate(mContext, R.layout.layout_packet_item, null);
                    TextView tv_text = view.findViewById(R.id.tv_text);
                    tv_text.setText(s);
                    flexbox_packet.addView(view);
                }


            } else {
                flexbox_packet.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds one row per specification group, each with a title and a grid of value tags driven by
     * a ProductCateAdapter, and wires selection. Values of the first group start selectable
     * (status 1), and all later groups start disabled (status 0). After all rows exist, the first
     * value of the first group is selected automatically.
     */
    private void setCateData(List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean> chooses) {
        ll_chose.removeAllViews();
        for (int i = 0; i < chooses.size(); i++) {
            final ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean choose = chooses.get(i);
            View view = View.inflate(mContext, R.layout.shop_dialog_pro_select_cate, null);
            TextView tv_taocan_title = view.findViewById(R.id.tv_taocan_title);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            tv_taocan_title.setText("规格：" + choose.getName());
            List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> values = choose.getValue();

            // Default column count. It is kept when a group has no values and its grid is hidden.
            int spanCount = 4;
            if (values != null && values.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);

                // Width of the widest value name in the group, so every column is wide enough for
                // the longest tag.
                float strwidth = 0;
                if (i == 0) {
                    for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean value : values) {
                        // In the first group, every value starts selectable.
                        value.setStatus(1);

                        String name = value.getName();
                        Paint pFont = new Paint();
                        pFont.setTextSize(14);// 测量前，设置画笔字大小必须先设置，否则测量大小错误

                        // The text is measured at size 14 and the result is passed through dp2px,
                        // so it is scaled by screen density. For example, a measurement of 40 at
                        // density 3 gives 120.
                        float strwid = dp2px(pFont.measureText(name));

                        // Keeps the running maximum; narrower names are skipped.
                        if (strwidth > strwid)
                            continue;

                        strwidth = strwid;
                    }
                } else {
                    for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean value : values) {
                        // Later groups start disabled until the group before them has a selection.
                        value.setStatus(0);
                        String name = value.getName();
                        Paint pFont = new Paint();
                        pFont.setTextSize(14);// 测量前，设置画笔字大小必须先设置，否则测量大小错误

                        float strwid = dp2px(pFont.measureText(name));


                        if (strwidth > strwid)
                            continue;

                        strwidth = strwid;
                    }
                }

                // A column holds the widest text plus twice size_16 and one size_15. For example,
                // leftWidth 1000 with itemWidth 230 gives 4 columns, while itemWidth 400 gives 2.
                float itemWidth = strwidth + mContext.getResources().getDimension(R.dimen.size_16) * 2 + mContext.getResources().getDimension(R.dimen.size_15);
                spanCount = (int) (leftWidth / itemWidth);


            } else {
                recyclerView.setVisibility(View.GONE);
            }

            // The column count is capped at 4.
            GridLayoutManager managerTags = new GridLayoutManager(mContext, spanCount > 4 ? 4 : spanCount);
            recyclerView.setHasFixedSize(true);
            // Tags change status in place and redraw through notifyDataSetChanged, without item
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(managerTags);
            final ProductCateAdapter tagsAdapter = new ProductCateAdapter(recyclerView);
            recyclerView.setAdapter(tagsAdapter);

            ll_chose.addView(view);

            // The adapter carries its group position so the click handler can find the groups
            // after it.
            tagsAdapter.setAdapterIndex(i);
            tagsAdapter.replaceAllData(choose.getValue());
            // Added in the same order as the rows, so the adapterList index equals the group
            // index. The list is not cleared here, so this holds only while setCateData runs once
            // per dialog.
            adapterList.add(tagsAdapter);
            // Status 1 selects the tapped value and status 2 deselects it. Any other status (0
            // disabled, 3 no stock) changes nothing besides the redraw at the end.
            tagsAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                    int index = tagsAdapter.getAdapterIndex();
                    List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> data = tagsAdapter.getTagsData();
                    ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean valueBean = data.get(position);
                    if (valueBean.getStatus() == 1) {//可用的
                        // Clears the previous selection in this group. Every sibling except status
                        // 3 goes back to selectable, so out-of-stock values stay blocked.
                        for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean datum : data) {
                            if (datum.getStatus() != 3)//有库存的全部置为可用状态
                                datum.setStatus(1);
                        }

                        valueBean.setStatus(2);
                        // Disable runs first to zero every later group and drop their entries from
                        // postValues; enable then reopens only the next group. In the reverse
                        // order, the next group would end up disabled.
                        setNextStatusDisable(index);
                        setNextStatusEnable(index);

                        // Replaces this group's value if it already has an entry, otherwise
                        // appends one, using the group name as the key.
                        boolean isExit = false;
                        for (PostValue pvalue : postValues) {
                            if (pvalue.type.equals(choose.getName())) {
                                isExit = true;
                                pvalue.value = valueBean.getName();
                            }
                        }

                        if (!isExit) {
                            PostValue postValue = new PostValue();
                            postValue.type = choose.getName();
                            postValue.value = valueBean.getName();
                            postValues.add(postValue);
                        }

                        // Choosing in the last group completes the combination, so stock and price
                        // are fetched. In any other group, the server is asked which values of the
                        // next group are available.
                        if (index == chooses.size() - 1) {//点击的最后一个
                            getSpecdetail();
                        } else {
                            getSpectype(index);
                        }

                    } else if (valueBean.getStatus() == 2) {//选中的
                        // Deselecting returns the value to selectable, disables all later groups
                        // and removes this group's entry, so postValues then ends before this
                        // group.
                        valueBean.setStatus(1);
                        setNextStatusDisable(index);

                        Iterator<PostValue> iterator = postValues.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().type.equals(choose.getName())) {
                                iterator.remove();
                            }
                        }

                    }
                    tagsAdapter.notifyDataSetChanged();
                }
            });
        }


        //自动选中第一条规则，并且匹配第二条规则(仅限于有二条规格的)
        ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean item0 = chooses.get(0);

        if (item0 != null && item0.getValue() != null && item0.getValue().size() > 0) {
            ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean item_item0 = item0.getValue().get(0);
            item_item0.setStatus(2);
            adapterList.get(0).notifyDataSetChanged();

            PostValue postValue = new PostValue();
            postValue.type = item0.getName();
            postValue.value = item_item0.getName();
            postValues.add(postValue);

            setNextStatusEnable(0);

            // With one group the selection is already complete, so stock and price are fetched
            // right away.
            if (chooses.size() == 1) {
                getSpecdetail();
            } else {
                getSpectype(0);
            }
        }

    }

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 28.0 and becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    //--------2. 选中第一条规则的情况下，开启下一个规则可用
    // adapterIndex:点击的规格位置
    private void setNextStatusEnable(int adapterIndex) {
        // Makes every value of the group right after adapterIndex selectable, including values
        // earlier marked 3. It does nothing when adapterIndex is the last group or the next group
        // has no values.
        int size = adapterList.size();
        if (size > adapterIndex + 1) {
            ProductCateAdapter adapter = adapterList.get(adapterIndex + 1);
            List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
            if (datas != null && datas.size() > 0) {
                for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean bean : datas) {
                    bean.setStatus(1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    //--------3. 滞空下一个规则
    // adapterIndex:点击的规格位置
    private void setNextStatusDisable(int adapterIndex) {
        // Disables every group after adapterIndex and removes postValues entries by position: one
        // removal at index adapterIndex + 1 per later group, while enough entries exist. With
        // three groups and postValues [A, B, C], a call for group 0 removes B and then C, leaving
        // [A].
        int size = adapterList.size();
        if (size > adapterIndex + 1) {//防止越界,修改后面所有规则数据
            for (int i = adapterIndex + 1; i < adapterList.size(); i++) {
                ProductCateAdapter adapter = adapterList.get(i);
                List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
                if (datas != null && datas.size() > 0) {
                    for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean bean : datas) {
                        bean.setStatus(0);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Relies on postValues being in group order, so position adapterIndex + 1 holds
                // the first later group's entry.
                if (postValues.size() > adapterIndex + 1) {
                    postValues.remove(adapterIndex + 1);
                }
            }
        }
    }


    //-----------请求下一个规格类型中有库存的值，没有库存的置为不可选
    private void getSpectype(final int adapterIndex) {

        // Asks the server which values of the group after adapterIndex still have stock for the
        // current selection. The token is null when no user is logged in.
        UserModel userModel = UserManager.getInstance().getUserModel();
        String token = userModel == null ? null : userModel.getAccess_token();

        ShopService shopService = Task.createShop(ShopService.class, "https://mall.example/");
        // Sends the goods id and postValues as JSON. The callback reads adapterList at
        // adapterIndex + 1, so callers pass only groups that are not the last.
        shopService.getSpectype(token, proDetailModel.getGoods().getId(), new Gson().toJson(postValues)).enqueue(new Callback<SpecTypeModel>() {
            @Override
            public void onSuccess(@Nullable SpecTypeModel model) {
                if (model != null) {
                    List<String> data = model.getData();

                    ProductCateAdapter adapter = adapterList.get(adapterIndex + 1);
                    List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
                    // Each value whose name is missing from the returned list is marked 3 (no
                    // stock); matching values keep the status set by setNextStatusEnable. Blank
                    // names in the response are skipped, and an empty list marks every value 3.
                    for (ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean valueBean : datas) {
                        boolean has = false;
                        for (String datum : data) {
                            if (StringUtils.isEmpty(datum))
                                continue;
                            if (datum.equals(valueBean.getName())) {
                                has = true;
                            }
                        }

                        if (!has) {
                            valueBean.setStatus(3);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            // On failure, the next group keeps the all-selectable state set by
            // setNextStatusEnable.
            @Override
            public void onFailure(@NonNull String error) {
            }
        });


    }

    //---------------------根据规则获取数据
    private void getSpecdetail() {
        // Fetches stock and price for the full combination in postValues and shows them, applying
        // the same nd-price rule as setUIData.
        UserModel userModel = UserManager.getInstance().getUserModel();
        String token = userModel == null ? null : userModel.getAccess_token();

        //所有策略填写好以后，需要获取商品的库存和价格
        ShopService shopService = Task.createShop(ShopService.class, "https://mall.example/");
        shopService.getSpecdetail(token, proDetailModel.getGoods().getId(), new Gson().toJson(postValues)).enqueue(new Callback<SpecdetailModel>() {
            @Override
            public void onSuccess(@Nullable SpecdetailModel model) {
                if (model != null) {
                    SpecdetailModel.DataBean data = model.getData();

                    tv_stok.setText("库存" + data.getInventory() + proDetailModel.getGoods().getInventory_unit());
                    // This stock now drives the quantity cap and the zero-stock check in place of
                    // the goods total.
                    inventory = Integer.valueOf(data.getInventory());
                    if (proDetailModel.getGoods().getIs_nd() == 1 && nd_status == 2) {
                        tv_dialog_price.setText(data.getNd_price());
                        is_nd = 1;
                    } else {
                        tv_dialog_price.setText(data.getPrice());
                        is_nd = 0;
                    }


                }
            }

            // On failure, the earlier stock, price and is_nd stay as they were.
            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    /**
     * Current stock count: first the goods total from setUIData, then the value from
     * getSpecdetail. Zero blocks every confirm path through inventoryHint.
     */
    private int inventory;

    /**
     * Routes the dialog's buttons. Confirm, add-to-cart and buy all go through inventoryHint and a
     * full-selection check (postValues.size() against specCount). The two order paths also need a
     * quantity of at least the minimum and a logged-in user.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                isShow = false;
                dismiss();
                softKeyBoardListener.dimess(softKeyBoardListener);
                // The caller's reference is dropped after closing.
                shopCataDialog = null;
                break;
            case R.id.iv_jian://减数量
                // For the minus button, an empty field counts as the minimum, and the count only
                // drops while above it. With minimum 2, "5" becomes "4", and "2" shows the minimum
                // toast.
                int minNumber1 = Integer.valueOf(proDetailModel.getGoods().getBuy_min_number());
                int s1 = StringUtils.isEmpty(et_count_input.getText().toString()) ? minNumber1 : Integer.valueOf(et_count_input.getText().toString());
                if (s1 > minNumber1) {
                    s1 = s1 - 1;
                    et_count_input.setText(s1 + "");
                } else {
                    ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + minNumber1 + proDetailModel.getGoods().getInventory_unit());
                }

                break;
            case R.id.iv_jia://加数量
                //获取最大购买数量
                String maxText = proDetailModel.getGoods().getBuy_max_number();

                int maxNumber;
                // "0".endsWith(maxText) is true for "0", and "0.0".endsWith(maxText) is also true for ".0" and
                // "0.0". All of these mean no purchase limit, as does an empty value. The cap is
                // then still cut down to inventory. For example, a max of "0" with inventory 25
                // gives 25.
                if (StringUtils.isEmpty(maxText) || "0".endsWith(maxText) || "0.0".endsWith(maxText))
                    maxNumber = 100000000;  //不限购买数量
                else
                    maxNumber = Integer.valueOf(maxText);

                if (maxNumber > inventory)
                    maxNumber = inventory;

                // A cap of 0 or less makes the plus button do nothing, without a toast. With limit
                // "10" and inventory 6 the cap is 6: "5" becomes "6", and "6" shows the maximum
                // toast.
                if (maxNumber > 0) {
                    int s2 = StringUtils.isEmpty(et_count_input.getText().toString()) ? Integer.valueOf(proDetailModel.getGoods().getBuy_min_number()) : Integer.valueOf(et_count_input.getText().toString());
                    if (s2 < maxNumber) {
                        s2 = s2 + 1;
                        // This write also passes through CountTextChanged.
                        et_count_input.setText(s2 + "");
                    } else {
                        ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + maxNumber + proDetailModel.getGoods().getInventory_unit());
                    }
                }

                break;
            case R.id.tv_sure://确定
                // For confirm, the quantity must be present and at least the minimum; otherwise
                // the minimum toast at the end of this case is shown.
                int minNumber = Integer.valueOf(proDetailModel.getGoods().getBuy_min_number());

                String number = et_count_input.getText().toString();
                if (!StringUtils.isEmpty(number) && Integer.valueOf(number) >= minNumber) {//说明输入的起购数量大于最小起购

                    boolean no = inventoryHint();
                    if (no) {
                        // Fewer entries than groups means at least one group has no choice.
                        if (postValues.size() < specCount) {//选择全部规则
                            Toast.makeText(mContext, "请选择规则", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!UserManager.getInstance().isLogin()) {
                                LoginDefaultActivity.startActivity((Activity) mContext);
                            } else {
                                // Type 1 saves to the cart, which checks login and the minimum
                                // again. Type 2 closes this dialog and starts the order flow.
                                // Other types do nothing here.
                                if (dialogType == 1) {
                                    //存入购物车
                                    cartSave();
                                } else if (dialogType == 2) {
                                    //提交订单
                                    dismiss();

                                    // Goods with is_nd 1 and a type other than 0 need the user's
                                    // loan status, read fresh from UserManager rather than from
                                    // the nd_status field set in setUIData. Only status 2 opens
                                    // the order screen; the other statuses show an alert and
                                    // return.
                                    if (proDetailModel.getGoods().getIs_nd() == 1 && proDetailModel.getGoods().getType() != 0) {

                                        int nongdai_status = UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status();
                                        switch (nongdai_status) {
                                            // Status 1 means the application is under review.
                                            // Confirming refreshes the status through
                                            // getMyLoansStatus.
                                            case 1:
                                                if (shopCataDialog != null) {
                                                    shopCataDialog.dismiss();
                                                }
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                                                builder1.setTitle("提示：");
                                                builder1.setMessage("您的CTS认证正在审核中。");
                                                builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getMyLoansStatus(1);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder1.show();
                                                break;
                                            // Status 2 means approved, so the order screen opens
                                            // with the goods id, the spec JSON and the quantity
                                            // text.
                                            case 2:
                                                if (shopCataDialog != null) {
                                                    shopCataDialog.dismiss();
                                                }
                                                //4. 跳转到订单确认界面
                                                ShopBuyActivity.startActivity((Activity) mContext, proDetailModel.getGoods().getId(), new Gson().toJson(postValues), number);
                                                break;
                                            // Status 3 means rejected. The negative button only
                                            // closes the alert; the positive one refreshes the
                                            // status through getMyLoansStatus.
                                            case 3:
                                                if (shopCataDialog != null) {
                                                    shopCataDialog.dismiss();
                                                }
                                                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                                                builder2.setTitle("提示：");
                                                builder2.setMessage("您的CTS认证因信息不匹配已拒绝，请重新申请。");
                                                builder2.setNegativeButton("重新申请", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder2.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getMyLoansStatus(3);
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                                break;
                                            // Covers any other status, including 0. The positive
                                            // button opens the application screen with status 0,
                                            // id -1 and no text.
                                            default:
                                                if (shopCataDialog != null) {
                                                    shopCataDialog.dismiss();
                                                }
                                                //进入贷款信息界面
                                                AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext);
                                                builder3.setTitle("提示：");
                                                builder3.setMessage("您还未申请CTS认证，请先申请CTS认证。");
                                                builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();

                                                    }
                                                });
                                                builder3.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        MyLoansInfoAuthActivity.startActivity((Activity) mContext, 0, -1, null);
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                                break;
                                        }

                                        // Returns here, so the unconditional order-screen launch
                                        // below is reached only by goods that skip the loan check.
                                        return;
                                    }

                                    //4. 跳转到订单确认界面
                                    ShopBuyActivity.startActivity((Activity) mContext, proDetailModel.getGoods().getId(), new Gson().toJson(postValues), number);
                                }
                            }
                        }
                    }

                } else {
                    ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + minNumber + proDetailModel.getGoods().getInventory_unit());
                }
                break;
            // Add to cart checks stock and full selection here; login and the minimum are checked
            // inside cartSave.
            case R.id.tv_add_cart://加入购物车
                if (inventoryHint()) {
                    if (postValues.size() < specCount) {//选择全部规则
                        Toast.makeText(mContext, "请选择规则", Toast.LENGTH_SHORT).show();
                    } else {
                        cartSave();
                    }
                }

                break;
            // Buy now uses the same checks and loan-status branches as confirm with type 2, but
            // this dialog is not closed first. Only status 2 closes it. Statuses 1, 3 and the
            // default show their alerts over it, and only status 1 also closes the reference from
            // setDialog.
            case R.id.tv_shopping_buy://立即购买
                int minNumber2 = Integer.valueOf(proDetailModel.getGoods().getBuy_min_number());
                String number1 = et_count_input.getText().toString();
                if (!StringUtils.isEmpty(number1) && Integer.valueOf(number1) >= minNumber2) {//说明输入的起购数量大于最小起购

                    boolean no = inventoryHint();
                    if (no) {
                        if (postValues.size() < specCount) {//选择全部规则
                            Toast.makeText(mContext, "请选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!UserManager.getInstance().isLogin()) {
                                LoginDefaultActivity.startActivity((Activity) mContext);
                            } else {
                                //提交订单
                                if (proDetailModel.getGoods().getIs_nd() == 1 && proDetailModel.getGoods().getType() != 0) {

                                    int nongdai_status = UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status();
                                    switch (nongdai_status) {
                                        // The default branch is listed first, but the switch still
                                        // picks the matching case. It covers every status other
                                        // than 1, 2 and 3.
                                        default:
                                            //进入贷款信息界面
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setTitle("提示：");
                                            builder.setMessage("您还未申请CTS认证，请先申请CTS认证。");
                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();

                                                }
                                            });
                                            builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    MyLoansInfoAuthActivity.startActivity((Activity) mContext, 0, -1, null);
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                            break;
                                        case 1:
                                            if (shopCataDialog != null) {
                                                shopCataDialog.dismiss();
                                            }
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                                            builder1.setTitle("提示：");
                                            builder1.setMessage("您的CTS认证正在审核中。");
                                            builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getMyLoansStatus(1);
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder1.show();
                                            break;
                                        case 2:
                                            dismiss();

                                            //4. 跳转到订单确认界面
                                            ShopBuyActivity.startActivity((Activity) mContext, proDetailModel.getGoods().getId(), new Gson().toJson(postValues), number1);
                                            break;
                                        case 3:
                                            //进入贷款信息界面
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                                            builder2.setTitle("提示：");
                                            builder2.setMessage("您的CTS认证因消息不匹配已拒绝，请重新申请。");
                                            builder2.setNegativeButton("重新申请", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            builder2.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getMyLoansStatus(3);
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                            break;
                                    }

                                    return;
                                }


                                //4. 跳转到订单确认界面
                                ShopBuyActivity.startActivity((Activity) mContext, proDetailModel.getGoods().getId(), new Gson().toJson(postValues), number1);
                            }
                        }
                    }

                } else {
                    ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + minNumber2 + proDetailModel.getGoods().getInventory_unit());
                }

                break;
        }
    }

    /**
     * Queries the loan service for the user's applications. It writes the first entry's status,
     * bank code and type back to the user's cotton-plant model, so later checks in this dialog
     * read the new status. An empty or null list opens the application screen and sets the status
     * to 0. A status other than 1 or 2 opens the same screen with that status, the entry id and
     * its text. A failure opens the screen with status 0 and id -1.
     */
    private void getMyLoansStatus(final int index) {

        APIService apiService = Task.create(APIService.class, "https://loan.example/");
        apiService.getNDbankApplyStatus(UserManager.getInstance().getUserModel().getAccess_token()).enqueue(new Callback<List<LoansInfoModel>>() {
            @Override
            public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {

                if (loansInfoModel == null || loansInfoModel.size() <= 0) {
                    MyLoansInfoAuthActivity.startActivity((Activity) mContext, 0, -1, null);

                    UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(0);
                    return;

                }
                // Only the first entry in the list is used.
                int nd_status = loansInfoModel.get(0).getStatus();
                // Statuses 1 and 2 open no screen, but the model is still updated below.
                if (nd_status != 1 && nd_status != 2)
                    MyLoansInfoAuthActivity.startActivity((Activity) mContext, nd_status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());


                UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(nd_status);

                UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode(loansInfoModel.get(0).getBankcode());
                UserManager.getInstance().getUserModel().getCottonPlantModels().setType(loansInfoModel.get(0).getType());
            }

            @Override
            public void onFailure(@NonNull String error) {
                MyLoansInfoAuthActivity.startActivity((Activity) mContext, 0, -1, null);
            }
        });

    }


    /**
     * Saves the selection to the cart. It requires login, then a quantity of at least the minimum,
     * and sends the goods id, the spec JSON, the quantity text and is_nd. A non-null reply shows
     * its msg and closes the dialog. A null reply leaves the dialog open with no message, and a
     * failure shows the error text.
     */
    private void cartSave() {
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity((Activity) mContext);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            String token = userModel == null ? null : userModel.getAccess_token();

            String number = et_count_input.getText().toString();
            //判断数量是否是最小购买量
            int minNumber = Integer.valueOf(proDetailModel.getGoods().getBuy_min_number());
            String s = et_count_input.getText().toString();
            if (!StringUtils.isEmpty(s) && Integer.valueOf(s) >= minNumber) {//说明输入的起购数量大于最小起购
                //2. 请求后台保存
                ShopService shopService = Task.createShop(ShopService.class, "https://mall.example/");
                shopService.cartSave(token, proDetailModel.getGoods().getId(), new Gson().toJson(postValues), number, is_nd).enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> model) {
                        if (model != null) {
                            Toast.makeText(mContext, model.get("msg"), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + minNumber + proDetailModel.getGoods().getInventory_unit());
            }
        }
    }

    //弹出提示框
    public boolean inventoryHint() {
        // Returns true when inventory is nonzero, including a negative count. At zero it shows a
        // no-stock alert and returns false, so the caller stops.
        boolean no;
        if (inventory != 0) {
            no = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("该商品已经没有库存\n\n如有疑问，请联系客服4000-000-000");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
            builder.show();
            no = false;
        }
        return no;
    }

    /**
     * Clamps the typed quantity from above only; the minimum is enforced on keyboard hide and in
     * the confirm paths. It also runs for programmatic writes such as those from the plus and
     * minus buttons and the keyboard-hide callback.
     */
    public class CountTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int minNumber = Integer.valueOf(proDetailModel.getGoods().getBuy_min_number());
            String maxText = proDetailModel.getGoods().getBuy_max_number();

            String text = editable.toString();

            if (!StringUtils.isEmpty(text)) {
                // Parsed as a long so entries beyond the int range still compare against the cap.
                long count = Long.valueOf(text);

                int maxNumber;
                // Uses the same cap rule as the plus button: no limit becomes 100000000, and the
                // cap is then cut down to inventory.
                if (StringUtils.isEmpty(maxText) || "0".endsWith(maxText) || "0.0".endsWith(maxText))
                    maxNumber = 100000000;  //不限购买数量
                else
                    maxNumber = Integer.valueOf(maxText);

                if (maxNumber > inventory)
                    maxNumber = inventory;

                // Rewriting the text calls this watcher again, but the new value equals the cap,
                // so it stops there. For example, with inventory 30 and no limit, typing "45"
                // becomes "30".
                if (count > maxNumber) {
                    et_count_input.setText(String.valueOf(maxNumber));
                    et_count_input.setSelection(et_count_input.length());//将光标移至文字末尾
                    ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + maxNumber + proDetailModel.getGoods().getInventory_unit());
                }

            }

        }

    }


}
