/*
 * Shows product search results for one product type as a two-column grid, fetched page by page
 * from ShopService search using a keyword, a sort order, and brand and price filters.
 * Pull-to-refresh, the two sort labels, refreshData and both filter dialog buttons reset the
 * shared page field to 1 and call getSearchResult; load-more raises it by one. getSearchResult
 * records the page it asked for and ignores any reply whose page no longer matches. Each reply
 * with data also replaces the brand list that the filter dialog shows. initView must run before
 * initListener and initData, because both use the views it looks up.
 */
package com.quanoren.app.ui.shop.fragment;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopSearchActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.adapter.ProductSearchAdapter;
import com.quanoren.app.ui.shop.adapter.ShopSearchBrandAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchResultProductFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProductSearchAdapter adapter;
    private ShopSearchActivity activity;
    /**
     * One-based number of the page most recently asked for, shared by every handler; a reply is
     * applied only while this still equals the page it was requested with.
     */
    private int page = 1;
    private String order_by_field = "default";// 排序字段名："default":默认,"sales_count":销量
    private String order_by_type = "asc";//  desc：降序,asc：升序
    /**
     * Null means no brand filter; set from the checked brand when the filter is confirmed, cleared
     * on reset.
     */
    private String brand_id;   //品牌ID
    /**
     * Hold the price text exactly as typed in the filter dialog, unparsed; set on confirm, back to
     * null on reset.
     */
    private String minPrice;   //最小价格
    private String maxPrice;   //最大价格
    /**
     * Keyword last passed to refreshData, resent with every later page, sort or filter request.
     */
    private String keywards;
    private String product_type;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    private TextView tv_shaixuan;
    /**
     * Brands from the latest reply that had a data object; the filter dialog is built from this
     * list, and its check flags are read back from it on confirm.
     */
    private List<ShopSearchProModel.BrandList> brand_list;

    /**
     * The product type is stored in the arguments and read in initData, then sent with every
     * search request.
     */
    public static ShopSearchResultProductFragment getInstace(String product_type) {
        ShopSearchResultProductFragment fragment = new ShopSearchResultProductFragment();
        Bundle bundle  =new Bundle();
        bundle.putString("product_type",product_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shop_search_result_pro;
    }

    @Override
    protected void initView(@NonNull View v) {
        initPrompt();
        swipeLayout = v.findViewById(R.id.swipeLayout);
        recyclerView = v.findViewById(R.id.swipe_target);
        tv_zonghe = v.findViewById(R.id.tv_zonghe);
        tv_xiaoliang = v.findViewById(R.id.tv_xiaoliang);
        tv_shaixuan = v.findViewById(R.id.tv_shaixuan);




        // Spaces a two-column grid: even positions (left column) get half the gap on their right,
        // odd positions get it on their left, so the two columns are size_05 plus size_05 apart.
        // Each item also gets size_1 below it, e.g. positions 2 and 3 form the second row and both
        // get that bottom space.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                int position = parent.getChildLayoutPosition(view);
                if (position % 2==0) {
                    outRect.right = (int)(getResources().getDimension(R.dimen.size_05));
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int)(getResources().getDimension(R.dimen.size_05));
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };
        GridLayoutManager managerProduct = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);

        // The adapter holds the listed goods; page 1 replaces its contents and later pages append
        // to them.
        adapter = new ProductSearchAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener(@NonNull View v) {


        //下拉刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the reply replace the list rather than append to it.
                page = 1;
                getSearchResult();
            }
        });
        //加载更多
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If this page fails, onFailure steps page back down so the next load-more asks
                // for the same page again.
                page = page+1;
                getSearchResult();
            }
        });





        //筛选
        tv_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchFilterDilaog();


            }
        });
        //综合排序
        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the active label; default order goes ascending, while the sales order
                // below goes descending so best sellers come first.
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
                page = 1;
                order_by_field = "default";// 排序字段名："default":默认,"sales_count":销量
                order_by_type = "asc";//  desc：降序,asc：升序
                getSearchResult();
            }
        });
        //销量
        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zonghe.setTextColor(getResources().getColor(R.color.text_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_color));
                page = 1;
                order_by_field = "sales_count";// 排序字段名："default":默认,"sales_count":销量
                order_by_type = "desc";//  desc：降序,asc：升序
                getSearchResult();
            }
        });




        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes straight into the adapter's data; the item's type and id
                // pick the details screen to open.
                final ArrayList<GoodModel> data = adapter.getData();
                ShopDetailsActivity.startactivity(getActivity(),data.get(position).getType(),data.get(position).getId());
            }
        });


    }

    @Override
    protected void initData(@NonNull View v) {

        product_type = getArguments().getString("product_type");
        // The cast means this fragment only works inside ShopSearchActivity, whose keyword field
        // supplies the starting search text.
        activity = (ShopSearchActivity) getActivity();
        String text = activity.et_keyward.getText().toString();

        refreshData(text);

    }

    //按关键词刷新数据
    public void refreshData(String keywards){
        tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
        page = 1;
        order_by_field = "default";// 排序字段名："default":默认,"sales_count":销量
        order_by_type = "asc";//  desc：降序,asc：升序
        this.keywards = keywards;
        getSearchResult();

    }




    //产品搜索接口
    private void getSearchResult() {
        showLoading();
        // Captured because page may change before the reply arrives, for example through another
        // refresh, a sort tap or a further load-more.
        final int requestPage = page;
        Task.createShop(ShopService.class, "https://shop.example/").search(access_token
                ,product_type            //商品类型
                ,null
                , page              //第几页
                ,keywards
                ,order_by_field// 排序字段名："default":默认,"sales_count":销量
                ,order_by_type//  desc：降序,asc：升序
                ,brand_id   //品牌ID
                ,minPrice   //最小价格
                ,maxPrice   //最大价格
        ).enqueue(new Callback<ShopSearchProModel>() {
            @Override
            public void onSuccess(@Nullable ShopSearchProModel shopSearchProModel) {
                // A reply for a page other than the current one is dropped.
                if (requestPage != page) {
                    // For example, after load-more asks for page 3 the user taps the sales label,
                    // setting page to 1; the page-3 reply then only stops its load-more spinner
                    // and changes nothing else.
                    if (requestPage > 1) swipeLayout.setLoadingMore(false);
                    return;
                }
                // The loading view and the refresh spinner are stopped first on every current
                // reply.
                cancelLoading();
                swipeLayout.setRefreshing(false);
                // A null body counts as no data on the first page and ends paging on later pages.
                if (shopSearchProModel==null){
                    if (requestPage==1){
                        showNoData();
                    }else {
                        swipeLayout.setLoadingMore(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                }else {
                    ShopSearchProModel.DataBeanX model = shopSearchProModel.getData();

                    // The brand list is refreshed from any page's reply, so the dialog shows what
                    // the most recent reply sent.
                    if (model!=null) {brand_list = model.getBrand_list();}

                    if (requestPage==1){
                        if (model==null){
                            showNoData();
                        }else {
                            List<GoodModel> data = model.getData();
                            if (data==null||data.size()==0){
                                showNoData();
                            }else {
                                hidePrompt();
                                // Load-more is turned back on here because an earlier empty or
                                // failed page may have turned it off.
                                swipeLayout.setLoadMoreEnabled(true);
                                adapter.replaceAllData(data);
                            }
                        }
                    }else {
                        // A later page that comes back empty or without data marks the end of the
                        // results, so load-more stays off until the next successful first page.
                        swipeLayout.setLoadingMore(false);
                        if (model==null){
                            swipeLayout.setLoadMoreEnabled(false);
                        }else {
                            List<GoodModel> data = model.getData();
                            if (data==null||data.size()==0){
                                swipeLayout.setLoadMoreEnabled(false);
                            }else {
                                adapter.addAll(data);
                            }
                        }

                    }

                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                if (requestPage != page) {
                    if (requestPage > 1) swipeLayout.setLoadingMore(false);
                    return;
                }
                // A failure turns load-more off whatever page was requested, including a failed
                // refresh. A failed later page stops its spinner and steps the page back.
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                if (requestPage > 1) {
                    swipeLayout.setLoadingMore(false);
                    // For example, if page 3 fails, page becomes 2, and the next load-more
                    // requests page 3 again.
                    page = requestPage - 1;
                }
            }
        });

    }


    private void showSearchFilterDilaog() {

        // Built fresh on each tap and placed at the right edge through the window gravity set
        // below.
        final Dialog dialog = new Dialog(getActivity(),R.style.right_dialog);
        View view = View.inflate(getContext(),R.layout.shop_search_filter_dialog,null);
        dialog.setContentView(view);
        dialog.show();


        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.RIGHT;
        dialog.getWindow().setAttributes(attributes);

        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        EditText et_min_price = view.findViewById(R.id.et_min_price);
        EditText et_max_price = view.findViewById(R.id.et_max_price);
        // Prefills the current price filters so that reopening the dialog shows what is in force.
        et_min_price.setText(minPrice);
        et_max_price.setText(maxPrice);
        TextView tv_chongzhi = view.findViewById(R.id.tv_chongzhi);
        TextView tv_sure = view.findViewById(R.id.tv_sure);


        // Spaces a three-column grid: the first column gets size_3 on its right, the middle column
        // on both sides, and the last column on its left, giving size_3 plus size_3 between
        // neighbours and size_5 below each item.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position % 3==0) {
                    outRect.right = (int)(getResources().getDimension(R.dimen.size_3));
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_5);
                }else if (position % 3==1) {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_3);
                    outRect.right = (int) getResources().getDimension(R.dimen.size_3);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_5);
                }else {
                    outRect.left = (int)(getResources().getDimension(R.dimen.size_3));
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_5);
                }
            }
        };
        GridLayoutManager brand = new GridLayoutManager(getActivity(), 3);
        recyclerview.addItemDecoration(itemDecoration);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(brand);

        final ShopSearchBrandAdapter brandAdapter = new ShopSearchBrandAdapter(recyclerview);
        // brand_list stays null until a reply with a data object has arrived.
        brandAdapter.setShopSearchBrandData(brand_list);
        recyclerview.setAdapter(brandAdapter);
        // 品牌点击
        brandAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Makes brand choice single-select: the tapped item is checked and every other
                // item in the adapter's data is unchecked.
                List<ShopSearchProModel.BrandList> data = brandAdapter.getData();
                if (data!=null) {
                    for (int i = 0; i < data.size(); i++) {
                        ShopSearchProModel.BrandList item = data.get(i);
                            if (i == position) {
                                item.setCheck(true);
                            }else {
                                item.setCheck(false);
                            }
                        brandAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        //重置
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the brand checks, both price fields and all three filters, then
                // searches page 1 again; unlike confirm, it leaves the current sort order in
                // place.
                if (brand_list!=null) {
                    for (ShopSearchProModel.BrandList brandList : brand_list) {
                        brandList.setCheck(false);
                    }
                    brandAdapter.notifyDataSetChanged();
                }
                et_min_price.setText(null);
                et_max_price.setText(null);

                brand_id = null;   //品牌ID
                minPrice = null;   //最小价格
                maxPrice = null;   //最大价格
                page = 1;
                dialog.dismiss();
                getSearchResult();
            }
        });





        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that confirming with no brand checked removes the brand filter;
                // if more than one brand were checked, the last in the list would win.
                brand_id = null;   //品牌ID
                if (brand_list!=null) {
                    for (ShopSearchProModel.BrandList brandList : brand_list) {
                        if (brandList.isCheck()){
                            brand_id = String.valueOf(brandList.getBrand_id());
                        }
                    }
                }
                // Prices are taken as raw text with no check that they are numbers or that the
                // minimum is below the maximum.
                minPrice = et_min_price.getText().toString();
                maxPrice = et_max_price.getText().toString();
                // Confirming also resets the sort to default ascending and restyles the labels to
                // match, then fetches page 1 with the new filters.
                tv_zonghe.setTextColor(getResources().getColor(R.color.main_color));
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
                page = 1;
                order_by_field = "default";// 排序字段名："default":默认,"sales_count":销量
                order_by_type = "asc";//  desc：降序,asc：升序
                dialog.dismiss();
                getSearchResult();

            }
        });


    }



}
