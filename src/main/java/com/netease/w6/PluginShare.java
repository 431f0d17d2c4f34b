/*
 * Shares text, links and base64 images through the system send intent, and saves base64 images
 * into the shared pictures collection. Outcomes return to the page as sendShareCallback and
 * saveImgCallback events. Share arguments arrive as a JSON array whose payload starts at index 2.
 */
package com.netease.w6;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class PluginShare {
	private final Activity activity;
	private final PluginEgret egret;

	public PluginShare(Activity activity, PluginEgret egret) {
		this.activity = activity;
		this.egret = egret;
	}

	public boolean hasPlatform(int platform) {
		// True when at least one installed activity accepts a plain-text send.
		return !activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0).isEmpty();
	}

	/**
	 * Codes used here: 0 means the send activity started, 1 means no activity took the intent, and
	 * 2 means the image could not be saved.
	 */
	public void sendShareCallback(boolean success, int code) {
		egret.sendToJS("sendShareCallback", new JSONObject(Map.of("success", success, "code", code)).toString());
	}

	public void doShareText(JSONArray args) {
		// For ntShare("TYPE_TEXT_ONLY", 1, "hi") the array is [type, platform, text], so index 2
		// holds "hi". optString yields an empty string when the entry is absent.
		share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, args.optString(2)));
	}

	public void doShareLink(JSONArray args) {
		// Index 2 becomes the subject and index 3 the text, for example a title and a link.
		share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, args.optString(2)).putExtra(Intent.EXTRA_TEXT, args.optString(3)));
	}

	public void doShareImgBase64(JSONArray args) {
		try {
			// The read-grant flag lets the receiving app open the MediaStore URI.
			share(new Intent(Intent.ACTION_SEND).setType("image/png").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					.putExtra(Intent.EXTRA_STREAM, saveImage(args.optString(2), "share_" + System.currentTimeMillis() + ".png")));
		} catch (Exception e) {
			e.printStackTrace();
			sendShareCallback(false, 2);
		}
	}

	public void saveBase64str(String base64, String name, int tag) {
		boolean success = true;
		try {
			saveImage(base64, name);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		// name and tag are echoed back so the page can match the answer to its request.
		egret.sendToJS("saveImgCallback", new JSONObject(Map.of("success", success, "name", name, "tag", tag)).toString());
	}

	private void share(Intent intent) {
		try {
			activity.startActivity(intent);
			// Success means an activity was started, not that anything was actually shared.
			sendShareCallback(true, 0);
		} catch (ActivityNotFoundException e) {
			sendShareCallback(false, 1);
		}
	}

	private Uri saveImage(String base64, String name) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
			// Everything up to the first comma is dropped, so "data:image/png;base64,AAAA" decodes
			// "AAAA". With no comma, indexOf gives -1 and the whole string is decoded.
			out.write(Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT));
		}
		return uri;
	}
}
