/*
 * Builds an agricultural-supplies home screen. It has an image banner, a horizontal list of
 * recommended products, and a tabbed pager of product fragments under a collapsing app bar.
 * initData sends three separate network requests, and each callback fills one part: the banner,
 * the recommendation adapter together with the models list, or the pager tabs. The tab pages and
 * their titles come from the server's title list, and the "type" intent extra picks the first page
 * to show once those pages exist. App bar scrolling is broadcast on EventBus, and both click
 * handlers hand a prebuilt join point to AspectHelper after their own body has run.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.SlidingEvent;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.ArgriculturaBannerModel;
import com.quanoren.app.model.OrderTitleModel;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.agricultural_new.adapter.RecommendAdapter;
import com.quanoren.app.ui.home.farm_product.fragment.FarmProductFragment;
import com.quanoren.app.ui.home.snapup.fragment.FragmentProduct;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSale;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSnapup;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for app bar offsets, view clicks and recommendation item clicks;
 * initView and initListener register it for each of these.
 */
public class AgriculturalNewTwoActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, AbsRecyclerViewAdapter.OnItemClickListener {
    // Join points of the click handlers, passed to the click aspect
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    private ImageView ivLeft , ivRight;
    private TextView tvMores,tv_search;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private RecyclerView rvAgriculturalRec;
    private RecommendAdapter recommendAdapter;
    private Banner banner;
    /**
     * Null until the product request succeeds. It is the same list instance given to the
     * recommendation adapter, so an adapter position indexes it directly.
     */
    private ArrayList<ArgRecommentModel> models;
    private FragmentProduct fragmentProduct;
    private FragmentSale fragmentSale;
    private FragmentSnapup fragmentSnapup;
    private FarmProductFragment fragmentFarm;
    private MyPagerAdapter mAdapter;
    /**
     * Starts empty. The title callback replaces it with a new list before creating the adapter,
     * and MyPagerAdapter reads this field on every call.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Kept the same length as mFragments, so the page at position i has the title at i.
     */
    private String[] mTitles;
    /**
     * Raw title entries from the latest response, including entries whose ids produce no page.
     */
    private List<OrderTitleModel.TitleListEntityListBean> bean;

    static {
        initJoinPoints();
    }

    /**
     * Describes the two handlers by kind, name, owner, parameter types and parameter names. The
     * resulting static parts are shared by every instance of the activity.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AgriculturalNewTwoActivity.java", AgriculturalNewTwoActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.home.agricultural_new.AgriculturalNewTwoActivity", "android.view.View", "v", "",
                "void"), 254);
        onItemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.agricultural_new.AgriculturalNewTwoActivity",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 272);
    }

    /**
     * The type extra is read back in initData and used as the starting tab position.
     */
    public static void startActivity(Activity activity,int type){
        Intent it = new Intent(activity , AgriculturalNewTwoActivity.class);
        it.putExtra("type" , type);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agriculturalnew_two;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "示例农资");
        banner = (Banner) findViewById(R.id.banner);
        ivLeft = (ImageView) findViewById(R.id.iv_home_left);
        ivRight = (ImageView) findViewById(R.id.iv_home_right);
        tvMores = (TextView) findViewById(R.id.tv_more_news);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        rvAgriculturalRec = (RecyclerView) findViewById(R.id.rv_agricultural_rec);
        tv_search = (TextView) findViewById(R.id.tv_search);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Every change in the app bar's offset calls onOffsetChanged on this activity.
        appBarLayout.addOnOffsetChangedListener(this);

