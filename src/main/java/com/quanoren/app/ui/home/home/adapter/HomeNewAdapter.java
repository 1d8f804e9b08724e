/*
 * A RecyclerView adapter for a home feed that mixes a banner header, a greeting row, a service
 * grid, ads, product cards, news rows and section links. Each entry in dataList carries a type
 * code and a data object. getItemViewType hands the code to onCreateViewHolder, which picks a
 * holder subclass, and onBindViewHolder passes the data object to that holder's setData, which
 * casts it to the class it expects. Taps mostly open screens through RouteManager or the activity,
 * and some first check the login state. Ad holders share one adapter-level video player reference,
 * which setVideoViewStop pauses, and ad thumbnails are decoded off the main thread by
 * getFrameAtTime.
 */
package com.quanoren.app.ui.home.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalNewTwoActivity;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.home.home.HomeItemType;
import com.quanoren.app.ui.home.loans_new.CapitalHelpItemActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.message.MessageActivity;
import com.quanoren.app.ui.message.MessageCustomerActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.DevicePropertyUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Each HomeItemType's type must agree with the class of its data, since the holder chosen by type
 * casts the data without checking it; a mismatch throws ClassCastException during binding.
 */
public class HomeNewAdapter extends RecyclerView.Adapter<HomeNewAdapter.BaseViewHolder> {
    /**
     * Owned by the adapter and never reassigned. replaceAll copies the caller's entries into it,
     * so later changes to the caller's list do not show until replaceAll is called again.
     */
    private List<HomeItemType> dataList = new ArrayList<>();
    /**
     * May stay null. The three news holders check it at tap time rather than at bind time, so a
     * listener set after binding still receives clicks.
     */
    private OnItemClickListener itemClick;
    /**
     * Serves as the Context for inflation, Glide loads, the ad ControlPanel and every navigation
     * call made from the holders.
     */
    private Activity activity;
    /**
     * Shared by the whole adapter rather than kept per holder. Each ADSViewHolder constructor
     * overwrites it, and a tap on a video ad sets it to that holder's player, so it refers to the
     * most recently created or tapped ad holder, and setVideoViewStop acts only on that one.
     */
    private VideoView videoView;
    private boolean isFullScreen = false;

