/*
 * Robolectric tests of the launcher's start-up and page handling, run against the client activity
 * and webView inherited from ClientTestBase. Start-up must load the game_url resource through a
 * W6WebViewClient with the view still hidden. The Egret plugin's bridge must answer by method name
 * and give an empty string rather than throw on bad input. The view client must show the page when
 * it finishes, tell the player only about main-frame failures, and send links either to another
 * app, to the same webView or to a browser.
 */
package com.netease.w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.netease.w6na.R;

import org.egret.launcher.egretwebview.W6WebViewClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class StartTest extends ClientTestBase {
	@Test
	public void startLoadsGameUrlThroughW6WebViewClient() {
		// The last loaded URL must equal the game_url string exactly, so any further load during
		// start-up would make this fail.
		assertEquals(client.getString(R.string.game_url), shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getWebViewClient() instanceof W6WebViewClient);
		// The view starts INVISIBLE; the page-finish test below shows onPageFinished making it
		// VISIBLE.
		assertEquals(View.INVISIBLE, webView.getVisibility());
	}

	@Test
	public void bridgeAnswersByNameAndEmptyOnUnknownOrBadJson() {
		assertEquals("testxxxx", call("test"));
		// An unknown method name gives the empty string instead of an exception.
		assertEquals("", call("noSuchMethod"));
		// JSCall is called directly here so that malformed JSON ("{bad") can be passed as the
		// arguments; that must also give "" rather than throw.
		assertEquals("", ((PluginEgret) client.getPlugin("Egret")).JSCall("test", "{bad"));
	}

	@Test
	public void keyValueStoreKeepsStringsAndNumbers() throws Exception {
		call("setKV", "name", "abc");
		call("setKV", "level", 7);
		// getKV's last argument is the default. A stored string comes back quoted and a stored
		// number stays a bare JSON number, so the two types are kept apart.
		assertEquals("{\"key\":\"name\",\"value\":\"abc\"}", call("getKV", "name", ""));
		assertEquals("{\"key\":\"level\",\"value\":7}", call("getKV", "level", 0));
		// A key that was never set returns the default, 3, in the same key/value shape.
		assertEquals("{\"key\":\"missing\",\"value\":3}", call("getKV", "missing", 3));
	}

	@Test
	public void pageFinishShowsViewAndOnlyMainFrameErrorTellsPlayer() {
		WebViewClient viewClient = shadowOf(webView).getWebViewClient();
		viewClient.onPageFinished(webView, "x");
		// A hand-made error object, reported first for a subframe request and then for a
		// main-frame one, so that only the main-frame flag differs between the two calls.
		WebResourceError error = new WebResourceError() {
			public int getErrorCode() {
				return -2;
			}

			public CharSequence getDescription() {
				return "host lookup";
			}
		};
		// Idling the main looper runs anything the client posted, so the checks below see its
		// effects. A subframe error must leave the view VISIBLE and show no toast.
		viewClient.onReceivedError(webView, request(false), error);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, webView.getVisibility());
		// Null means no toast has been shown yet, not even by onPageFinished.
		assertNull(ShadowToast.getTextOfLatestToast());
		viewClient.onReceivedError(webView, request(true), error);
		ShadowLooper.idleMainLooper();
		// Only the main-frame failure raises the "loadWebviewFailed" toast.
		assertEquals("loadWebviewFailed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A dynamic proxy answers every method with the mainFrame flag, so isForMainFrame gives that
	 * flag. Any method on it whose return type is not boolean would fail with a
	 * ClassCastException.
	 */
	private static WebResourceRequest request(boolean mainFrame) {
		return (WebResourceRequest) Proxy.newProxyInstance(StartTest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
	}

	@Test
	public void linksOpenInViewIntentOrWebView() {
		WebViewClient viewClient = shadowOf(webView).getWebViewClient();
		// A market: link is taken over (true) and handed to a started activity whose data is that
		// same URL.
		assertTrue(viewClient.shouldOverrideUrlLoading(webView, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(client).getNextStartedActivity().getDataString());
		// An http link instead loads in the same webView.
		viewClient.shouldOverrideUrlLoading(webView, "http://localhost/next.html");
		assertEquals("http://localhost/next.html", shadowOf(webView).getLastLoadedUrl());
		// openBrowser, called through the bridge, starts an ACTION_VIEW intent for the given URL
		// rather than loading it in the webView.
		call("openBrowser", "https://example.org/");
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/", intent.getDataString());
	}
}
