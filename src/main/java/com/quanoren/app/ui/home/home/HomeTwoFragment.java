/*
 * Shows a home screen as a vertical list run by HomeTwoAdapter, under a title bar whose white
 * background fades in as the list scrolls. initData seeds the adapter with nine placeholder rows.
 * It then starts separate requests for banner and top items, two ad images, the news list and the
 * quotation menu, plus a location and weather lookup. Each callback replaces one row at a fixed
 * index. homeModel is shared by the banner and weather callbacks so the header row carries both.
 * Pull-to-refresh repeats these loads except the quotation menu, and load-more stays disabled.
 */
package com.quanoren.app.ui.home.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.MarkerMenuModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.model.WeatherModel;
import com.quanoren.app.model.WeatherNewModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.home.adapter.HomeTwoAdapter;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.news.NewsService;
import com.quanoren.app.utils.AMapLocationUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;
import com.quanoren.library.utils.PrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeTwoFragment extends LazyLoadFragment {

    /**
     * Row indices into the list built in initData: 0 holds type 1001, 2 holds 1012, 4 holds 1013,
     * 6 and 8 hold the two 1003 rows, and 7 holds 1004; reordering that list without updating
     * these makes callbacks overwrite the wrong rows.
     */
    private static final int HEAD = 0;
    private static final int HEADLINE = 2;
    private static final int QUOTATION = 4;
    private static final int NEWSONE = 6;
    private static final int INFORMATION = 7;
    private static final int NEWSTWO = 8;


    private ImageView iv_weather_icon;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private HomeTwoAdapter homeAdapter;
    /**
     * Sum of every dy reported to onScrolled, in pixels; nothing in this class resets it, so it
     * stands for the offset from the top.
     */
    private int scrollHight = 0;
    private RelativeLayout rl_title;
    private TextView tvAddress, tvWeather;
    private TextView tv_saoyisao;
    private ImageView iv_saoyisao;
    /**
     * True while the title bar is past the half-opaque threshold; onResume reads it to restore
     * matching status bar flags.
     */
    public boolean isShowTitle = false;
    private boolean isSroll = true;
    private HomeModel homeModel;
    private RxPermissions rxPermissions;
    private RelativeLayout rl_home_hint;
    private ImageView iv_home_hint;
    private long duration = 300;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home_two;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, setItemData replacing a row redraws it in place instead of
        // running the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        homeAdapter = new HomeTwoAdapter(getActivity(), manager, recyclerView);
        recyclerView.setAdapter(homeAdapter);

        rl_title = view.findViewById(R.id.rl_title);
        tvAddress = view.findViewById(R.id.tv_site);
        tvWeather = view.findViewById(R.id.tv_weather);
        iv_weather_icon = view.findViewById(R.id.iv_weather_icon);
        tv_saoyisao = view.findViewById(R.id.tv_saoyisao);
        iv_saoyisao = view.findViewById(R.id.iv_saoyisao);
        rl_home_hint = view.findViewById(R.id.rl_home_hint);
        iv_home_hint = view.findViewById(R.id.iv_home_hint);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops at the very top, the bar is forced fully transparent
                // whatever scrollHight holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        //已回到列表顶部
                        rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int alpha;
                scrollHight += dy;
                // Scroll distance over which the bar fades from transparent to opaque, read from
                // the size_256 dimension in pixels.
                final int slidingMax = (int) getResources().getDimension(R.dimen.size_256);

                if (scrollHight <= slidingMax) {
                    //滑动距离小于目标距离时，根据滑动距离计算透明度值
                    alpha = (int) (255 / (double) slidingMax * scrollHight);
                    // Example: with slidingMax 512 and scrollHight 256, alpha is 255/512*256 =
                    // 127.5, truncated to 127, which is above 125, so text and scan icon turn dark
                    // and the status bar gets the light flag for dark icons on the white bar.
                    if (alpha > 125) {
                        tvAddress.setTextColor(getResources().getColor(R.color.text_color));
                        tvWeather.setTextColor(getResources().getColor(R.color.text_color));
                        tv_saoyisao.setTextColor(getResources().getColor(R.color.text_color));
                        iv_saoyisao.setColorFilter(getResources().getColor(R.color.text_color));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            View decorView = getActivity().getWindow().getDecorView();
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        isShowTitle = true;
                    } else {
                        // At or below 125 the bar is mostly transparent, so text and icon stay
                        // white and the light-status-bar flag is dropped.
                        tvAddress.setTextColor(getResources().getColor(R.color.white));
                        tvWeather.setTextColor(getResources().getColor(R.color.white));
                        tv_saoyisao.setTextColor(getResources().getColor(R.color.white));
                        iv_saoyisao.setColorFilter(getResources().getColor(R.color.white));
                        final Window window = getActivity().getWindow();
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        isShowTitle = false;
                    }
                } else {
                    //超过目标距离，标题栏完全不透明
                    alpha = 255;
                    tvAddress.setTextColor(getResources().getColor(R.color.text_color));
                    tvWeather.setTextColor(getResources().getColor(R.color.text_color));
                    tv_saoyisao.setTextColor(getResources().getColor(R.color.text_color));
                    iv_saoyisao.setColorFilter(getResources().getColor(R.color.text_color));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View decorView = getActivity().getWindow().getDecorView();
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    isShowTitle = true;
                }
                // Scrolling beyond slidingMax pins alpha at 255 and uses the dark text colors and
                // status bar flags.
                rl_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window belongs to the host activity, so each resume reapplies this screen's status
        // bar state: FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added so setStatusBarColor takes effect, and the visibility flags follow isShowTitle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isShowTitle) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initListener(@NonNull View view) {

        //点击扫一扫
        tv_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RebateScanActivity.startActivity(getActivity());
            }
        });
        //下拉刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only getBanner's callbacks call setRefreshing(false), so the spinner stops when
                // that request ends, whether or not the other requests have finished.
                getBanner();
                getADImg(1);
                getNewsHomeList(access_token);
                // After the first location fix, initMap still updates the stored location, but
                // setMap skips the weather request once homeModel holds a temperature.
                initMap();

                // Row 3 holds type 1015, which no request in this class fills; it is only rebound.
                homeAdapter.notifyItemChanged(3);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });

        iv_home_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewLogoActivity.startAcitivity(getContext());
            }
        });

        rl_home_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts empty so a signed-out user still opens the page, with an empty
                // mobile_phone parameter.
                String phone = "";
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    phone = userModel.getMobile_phone();
                }
                WebViewActivity.startActivity(getActivity(), "http://game.example/cottonwar?mobile_phone=" + phone);
            }
        });
        // Load-more is off from the start; onRefresh switches it off again after each pull.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData(@NonNull View view) {
        // Must be created before initMap, which uses it when the location permission is not yet
        // granted.
        rxPermissions = new RxPermissions(getActivity());
        getBanner();
        getADImg(1);
        getNewsHomeList(access_token);
        getMarkermenuList();
        initMap();
        // Placeholders in display order: the 1013 row starts with "0" as its count and the 1004
        // row with null data until their requests replace them.
        List<HomeItemType> itemModels = new ArrayList<>();
        itemModels.add(new HomeItemType(1001, ""));
        itemModels.add(new HomeItemType(1002, ""));
        itemModels.add(new HomeItemType(1012, ""));
        itemModels.add(new HomeItemType(1015, ""));
        itemModels.add(new HomeItemType(1013, "0"));
        itemModels.add(new HomeItemType(1011, ""));
        itemModels.add(new HomeItemType(1003, ""));
        itemModels.add(new HomeItemType(1004, null));
        itemModels.add(new HomeItemType(1003, ""));
        homeAdapter.setAllData(itemModels);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Reuses homeModel instead of replacing it so a weather object set by setMap survives; only
     * banner and top are overwritten.
     */
    private void getBanner() {
        Task.create(HomeService.class)
                .getInfo()
                .enqueue(new Callback<HomeModel>() {
                    @Override
                    public void onSuccess(@Nullable HomeModel data) {
                        if (data != null) {
                            if (homeModel == null) {
                                homeModel = new HomeModel();
                            } else {
                                // Old lists are emptied before the new ones are set.
                                if (homeModel.getBanner() != null) {
                                    homeModel.getBanner().clear();
                                }
                                if (homeModel.getTop() != null) {
                                    homeModel.getTop().clear();
                                }
                            }
                            homeModel.setBanner(data.getBanner());
                            homeModel.setTop(data.getTop());
                            // The same homeModel instance feeds both the header and headline rows.
                            homeAdapter.setItemData(new HomeItemType(1001, homeModel), HEAD);
                            homeAdapter.setItemData(new HomeItemType(1012, homeModel), HEADLINE);
                        }
                        // Runs even when data is null, so the spinner never stays on after a
                        // successful but empty reply.
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        swipeLayout.setRefreshing(false);
                        showToast(msg);
                    }
                });
    }

    /**
     * 获取首页广告图
     */
    private void getADImg(int ad_type) {
        // The first ad goes to row NEWSONE (6) and the second to NEWSTWO (8); further ads are
        // ignored. An empty list changes nothing, and a one-item list leaves row 8 as its
        // placeholder.
        Task.create(APIService.class)
                .getADImg(ad_type)
                .enqueue(new Callback<ArrayList<HomeADModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<HomeADModel> data) {
                        if (data != null) {
                            ArrayList<HomeADModel> homeADModels = data;
                            if (data != null && data.size() > 0) {
                                homeAdapter.setItemData(new HomeItemType(1003, homeADModels.get(0)), NEWSONE);
                            }
                            if (data != null && data.size() > 1) {
                                homeAdapter.setItemData(new HomeItemType(1003, homeADModels.get(1)), NEWSTWO);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 获取首页资讯列表
     */
    public void getNewsHomeList(String token) {
        // Requests page 1 with the caller's token and puts the whole list into row INFORMATION
        // (7); a null reply keeps the previous row.
        Task.create(NewsService.class)
                .getNewsHomeList(token, 1)
                .enqueue(new Callback<List<NewsListModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<NewsListModel> data) {
                        if (null != data) {
                            homeAdapter.setItemData(new HomeItemType(1004, data), INFORMATION);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 获取报价列表
     */
    private void getMarkermenuList() {
        // Uses Task.createShop with its own base address.
        Task.createShop(APIService.class, "http://insprice.example/")
                .getMarkermenuList(access_token, 1)
                .enqueue(new Callback<MarkerMenuModel>() {
                    @Override
                    public void onSuccess(@Nullable MarkerMenuModel data) {
                        if (data != null) {
                            List<MarkerMenuModel.DataBean> model = data.getData();
                            if (model != null) {
                                // Only the entry count reaches the adapter, for example three
                                // entries give HomeItemType(1013, 3).
                                homeAdapter.setItemData(new HomeItemType(1013, model.size()), QUOTATION);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        showToast(msg);
                    }
                });
    }

    private void initMap() {
        // With the coarse location permission already granted the fix starts at once. Otherwise
        // RxPermissions asks and setMap runs only on a grant. A denial or error is dropped
        // silently, so the title keeps its previous text.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setMap();
        } else {
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                setMap();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void setMap() {
        // The location fix is handled by AMapLocationUtil; this class handles only the listener's
        // result and does nothing on error.
        AMapLocationUtil.init(getContext());
        AMapLocationUtil.getCurrentLocation(new AMapLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {
                final double mLatitude = aMapLocation.getLatitude();
                final double mLongitude = aMapLocation.getLongitude();
                // Coordinates, place name and area code are saved to preferences as strings on
                // every fix, before the weather check below.
                PrefsUtils.write(getContext(), "latitude", String.valueOf(mLatitude));
                PrefsUtils.write(getContext(), "longitude", String.valueOf(mLongitude));
                String address;
                // Place name falls back from district to city to province; for example an empty
                // district with a city present stores the city.
                if (StringUtils.isEmpty(aMapLocation.getDistrict())) {
                    if (StringUtils.isEmpty(aMapLocation.getCity())) {
                        address = aMapLocation.getProvince();
                    } else {
                        address = aMapLocation.getCity();
                    }
                } else {
                    address = aMapLocation.getDistrict();
                }
                PrefsUtils.write(getContext(), "location", address);
                PrefsUtils.write(getContext(), "addressCode", aMapLocation.getAdCode());
                final String finalAddress = address;
                Log.D("-------------------------------");
                // Weather is fetched only while homeModel lacks a temperature, so later fixes
                // refresh stored location but leave the title and header untouched.
                if (homeModel != null && homeModel.getWeather() != null && homeModel.getWeather().getTmp() != null) {
                    return;
                }
                Task.create(APIService.class)
                        .getWeathers(mLongitude, mLatitude)
                        .enqueue(new Callback<WeatherNewModel>() {
                            @Override
                            public void onSuccess(@Nullable WeatherNewModel data) {
                                if (data != null) {
                                    WeatherModel weatherModel;
                                    // Creates homeModel if the weather reply beats the banner
                                    // reply, and reuses an existing weather object so other fields
                                    // on it are kept.
                                    if (homeModel == null) {
                                        homeModel = new HomeModel();
                                    }
                                    if (homeModel.getWeather() == null) {
                                        weatherModel = new WeatherModel();
                                    } else {
                                        weatherModel = homeModel.getWeather();
                                    }
                                    weatherModel.setTmp(data.getSk().getTemp());
                                    weatherModel.setAqi(finalAddress);
                                    weatherModel.setW(data.getToday().getWeather());
                                    homeModel.setWeather(weatherModel);
                                    // Rebinds the header row with the shared homeModel, which now
                                    // holds both banner data and weather.
                                    homeAdapter.setItemData(new HomeItemType(1001, homeModel), HEAD);
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(finalAddress)
                                            .append("  ")
                                            .append(data.getToday().getWeather());
                                    tvAddress.setText(builder.toString());
                                    // A temperature of 25 is shown as "25℃".
                                    tvWeather.setText(data.getSk().getTemp() + "℃");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                            }
                        });
            }

            @Override
            public void error(String error) {

            }
        });
    }

    @Override
    protected void stopLoad() {

    }

    /**
     * Positions are row indices in the adapter's list, as in the constants at the top.
     */
    public void moveToPostion(int postion) {
        homeAdapter.MoveToPosition(postion);
    }
}
