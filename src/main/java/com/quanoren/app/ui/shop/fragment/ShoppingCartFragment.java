/*
 * Shows the shopping cart as a list of shops with their goods, keeps a running total for the
 * selected goods, and makes the bottom button either check out or delete. Cart data is loaded from
 * ShopService into ShoppingCartAdapter. Selection changes made in the list come back as CartEvent
 * objects in onClickCartEvent, which updates the shop flags, the select-all icon and the price
 * field. The price field changes only by adding or subtracting event amounts or by being reset to
 * zero, so each path that clears all selections also zeroes it. Checkout accepts one shop at a
 * time and sends CTS goods through the user's CTS status before ShopBuyActivity opens, while edit
 * mode deletes each selected item with its own request and then reloads the cart.
 */
package com.quanoren.app.ui.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.shop.ShopBuyActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.ShoppingCartAdapter;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;
import com.quanoren.app.utils.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车页面
 */

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ShoppingCartAdapter mAdapter;
    private ImageView ivAllSelect;//全选按钮
    private TextView tvPrice;//合计总价格
    private TextView tvHeji;//合计字样
    private TextView tvSubmit;//提交结算
    private CardView cvSubmit;//提交结算背景按钮

    private int index = 0;
    /**
     * Running total of the selected goods, shown in tvPrice. It changes only through the
     * CART_PRICE_JIA and CART_PRICE_JIAN cases and the resets to 0 on select-all off, edit mode
     * start or end, and delete.
     */
    private double price = 0;//合计总价格
    /**
     * True from BIANJI_START until BIANJI_END. While it is set, a click on cv_submit deletes the
     * selected goods instead of checking out.
     */
    private boolean isBianJi = false;

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);

        ivAllSelect = (ImageView) rootView.findViewById(R.id.iv_shop_all_select);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvHeji = (TextView) rootView.findViewById(R.id.tv_heji);
        tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
        cvSubmit = (CardView) rootView.findViewById(R.id.cv_submit);
    }

    @Override
    protected void initListener(@NonNull View rootView) {
        // Pull-to-refresh and load-more are both off, so the list reloads only when getShopData is
        // called: on first load, on REFRESH_CART_LIST and after each delete request.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
        ivAllSelect.setOnClickListener(this);
        cvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View rootView) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the itemChanged and itemAllChanged updates redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ShoppingCartAdapter(recyclerView, this);
        recyclerView.setAdapter(mAdapter);
        ivAllSelect.setSelected(false);
        // price is still 0 at this point, so the label reads "￥0.0".
        tvPrice.setText("￥" + price);
        getShopData();
    }

    /**
     * Shows the loading view, fetches the cart for access_token and replaces all adapter data with
     * the shops it returns. It does not touch the price field or the selection flags.
     */
    private void getShopData() {//获取购物车数据
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/").cartIndex1x5(access_token).enqueue(new Callback<ShoppingCartModel>() {
            @Override
            public void onSuccess(@Nullable ShoppingCartModel shopCartModel) {
                cancelLoading();
                // A null model leaves the current list and labels as they were.
                if (shopCartModel != null) {
                    if (shopCartModel.getData().size() > 0) {
                        mAdapter.setAllData(shopCartModel.getData());
                    } else {
                        // The empty list is still passed to the adapter so old rows are cleared
                        // before the empty message appears.
                        mAdapter.setAllData(shopCartModel.getData());
                        showNoData("购物车竟然是空的");
                        ivAllSelect.setSelected(false);
                        tvPrice.setText("￥0.0");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // On failure the error text is shown in the no-data view and the adapter keeps its
                // old data.
                showNoData(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_submit:
                // Checkout path: gather the selected items, check them, then pick a screen
                // according to the product kind and the CTS status.
                if (!isBianJi) {//当前不是编辑模式
                    //提交结算
                    boolean isTrueNd = false;
                    // isTrueNd and isTruePt record whether any selected item is a CTS product
                    // (is_nd "1") or an ordinary one. ids collects the selected item ids.
                    boolean isTruePt = false;
                    int select_shop_count = 0;//已选择的店铺数量.
                    String ids = "";
                    String store_id = null;
                    // Only shops flagged as selected are scanned, so a selected item inside an
                    // unselected shop is not included.
                    for (int i = 0; i < mAdapter.getDataBeans().size(); i++) {
                        if (mAdapter.getDataBeans().get(i).isSelect()) {//表示该店铺被全选了。
                            // store_id ends up as the id of the last selected shop. Because a
                            // second selected shop returns below, it is the only selected shop by
                            // the time store_id is read.
                            store_id = mAdapter.getDataBeans().get(i).getStore_id();
                            select_shop_count = select_shop_count + 1;
                            for (ShoppingCartModel.DataBean.GoodsBean goodsBean : mAdapter.getDataBeans().get(i).getGoods()) {
                                if (goodsBean.isSelect()) {//表示该商品被选择了。
                                    if (goodsBean.getIs_nd().equals("1")) {//是农贷产品
                                        isTrueNd = true;
                                    } else {
                                        isTruePt = true;
                                    }
                                    // The mixed-kind check runs only when the CTS status is 2, and
                                    // it runs after each item. For goods [CTS, ordinary] the
                                    // dialog appears at the second item and the click ends.
                                    if (UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {//已通过认证
                                        if (isTrueNd && isTruePt) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setTitle("提示：");
                                            builder.setMessage("您提交的订单中，包含有CTS产品和普通产品，请选择不包含CTS产品或者只包含CTS产品。");
                                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                            return;
                                        }
                                    }

                                    // Each id gets a trailing comma, e.g. ids 5 and 8 give "5,8,".
                                    // The last comma is cut below.
                                    ids = ids + goodsBean.getId() + ",";
                                }
                            }
                        }
                        // This test runs after each selected shop's goods, so reaching the second
                        // selected shop shows the dialog and returns without navigating.
                        if (select_shop_count > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示：");
                            builder.setMessage("请选择同一家商铺的商品进行结算。");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                            return;
                        }
                    }
                    // Drops the trailing comma, "5,8," becoming "5,8". It is skipped when no item
                    // was selected.
                    if (!StringUtils.isEmpty(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    // Selections of only CTS goods go through the status check, and selections of
                    // only ordinary goods open checkout directly. With nothing selected both flags
                    // stay false, so the click does nothing.
                    if (isTrueNd && !isTruePt) {//农贷产品
                        // When "0".endsWith(store_id) holds, for example store_id "0", checkout
                        // opens without looking at the CTS status.
                        if ("0".endsWith(store_id)) {
                            ShopBuyActivity.startActivity(getActivity(), ids);
                            return;
                        }
                        // The dialogs treat 1 as under review, 2 as approved and 3 as rejected.
                        // Any other value is handled as not yet applied.
                        switch (UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status()) {
                            case 1:
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("提示：");
                                builder.setMessage("您的CTS认证正在审核中。");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Fetches the existing application so the auth screen can
                                        // open with status 1 and that record's id and text.
                                        getMyLoansStatus(1);
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                break;
                            case 2:
                                ShopBuyActivity.startActivity(getActivity(), ids);
                                break;
                            case 3:
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                builder1.setTitle("提示：");
                                builder1.setMessage("您的CTS认证因信息不匹配已拒绝，请重新申请。");
                                builder1.setNegativeButton("重新申请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder1.setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the auth screen with the rejected application's
                                        // record so the user can reapply.
                                        getMyLoansStatus(3);
                                        dialog.dismiss();
                                    }
                                }).show();
                                break;
                            default:
                                AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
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
                                        // The arguments 0, -1 and null open the auth screen
                                        // without an existing application. getMyLoansStatus passes
                                        // the same arguments when it finds no record.
                                        MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
                                        dialog.dismiss();
                                    }
                                }).show();
                                break;
                        }
                    } else if (!isTrueNd && isTruePt) {//普通产品   跳转到结算页面
                        ShopBuyActivity.startActivity(getActivity(), ids);
                    }
                } else {
                    // Delete path: this walks selected shops only, the same way checkout does.
                    for (int i = 0; i < mAdapter.getDataBeans().size(); i++) {
                        if (mAdapter.getDataBeans().get(i).isSelect()) {//表示该店铺被全选了。
                            // showLoading is called once per selected shop, and cancelLoading is
                            // called once per finished delete request.
                            showLoading();
                            for (ShoppingCartModel.DataBean.GoodsBean goodsBean : mAdapter.getDataBeans().get(i).getGoods()) {
                                if (goodsBean.isSelect()) {//表示该商品被选择了。
                                    // One cartDelete request is sent per selected item. Success
                                    // and failure both call getShopData, so the cart is fetched
                                    // again once for every request.
                                    Task.createShop(ShopService.class, "https://shop.example/").cartDelete(access_token, goodsBean.getId()).enqueue(new Callback<HashMap<String, String>>() {
                                        @Override
                                        public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                                            cancelLoading();
                                            getShopData();
                                        }

                                        @Override
                                        public void onFailure(@NonNull String error) {
                                            cancelLoading();
                                            getShopData();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // These resets run right after the requests are queued, not after they finish.
                    ivAllSelect.setImageResource(R.mipmap.ic_shopping_def);
                    ivAllSelect.setSelected(false);
                    price = 0;
                    tvPrice.setText("￥ " + price);
                }
                break;
            case R.id.iv_shop_all_select://全选商店
                // The view's own selected state records whether select-all is currently on.
                if (v.isSelected()) {
                    ((ImageView) v).setImageResource(R.mipmap.ic_shopping_def);
                    v.setSelected(false);
                    List<ShoppingCartModel.DataBean> list = mAdapter.getDataBeans();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                        for (int j = 0; j < list.get(i).getGoods().size(); j++) {
                            list.get(i).getGoods().get(j).setSelect(false);
                        }
                    }
                    // Every flag is now cleared, so the total goes straight to 0 instead of
                    // subtracting item amounts.
                    mAdapter.itemAllChanged(list);
                    price = 0;
                    tvPrice.setText("￥ " + price);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.ic_shopping_off);
                    v.setSelected(true);
                    List<ShoppingCartModel.DataBean> list = mAdapter.getDataBeans();
                    // pr accumulates only the amounts not already in price. Example: unselected
                    // goods of stock 2 at 10.5 and stock 1 at 3 add 21.0 + 3.0 = 24.0.
                    double pr = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                        for (int j = 0; j < list.get(i).getGoods().size(); j++) {
                            // Goods that are already selected are skipped, because their amounts
                            // were added to price when they were selected.
                            if (!list.get(i).getGoods().get(j).isSelect()) {
                                BigDecimal pr_old = new BigDecimal(pr);
                                double price_nd = 0;
                                // The CTS price is used only for a CTS product when the user's CTS
                                // status is 2. nd_price is a string, and text that cannot be
                                // parsed leaves price_nd at 0.
                                if (list.get(i).getGoods().get(j).getIs_nd().equals("1") //CTS 产品 && CTS 已通过
                                        && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2) {
                                    try {
                                        price_nd = Double.valueOf(list.get(i).getGoods().get(j).getNd_price());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    price_nd = list.get(i).getGoods().get(j).getPrice();
                                }
                                // Item amount is the stock value, parsed with Integer.valueOf,
                                // times the unit price, e.g. "2" × 10.5 = 21.0.
                                BigDecimal pr_new = new BigDecimal(Integer.valueOf(list.get(i).getGoods().get(j).getStock()) * price_nd);
                                pr = pr_old.add(pr_new).doubleValue();
                            }
                            list.get(i).getGoods().get(j).setSelect(true);
                        }
                    }
                    // The sum goes out as a CART_PRICE_JIA event, which the matching case in
                    // onClickCartEvent adds to price when it is delivered here.
                    jiaPrice(pr);
                    mAdapter.itemAllChanged(list);
                }
                break;
        }
    }

    private void showDatas(int size) {
        if (index == size) {

        }
    }

    /**
     * Loads the user's CTS application records and opens MyLoansInfoAuthActivity. With records, it
     * passes the given status and the first record's id and copywriting for status 1 or 3.
     * Otherwise it opens the blank application form.
     */
    private void getMyLoansStatus(final int status) {
        showLoading();
        Task.create(APIService.class, "https://bank.example/").getNDbankApplyStatus(access_token).enqueue(new Callback<List<LoansInfoModel>>() {
            @Override
            public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {
                cancelLoading();
                // Only the first record in the list is used.
                if (loansInfoModel != null && loansInfoModel.size() > 0) {
                    if (status == 1) {
                        MyLoansInfoAuthActivity.startActivity(getActivity(), status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());
                    } else if (status == 3) {
                        MyLoansInfoAuthActivity.startActivity(getActivity(), status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());
                    }
                } else {
                    // A null or empty result opens the auth screen with no application (0, -1,
                    // null).
                    MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // A failed request also opens the blank application form, so the user still
                // reaches the auth screen.
                MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
            }
        });
    }

    @Override
    public void onClickCartEvent(CartEvent event) {
        super.onClickCartEvent(event);
        switch (event.type) {
            case CART_SHOPPING:
                // The payload is a map whose "position" is a shop index in the adapter data and
                // whose "isselect" is that shop's new state.
                Map<String, Object> map = (Map<String, Object>) event.object;
                int positon = (int) map.get("position");
                boolean isselect = (boolean) map.get("isselect");//判断该商品的状态；
                // Sets the shop flag first, then lets the adapter update that row through
                // itemChanged.
                mAdapter.getDataBeans().get(positon).setSelect(isselect);//商品对象状态
                mAdapter.itemChanged(positon, isselect);
                break;
            case CART_SHOP:
                boolean isselect1 = (boolean) event.object;
                // The select-all icon simply follows the boolean sent with the event.
                ivAllSelect.setSelected(isselect1);
                if (isselect1) {//判定为勾选
                    ivAllSelect.setImageResource(R.mipmap.ic_shopping_off);
                    ivAllSelect.setSelected(true);
                } else {
                    ivAllSelect.setImageResource(R.mipmap.ic_shopping_def);
                    ivAllSelect.setSelected(false);
                }
                break;
            case CART_SHOP_ADD:
                // 只有所有店铺及其全部商品都被选中时才勾选全选
                List<ShoppingCartModel.DataBean> list = mAdapter.getDataBeans();
                // return exits the whole method, so one unselected shop or item leaves select-all
                // as it is. An empty list reaches the end and turns select-all on.
                for (ShoppingCartModel.DataBean dataBean : list) {
                    if (dataBean.isSelect()) {
                        for (ShoppingCartModel.DataBean.GoodsBean goodsBean : dataBean.getGoods()) {
                            if (!goodsBean.isSelect()) {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
                ivAllSelect.setImageResource(R.mipmap.ic_shopping_off);
                ivAllSelect.setSelected(true);
                break;
            case CART_PRICE_JIA:
                // Going through Double.toString makes the sum exact in decimal, e.g. 0.1 + 0.2
                // gives 0.3, not 0.30000000000000004.
                BigDecimal pr = new BigDecimal(Double.toString(price));
                BigDecimal add = new BigDecimal(Double.toString((double) event.object));
                price = pr.add(add).doubleValue();
                tvPrice.setText("￥" + price);
                break;
            case CART_PRICE_JIAN:
                // Subtraction also goes through Double.toString, e.g. 24.0 − 21.0 leaves 3.0.
                BigDecimal pr_old = new BigDecimal(Double.toString(price));
                BigDecimal pr_new = new BigDecimal(Double.toString((double) event.object));
                price = pr_old.subtract(pr_new).doubleValue();
                tvPrice.setText("￥" + price);
                break;
            case REFRESH_CART_LIST://刷新购物车列表
                // Reloads the cart without changing selection flags, the select-all icon or price.
                getShopData();
                break;
            case BIANJI_START://进入编辑模式
                // Entering edit mode hides the total, relabels the button "删除" and clears every
                // selection so deletion starts from nothing.
                isBianJi = true;
                tvHeji.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvSubmit.setText("删除");
                ivAllSelect.setImageResource(R.mipmap.ic_shopping_def);
                ivAllSelect.setSelected(false);
                List<ShoppingCartModel.DataBean> lists = mAdapter.getDataBeans();
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setSelect(false);
                    for (int j = 0; j < lists.get(i).getGoods().size(); j++) {
                        lists.get(i).getGoods().get(j).setSelect(false);
                    }
                }
                mAdapter.itemAllChanged(lists);
                price = 0;
                tvPrice.setText("￥ " + price);
                break;
            case BIANJI_END://结束编辑模式
                // Leaving edit mode restores the total and the checkout label, and clears every
                // selection again, so price goes back to 0.
                isBianJi = false;
                tvHeji.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvSubmit.setText("提交结算");
                ivAllSelect.setImageResource(R.mipmap.ic_shopping_def);
                ivAllSelect.setSelected(false);
                List<ShoppingCartModel.DataBean> lists1 = mAdapter.getDataBeans();
                for (int i = 0; i < lists1.size(); i++) {
                    lists1.get(i).setSelect(false);
                    for (int j = 0; j < lists1.get(i).getGoods().size(); j++) {
                        lists1.get(i).getGoods().get(j).setSelect(false);
                    }
                }
                mAdapter.itemAllChanged(lists1);
                price = 0;
                tvPrice.setText("￥ " + price);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the amount on the default EventBus instead of changing price directly, so it takes the
     * same CART_PRICE_JIA path as item-level price changes.
     */
    private void jiaPrice(double price) {
        EventBus.getDefault().post(new CartEvent(CartEvent.Type.CART_PRICE_JIA, price));
    }
}
