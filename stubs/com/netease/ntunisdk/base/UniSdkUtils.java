// Stand-in for the unified SDK's device utilities: a small working replacement that reads the device through Android's APIs.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

public class UniSdkUtils {
	private static final String TRANSID = UUID.randomUUID().toString();

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getMobileVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int[] getDisplayPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	public static String ntGetNetworktype(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		if (caps == null)
			return "none";
		if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
			return "wifi";
		return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other";
	}

	public static boolean isEmulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.matches("goldfish|ranchu");
	}

	public static boolean isDeviceRooted() {
		for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"})
			if (new File(path).exists())
				return true;
		return false;
	}

	public static String getUnisdkDeviceId(Context context) {
		return Objects.toString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");
	}

	public static String getTransid(Context context) {
		return TRANSID;
	}

	public static String getMacAddress(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	public static String getMobileIMEI(Context context) {
		try {
			return Objects.toString(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(), "");
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMobileIMSI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
