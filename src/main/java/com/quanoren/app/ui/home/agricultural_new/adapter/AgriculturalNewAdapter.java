/*
 * Builds a screen of stacked sections in one RecyclerView, where each AgriculturalType entry
 * supplies a view type and a data object. The view type picks the holder: a banner header with two
 * image buttons, a horizontal recommendation strip, or a tabbed pager of product fragments. Each
 * holder's setData receives the entry's data. dataList stays null until replaceAll runs, and
 * getItemCount reports zero until then. The strip and the pager both turn ProductModel beans into
 * ArgRecommentModel rows for their nested adapters.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseViewHolder;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalNewActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalType;
import com.quanoren.app.ui.home.agricultural_new.CertificateActivity;
import com.quanoren.app.ui.home.farm_product.fragment.FarmProductFragment;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.home.snapup.fragment.FragmentProduct;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSale;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSnapup;
import com.quanoren.app.utils.DevicePropertyUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.library.utils.Log;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class AgriculturalNewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Null until the first replaceAll; null is treated as an empty list.
     */
    private List<AgriculturalType> dataList;
    /**
     * Supplies the context for layouts, the support fragment manager, resources and the screens
     * that clicks open.
     */
    private AgriculturalNewActivity mContent;

    public AgriculturalNewAdapter(AgriculturalNewActivity context) {
        this.mContent = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 101, 103 and 104 create a holder; any other type falls through and returns
        // null.
        BaseViewHolder viewHolder = null;

        switch (viewType) {

            case 101://轮播图的
                viewHolder = new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_head, parent, false));
                break;
            case 103:
                viewHolder = new RecViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agricultural_rec, parent, false));
                break;
            case 104:
                viewHolder = new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agricultural_product, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        Log.D("onBindViewHolder1___positon__"+position);
        // Each holder checks the data with instanceof and ignores anything else, so a type paired
        // with the wrong data object binds nothing.
        holder.setData(dataList.get(position).data);
    }

    /**
     * Replaces the entry in place; replaceAll must have run first and position must be within 0 to
     * size minus 1, or the list calls fail. The payload-less onBindViewHolder is the only one
     * overridden here, so the default payload variant rebinds the whole row.
     */
    public void setItem(final int position, AgriculturalType object) {
        dataList.remove(position);
        dataList.add(position, object);
        notifyItemChanged(position, object);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // An entry's type becomes the view type, so it must be one that onCreateViewHolder
        // handles.
        return dataList.get(position).type;
    }


    /**
     * After the first call the same list instance is cleared and reused; a null or empty argument
     * leaves it empty but non-null.
     */
    public void replaceAll(@Nullable List<AgriculturalType> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The model is stored so the banner's click listener reads the same list that the banner is
     * showing.
     */
    private class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        private Banner banner;
        private HomeModel model;

        private ImageView ivLeft;
        private ImageView ivRight;


        HeadViewHolder(View view) {
            super(view);

            banner = (Banner) view.findViewById(R.id.banner);
            ivLeft = (ImageView) view.findViewById(R.id.iv_home_left);
            ivRight = (ImageView) view.findViewById(R.id.iv_home_right);

            banner.setImageLoader(new GlideImageLoader());
            //设置点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Clicks before setData, or on a position whose entry is null or has an empty
                    // return_url, do nothing; otherwise the URL is passed to HomeBannerSkip with
                    // the activity.
                    if (model != null && model.getBanner() != null) {
                        BannerModel banModel = model.getBanner().get(position);
                        if (banModel != null) {
                            String return_url = banModel.getReturn_url();
                            if (!StringUtils.isEmpty(return_url)) {
                                HomeBannerSkip.bannerSkip(mContent, return_url);
                            }
                        }
                    }
                }
            });
            banner.setIndicatorGravity(BannerConfig.RIGHT);
            int screenWidth = DevicePropertyUtil.getScreenPixel(mContent).widthPixels;
            int h = (int) (0.05 * screenWidth);
            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
        }


        /**
         * Non-HomeModel data is ignored, leaving the previous model and images in place.
         */
        @Override
        public void setData(Object data) {
            if (data instanceof HomeModel) {
                model = (HomeModel) data;
                banner.setImages(model.getBanner()).start();
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_home_left:

                    break;
                // The right-hand image opens CertificateActivity.
                case R.id.iv_home_right:
                    CertificateActivity.startActivity(mContent);
                    break;
            }
        }
    }

    /**
     * The nested horizontal list and its RecommendAdapter are created once per holder in the
     * constructor; later binds only swap the adapter's data.
     */
    private class RecViewHolder extends BaseViewHolder {

        private  RecommendAdapter mAdapter;
        private ProductModel model;
        private RecyclerView recyclerView;


        public RecViewHolder(View view) {
            super(view);
            recyclerView=(RecyclerView)view.findViewById(R.id.rv_agricultural_rec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(linearLayoutManager);
            mAdapter=new RecommendAdapter(recyclerView);
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        public void setData(Object data) {
            // Each ProductsListBean becomes one ArgRecommentModel with its image, content, id as
            // productId, name, price and unit, so three beans give three cards. The loop variable
            // model shadows the holder's field inside the loop.
            if (data instanceof ProductModel) {
                model = (ProductModel) data;
                Log.D("______"+model.getProductsList().toString());
                ArrayList<ArgRecommentModel> models=new ArrayList<>();
                for (ProductModel.ProductsListBean bean : model.getProductsList()){
                    ArgRecommentModel model=new ArgRecommentModel();
                    model.setHeadImage(bean.getHeadImage());
                    model.setProductContent(bean.getProductContent());
                    model.setProductId(bean.getId());
                    model.setProductName(bean.getProductName());
                    model.setProductPrice(bean.getProductPrice());
                    model.setUnit(bean.getUnit());
                    models.add(model);
                }
                mAdapter.replaceAllData(models);

            }
        }

    }

    /**
     * The fragments are obtained through their getInstance methods and hosted by a pager that uses
     * the activity's support fragment manager.
     */
    private class ProductHolder extends BaseViewHolder {
        private SlidingTabLayout tabLayout;
        private ViewPager viewPager;
        private  FarmProductFragment fragmentFarm;
        private  FragmentSale fragmentSale;
        private  FragmentSnapup fragmentSnapup;
        private  FragmentProduct fragmentProduct;
        /**
         * Titles are indexed by page position, while getCount follows mFragments, so only the
         * first mFragments.size() titles appear (two with the fragments added in the constructor).
         */
        private final String[] mTitles = {
                "脱叶剂", "拼单抢购", "农资套餐", "限时秒杀"
        };
        private ArrayList<Fragment> mFragments = new ArrayList<>();
        private MyPagerAdapter mAdapter;

        public ProductHolder(View view) {
            super(view);
            fragmentFarm = FarmProductFragment.getInstance();
            mFragments.add(fragmentFarm);
            fragmentSale = FragmentSale.getInstance();
            mFragments.add(fragmentSale);
            mAdapter = new MyPagerAdapter(mContent.getSupportFragmentManager());
            tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayouts);
            // Draws a shadow around the tab strip, using the same dimension for its range and its
            // bottom offset.
            CanShadowDrawable.Builder.on(tabLayout)
                    .shadowColor(Color.parseColor("#30000000")) // 阴影颜色
                    .shadowRange(mContent.getResources().getDimension(R.dimen.x6))
                    .offsetBottom(mContent.getResources().getDimension(R.dimen.x6))
                    .create();
            viewPager = (ViewPager) view.findViewById(R.id.viewPagers);
            viewPager.setAdapter(mAdapter);
            // The pager's adapter is set first because the tab layout reads the page count and
            // titles from it when linked.
            tabLayout.setViewPager(viewPager);
        }


        @Override
        public void setData(Object data) {
            // The same bean-to-row mapping as the recommendation strip; the rows reach
            // fragmentProduct's adapter only when that fragment is set.
            if (data instanceof ProductModel) {
                ProductModel productModel = (ProductModel) data;
                ArrayList<ArgRecommentModel> models=new ArrayList<>();
                for (ProductModel.ProductsListBean bean : productModel.getProductsList()){
                    ArgRecommentModel model=new ArgRecommentModel();
                    model.setHeadImage(bean.getHeadImage());
                    model.setProductContent(bean.getProductContent());
                    model.setProductId(bean.getId());
                    model.setProductName(bean.getProductName());
                    model.setProductPrice(bean.getProductPrice());
                    model.setUnit(bean.getUnit());
                    models.add(model);
                }
                if (fragmentProduct != null) {
                    fragmentProduct.getAdapter().replaceAllData(models);
                }
            }
        }



        /**
         * Pages and titles come from the enclosing holder's mFragments and mTitles.
         */
        public class MyPagerAdapter extends FragmentPagerAdapter {

            public MyPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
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

            /**
             * Does not call super, so pages scrolled away are not detached by FragmentPagerAdapter
             * and stay in the fragment manager.
             */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        }
    }

}