    public HomeNewAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * The default setData does nothing, so the service, information and agricultural holders,
     * which do not override it, ignore whatever data their entry carries.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data) {
        }
    }

    /**
     * Binds a NewsListModel as a video news row: title, date, read count, likes, a count value
     * passed through TimeUtil.getTimeFormat, and a cover image.
     */
    private class VideoViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private ImageView iv_image_video;
        private TextView tv_video_number;

        VideoViewHolder(View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = itemView.findViewById(R.id.tv_news_prise);
            tv_video_number = itemView.findViewById(R.id.tv_video_number);
            iv_image_video = itemView.findViewById(R.id.iv_image_video);

        }

        @Override
        public void setData(Object data) {
            // The entry's data must be a NewsListModel; any other class fails here.
            final NewsListModel newsListModel = (NewsListModel) data;
            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));
            // The same count_num field is shown through TimeUtil.getTimeFormat here, while the
            // photo holder shows it as a plain number with a suffix.
            tv_video_number.setText(TimeUtil.getTimeFormat(newsListModel.getCount_num()));
            // The image address is the fixed host prefix joined to img_url, so img_url is expected
            // to be a relative path. The same drawable serves as placeholder and error image.
            Glide.with(itemView.getContext()).load("http://images.example/" + newsListModel.getImg_url()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop()).into(iv_image_video);
            // The listener is replaced on every bind so that it captures the current model, and a
            // recycled row reports the id of the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(itemView, newsListModel.getId());
                    }
                }
            });
        }
    }

    /**
     * Binds a NewsListModel as a photo news row, with an optional picture count badge over the
     * cover image.
     */
    private class PHOViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private TextView tv_pic_number;
        private ImageView iv_surface_plot;

        PHOViewHolder(View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = itemView.findViewById(R.id.tv_news_prise);
            tv_pic_number = itemView.findViewById(R.id.tv_pic_number);
            iv_surface_plot = itemView.findViewById(R.id.iv_surface_plot);

        }

        @Override
        public void setData(Object data) {
            final NewsListModel newsListModel = (NewsListModel) data;
            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));
            // The badge is hidden first because a recycled view may still show it from an earlier
            // item. Only a nonzero count_num shows it again: 5 becomes "5图", while 0 leaves it
            // hidden.
            tv_pic_number.setVisibility(View.GONE);

            if (newsListModel.getCount_num() != 0) {
                tv_pic_number.setVisibility(View.VISIBLE);
                tv_pic_number.setText(String.valueOf(newsListModel.getCount_num()) + "图");
            }
            Glide.with(itemView.getContext()).load("http://images.example/" + newsListModel.getImg_url()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop()).into(iv_surface_plot);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(itemView, newsListModel.getId());
                    }
                }
            });
        }
    }

    /**
     * Binds a NewsListModel as a text-only news row with no image, using the same click behaviour
     * as the other news rows.
     */
    private class TextViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.tv_news_title = itemView.findViewById(R.id.tv_news_title);
            this.tv_news_date = itemView.findViewById(R.id.tv_news_date);
            this.tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            this.tv_news_prise = itemView.findViewById(R.id.tv_news_prise);

        }

        @Override
        public void setData(Object data) {
            final NewsListModel newsListModel = (NewsListModel) data;


            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(itemView, newsListModel.getId());
                    }
                }
            });

        }
    }

    /**
     * Header row made of an image banner and two fixed shortcut images. The banner listener is set
     * once in the constructor and reads the model field, which each bind replaces, so a tap always
     * refers to the banner list most recently bound.
     */
    private class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        private Banner banner;
        private HomeModel model;
        private ImageView ivLeft;
        private ImageView ivRight;

        HeadViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            ivLeft = itemView.findViewById(R.id.iv_home_left);
            ivRight = itemView.findViewById(R.id.iv_home_right);

            banner.setImageLoader(new GlideImageLoader());
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Each level is checked before use, so a missing model, banner list or entry
                    // makes the tap do nothing.
                    if (model != null) {
                        if (model.getBanner() != null) {
                            BannerModel banModel = model.getBanner().get(position);
                            if (banModel != null) {
                                String return_url = banModel.getReturn_url();
                                // Only a non-empty return_url is handed to HomeBannerSkip, and an
                                // empty one leaves the tap inert.
                                if (!StringUtils.isEmpty(return_url)) {
                                    //跳转到详情
                                    HomeBannerSkip.bannerSkip(activity, return_url);
                                }
                            }
                        }
                    }
                }
            });
            banner.setIndicatorGravity(7);
            double bannerHeight = DevicePropertyUtil.getScreenPixel(activity).widthPixels;
            int margin = (int) (0.05 * bannerHeight);

            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
        }

        @Override
        public void setData(Object data) {
            // Data that is not a HomeModel is ignored, and the previous model and banner images
            // stay in place.
            if (data instanceof HomeModel) {
                model = (HomeModel) data;
                // Each bind resets the banner's image list and starts it again.
                banner.setImages(model.getBanner()).start();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_home_left:
                    RouteManager.getInstance().toPriceInsDetail(activity);
                    break;
                case R.id.iv_home_right:
                    RouteManager.getInstance().toCapitalHelpActivity(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Greeting row: the entry's data must be a String, which becomes the title. Two text buttons
     * open the customer service and message screens.
     */
    private class HelloViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvCustomer;
        private TextView tvMessage;

        HelloViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCustomer = itemView.findViewById(R.id.tv_home_customer);
            tvMessage = itemView.findViewById(R.id.tv_home_message);

            tvCustomer.setOnClickListener(this);
            tvMessage.setOnClickListener(this);
        }

        @Override
        public void setData(Object data) {
            String title = (String) data;
            tvTitle.setText(title);
        }

        @Override
        public void onClick(View v) {
            // Logged-out users are sent to the login screen whichever button they tap; only
            // logged-in users reach the switch below.
            if (!UserManager.getInstance().isLogin()) {
                LoginDefaultActivity.startActivity(activity);
            } else {
                switch (v.getId()) {
                    case R.id.tv_home_customer:
                        activity.startActivity(new Intent(activity, MessageCustomerActivity.class));
                        break;
                    case R.id.tv_home_message:
                        activity.startActivity(new Intent(activity, MessageActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static grid of eight service entries. It has no setData override, so its content comes only
     * from the layout and its targets from onClick.
     */
    private class ServiceViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView nz;
        private TextView zj;
        private TextView rs;
        private TextView zzbx;
        private TextView jgbx;
        private TextView qhhq;
        private TextView mhxh;
        private TextView yqfl;

        ServiceViewHolder(View itemView) {
            super(itemView);
            nz = itemView.findViewById(R.id.tv_nongzi);
            zj = itemView.findViewById(R.id.tv_zijin);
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


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_nongzi:
                    RouteManager.getInstance().toSnapupActivity(activity);
                    break;
                case R.id.tv_zijin:
                    RouteManager.getInstance().toCapitalHelpActivity(activity);
                    break;
                case R.id.tv_rushe:
                    RouteManager.getInstance().toCooperation(activity);
                    break;
                // Of the eight entries, only this one checks the login state before opening its
                // screen.
                case R.id.tv_zhongzhixian:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(activity);
                    } else {
                        RouteManager.getInstance().toInsuranceCommodityActivity(activity);
                    }
                    break;
                case R.id.tv_jiagexian:
                    RouteManager.getInstance().toPriceInsDetail(activity);
                    break;
                case R.id.tv_qihuo:
                    RouteManager.getInstance().toPriceInsQuoDetail(activity);
                    break;
                case R.id.tv_xianhuo:
                    RouteManager.getInstance().toWebApp(activity, "mianhua");
                    break;
                case R.id.tv_fanli:
                    RebateHomeActivity.startActivity(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ad row that shows either an image or a video. When both fields are set, the image wins
     * because it is tested first.
     */
    private class ADSViewHolder extends BaseViewHolder {
        private ImageView ivAds;

        private RelativeLayout rl_video_view;
        private ImageView iv_image_video;
        private VideoView adVideoView;

        ADSViewHolder(View itemView) {
            super(itemView);
            ivAds = itemView.findViewById(R.id.iv_ads);
            // Also writes the adapter-level videoView field, which is why
            // setVideoViewStop can reach it from outside the holder.
            adVideoView = itemView.findViewById(R.id.videoView);
            videoView = adVideoView;
            rl_video_view = itemView.findViewById(R.id.rl_video_view);
            iv_image_video = itemView.findViewById(R.id.iv_image_video);

        }

        @Override
        public void setData(Object data) {
            // Null data leaves the holder exactly as the previous bind left it.
            if (data != null) {
                final HomeADModel imageInfo = (HomeADModel) data;
                if (imageInfo != null) {
                    // Image branch: the video container is hidden so that a recycled video ad does
                    // not show through, and a tap follows jump_url only when it is non-empty.
                    if (!StringUtils.isEmpty(imageInfo.getAd_image())) {//图片
                        rl_video_view.setVisibility(View.GONE);
                        ivAds.setVisibility(View.VISIBLE);

                        Glide.with(activity).load(imageInfo.getAd_image()).apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner).centerCrop()).into(ivAds);
                        ivAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (imageInfo != null) {
                                    String re_url = imageInfo.getJump_url();
                                    if (!StringUtils.isEmpty(re_url)) {

                                        HomeBannerSkip.bannerSkip(activity, re_url);
                                    }
                                }
                            }
                        });
                    } else if (!StringUtils.isEmpty(imageInfo.getAd_video())) {//视频

                        rl_video_view.setVisibility(View.VISIBLE);
                        ivAds.setVisibility(View.GONE);
                        // A new ControlPanel is created and attached on every bind of a video ad.
                        ControlPanel controlPanel = new ControlPanel(activity);
                        adVideoView.setControlPanel(controlPanel);
                        adVideoView.setUp(imageInfo.getAd_video());
                        // The player stays hidden after setUp. Until it is tapped, the container
                        // shows the thumbnail that getFrameAtTime fills in.
                        adVideoView.setVisibility(View.GONE);
                        rl_video_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On tap the thumbnail container is hidden and this holder's
                                // player is written to the shared field before starting, so a
                                // later setVideoViewStop pauses this player and not one from
                                // another holder.
                                rl_video_view.setVisibility(View.GONE);
                                videoView = adVideoView;
                                adVideoView.setVisibility(View.VISIBLE);
                                adVideoView.start();

                            }
                        });
                        // Loads the thumbnail asynchronously. The URL tag set inside
                        // getFrameAtTime lets a late result be dropped if this view has been
                        // rebound to another ad.
                        getFrameAtTime(imageInfo.getAd_video(), iv_image_video);
                    }
                }
            }
        }
    }

    /**
     * Section header for news. Its only action posts a GO_TO_NEWS ClickEvent on the default
     * EventBus, so the screen change is left to whichever subscriber handles that event.
     */
    private class InformationViewHolder extends BaseViewHolder {

        InformationViewHolder(View itemView) {
            super(itemView);

            TextView tv_more_news = itemView.findViewById(R.id.tv_more_news);

            tv_more_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_NEWS, null, ""));

                }
            });
        }
    }

    /**
     * Shows up to three capital-help products on three cards, plus a "more" link that opens the
     * capital help list.
     */
    private class AnXuanHolder extends BaseViewHolder implements View.OnClickListener {
        private RelativeLayout rlMFD;
        private RelativeLayout rlSDB;
        private RelativeLayout rlFSD;
        private TextView tvMores;

        private TextView tv_home_anxuan_name, tv_home_anxuan_qixian, tv_home_anxuan_right1_name,
                tv_home_anxuan_right1_content, tv_home_anxuan_right3_name, tv_home_anxuan_right3_content;

        AnXuanHolder(View itemView) {
            super(itemView);
            rlMFD = itemView.findViewById(R.id.rl_mifengdai);
            rlSDB = itemView.findViewById(R.id.rl_sudaibao);
            rlFSD = itemView.findViewById(R.id.rl_fushangdai);
            tvMores = itemView.findViewById(R.id.tv_more_anxuan);

            tv_home_anxuan_name = itemView.findViewById(R.id.tv_home_anxuan_name);
            tv_home_anxuan_qixian = itemView.findViewById(R.id.tv_home_anxuan_qixian);
            tv_home_anxuan_right1_name = itemView.findViewById(R.id.tv_home_anxuan_right1_name);
            tv_home_anxuan_right1_content = itemView.findViewById(R.id.tv_home_anxuan_right1_content);
            tv_home_anxuan_right3_name = itemView.findViewById(R.id.tv_home_anxuan_right3_name);
            tv_home_anxuan_right3_content = itemView.findViewById(R.id.tv_home_anxuan_right3_content);

            // All four views start with this holder as their listener, but onClick handles only
            // the "more" link. Until setData supplies a product for a card, tapping that card does
            // nothing.
            rlMFD.setOnClickListener(this);
            rlSDB.setOnClickListener(this);
            rlFSD.setOnClickListener(this);
            tvMores.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_more_anxuan:
                    RouteManager.getInstance().toCapitalHelpActivity(activity);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            // Null data or an empty string means no products, and the cards keep their previous
            // text and listeners.
            if (data == null || "".equals(data)) return;
            // An unchecked cast: the entry's data must be a List of CapitalHelpItemModel.
            List<CapitalHelpItemModel> models = (List<CapitalHelpItemModel>) data;
            // List index 0 fills the left card, 1 the first right card and 2 the second right
            // card. With a two-item list, for example, the third card keeps whatever text and
            // listener it had before.
            if (models.size() > 0) {
                final CapitalHelpItemModel model = models.get(0);
                tv_home_anxuan_name.setText(model.getProduct_name());
                tv_home_anxuan_qixian.setText(model.getProduct_describe());
                rlMFD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CapitalHelpItemActivity.class);
                        // The product travels as an intent extra under the key "LOANS_ITME", and
                        // the receiving screen must read that exact key.
                        intent.putExtra("LOANS_ITME", model);
                        RouteManager.getInstance().toCapitalHelpItemActivity(activity, intent);
                    }
                });
            }
            if (models.size() > 1) {
                final CapitalHelpItemModel model = models.get(1);
                tv_home_anxuan_right1_name.setText(model.getProduct_name());
                tv_home_anxuan_right1_content.setText(model.getProduct_describe());
                rlSDB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CapitalHelpItemActivity.class);
                        intent.putExtra("LOANS_ITME", model);
                        RouteManager.getInstance().toCapitalHelpItemActivity(activity, intent);
                    }
                });
            }
            if (models.size() > 2) {
                final CapitalHelpItemModel model = models.get(2);
                tv_home_anxuan_right3_name.setText(model.getProduct_name());
                tv_home_anxuan_right3_content.setText(model.getProduct_describe());
                rlFSD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CapitalHelpItemActivity.class);
                        intent.putExtra("LOANS_ITME", model);
                        RouteManager.getInstance().toCapitalHelpItemActivity(activity, intent);
                    }
                });
            }

        }
    }

    /**
     * Section of agricultural links with four tap targets. All of them open
     * AgriculturalNewTwoActivity, passing 0 for the "more" link and the header view, 2 for
     * ll_type1 and 1 for ll_type2.
     */
    private class AgriculturalHolder extends BaseViewHolder {
        LinearLayout ll_type1, ll_type2;
        LinearLayout tv_view;
        TextView tv_more_news;

        AgriculturalHolder(View itemView) {
            super(itemView);
            tv_more_news = itemView.findViewById(R.id.tv_more_news);
            tv_view = itemView.findViewById(R.id.tv_view);
            ll_type1 = itemView.findViewById(R.id.ll_type1);
            ll_type2 = itemView.findViewById(R.id.ll_type2);

            tv_more_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgriculturalNewTwoActivity.startActivity(activity, 0);
                }
            });

            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgriculturalNewTwoActivity.startActivity(activity, 0);
                }
            });

            ll_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AgriculturalNewTwoActivity.startActivity(activity, 2);
                }
            });

            ll_type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgriculturalNewTwoActivity.startActivity(activity, 1);
                }
            });
        }
    }

    /**
     * Maps the codes 1001 to 1010 to holder classes. Any other code leaves holder null, so every
     * HomeItemType.type must be one of these ten values.
     */
    @Override
    public HomeNewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeNewAdapter.BaseViewHolder holder = null;
        switch (viewType) {
            case 1001:
                holder = new HomeNewAdapter.HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_head, parent, false));
                break;
            case 1002:
                holder = new HomeNewAdapter.ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_service, parent, false));
                break;
            case 1003:
                holder = new HomeNewAdapter.ADSViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_ads, parent, false));
                break;
            case 1004:
                holder = new HomeNewAdapter.InformationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_information, parent, false));
                break;
            case 1005:
                holder = new HomeNewAdapter.TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_news_cate_list_item_text, parent, false));
                break;
            case 1006:
                holder = new HomeNewAdapter.PHOViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_cate_list_item_pic, parent, false));
                break;
            case 1007:
                holder = new HomeNewAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_cate_list_item_video, parent, false));
                break;
            case 1008:
                holder = new HomeNewAdapter.HelloViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_hellos, parent, false));
                break;
            case 1009:
                holder = new HomeNewAdapter.AnXuanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_anxuan, parent, false));
                break;
            case 1010:
                holder = new HomeNewAdapter.AgriculturalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_agricultural, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Passes the raw data object through to the holder, which does its own casting.
     */
    @Override
    public void onBindViewHolder(HomeNewAdapter.BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This value is the viewType that onCreateViewHolder receives, so it decides which holder
     * class binds the entry.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    /**
     * Only stores the flag.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * A null or empty list clears the feed. Either way the whole list is redrawn through
     * notifyDataSetChanged rather than by item-level updates.
     */
    public void replaceAll(@Nullable List<HomeItemType> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * 暂停正在播放的广告视频
     */
    public void setVideoViewStop() {
        // Acts only on the player held in the shared field, and only while it reports that it is
        // playing, so calling this with no ad bound or nothing playing does nothing.
        if (videoView != null && videoView.isCurrentPlaying()) {
            videoView.pause();
        }
    }

    /**
     * 获取视频第一帧当图片,更新imageview
     */
    private void getFrameAtTime(final String productVideo, final ImageView imageView) {
        // The tag records which URL this ImageView currently expects. A later call for the same
        // view overwrites it, so earlier results then fail the check in onNext.
        imageView.setTag(R.id.iv_image_video, productVideo);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                // The retriever runs on the background thread. The finally block releases it even
                // when setDataSource or frame extraction throws, and such an exception reaches
                // onError.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                // From API 14 the overload that takes a header map is used, which accepts a
                // network URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    retriever.setDataSource(productVideo, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(productVideo);
                }
                Bitmap bitmap = retriever.getFrameAtTime();  //获得第一帧图片
                // RxJava 2 does not accept a null item, so if no frame is available the emission
                // becomes an error and the ImageView keeps its current image.
                e.onNext(bitmap);
                } finally {
                    retriever.release();
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Compares against the current tag, so a frame for a URL this view no longer shows
                // is discarded instead of overwriting the newer thumbnail.
                if (productVideo.equals(imageView.getTag(R.id.iv_image_video))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // Failures are swallowed here and leave the ImageView unchanged.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 添加Item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        // Replaces any earlier listener. Null is allowed and turns news-row taps into no-ops.
        this.itemClick = itemClick;
    }
}
