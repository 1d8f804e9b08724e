/*
 * Drives a flash-sale list that mixes three row kinds: a banner, a section title with a countdown,
 * and product cards. Each SaleModel carries its row type and its payload; getItemViewType picks
 * the holder class, and onBindViewHolder passes the payload to that holder's setData. Countdown
 * timers are kept per position in mTimers and survive rebinding, while mTitleHolders records which
 * title holder currently shows each position, so each tick reaches the visible views. replaceAll
 * cancels all timers before loading new data, setBannerUrl supplies the banner, and setPresenter
 * must be called before any remind button is tapped.
 */
package com.quanoren.app.ui.home.snapup.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.ui.home.snapup.fragment.FragmentSale;
import com.quanoren.app.ui.home.snapup.model.SaleModel;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description：秒杀界面内容页面二级刷新适配器
 */
public class FragmentSaleAdapter extends RecyclerView.Adapter<FragmentSaleAdapter.BaseViewHolder> {

    /**
     * Row type values returned by SaleModel.getType and matched in onCreateViewHolder.
     */
    public static final int TOPVIEW = 1;                 // 置顶广告

    public static final int TOPTITLE = 2;                // 预告标题

    public static final int CONTENT = 3;                 // 秒杀内容

    /**
     * The hosting fragment; it supplies resources, the activity used for navigation, the Glide
     * context and requestData for reloads.
     */
    private FragmentSale activity;

    /**
     * Always non-null; each entry supplies both a row type and that row's payload.
     */
    private List<SaleModel> dataList = new ArrayList<>();

    /**
     * One countdown per title position; once an entry exists, later binds of that position reuse
     * it until replaceAll cancels them all.
     */
    private HashMap<Integer, CountDownTimer> mTimers = new HashMap<>();

    // 各位置当前绑定的标题行，计时器写入其中
    private HashMap<Integer, TopTitleHolder> mTitleHolders = new HashMap<>();

    /**
     * Must be set through setPresenter before a remind or cancel-remind tap reaches it.
     */
    private SnapupPresenter presenter;

    /**
     * Read each time the banner row binds; when it is null or its picture URL is empty, the banner
     * is sized but gets no image load and no click listener.
     */
    private SaleBanner banner;

    public FragmentSaleAdapter(FragmentSale activity) {

        this.activity = activity;

    }

    public void setPresenter (SnapupPresenter presenter) {

        this.presenter = presenter;

    }

    /**
     * Null or empty input leaves the list empty and clears the screen. Timers are cancelled first
     * because positions now refer to new rows, and an old countdown would keep writing its time
     * into them.
     */
    public void replaceAll(@Nullable List<SaleModel> list) {

        dataList.clear();

        for (CountDownTimer timer : mTimers.values()) {

            timer.cancel();

        }

        mTimers.clear(); // 进行数据更改，所以要清空计时器

        if (null != list && list.size() > 0) {

            dataList.addAll(list);

        }

        notifyDataSetChanged();

    }

    /**
     * Appends without touching the timers, since existing positions keep their rows; only the new
     * range is announced, e.g. 10 rows plus 5 new ones inserts positions 10 to 14.
     */
    public void addAll(@Nullable List<SaleModel> list) {

        if (list != null && list.size() > 0) {

            int positionStart = dataList.size();

            dataList.addAll(list);

            notifyItemRangeInserted(positionStart, list.size());

        }

    }

