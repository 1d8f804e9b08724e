/*
 * Hosts the message tabs: a ViewPager of five MessageListFragment pages bound to a sliding tab
 * strip, plus a button that opens the customer-service messages. initView builds one page per
 * title and binds the pager and tabs, and initData asks a PersonDetailPresenter for the unread
 * count. The visibility of the page in front is set by hand through setUserVisibleHint from
 * onHiddenChanged and onStart. As a result, list pages start and end their view records as this
 * fragment is shown, hidden or restarted.
 */
package com.quanoren.app.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ShareAppModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.PersonDetailContract;
import com.quanoren.app.ui.my.PersonDetailPresenter;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends LazyLoadFragment implements View.OnClickListener, PersonDetailContract.View {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Pages in tab order, filled once in initView; the pager adapter and the visibility handlers
     * read it, so its indices match mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ImageView ivCustomer;
    private final String[] mTitles = {
            "最新", "互助保险", "合作社", "购物", "其他"
    };
    private MyPagerAdapter mAdapter;
    /**
     * Starts true and becomes false once the view is built, then follows the flag passed to
     * onHiddenChanged.
     */
    private boolean isHidden = true;

    private PersonDetailPresenter personDetailPresenter;
    String title;

    // Static join point describing onClick, passed to the click aspect
    static {
        Factory factory = new Factory("MessageFragment.java", MessageFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.message.MessageFragment",
                        "android.view.View", "v", "", "void"), 170);
    }

    @Override
    protected void lazyLoad() {
        // Only marks the tab host as loaded; the list pages fetch their own data.
        if (!isLoad) {
            isLoad = true;
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(@NonNull View view) {
        // From API 21 the tab is laid out under the status bar: the spacer keeps the tabs clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.vSystemBar).getLayoutParams().height = BaseActivity.getStatusBarHeight(getContext());
            view.findViewById(R.id.vSystemBar).setVisibility(View.VISIBLE);
        }
        for (String mTitle : mTitles) {
            // The title picks each page's message type inside getInstance, so these strings must
            // match the ones it tests.
            mFragments.add(MessageListFragment.getInstance(mTitle));
        }
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        // Adds a translucent black shadow along the tab strip's bottom edge, sized by the x6
        // dimension.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Binding with mTitles gives the tabs their labels in the same order as mFragments.
        tabLayout.setViewPager(viewPager, mTitles);
        isHidden = false;

    }

    @Override
    protected void initListener(@NonNull View view) {
        ivCustomer = (ImageView) view.findViewById(R.id.ivCustomer);
        ivCustomer.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        personDetailPresenter = new PersonDetailPresenter(this);
        personDetailPresenter.unreadCount(access_token);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        if (event.isLogin) {
            // On login, takes the new token and jumps back to the first tab. Clearing isLoad and
            // then calling lazyLoad while shown marks this host as loaded again.
            access_token = UserManager.getInstance().getUserModel().getAccess_token();

            viewPager.setCurrentItem(0);
            isLoad = false;
            if (!isHidden) {
                lazyLoad();
            }
        } else {
            access_token = "";
        }

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Opens the customer-service message list; the click aspect is then called in
                // finally, even if starting the activity throws.
                startActivity(new Intent(getContext(), MessageCustomerActivity.class));
            } finally {
                // The click aspect runs after the handler
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onPersonDetailSuccess(UserModel userModel) {

    }

    @Override
    public void onPersonDetailFailure(@NonNull String error) {

    }

    @Override
    public void onCountSuccess(int count, int type) {
    }

    @Override
    public void onCountFailure(@NonNull String error) {

    }

    @Override
    public void onShareApp(ShareAppModel shareAppModel) {

    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, so getItem and getPageTitle receive positions 0
            // to 4.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Also stores the last title asked for in the title field.
            title = mTitles[position];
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            // Each time the host is shown again, it broadcasts a refresh event on the default
            // EventBus.
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
        }
        if (!hidden) {
            // When shown, it marks the current page visible so it starts recording. When hidden,
            // it clears the hint on every page that has it, so each one ends its record.
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        } else {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getUserVisibleHint()) {
                    mFragments.get(i).setUserVisibleHint(false);
                }
            }
        }
    }

    boolean isStartRecord;

    @Override
    public void onStart() {
        super.onStart();
        // Only after an earlier onStop, and only while not hidden, the current page is marked
        // visible again, which restarts the record that the page's own onStop ended.
        if (isStop && !isHidden()) {
            mFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    boolean isStop;

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
