/*
 * Drives the product detail screen as one RecyclerView whose rows are chosen by a numeric code on
 * each AgriculturalType item: 201 banner, 202 price and name, 203 the address layout where the
 * label list is filled, 204 comments, and 205 a tab bar over a ViewPager of three fragments.
 * replaceAll loads the rows, getItemViewType hands each row's code to onCreateViewHolder, and
 * onBindViewHolder passes the row's data object to the holder's setData, which casts it to
 * ArgProductDetailModel where it reads it. The tab row shares the adapter-level fragment list and
 * generation counter with MyPagerAdapter. Each bind of that row fills the list first and then
 * builds a fresh pager adapter over it.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseViewHolder;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalType;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentCase;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentDetail;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSpecification;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class AgriculturalProductDetailAadpter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used as the Context for label views, resources and the video control panel, and as the
     * source of the FragmentManager for the tab pager.
     */
    private AgriculturalProductDetailActivity activity;
    private List<AgriculturalType> dataList = new ArrayList<>();
    /**
     * Shared state: ProductDViewHolder refills it on each bind, and MyPagerAdapter reads its size
     * and pages directly, so it must never hold more entries than there are titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();// 页卡视图集合
    /**
     * Tab titles by position; getPageTitle indexes this array, so the pager can show at most three
     * pages.
     */
    private final String[] mTitles = {"商品详情", "商品说明书", "案例展示"};

    private FragmentDetail fragmentDetail;
    private FragmentSpecification fragmentSpecification;
    private FragmentCase fragmentCase;
    private MyPagerAdapter mAdapter;
    /**
     * Next pager generation, starting at 1; each MyPagerAdapter takes the current value and
     * increments it, so generations are unique within one instance of this adapter.
     */
    private int index = 1;

    public AgriculturalProductDetailAadpter(AgriculturalProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty list leaves the screen with no rows; the elements are copied into the
     * adapter's own list, so later changes to the caller's list are not seen until replaceAll runs
     * again.
     */
    public void replaceAll(@Nullable List<AgriculturalType> list) {
        dataList.clear();
        if (list != null && list.size() > 0)
            dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setRecommentData(ArrayList<ArgRecommentModel> modelList) {

    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = null;
        View view;

        // The code comes from getItemViewType, and only 201 to 205 are inflated here, so every
        // row's type must be one of them.
        switch (viewType) {
            case 201:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_agricult_pro_detail_banner, viewGroup, false);
                baseViewHolder = new BannerViewHolder(view);
                break;
            case 202:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agricult_pro_detail_infor, viewGroup, false);
                baseViewHolder = new InfoViewHolder(view);
                break;
            case 203:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agricult_pro_detail_address, viewGroup, false);
                baseViewHolder = new AddressViewHolder(view);
                break;
            case 204:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agricult_pro_detail_comment, viewGroup, false);
                baseViewHolder = new CommentViewHolder(view);
                break;
            case 205:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agricult_pro_detail_detail, viewGroup, false);
                baseViewHolder = new ProductDViewHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Each holder gets the row's raw data object; the banner, info, address and tab holders
        // cast it to ArgProductDetailModel, so rows of types 201, 202, 203 and 205 must carry that
        // model.
        viewHolder.setData(dataList.get(position).data);
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own code is the switch key used by onCreateViewHolder.
        return dataList.get(position).type;
    }

    /**
     * 头部的轮播图
     */
    public class BannerViewHolder extends BaseViewHolder {
        private Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.banner);
            // Banner images are fetched through GlideImageLoader.
            banner.setImageLoader(new GlideImageLoader());
            //设置指示器位置
            banner.setIndicatorGravity(7);
            banner.setBannerStyle(2);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            ArgProductDetailModel model = (ArgProductDetailModel) data;
            // Each bind replaces the image list with the model's banner list and restarts the
            // carousel.
            banner.setImages(model.getBannerList()).start();
        }
    }

    /**
     * 商品基本信息
     */
    public class InfoViewHolder extends BaseViewHolder {
        private TextView tv_product_price;// 产品现价
        private TextView tv_product_unit; //单位
        private TextView tv_attention;
        private TextView tv_sale_number;// 销量
        private TextView tv_product_name;// 商品名称

        public InfoViewHolder(View itemView) {
            super(itemView);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_product_unit = itemView.findViewById(R.id.tv_product_unit);
            tv_attention = itemView.findViewById(R.id.tv_attention);
            tv_sale_number = itemView.findViewById(R.id.tv_sale_number);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            ArgProductDetailModel model = (ArgProductDetailModel) data;
            // Concatenation turns the price into a String, so the CharSequence overload of setText
            // is used.
            tv_product_price.setText(model.getProductPrice() + "");
            // Shown after the price as a per-unit suffix, e.g. unit "kg" gives "/kg".
            tv_product_unit.setText("/" + model.getUnit());
            tv_product_name.setText(model.getProductName());
        }
    }

    /**
     * 收货地址
     */
    public class AddressViewHolder extends BaseViewHolder {
        private TextView tv_received_address; // 商品源头地址
        private LinearLayout ll_label;// 商品标签

        public AddressViewHolder(View itemView) {
            super(itemView);
            tv_received_address = itemView.findViewById(R.id.tv_received_address);
            ll_label = itemView.findViewById(R.id.ll_label);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            ArgProductDetailModel model = (ArgProductDetailModel) data;
            // Recycled holders keep their old children, so labels from a previous bind are cleared
            // before the new ones are added.
            ll_label.removeAllViews();
            // 设置商品标签
            ArrayList<String> labels = model.getLabelList();

            // A null or empty label list leaves the container empty.
            if (labels != null && labels.size() > 0) {
                for (String p : labels) {
                    // One TextView per label: wrap-content width, fixed height from size_35, 14sp
                    // text centered vertically, and view_padding3 as right padding to space
                    // neighbouring labels.
                    TextView newtext = new TextView(activity);
                    newtext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) activity.getResources().getDimension(R.dimen.size_35)));
                    newtext.setTextColor(activity.getResources().getColor(R.color.text_color));
                    newtext.setTextSize(14);
                    newtext.setGravity(Gravity.CENTER_VERTICAL);
                    newtext.setPadding(0, 0, (int) activity.getResources().getDimension(R.dimen.view_padding3), 0);
                    newtext.setText(p);
                    ll_label.addView(newtext);
                }
            }
        }
    }

    /**
     * 评论
     */
    public class CommentViewHolder extends BaseViewHolder {
        private TextView tv_comment_number;
        private TextView tv_comment_hao;
        private TextView tv_view_all_comment; // 查看全部商品评价

        public CommentViewHolder(View itemView) {
            super(itemView);
            tv_comment_number = itemView.findViewById(R.id.tv_comment_number);
            tv_comment_hao = itemView.findViewById(R.id.tv_comment_hao);
            tv_view_all_comment = itemView.findViewById(R.id.tv_view_all_comment);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
        }
    }

    public class TabViewHolder extends BaseViewHolder {

        private TextView tv_text1;
        private TextView tv_text2;
        private TextView tv_text3;

        public TabViewHolder(View itemView) {
            super(itemView);
            tv_text1 = itemView.findViewById(R.id.tv_text1);
            tv_text2 = itemView.findViewById(R.id.tv_text2);
            tv_text3 = itemView.findViewById(R.id.tv_text3);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
        }
    }

    //    商品详情、商品说明书、案例展示
    public class ProductDViewHolder extends BaseViewHolder {

        private SlidingTabLayout tabLayout;
        private ViewPager viewPager;

        public ProductDViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            // Draws a shadow under the tab bar; the range and the bottom offset both use the x6
            // dimension.
            CanShadowDrawable
                    .Builder
                    .on(tabLayout)
                    .shadowColor(Color.parseColor("#30000000"))
                    .shadowRange(activity.getResources().getDimension(R.dimen.x6))
                    .offsetBottom(activity.getResources().getDimension(R.dimen.x6))
                    .create();

            viewPager = itemView.findViewById(R.id.viewPager);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            ArgProductDetailModel model = (ArgProductDetailModel) data;
            // The shared list is refilled before the new adapter is set, because setAdapter asks
            // the adapter for its count and pages right away.
            mFragments.clear();
            mFragments.add(fragmentDetail = FragmentDetail.getInstance(model));
            mFragments.add(fragmentSpecification = FragmentSpecification.getInstance(model));
            mFragments.add(fragmentCase = FragmentCase.getInstance(model));

            // A new adapter per bind takes a new generation and so new item ids;
            // FragmentPagerAdapter tags fragments by item id, so the fresh fragments are added
            // instead of older ones being found and reused under the same tags. The fragments
            // belong to the activity's support FragmentManager.
            mAdapter = new MyPagerAdapter(activity.getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);
            // Tabs are linked after the adapter is in place, since the tab layout reads the page
            // titles from it.
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * 商品详情
     */
    public class Product1ViewHolder extends BaseViewHolder {
        private LinearLayout ll_product_video; // 产品视频 可能会没有
        private VideoView salientVideoView;
        private WebView webview_content; // 产品内容
        private ImageView iv_shouhou; // 售后服务
        private TextView tv_tuihou_hint; // 退后提示
        private RecyclerView recyclerView;

        public Product1ViewHolder(View itemView) {
            super(itemView);
            ll_product_video = itemView.findViewById(R.id.ll_product_video);
            salientVideoView = itemView.findViewById(R.id.salientVideoView);
            webview_content = itemView.findViewById(R.id.webview_content);
            iv_shouhou = itemView.findViewById(R.id.iv_shouhou);
            tv_tuihou_hint = itemView.findViewById(R.id.tv_tuihou_hint);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            ArgProductDetailModel model = (ArgProductDetailModel) data;
            String url = model.getProductVideo();
            // When StringUtils.isEmpty reports no URL the video row is hidden; otherwise a new
            // control panel is attached, the URL is prepared, and a click on the player starts
            // playback.
            if (StringUtils.isEmpty(url)) {
                ll_product_video.setVisibility(View.GONE);
            } else {
                ll_product_video.setVisibility(View.VISIBLE);
                ControlPanel controlPanel = new ControlPanel(activity);

                salientVideoView.setControlPanel(controlPanel);
                //  播放网络视频
                salientVideoView.setUp(url);
                salientVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        salientVideoView.start();
                    }
                });
            }


            // Renders the detail HTML string directly as UTF-8 text/html, with no base URL and no
            // history URL.
            webview_content.loadDataWithBaseURL(null, model.getProductDetails(),"text/html", "utf-8", null);
            // The after-sale image uses the same default drawable while loading and on failure,
            // cropped to fill the view.
            Glide.with(activity).load(model.getPostSale())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop())
                    .into(iv_shouhou);
            tv_tuihou_hint.setText(model.getReturnNotice());
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Captured once per adapter from the outer counter, e.g. the first adapter built gets 1
         * and the second gets 2.
         */
        private final int generation = index++;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // Ids stay distinct across adapters while position stays below mTitles.length:
            // generation 1 gives 3, 4, 5 and generation 2 gives 6, 7, 8. FragmentPagerAdapter
            // looks fragments up by this id, so a new generation never picks up a fragment added
            // by an earlier adapter.
            return (long) generation * mTitles.length + position;
        }

        @Override
        public int getCount() {
            // Counts the shared list, so it reflects the latest fill by ProductDViewHolder.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
