/*
 * Inherits all WeChat callback handling from the Umeng WXCallbackActivity, adding nothing.
 */
package com.quanoren.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
