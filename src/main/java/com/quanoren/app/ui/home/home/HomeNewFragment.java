/*
 * Home screen fragment that shows a pull-to-refresh list of typed rows and a weather title.
 * Loading is a chain of callbacks. The home info reply rebuilds the rows and asks for ads. The ad
 * reply (type 2) rebuilds the rows with up to three ads, then requests news and the 安选 list. News
 * replies (type 1) are inserted from row 7, and the 安选 reply fills the 1009 row. The itemModels
 * list is shared by these callbacks and handed whole to the adapter after each change, while a
 * separate location lookup writes weather and place into the title.
 */
package com.quanoren.app.ui.home.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.WeatherModel;
import com.quanoren.app.model.WeatherNewModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.home.adapter.HomeNewAdapter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.message.MessageActivity;
import com.quanoren.app.ui.message.MessageCustomerActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.news.NewsContract;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.NewsPresenter;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.AMapLocationUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends BaseFragment implements HomeContract.View, NewsContract.View, OnItemClickListener, View.OnClickListener {

    /**
     * Created in initData, so the refresh listener and every callback below rely on initData
     * having run first.
     */
    private HomePresenter presenter;
    /**
     * Requests the news list once the ad rows are in place; its replies come back as onSuccess
     * with type 1.
     */
    private NewsPresenter newPresenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private HomeNewAdapter homeAdapter;
    /**
     * Passed to the adapter once in initView; nothing in this class changes it later.
     */
    private boolean isFullScreen = true;
    /**
     * Latest home info reply, kept so the type-2 rebuild can put it in the first (1001) row.
     */
    private HomeModel homeModel;
    private final int index = 7; //position where the news items start
    /**
     * Rows shown by the adapter, in display order: created on the first home-info or ad reply,
     * cleared and rebuilt on each later one, and edited in place by the news and 安选 replies.
     */
    private List<HomeItemType> itemModels;
    private RxPermissions rxPermissions;
    private ImageView iv_home_hint;
    private TextView tvTitle;
    private ImageView ivCustomer;
    private ImageView ivMessage;
    private TextView tvCustomer;
    private TextView tvMessage;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        ivCustomer = view.findViewById(R.id.iv_is_home_customer);
        ivMessage = view.findViewById(R.id.iv_is_home_message);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, each replaceAll redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is created here, before initData fills it, so initData and later callbacks
        // can call replaceAll right away.
        recyclerView.setAdapter(homeAdapter = new HomeNewAdapter(getActivity()));

        homeAdapter.setFullScreen(isFullScreen);
        iv_home_hint = view.findViewById(R.id.iv_home_hint);
        tvTitle = view.findViewById(R.id.tv_title);
        tvCustomer = view.findViewById(R.id.tv_home_customer);
        tvMessage = view.findViewById(R.id.tv_home_message);
        // The scan button opens its screen directly, without the login check that the customer and
        // message buttons get in onClick.
        view.findViewById(R.id.rl_home_sao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateScanActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected void initListener(@NonNull View view) {

        // A pull restarts the whole chain from getInfo and refreshes the weather title; the
        // spinner stops when news arrives, when greeting text arrives, or on any onFailure.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getInfo();
                initMap();
            }
        });
        // Only pull-to-refresh is used; load more is turned off here and again after each reply.
        swipeLayout.setLoadMoreEnabled(false);
        // Both buttons go through onClick, which checks login first.
        tvCustomer.setOnClickListener(this);
        tvMessage.setOnClickListener(this);

        iv_home_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteManager.getInstance().toSnapupActivity(getActivity());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(@NonNull View view) {
        // Presenters exist before any request, since getInfo and initMap below start calls whose
        // replies come back to this fragment.
        presenter = new HomePresenter(this);
        newPresenter = new NewsPresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        // Seven placeholder rows with empty-string or null data, shown until the home info reply
        // replaces them; this is a local list, so the itemModels field stays null until the first
        // home-info or ad reply creates it.
        List<HomeItemType> itemModels = new ArrayList<>();
        presenter.getInfo();
        initMap();
        itemModels.add(new HomeItemType(1001, ""));
        itemModels.add(new HomeItemType(1002, ""));
        itemModels.add(new HomeItemType(1009, ""));
        itemModels.add(new HomeItemType(1003, null));
        itemModels.add(new HomeItemType(1010, null));
        itemModels.add(new HomeItemType(1004, null));
        itemModels.add(new HomeItemType(1003, null));
        homeAdapter.replaceAll(itemModels);
    }

    @Override
    public void loading(boolean state) {
        if (state) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        // type tells which request replied: 1 is the news list, 2 the ad images, and any other
        // value the greeting title from getHomeHello.
        if (type == 1) {
            List<NewsListModel> models = (ArrayList<NewsListModel>) object;
            // news_type 1 becomes 1005 without an image or 1006 with one, and news_type 2 becomes
            // 1007. Other types add no row and do not advance the insert position.
            int pos = Math.min(index, itemModels.size());
            // pos starts at 7, or at the list end if the list is shorter. With three ads the
            // type-2 rows are 1001,1002,1003,1009,1010,1003,1004,1003 (8 rows), so news goes
            // before the last ad; with no ads there are 5 rows and news is appended. Each insert
            // advances pos, which keeps news in reply order.
            for (int i = 0; i < models.size(); i++) {
                switch (models.get(i).getNews_type()) {
                    case 1:
                        if (models.get(i).getImg_url() == null || models.get(i).getImg_url().equals("")) {
                            itemModels.add(pos++, new HomeItemType(1005, models.get(i)));
                        } else {
                            itemModels.add(pos++, new HomeItemType(1006, models.get(i)));
                        }
                        break;
                    case 2:
                        itemModels.add(pos++, new HomeItemType(1007, models.get(i)));
                        break;
                }
            }
            // The item click listener is set only once news rows exist; onItemClick opens the
            // tapped item.
            homeAdapter.setOnItemClickListener(this);
            homeAdapter.replaceAll(itemModels);
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else if (type == 2) {
            // Ads fill three fixed slots: the first after the 1002 row, the second after 1010, the
            // third at the end. Ads past the third are ignored, and a missing ad leaves its slot
            // out.
            ArrayList<HomeADModel> model = (ArrayList<HomeADModel>) object;
            if (itemModels != null) {
                itemModels.clear();
            } else {
                itemModels = new ArrayList<>();
            }
            itemModels.add(new HomeItemType(1001, homeModel));
            itemModels.add(new HomeItemType(1002, ""));
            if (model != null && model.size() > 0) {
                itemModels.add(new HomeItemType(1003, model.get(0)));
            }
            itemModels.add(new HomeItemType(1009, ""));
            itemModels.add(new HomeItemType(1010, null));
            if (model != null && model.size() > 1) {
                itemModels.add(new HomeItemType(1003, model.get(1)));
            }
            itemModels.add(new HomeItemType(1004, null));
            if (model != null && model.size() > 2) {
                itemModels.add(new HomeItemType(1003, model.get(2)));
            }
            homeAdapter.replaceAll(itemModels);
            // Both follow-up requests start only after the ad rows are in place, because news is
            // inserted by position and onAnXuanSuccess finds the 1009 row by position.
            newPresenter.getNewsHomeList(access_token, 1);
            presenter.getAnXuan("", 1, 1);//安选
        } else {
            // Any other type carries the greeting text as a String; it also ends a running
            // refresh.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
            String title = (String) object;
            tvTitle.setText(title);
        }
    }

    @Override
    public void onSuccess(HomeModel homeModel) {
        if (this.homeModel != null) {
            this.homeModel = null;
        }
        // Stored so the later type-2 rebuild can reuse it for the first row.
        this.homeModel = homeModel;
        // Rebuild without ads; the two 1003 rows hold null until the ad reply replaces the whole
        // list.
        if (itemModels != null) {
            itemModels.clear();
        } else {
            itemModels = new ArrayList<>();
        }
        itemModels.add(new HomeItemType(1001, homeModel));
        itemModels.add(new HomeItemType(1002, ""));
        itemModels.add(new HomeItemType(1003, null));
        itemModels.add(new HomeItemType(1009, ""));
        itemModels.add(new HomeItemType(1010, null));
        itemModels.add(new HomeItemType(1004, null));
        itemModels.add(new HomeItemType(1003, null));
        homeAdapter.replaceAll(itemModels);
        // ad_type 1 with route type 2, so the reply reaches onSuccess(Object, int) in its ad
        // branch.
        presenter.getADImg(1, 2);
    }

    @Override
    public void onFailure(@NonNull String msg) {
        // Only stops the refresh; rows already shown stay, and the message is not displayed.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * The weather, video and error callbacks do nothing on this screen; the title weather comes
     * from setMap instead.
     */
    @Override
    public void onWeatherSuccess(WeatherModel model) {

    }

    @Override
    public void onWeatherFailure(@NonNull String msg) {

    }

    @Override
    public void onVideoSuccess(VideoModel model) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onAnXuanSuccess(List<CapitalHelpItemModel> models) {//安选
        // Reached only after the type-2 rebuild, so itemModels exists. With at least one ad,
        // position 3 is the 1009 row, otherwise position 2. News inserts come later and do not move it.
        HomeItemType model = itemModels.get(itemModels.get(2).data instanceof HomeADModel ? 3 : 2);
        model.data = models;
        homeAdapter.replaceAll(itemModels);
    }

    @Override
    public void onAnXuanFailure(@NonNull String msg) {

    }

    //list点击事件
    @Override
    public void onItemClick(View view, int news_id) {
        // Opens the news detail for the tapped id, with request code 101.
        Intent it = new Intent(getActivity(), NewsDetailActivity.class);
        it.putExtra("news_id", news_id);
        startActivityForResult(it, 101);
    }

    @Override
    public void onClick(View v) {
        // Without login, tapping either button opens the login screen instead of its target.
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(getActivity());
        } else {
            switch (v.getId()) {
                case R.id.tv_home_customer:
                    getActivity().startActivity(new Intent(getActivity(), MessageCustomerActivity.class));
                    break;
                case R.id.tv_home_message:
                    getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
                    break;
                default:

                    break;
            }
        }
    }

    private void initMap() {
        // With coarse location already granted, setMap runs at once; otherwise RxPermissions asks,
        // and setMap runs only on a grant. A denial or error leaves the title unchanged.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setMap();
        } else {
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean o) {
                            if (o) {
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
        // Gets one location fix, then asks the weather API by longitude and latitude and writes
        // temperature, weather and place name into the title.
        AMapLocationUtil.init(getContext());
        AMapLocationUtil.getCurrentLocation(new AMapLocationUtil.MyLocationListener() {
            @Override
            public void error(String s) {

            }

            @Override
            public void result(AMapLocation amapLocation) {
                double lat, lon;
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                String address;
                // The place name falls back from district to city to province, using the first
                // that is not empty.
                if (StringUtils.isEmpty(amapLocation.getDistrict())) {
                    if (StringUtils.isEmpty(amapLocation.getCity())) {
                        address = amapLocation.getProvince();
                    } else {
                        address = amapLocation.getCity();
                    }
                } else {
                    address = amapLocation.getDistrict();
                }
                // Copied to a final local because the anonymous callback below can only capture
                // effectively final variables.
                String finalAddress = address;
                Task.create(APIService.class).getWeathers(lon, lat)
                        .enqueue(new Callback<WeatherNewModel>() {
                            @Override
                            public void onSuccess(@Nullable WeatherNewModel userModels) {
                                // A null reply leaves the title as it was; a failure replaces it
                                // with the error message.
                                if (userModels != null) {
                                    tvTitle
                                            .setText(userModels.getSk().getTemp() + "℃  " + userModels.getToday().getWeather() + "   " + finalAddress);
                                }

                            }

                            @Override
                            public void onFailure(@NonNull String msg) {
                                tvTitle.setText(msg);
                            }
                        });
            }
        });
    }

    @Override
    public void onClickEvent(ClickEvent event) {//收到新消息事件
        super.onClickEvent(event);
        // event.data must be an Integer; any value above zero shows the unread dot next to the
        // matching button, and zero or less hides it.
        switch (event.type) {
            case NEW_MESSAGE_CUSTOMER:
                int type = (Integer) event.data;
                Log.D("type__" + type);
                if (type > 0) {
                    ivCustomer.setVisibility(View.VISIBLE);
                } else {
                    ivCustomer.setVisibility(View.GONE);
                }
                break;
            case NEW_MESSAGE:
                int count = (Integer) event.data;
                Log.D("count__" + count);
                if (count > 0) {
                    ivMessage.setVisibility(View.VISIBLE);
                } else {
                    ivMessage.setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // homeAdapter is only set in initView, so the check guards the video stop call.
        if (homeAdapter != null) {
            homeAdapter.setVideoViewStop();
        }
    }

}
