/*
 * Drives a multi-section home screen in a RecyclerView. Each HomeItemType in the list carries an
 * integer type code and a data object: getItemViewType returns the code, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the data object to that
 * holder's setData. Most holders turn taps into navigation to other screens, and some of those
 * taps first require a logged-in user. The head and headline holders both write the shared
 * headModel field, which the banner click listener reads later. The activity, layout manager and
 * RecyclerView passed to the constructor serve navigation and the MoveToPosition scrolling helper.
 */
package com.quanoren.app.ui.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jkb.rollinglayout.RollingLayout;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.QualityTracingActivity;
import com.quanoren.app.ui.home.commercial_ins.CommercialinsuranceActivity;
import com.quanoren.app.ui.home.cooperation.CooperationActivity;
import com.quanoren.app.ui.home.cooperation.CooperationInquireActivity;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.home.home.HomeItemType;
import com.quanoren.app.ui.home.loans_new.APIService;
import com.quanoren.app.ui.home.loans_new.CapitalHelpItemActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.news.NewsActivity;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.ui.qts.GinneryCottonSellActivity;
import com.quanoren.app.ui.shop.ShopHomeActivity;
import com.quanoren.app.ui.weather.WeatherHomeActivity;
import com.quanoren.app.utils.NetworkUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.app.widget.X5WebView;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTwoAdapter extends RecyclerView.Adapter<HomeTwoAdapter.BaseViewHolder> {

    /**
     * Backing list of sections. setAllData replaces it all and setItemData replaces one slot; the
     * list object itself is created here and never reassigned.
     */
    private List<HomeItemType> dataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Set from the parent's context on every onCreateViewHolder call, before any holder is built,
     * so holder constructors and binds that use it (HeadLineRollingAdapter, Glide in the ad
     * holder) always see a value.
     */
    private Context mContext;
    /**
     * Shared by HeadViewHolder and HeadLineHolder: whichever binds last leaves its model here, and
     * the banner click listener reads it to look up the tapped banner.
     */
    private HomeModel headModel;
    /**
     * Both are used only by MoveToPosition, to read the visible range and to scroll.
     */
    private LinearLayoutManager manager;  private RecyclerView recyclerView;
    /**
     * Only stores references; mContext stays null until the first view holder is created.
     */
    public HomeTwoAdapter(FragmentActivity mActivity, LinearLayoutManager mLayoutManager, RecyclerView mRecyclerview) {
        super();
        this.mActivity = mActivity;
        this.manager = mLayoutManager;
        this.recyclerView = mRecyclerview;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Refreshed here rather than in the constructor because the adapter has no context of its
        // own until RecyclerView asks for a view.
        this.mContext = viewGroup.getContext();
        BaseViewHolder baseViewHolder = null;
        View view;
        // Each type code selects one layout and holder class; codes 1005 to 1008 are the codes
        // InformationHolder assigns to rows of its inner adapter, and here they create no holder.
        switch (type) {
            case 1001:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_head, viewGroup, false);
                baseViewHolder = new HeadViewHolder(view);
                break;
            case 1002:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_service, viewGroup, false);
                baseViewHolder = new ServerHolder(view);
                break;
            case 1003:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_new_ads, viewGroup, false);
                baseViewHolder = new ADSViewHolder(view);
                break;
            case 1004:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_information, viewGroup, false);
                baseViewHolder = new InformationHolder(view);
                break;
            case 1005:
                break;
            case 1006:
                break;
            case 1007:
                break;
            case 1008:
                break;
            case 1009:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_puhui, viewGroup, false);
                baseViewHolder = new PuHuiHolder(view);
                break;
            case 1011:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_store, viewGroup, false);
                baseViewHolder = new StoreHolder(view);
                break;
            case 1012:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_headline, viewGroup, false);
                baseViewHolder = new HeadLineHolder(view);
                break;
            case 1013:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_quotation, viewGroup, false);
                baseViewHolder = new QuotationHolder(view);
                break;
            case 1014:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_zlzs, viewGroup, false);
                baseViewHolder = new QualityTracingHolder(view);
                break;
            case 1015:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_two_weather, viewGroup, false);
                baseViewHolder = new WeatherHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only the data object is passed; the type code has already been used to pick the holder
        // class.
        holder.setData(dataList.get(position).data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // setItemData notifies with payload 1, which lands in the else branch; both branches call
        // setData with the same item, so a partial update still re-runs the holder's full setData,
        // and the payload value itself is never read.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.setData(dataList.get(position).data);
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until setAllData is called again; then refreshes every row.
     */
    public void setAllData(List<HomeItemType> mData) {
        this.dataList.clear();
        this.dataList.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Replaces one slot in place. For example, with 5 items and postion 2, index 2 is removed, the
     * new item is inserted at 2, the size stays 5, and item 2 is notified with payload 1. postion
     * must lie in 0..size-1, or remove throws IndexOutOfBoundsException.
     */
    public void setItemData(HomeItemType mData, int postion) {
        this.dataList.remove(postion);
        this.dataList.add(postion, mData);
        notifyItemChanged(postion, 1);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned code must be one that onCreateViewHolder handles.
        return dataList.get(position).type;
    }

    /**
     * 广告
     */
    private class ADSViewHolder extends BaseViewHolder {
        /**
         * ivAds shows an image ad; rl_video_view is the cover overlay for a video ad, with
         * iv_image_video holding its first-frame thumbnail and videoView the player.
         */
        private ImageView ivAds;
        private VideoView videoView;
        private RelativeLayout rl_video_view;
        private ImageView iv_image_video;

        ADSViewHolder(View itemView) {
            super(itemView);
            ivAds = itemView.findViewById(R.id.iv_ads);
            videoView = itemView.findViewById(R.id.videoView);
            rl_video_view = itemView.findViewById(R.id.rl_video_view);
            iv_image_video = itemView.findViewById(R.id.iv_image_video);
        }

        @Override
        public void setData(Object data) {
            // An image takes precedence over a video. If both ad_image and ad_video are empty,
            // neither branch runs and the views keep whatever visibility an earlier bind left.
            if (data instanceof HomeADModel) {
                HomeADModel imageInfo = (HomeADModel) data;
                if (!StringUtils.isEmpty(imageInfo.getAd_image())) {
                    rl_video_view.setVisibility(View.GONE);
                    ivAds.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(imageInfo.getAd_image())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_default_banner)
                                    .error(R.drawable.ic_default_banner)
                                    .centerCrop())
                            .into(ivAds);
                    // A tap navigates through HomeBannerSkip only when jump_url is non-empty;
                    // otherwise it does nothing.
                    ivAds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String re_url = imageInfo.getJump_url();
                            if (!StringUtils.isEmpty(re_url)) {
                                HomeBannerSkip.bannerSkip(mActivity, re_url);
                            }
                        }
                    });
                } else if (!StringUtils.isEmpty(imageInfo.getAd_video())) {
                    rl_video_view.setVisibility(View.VISIBLE);
                    ivAds.setVisibility(View.GONE);

                    // Every bind builds a fresh ControlPanel and gives the player the video URL.
                    // The player stays hidden until the cover is tapped.
                    ControlPanel controlPanel = new ControlPanel(mActivity);
                    videoView.setControlPanel(controlPanel);
                    videoView.setUp(imageInfo.getAd_video());
                    videoView.setVisibility(View.GONE);
                    // Tapping the cover swaps it for the player and starts playback.
                    rl_video_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rl_video_view.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.start();
                        }
                    });
                    // The thumbnail loads asynchronously; the view keeps its previous content
                    // until the frame arrives.
                    getFrameAtTime(imageInfo.getAd_video(), iv_image_video);
                }
            }
        }
    }

    /**
     * 获取首帧图
     */
    private void getFrameAtTime(final String videoPath, final ImageView imageView) {

        // Tags the target view with the path before the work starts, so onNext can drop a frame
        // for a path that is no longer bound. For example, a holder bound to video A and then
        // rebound to B ignores A's late frame because the tag now holds B.
        imageView.setTag(R.id.iv_image_video, videoPath);
        // The retrieval runs on a newly created thread and the result is delivered on the main
        // thread, where touching the ImageView is allowed.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                // From ICE_CREAM_SANDWICH on, the overload taking a URI and a header map (empty
                // here) is used, which accepts network URLs; older releases use the path-only
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mmr.setDataSource(videoPath, new HashMap<String, String>());
                }else {
                    mmr.setDataSource(videoPath);
                }
                //获取第一帧图片
                Bitmap bitmap = mmr.getFrameAtTime();
                // RxJava 2 rejects null values, so if no frame can be extracted the stream ends in
                // onError instead of onNext.
                e.onNext(bitmap);
                } finally {
                    // Released in finally so native resources are freed even when setDataSource or
                    // frame extraction throws; the exception then reaches onError.
                    mmr.release();
                }
            }
        }).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Only applies the frame if the view's tag still holds this path.
                        if (videoPath.equals(imageView.getTag(R.id.iv_image_video))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                    // Failures are ignored, so the thumbnail keeps its earlier image.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 头部控件
     */
    private class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        private Banner banner;
        private TextView tvAddress, tvWeather;
        private TextView ivSaoyisao;
        /**
         * The two fixed-size tiles beside the banner; their sizes are computed once in the
         * constructor.
         */
        private LinearLayout llLeft, llRight;

        HeadViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.setImageLoader(new GlideImageLoader());

            llLeft = itemView.findViewById(R.id.ll_home_left);
            llRight = itemView.findViewById(R.id.ll_home_right);
            tvAddress = itemView.findViewById(R.id.tv_site);
            tvWeather = itemView.findViewById(R.id.tv_weather);
            ivSaoyisao = itemView.findViewById(R.id.iv_saoyisao);
            llLeft.setOnClickListener(this);
            llRight.setOnClickListener(this);
            ivSaoyisao.setOnClickListener(this);

            // The banner position indexes into headModel's banner list, the same list that setData
            // gave to banner.setImages.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Guards against a tap arriving before any head data has been bound.
                    if (headModel != null && headModel.getBanner() != null) {
                        BannerModel banModel = headModel.getBanner().get(position);
                        if (banModel != null) {
                            String return_url = banModel.getReturn_url();
                            if (!StringUtils.isEmpty(return_url)) {
                                HomeBannerSkip.bannerSkip(mActivity, return_url);
                            }
                        }
                    }
                }
            });

            // Each tile gets half of the screen width after subtracting two size_16 margins, two
            // size_15 margins and one size_8 gap. For example, with w = 1080 and those dimens at
            // 48, 45 and 24 px: (1080 - 96 - 90 - 24) / 2 = 435.
            int w = mActivity.getResources().getDisplayMetrics().widthPixels;
            int width = (int) ((w - mActivity.getResources().getDimension(R.dimen.size_16) * 2
                    - mActivity.getResources().getDimension(R.dimen.size_15) * 2
                    - mActivity.getResources().getDimension(R.dimen.size_8)) / 2);
            // Keeps a 305:128 ratio with integer division; continuing the example, 435 * 128 / 305
            // = 182.
            int height = width * 128 / 305;
            // The casts require both tiles to sit directly inside a LinearLayout in
            // item_home_two_head.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llLeft.getLayoutParams();
            params1.width = width;
            params1.height = height;
            llLeft.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llRight.getLayoutParams();
            params2.width = width;
            params2.height = height;
            llRight.setLayoutParams(params2);
        }

        @Override
        public void setData(Object data) {
            if (data instanceof HomeModel) {
                // Also writes the shared field that the banner click listener reads.
                headModel = (HomeModel) data;
                // The banner is restarted on every bind that has banner data.
                if (headModel.getBanner() != null)
                    banner.setImages(headModel.getBanner()).start();
                if (headModel.getWeather() != null) {
                    // tvAddress receives aqi and w joined by two spaces; tvWeather shows tmp with
                    // a ℃ suffix.
                    tvAddress.setText(headModel.getWeather().getAqi() + "  " + headModel.getWeather().getW());
                    tvWeather.setText(headModel.getWeather().getTmp() + "℃");
                }
            }
        }

        /**
         * The left tile sends users who are not logged in to the login screen and returns without
         * opening the shop; the other two open their screens directly.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_home_left:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(mActivity);
                        return;
                    }
                    ShopHomeActivity.startActivity(mActivity);
                    break;
                case R.id.ll_home_right:
                    CooperationInquireActivity.startActivity(mActivity);
                    break;
                case R.id.iv_saoyisao:
                    RebateScanActivity.startActivity(mActivity);
                    break;
            }
        }

    }

    /**
     * 新闻类型
     */
    private class InformationHolder extends BaseViewHolder implements OnItemClickListener {
        /**
         * Nested list that holds the news rows; it shares this adapter's item type codes 1005 to
         * 1007.
         */
        private RecyclerView recyclerView;
        private InformationAdapter adapter;

        InformationHolder(View itemView) {
            super(itemView);
            TextView tv_more = itemView.findViewById(R.id.tv_more_news);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//新闻页面
                    NewsActivity.startActivity(mActivity);
                }
            });
            recyclerView = itemView.findViewById(R.id.recyclerview);
            // The item animator is turned off, so replacing the whole news list on each bind does
            // not animate.
            LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(manager);
            adapter = new InformationAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void setData(Object data) {
            // data is cast unchecked to List<NewsListModel>; a non-list object throws
            // ClassCastException here.
            if (data != null) {
                List<NewsListModel> models = (List<NewsListModel>) data;
                List<HomeItemType> itemModels = new ArrayList<>();
                for (int i = 0; i < models.size(); i++) {
                    // Maps news_type to a row type: 1 without an image becomes 1005, 1 with an
                    // image becomes 1006, 2 becomes 1007, and 3 or any other value is dropped. For
                    // example, [type 1 without image, type 3, type 2] yields [1005, 1007].
                    switch (models.get(i).getNews_type()) {
                        case 1:
                            if (StringUtils.isEmpty(models.get(i).getImg_url())) {
                                itemModels.add(new HomeItemType(1005, models.get(i)));
                            } else {
                                itemModels.add(new HomeItemType(1006, models.get(i)));
                            }
                            break;
                        case 2:
                            itemModels.add(new HomeItemType(1007, models.get(i)));
                            break;
                        case 3:
                            break;
                    }
                }
                adapter.replaceAll(itemModels);
                // The listener is set again on every bind, pointing at this holder.
                adapter.setOnItemClickListener(this);
            }
        }

        @Override
        public void onItemClick(View view, int news_id) {
            Intent it = new Intent(mActivity, NewsDetailActivity.class);
            it.putExtra("news_id", news_id);
            mActivity.startActivityForResult(it, 101);
        }
    }

    /**
     * 服务
     */
    private class ServerHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * The eight service entries; each one is routed in onClick by view id.
         */
        private LinearLayout zj, rs, zzbx, jgbx, qhhq, mhxh, nz, yqfl;

        ServerHolder(View itemView) {
            super(itemView);
            nz = itemView.findViewById(R.id.tv_nongzi);
            zj = itemView.findViewById(R.id.tv_zijin_zlzs);
            rs = itemView.findViewById(R.id.tv_rushe);
            zzbx = itemView.findViewById(R.id.tv_zhongzhixian);
            jgbx = itemView.findViewById(R.id.tv_jiagexian);
            qhhq = itemView.findViewById(R.id.tv_qihuo);
            mhxh = itemView.findViewById(R.id.tv_xianhuo);
            yqfl = itemView.findViewById(R.id.tv_fanli);
            nz.setOnClickListener(this);
            zj.setOnClickListener(this);
            rs.setOnClickListener(this);
            zzbx.setOnClickListener(this);
            jgbx.setOnClickListener(this);
            qhhq.setOnClickListener(this);
            mhxh.setOnClickListener(this);
            yqfl.setOnClickListener(this);
        }

        /**
         * Only the tv_zhongzhixian and tv_xianhuo entries require login: without it they open the
         * login screen and return before navigating.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_nongzi:
                    ShopHomeActivity.startActivity(mActivity);
                    break;
                case R.id.tv_zijin_zlzs:
                    GinneryCottonSellActivity.startActivity(mActivity,0);
                    break;
                case R.id.tv_rushe:
                    CooperationActivity.startActivity(mActivity);
                    break;
                case R.id.tv_zhongzhixian://政策性保险
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(mActivity);
                        return;
                    }
                    RouteManager.getInstance().toInsuranceCommodityActivity(mActivity);
                    break;
                case R.id.tv_jiagexian://天气
                    WeatherHomeActivity.startActivity(mActivity,0);
                    break;
                case R.id.tv_qihuo://期货
                    RouteManager.getInstance().toPriceInsQuoDetail(mActivity);
                    break;
                case R.id.tv_xianhuo:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(mActivity);
                        return;
                    }
                    CommercialinsuranceActivity.startActivity(mActivity);
                    break;
                case R.id.tv_fanli: {//返利
                    RebateHomeActivity.startActivity(mActivity);
                }
                break;
            }
        }
    }

    /**
     * 金融贷款
     */
    private class PuHuiHolder extends BaseViewHolder implements View.OnClickListener {
        private int hzsd;
        private int hnd;
        private LinearLayout llMFD, llSDB, llFSD;
        private TextView tvKuitunMore;
        /**
         * Filled asynchronously by setData and stays null until the first successful non-empty
         * response; a later empty response keeps the earlier list.
         */
        List<CapitalHelpItemModel> itemModels;

        PuHuiHolder(View itemView) {
            super(itemView);
            tvKuitunMore = itemView.findViewById(R.id.tv_home_puhui_kuitun_more);
            llMFD = itemView.findViewById(R.id.ll_puhui_kuitun_mfd);
            llSDB = itemView.findViewById(R.id.ll_puhui_kuitun_sdb);
            llFSD = itemView.findViewById(R.id.ll_puhui_kuitun_fsd);
            tvKuitunMore.setOnClickListener(this);
            llMFD.setOnClickListener(this);
            llSDB.setOnClickListener(this);
            llFSD.setOnClickListener(this);
        }

        @Override
        public void setData(Object data) {
            // The bound data must be the token String, or this cast throws ClassCastException.
            String token = (String) data;
            // Each bind sends a new getLoans request with the token and the argument 1.
            Task.create(APIService.class)
                    .getLoans(token, 1)
                    .enqueue(new Callback<List<CapitalHelpItemModel>>() {
                        @Override
                        public void onSuccess(@Nullable List<CapitalHelpItemModel> data) {
                            // Replaces the list only with non-empty data, so the three tiles keep
                            // their last known targets.
                            if (data != null && data.size() > 0) {
                                itemModels = data;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {

                        }
                    });
        }


        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_home_puhui_kuitun_more:
                    RouteManager.getInstance().toCapitalHelpActivity(mActivity);
                    break;
                case R.id.ll_puhui_kuitun_mfd:
                    // loan list not loaded yet or too short
                    if (itemModels == null || itemModels.size() <= 0) {
                        break;
                    }
                    intent = new Intent(mActivity, CapitalHelpItemActivity.class);
                    // The chosen item travels in the intent under the key "LOANS_ITME", and
                    // RouteManager receives that prepared intent.
                    intent.putExtra("LOANS_ITME", itemModels.get(0));
                    RouteManager.getInstance().toCapitalHelpItemActivity(mActivity, intent);
                    break;
                case R.id.ll_puhui_kuitun_sdb:
                    if (itemModels == null || itemModels.size() <= 1) {
                        break;
                    }
                    intent = new Intent(mActivity, CapitalHelpItemActivity.class);
                    intent.putExtra("LOANS_ITME", itemModels.get(1));
                    RouteManager.getInstance().toCapitalHelpItemActivity(mActivity, intent);
                    break;
                case R.id.ll_puhui_kuitun_fsd:
                    if (itemModels == null || itemModels.size() <= 2) {
                        break;
                    }
                    intent = new Intent(mActivity, CapitalHelpItemActivity.class);
                    intent.putExtra("LOANS_ITME", itemModels.get(2));
                    RouteManager.getInstance().toCapitalHelpItemActivity(mActivity, intent);
                    break;
            }
        }
    }


    /**
     * 门店
     */
    private class StoreHolder extends BaseViewHolder implements View.OnClickListener {
        private ImageView ivView;
        private TextView tvMore;
        private RelativeLayout rlType1, rlType2;

        StoreHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_home_two_store_more);
            ivView = itemView.findViewById(R.id.iv_view);
            rlType1 = itemView.findViewById(R.id.rl_type1);
            rlType2 = itemView.findViewById(R.id.rl_type2);

            tvMore.setOnClickListener(this);
            ivView.setOnClickListener(this);
            rlType1.setOnClickListener(this);
            rlType2.setOnClickListener(this);

            // The two tiles use the same half-width formula as the head holder; with the example
            // values it gives 435, and the 290:140 ratio gives 435 * 140 / 290 = 210.
            int w = mActivity.getResources().getDisplayMetrics().widthPixels;
            int width = (int) ((w - mActivity.getResources().getDimension(R.dimen.size_16) * 2
                    - mActivity.getResources().getDimension(R.dimen.size_15) * 2
                    - mActivity.getResources().getDimension(R.dimen.size_8)) / 2);
            int height = width * 140 / 290;
            // The casts require rlType1 and rlType2 to sit directly in a FrameLayout and ivView in
            // a LinearLayout.
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rlType1.getLayoutParams();
            params1.width = width;
            params1.height = height;
            rlType1.setLayoutParams(params1);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) rlType2.getLayoutParams();
            params2.width = width;
            params2.height = height;
            rlType2.setLayoutParams(params2);


            // The wide image spans the width minus the four side margins: 1080 - 96 - 90 = 894 in
            // the example, and 894 * 180 / 626 = 257 in height.
            int w1 = (int) (w - mActivity.getResources().getDimension(R.dimen.size_16) * 2
                    - mActivity.getResources().getDimension(R.dimen.size_15) * 2);
            int height1 = w1 * 180 / 626;
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ivView.getLayoutParams();
            params3.width = w1;
            params3.height = height1;
            ivView.setLayoutParams(params3);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_home_two_store_more:
                    ShopHomeActivity.startActivity(mActivity);
                    break;
                case R.id.iv_view:
                    ShopHomeActivity.startActivity(mActivity);
                    break;
                case R.id.rl_type1:
                    ShopHomeActivity.startActivity(mActivity);
                    break;
                case R.id.rl_type2:
                    ShopHomeActivity.startActivity(mActivity);
                    break;
            }
        }
    }

    /**
     * 质量追溯
     */
    private class QualityTracingHolder extends BaseViewHolder {
        /**
         * Relies on the base setData, which does nothing, so binding never changes this view.
         */
        private ImageView iv;

        QualityTracingHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_view);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//质量追溯页面
                    QualityTracingActivity.startActivity(mActivity);
                }
            });
        }

    }

    /**
     * 滚动条
     */
    private class HeadLineHolder extends BaseViewHolder {
        private HeadLineRollingAdapter rollingAdapter;
        private RollingLayout rollingLayout;

        HeadLineHolder(View itemView) {
            super(itemView);
            rollingLayout = itemView.findViewById(R.id.rolling);
            // Sets how long each headline stays on screen before the layout rolls to the next one.
            rollingLayout.setRollingPauseTime(2000);
            // mContext is already set here because onCreateViewHolder assigns it before building
            // any holder.
            rollingAdapter = new HeadLineRollingAdapter(mContext);
        }

        @Override
        public void setData(Object data) {
            if (data instanceof HomeModel) {
                // Also overwrites the shared headModel, which the head holder's banner click
                // listener reads.
                headModel = (HomeModel) data;
                List<HeadLineRollingAdapter.HeadLineRollingModel> models = new ArrayList<>();
                // Steps by 2, so only every other headline is used, and only the Id1, Name1 and
                // ImgPath1 slots are filled. For example, 5 headlines give indices 0, 2 and 4,
                // which is 3 models. getTop() and each title must be non-null.
                for (int i = 0; i < headModel.getTop().size(); i += 2) {
                    HeadLineRollingAdapter.HeadLineRollingModel model = new HeadLineRollingAdapter.HeadLineRollingModel();
                    model.setId1(headModel.getTop().get(i).getId());
                    model.setName1(headModel.getTop().get(i).getTitle().trim());
                    model.setImgPath1(headModel.getTop().get(i).getImg_url());
                    models.add(model);
                }
                // The adapter is reattached and rolling restarted on every bind.
                rollingAdapter.replaceAll(models, true);
                rollingLayout.setAdapter(rollingAdapter);
                rollingLayout.startRolling();
            }
        }
    }

    /**
     * 报价
     */
    private class QuotationHolder extends BaseViewHolder {
        private X5WebView webview_content;

        QuotationHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_home_two_quo_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteManager.getInstance().toPriceInsQuoDetail(mActivity);
                }
            });

            webview_content = itemView.findViewById(R.id.webview_content);
            webview_content.setVerticalScrollBarEnabled(false);
            webview_content.setVerticalScrollbarOverlay(false);
            webview_content.setHorizontalScrollBarEnabled(false);
            webview_content.setHorizontalScrollbarOverlay(false);
            // The page loads only if the network is available when the holder is created; binds
            // never reload it. Software rendering is used for this view.
            if (NetworkUtils.isNetwork(mActivity)) {
                webview_content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webview_content.loadUrl("http://agreement.example/future/homeList.html");
            }

            // The client only delegates to the default onPageFinished.
            webview_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                    super.onPageFinished(webView, s);

                }
            });
        }

        @Override
        public void setData(Object data) {
            // The base setData does nothing; the real work is sizing the web view.
            super.setData(data);
            // data's string form must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            int length = Integer.valueOf(data.toString());
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) webview_content.getLayoutParams();
            // Height equals size_50 * (1 + length). For example, with size_50 at 150 px and length
            // 3, the height is 150 + 450 = 600.
            params.height = (int) (mActivity.getResources().getDimension(R.dimen.size_50) + mActivity.getResources().getDimension(R.dimen.size_50) * length);
            webview_content.setLayoutParams(params);
        }
    }

    /**
     * Weather section with no bound data; every tap is routed to the weather home.
     */
    private class WeatherHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView tvMore;
        private CardView cvWeather, cvWeatherKePu;
        private RelativeLayout rlLeft, rlRight;

        WeatherHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_home_two_weather_more);
            cvWeather = itemView.findViewById(R.id.cv_weather);
            cvWeatherKePu = itemView.findViewById(R.id.cv_weather_kepu);
            rlLeft = itemView.findViewById(R.id.rl_weather_type1);
            rlRight = itemView.findViewById(R.id.rl_weather_type2);

            tvMore.setOnClickListener(this);
            cvWeather.setOnClickListener(this);
            cvWeatherKePu.setOnClickListener(this);
            rlRight.setOnClickListener(this);
            rlLeft.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_home_two_weather_more:
                    WeatherHomeActivity.startActivity(mActivity,0);
                    break;
                case R.id.cv_weather:
                    WeatherHomeActivity.startActivity(mActivity,0);
                    break;
                case R.id.rl_weather_type1:
                    WeatherHomeActivity.startActivity(mActivity,1);
                    break;
                case R.id.rl_weather_type2:
                    WeatherHomeActivity.startActivity(mActivity,3);
                    break;
            }
        }
    }


    /**
     * Common parent of every holder, so the adapter can call setData without knowing which section
     * a row is.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; holders that show no bound data (service, store, quality
         * tracing, weather) keep this version.
         */
        public void setData(Object data) {

        }
    }

    /**
     * Scrolls so item n ends up at or near the top. If n is at or above the first visible item,
     * scrollToPosition brings it to the top edge. If n is visible, the list scrolls by that
     * child's top offset. If n is below the visible range, scrollToPosition only brings it into
     * view, usually at the bottom.
     */
    public void MoveToPosition(int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Children are indexed from the first visible item, so n - firstItem selects n's view.
            // For example, with firstItem 2 and n 4, the view at child index 2 is used, and a top
            // of 800 scrolls the list by 800 px.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

}
