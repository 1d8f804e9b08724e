/*
 * Feeds a RecyclerView on the home screen from a flat list of ItemModel entries, where each
 * entry's type field picks one of seven view holders and its data field is handed to that holder's
 * setData. The host pushes content through replaceAll and addAll, and pushes location weather
 * through setWeather or weatherError; activateDelay arms a five-second fallback that reports a
 * weather error if neither arrives. Weather data, its status and two one-shot flags live in
 * adapter fields shared with the inner holders, and the flags tell the top holder which parts to
 * redraw on its next bind. Taps in the holders open other screens, most of them only after a login
 * check.
 */
package com.quanoren.app.ui.home.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import com.canyinghao.caneffect.CanShadowDrawable;
import com.jkb.rollinglayout.RollingLayout;
import com.jkb.rollinglayout.RollingLayoutAction;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.InformationModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.WeatherModel;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.home.home.RollingAdapter;
import com.quanoren.app.ui.home.news.headNews.HeadNewsMainActivity;
import com.quanoren.app.ui.home.video.VideoActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.utils.DevicePropertyUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inner holder classes are non-static so they can read the adapter's activity, weather fields and
 * flags and call notifyItemChanged directly.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.BaseViewHolder> {

     /**
      * Rebuilt by replaceAll and extended by addAll; the weather updates refresh only position 0,
      * so the top entry is expected to sit there.
      */
     private List<ItemModel> dataList = new ArrayList<>();

     private Activity activity;
     /**
      * Read only in the top holder's constructor, so setFullScreen must be called before that
      * holder is first created to change its layout.
      */
     private boolean isFullScreen = false;
     /**
      * Set by replaceAll and cleared once the top holder has rebuilt its banner and rolling
      * headlines, so later rebinds of the same model, such as a weather refresh, skip that
      * rebuild.
      */
     private boolean isTopLoad = false;
     /**
      * Starts true so the first bind writes the placeholder weather text; each weather change sets
      * it again and the top holder clears it once the text is written.
      */
     private boolean isWeatherLoad = true;
     private WeatherModel weatherModel;
     /**
      * Weather status read by the top holder: 0 while location is pending, 1 once setWeather has
      * delivered data, 2 after an error or timeout. It is public, so outside code can read or
      * overwrite it without triggering a redraw.
      */
     public int locationState = 0;
     private OnItemClick itemClick;
     /**
      * Timeout action posted by activateDelay; running it marks the weather as failed.
      */
     private Runnable runnable = new Runnable() {
          @Override
          public void run() {
               weatherError();
          }
     };
     /**
      * Built with the no-argument constructor, so it posts to the looper of the thread that
      * creates the adapter.
      */
     private Handler handler = new Handler();

     public HomeAdapter(Activity activity) {
          this.activity = activity;
     }

     public void setFullScreen(boolean fullScreen) {
          isFullScreen = fullScreen;
     }

     private void setWeatherState(int state) {
          locationState = state;
     }

     /**
      * Cancels any pending timeout first so a direct call and the delayed one do not both run,
      * then rebinds only position 0 to show the retry label.
      */
     public void weatherError() {
          handler.removeCallbacks(runnable);
          isWeatherLoad = true;
          setWeatherState(2);
          notifyItemChanged(0);
     }

     /**
      * Switches to state 1 and stores the model even if it is null; a null model in state 1 makes
      * the top holder fall to its last branch and show the retry label. Cancelling the timeout
      * keeps a late timer from overwriting good data with state 2.
      */
     public void setWeather(@Nullable WeatherModel weatherModel) {
          setWeatherState(1);
          isWeatherLoad = true;
          this.weatherModel = weatherModel;
          handler.removeCallbacks(runnable);
          notifyItemChanged(0);
     }

     /**
      * Clears before adding, so a null or empty list leaves the adapter empty, and flags the top
      * section for a full rebuild on its next bind; notifyDataSetChanged then rebinds every
      * visible row.
      */
     public void replaceAll(@Nullable List<ItemModel> list) {
          isTopLoad = true;
          dataList.clear();
          if (list != null && list.size() > 0) {
               dataList.addAll(list);
          }
          notifyDataSetChanged();
     }

     /**
      * Null or empty input is ignored with no notify call. Otherwise the old size is the first
      * inserted position: 10 existing entries plus 4 new ones gives notifyItemRangeInserted(10,
      * 4).
      */
     public void addAll(@Nullable List<ItemModel> list) {
          if (list != null && list.size() > 0) {
               int i = dataList.size();
               dataList.addAll(list);
               notifyItemRangeInserted(i, list.size());
          }
     }

     /**
      * Maps the ItemModel type codes to layouts: 1001 top section, 1002 section title, 1003 three
      * image shortcuts, 1051 rolling videos, 1004 news row, 1005 advert, 10041 show-more row.
      * There is no default branch, so any other code returns null here.
      */
     @Override
     public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          BaseViewHolder holder = null;
          switch (viewType) {
               case 1001:
                    holder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top, parent, false));
                    break;
               case 1002:
                    holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_title, parent, false));
                    break;
               case 1003:
                    holder = new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type, parent, false));
                    break;
               case 1051:
                    holder = new TypeViewVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video, parent, false));
                    break;
               case 1004:
                    holder = new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false));
                    break;
               case 1005:
                    holder = new AdvertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_advert, parent, false));
                    break;
               case 10041:
                    holder = new RecommendMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_more, parent, false));
                    break;
          }
          return holder;
     }

     /**
      * Each holder receives only the entry's data object and checks or casts it itself.
      */
     @Override
     public void onBindViewHolder(BaseViewHolder holder, int position) {
          holder.setData(dataList.get(position).data);
     }

     @Override
     public int getItemCount() {
          return dataList == null ? 0 : dataList.size();
     }

     /**
      * Returns the stored code unchanged; it has to be one of the codes handled in
      * onCreateViewHolder.
      */
     @Override
     public int getItemViewType(int position) {
          return dataList.get(position).type;
     }

     /**
      * Arms the weather timeout: if neither setWeather nor weatherError cancels it within 5000 ms,
      * weatherError runs. Calling this again before then queues a second run of the same runnable.
      */
     public void activateDelay() {
          handler.postDelayed(runnable, 5000);
     }

     public void setItemClick(OnItemClick itemClick) {
          this.itemClick = itemClick;
     }

     /**
      * Callback through which the top holder asks the host to start locating again.
      */
     public interface OnItemClick {

          void location();
     }

     /**
      * Common base so onBindViewHolder can call setData on any holder; the default does nothing,
      * which the show-more row relies on.
      */
     class BaseViewHolder extends RecyclerView.ViewHolder {

          BaseViewHolder(View itemView) {
               super(itemView);
          }

          public void setData(Object object) {

          }
     }

     /**
      * Top section with weather, banner carousel, rolling headlines and shortcut tiles. The
      * constructor sizes the layout once from the screen width and the full-screen flag, and
      * setData redraws the weather and content parts only when the matching adapter flag is set.
      */
     class TopViewHolder extends BaseViewHolder implements View.OnClickListener {
          LinearLayout layLocation, layType;
          RelativeLayout rl_toutiao, layWeather, layType1, layType2;
          LinearLayout layIcon1, layIcon2, layIcon3, layIcon4, layIcon0;
          TextView tvLocation, tvTmp, tvW, tvWd;

          private Banner banner;

          private RollingLayout rollingLayout;
          private RollingAdapter rollingAdapter;
          private HomeModel model;

          TopViewHolder(View itemView) {
               super(itemView);
               layWeather = itemView.findViewById(R.id.layWeather);
               rl_toutiao = itemView.findViewById(R.id.rl_toutiao);
               tvTmp = itemView.findViewById(R.id.tvTmp);
               tvW = itemView.findViewById(R.id.tvW);
               tvWd = itemView.findViewById(R.id.tvWd);
               layLocation = itemView.findViewById(R.id.layLocation);
               tvLocation = itemView.findViewById(R.id.tvLocation);
               banner = itemView.findViewById(R.id.banner);
               banner.setImageLoader(new GlideImageLoader());
               // Banner positions index into the current model's banner list; a tap with no model,
               // no list, a null entry or an empty return URL does nothing.
               banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                         if (model != null) {
                              if (model.getBanner() != null) {
                                   BannerModel banModel = model.getBanner().get(position);
                                   if (banModel != null) {
                                        String return_url = banModel.getReturn_url();
                                        if (!StringUtils.isEmpty(return_url)) {
                                             HomeBannerSkip.bannerSkip(activity, return_url);
                                        }
                                   }
                              }
                         }
                    }
               });
               banner.setIndicatorGravity(6);
               layType = itemView.findViewById(R.id.layType);
               layType1 = itemView.findViewById(R.id.layType1);
               layType2 = itemView.findViewById(R.id.layType2);
               layIcon1 = itemView.findViewById(R.id.layIcon1);
               layIcon2 = itemView.findViewById(R.id.layIcon2);
               layIcon3 = itemView.findViewById(R.id.layIcon3);
               layIcon4 = itemView.findViewById(R.id.layIcon4);
               layIcon0 = itemView.findViewById(R.id.layIcon0);

               rl_toutiao.setOnClickListener(this);
               rollingLayout = itemView.findViewById(R.id.rolling);
               rollingLayout.setRollingPauseTime(5000);
               // Draws a rounded shadow behind the shortcut tile row, using the x8 radius and the
               // x5 dimension for the shadow range and for the offset on each side.
               CanShadowDrawable.Builder.on(layType).radius(activity.getResources().getDimension(R.dimen.x8))
                                        .shadowColor(Color.parseColor("#40000000"))
                                        .shadowRange(activity.getResources().getDimension(R.dimen.x5))
                                        .offsetTop(activity.getResources().getDimension(R.dimen.x5))
                                        .offsetBottom(activity.getResources().getDimension(R.dimen.x5))
                                        .offsetLeft(activity.getResources().getDimension(R.dimen.x5))
                                        .offsetRight(activity.getResources().getDimension(R.dimen.x5)).create();
               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
               params.setMargins(0, (int) (isFullScreen ? activity.getResources().getDimension(R.dimen.x90) : activity.getResources().getDimension(R.dimen.x38)), 0, 0);
               layWeather.setLayoutParams(params);
               // The banner height is two thirds of the screen width, minus the x52 dimension
               // outside full-screen mode. On a 1080-pixel-wide screen in full-screen mode that is
               // 1080 * 0.667 = 720.36, truncated to 720 pixels.
               RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                     (int) (isFullScreen
                                                                                                   ? DevicePropertyUtil
                                                                                         .getScreenPixel(activity).widthPixels * 0.667
                                                                                                   : DevicePropertyUtil
                                                                                         .getScreenPixel(activity).widthPixels * 0.667 - Utils
                                                                                         .getDimension(activity, R.dimen.x52)));
               banner.setLayoutParams(params1);
               // Recomputes the same banner height as a double so the tile row can be placed
               // relative to it.
               double sl = isFullScreen
                           ? DevicePropertyUtil.getScreenPixel(activity).widthPixels * 0.667
                           : DevicePropertyUtil.getScreenPixel(activity).widthPixels * 0.667 - Utils.getDimension(activity, R.dimen.x52);
               // The tile row's top margin is 80% of the banner height, so the row overlaps the
               // banner's lower fifth; with the 720.36 example the margin is 576 pixels.
               int margin = ((int) (sl * 0.8));
               int height = ((int) (sl * 0.3));
               RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
               params2.setMargins(Utils.getDimension(activity, R.dimen.x30), margin, Utils.getDimension(activity, R.dimen.x30), Utils
                    .getDimension(activity, R.dimen.x36));
               layType.setLayoutParams(params2);

               ImageView iv_qihuo = itemView.findViewById(R.id.iv_qihuo);
               iv_qihuo.setOnClickListener(this);

               layIcon0.setOnClickListener(this);
               layType1.setOnClickListener(this);
               layType2.setOnClickListener(this);
               layIcon1.setOnClickListener(this);
               layIcon2.setOnClickListener(this);
               layIcon3.setOnClickListener(this);
               layIcon4.setOnClickListener(this);
               layLocation.setOnClickListener(this);


               rollingLayout.addOnRollingChangedListener(new RollingLayoutAction.OnRollingChangedListener() {
                    @Override
                    public void onRollingChanged(View item, int currentPos, int currentIndex) {

                    }
               });
          }


          /**
           * Single-entry fallback image list, shown when the bound object is not a HomeModel.
           */
          String[] images = new String[]{""};

          @Override
          public void setData(Object object) {
               if (object instanceof HomeModel) {
                    model = (HomeModel) object;
                    // Weather text is written only when a change is pending, so ordinary rebinds
                    // leave it untouched.
                    if (isWeatherLoad) {
                         // State 1 with data shows the weather values; state 0 shows a zero
                         // temperature and the pending label; state 2, or state 1 with a null
                         // model, shows the zero temperature and the retry label that the
                         // layLocation tap acts on.
                         if (locationState == 1 && weatherModel != null) {
                              tvTmp.setText(String.valueOf(weatherModel.getTmp()));
                              tvW.setText(String.valueOf(weatherModel.getW()));
                              tvWd.setText(String.valueOf(weatherModel.getWd()));
                              tvLocation.setText(String.valueOf(weatherModel.getLocation()));
                         } else if (locationState == 0) {
                              tvTmp.setText(String.valueOf("0"));
                              tvW.setText(String.valueOf(""));
                              tvWd.setText(String.valueOf(""));
                              tvLocation.setText("定位中...");
                         } else {
                              tvTmp.setText(String.valueOf("0"));
                              tvW.setText(String.valueOf(""));
                              tvWd.setText(String.valueOf(""));
                              tvLocation.setText("点击重新定位");
                         }
                         isWeatherLoad = false;
                    }
                    // Banner and rolling headlines are rebuilt only after replaceAll; the flag is
                    // cleared here so a rebind caused by a weather change does not recreate the
                    // rolling adapter.
                    if (isTopLoad) {
                         banner.setImages(model.getBanner()).start();

                         rollingAdapter = new RollingAdapter(activity);
                         // With five headlines the loop runs for indices 0, 2 and 4, giving three
                         // rolling items, and the last one keeps the empty second slot set below.
                         List<RollingAdapter.RollingModel> rollingModels = new ArrayList<>();
                         // two headlines per rolling item
                         for (int i = 0; i < model.getTop().size(); i = i + 2) {
                              RollingAdapter.RollingModel rollingModel = new RollingAdapter.RollingModel();
                              rollingModel.setId1(model.getTop().get(i).getId());
                              rollingModel.setName1(model.getTop().get(i).getTitle().trim());
                              rollingModel.setImgPath1(model.getTop().get(i).getImg_url());
                              // The second slot defaults to id -1 with an empty name and image
                              // path, and is overwritten only when a partner headline exists.
                              rollingModel.setId2(-1);
                              rollingModel.setName2("");
                              rollingModel.setImgPath2("");
                              if (i + 1 < model.getTop().size()) {
                                   rollingModel.setId2(model.getTop().get(i + 1).getId());
                                   rollingModel.setName2(model.getTop().get(i + 1).getTitle().trim());
                                   rollingModel.setImgPath2(model.getTop().get(i + 1).getImg_url());
                              }
                              rollingModels.add(rollingModel);
                         }

                         rollingAdapter.replaceAll(rollingModels, true);

                         rollingLayout.setAdapter(rollingAdapter);
                         isTopLoad = false;
                         rollingLayout.startRolling();
                    }
               } else {
                    // Any other data object, including null, shows the banner with the single
                    // empty-path image.
                    this.banner.setImages(Arrays.asList(images)).start();
               }
          }

          /**
           * Works in two passes: the first switch handles the location and headline taps, the
           * second routes the remaining tiles once the login check has passed.
           */
          @Override
          public void onClick(View v) {
               switch (v.getId()) {
                    // State 0 returns at once, so repeated taps do not restart a pending lookup.
                    // In state 2 with a callback set, the label is reset to pending, position 0 is
                    // redrawn and the host is asked to locate. Every other path, including state 1
                    // and a missing callback, breaks to the login check below, which has no case
                    // for this id, so a logged-out user is sent to login.
                    case R.id.layLocation:
                         if (locationState == 1) {
                              break;
                         }
                         if (itemClick != null) {
                              if (locationState == 0) {
                                   return;
                              }
                              isWeatherLoad = true;
                              setWeatherState(0);
                              notifyItemChanged(0);
                              itemClick.location();
                         }
                         break;
                    // Opens the headline list with tag_type 1 and returns before the login check,
                    // so it works for logged-out users too.
                    case R.id.rl_toutiao:
                         Intent intent = new Intent(activity, HeadNewsMainActivity.class);
                         intent.putExtra("tag_type", 1);
                         activity.startActivity(intent);
                         return;
               }

               // Every tap that reaches here, including location taps that broke out of the first
               // switch, requires a logged-in user.
               if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(activity);
                    return;
               }
               switch (v.getId()) {
                    case R.id.layType1:
                         RouteManager.getInstance().toPriceInsDetail(activity);
                         break;
                    case R.id.layType2:
                         RouteManager.getInstance().toCapitalHelpActivity(activity);
                         break;
                    case R.id.iv_qihuo:
                         RouteManager.getInstance().toPriceInsQuoDetail(activity);
                         break;

                    case R.id.layIcon0:
                         RouteManager.getInstance().toSnapupActivity(activity);

                         break;
                    case R.id.layIcon2:
                         RebateHomeActivity.startActivity(activity);
                         break;
                    case R.id.layIcon3:
                         RouteManager.getInstance().toAgriculturalActivity(activity);
                         break;
                    case R.id.layIcon4:
                         RouteManager.getInstance().toFramMachineryMainActivity(activity);
                         break;
               }
          }
     }

     /**
      * Three image shortcuts, each behind the login check; ivType1 and ivType3 call the same route
      * method, the latter with the extra argument 1.
      */
     class TypeViewHolder extends BaseViewHolder implements View.OnClickListener {
          ImageView ivType1, ivType2, ivType3;

          TypeViewHolder(View itemView) {
               super(itemView);
               ivType1 = itemView.findViewById(R.id.ivType1);
               ivType2 = itemView.findViewById(R.id.ivType2);
               ivType3 = itemView.findViewById(R.id.ivType3);
               ivType1.setOnClickListener(this);
               ivType2.setOnClickListener(this);
               ivType3.setOnClickListener(this);
          }

          @Override
          public void onClick(View v) {
               if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(activity);
                    return;
               }
               switch (v.getId()) {
                    case R.id.ivType1:
                         RouteManager.getInstance().toInsuranceCommodityActivity(activity);
                         break;

                    case R.id.ivType2:
                         RouteManager.getInstance().toPriceInsDetail(activity);
                         break;
                    case R.id.ivType3:
                         RouteManager.getInstance().toInsuranceCommodityActivity(activity, 1);
                         break;
               }
          }
     }

     /**
      * Rolling video titles; a tap on the headline area opens the video screen with no extras and
      * no login check. Unlike the top holder, setData rebuilds the rolling adapter on every bind.
      */
     class TypeViewVideoHolder extends BaseViewHolder implements View.OnClickListener {
          private RelativeLayout layToutiao;
          private RollingLayout rollingLayout;
          private RollingAdapter rollingAdapter;
          private VideoModel model;

          TypeViewVideoHolder(View itemView) {
               super(itemView);
               layToutiao = itemView.findViewById(R.id.rl_toutiao);
               layToutiao.setOnClickListener(this);
               rollingLayout = itemView.findViewById(R.id.rolling);
               rollingLayout.setRollingPauseTime(5000);
          }

          @Override
          public void setData(Object object) {
               super.setData(object);
               if (object instanceof VideoModel) {
                    this.model = (VideoModel) object;
                    rollingAdapter = new RollingAdapter(activity);
                    List<RollingAdapter.RollingModel> rollingModels = new ArrayList<>();
                    // two videos per rolling item
                    for (int i = 0; i < model.getVideoEntityList().size(); i = i + 2) {
                         // Same pairing as the top headlines: three videos give the items (0, 1)
                         // and (2, empty slot with id -1).
                         RollingAdapter.RollingModel rollingModel = new RollingAdapter.RollingModel();
                         rollingModel.setId1(model.getVideoEntityList().get(i).getId());
                         rollingModel.setName1(model.getVideoEntityList().get(i).getTitle().trim());
                         rollingModel.setImgPath1(model.getVideoEntityList().get(i).getImagesUrl());
                         rollingModel.setId2(-1);
                         rollingModel.setName2("");
                         rollingModel.setImgPath2("");
                         if (i + 1 < model.getVideoEntityList().size()) {
                              rollingModel.setId2(model.getVideoEntityList().get(i + 1).getId());
                              rollingModel.setName2(model.getVideoEntityList().get(i + 1).getTitle().trim());
                              rollingModel.setImgPath2(model.getVideoEntityList().get(i + 1).getImagesUrl());
                         }
                         rollingModels.add(rollingModel);
                    }
                    rollingAdapter.replaceAll(rollingModels, false);

                    rollingLayout.setAdapter(rollingAdapter);
                    rollingLayout.startRolling();
               }
          }

          @Override
          public void onClick(View v) {
               activity.startActivity(new Intent(activity, VideoActivity.class));
          }
     }

     /**
      * Section header whose data must be a String; its show-more link opens the headline list with
      * tag_type 2.
      */
     class TitleViewHolder extends BaseViewHolder {
          ImageView ivIcon;
          TextView tvTitle, tvMore;
          private String data = "";

          TitleViewHolder(View itemView) {
               super(itemView);
               ivIcon = itemView.findViewById(R.id.ivIcon);
               tvTitle = itemView.findViewById(R.id.tvTitle);
               tvMore = itemView.findViewById(R.id.tv_title_more);

               tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         Intent intent1 = new Intent(activity, HeadNewsMainActivity.class);
                         intent1.putExtra("tag_type", 2);
                         activity.startActivity(intent1);
                    }
               });

               itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (data.equals("中华联合财险")) {
                         } else if (data.equals("推荐资讯")) {

                         }
                    }
               });
          }

          /**
           * The direct cast throws ClassCastException for non-String data, and null data fails at
           * toString. One specific title shows the recommend icon and the more link; every other
           * title gets the second icon and hides the link.
           */
          @Override
          public void setData(Object object) {
               data = (String) object;
               tvTitle.setText(object.toString());
               if (object.toString().equals("推荐资讯")) {
                    ivIcon.setImageResource(R.drawable.ic_home_tjzx);
                    tvMore.setVisibility(View.VISIBLE);
               } else {
                    ivIcon.setImageResource(R.drawable.ic_home_zhlhcx);
                    tvMore.setVisibility(View.GONE);
               }
          }
     }

     /**
      * News row; its tap builds a web page address from the model id and passes the title and
      * image path along, so it depends on setData having stored an InformationModel first.
      */
     class RecommendViewHolder extends BaseViewHolder {
          ImageView ivImage;
          TextView tvTitle, tvLook, tvTime;
          private InformationModel model;

          RecommendViewHolder(View itemView) {
               super(itemView);
               tvTitle = itemView.findViewById(R.id.tvTitle);
               tvLook = itemView.findViewById(R.id.tvLook);
               tvTime = itemView.findViewById(R.id.tvTime);
               ivImage = itemView.findViewById(R.id.ivImage);
               itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         RouteManager.getInstance().toWebView(activity, "http://www.news-portal.example/projects/home/hotspot/Information.html?id=" + model.getId(), "新闻资讯", model.getTitle(), model.getImg_url());
                    }
               });
          }

          /**
           * Other object types are ignored, leaving the previous row's text and image in a
           * recycled view. Image paths are relative and get a fixed image host prefix; Glide shows
           * the default image while loading and on failure.
           */
          @Override
          public void setData(Object object) {
               if (object instanceof InformationModel) {
                    model = (InformationModel) object;
                    tvTitle.setText(model.getTitle().trim());
                    tvTime.setText(model.getCreated_at());
                    Glide.with(activity).load("http://images.news-portal.example/" + model.getImg_url())
                         .apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop())
                         .into(ivImage);
               }
          }
     }

     /**
      * Advert banner whose data is a String code; the text and button are hidden at creation and
      * nothing in this class shows them again.
      */
     class AdvertViewHolder extends BaseViewHolder {
          ImageView ivBack;
          TextView tvContent, tvBtn;
          private String data = "";

          AdvertViewHolder(View itemView) {
               super(itemView);
               ivBack = itemView.findViewById(R.id.ivBack);
               tvContent = itemView.findViewById(R.id.tvContent);
               tvBtn = itemView.findViewById(R.id.tvBtn);
               tvContent.setVisibility(View.GONE);
               tvBtn.setVisibility(View.GONE);
          }

          @Override
          public void setData(Object object) {
               data = (String) object;
               // Only the code "1" picks the first background and any other string picks the
               // second. Both click handlers run the same login check and open the same price
               // detail route, and each bind replaces the previous listener.
               if (object.toString().equals("1")) {
                    ivBack.setImageResource(R.drawable.ic_advert_bg1);
                    ivBack.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              if (!UserManager.getInstance().isLogin()) {
                                   LoginDefaultActivity.startActivity(activity);
                                   return;
                              }
                              RouteManager.getInstance().toPriceInsDetail(activity);
                         }
                    });
               } else {
                    ivBack.setImageResource(R.drawable.ic_advert_bg2);
                    ivBack.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              if (!UserManager.getInstance().isLogin()) {
                                   LoginDefaultActivity.startActivity(activity);
                                   return;
                              }
                              RouteManager.getInstance().toPriceInsDetail(activity);
                         }
                    });
               }
          }
     }

     /**
      * Show-more row; it ignores its data and opens the headline list with tag_type 2, the same
      * target as the title holder's more link.
      */
     class RecommendMoreViewHolder extends BaseViewHolder {

          RecommendMoreViewHolder(View itemView) {
               super(itemView);

               itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         Intent intent = new Intent(activity, HeadNewsMainActivity.class);
                         intent.putExtra("tag_type", 2);
                         activity.startActivity(intent);
                    }
               });
          }

     }
}
