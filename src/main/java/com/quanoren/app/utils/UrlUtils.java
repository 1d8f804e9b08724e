/*
 * Turns an image path into a full URL. Null becomes an empty string. A non-empty path that does
 * not start with "http", checked in any case, gets the static server prefix.
 */
package com.quanoren.app.utils;

import android.support.annotation.NonNull;

public class UrlUtils {
    @NonNull
    public static String getFullUrl(String imgUrl) {
        if (imgUrl == null) {
            imgUrl = "";
        } else if (imgUrl.length() > 0 && !imgUrl.toLowerCase().startsWith("http")) {
            // 相对路径，补全图片服务器地址
            imgUrl = "http://static.example/" + imgUrl;
        }
        return imgUrl;
    }
}
