/*
 * Shows one store's goods in a paged two-column grid, lets the user add them to a cart through a
 * dialog, and lists, edits or clears that cart in a bottom sheet before moving on to
 * StoreAssistSellerActivity. Product pages come from getStroeDetail, using the current page and
 * search keyword. The cart comes from ndCartIndex. Every cart change (closing the add dialog, a
 * stock edit, clearing, coming back to the screen) ends in getCarList, which recomputes the count
 * and price in the bottom bar and also in the sheet once the sheet has been opened. The two
 * adapters call back into the activity through the two implemented interfaces.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.shop.adapter.StoreAssistBuyAdapter;
import com.quanoren.app.ui.shop.adapter.StoreAssistCardAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.ui.shop.model.StoreDetailModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreAssistActivity extends BaseActivity implements StoreAssistBuyAdapter.AssistBuyAddCartCallBack,
        StoreAssistCardAdapter.StoreStockUpdateCallBack {
    /**
     * One-based page index sent with each product request. Refresh and search reset it to 1 and
     * load-more increments it; the response handler uses page == 1 to choose between replacing the
     * grid and appending to it.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private StoreAssistBuyAdapter adapter;
    private StoreAssistCardAdapter cardAdapter;
    private SwipeToLoadLayout swipeLayout;
    private EditText et_search;
    private TextView tv_search, tv_total_count;
    private TextView tv_price, tv_complete_assist;
    /**
     * Search text, read from et_search only when tv_search is tapped. It stays null until then and
     * is sent with every later request, so load-more pages keep the same filter.
     */
    private String keyward;
    /**
     * Taken from the latest product response; when present it supplies the title and storename.
     */
    private StoreDetailModel.ShopInfo shop_info;
    /**
     * Shop name passed to StoreAssistSellerActivity by both complete buttons; it stays null until
     * a product response has carried shop info.
     */
    private String storename;
    /**
     * Set in initData so that the first onResume, which follows it, does not load the cart a
     * second time.
     */
    private boolean isUpData = false;
    /**
     * Latest cart entries from ndCartIndex. It is null before the first successful response and
     * after a response without data; the complete button and showCartListDialog both check it.
     */
    private List<ShopCartModel.DataBean> cartList;
    /**
     * Null until showCartListDialog first runs. getCarList uses dialog_price != null as the sign
     * that these views and cardAdapter exist, and afterwards they keep pointing at the last sheet
     * that was built.
     */
    private TextView dialog_title_count, dialog_total_count, dialog_price;

    public static void startActivity(Activity mActivity) {
        Intent it = new Intent(mActivity, StoreAssistActivity.class);
        mActivity.startActivity(it);
    }

    /**
     * The good_id extra is read in initListener and handed to adapter.setDefaultGoodId; the
     * one-argument overload leaves it null.
     */
    public static void startActivity(Activity mActivity, String good_id) {
        Intent it = new Intent(mActivity, StoreAssistActivity.class);
        it.putExtra("good_id", good_id);
        mActivity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store_assist_buy;
    }

    @Override
    protected void initView() {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);

        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_complete_assist = (TextView) findViewById(R.id.tv_complete_assist);

        // Splits the gap between the two grid columns: layout position % 2 is 0 for the left
        // column, which gets size_05 on the right, and 1 for the right column, which gets size_05
        // on the left. For example, position 3 gives 1 and so left padding. Every item gets size_1
        // below it.
        RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;

                int pos = parent.getChildLayoutPosition(view) % 2;
                if (pos == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new StoreAssistBuyAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setAssistBuyAddCartCallBack(this);
    }

    @Override
    protected void initListener() {
        // Re-enables load-more, which an empty page or a failed request may have switched off,
        // then reloads page 1 and the cart together.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                swipeLayout.setLoadMoreEnabled(true);
                getStoreProductList();
                getCarList();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is increased before the request, so the response handler takes the
                // append branch.
                page++;
                getStoreProductList();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives "" rather than null. Load-more is re-enabled because the
                // new filter starts again from page 1.
                keyward = et_search.getText().toString();
                page = 1;
                swipeLayout.setLoadMoreEnabled(true);
                getStoreProductList();
            }
        });

        tv_total_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCartListDialog();
            }
        });

        tv_complete_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the seller screen only when the cart has at least one entry; the null
                // check covers the time before any cart response.
                if (cartList != null) {
                    if (cartList.size() > 0) {
                        StoreAssistSellerActivity.startActivity(StoreAssistActivity.this, storename);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the adapter's current list, which holds only the is_nd == 1
                // goods that were kept.
                List<GoodModel> data = adapter.getData();
                ShopDetailsActivity.startactivity(StoreAssistActivity.this, 5, data.get(position).getId(), 1);
            }
        });
        String good_id = getIntent().getStringExtra("good_id");
        adapter.setDefaultGoodId(good_id);
    }

    @Override
    protected void initData() {
        // Marks the next onResume as the first one, since the two loads below already cover it.
        isUpData = true;
        getStoreProductList();
        getCarList();
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        RebateScanActivity.startActivity(this, 1);
    }

    private void getStoreProductList() {
        // Every showLoading here is matched by cancelLoading in both onSuccess and onFailure.
        showLoading();
        // Sends the current page and keyword; the 0 and the 1 are fixed for this screen.
        Task.createShop(ShopService.class, "http://shop.example/").getStroeDetail(access_token,
                0, page, 1, keyward).enqueue(new Callback<StoreDetailModel>() {
            @Override
            public void onSuccess(@Nullable StoreDetailModel storeDetail) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                if (storeDetail != null) {
                    StoreDetailModel.DataBean data = storeDetail.getData();
                    // A missing data block leaves shop_info null, so the title is set only when
                    // the response names the shop.
                    shop_info = data != null ? data.getShop_info() : null;
                    if (shop_info != null) {
                        storename = shop_info.getShopname();
                        initTitle(R.drawable.ic_back1, shop_info.getShopname(), R.mipmap.ic_shop_scan);
                    }
                    // Page 1 replaces the whole grid; any later page is appended through addAll.
                    if (page == 1) {
                        if (data == null) {
                            showNoData();
                        } else {
                            // only goods flagged with is_nd == 1 are listed
                            List<GoodModel> model = new ArrayList<>();
                            for (GoodModel goodModel : data.getData()) {
                                if (goodModel.getIs_nd() == 1) {
                                    model.add(goodModel);
                                }
                            }
                            // When a first page has no kept goods the no-data prompt is shown;
                            // otherwise the prompt is hidden and the grid replaced.
                            if (model.size() == 0) {
                                showNoData();
                            } else {
                                hidePrompt();
                                adapter.replaceAllData(model);
                            }
                        }
                    } else {
                        // Stops the load-more spinner. A later page that is missing or has no kept
                        // goods switches load-more off until a refresh or search turns it back on.
                        // For example, if page 3 has only goods with is_nd != 1, model is empty
                        // and load-more is disabled.
                        swipeLayout.setLoadingMore(false);
                        if (data == null) {
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            List<GoodModel> model = new ArrayList<>();
                            for (GoodModel goodModel : data.getData()) {
                                if (goodModel.getIs_nd() == 1) {
                                    model.add(goodModel);
                                }
                            }
                            if (model.size() == 0) {
                                swipeLayout.setLoadMoreEnabled(false);
                            } else {
                                adapter.addAll(model);
                            }
                        }
                    }

                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failure stops both spinners and disables load-more, so the user has to refresh
                // or search to try again.
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    public void showAddCart(GoodModel goodModel) {
        // Dialog type 1 works on the tapped good. The cart is reloaded on dismiss whether or not
        // anything was added.
        StoreAddCartDialog gouwu = new StoreAddCartDialog(this);
        gouwu.setDialogType(1);
        gouwu.setShopProductData(goodModel);
        gouwu.show();
        gouwu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getCarList();
            }
        });
    }

    private void getCarList() {
        Task.createShop(ShopService.class, "http://shop.example/")
                .ndCartIndex(access_token).
                enqueue(new Callback<ShopCartModel>() {
                    @Override
                    public void onSuccess(@Nullable ShopCartModel shopCartModel) {
                        // A null response and a response without data both fall into the reset
                        // branch.
                        List<ShopCartModel.DataBean> data = shopCartModel != null ? shopCartModel.getData() : null;
                        if (data != null) {
                            cartList = data;
                            double total = 0;
                            int count = 0;
                            // Sums stock into count and price × stock into total. For example,
                            // entries (price "2.5", stock "4") and (price "10", stock "1") give
                            // count 5 and total 20.0, shown as 共5件 and ¥ followed by
                            // StringUtils.getPrice("20.0"). A stock that does not parse skips the
                            // entry. A bad price is caught only after its stock has already been
                            // added to count.
                            for (ShopCartModel.DataBean dataBean : cartList) {
                                try {
                                    count += Integer.valueOf(dataBean.getStock());
                                    BigDecimal prAll = new BigDecimal(total);
                                    BigDecimal pr = new BigDecimal(Double.valueOf(dataBean.getPrice()) * Integer.valueOf(dataBean.getStock()));
                                    total = prAll.add(pr).doubleValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            tv_total_count.setText("共" + count + "件");
                            tv_price.setText("¥" + StringUtils.getPrice(total + ""));

                            // Refreshes the sheet's labels and list only if the sheet has been
                            // built at least once.
                            if (dialog_price != null) {
                                dialog_price.setText("¥" + StringUtils.getPrice(total + ""));
                                dialog_title_count.setText("共" + count + "件");
                                dialog_total_count.setText("共" + count + "件");
                                cardAdapter.replaceAllData(cartList);
                            }
                        } else {
                            // Clearing cartList makes the complete button and showCartListDialog
                            // do nothing; the sheet's views are left as they were.
                            cartList = null;
                            tv_total_count.setText("共0件");
                            tv_price.setText("¥0");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    /**
     * Returns early when the cart is null or empty, so the sheet is never shown without entries.
     */
    public void showCartListDialog() {
        if (cartList != null) {
            if (cartList.size() == 0) {
                return;
            }
        } else {
            return;
        }
        // A new sheet and a new cardAdapter are built on each call, and the fields now point at
        // them, so later getCarList results update this newest sheet.
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = View.inflate(this, R.layout.dialog_store_assist_cart_list, null);
        dialog.setContentView(view);
        dialog.show();
        // The window attributes are changed after show(), pinning the sheet to the bottom at full
        // screen width.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(attributes);

        dialog_title_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recyclerview);
        dialog_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        dialog_price = (TextView) view.findViewById(R.id.tv_price);
        TextView complete_assist = (TextView) view.findViewById(R.id.tv_complete_assist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(null);
        recycler.setLayoutManager(layoutManager);
        cardAdapter = new StoreAssistCardAdapter(recycler);
        recycler.setAdapter(cardAdapter);
        cardAdapter.setStoreStockUpdateCallBack(this);
        cardAdapter.replaceAllData(cartList);

        // Repeats getCarList's totals on the cartList already held, so the sheet shows figures
        // without waiting for another request.
        int count = 0;
        double total = 0;
        for (ShopCartModel.DataBean dataBean : cartList) {
            try {
                count += Integer.valueOf(dataBean.getStock());
                BigDecimal prAll = new BigDecimal(total);
                BigDecimal pr = new BigDecimal(Double.valueOf(dataBean.getPrice()) * Integer.valueOf(dataBean.getStock()));
                total = prAll.add(pr).doubleValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        dialog_title_count.setText("共" + count + "件");
        dialog_total_count.setText("共" + count + "件");
        dialog_price.setText("¥" + StringUtils.getPrice(total + ""));

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before clearing; the cart sheet is dismissed before the
                // delete request is sent.
                new AlertDialog.Builder(StoreAssistActivity.this)
                        .setTitle("提示")
                        .setMessage("确认清空选购商品？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                dialog.dismiss();
                                // comma-separated ids of every cart entry
                                String cart_id = "";
                                // Joins the ids with a trailing comma and then cuts the last
                                // character; for example, ids 7 and 9 give "7,9," and then "7,9".
                                // The isEmpty check keeps substring from receiving -1 when the
                                // loop adds nothing.
                                for (ShopCartModel.DataBean dataBean : cartList) {
                                    cart_id = cart_id.concat(dataBean.getId()).concat(",");
                                }
                                if (!StringUtils.isEmpty(cart_id)) {
                                    cart_id = cart_id.substring(0, cart_id.length() - 1);
                                }
                                showLoading();
                                Task.createShop(ShopService.class, "http://shop.example/")
                                        .ndCartDelete(access_token, cart_id)
                                        .enqueue(new Callback<HashMap<String, String>>() {
                                            @Override
                                            public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                                                cancelLoading();
                                                if (shopOrderList != null) {
                                                    showToast(shopOrderList.get("msg"));
                                                }
                                                // Reloads the cart so the bottom bar shows the
                                                // cleared state, even when the response is null.
                                                getCarList();
                                            }

                                            @Override
                                            public void onFailure(@NonNull String error) {
                                                cancelLoading();
                                            }
                                        });
                            }
                        }).show();
            }
        });

        complete_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cart check is needed here, because showCartListDialog opens only with a
                // non-empty cart.
                StoreAssistSellerActivity.startActivity(StoreAssistActivity.this, storename);
            }
        });
    }

    /**
     * Called by cardAdapter when a quantity is changed in the sheet. The cart is reloaded on both
     * success and failure, so the sheet and bar show the server's quantities rather than the
     * edited value.
     */
    @Override
    public void updateStock(String cart_id, String good_id, String stock) {
        Task.createShop(ShopService.class, "http://shop.example/")
                .ndCartStock(access_token, good_id, cart_id, stock)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopCartModel) {
                        getCarList();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        showToast(error);
                        getCarList();
                    }
                });
    }

    @Override
    public void onResume() {
        // Reloads the cart on every resume after the first, for example when returning from the
        // details or seller screen, where the cart may have changed.
        super.onResume();
        // the first resume follows initData, which already loads the cart
        if (isUpData) {
            isUpData = false;
        } else {
            getCarList();
        }
    }
}
