/*
 * Routes web view navigation and resource loading. URLs not starting with "http" go to the system
 * as ACTION_VIEW intents. All other URLs and every resource request go through the shared
 * WebViewCacheInterceptorInst. Page completion and main-frame load errors are not handled inline;
 * they are posted to a Handler as PageFinishedTask or error tasks.
 */
package org.egret.launcher.egretwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class W6WebViewClient extends WebViewClient {
    private boolean rt_mode = false;//是否为实时模式

    private Context context;
    long lastTime;

    W6WebViewClient(Context ctx) {
        context = ctx;
        lastTime = System.currentTimeMillis();
    }

    void setRtMode(boolean mode) {
        rt_mode = mode;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Both overloads share this check and the cache loading, so older and newer WebView
        // callbacks behave alike.
        if( _shouldOverrideUrlLoading(url))
            return true;

        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);

        // Returns true after loading through the interceptor, so WebView does not load the URL a
        // second time itself.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if( _shouldOverrideUrlLoading(url))
            return true;

        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);

        return true;
    }

    private  boolean _shouldOverrideUrlLoading(String url){
        //其他deeplink协议，想通过h5拉起app 可在此添加
        if(!url.startsWith("http")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even when startActivity throws, so a scheme with no handler is dropped
            // rather than loaded in the page.
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new Handler().post(new PageFinishedTask(view));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors are reported only outside real-time mode, and only for main-frame loads, so
        // failed subresources such as images are ignored.
        if(!rt_mode && request.isForMainFrame()) {
            Log.d("W6WebViewClient", "WebViewClient onReceivedError!!! ErrorCode：" + error.getErrorCode()
                    + " ErrorDesc：" + error.getDescription().toString());
            new Handler().post(new error(view, "loadWebviewFailed"));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The interceptor supplies the response for every request, so resource loading also goes
        // through its cache.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
}
