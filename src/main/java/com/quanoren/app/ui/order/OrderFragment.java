/*
 * Shows seven kinds of orders as tabs: initView builds one child fragment for each entry of
 * mTitles, at the same position, and feeds them to a ViewPager paired with a SlidingTabLayout. The
 * arguments from getInstance, or, when there are none, an index stored by setType, pick the first
 * tab in initData. Changes caused by hiding, stopping, login and destruction are pushed down to
 * the child pages through setUserVisibleHint, and activity results and shop refreshes are
 * forwarded to the two children kept in fields. Clicks go straight to the AspectHelper join point
 * with no other action.
 */
package com.quanoren.app.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.newui.jzztwo.fragment.JzzOrderListFragment;
import com.quanoren.app.newui.nzactivity.fragment.OfOrderListFragment;
import com.quanoren.app.ui.home.commercial_ins.health.fragment.HealthOrderListFragment;
import com.quanoren.app.ui.home.golden_seed.fragment.JzzOrderFragment;
import com.quanoren.app.ui.jiagebaozhang.fragment.JgbzOrderFragment;
import com.quanoren.app.ui.shop.fragment.ShopOrderFragment;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class OrderFragment extends LazyLoadFragment implements View.OnClickListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    public static final int ZHONGZHIXIAN_INDEX = 2;

    // Describes onClick for the click aspect
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        // Built once when the class loads and shared by the onClick of every instance.
        Factory factory = new Factory("OrderFragment.java", OrderFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.order.OrderFragment", "android.view.View",
                "view", "", "void"), 208);
    }

    private LinearLayout ll_title;
    private JgbzOrderFragment jgbzOrderFragment;
    private ShopOrderFragment shopFragment;
    private MyPagerAdapter mAdapter;
    /**
     * A page's index in this list is its tab position; initView fills the list, so it is empty
     * before then.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles;

    /**
     * in_type 1 hides the title bar and selects index in initData; other values leave the pager on
     * its first tab.
     */
    public static OrderFragment getInstance(int in_type, int index) {
        OrderFragment sf = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("in_type", in_type);
        bundle.putInt("index", index);
        sf.setArguments(bundle);
        return sf;
    }

    {
        // Titles must stay in the same order as the fragments added in initView, since the adapter
        // pairs mTitles[i] with mFragments.get(i).
        mTitles = new String[]{"1元享400", "链花金种二期", "价格保障","种植保险","链花金种","农资订单","健康保险"};
    }

    @Override
    protected void lazyLoad() {
        // Only marks the fragment as loaded; onLoginEvent clears the flag so the next visible call
        // sets it again.
        if (!isLoad) {
            isLoad = true;
        }
    }

    @Override
    protected void stopLoad() {

    }

    /**
     * The tab chosen by setType; initData uses it only when the fragment has no arguments.
     */
    private int viewpage_index = 0;

    public void setType(int type) {
        // Only ZHONGZHIXIAN_INDEX changes the stored tab; any other type keeps the previous value.
        switch (type) {
            case ZHONGZHIXIAN_INDEX:
                viewpage_index = Arrays.binarySearch(mTitles, "种植保险");
                break;
        }

        // A negative search result falls back to the first tab.
        if (viewpage_index < 0) {
            viewpage_index = 0;
        }
        // Before initView the pager is null, so the tab is only stored and applied later by
        // initData.
        if (viewPager != null) {
            viewPager.setCurrentItem(viewpage_index);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The order of these calls defines the tab order; the fragments kept in fields are used by
        // onActivityResult and refreshFragment.
        mFragments.add(new OfOrderListFragment());
        mFragments.add(new JzzOrderListFragment());
        mFragments.add(jgbzOrderFragment = JgbzOrderFragment.getInstance());
        mFragments.add(OrderListFragment.getInstance(""));
        mFragments.add(JzzOrderFragment.getInstance());
        mFragments.add(shopFragment = ShopOrderFragment.getInstance(-1));
        mFragments.add(HealthOrderListFragment.getInstance());


        tabLayout = view.findViewById(R.id.tabLayout);
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.cut_off_height))
                .offsetBottom(getResources().getDimension(R.dimen.cut_off_height))
                .create();
        viewPager = view.findViewById(R.id.viewPager);

        View sysView = view.findViewById(R.id.view);
        // On Lollipop and later the spacer view is sized to the status bar height; on older
        // versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sysView.setVisibility(View.VISIBLE);
            sysView.getLayoutParams().height = BaseActivity.getStatusBarHeight(getContext());
        } else {
            sysView.setVisibility(View.GONE);
        }
        ll_title = view.findViewById(R.id.ll_title);
        // The child fragment manager nests the pages inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        Bundle arg = getArguments();
        if (arg != null) {
            // With arguments present, only in_type 1 acts: it hides ll_title and selects the saved
            // index, so index 2, for example, opens the 价格保障 tab.
            if (getArguments().getInt("in_type", 0) == 1) {
                ll_title.setVisibility(View.GONE);
                int index = getArguments().getInt("index", 0);
                viewPager.setCurrentItem(index);
            }
        } else {
            // Without arguments, the tab stored by setType is used, or 0 if setType was never
            // called.
            viewPager.setCurrentItem(viewpage_index);
        }
    }


    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // After login the token is refreshed, the pager returns to the first tab and the loaded
        // flag is cleared, so a visible fragment reloads at once.
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();

            viewPager.setCurrentItem(0);

            isLoad = false;
            if (getUserVisibleHint()) {
                lazyLoad();
            }
        } else {
            // Logout clears the token.
            access_token = "";
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, a REFRESH_ORDER event is posted and only the current page is marked
        // visible; when hidden, each page that still reports itself visible is cleared.
        if (!hidden) {
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null,""));
        }
        if (!hidden) {
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getUserVisibleHint())
                    mFragments.get(i).setUserVisibleHint(false);
            }

        }
    }

    /**
     * Set on the first onStop and not cleared afterwards, so every onStart after that re-marks the
     * current page.
     */
    boolean isStop;

    @Override
    public void onStart() {
        super.onStart();

        // Skipped on the first start, while isStop is still false, and while this fragment is
        // hidden.
        if (isStop && !isHidden()) {
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Has no action of its own beyond handing the click to the aspect.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
            AspectHelper.aspectOf().arounds(point);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // jgbzOrderFragment is assigned in initView, so a result must not arrive before the view
        // has been built.
        jgbzOrderFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshFragment(){
        // shopFragment stays null until initView runs, so an earlier refresh does nothing.
        if (shopFragment != null)
            shopFragment.refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the visible hint on each page so none stays marked visible after this fragment is
        // destroyed.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getUserVisibleHint())
                mFragments.get(i).setUserVisibleHint(false);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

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
         * An empty destroyItem keeps pages attached instead of detaching them when they leave the
         * pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