    /**
     * Only position 0 is rebound, so the banner row is taken to be first in the list.
     */
    public void setBannerUrl (SaleBanner banner) {

        this.banner = banner;

        notifyItemChanged(0);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type other than the three constants.
        BaseViewHolder holder = null;

        if (viewType == TOPVIEW) {

            holder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_sale_top, parent, false));

        } else if (viewType == TOPTITLE) {

            holder = new TopTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_sale_title, parent, false));

        } else if (viewType == CONTENT) {

            holder = new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_sale_content, parent, false));

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // The payload type depends on the row: SaleListModel for titles,
        // SaleListModel.SpikeProductList for cards; the banner row ignores it. The position is
        // passed on so that title holders can key their timer by it.
        SaleModel model = dataList.get(position);

        holder.setData(model.getData(), position);

    }

    @Override
    public int getItemViewType(int position) {

        // Each row's type comes from its model, so the list order decides where the banner, titles
        // and cards appear.
        return dataList.get(position).getType();

    }

    @Override
    public int getItemCount() {

        return null == dataList ? 0 : dataList.size();

    }

    /**
     * 构造点击监听的AOP统计切点
     */
    private static JoinPoint.StaticPart makeClickStaticPart(Class<?> listenerClass, String listenerName, int line) {

        // Builds the static descriptor of an onClick(View) execution for the given listener class;
        // each listener creates one as a field and pairs it with the clicked view on every tap.
        Factory factory = new Factory("FragmentSaleAdapter.java", listenerClass);

        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", listenerName, "android.view.View", "view", "", "void"), line);

    }

    /**
     * 原样抛出AOP统计中出现的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {

        // The unchecked cast lets any Throwable, checked ones included, leave without being
        // wrapped; the RuntimeException return type only lets callers write throw rethrow(...),
        // and no value is ever returned.
        throw (T) thrown;

    }

    /**
     * 广告
     */
    class TopViewHolder extends BaseViewHolder {

        private ImageView iv_banner;

        TopViewHolder(View itemView) {

            super(itemView);

            iv_banner = itemView.findViewById(R.id.iv_banner);

        }

        @Override
        public void setData(Object object, int position) {

            // The banner's layout parameters must be LinearLayout ones for this cast to succeed.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();

            int screenWidth = dm.widthPixels;

            // Sizing is redone on every bind from the current screen width, keeping a fixed ratio,
            // e.g. a 1100-pixel-wide screen gives a 357-pixel-high banner.
            int bannerHeight = (int) (screenWidth / 3.0769230769230769230769230769231);

            params.width = screenWidth;

            params.height = bannerHeight;

            iv_banner.setLayoutParams(params);

            if (null != banner && !StringUtils.isEmpty(banner.getSpikePic())) {

                Glide.with(activity).load(banner.getSpikePic()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop()).into(iv_banner);

                iv_banner.setOnClickListener(new View.OnClickListener() {

                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(), "com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter$TopViewHolder$1", 146);

                    @Override
                    public void onClick(View view) {

                        try {

                            // Each tap builds a join point from the shared static part. The
                            // finally block hands it to the statistics aspect even if navigation
                            // throws, and anything thrown is then rethrown unchanged; every
                            // listener in this adapter follows the same pattern.
                            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);

                            try {

                                // The rule page URL is read from the banner field at tap time, not
                                // when the listener was set.
                                WebViewActivity.startActivity(activity.getActivity(), banner.getSpikeUrl(), "秒杀活动规则");

                            } finally {

                                AspectHelper.aspectOf().arounds(point); //AOP统计

                            }

                        } catch (Throwable thrown) {

                            throw rethrow(thrown);

                        }

                    }
                });
            }

        }
    }

    /**
     * 预告标题
     */
    class TopTitleHolder extends BaseViewHolder {

        private LinearLayout ll_bg;

        private TextView tv_start_time;

        private TextView tv_start_label;

        private TextView tv_hour;

        private TextView tv_minute;

        private TextView tv_second;

        private TextView tv_product_intro;

        private TextView tv_start_time_label;

        TopTitleHolder(View itemView) {

            super(itemView);

            ll_bg = itemView.findViewById(R.id.ll_bg);

            tv_start_time = itemView.findViewById(R.id.tv_start_time);

            tv_start_label = itemView.findViewById(R.id.tv_start_label);

            tv_hour = itemView.findViewById(R.id.tv_hour);

            tv_minute = itemView.findViewById(R.id.tv_minute);

            tv_second = itemView.findViewById(R.id.tv_second);

            tv_product_intro = itemView.findViewById(R.id.tv_product_intro);

            tv_start_time_label = itemView.findViewById(R.id.tv_start_time_label);

        }

        @Override
        public void setData(Object object, int position) {

            SaleListModel model = (SaleListModel) object;

            // Detaching this holder from any position it showed before stops that old position's
            // timer from writing into it after recycling; the holder is then registered under its
            // new position.
            mTitleHolders.values().remove(this);

            mTitleHolders.put(position, this);

            tv_start_time.setText(model.getInterceptTime()); // 时间

            if (model.getSpikeProductList() != null && model.getSpikeProductList().size() > 0) {

                SaleListModel.SpikeProductList item = model.getSpikeProductList().get(0);

                tv_product_intro.setText(item.getProductContent()); // 产品简介

                long startTime = item.getSpacingStartTime();

                long endTime = item.getSpacingEndTime();

                // Picks the countdown length: time to start if the sale has not started, time to
                // end if it is running, otherwise 0. E.g. a start of -5000 and an end of 60000
                // give a 60000 ms countdown to the end.
                final long time = startTime > 0 ? startTime : (startTime < 0 && endTime > 0 ? endTime : 0L);

                if (startTime > 0) {  //第一条商品还未开始抢购

                    tv_start_label.setText("距开始");

                    tv_start_time_label.setText("预告中");

                    ll_bg.setBackgroundColor(Color.parseColor("#ff9900"));

                } else if (startTime < 0 && endTime > 0) {// 结束时间大于0 开始时间小于0

                    tv_start_label.setText("距结束");

                    tv_start_time_label.setText("抢购中");

                    ll_bg.setBackgroundColor(Color.parseColor("#e44e66"));

                }

                // Once a position has a timer, rebinding reuses it. The running timer writes to
                // the text views of the holder currently bound to that position.
                CountDownTimer mTimer = mTimers.get(position);

                // A reused timer keeps its original length even if the newly bound model reports
                // different times; only replaceAll resets timers.
                if (mTimer == null) {

                    CountDownTimer timer = new CountDownTimer(time, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            // The holder is looked up by position on every tick, so a rebound
                            // holder gets the update, and a position that no holder currently
                            // shows is skipped.
                            TopTitleHolder current = mTitleHolders.get(position);

                            if (current != null) {

                                // E.g. 3,725,400 ms left becomes 3725 s and shows 01:02:05.
                                second2TimeSecond(millisUntilFinished / 1000, current.tv_hour, current.tv_minute, current.tv_second);

                            }

                            long currentTime = millisUntilFinished - 15 * 60 * 1000; // 减掉15分钟

                            // 临近开始前15分钟时延迟刷新数据
                            if (startTime > 0 && currentTime > 0 && currentTime < 20 * 60) {

                                // The reload fires only while the sale has not started and the
                                // time left lies between 900000 ms and 901200 ms, so one or two
                                // ticks near the 15-minute mark trigger it; it is posted 2 s later
                                // on the view of the holder that created the timer.
                                tv_hour.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        activity.requestData();

                                    }
                                }, 2000);

                            }
                        }

                        @Override
                        public void onFinish() {
                        }

                    };

                    timer.start();

                    // Stored under the position so that later binds of the same position reuse
                    // this timer instead of starting a second countdown.
                    mTimers.put(position, timer);

                }

            }
        }
    }

    /**
     * 秒杀内容
     */
    class ContentHolder extends BaseViewHolder {

        private View itemView;

        private ImageView iv_item_view;

        private TextView tv_item_title;

        private TextView tv_item_status_name;

        private TextView tv_item_price_now;

        private TextView tv_item_price;

        private TextView tv_item_area;

        private TextView tv_item_btn;

        private ProgressBar progress;

        private TextView progress_num;

        private LinearLayout ll_progess;

        private TextView tv_pre_status;

        ContentHolder(View itemView) {

            super(itemView);

            this.itemView = itemView;

            iv_item_view = itemView.findViewById(R.id.iv_item_view);

            tv_item_title = itemView.findViewById(R.id.tv_item_title);

            tv_item_status_name = itemView.findViewById(R.id.tv_item_status_name);

            tv_item_price_now = itemView.findViewById(R.id.tv_item_price_now);

            tv_item_price = itemView.findViewById(R.id.tv_item_price);

            tv_item_area = itemView.findViewById(R.id.tv_item_area);

            tv_item_btn = itemView.findViewById(R.id.tv_item_btn);

            progress = itemView.findViewById(R.id.progress);

            progress_num = itemView.findViewById(R.id.progress_num);

            ll_progess = itemView.findViewById(R.id.ll_progess);

            tv_pre_status = itemView.findViewById(R.id.tv_pre_status);

        }

        @Override
        public void setData(Object object, int position) {

            SaleListModel.SpikeProductList model = (SaleListModel.SpikeProductList) object;

            // The rounded-corner transform is applied after the center-crop, and the same
            // placeholder covers loading and failure.
            Glide.with(activity).load(model.getProductImage()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop().transform(new GlideRoundTransform(activity.getActivity()))).into(iv_item_view);

            tv_item_title.setText(model.getProductName());

            // E.g. a sale price of 9.9 with unit box shows "9.9/box".
            tv_item_price_now.setText(model.getSpikePrice() + "/" + model.getUnit());

            tv_item_price.setText("原价¥" + model.getProductPrice() + "/" + model.getUnit());

            // Sets the flags outright, replacing any others on this paint, so the original price
            // is struck through and anti-aliased on every bind.
            tv_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线效果

            tv_item_area.setText(model.getArea());

            // 时间区间差
            long startTime = model.getSpacingStartTime();

            long endTime = model.getSpacingEndTime();

            if (startTime > 0) { // 抢购未开始

                // 大于15 分钟 可设置提醒
                if (startTime > 15 * 60 * 1000) {

                    // A remind flag of 0 offers a remind button and 1 offers a cancel button; for
                    // any other value the button keeps whatever the recycled holder last showed.
                    if (model.getIsRemind() == 0) {

                        tv_item_btn.setBackgroundResource(R.drawable.bg_btn_pink_corners);

                        tv_item_btn.setText("提醒我");

                        tv_item_btn.setOnClickListener(new View.OnClickListener() {

                            private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(), "com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter$ContentHolder$1", 315);

                            @Override
                            public void onClick(View view) {

                                try {

                                    JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);

                                    try {

                                        // 判断是否登录
                                        if (!UserManager.getInstance().isLogin()) {

                                            LoginDefaultActivity.startActivity(activity.getActivity());

                                        } else {

                                            String token = UserManager.getInstance().getUserModel().getAccess_token();

                                            String mobile = UserManager.getInstance().getUserModel().getMobile_phone();

                                            // Request code 2 goes with remindUser. The model is
                                            // captured at bind time, so the tap acts on the item
                                            // that was shown when the holder was bound.
                                            presenter.remindUser(2, token, mobile, model.getId(), 0);

                                        }

                                    } finally {

                                        AspectHelper.aspectOf().arounds(point); //AOP统计

                                    }

                                } catch (Throwable thrown) {

                                    throw rethrow(thrown);

                                }

                            }
                        });

                    } else if (model.getIsRemind() == 1) {

                        tv_item_btn.setBackgroundResource(R.drawable.bg_btn_gray_corners);

                        tv_item_btn.setText("取消提醒");

                        tv_item_btn.setOnClickListener(new View.OnClickListener() {

                            private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(), "com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter$ContentHolder$2", 330);

                            @Override
                            public void onClick(View view) {

                                try {

                                    JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);

                                    try {

                                        // 判断是否登录
                                        if (!UserManager.getInstance().isLogin()) {

                                            LoginDefaultActivity.startActivity(activity.getActivity());

                                        } else {

                                            String token = UserManager.getInstance().getUserModel().getAccess_token();

                                            String mobile = UserManager.getInstance().getUserModel().getMobile_phone();

                                            // Request code 3 goes with remindUserDel.
                                            presenter.remindUserDel(3, token, mobile, model.getId(), 0);

                                        }

                                    } finally {

                                        AspectHelper.aspectOf().arounds(point); //AOP统计

                                    }

                                } catch (Throwable thrown) {

                                    throw rethrow(thrown);

                                }

                            }
                        });
                    }

                } else { // 按钮 没有提醒功能 即将开始

                    tv_item_btn.setBackgroundResource(R.drawable.bg_btn_gray_corners);

                    tv_item_btn.setText("即将开始");

                    // Clearing the listener must come before setClickable(false), because
                    // setOnClickListener makes the view clickable again even when given null.
                    tv_item_btn.setOnClickListener(null);

                    tv_item_btn.setClickable(false);

                }

                ll_progess.setVisibility(View.GONE);

                tv_pre_status.setVisibility(View.VISIBLE);

                // E.g. stock 50, unit box and start time 10:00 show "限量50box  |  10:00开始".
                tv_pre_status.setText("限量" + model.getStock() + model.getUnit() + "  |  " + model.getInterceptTime() + "开始");

            } else if (startTime < 0 && endTime > 0) {

                tv_item_btn.setBackgroundResource(R.drawable.bg_btn_red_corners);

                tv_item_btn.setText("马上抢");

                ll_progess.setVisibility(View.VISIBLE);

                tv_pre_status.setVisibility(View.GONE);

                if (model.getSellStatus() == 1) { //已经售罄

                    tv_item_status_name.setText("已售罄");

                } else { //未售罄

                    tv_item_status_name.setText("已售" + model.getOrderNum() + model.getUnit());

                }

                // The buy button checks for a login and then opens the detail page; it stays
                // tappable even when the item is sold out.
                tv_item_btn.setOnClickListener(new View.OnClickListener() {

                    private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(), "com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter$ContentHolder$3", 361);

                    @Override
                    public void onClick(View view) {

                        try {

                            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);

                            try {

                                // 判断是否登录
                                if (!UserManager.getInstance().isLogin()) {

                                    LoginDefaultActivity.startActivity(activity.getActivity());

                                } else {

                                    RouteManager.getInstance().toSnapupDetailActivity(activity.getActivity(), model.getId());

                                }

                            } finally {

                                AspectHelper.aspectOf().arounds(point); //AOP统计

                            }

                        } catch (Throwable thrown) {

                            throw rethrow(thrown);

                        }

                    }
                });

            } else if (endTime <= 0) {

                // An ended sale offers no action, so a recycled holder drops the previous item's
                // button, listener and status lines.
                tv_item_btn.setBackgroundResource(R.drawable.bg_btn_gray_corners);

                tv_item_btn.setText("已结束");

                tv_item_btn.setOnClickListener(null);

                tv_item_btn.setClickable(false);

                ll_progess.setVisibility(View.GONE);

                tv_pre_status.setVisibility(View.GONE);

            }

            // In every time state the whole card opens the same detail page as the buy button,
            // after the same login check.
            itemView.setOnClickListener(new View.OnClickListener() {

                private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart(getClass(), "com.quanoren.app.ui.home.snapup.adapter.FragmentSaleAdapter$ContentHolder$4", 372);

                @Override
                public void onClick(View view) {

                    try {

                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);

                        try {

                            // 判断是否登录
                            if (!UserManager.getInstance().isLogin()) {

                                LoginDefaultActivity.startActivity(activity.getActivity());

                            } else {

                                RouteManager.getInstance().toSnapupDetailActivity(activity.getActivity(), model.getId());

                            }

                        } finally {

                            AspectHelper.aspectOf().arounds(point); //AOP统计

                        }

                    } catch (Throwable thrown) {

                        throw rethrow(thrown);

                    }

                }
            });

            // The bar shows remaining stock: its maximum is the stock and its progress is the
            // stock minus the ordered amount.
            progress.setMax(model.getStock());

            progress.setProgress(model.getStock() - model.getOrderNum());

            // Remaining percentage, floored by long division. For example, stock 30 with 7 ordered
            // gives 23 * 100 / 30 = 76%. A stock of 0 shows 0%.
            long l = model.getStock() == 0 ? 0 : (model.getStock() - model.getOrderNum()) * 100 / model.getStock();

            progress_num.setText(l + "%");

        }
    }

    /**
     * Subclasses override setData; this base version ignores its arguments.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object, int position) {

        }
    }

    /**
     * 将秒数以两位数的时、分、秒显示
     *
     * @param second 剩余秒数
     */
    private void second2TimeSecond(long second, TextView tv_hour, TextView tv_minute, TextView tv_second) {

        // Splits whole seconds into hours, minutes and seconds; hours are not capped at 24, e.g.
        // 90061 s gives 25, 1 and 1.
        long hour = second / 3600;

        long minute = (second % 3600) / 60;

        long second1 = second % 60;

        String hourStr = "";

        String minuteStr = "";

        String secondStr = "";

        // Each part is padded to two characters: 0 becomes "00" and 7 becomes "07", while 12 stays
        // "12" and hours of 100 or more print all their digits.
        if (hour < 10) {

            hourStr = hourStr + "0";

            if (hour == 0) {

                hourStr = hourStr + "0";

            } else {

                hourStr = hourStr + String.valueOf(hour);

            }
        } else {

            hourStr = hourStr + String.valueOf(hour);

        }

        if (minute < 10) {

            minuteStr = minuteStr + "0";

            if (minute == 0) {

                minuteStr = minuteStr + "0";

            } else {

                minuteStr = minuteStr + String.valueOf(minute);

            }
        } else {

            minuteStr = minuteStr + String.valueOf(minute);
        }

        if (second1 < 10) {

            secondStr = secondStr + "0";

            if (second1 == 0) {

                secondStr = secondStr + "0";

            } else {

                secondStr = secondStr + String.valueOf(second1);

            }

        } else {

            secondStr = secondStr + String.valueOf(second1);

        }

        tv_hour.setText(hourStr);

        tv_minute.setText(minuteStr);

        tv_second.setText(secondStr);

    }
}
