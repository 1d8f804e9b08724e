/*
 * Wraps Umeng's ShareAction to open a share panel offering the same three platforms each time:
 * WeChat, WeChat Moments and Sina Weibo. It can share plain text, an image, or a web link card. An
 * instance holds the activity passed to getInstance. Each share method builds a fresh ShareAction
 * on that activity, sets the content, registers the caller's listener for results, and calls open
 * last so the panel shows already configured.
 */
package com.quanoren.app;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class UmengShare {

    /**
     * Host activity that every ShareAction and UMImage here is built on.
     */
    private Activity activity;

    /**
     * Platforms, in the order passed to every setDisplayList call.
     */
    private static final SHARE_MEDIA WEIXIN = SHARE_MEDIA.WEIXIN;
    private static final SHARE_MEDIA WEIXIN_CIRCLE = SHARE_MEDIA.WEIXIN_CIRCLE;
    private static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;
    private static UmengShare share;

    private File file;
    /**
     * Adds no methods to Umeng's listener. The share methods require this nested type, so callers
     * implement it rather than the Umeng interface directly.
     */
    public interface UMShareListener extends com.umeng.socialize.UMShareListener {}


    private UmengShare(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns a new wrapper on each call, bound to the given activity.
     */
    public static UmengShare getInstance(Activity activity){
        return new UmengShare(activity);
    }


    public void shareText(String title,UMShareListener listener){
        new ShareAction(activity).setDisplayList(WEIXIN, WEIXIN_CIRCLE,
                SINA).withText(title).setCallback(listener).open();
    }

    /**
     * Suppresses Android lint's check for ignored return values. The path string goes unchanged to
     * UMImage, and the image serves as its own thumbnail.
     */
    @SuppressLint("CheckResult")
    public void shareImage(String path, String title, UMShareListener listener){
        UMImage image = new UMImage(activity,path);
        image.setThumb(image);
        new ShareAction(activity).setDisplayList(WEIXIN, WEIXIN_CIRCLE,
                SINA).withText(title).withMedia(image).setCallback(listener).open();
    }



    /**
     * Overload for a thumbnail taken from an int resource id; a call with a String thumbnail picks
     * the next overload.
     */
    public void shareWeb(String url,String title,int img_res,String describe,UMShareListener listener){
        UMImage image = new UMImage(activity,img_res);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述

        new ShareAction(activity).setDisplayList(WEIXIN, WEIXIN_CIRCLE,
                SINA).withMedia(web)
                .setCallback(listener)
                .open();

    }

    /**
     * Builds the same link card as the overload above, but the thumbnail comes from the string
     * img_url.
     */
    public void shareWeb(String url,String title,String img_url,String describe,UMShareListener listener){
        UMImage image = new UMImage(activity,img_url);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(describe);//描述

        new ShareAction(activity).setDisplayList(WEIXIN, WEIXIN_CIRCLE,
                SINA).withMedia(web)
                .setCallback(listener)
                .open();

    }

}
