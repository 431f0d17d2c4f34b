// Stand-in for the sign-in SDK's WeChat callback activity: with no WeChat SDK here, it has no answer to hand on and finishes.
package com.netease.mpay.oversea.thirdapi;

import android.app.Activity;
import android.os.Bundle;

public class WeChatEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
