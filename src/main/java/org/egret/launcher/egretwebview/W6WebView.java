/*
 * Creates the game WebView with JavaScript enabled, the bridge object exposed to the page, and
 * W6WebViewClient attached.
 */
package org.egret.launcher.egretwebview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class W6WebView {
	public static WebView create(Context context, Object jsInterface) {
		WebView view = new WebView(context);
		view.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge as the global Efunction.
		view.addJavascriptInterface(jsInterface, "Efunction");
		view.setWebViewClient(new W6WebViewClient(context));
		view.setVisibility(View.INVISIBLE);
		return view;
	}
}
