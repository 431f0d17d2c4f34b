/*
 * Makes a WebView visible. W6WebView creates it invisible, so the page stays hidden until this
 * runs.
 */
package org.egret.launcher.egretwebview;

import android.view.View;
import android.webkit.WebView;

class PageFinishedTask implements Runnable {
	private final WebView view;

	PageFinishedTask(WebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
	}
}
