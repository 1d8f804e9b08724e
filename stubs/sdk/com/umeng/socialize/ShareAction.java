// Stand-in for the umeng share SDK's ShareAction: there is no share service here. open() shows a plain share board (the
// display list's platforms, then the added buttons); a pick goes to the board listener, or without one is shared to.
// share() reaches no platform but completes: the callback gets onResult, so the code after a share runs.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private SHARE_MEDIA[] displayList = {};
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<String> buttonWords = new ArrayList<>();
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        if (list.length > 0) {
            platform = list[0];
        }
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Drops the text, as both withMedia overloads drop theirs; the SDK's ShareAction keeps this
     * content and sends it to the chosen platform.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mKeyword = keyword;
        buttons.add(button);
        buttonWords.add(showWord);
        return this;
    }

    public void open() {
        final List<SnsPlatform> items = new ArrayList<>();
        List<String> words = new ArrayList<>();
        for (SHARE_MEDIA media : displayList) {
            SnsPlatform item = new SnsPlatform();
            item.mKeyword = media.name();
            item.mPlatform = media;
            items.add(item);
            words.add(word(media));
        }
        items.addAll(buttons);
        words.addAll(buttonWords);
        new AlertDialog.Builder(activity).setItems(words.toArray(new String[0]), (dialog, which) -> {
            SnsPlatform item = items.get(which);
            if (boardListener != null) {
                boardListener.onclick(item, item.mPlatform);
            } else {
                setPlatform(item.mPlatform).share();
            }
        }).show();
    }

    /**
     * Reports onResult at once, with no onStart and never onError or onCancel; the SDK first hands
     * the content to the platform's app and reports what happened there.
     */
    public void share() {
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String word(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case SINA:
                return "微博";
            default:
                return media.name();
        }
    }
}
