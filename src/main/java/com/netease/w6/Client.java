/*
 * Hosts the game page. onCreate fills a FrameLayout with a solid splash view, creates the
 * NativeLauncher and the PluginEgret bridge, and registers the plugin objects under the names
 * getPlugin serves. Only after that does it load the game URL. The page reaches native code
 * through PluginEgret, and the other public methods are the actions it can trigger: input boxes,
 * immersive mode, brightness, the splash and exit. Most of them switch to the UI thread with
 * runOnUiThread, because bridge calls can arrive on a WebView thread. onPause and onResume keep
 * PluginEgret.hidden in step with the Activity.
 */
package com.netease.w6;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.w6na.R;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Client extends Activity {
	/**
	 * Keyed by the names registered in onCreate. Values are the plugin instances themselves, so
	 * callers of getPlugin have to cast.
	 */
	private final HashMap<String, Object> plugins = new HashMap<>();
	private FrameLayout root;
	private View splash;
	private ClientInputView inputView;
	private PluginEgret egret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Efunction gets this Activity before any plugin exists or the page loads, so calls routed
		// through PluginEgret.JSCall already find a context.
		Efunction.getInstance().setContext(this);
		root = new FrameLayout(this);
		splash = new View(this);
		splash.setBackgroundColor(Color.rgb(20, 40, 80));
		// The splash goes in first. The WebView is later inserted at index 0 beneath it, so the
		// splash covers the page until switchToEgret hides it.
		root.addView(splash);
		setContentView(root);
		NativeLauncher launcher = new NativeLauncher(this, root);
		egret = new PluginEgret(this, launcher);
		// Must be assigned before loadUrl, because NativeLauncher.createWebView registers whatever
		// jsInterface holds at that moment as the page's Efunction object.
		launcher.jsInterface = egret;
		// The same PluginEgret goes to every plugin that pushes events to the page. Constructing
		// PluginAppDump also installs it as the default uncaught-exception handler.
		plugins.put("Egret", egret);
		plugins.put("UniSDK", new PluginUniSDK(this, egret));
		plugins.put("AppDump", new PluginAppDump(this));
		plugins.put("NgVoice", new PluginNgVoice(this, egret));
		plugins.put("share", new PluginShare(this, egret));
		plugins.put("Permission", new PluginPermission(this));
		launcher.loadUrl(getString(R.string.game_url));
	}

	/**
	 * Returns null for a name not registered in onCreate.
	 */
	public Object getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// ScreenTest expects switchToEgret to report nativeVisibleChange with hidden true only
		// once this flag is set by a pause.
		egret.hidden = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		egret.hidden = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Sends one reqPermissionResult event per permission, with v 1 when granted and 0
		// otherwise. The request code is not checked, and an empty result array, as for a
		// cancelled request, sends nothing.
		for (int i = 0; i < permissions.length; i++)
			egret.sendToJS("reqPermissionResult", new JSONObject(Map.of("permission", permissions[i], "v", grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0)).toString());
	}

	public void notifyAllBatteryInfo() {
		Efunction.getInstance().getBatteryInfo(null);
	}

	public void notifyNetworkState() {
		egret.sendToJS("updateNetworkState", new JSONObject(Map.of("network", UniSdkUtils.ntGetNetworktype(this))).toString());
	}

	public void switchToEgret() {
		// Only hides the splash; the WebView beneath it is left as it is.
		runOnUiThread(() -> splash.setVisibility(View.GONE));
	}

	public void setSystemUIVisilityMode() {
		// Lays the content out behind the status and navigation bars and hides both. The sticky
		// immersive flag lets bars revealed by a swipe show briefly and then hide again.
		runOnUiThread(() -> getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
	}

	public void setSystemUiVisibilityDelay() {
		// Applies the immersive flags after 500 ms on the decor view's handler. ScreenTest checks
		// that nothing changes before then.
		getWindow().getDecorView().postDelayed(this::setSystemUIVisilityMode, 500);
	}

	public void showInputView(String text, String type, int x, int y, int width, int height, int fontSize, int color, boolean multiline, int maxLength) {
		// Keeps at most one input box. The old one is removed first, then a new one is placed at
		// x,y in root with the given pixel size, font size, color and length cap. It is
		// single-line unless multiline is true.
		runOnUiThread(() -> {
			// This block already runs on the UI thread, so closeInputView's runOnUiThread executes
			// at once and the previous view is gone before the new one is made.
			closeInputView();
			inputView = new ClientInputView(this, text, egret);
			inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			inputView.setTextColor(color);
			inputView.setSingleLine(!multiline);
			// Replaces any default filters with a single cap; text beyond maxLength characters is
			// cut as it is entered.
			inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			// Only the exact type "password" masks the text; any other value keeps plain text.
			if ("password".equals(type))
				inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.leftMargin = x;
			params.topMargin = y;
			root.addView(inputView, params);
			// The view needs focus before showSoftInput will attach the keyboard to it.
			inputView.requestFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputView, 0);
		});
	}

	public void closeInputView() {
		// Hides the keyboard through root's window token, then removes the current input view from
		// root.
		runOnUiThread(() -> {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(root.getWindowToken(), 0);
			root.removeView(inputView);
		});
	}

	public void setWindowBrightness(float brightness) {
		// The change takes effect only when the window's params are passed back through
		// setAttributes. Brightness runs from 0 to 1, or -1 to follow the system.
		runOnUiThread(() -> {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.screenBrightness = brightness;
			getWindow().setAttributes(params);
		});
	}

	/**
	 * Returns the window's own value, which is -1 while no override is set, as after
	 * recoverBrightness.
	 */
	public float getWindowBrightness() {
		return getWindow().getAttributes().screenBrightness;
	}

	public float getSystemBrightness() {
		// The system setting runs from 0 to 255 and is scaled to 0..1, so 128 gives about 0.502. A
		// missing setting counts as 255, giving 1.0.
		return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
	}

	public void recoverBrightness() {
		// BRIGHTNESS_OVERRIDE_NONE drops the window's own value, so the system brightness applies
		// again.
		setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	}

	public void confirmExit() {
		finish();
	}
}
