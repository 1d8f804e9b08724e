/*
 * A tabbed product list for one area. The area bean arrives as a serialized Intent extra, the
 * presenter fetches category titles, and each title becomes a JzzListFragment page in a ViewPager
 * linked to a SlidingTabLayout. init sets up the screen title, the show-all-tags button and the
 * page listener, starting with an empty fragment list. loadData asks the presenter for titles and
 * shows a loading indicator; TitleListSuccess or onFailure then ends it. position follows the
 * current page, whether it changes by swiping or through the tag menu, and is handed to the menu
 * when it opens.
 */
package com.quanoren.app.newui.jzztwo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.newui.adapter.MyFragmentPagerAdapterRx;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzProductListBean;
import com.quanoren.app.newui.jzztwo.fragment.JzzListFragment;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzTitleList;
import com.quanoren.app.newui.jzztwo.presenter.JzzTitleListPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.HHUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JzzProductListActivity extends BaseActivity<JzzTitleListPresenter> implements  IJzzTitleList.View{
    MyFragmentPagerAdapterRx pagerAdapter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.tv_show_all_tags)
    TextView tvShowAllTags;
    private String[] mTitles;
    /**
     * The index of the selected page. onPageSelected and menu picks update it, and it is passed to
     * the tag menu.
     */
    int position;
    private List<RxFragment> pagerFragments;
    /**
     * Kept in the same order as pagerFragments and mTitles, so an index picked in the menu maps
     * directly to a page index.
     */
    List<JzzProductListBean> titleList;
    JzzDetail.AreaBean bean;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jzzproduct_list;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1,"链花金种");
        // This bean is passed unchanged to every JzzListFragment.
        bean = (JzzDetail.AreaBean)getIntent().getSerializableExtra("pro");

        titleList=new ArrayList<>();
        position=0;
        tvShowAllTags.setOnClickListener(new View.OnClickListener() {
            // join point handed to the click aspect
            private final JoinPoint.StaticPart clickPoint = createClickPoint();

            private JoinPoint.StaticPart createClickPoint() {
                Factory factory = new Factory("JzzProductListActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.newui.jzztwo.JzzProductListActivity$1", "android.view.View", "v", "",
                        "void"), 64);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint cutPoint = Factory.makeJP(clickPoint, this, this, v);
                    try {
                        // The menu is built from titleList and the current position. A pick stores
                        // its location and switches the page, which also fires onPageSelected.
                        HHUtil.getJzzTopMenu(mContext, new HHUtil.StringListener() {
                            @Override
                            public void onReturnString(int location, String name) {
                                position=location;
                                viewPager.setCurrentItem(position);
                            }
                        },titleList,position).show();
                    } finally {
                        AspectHelper.aspectOf().arounds(cutPoint);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });

        pagerFragments = new ArrayList<>();

        //适配viewpage
        pagerAdapter=new MyFragmentPagerAdapterRx(getSupportFragmentManager(), pagerFragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The qualified name is needed because the parameter shadows the field.
                JzzProductListActivity.this.position=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // rethrows any throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void loadData() {
        // The presenter reports back through TitleListSuccess or onFailure, and both cancel the
        // loading indicator shown here.
        mPresenter.getTitleListP(access_token);
        showLoading();
    }

    @Override
    public JzzTitleListPresenter initPresenter() {
        return new JzzTitleListPresenter();
    }

    @Override
    public void TitleListSuccess(List<JzzProductListBean> list) {
        cancelLoading();
        // A null or empty list leaves the ViewPager without an adapter; only the loading indicator
        // is cancelled.
        if (list!=null&& list.size()>0){
            titleList.clear();
            mTitles=new String[list.size()];
            for (int i = 0; i <list.size() ; i++) {
                mTitles[i]=list.get(i).getName();
                //添加fragment
                pagerFragments.add(new JzzListFragment(""+ list.get(i).getId(),bean,list.get(i).getName()));
                titleList.add(list.get(i));
            }
            // The adapter is set after the loop so it sees the complete fragment list. tabLayout
            // needs the adapter already attached, and mTitles supplies the tab labels in page
            // order.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager, mTitles);
        }

    }

    @Override
    public void onFailure(String e) {
        cancelLoading();
        // The presenter's failure message is shown as a toast.
        showToast( e);
    }
}
