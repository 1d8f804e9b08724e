/*
 * Drives a news detail screen as one RecyclerView whose rows are NewsDetailItem wrappers: item
 * type 3 holds the article itself, 4 a related NewsListModel and 5 a NewsCommentModel.
 * getItemViewType turns the item type, and for related news the news_type and image, into a view
 * type; onCreateViewHolder inflates the holder for it, and onBindViewHolder casts the wrapped data
 * to what that holder expects. The article row renders HTML in a WebView or starts a VideoView,
 * and its praise, collect and share taps go out through the OnOptionCallBack, each tap also
 * building an AspectJ join point that is handed to AspectHelper. Related-news rows reuse the
 * category-list holders and the shared OnItemClickListener.
 */
package com.quanoren.app.ui.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewsCommentModel;
import com.quanoren.app.model.NewsDetailModel;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.news.model.NewsDetailItem;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.ui.news.viewholder.PICViewHolder;
import com.quanoren.app.ui.news.viewholder.TextViewHolder;
import com.quanoren.app.ui.news.viewholder.VideoViewHolder;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：新闻详情适配器
 */

public class NewsDetailAdapter extends RecyclerView.Adapter {
    // 点击事件的切面连接点
    private static JoinPoint.StaticPart praiseClickPart;
    private static JoinPoint.StaticPart collectClickPart;
    private static JoinPoint.StaticPart shareClickPart;

