/*
 * Wraps a web view creation call in a Runnable so it can be posted and run later.
 */
package org.egret.launcher.egret_android_launcher;

class CreateWebViewRunnable implements Runnable {
    final NativeLauncher launcher;
    final NativeLauncher webViewOwner;

    CreateWebViewRunnable(NativeLauncher launcher,NativeLauncher webViewOwner)
    {
        this.launcher = launcher;
        this.webViewOwner = webViewOwner;
    }


    @Override
    public void run() {
        // The URL is read from the launcher when run() executes, not when this object is built.
        NativeLauncher.createWebView(this.launcher,NativeLauncher.getUrl(this.launcher),this.webViewOwner);
    }


}
