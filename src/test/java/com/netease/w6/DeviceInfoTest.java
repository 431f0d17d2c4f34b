/*
 * Drives the device-information calls through the bridge and checks the events they send. It
 * covers app info and channel, the SDK udid, the push device id, memory, traffic, battery, network
 * and permissions. Traffic replaces TrafficStats so the per-app byte counts are fixed.
 */
package com.netease.w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

public class DeviceInfoTest extends ClientTestBase {
	@Implements(TrafficStats.class)
	public static class Traffic {
		@Implementation
		protected static long getUidRxBytes(int uid) {
			// 4096 received bytes, which the test expects as 4 in netflow_dl, that is, kilobytes.
			return 4096;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			// 2048 sent bytes, expected as 2 in netflow_ul.
			return 2048;
		}
	}

	@Test
	public void appInfoEventsCarryDeviceAndSettings() throws Exception {
		// Fixes ANDROID_ID so deviceID in setAndroidDrpfInfo can be compared.
		Settings.Secure.putString(client.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		call("getAppInfo");
		assertEquals(client.getResources().getDisplayMetrics().widthPixels, event("setAppInfo").getInt("w"));
		assertEquals("netease", event("setAppChannel").getString("appChannel"));
		assertEquals("w6_log", event("JFInfo").getString("JF_LOG_KEY"));
		JSONObject drpf = event("setAndroidDrpfInfo");
		assertEquals("a1", drpf.getString("deviceID"));
		// The event must carry exactly 30 keys.
		assertEquals(30, drpf.length());
		call("getOnlyAppChannel");
		assertEquals("netease", event("setOnlyAppChannel").getString("loginChannel"));
		call("getAppVersion");
		assertEquals("1.0", event("setAppVersion").getString("version"));
	}

	@Test
	public void sdkUdidIsStableAndKept() throws Exception {
		call("getSdkUdid");
		String udid = event("sendSdkUdid").getString("udid");
		call("getSdkUdid");
		// A second getSdkUdid must return the same id, and getKV("udid") must read that id back
		// from storage.
		assertEquals(udid, event("sendSdkUdid").getString("udid"));
		assertEquals(udid, new JSONObject(call("getKV", "udid", "")).getString("value"));
	}

	@Test
	public void devIdComesFromPushRegistration() throws Exception {
		client.sendBroadcast(new Intent("com.netease.pushclient.REGISTRATION").setPackage(client.getPackageName()).putExtra("devid", "dev-9"));
		// The broadcast reaches Xyh5PushClientReceiver only once the main looper runs.
		ShadowLooper.idleMainLooper();
		call("getDevId");
		assertEquals("dev-9", event("sendDevIdToServer").getString("devId"));
	}

	@Test
	@Config(shadows = Traffic.class)
	public void memoryBatteryNetflowAndNetworkFigures() throws Exception {
		// Battery capacity 42 must come back as battery_level.
		shadowOf(client.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
		call("getMemoryInfo");
		assertTrue(event("updateMemoryInfo").has("mem_usage"));
		call("getNetflowInfo");
		assertEquals(4, event("updateNetflowInfo").getLong("netflow_dl"));
		assertEquals(2, event("updateNetflowInfo").getLong("netflow_ul"));
		call("SycnBatteryAndNetWorkState");
		assertEquals(42, event("updateBatteryInfo").getInt("battery_level"));
		assertEquals("mobile", event("updateNetworkState").getString("network"));
	}

	@Test
	public void permissionsAreCheckedRequestedAndAnswered() throws Exception {
		String phone = Manifest.permission.READ_PHONE_STATE;
		// hasPermission answers synchronously with {"v":0} or {"v":1}.
		assertEquals("{\"v\":0}", call("hasPermission", phone));
		shadowOf(client.getApplication()).grantPermissions(phone);
		assertEquals("{\"v\":1}", call("hasPermission", phone));
		call("reqPermission", Manifest.permission.RECORD_AUDIO);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(client).getLastRequestedPermission().requestedPermissions[0]);
		// Simulates the system's answer with request code 1 and a grant, which Client turns into
		// reqPermissionResult with v 1.
		client.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(1, event("reqPermissionResult").getInt("v"));
		assertFalse(event("reqPermissionResult").isNull("permission"));
	}
}
