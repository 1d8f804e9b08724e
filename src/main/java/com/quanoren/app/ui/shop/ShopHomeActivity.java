/*
 * Shop home screen whose tabbed pager is built from a category request. initView finds the views,
 * styles the status bar and creates the pager adapter without attaching it. For a logged-in user
 * whose stored nd_status is not 2, it also fetches a loan status and copies it into UserManager's
 * model. initData requests the categories, and only the success callback fills mTitles and
 * mFragments and then attaches the adapter, because the adapter reads mTitles, which stays null
 * until then. Back, cart, search and show-all clicks all go through onClick, and the cart needs a
 * logged-in user.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.shop.fragment.ShopHomeCateListFragment;
import com.quanoren.app.ui.shop.fragment.ShopHomeFragment;
import com.quanoren.app.ui.shop.model.ShopCategroyModel;
import com.quanoren.app.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private View vSystemBar;
    private ImageView iv_card;
    private TextView tv_search;

    private TextView tv_show_all_tags;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in tab order; entry i belongs to mTitles[i], with the home page at index 0.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Null until categories load; getCount reads its length, so the adapter must not be attached
     * before this is filled.
     */
    private String[] mTitles;
    private MyPagerAdapter mAdapter;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ShopHomeActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_home;
    }

    @Override
    protected void initView() {
        // Skips the loan status request for guests and for users whose stored nd_status is already
        // 2.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() != 2) {
            getMyLoansStatus();
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        vSystemBar = findViewById(R.id.vSystemBar);
        iv_card = (ImageView) findViewById(R.id.iv_card);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_show_all_tags = (TextView) findViewById(R.id.tv_show_all_tags);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // When the layout has no vSystemBar, the status bar is left as it is.
        if (vSystemBar != null) {
            // From Lollipop on, the window draws its own white status bar with the layout extended
            // under it, and vSystemBar is shown to fill that space; the light-status-bar flag only
            // takes effect from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0xffffffff);

                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                vSystemBar.setVisibility(View.VISIBLE);
            } else {
                // On older versions StatusBarUtil colors the bar instead, and the placeholder view
                // is hidden because content is not drawn under the bar.
                StatusBarUtil.setColor(this, 0xffffff);
                vSystemBar.setVisibility(View.GONE);
            }
        }

        // Created here but attached only after the categories load.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        iv_card.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_show_all_tags.setOnClickListener(this);
    }

    private void getMyLoansStatus() {
        showLoading();
        Task.create(APIService.class, "https://credit.app.example/")
                .getNDbankApplyStatus(access_token)
                .enqueue(new com.quanoren.app.task.Callback<List<LoansInfoModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<LoansInfoModel> data) {
                        cancelLoading();
                        if (data != null && data.size() > 0) {
                            // Uses only the first record: its status, bank code and type are
                            // written into the logged-in user's model.
                            int status = data.get(0).getStatus();
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(status);
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode(data.get(0).getBankcode());
                            UserManager.getInstance().getUserModel().getCottonPlantModels().setType(data.get(0).getType());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                    }
                });

    }

    @Override
    protected void initData() {
        getShopCategray();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_card:
                // A guest is sent to login instead of the cart.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    ShopCardActivity.startActivity(this);
                }
                break;
            case R.id.tv_search:
                ShopSearchActivity.startActivity(this);
                break;
            case R.id.tv_show_all_tags:
                ShopCataActivity.startActivity(this);
                break;
        }
    }

    private void getShopCategray() {
        showLoading();

        Task.createShop(ShopService.class, "https://store.app.example/")
                .indexCategory(access_token)
                .enqueue(new com.quanoren.app.task.Callback<ShopCategroyModel>() {
                    @Override
                    public void onSuccess(@Nullable ShopCategroyModel shopCategroyModel) {
                        cancelLoading();
                        if (shopCategroyModel != null && shopCategroyModel.getData() != null) {

                            List<ShopCategroyModel.DataBean> models = shopCategroyModel.getData();
                            // One slot more than the category count, for the fixed home page; for
                            // example, 3 categories give 4 titles and 4 fragments, with category i
                            // at index i + 1.
                            mTitles = new String[models.size() + 1];
                            mTitles[0] = "首页";
                            // Appends without clearing the list, which stays aligned with mTitles
                            // because initData starts this request once.
                            mFragments.add(new ShopHomeFragment());
                            for (int i = 0; i < models.size(); i++) {
                                mTitles[i + 1] = models.get(i).getName();
                                mFragments.add(ShopHomeCateListFragment.getInstance(models.get(i).getId()));
                            }

                            // Attaching here, after both arrays are filled, keeps getCount from
                            // reading a null mTitles.
                            viewPager.setAdapter(mAdapter);
                            tabLayout.setViewPager(viewPager, mTitles);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Reads titles and pages by the same index from the activity's mTitles and mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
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
         * The empty override keeps a page's fragment attached when it leaves the offscreen range,
         * instead of the base adapter detaching it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
