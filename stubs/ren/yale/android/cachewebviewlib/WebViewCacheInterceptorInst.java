// Stand-in for the web cache library, which no registry serves: a small working cache that fetches a GET http(s)
// resource once, keeps it LZ4-framed in the app's cache dir and serves it from there, dropping the oldest files past the max size.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import net.jpountz.lz4.LZ4FrameOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public class WebViewCacheInterceptorInst {
	private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
	private File dir;
	private long maxSize = 200L << 20;

	public static WebViewCacheInterceptorInst getInstance() {
		return instance;
	}

	public void loadUrl(WebView view, String url) {
		dir = new File(view.getContext().getCacheDir(), "webcache");
		dir.mkdirs();
		view.loadUrl(url);
	}

	public WebResourceResponse interceptRequest(WebResourceRequest request) {
		return "GET".equals(request.getMethod()) ? interceptRequest(request.getUrl().toString()) : null;
	}

	public WebResourceResponse interceptRequest(String url) {
		if (!url.startsWith("http"))
			return null;
		File file = new File(dir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				try (InputStream in = conn.getInputStream(); DataOutputStream out = new DataOutputStream(new LZ4FrameOutputStream(new FileOutputStream(file)))) {
					out.writeUTF(String.valueOf(conn.getContentType()));
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; )
						out.write(buf, 0, n);
				}
				trim();
			}
			DataInputStream in = new DataInputStream(new LZ4FrameInputStreamWrapper(new FileInputStream(file)));
			return new WebResourceResponse(in.readUTF().split(";")[0], null, in);
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}

	public void setCacheMaxSize(long size) {
		maxSize = size;
		trim();
	}

	public void clearCache() {
		for (File file : dir.listFiles())
			file.delete();
	}

	private void trim() {
		File[] files = dir.listFiles();
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		long total = 0;
		for (File file : files)
			total += file.length();
		for (int i = 0; total > maxSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
