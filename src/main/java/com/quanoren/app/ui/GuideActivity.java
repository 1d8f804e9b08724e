/*
 * Shows a full-screen, four-page guide and then routes to the main screen. initData builds four
 * ImageViews from item_guide and loads one drawable into each with Glide. It then sizes the pager
 * to the screen width at a 720:1280 ratio and attaches a listener and an adapter backed by the
 * shared views list. The guide ends through toPage, which is reached by tapping the last image,
 * tapping tvEnter, or dragging on the last page and coming to rest without settling. toPage stores
 * a per-version loaded flag, opens the main screen and finishes. Back exits the whole app instead.
 */
package com.quanoren.app.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.library.utils.PrefsUtils;
import com.quanoren.library.utils.SystemUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Filled once in initViewPage. The adapter reads its size and elements, so the list must be
     * complete before setAdapter.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    /**
     * Records whether the last gesture settled onto a page, which lets the page listener tell a
     * drag past the end from a normal swipe.
     */
    private boolean misScrolled;
    private RxPermissions rxPermissions;
    private boolean flag;

    @Override
    protected int getContentView() {
        // FULLSCREEN hides the status bar and HIDE_NAVIGATION hides the navigation bar. Without an
        // immersive flag, the system clears these flags once the user touches the screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        viewPager = (ViewPager) findViewById(R.id.vpLaunch);
    }

    private void initViewPage() {
        viewPager.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null root, so any layout params on the item root are dropped and the
        // pager supplies its own.
        ImageView view1 = (ImageView) inflater.inflate(R.layout.item_guide, null);
        ImageView view2 = (ImageView) inflater.inflate(R.layout.item_guide, null);
        ImageView view3 = (ImageView) inflater.inflate(R.layout.item_guide, null);
        ImageView view4 = (ImageView) inflater.inflate(R.layout.item_guide, null);

        TextView tvEnter = (TextView) findViewById(R.id.tvEnter);


        Glide.with(this).load(R.drawable.ic_guide_01).into(view1);
        Glide.with(this).load(R.drawable.ic_guide_02).into(view2);
        Glide.with(this).load(R.drawable.ic_guide_03).into(view3);
        Glide.with(this).load(R.drawable.ic_guide_04).into(view4);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // Keeps a 720:1280 aspect. A 1080-pixel-wide screen gives 1080 * 1280 / 720 = 1920.
        // Multiplying before dividing avoids losing precision to integer division.
        int        scaledWidth  = getResources().getDisplayMetrics().widthPixels * 1280;
        int height = scaledWidth / 720;
        layoutParams.height = height;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        viewPager.setLayoutParams(layoutParams);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        view4.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickPart;

            {
                Factory factory = new Factory("GuideActivity.java", getClass());
                onClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.GuideActivity$1",
                                "android.view.View", "v", "", "void"), 78);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
                    try {
                        toPage();
                    } finally {
                        // click aspect runs after the handler
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int positon) {
                // Any page change hides tvEnter, and nothing here makes it visible again.
                tvEnter.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // A drag followed by idle with no settling means the pager could not move,
                        // which on the last page is a swipe past the end. For example, DRAGGING
                        // sets false, then IDLE at index 3 of 4 sees false and exits. A normal
                        // swipe passes through SETTLING, which sets true, so it does not exit.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()
                                - 1 && !misScrolled) {
                            toPage();

                        }
                        // Reset after each idle so that a later idle without a new drag cannot
                        // trigger the exit.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
            }
        });
        // Keeps up to two pages on each side of the current one attached. With four pages, page 0
        // keeps pages 1 and 2.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter());

        tvEnter.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickPart;

            {
                Factory factory = new Factory("GuideActivity.java", getClass());
                onClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.GuideActivity$3",
                                "android.view.View", "v", "", "void"), 115);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
                    try {
                        toPage();
                    } finally {
                        // click aspect runs after the handler
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    private void toPage() {

                // The key embeds the version code, so each new version code writes its own flag.
                PrefsUtils.write(this, "IS_LOADED" + SystemUtils.getVersionCode(this), true);
                start();
                finish();

    }

    private void start() {
        RouteManager.getInstance().toMainActivity(this);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initViewPage();
    }

    @Override
    public void onBackPressed() {
        // Leaves the app entirely instead of only closing the guide, so the loaded flag is not
        // written.
        AppManager.getAppManager().AppExit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView instance that instantiateItem added, so that instance can
            // be added again when the page returns.
            viewPager.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page has a single view instance, so a position must be destroyed before it can
            // be instantiated again.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
