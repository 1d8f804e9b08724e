// Stand-in for the umeng share SDK's SHARE_MEDIA (platform names), written from this app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
