/*
 * Writes text dumps into files/dumps for JavaScript errors and for uncaught crashes. Each dump
 * carries the last uploaded user info and the current condition map. The constructor installs the
 * instance as the process-wide default handler, and after writing its dump a crash is handed on to
 * the handler that was installed before.
 */
package com.netease.w6;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeMap;

public class PluginAppDump implements Thread.UncaughtExceptionHandler {
	private final File dir;
	private final Thread.UncaughtExceptionHandler previous;
	private final TreeMap<String, String> conditions = new TreeMap<>();
	private String user = "";

	public PluginAppDump(Context context) {
		dir = new File(context.getFilesDir(), "dumps");
		dir.mkdirs();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// When the current default is an earlier instance, that instance's saved handler is taken
		// instead. Recreating the Activity therefore never chains one dump handler behind another.
		previous = old instanceof PluginAppDump ? ((PluginAppDump) old).previous : old;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uploadUserInfo(JSONArray args) {
		user = args.toString();
	}

	public void bindCondition(String key, String value) {
		conditions.put(key, value);
	}

	public void unbindConditon(String key, String value) {
		// Removes the key only while it still maps to this value.
		conditions.remove(key, value);
	}

	public void postJsScriptError(JSONArray args) {
		writeDump("js", args.toString());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		writeDump("crash", Log.getStackTraceString(e));
		if (previous != null)
			previous.uncaughtException(thread, e);
	}

	private void writeDump(String kind, String text) {
		// nanoTime in the file name keeps successive dumps of the same kind in separate files.
		try (FileWriter writer = new FileWriter(new File(dir, kind + "_" + System.nanoTime() + ".txt"))) {
			writer.write("user: " + user + "\nconditions: " + conditions + "\n" + text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
