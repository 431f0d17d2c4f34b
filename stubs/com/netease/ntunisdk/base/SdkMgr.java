// Stand-in for the unified SDK's manager (sign-in, billing, its screens and settings). Its props are a real map; with no
// SDK service here, sign-in answers not signed in, payment answers unpaid and the SDK's screens answer not available.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BiConsumer;

public class SdkMgr {
	private static final String TAG = "SdkMgr";
	private static final SdkMgr inst = new SdkMgr();
	private final HashMap<String, String> props = new HashMap<>();
	private SharedPreferences prefs;
	private BiConsumer<String, String> listener;

	public static SdkMgr getInst() {
		return inst;
	}

	public void init(Context context, BiConsumer<String, String> listener) {
		this.listener = listener;
		prefs = context.getSharedPreferences("unisdk", Context.MODE_PRIVATE);
		for (String key : new String[]{"APP_CHANNEL", "LOGIN_CHANNEL", "JF_LOG_KEY"})
			props.put(key, context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName())));
		props.put("COUNTRY_CODE", Locale.getDefault().getCountry());
		props.put("OAID", "");
		props.put("LOCAL_IP", "");
		try {
			for (NetworkInterface net : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(net.getInetAddresses()))
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						props.put("LOCAL_IP", address.getHostAddress());
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public void setPropStr(String key, String value) {
		props.put(key, value);
	}

	public String getPropStr(String key) {
		return props.get(key);
	}

	public String getPlatform() {
		return "android";
	}

	public String getUdid() {
		if (!prefs.contains("udid"))
			prefs.edit().putString("udid", UUID.randomUUID().toString()).apply();
		return prefs.getString("udid", "");
	}

	public void ntLogin(String request) {
		answer("loginDone", "NOT_LOGIN", request);
	}

	public void ntGuestBind(String request) {
		answer("guestBindDone", "NOT_LOGIN", request);
	}

	public void ntLogout(String request) {
		props.remove("SESSION");
		props.remove("USERINFO_UID");
		answer("logoutDone", "OK", request);
	}

	public void ntPay(String order) {
		answer("orderCheckDone", "UNPAID", order);
	}

	public void ntOpenView(String view, String request) {
		answer(view, "NOT_AVAILABLE", request);
	}

	public void ntExtendFunc(String json) {
		answer("extendFuncDone", "NOT_AVAILABLE", json);
	}

	public void ntTrack(String name, String data) {
		Log.d(TAG, name + ": " + data);
	}

	private void answer(String event, String code, String request) {
		try {
			listener.accept(event, new JSONObject().put("code", code).put("request", request).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
