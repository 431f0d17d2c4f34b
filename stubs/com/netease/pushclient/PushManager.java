// Stand-in for the push service's client: there is no push server here, so the device is not registered and has no id.
package com.netease.pushclient;

public class PushManager {
	public static String getDevId() {
		return "";
	}
}
