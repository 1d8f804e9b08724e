/*
 * Hosts two tabs, GinneryPoundsFragment and GinneryLintCottonFragment, in a ViewPager behind a
 * SlidingTabLayout. startActivity lets in only a logged-in, verified user whose plant grade_status
 * is neither 1 nor 4, and passes the tab to open as "index". initView reuses fragments the
 * fragment manager restored, keeps them in fields and in mFragments, and the pager adapter serves
 * them from that list. Every activity result is passed on to both fragments.
 */
package com.quanoren.app.ui.qts;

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
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.qts.fragment.GinneryLintCottonFragment;
import com.quanoren.app.ui.qts.fragment.GinneryPoundsFragment;

import java.util.ArrayList;

public class GinneryCottonSellActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private String[] mTitles = {"籽棉入场", "皮棉信息"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private GinneryPoundsFragment poundsFragment;
    private GinneryLintCottonFragment lintCottonFragment;

    /**
     * index selects the starting tab: 0 for pounds, 1 for lint cotton.
     */
    public static void startActivity(Activity activity,int index) {
        UserModel um = UserManager.getInstance().getUserModel();
        if (um != null) {
            if (um.getIs_identity() != 1) {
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
            } else if (um.getCottonPlantModels().getGrade_status() == 1 || um.getCottonPlantModels().getGrade_status() == 4) {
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
                builder.setCancelable(false);
                builder.show();
            } else {
                Intent it = new Intent(activity, GinneryCottonSellActivity.class);
                it.putExtra("index",index);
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

        // The fields keep references to both fragments so that onActivityResult can forward
        // results to them.
        // After recreation the pager reuses the fragments restored by the fragment manager.
        Fragment restoredPounds = findPagerFragment(0);
        Fragment restoredLintCotton = findPagerFragment(1);
        // Restored instances are used only when the found fragment has the expected class;
        // otherwise a new one is made with getInstance().
        mFragments.add(poundsFragment = restoredPounds instanceof GinneryPoundsFragment
                ? (GinneryPoundsFragment) restoredPounds : GinneryPoundsFragment.getInstance());
        mFragments.add(lintCottonFragment = restoredLintCotton instanceof GinneryLintCottonFragment
                ? (GinneryLintCottonFragment) restoredLintCotton : GinneryLintCottonFragment.getInstance());

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

        CanShadowDrawable.Builder.on(findViewById(R.id.tabLayout))
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();

        // The adapter reads mFragments, so both fragments must be added before it is set on the
        // pager.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
        // Defaults to the first tab when the intent carries no "index".
        viewPager.setCurrentItem(getIntent().getIntExtra("index",0));
    }

    /**
     * Builds the tag FragmentPagerAdapter assigns by default, "android:switcher:" plus the pager's
     * view id and the position, so the lookup finds fragments added by an earlier instance.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Positions map to mFragments and mTitles in the same order, so both arrays must stay the same
     * length.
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both fragments get every result, and each one must ignore request codes that are not its
        // own.
        poundsFragment.onActivityResult(requestCode,resultCode,data);
        lintCottonFragment.onActivityResult(requestCode,resultCode,data);
    }
}
