/*
 * Shows a commissioner's promotion QR code and four tabs of promoted users. initView draws the
 * code from the twoCodeUrl extra. initData asks a separate promotion service for every user linked
 * to the logged-in user's phone number. On success it builds one fragment per stage, each with its
 * list as a Serializable argument, and binds them to the pager and the tab strip.
 */
package com.quanoren.app.ui.home.tpy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.TPYTGUserAll;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.tpy.adapter.TPYNuberPeoplePagerAdapter;
import com.quanoren.app.ui.home.tpy.fragment.TPYRenzhengFragment;
import com.quanoren.app.ui.home.tpy.fragment.TPYWanshanFragment;
import com.quanoren.app.ui.home.tpy.fragment.TPYXiazaiFragment;
import com.quanoren.app.ui.home.tpy.fragment.TPYZhuceFragment;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Commissioner home: the promotion QR code and the promoted users by stage, one tab each.
 */
public class TPYHomeActivity extends BaseActivity {

    /**
     * The tab order has to match the order in which onSuccess adds the fragments.
     */
    private static final String[] TITLES = {"注册", "下载", "认证", "完善"};
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    public static void startActivity(Activity from, String twoCodeUrl) {
        Intent it = new Intent(from, TPYHomeActivity.class);
        it.putExtra("twoCodeUrl", twoCodeUrl);
        from.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tpy_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "特派员");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        String twoCodeUrl = getIntent().getStringExtra("twoCodeUrl");
        // With no URL the QR image stays unset.
        if (!StringUtils.isEmpty(twoCodeUrl)) {
            ((ImageView) findViewById(R.id.iv_er)).setImageBitmap(FileUtils.createQRcodeImage(twoCodeUrl));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showLoading();
        // Uses its own base URL rather than APIService's default host. getUserModel() must return
        // a user here, or the call throws before any request is made.
        Task.create(APIService.class, "https://promo-api.example/")
                .promotionUserAll(access_token, UserManager.getInstance().getUserModel().getMobile_phone())
                .enqueue(new Callback<TPYTGUserAll>() {
                    @Override
                    public void onSuccess(@Nullable TPYTGUserAll value) {
                        cancelLoading();
                        // A null body leaves the pager empty; loading has already been cancelled.
                        if (value == null) {
                            return;
                        }
                        List<BaseFragment> fragments = new ArrayList<>();
                        // The argument keys are these literal strings, so each fragment must read
                        // its list with the same text.
                        fragments.add(page(new TPYZhuceFragment(), "getRegisterList()", value.getRegisterList()));
                        fragments.add(page(new TPYXiazaiFragment(), "getDownList()", value.getDownList()));
                        fragments.add(page(new TPYRenzhengFragment(), "getIdCardList()", value.getIdCardList()));
                        fragments.add(page(new TPYWanshanFragment(), "getInfoList()", value.getInfoList()));
                        viewPager.setAdapter(new TPYNuberPeoplePagerAdapter(getSupportFragmentManager(), fragments));
                        // Called after the adapter is set, with four titles for the four pages.
                        tabLayout.setViewPager(viewPager, TITLES);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

    /**
     * A list that is not Serializable throws ClassCastException here; a null list is stored as
     * null.
     */
    private static BaseFragment page(BaseFragment fragment, String key, List<?> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }
}
