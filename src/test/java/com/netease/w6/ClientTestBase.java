/*
 * Base for the Robolectric tests. Before each test it starts a fresh Client and finds its WebView.
 * call invokes bridge methods as the page would, and event reads back what sendToJS pushed, which
 * the shadow records instead of running.
 */
package com.netease.w6;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClientTestBase.RecordingWebView.class)
public abstract class ClientTestBase {
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so startClient clears it to keep one test's events out of another.
		 */
		static final List<String> scripts = new ArrayList<>();

		@Implementation
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			scripts.add(script);
		}
	}

	ActivityController<Client> controller;
	Client client;
	WebView webView;

	@Before
	public void startClient() {
		RecordingWebView.scripts.clear();
		controller = Robolectric.buildActivity(Client.class).setup();
		client = controller.get();
		// The content view's first child is Client's root, and the root's child 0 is the WebView,
		// because it was inserted ahead of the splash.
		webView = (WebView) ((ViewGroup) ((ViewGroup) client.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	String call(String method, Object... args) {
		// Arguments become JSON array text, as the page sends them, and JSCall's return string is
		// handed back.
		return ((PluginEgret) shadowOf(webView).getJavascriptInterface("Efunction")).JSCall(method, new JSONArray(Arrays.asList(args)).toString());
	}

	JSONObject event(String name) throws Exception {
		JSONObject found = null;
		for (String script : RecordingWebView.scripts) {
			// Strips "onNativeEvent(" and the final ")" and wraps the rest in brackets, so
			// onNativeEvent("a","{}") parses as ["a","{}"].
			JSONArray call = new JSONArray("[" + script.substring("onNativeEvent(".length(), script.length() - 1) + "]");
			if (call.getString(0).equals(name))
				found = new JSONObject(call.getString(1));
		}
		// Returns the last matching event, or null when none was sent.
		return found;
	}
}
