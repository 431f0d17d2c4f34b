/*
 * Checks and requests single runtime permissions for the page. The answer to a request arrives
 * later in Client.onRequestPermissionsResult, not here.
 */
package com.netease.w6;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PluginPermission {
	private final Activity activity;

	public PluginPermission(Activity activity) {
		this.activity = activity;
	}

	public boolean hasPermission(String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void aquairePermission(String permission) {
		// Uses request code 1; the result handler does not check it.
		activity.requestPermissions(new String[]{permission}, 1);
	}
}
