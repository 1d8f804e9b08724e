/*
 * Feeds a RecyclerView with one banner row at adapter position 0, followed by one row per
 * flash-sale item, so each content row reads dataList at its adapter position minus one. Each
 * content bind picks a state from the item's distances to its start and end times. An upcoming
 * item shows its start date and a remind or cancel-remind button, a running item shows a buy
 * button and a live day/hour/minute/second countdown, and an ended item shows neither. Countdowns
 * are kept in mTimers keyed by data index and outlive the holders; a running countdown's tick
 * looks up the holder now bound to that index in mHolders and formats the remaining seconds with
 * second2TimeSecond. replaceAll cancels and drops every timer, while addAll and setBannerUrl only
 * notify the rows they change.
 */
package com.quanoren.app.ui.home.snapup.adapter;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SnapModelList;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.snapup.SnapPregressView;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSnapup;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSnapAdapter extends RecyclerView.Adapter<FragmentSnapAdapter.BaseViewHolder> {
    /**
     * View type that getItemViewType returns for adapter position 0 only; every other position
     * gets CONTENT.
     */
    public static final int TOPVIEW = 1;
    public static final int CONTENT = 2;

    private FragmentSnapup activity;
    /**
     * Sale items in display order; the list object is never reassigned, only cleared and refilled,
     * so adapter position n shows element n - 1.
     */
    private List<SnapModelList.RushBuyList> dataList = new ArrayList<>();
    private SaleBanner banner;
    /**
     * Running countdowns keyed by data index. Entries are added during binds and removed only by
     * replaceAll, which cancels each one first; addAll leaves them all running.
     */
    private HashMap<Integer, CountDownTimer> mTimers = new HashMap<>();
    // 各位置当前绑定的内容行，计时器写入其中
    private HashMap<Integer, ContentHolder> mHolders = new HashMap<>();

    /**
     * Receives remind and cancel-remind requests from upcoming items' buttons, so it must be set
     * through setPresenter before such a button is clicked.
     */
    private SnapupPresenter presenter;

    public FragmentSnapAdapter(FragmentSnapup activity) {
        this.activity = activity;
    }

    public void setPresenter(SnapupPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the whole list. Timers are cancelled and cleared before the rebind, so a new item
     * at an index starts its own countdown instead of reusing the one left by the old item at that
     * index. A null or empty list leaves only the banner row.
     */
    public void replaceAll(@Nullable List<SnapModelList.RushBuyList> list) {
        dataList.clear();
        for (CountDownTimer timer : mTimers.values()) {
            timer.cancel();
        }
        mTimers.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without touching existing timers; null or empty input changes nothing and notifies
     * nothing.
     */
    public void addAll(@Nullable List<SnapModelList.RushBuyList> list) {
        if (list != null && list.size() > 0) {
            int position = dataList.size();
            dataList.addAll(list);
            // adapter position is offset by one for the top banner item
            notifyItemRangeInserted(position + 1, list.size());
        }
    }

    /**
     * Stores the banner and rebinds row 0, where TopViewHolder.setData reloads the image from this
     * field.
     */
    public void setBannerUrl(SaleBanner banner) {
        this.banner = banner;
        notifyItemChanged(0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TOPVIEW) {
            return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_snap_top, parent, false));
        } else if (viewType == CONTENT) {
            return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_snap_content, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Content rows receive the data index, not the adapter position: adapter position 3 binds
        // dataList.get(2) with index 2, and that index is the key used in mTimers and mHolders.
        // The banner row gets null and 0.
        if (position > 0) {
            holder.setData(dataList.get(position - 1), position - 1);
        } else {
            holder.setData(null, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOPVIEW;
        } else {
            return CONTENT;
        }
    }


    @Override
    public int getItemCount() {
        // One row for the banner plus one per item, so an empty list still yields 1.
        if (dataList == null) {
            return 1;
        }
        return dataList.size() + 1;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Base bind does nothing; each subclass casts the object to what its row needs.
         */
        public void setData(Object object, int position) {

        }
    }


    /**
     * 首页广告图holder
     */
    class TopViewHolder extends BaseViewHolder {
        private ImageView iv_banner;

        TopViewHolder(View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            // Sizes the banner to the full screen width with height width / 3.076923076923077,
            // truncated to int; a 1080-pixel-wide screen gives 351 pixels. The cast requires the
            // image's layout params to be LinearLayout.LayoutParams, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = (int) (width / 3.076923076923077);
            layoutParams.width = width;
            layoutParams.height = height;
            iv_banner.setLayoutParams(layoutParams);

            // The image and click handler are attached only when a banner with a non-empty picture
            // exists; otherwise nothing is loaded or attached here.
            if (banner != null && !StringUtils.isEmpty(banner.getRushBuyPic())) {
                Glide.with(activity).load(banner.getRushBuyPic())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image2)
                                .error(R.drawable.ic_default_image2)
                                .centerCrop())
                        .into(iv_banner);
                iv_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the banner field at click time, so a banner replaced later through
                        // setBannerUrl opens the newer URL.
                        WebViewActivity.startActivity(activity.getActivity(), banner.getRushBuyUrl(), "拼团活动规则");
                    }
                });
            }
        }

        @Override
        public void setData(Object object, int position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = (int) (width / 3.076923076923077);
            layoutParams.width = width;
            layoutParams.height = height;
            iv_banner.setLayoutParams(layoutParams);

            if (banner != null && !StringUtils.isEmpty(banner.getRushBuyPic())) {
                Glide.with(activity).load(banner.getRushBuyPic())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image2)
                                .error(R.drawable.ic_default_image2)
                                .centerCrop())
                        .into(iv_banner);
                iv_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.startActivity(activity.getActivity(), banner.getRushBuyUrl(), "拼团活动规则");
                    }
                });
            }
        }
    }

    class ContentHolder extends BaseViewHolder {
        private View itemView;
        private ImageView iv_item_view;
        private TextView tv_item_title;
        private TextView tv_item_price_now;
        private TextView tv_day;
        private TextView tv_hour;
        private TextView tv_minute;
        private TextView tv_second;
        private TextView tv_item_area;
        private SnapPregressView progress;
        private TextView tv_pre_status;
        private LinearLayout ll_to_start;
        private TextView tv_start_time;
        private LinearLayout ll_time;
        private TextView tv_item_btn;


        ContentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_item_view = itemView.findViewById(R.id.iv_item_view);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_item_price_now = itemView.findViewById(R.id.tv_item_price_now);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_hour = itemView.findViewById(R.id.tv_hour);
            tv_minute = itemView.findViewById(R.id.tv_minute);
            tv_second = itemView.findViewById(R.id.tv_second);
            tv_item_area = itemView.findViewById(R.id.tv_item_area);
            progress = itemView.findViewById(R.id.progress);
            tv_pre_status = itemView.findViewById(R.id.tv_pre_status);
            ll_to_start = itemView.findViewById(R.id.ll_to_start);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            ll_time = itemView.findViewById(R.id.ll_time);
            tv_item_btn = itemView.findViewById(R.id.tv_item_btn);
        }

        @Override
        public void setData(Object object, int position) {
            // Requires a non-null sale item, which onBindViewHolder passes for every position
            // above 0.
            final SnapModelList.RushBuyList model = (SnapModelList.RushBuyList) object;
            // Drops this holder's mapping under its previous index before registering the new one,
            // so a recycled holder is reachable under one index only and a countdown for its old
            // index stops writing into it.
            mHolders.values().remove(this);
            mHolders.put(position, this);
            Glide.with(activity).load(model.getProductImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop()
                            .transform(new GlideRoundTransform(activity.getActivity()))
                    )
                    .into(iv_item_view);
            tv_item_title.setText(model.getProductName());
            tv_item_price_now.setText(model.getProductPrice() + "/" + model.getUnit());
            tv_item_area.setText(model.getArea());
            tv_pre_status.setText(model.getProductContent());
            // Both distances are treated as milliseconds from now: start > 0 means not yet begun,
            // start < 0 with end > 0 means running, and end <= 0 means ended.
            long startDistanceTime = model.getSpacingStartTime();
            long endDistanceTime = model.getSpacingEndTime();
            // A start distance of exactly 0 with a positive end distance matches no branch. The
            // recycled holder then keeps its previous button text, listener and section
            // visibility.
            if (startDistanceTime > 0) {
                ll_to_start.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                // A new formatter is built on every bind and formats the start time in the default
                // time zone as month, day, hour and minute.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MM月dd日HH:mm");
                tv_start_time.setText(sdf.format(model.getStartTime()));

                // More than 900000 ms (15 minutes) before the start the user can toggle a
                // reminder; at or below that threshold the button only shows the starting-soon
                // label.
                if (startDistanceTime > 15 * 60 * 1000) { // 如果现在时间距离开始时间大于15分钟
                    // Only isRemind values 0 and 1 set the button; any other value keeps whatever
                    // the recycled holder showed before.
                    if (model.getIsRemind() == 0) {
                        tv_item_btn.setText("提醒我");
                        tv_item_btn.setBackgroundResource(R.drawable.bg_btn_pink_corners);
                        tv_item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Logged-out users are sent to login instead of the presenter
                                // being called.
                                if (!UserManager.getInstance().isLogin()) {
                                    LoginDefaultActivity.startActivity(activity.getActivity());
                                } else {
                                    String access_token = UserManager.getInstance().getUserModel().getAccess_token();
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUser(2, access_token, mobile_phone, model.getId(), 1);
                                }
                            }
                        });
                    } else if (model.getIsRemind() == 1) {
                        tv_item_btn.setText("取消提醒");
                        tv_item_btn.setBackgroundResource(R.drawable.bg_btn_gray_corners);
                        tv_item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!UserManager.getInstance().isLogin()) {
                                    LoginDefaultActivity.startActivity(activity.getActivity());
                                } else {
                                    String access_token = UserManager.getInstance().getUserModel().getAccess_token();
                                    String mobile_phone = UserManager.getInstance().getUserModel().getMobile_phone();
                                    presenter.remindUserDel(3, access_token, mobile_phone, model.getId(), 1);
                                }
                            }
                        });
                    }

                    //活动即将开始15分钟倒计时
                    if (!mTimers.containsKey(position)) mTimers.put(position, new CountDownTimer(startDistanceTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // time is the remaining milliseconds past the 15-minute mark. Only
                            // ticks landing in the 0 to 1200 ms window post activity.requestData
                            // two seconds later, through tv_hour of the holder bound when the
                            // timer was created. Example: 900500 ms left gives 500 and posts;
                            // 901500 gives 1500 and is skipped.
                            long time = millisUntilFinished - 15 * 60 * 1000;
                            if (time > 0 && time < 20 * 60) {
                                tv_hour.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.requestData();
                                    }
                                }, 2 * 1000);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start());
                } else {
                    // Within 15 minutes of the start, no remind or cancel action is attached, and
                    // any listener set by an earlier bind of this holder is taken off.
                    tv_item_btn.setText("即将开始");
                    tv_item_btn.setOnClickListener(null);
                    tv_item_btn.setClickable(false);
                }
            } else if (startDistanceTime < 0 && endDistanceTime > 0) {
                // Running sale: the start-date panel is hidden and the countdown panel is shown.
                ll_to_start.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);

                tv_item_btn.setText("马上抢");
                tv_item_btn.setBackgroundResource(R.drawable.bg_btn_red_corners);
                // Same login gate as the row click, then opens the sale detail for this item's id.
                tv_item_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(activity.getActivity());
                        } else {
                            RouteManager.getInstance().toSnalDetail(activity.getActivity(), model.getId());
                        }
                    }
                });

                // Timers are keyed by data index, not adapter position, and one starts only when
                // that index has none yet. It writes to the views of the holder currently bound to
                // that index.
                CountDownTimer mTimer = mTimers.get(position);
                if (mTimer == null) {
                    // Counts down from the end distance, so the first tick shows roughly the full
                    // remaining time in whole seconds.
                    mTimer = new CountDownTimer(model.getSpacingEndTime(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A null lookup, when no holder is bound to this index any more, skips
                            // the update while the timer keeps running.
                            ContentHolder current = mHolders.get(position);
                            if (current != null) {
                                second2TimeSecond(millisUntilFinished / 1000, current.tv_day, current.tv_hour, current.tv_minute, current.tv_second);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    mTimer.start();
                    // Registered right after starting, so later binds of the same index find it
                    // and do not start a second timer.
                    mTimers.put(position, mTimer);
                }
            } else if (endDistanceTime <= 0) {
                // An ended sale offers no action and no countdown, so a recycled holder drops the
                // previous item's button, listener and time panels.
                ll_to_start.setVisibility(View.GONE);
                ll_time.setVisibility(View.GONE);
                tv_item_btn.setText("已结束");
                tv_item_btn.setBackgroundResource(R.drawable.bg_btn_gray_corners);
                tv_item_btn.setOnClickListener(null);
                tv_item_btn.setClickable(false);
            }
            // Progress is set in every state, outside the branches above.
            progress.setProgressData(model);
            // A click on the whole row acts like the buy button in every state, including upcoming
            // and ended items.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(activity.getActivity());
                    } else {
                        RouteManager.getInstance().toSnalDetail(activity.getActivity(), model.getId());
                    }
                }
            });
        }
    }

    /**
     * Splits a count of seconds into days, hours within the day, minutes and seconds, padding the
     * last three to two digits. For 93784 s: days 1, hours 7384 / 3600 = 2 giving "02", minutes
     * 184 / 60 = 3 giving "03", seconds 4 giving "04".
     */
    private void second2TimeSecond(long secondTime, TextView tv_day, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        String hour = "00";
        String minute = "00";
        String secondStr = "00";

        long allSecond = secondTime;
        long days = allSecond / (60 * 60 * 24);

        // Whole days are removed first, so hours stay within 0 to 23 and the days are shown
        // separately.
        long hours = allSecond % (60 * 60 * 24) / (60 * 60);

        if (hours < 10) {
            hour = "0";
            if (hours == 0) {
                hour += "0";
            } else {
                hour += String.valueOf(hours);
            }
        } else {
            hour = String.valueOf(hours);
        }

        long minutes = allSecond % (60 * 60) / 60;
        if (minutes < 10) {
            minute = "0";
            if (minutes == 0) {
                minute += "0";
            } else {
                minute += String.valueOf(minutes);
            }
        } else {
            minute = String.valueOf(minutes);
        }
        long seconds = allSecond % 60;
        if (seconds < 10) {
            secondStr = "0";
            if (seconds == 0) {
                secondStr += "0";
            } else {
                secondStr += String.valueOf(seconds);
            }
        } else {
            secondStr = String.valueOf(seconds);
        }
        // The day count appears only when at least one full day remains; otherwise only the prefix
        // label is shown.
        tv_day.setText(days > 0 ? "距结束 " + days + "天" : "距结束 ");
        tv_hour.setText(hour);
        tv_minute.setText(minute);
        tv_second.setText(secondStr);
    }

}