    static {
        // Builds one static join point for the onClick of each of the three anonymous listeners in
        // TitleViewHolder (praise, collect, share), which pass it to Factory.makeJP on every tap;
        // the $1, $2, $3 class names follow the order those listeners are declared in, so
        // reordering them means updating these names.
        Factory factory = new Factory("NewsDetailAdapter.java", NewsDetailAdapter.class);
        praiseClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.news.adapter.NewsDetailAdapter$TitleViewHolder$1",
                "android.view.View", "view", "", "void"), 246);
        collectClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.news.adapter.NewsDetailAdapter$TitleViewHolder$2",
                "android.view.View", "view", "", "void"), 267);
        shareClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.news.adapter.NewsDetailAdapter$TitleViewHolder$3",
                "android.view.View", "view", "", "void"), 279);
    }

    /**
     * Used for Glide, resources and the login redirect; the redirect casts it to Activity, so it
     * must be an Activity for praise or collect taps by a logged-out user.
     */
    private Context context;
    private OnItemClickListener itemClick;
    /**
     * Must be set before the title row binds, because a video article calls setVideoView inside
     * setData and the row's taps call it as well.
     */
    private OnOptionCallBack callBack;
    /**
     * Each entry carries its own item type and data, and the data's class must match that type, or
     * the casts in getItemViewType and onBindViewHolder throw ClassCastException.
     */
    private ArrayList<NewsDetailItem> dataList = new ArrayList<>();
    public NewsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换所有数据
     */
    public void replaceAll(@Nullable List<NewsDetailItem> list) {
        dataList.clear();
        // Null or empty input leaves the list cleared and still refreshes the whole view.
        if(list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加所有数据
     */
    public void addAll(@Nullable List<NewsDetailItem> list) {
        if(list != null && list.size() > 0) {
            // Only the appended range is announced; for example, 3 existing rows plus 4 comments
            // reports positions 3 to 6 as inserted.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start,list.size());
        }
    }

    public void setOnOptionCallBack(OnOptionCallBack callBack) {
        this.callBack = callBack;
    }
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        //根据传入的viewType参数，判断出当前显示的是哪一个ViewHolder，返回在onCreateViewHolder（）中新建的相应的ViewHolder
        if(viewtype==3){
            // View types 0 to 2 reuse the category-list layouts and holders, so related news looks
            // the same as in that list; 3 is the article header.
            return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_detail_item_title,viewGroup,false));
        } else if(viewtype==0){
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_text,viewGroup,false));
        } else if(viewtype==1){
            final PICViewHolder  pICViewHolder= new PICViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_pic,viewGroup,false));
            return pICViewHolder;
        } else if(viewtype==2){
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_video,viewGroup,false));
        } else if (viewtype == 5) {//评论列表
            return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_detail_item_comment,viewGroup,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TitleViewHolder) {
            final TitleViewHolder titleViewHolder=(TitleViewHolder)viewHolder;
            // The title and comment holders take raw Object data and cast inside setData, while
            // the list holders get a NewsListModel cast here.
            titleViewHolder.setData(dataList.get(position).getData());
        } else if (viewHolder instanceof TextViewHolder) {
            final TextViewHolder textViewHolder=(TextViewHolder)viewHolder;
            // Only the list rows receive itemClick; the title and comment rows wire their own
            // clicks or none.
            textViewHolder.setOnItemClickListener(itemClick);
            textViewHolder.setData((NewsListModel) dataList.get(position).getData());
        }else if  (viewHolder instanceof PICViewHolder){
            final PICViewHolder  pICViewHolder=(PICViewHolder)viewHolder;
            pICViewHolder.setOnItemClickListener(itemClick);
            pICViewHolder.setData((NewsListModel) dataList.get(position).getData());
        }else if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder  videoViewHolder=(VideoViewHolder)viewHolder;
            videoViewHolder.setOnItemClickListener(itemClick);
            videoViewHolder.setData((NewsListModel) dataList.get(position).getData());
        } else if (viewHolder instanceof CommentViewHolder) {
            final CommentViewHolder commentViewHolder=(CommentViewHolder)viewHolder;
            commentViewHolder.setData(dataList.get(position).getData());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsDetailItem itemViewType = dataList.get(position);
        int viewType;
        // Example: an item of type 4 whose model has news_type 1 and an empty img_url gives 0
        // (text); with an image it gives 1; news_type 2 gives 2.
        if (itemViewType.getItemType() == 3) {
            viewType = 3;
        } else if (itemViewType.getItemType() == 5) {
            viewType = 5;
        } else if (itemViewType.getItemType() == 4) {
            NewsListModel model = (NewsListModel) itemViewType.getData();
            if (model.getNews_type() == 1) {
                if(StringUtils.isEmpty(model.getImg_url())){
                    viewType = 0;
                } else {
                    viewType = 1;
                }
            } else if (model.getNews_type() == 2) {
                viewType = 2;
            } else {
                // Here and for any unlisted item type below, the base adapter's default of 0 is
                // returned, so those rows are created and bound as text rows.
                viewType = super.getItemViewType(position);
            }
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    /**
     * Holds the article header: title, date, counters, the HTML body or video player, and the
     * praise, collect and share buttons. Views are looked up once in the constructor and refilled
     * by setData on each bind.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private WebView webview_content;
        private WebView webview_video;
        private RelativeLayout rl_video_view;
        private ImageView iv_image_video;
        private TextView tv_video_number;
        private RelativeLayout rl_praise;
        private TextView tv_praise_count;
        private RelativeLayout rl_collect;
        private TextView tv_collect_count;
        private RelativeLayout rl_share_qq;
        private VideoView videoView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = (TextView) itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = (TextView) itemView.findViewById(R.id.tv_news_prise);
            webview_content = (WebView) itemView.findViewById(R.id.webview_content);
            rl_video_view = (RelativeLayout) itemView.findViewById(R.id.rl_video_view);
            iv_image_video = (ImageView) itemView.findViewById(R.id.iv_image_video);
            tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            rl_praise = (RelativeLayout) itemView.findViewById(R.id.rl_praise);
            tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
            rl_collect = (RelativeLayout) itemView.findViewById(R.id.rl_collect);
            tv_collect_count = (TextView) itemView.findViewById(R.id.tv_collect_count);
            rl_share_qq = (RelativeLayout) itemView.findViewById(R.id.rl_share_qq);
            webview_video = (WebView) itemView.findViewById(R.id.webview_video);
            videoView = (VideoView) itemView.findViewById(R.id.salientVideoView);
        }

        private void setData(Object data) {
            // The cast means only item type 3 data may reach this holder.
            final NewsDetailModel model = (NewsDetailModel) data;
            tv_news_title.setText(model.getTitle());
            tv_news_date.setText(model.getCreated_at());
            // Counts get a text suffix, so comment_num 12 shows as "12评论".
            tv_news_comment.setText(String.valueOf(model.getComment_num()) + "评论");
            tv_news_prise.setText(String.valueOf(model.getThumbs_up()) + "点赞");
            if(model.getNews_type() == 1) {//图文
                webview_content.setVisibility(View.VISIBLE);
                rl_video_view.setVisibility(View.GONE);
                //初始化WebView
                initWebViewContent(webview_content);
                // Settings and the WebViewClient are applied just before loading so the
                // onPageFinished image script runs for this content; with a null base URL,
                // relative links in the HTML have no page to resolve against.
                webview_content.loadDataWithBaseURL(null, model.getContent(), "text/html",
                        "utf-8", null);
            } else if(model.getNews_type() == 2) {//视频
                webview_content.setVisibility(View.GONE);
                tv_video_number.setText(TimeUtil.getTimeFormat(model.getCount_num()));
                // The cover image loads through Glide, center-cropped, with the same default image
                // used as placeholder and on error.
                Glide.with(context)
                        .load(model.getImg_url())
                        .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .centerCrop()
                        )
                        .into(iv_image_video);
                videoView.setVisibility(View.VISIBLE);
                // A new ControlPanel is built and playback started on every bind of a video
                // article, then the VideoView is handed to the callback so the host can control
                // it.
                ControlPanel controlPanel = new ControlPanel(context);
                videoView.setControlPanel(controlPanel);
                videoView.setUp(model.getVideo());
                videoView.start();
                callBack.setVideoView(videoView);
            }
            // Praise and collect styles are set in both branches on every bind, so a recycled row
            // never keeps the other state's background, text color or icon.
            tv_praise_count.setText(String.valueOf(model.getThumbs_up()));
            if(model.getIs_thumbs_up() == 0){//未点赞
                rl_praise.setBackgroundResource(R.drawable.bg_stroke_gray);
                tv_praise_count.setTextColor(context.getResources().getColor(R.color.gray_label));
                tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_praise,0,0,0);
            } else {//点赞
                rl_praise.setBackgroundResource(R.drawable.bg_stroke_red);
                tv_praise_count.setTextColor(context.getResources().getColor(R.color.red));
                tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_praise_select,0,0,0);
            }
            // Each bind replaces the listener, and the listener captures this bind's model, so a
            // tap acts on the current article id.
            rl_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The join point is built before the login check and handed to AspectHelper in
                    // finally, so that call happens even when the tap only redirects to login.
                    JoinPoint point = Factory.makeJP(praiseClickPart, this, this, v);
                    try {
                        // A logged-out user is sent to the login screen and the callback is not
                        // called.
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity((Activity) context);
                            return;
                        }

                        callBack.priase(model.getId());
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                }
            });

            if (model.getIs_collect() == 0) {//还没有收藏
                rl_collect.setBackgroundResource(R.drawable.bg_stroke_gray);
                tv_collect_count.setTextColor(context.getResources().getColor(R.color.gray_label));
                tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_collection_normal,0,0,0);
            } else {//已收藏
                rl_collect.setBackgroundResource(R.drawable.bg_stroke_yellow);
                tv_collect_count.setTextColor(context.getResources().getColor(R.color.yellow));
                tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_collection_select,0,0,0);
            }

            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(collectClickPart, this, this, v);
                    try {
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity((Activity) context);
                            return;
                        }

                        callBack.collect(model.getId());
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                }
            });

            // Sharing has no login check; the tap goes straight to the callback's shareQQ.
            rl_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(shareClickPart, this, this, v);
                    try {
                        callBack.shareQQ();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                }
            });
        }
    }

    /**
     * Shows one comment with avatar, user name, text and time, plus a divider that is visible only
     * when first is 1.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_username;
        private TextView tv_comment_content;
        private TextView tv_comment_time;
        private View view_divider;
        public CommentViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            view_divider = itemView.findViewById(R.id.view_divider);
        }

        /**
         * The cast means only item type 5 data may reach this holder.
         */
        private void setData(Object object) {
            NewsCommentModel model = (NewsCommentModel) object;
            NewsCommentModel.UserInfo user_info = model.getUser_info();
            // With no user_info, the avatar shows the default image and the name is cleared.
            if (user_info != null) {
                // The avatar is center-cropped and then circle-cropped, with the default comment
                // image as placeholder and on error.
                Glide.with(context)
                        .load(model.getUser_info().getAvatar())
                        .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_news_comment_defalt)
                        .error(R.mipmap.ic_news_comment_defalt)
                        .centerCrop())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_head);
                tv_username.setText(model.getUser_info().getUsername());
            } else {
                // Clearing first cancels any request left over from an earlier bind of this
                // recycled view, which could otherwise finish later and replace the default image.
                Glide.with(context).clear(iv_head);
                iv_head.setImageResource(R.mipmap.ic_news_comment_defalt);
                tv_username.setText("");
            }
            tv_comment_content.setText(model.getContent());
            tv_comment_time.setText(model.getCtime());
            if(model.getFirst() == 1) {
                view_divider.setVisibility(View.VISIBLE);
            } else {
                view_divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Host-side actions for the article row: priase and collect receive the article id, shareQQ
     * takes no arguments, and setVideoView receives the player started in setData.
     */
    public interface OnOptionCallBack {
        void priase(int newsId);
        void collect(int newsId);
        void shareQQ();
        void optionVideo(WebView webView, String url);
        void setVideoView(VideoView videoView);

    }
    /**
     * Configures a WebView for the article HTML; setData calls it on every bind before loading, so
     * each call installs a fresh WebViewClient.
     */
    private void initWebViewContent(final WebView mWebContent) {

        // Images load automatically from API 19 and are held back below it.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        // Mixed-content mode exists only from API 21. COMPATIBILITY_MODE lets passive http resources
        // such as images load inside https content, while http scripts and frames stay blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must stay on, because the onPageFinished hook injects its script through a
        // javascript: URL.
        mWebContent.getSettings().setJavaScriptEnabled(true); //设置WebView属性，能够执行Javascript脚本
        mWebContent.getSettings().setDomStorageEnabled(true);//开启DOM
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page finishes, the injected script sets every img to max-width 100% and
                // auto height, so wide images shrink to the view width and keep their aspect
                // ratio.
                super.onPageFinished(view, url);
                //解决图片过大的问题
                mWebContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];    img.style.maxWidth = '100%';img.style.height='auto';}})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebContent.getSettings().setSupportZoom(true);          //支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //单列布局
        mWebContent.getSettings().setLoadWithOverviewMode(true);   //以概览模式加载页面
        mWebContent.getSettings().setUseWideViewPort(false);
    }
}
