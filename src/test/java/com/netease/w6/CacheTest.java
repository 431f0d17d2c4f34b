/*
 * Checks the WebView's request cache against a local HTTP server that counts requests per path. A
 * repeated request must be served from cache, a 404 must not be intercepted, a size cap must evict
 * the oldest entry, and clearCache must empty the store.
 */
package com.netease.w6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

public class CacheTest extends ClientTestBase {
	HttpServer server;
	ConcurrentHashMap<String, Integer> hits = new ConcurrentHashMap<>();
	WebViewClient viewClient;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port; requests read it back through server.getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			byte[] body = ("body of " + path).getBytes();
			exchange.getResponseHeaders().add("Content-Type", "text/css; charset=utf-8");
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		viewClient = shadowOf(webView).getWebViewClient();
		// Each test starts from an empty cache, since cached files may remain from earlier runs.
		call("clearCache");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	String fetch(String path) throws Exception {
		WebResourceResponse response = viewClient.shouldInterceptRequest(webView, "http://127.0.0.1:" + server.getAddress().getPort() + path);
		// The server sends "text/css; charset=utf-8", and the test expects the MIME type without
		// the charset.
		assertEquals("text/css", response.getMimeType());
		return new String(response.getData().readAllBytes());
	}

	@Test
	public void secondRequestComesFromCache() throws Exception {
		assertEquals("body of /a.css", fetch("/a.css"));
		assertEquals("body of /a.css", fetch("/a.css"));
		assertEquals(1, (int) hits.get("/a.css"));
		assertNull(viewClient.shouldInterceptRequest(webView, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing"));
	}

	@Test
	public void maxSizeDropsOldestAndClearEmpties() throws Exception {
		fetch("/old.css");
		// The pause gives the two entries distinct ages, so "oldest" is well defined.
		Thread.sleep(20);
		fetch("/new.css");
		File[] files = new File(client.getCacheDir(), "webcache").listFiles();
		// The cap equals the larger file, so only one entry fits. /new.css stays cached at 1 hit
		// while /old.css is fetched again for 2 hits; after clearCache it is fetched a third time.
		call("setCacheMaxSize", Math.max(files[0].length(), files[1].length()));
		fetch("/new.css");
		fetch("/old.css");
		assertEquals(1, (int) hits.get("/new.css"));
		assertEquals(2, (int) hits.get("/old.css"));
		call("clearCache");
		fetch("/old.css");
		assertEquals(3, (int) hits.get("/old.css"));
	}
}
