/*
 * Forwards the page's account, payment, view, property and tracking calls to the shared SdkMgr
 * instance. Most methods either pass their JSON array argument on as text or store its first
 * element under a property key. SDK results return to the page through PluginEgret.sendToJS, which
 * is registered at construction.
 */
package com.netease.w6;

import android.content.Context;

import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONArray;

public class PluginUniSDK {
	private final SdkMgr sdk = SdkMgr.getInst();

	public PluginUniSDK(Context context, PluginEgret egret) {
		// Hands the SDK its context and the event callback; this runs before any other method here
		// can be called.
		sdk.init(context, egret::sendToJS);
	}

	public void loginUILoad() {
		sdk.ntLogin("");
	}

	public void tryLogin(JSONArray args) {
		sdk.ntLogin(args.toString());
	}

	public void setLoginToken(JSONArray args) {
		// optString(0) gives an empty string when the array has no first element.
		sdk.setPropStr("SESSION", args.optString(0));
	}

	public void userCenter() {
		sdk.ntOpenView("userCenter", "");
	}

	public void uploadUserInfo(JSONArray args) {
		sdk.setPropStr("USERINFO_UID", args.optString(0));
	}

	public void showCompactView(boolean show) {
		sdk.ntOpenView("compactView", sdk.getPropStr("COMPACT_URL"));
	}

	public void callQRCodeScanner(JSONArray args) {
		sdk.ntOpenView("QRCodeScanner", args.toString());
	}

	public void tryGuestBind(JSONArray args) {
		sdk.ntGuestBind(args.toString());
	}

	public void tryLogout(JSONArray args) {
		sdk.ntLogout(args.toString());
	}

	public void tryPayment(JSONArray args) {
		sdk.ntPay(args.toString());
	}

	public void tryPaymentWithgoodscart(JSONArray args) {
		// Takes the same payment path as tryPayment.
		sdk.ntPay(args.toString());
	}

	public void openServiceView(JSONArray args) {
		sdk.ntOpenView("openCustomerService", args.toString());
	}

	public void closeServiceView(JSONArray args) {
		sdk.ntOpenView("closeCustomerService", args.toString());
	}

	public void setServiceToken(JSONArray args) {
		sdk.setPropStr("CUSTOMER_SERVICE_TOKEN", args.optString(0));
	}

	public void updateLog(int step) {
		// The step is sent as its decimal text, so 3 becomes "3".
		sdk.ntTrack("updateResLog", String.valueOf(step));
	}

	public void openWebView(JSONArray args) {
		sdk.ntOpenView("openWebView", args.toString());
	}

	public void closeWebView(JSONArray args) {
		sdk.ntOpenView("closeWebView", args.toString());
	}

	public void adTrackEvent(JSONArray args) {
		sdk.ntTrack("adTrackEvent", args.toString());
	}
}
