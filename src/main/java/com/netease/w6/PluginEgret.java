/*
 * Bridges Java and the game page. The WebView exposes this instance to the page as Efunction, page
 * calls enter through JSCall, and native code answers with sendToJS events. Client's lifecycle
 * keeps the hidden flag up to date.
 */
package com.netease.w6;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class PluginEgret {
	private static final String TAG = "PluginEgret";
	public boolean hidden = false;
	private final Activity activity;
	private final NativeLauncher launcher;

	public PluginEgret(Activity activity, NativeLauncher launcher) {
		this.activity = activity;
		this.launcher = launcher;
	}

	@JavascriptInterface
	public String JSCall(String method, String args) {
		try {
			// The page passes its arguments as JSON array text. Text that does not parse as a JSON
			// array makes this return an empty string.
			return Efunction.getInstance().JSCall(method, new JSONArray(args));
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void sendToJS(String event, String data) {
		// quote turns both values into JS string literals, so data reaches onNativeEvent as JSON
		// text, for example onNativeEvent("x","{\"v\":1}").
		String script = "onNativeEvent(" + JSONObject.quote(event) + "," + JSONObject.quote(data) + ")";
		Log.d(TAG, script);
		// evaluateJavascript is called on the UI thread, so sendToJS can be called from any
		// thread.
		activity.runOnUiThread(() -> launcher.webView.evaluateJavascript(script, null));
	}

	public void refreshGame() {
		activity.runOnUiThread(() -> launcher.webView.reload());
	}

	public void setCacheMaxSize(long size) {
		WebViewCacheInterceptorInst.getInstance().setCacheMaxSize(size);
	}

	public void clearCache() {
		WebViewCacheInterceptorInst.getInstance().clearCache();
	}

	public void sendSdkUdid(String udid) {
		activity.getSharedPreferences("Xyh5PrefsFile", Context.MODE_PRIVATE).edit().putString("udid", udid).apply();
	}
}
