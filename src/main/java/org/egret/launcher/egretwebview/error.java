/*
 * A Runnable that shows its message as a long toast in the WebView's context.
 */
package org.egret.launcher.egretwebview;

import android.webkit.WebView;
import android.widget.Toast;

class error implements Runnable {
	private final WebView view;
	private final String message;

	error(WebView view, String message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
	}
}
