/*
 * Builds the game WebView on demand. loadUrl records the URL and posts CreateWebViewRunnable to
 * the UI thread. createWebView then makes the WebView, inserts it into the container and loads the
 * URL through the cache interceptor.
 */
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.egret.launcher.egretwebview.W6WebView;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class NativeLauncher {
	private final Activity activity;
	private final ViewGroup container;
	private String url;
	/**
	 * Has to be set before loadUrl, since createWebView registers its value when the WebView is
	 * made.
	 */
	public Object jsInterface;
	public WebView webView;

	public NativeLauncher(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	public void loadUrl(String url) {
		this.url = url;
		activity.runOnUiThread(new CreateWebViewRunnable(this, this));
	}

	static String getUrl(NativeLauncher launcher) {
		return launcher.url;
	}

	static void createWebView(NativeLauncher launcher, String url, NativeLauncher owner) {
		owner.webView = W6WebView.create(launcher.activity, launcher.jsInterface);
		// Index 0 places the WebView beneath views already in the container, such as Client's
		// splash.
		launcher.container.addView(owner.webView, 0);
		WebViewCacheInterceptorInst.getInstance().loadUrl(owner.webView, url);
	}
}
