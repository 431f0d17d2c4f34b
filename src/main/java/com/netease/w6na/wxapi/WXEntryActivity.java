/*
 * Adds nothing of its own: all behaviour is inherited unchanged from WeChatEntryActivity.
 */
package com.netease.w6na.wxapi;

import com.netease.mpay.oversea.thirdapi.WeChatEntryActivity;

public class WXEntryActivity extends WeChatEntryActivity {
}
