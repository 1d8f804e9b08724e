/*
 * Plays one video received in the "videoPlay" intent extra and handles its comments, likes and
 * sharing. initData starts playback and, through VideoPlayContract, requests the first comment
 * page, checks the like state and reports the view. Most requests carry one of the type codes
 * below, and replies return through onVideoPlaySuccess for comment pages or through onVideoSuccess
 * and onFailure with that code for the other actions. pageNum is shared by refresh, load-more and
 * the reload after posting a comment. isLike is set by the like check or by a successful like, and
 * it stops a second like request.
 */
package com.quanoren.app.ui.home.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.VideoCommentModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.VideoPlayModel;
import com.quanoren.app.ui.home.video.adapter.VideoPlayAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;
import com.quanoren.library.utils.Log;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import okhttp3.MultipartBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频播放界面
 */

public class VideoPlayActivity extends AbsActivity implements TextView.OnEditorActionListener, VideoPlayPresenter.View,
        View.OnClickListener {
    /**
     * Static descriptions of onResume, onPause and onClick, built once in the static block and
     * paired with each call into the join points reported to AspectHelper.
     */
    private static JoinPoint.StaticPart resumePoint;
    private static JoinPoint.StaticPart pausePoint;
    private static JoinPoint.StaticPart clickPoint;
    private VideoView videoView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EditText etContent;
    private LinearLayoutManager mLinearLayoutManager;
    private VideoPlayAdapter mAdapter;
    private VideoPlayContract presenter;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The entry received from the list screen. Its id keys every comment, like, share and browse
     * request, and its url, title, image and content feed the player and the share.
     */
    private VideoModel.VideoEntityListBean bean;
    /**
     * Request type codes that the presenter echoes back to tell results apart. The first
     * comment-list load passes pageNum as the type, so page 1 matches COMMENT; load-more passes
     * LOAD_MORE and takes the append path.
     */
    private static final int COMMENT = 1;
    private static final int COMMENT_NEW = 2;
    /**
     * The CHECK_LIKE and ADD_LIKE replies both carry a VideoCommentModel with the like count, and
     * the SHAREVIDEO reply carries the share URL.
     */
    private static final int CHECK_LIKE = 3;
    private static final int ADD_LIKE = 4;
    private static final int SHAREVIDEO = 5;
    private static final int LOAD_MORE = 6;
    /**
     * userId and userName are read from UserManager in initData and again on every onResume, so a
     * name completed on the profile screen is used when the user comes back.
     */
    private int userId;
    private String userName;
    private ImageView ivDianzan;
    private ImageView ivZhuanFa;
    private TextView tvLikeCount;
    /**
     * Set to true only when the server reports an existing like or a like succeeds; it is not
     * reset in this class.
     */
    private boolean isLike = false;

    // join points reported to AspectHelper
    static {
        Factory factory = new Factory("VideoPlayActivity.java", VideoPlayActivity.class);
        resumePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.quanoren.app.ui.home.video.VideoPlayActivity", "", "",
                        "", "void"), 150);
        pausePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.quanoren.app.ui.home.video.VideoPlayActivity", "", "", "",
                        "void"), 159);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.video.VideoPlayActivity",
                        "android.view.View", "v", "", "void"), 307);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_api_common;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "视频");
        videoView = (VideoView) findViewById(R.id.salientVideoView);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        initRecyclerView();
        etContent = (EditText) findViewById(R.id.et_content);
        ivDianzan = (ImageView) findViewById(R.id.iv_video_dianzan);
        ivZhuanFa = (ImageView) findViewById(R.id.iv_video_zhuanfa);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        initPrompt();
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VideoPlayAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        etContent.setOnEditorActionListener(this);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Refresh passes COMMENT, so the reply replaces the adapter's list.
                presenter.getVideoComment(pageNum, pageSize, bean.getId(), COMMENT);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                // LOAD_MORE is not COMMENT, so onVideoPlaySuccess appends.
                presenter.getVideoComment(pageNum, pageSize, bean.getId(), LOAD_MORE);
            }
        });
        ivDianzan.setOnClickListener(this);
        ivZhuanFa.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        presenter = new VideoPlayContract(this);
        // bean must be read before anything below, because the player source and every request use
        // it.
        bean = (VideoModel.VideoEntityListBean) getIntent().getSerializableExtra("videoPlay");
        ControlPanel controlPanel = new ControlPanel(this);
        videoView.setControlPanel(controlPanel);
        videoView.setUp(bean.getUrl());
        videoView.start();
        // The type argument is pageNum, which is 1 here and therefore equals COMMENT, so the first
        // reply fills the list rather than appending.
        presenter.getVideoComment(pageNum, pageSize, bean.getId(), pageNum);
        userId = UserManager.getInstance().getUserModel().getId();
        userName = UserManager.getInstance().getUserModel().getUsername();
        //点赞
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("tbVideoId", String.valueOf(bean.getId()));
        builder.addFormDataPart("userId", String.valueOf(userId));
        // tbVideoId and userId are sent as multipart form fields; the reply comes back to
        // onVideoSuccess as CHECK_LIKE.
        List<MultipartBody.Part> params = builder.build().parts();
        presenter.checkLike(params, CHECK_LIKE);
        presenter.browseVideo(bean.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(resumePoint, this, this);
            // Reported to AspectHelper before super.onResume; the user fields are refreshed
            // afterwards.
            AspectHelper.aspectOf().onActivityStart(point);
            super.onResume();
            userId = UserManager.getInstance().getUserModel().getId();
            userName = UserManager.getInstance().getUserModel().getUsername();
            Log.D("姓名______" + userName);
        } catch (Throwable thrown) {
            // Sent through rethrow so that checked throwables leave unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onPause() {
        try {
            JoinPoint point = Factory.makeJP(pausePoint, this, this);
            AspectHelper.aspectOf().onActivityStop(point);
            super.onPause();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled. Returning false leaves the event unconsumed for the
        // framework's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {  //评论
            String content = etContent.getText().toString();
            if (StringUtils.isEmpty(content)) {
                showToast("内容不能为空");
            } else {
                // A comment needs a user name. Without one, the user is routed to the profile
                // screen and nothing is sent.
                if (StringUtils.isEmpty(userName)) {
                    RouteManager.getInstance().toUserInfoActivity(this, false);
                    showToast("请完善信息");
                } else {
                    String head = UserManager.getInstance().getUserModel().getAvatar();
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The avatar part is added only when the user has a non-empty avatar.
                    if (!StringUtils.isEmpty(head)) {
                        builder.addFormDataPart("commentatorAvatar", head);
                    }
                    builder.addFormDataPart("tbVideoId", String.valueOf(bean.getId()));
                    builder.addFormDataPart("commentatorName", userName);
                    builder.addFormDataPart("commentator", String.valueOf(userId));
                    builder.addFormDataPart("content", content);
                    List<MultipartBody.Part> params = builder.build().parts();
                    // The reply arrives as COMMENT_NEW, which reloads the list from page 1.
                    presenter.addComment(params, COMMENT_NEW);
                }
            }
            // The input is cleared on every send, including after the empty-content toast.
            etContent.setText("");
        }
        return false;
    }

    @Override
    public void onVideoPlaySuccess(VideoPlayModel object, int type) {
        // type is COMMENT for the first load and refreshes and LOAD_MORE for load-more. Example: a
        // load-more of page 3 that returns no comments moves pageNum back to 2.
        if (type == COMMENT) {  //当刷新或者进入页面时
            swipeToLoadLayout.setRefreshing(false);
            mAdapter.getAllModel(object.getCommentList());
        } else {  //上拉刷新
            swipeToLoadLayout.setLoadingMore(false);
            if (object.getCommentList().size() == 0) {
                pageNum--;
                showToast("没有更多评论");
            } else {
                mAdapter.addModel(object.getCommentList());

            }
        }
    }

    @Override
    public void onVideoSuccess(Object object, int type) {
        switch (type) {
            case COMMENT_NEW:
                showToast("评论成功");
                // Reloads from the first page with COMMENT, so the list is replaced.
                pageNum = 1;
                presenter.getVideoComment(pageNum, pageSize, bean.getId(), COMMENT);
                hidePrompt();

                break;
            case CHECK_LIKE:
                VideoCommentModel model = (VideoCommentModel) object;
                // A flag of 1 means this user already liked the video, so the icon is switched and
                // isLike is set; the count is shown either way.
                if (model.getFlag() == 1) {
                    Glide.with(this).load(R.drawable.ic_zan_true)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_zan_false)
                                    .error(R.drawable.ic_zan_false).centerCrop())
                            .into(ivDianzan);
                    isLike = true;

                }
                tvLikeCount.setText(String.valueOf(model.getLikeCount()));
                break;
            case ADD_LIKE:
                VideoCommentModel addLick = (VideoCommentModel) object;
                Glide.with(this).load(R.drawable.ic_zan_true)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_zan_false)
                                .error(R.drawable.ic_zan_false).centerCrop())
                        .into(ivDianzan);
                isLike = true;
                // The count comes from the server reply, not from a local increment.
                tvLikeCount.setText(String.valueOf(addLick.getLikeCount()));
                break;
            case SHAREVIDEO:
                VideoCommentModel shareVideo = (VideoCommentModel) object;
                UmengShare share = UmengShare.getInstance(this);
                // Shares the reply's share URL with the title, image and content of bean; the
                // share API is released once a result arrives.
                share.shareWeb(shareVideo.getShareUrl(), bean.getTitle(), bean.getImagesUrl(), bean.getContent(), new UmengShare.UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        UMShareAPI.get(VideoPlayActivity.this).release();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                break;
        }
    }

    @Override
    public void onFailure(@NonNull String failure, int type) {

        // Only failed comments and likes get a toast; other failures with a type code are not
        // shown.
        switch (type) {
            case COMMENT_NEW:
                showToast("评论失败");
                break;
            case ADD_LIKE:
                showToast("点赞失败");
                break;
        }
    }

    @Override
    public void loading(boolean show) {
        // true cancels the loading indicator and false shows it.
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String error) {
        swipeToLoadLayout.setRefreshing(false);
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        // Comment-list failures: stop the spinners and step a load-more page back.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (pageNum > 1) {
            pageNum--;
        }
        showNoNetWork(failure);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point carries the clicked view; the finally block reports it to
            // AspectHelper after the click is handled, even if handling throws.
            JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_video_dianzan:
                        // A like request is sent only while isLike is false; success comes back as
                        // ADD_LIKE and sets it.
                        if (!isLike) {
                            //点赞
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            builder.addFormDataPart("tbVideoId", String.valueOf(bean.getId()));
                            builder.addFormDataPart("userId", String.valueOf(userId));
                            List<MultipartBody.Part> params = builder.build().parts();
                            presenter.addLike(params, ADD_LIKE);
                        } else {
                            showToast("已点赞");
                        }
                        break;
                    case R.id.iv_video_zhuanfa:    //转发
                        // The reply, with the share URL, comes back to onVideoSuccess as
                        // SHAREVIDEO.
                        presenter.shareVideo(bean.getId(), SHAREVIDEO);
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable pass as unchecked; the method never returns
        // normally.
        throw (T) thrown;
    }
}
