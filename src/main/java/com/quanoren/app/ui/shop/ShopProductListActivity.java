/*
 * Lists shop products of one type, passed in as the integer extra "product_type", in a two-column
 * grid with pull-to-refresh and load-more paging. The static startActivity gate decides whether
 * the screen opens at all or whether the user is sent to login, identity certification or profile
 * completion instead. Once open, initView builds the grid and picks the title, and initData starts
 * the first search. The refresh and load-more listeners both change the shared page counter and
 * then call getSearchResult, whose callback uses that counter to choose between replacing and
 * appending rows. onResume and onPause bracket the visit with start and end tracking records.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.shop.adapter.ProductListAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The page field is shared between the swipe listeners and the search callback, so the callback
 * reads whatever page was current when it runs, not when the request was sent.
 */
public class ShopProductListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private int page = 1;
    private ProductListAdapter adapter;
    private int product_type;
    String title;

    /**
     * Type 0 opens with no checks. Any other type opens only for a logged-in user whose identity
     * flag is 1 and whose grade status is 2. Otherwise the user gets the login screen or one of
     * two dialogs, and this screen is not started.
     */
    public static void startActivity(final Activity activity, final int product_type) {
        if (product_type == 0) {//链花自营 类型 0 不需要检测实名和信息
            Intent it = new Intent(activity, ShopProductListActivity.class);
            it.putExtra("product_type", product_type);
            activity.startActivity(it);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            // A null user model means nobody is logged in, so the login screen is opened instead.
            if (userModel != null) {
                //判断实名状态
                if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("您尚未实名认证，是否去实名？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CertificationActivity.startActivity(activity);
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    builder.show();
                } else {
                    // With the identity check passed, grade status 2 is the only value that opens
                    // the list. Any other value leads to the completion prompt.
                    int status = UserManager.getInstance().getUserModel().getCottonPlantModels().getGrade_status();
                    if (status == 2) {
                        Intent it = new Intent(activity, ShopProductListActivity.class);
                        it.putExtra("product_type", product_type);
                        activity.startActivity(it);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("信息未完善,是否继续完善？");
                        builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PlantingInfoActivity.startActivity(activity);
                            }
                        });
                        // The completion dialog cannot be closed by back or by tapping outside, so
                        // one of its two buttons must be chosen.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            } else {
                LoginDefaultActivity.startActivity(activity);
            }
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_product_list;
    }

    @Override
    protected void initView() {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // The decoration splits a half-size gap between the two columns and adds a bottom gap to
        // every cell. For example, position 4 gives 4 % 2 = 0, so it is the left column and gets a
        // right inset. Position 3 gives 1, so it is the right column and gets a left inset.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                int p = parent.getChildLayoutPosition(view);
                int column = p % 2;
                if (column == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };

        // The span count of 2 matches the p % 2 column test in the decoration above, so the two
        // must change together.
        GridLayoutManager managerProduct = new GridLayoutManager(this, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);
        adapter = new ProductListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        // The same default of 0 is used here as in startActivity, so a missing extra is treated as
        // type 0.
        product_type = getIntent().getIntExtra("product_type", 0);
        title = null;
        // Any type outside 0 to 3 leaves the title null, and that null is then concatenated into
        // the tracking strings in onResume and onPause.
        if (product_type == 0) {
            title = "链花自营";
        } else if (product_type == 1) {
            title = "实体门店";
        } else if (product_type == 2) {
            title = "经销企业";
        } else if (product_type == 3) {
            title = "农资厂家";
        }


        initTitle(R.drawable.ic_back1, title);
    }

    @Override
    protected void initListener() {

        // A refresh resets paging to the first page and turns load-more back on, because an
        // earlier empty page or failure may have switched it off.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                swipeLayout.setLoadMoreEnabled(true);
                getSearchResult();
            }
        });

        // The page is incremented before the request, so the callback sees page > 1 and appends
        // the results instead of replacing them.
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getSearchResult();
            }
        });

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the adapter's current list directly, so it assumes clicks
                // only reach rows that are in that list.
                ArrayList<GoodModel> data = adapter.getData();
                ShopDetailsActivity.startactivity(ShopProductListActivity.this, data.get(position).getType(), data.get(position).getId());
            }
        });
    }

    @Override
    protected void initData() {
        getSearchResult();
    }

    private void getSearchResult() {
        showLoading();
        // The product type is sent as its decimal string, for example 2 becomes "2". The current
        // page is passed along, and every other filter is null.
        Task.createShop(ShopService.class, "http://shop.example/").search(access_token,
                String.valueOf(product_type), null, page, null, null, null, null, null, null).enqueue(new Callback<ShopSearchProModel>() {
            @Override
            public void onSuccess(@Nullable ShopSearchProModel shopSearchProModel) {
                cancelLoading();
                // Refreshing is stopped on every successful response, whatever page it was for.
                swipeLayout.setRefreshing(false);
                if (shopSearchProModel == null) {
                    showNoData();
                } else {
                    ShopSearchProModel.DataBeanX model = shopSearchProModel.getData();
                    // On the first page an empty or missing result shows the no-data prompt.
                    // Otherwise the prompt is hidden and the whole list is replaced.
                    if (page == 1) {
                        if (model == null) {
                            showNoData();
                        } else {
                            List<GoodModel> data = model.getData();
                            if (data == null || data.size() == 0) {
                                showNoData();
                            } else {
                                hidePrompt();
                                adapter.replaceAllData(data);
                            }
                        }
                    } else {
                        // For later pages an empty or missing result turns off load-more, which
                        // marks the end of the list. Non-empty data is appended to the rows
                        // already shown.
                        swipeLayout.setLoadingMore(false);
                        if (model == null) {
                            swipeLayout.setLoadMoreEnabled(false);
                        } else {
                            List<GoodModel> data = model.getData();
                            if (data == null || data.size() == 0) {
                                swipeLayout.setLoadMoreEnabled(false);
                            } else {
                                adapter.addAll(data);
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start record is sent from a pool thread after 300 ms. Its id joins "64" with the
        // type, so type 2 gives "642", and onPause uses the same id for the end record.
        ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
            @Override
            public void run() {
                HHUtil.onRecordStart("64" + product_type, "6", "ShopProductListActivity", "链花农资-产品列表-" + title, title);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        HHUtil.onRecordEnd("64" + product_type, "6", "ShopProductListActivity", "链花农资-产品列表-" + title, title);
    }
}
