/*
 * Hosts two swipeable tabs for cotton selling, one for seed cotton entering the yard and one for
 * lint cotton, once a static entry method has checked the user's state. initView puts both
 * fragments into a list that the inner pager adapter serves by position, and the sliding tab
 * layout takes its titles from the matching array, so the two must keep the same length and order.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.Fragment.GinneryLintCottonFragment;
import com.quanoren.app.ui.my.my.Fragment.GinneryPoundsFragment;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;

/*--------------------------------------棉花交售----------------------------------------*/
public class GinneryCottonSellActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private String[] mTitles = {"籽棉入场", "皮棉信息"};
    /**
     * Filled once in initView; positions here line up with mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Three gates run in turn: no logged-in user opens login; is_identity other than 1 offers
     * real-name certification; a cotton area of zero or less, or an empty new_plant value, offers
     * to complete the planting info in a dialog that only its buttons can close. Only a user who
     * passes all three opens this screen.
     */
    public static void startActivity(Activity activity) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) { //有没有登录
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) { //是否实名认证
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                    }
                });
                builder.show();
            } else if (UserManager.getInstance().getUserModel().getCotton_area() <= 0 ||
                    StringUtils.isEmpty(UserManager.getInstance().getUserModel().getNew_plant())) {
                // 种植信息未完善
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("信息未完善,是否继续完善？");
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PlantingInfoActivity.startActivity(activity);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                Intent it = new Intent(activity, GinneryCottonSellActivity.class);
                activity.startActivity(it);
            }
        } else {
            LoginDefaultActivity.startActivity(activity);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_cotton_sell;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "棉花交售");

        mFragments.add(GinneryPoundsFragment.getInstance());
        mFragments.add(GinneryLintCottonFragment.getInstance());

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

        // Draws a shadow under the tab bar, using the x6 dimension for both the range and the
        // bottom offset.
        CanShadowDrawable.Builder.on(findViewById(R.id.tabLayout))
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);

        // Set after the pager has its adapter, since the tabs are built from the pager and the
        // title array.
        tabLayout.setViewPager(viewPager, mTitles);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Serves the prebuilt fragments from mFragments rather than creating them in getItem, so each
     * tab always shows the same instance.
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

        /**
         * The empty body skips FragmentPagerAdapter's own detaching, so a fragment stays attached
         * when its page leaves view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