        // Draws a translucent shadow around the tab strip, using one dimension for both its spread
        // and its downward offset.
        CanShadowDrawable.Builder.on(findViewById(R.id.tabLayout))
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6)).create();

        // Lays the recommendations out in a single horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this , LinearLayoutManager.HORIZONTAL , false);
        rvAgriculturalRec.setHasFixedSize(true);
        // With no item animator, replaceAllData redraws rows without change animations.
        rvAgriculturalRec.setItemAnimator(null);
        rvAgriculturalRec.setLayoutManager(manager);
        rvAgriculturalRec.setAdapter(recommendAdapter = new RecommendAdapter(rvAgriculturalRec));

        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(7);
    }

    @Override
    protected void initListener() {
        tvMores.setOnClickListener(this);
        recommendAdapter.setOnItemClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }


    /**
     * Set from the intent in initData, defaulting to 0; it is read only when the title response
     * arrives.
     */
    private int index;
    @Override
    protected void initData() {
        // The three requests do not depend on one another, and their responses may arrive in any
        // order.
        getBanner();
        getProductList();
        getTitleList();
        index = getIntent().getIntExtra("type",0);
    }

    private void getBanner() {
        // Maps each banner model to its image URL, keeping the response order.
        Task.createVideo(APIService.class).getArgriculturaBanner().enqueue(new Callback<List<ArgriculturaBannerModel>>() {
            @Override
            public void onSuccess(@Nullable List<ArgriculturaBannerModel> banner) {
                List<String> urlList = new ArrayList<>();
                // A null response leaves the banner unstarted, while an empty list starts it with
                // no images. A failure is ignored and the banner stays blank.
                if (banner != null) {
                    for (ArgriculturaBannerModel model : banner) {
                        urlList.add(model.getImagesUrl());
                    }
                    // The outer-class qualifier is needed because the callback's parameter named
                    // banner hides the field.
                    AgriculturalNewTwoActivity.this.banner.setImages(urlList).start();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

            }
        });
    }

    //商品推荐列表的接口
    private void getProductList() {
        // Loading is also shown by getTitleList; each of the two callbacks cancels it on both
        // success and failure.
        showLoading();
        Task.createVideo(APIService.class).getProductList(access_token, 1, 10).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(@Nullable ProductModel productModel) {
                cancelLoading();
                if (productModel != null) {
                    // Builds a new list, copying six fields from each product. The field and the
                    // adapter then receive this same list, so click positions line up with it.
                    ArrayList<ArgRecommentModel> models = new ArrayList<>();
                    for (ProductModel.ProductsListBean bean : productModel.getProductsList()) {
                        ArgRecommentModel model = new ArgRecommentModel();
                        model.setHeadImage(bean.getHeadImage());
                        model.setProductContent(bean.getProductContent());
                        model.setProductId(bean.getId());
                        model.setProductName(bean.getProductName());
                        model.setProductPrice(bean.getProductPrice());
                        model.setUnit(bean.getUnit());
                        models.add(model);
                    }
                    AgriculturalNewTwoActivity.this.models = models;
                    recommendAdapter.replaceAllData(models);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    //标题列表
    private void getTitleList() {
        showLoading();
        Task.createVideo(APIService.class).getOrderTitle(1, "2.8.9").enqueue(new Callback<OrderTitleModel>() {
            @Override
            public void onSuccess(@Nullable OrderTitleModel orderTitleModel) {
                cancelLoading();
                if (orderTitleModel == null) {
                    return;
                }
                bean = orderTitleModel.getTitleListEntityList();
                // Only ids 5 to 8 add a fragment and a title, so titles match the pages. The pager's
                // page count follows mFragments.
                AgriculturalNewTwoActivity.this.mTitles = new String[bean.size()];
                mFragments = new ArrayList<Fragment>();
                for (int i = 0; i < bean.size(); i++) {
                    switch (bean.get(i).getId()) {
                        case 5:
                            mFragments.add(FragmentProduct.getInstance());
                            break;
                        case 6:
                            mFragments.add(FragmentSale.getInstance());
                            break;
                        case 7:
                            mFragments.add(FragmentSnapup.getInstance());
                            break;
                        case 8:
                            mFragments.add(FarmProductFragment.getInstance());
                            break;
                        default:
                            continue;
                    }
                    // Because the fragment has just been added, mFragments.size() - 1 is its page
                    // index, so titles are packed from the front in the order of the kept entries.
                    mTitles[mFragments.size() - 1] = bean.get(i).getTitleName();
                }
                // Trims the unused slots left by skipped ids. For ids 5, 3, 7 the array starts
                // with length 3, the two pages put their titles at 0 and 1, and the copy has
                // length 2, which matches the page count.
                mTitles = Arrays.copyOf(mTitles, mFragments.size());
                // A new adapter is built for each title response, after mFragments and mTitles
                // have been set, because the adapter reads both fields.
                mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(mAdapter);
                tabLayout.setViewPager(viewPager, mTitles);
                // index counts kept pages, not title ids. With ids 5, 3, 7 and type 1, the snap-up
                // page opens.
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. An event is posted for every change.
        EventBus.getDefault().post(new SlidingEvent(verticalOffset));
    }


    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch so it already exists when the finally
            // block runs.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Ids not listed do nothing, but the click is still reported to AspectHelper.
                switch (v.getId()){
                    case R.id.tv_search:
                        AgriculturalSearchActivity.startActivity(this);
                        break;
                    case R.id.iv_home_left:
                        //店主指南
                        ShopGuideActivity.startActivity(this);
                        break;
                    case R.id.iv_home_right:
                        //证书办理
                        CertificateActivity.startActivity(this);
                        break;
                    case R.id.tv_more_news:
                        //精品推荐
                        AgricultureProductActivity.startActivity(this);
                        break;
                }
            } finally {
                // Because this runs in finally, AspectHelper gets the join point after the handler
                // body, even when the body throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable undeclared) {
            // Covers throwables from both the handler and the aspect call, and passes each on
            // unchanged, whether checked or not.
            throw rethrow(undeclared);
        }
    }


    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The int position is boxed so it can sit among the join point's arguments.
            JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, Conversions.intObject(position), holder);
            try {
                // The position comes from the adapter, which holds the same list that the product
                // callback stored in models.
                int id = models.get(position).getProductId();
                AgriculturalProductDetailActivity.startActivity(AgriculturalNewTwoActivity.this , id);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so any throwable leaves as-is. The
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // the path end.
        throw (T) thrown;
    }

    /**
     * Reads the outer fields on every call instead of copying them, so it always reflects the
     * current mFragments and mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
