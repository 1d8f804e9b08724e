/*
 * Shows the user's shopping cart as a pull-to-refresh list and handles row selection, the running
 * total, quantity changes, deletion and checkout. getCart fetches the cart and replaces the
 * adapter's rows. It runs on first load, on every resume, after a quantity update succeeds and
 * after a confirmed delete. The adapter reports row events back through ShopStockUpdateCallBack,
 * which calls updateStock, totalPrice and cartDelete. Each DataBean's checked flag is the
 * selection state that the select-all box, totalPrice and the pay button all read or write.
 */
package com.quanoren.app.ui.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopBuyActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.ShopCardAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ShopCardFragment extends BaseFragment implements ShopCardAdapter.ShopStockUpdateCallBack {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ShopCardAdapter adapter;
    private TextView tv_pay;
    private CheckBox ck_all;
    private TextView tv_pay_money_total;

    @Override
    protected int getContentView() {
        return R.layout.shop_fragment_card;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        // The cart comes back as one list, so only pull-to-refresh is offered; load-more stays off
        // here and after every response.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created and stored in the same step; registering this fragment on the
        // next line is what lets the rows call updateStock, totalPrice and cartDelete.
        recyclerView.setAdapter(adapter = new ShopCardAdapter(recyclerView));
        adapter.setShopStockUpdateCallBack(this);

        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);

        tv_pay_money_total = (TextView) view.findViewById(R.id.tv_pay_money_total);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCart();
            }
        });
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopCartModel.DataBean> data = adapter.getDatas();
                if(data==null||data.size()==0){
                    return;
                }

                // Select-all copies the box's new state onto every row, then redraws the whole
                // list so each row's own check mark follows.
                if(ck_all.isChecked()){
                    for (ShopCartModel.DataBean dataBean : data) {
                        dataBean.setChecked(true);
                    }
                }else{
                    for (ShopCartModel.DataBean dataBean : data) {
                        dataBean.setChecked(false);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopCartModel.DataBean> data = adapter.getDatas();
                if(data==null||data.size()==0){
                    return;
                }

                // Collects the ids of checked rows as a comma-joined string; for example, rows 3
                // and 7 checked give "3,7," and the trailing comma is cut below to "3,7".
                String ids="";
                for (ShopCartModel.DataBean dataBean : data) {
                    if(dataBean.isChecked()){
                        ids += dataBean.getId()+",";
                    }
                }

                // An empty string means no row is checked, so a short prompt is shown and checkout
                // does not start.
                if(StringUtils.isEmpty(ids)){
                    Toast.makeText(getContext(),"请选择商品",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Safe to trim one character here because a non-empty ids always ends with the
                // comma added after each id.
                ids = ids.substring(0, ids.length() - 1);

                ShopBuyActivity.startActivity(getActivity(),ids);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is refetched every time the fragment resumes, including on return from the buy
        // screen.
        getCart();
    }

    @Override
    protected void initData(@NonNull View view) {
        getCart();
    }

    private void getCart() {
        showLoading();
        Task.createShop(ShopService.class, "https://shop.example/").cartIndex(access_token).enqueue(new Callback<ShopCartModel>() {
            @Override
            public void onSuccess(@Nullable ShopCartModel shopCartModel) {
                cancelLoading();
                // Both callbacks stop the refresh spinner, whether the fetch came from a pull, a
                // resume or a reload after an edit.
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);

                List<ShopCartModel.DataBean> data = shopCartModel == null ? null : shopCartModel.getData();
                // A null model or an empty list clears the rows and shows the empty prompt; the
                // prompt is hidden only when there are rows to show.
                if (data == null || data.size() == 0) {
                    adapter.removeAllData();
                    showNoData();
                    return;
                }
                hidePrompt();
                adapter.replaceAllData(data);
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void updateStock(String cart_id, String good_id, String stock) {
        // Sends the row's new quantity; on success the whole cart is reloaded so prices come from
        // the server, and on failure the list is left as it was.
        Task.createShop(ShopService.class, "https://shop.example/").cartStock(access_token, good_id, cart_id, stock).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> shopCartModel) {
                getCart();
            }

            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    @Override
    public void totalPrice() {
        // Sums getTotal_price over checked rows and ticks select-all only if no row is unchecked;
        // an empty list returns early and leaves the previous label.
        List<ShopCartModel.DataBean> data = adapter.getDatas();
        if(data==null||data.size()==0){
            return;
        }

        double money = 0;
        boolean isAll = true;
        for (ShopCartModel.DataBean dataBean : data) {
            if(!dataBean.isChecked()){
                isAll = false;
                continue;
            }
            // For example, rows at 10.0 and 5.5 checked plus one unchecked row give money 15.5 and
            // leave the select-all box unticked.
            money+=dataBean.getTotal_price();
        }
        if(isAll){
            ck_all.setChecked(true);
        }else{
            ck_all.setChecked(false);
        }

        // String.valueOf prints the double as is, so 15.5 shows as "¥15.5" and 20 as "¥20.0", with
        // no fixed number of decimals.
        tv_pay_money_total.setText("¥"+String.valueOf(money));
    }

    @Override
    public void cartDelete(final String cart_id) {
        // Deletion runs only after the user confirms; the negative button has no listener and just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("取消后不可恢复，确定继续么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                Task.createShop(ShopService.class, "https://shop.example/").cartDelete(access_token, cart_id).enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> shopOrderList) {
                        cancelLoading();
                        // On success the server's "msg" value is shown if a body came back, and
                        // the cart is reloaded either way.
                        if (shopOrderList != null) {
                            ShopCardFragment.this.showToast(shopOrderList.get("msg"));
                        }
                        getCart();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
            }
        });
        builder.setNegativeButton("不了", null);
        builder.show();
    }
}
