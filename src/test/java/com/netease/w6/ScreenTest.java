/*
 * Exercises the window and view actions the page triggers: window size, immersive mode, splash,
 * reload, the input box, brightness and exit. Root's children are the WebView at 0, the splash at
 * 1 and an input box at 2.
 */
package com.netease.w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ScreenTest extends ClientTestBase {
	ViewGroup root() {
		return (ViewGroup) webView.getParent();
	}

	@Test
	public void initedUIManagerSendsWindowSize() throws Exception {
		call("initedUIManager");
		assertEquals(client.getWindow().getDecorView().getWidth(), event("initNativeInputElement").getInt("width"));
		assertEquals(client.getWindow().getDecorView().getHeight(), event("initNativeInputElement").getInt("height"));
	}

	@Test
	public void uiModeIsImmersiveNowOrAfterDelay() {
		View decor = client.getWindow().getDecorView();
		call("refreshUIVisilityModeDelay");
		// Before the 500 ms delay elapses, the sticky flag must still be absent.
		assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		decor.setSystemUiVisibility(0);
		call("refreshUIVisilityMode");
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void switchToEgretHidesSplashAndTellsHiddenState() throws Exception {
		call("switchToEgret");
		assertEquals(View.GONE, root().getChildAt(1).getVisibility());
		// While the Activity is visible, no nativeVisibleChange is sent. After controller.pause,
		// hidden becomes true and the event appears.
		assertNull(event("nativeVisibleChange"));
		controller.pause();
		call("switchToEgret");
		assertTrue(event("nativeVisibleChange").getBoolean("hidden"));
	}

	@Test
	public void refreshGameReloads() {
		call("refreshGame");
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void keyboardShowsAtRectAndSendsText() throws Exception {
		// Arguments in order: text, type, x, y, width, height, font size, color, multiline, max
		// length.
		call("openKeyboard", "hi", "text", 10, 20, 300, 60, 24, 0xff000000, false, 16);
		ClientInputView input = (ClientInputView) root().getChildAt(2);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) input.getLayoutParams();
		assertEquals("hi", input.getText().toString());
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(60, params.height);
		// Editing the box sends its whole new text as onKeyboardInput.
		input.setText("hello");
		assertEquals("hello", event("onKeyboardInput").getString("text"));
		call("closeKeyboard");
		// Closing the keyboard leaves only the WebView and the splash.
		assertEquals(2, root().getChildCount());
	}

	@Test
	public void brightnessIsSetReadAndRecovered() throws Exception {
		call("setWindowBrightness", 0.25);
		JSONObject info = new JSONObject(call("getBrightnessInfo"));
		assertEquals(0.25, info.getDouble("windowBrightness"), 1e-6);
		assertTrue(info.has("systemBrightness"));
		call("recoverBrightness");
		// -1 is the value after recoverBrightness, meaning no window override.
		assertEquals(-1, new JSONObject(call("getBrightnessInfo")).getDouble("windowBrightness"), 1e-6);
	}

	@Test
	public void confirmExitFinishes() {
		call("confirmExit");
		assertTrue(client.isFinishing());
	}
}
