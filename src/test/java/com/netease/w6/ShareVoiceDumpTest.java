/*
 * Covers sharing and image saving, voice recording and NgVoice commands, dump files, crash
 * handling, and the WXEntryActivity check.
 */
package com.netease.w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.netease.w6na.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class ShareVoiceDumpTest extends ClientTestBase {
	/**
	 * A data URL; saveImage decodes only the part after its first comma.
	 */
	static final String PNG = "data:image/png;base64,iVBORw0KGgo=";

	@Test
	public void shareNeedsAnAppThenSendsTextLinkOrImage() throws Exception {
		call("ntShare", "TYPE_TEXT_ONLY", 1, "hi");
		// With no app registered for plain-text sends, the share fails with code 1.
		assertEquals(1, event("sendShareCallback").getInt("code"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "share.app";
		info.activityInfo.name = "Share";
		// Registering one activity for the plain-text send intent lets the following shares start.
		shadowOf(client.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		call("ntShare", "TYPE_TEXT_ONLY", 1, "hi");
		assertEquals("hi", shadowOf(client).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// After type and platform come the title and the link; the link becomes EXTRA_TEXT.
		call("ntShare", "TYPE_LINK", 1, "title", "https://example.org/");
		assertEquals("https://example.org/", shadowOf(client).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		call("ntShare", "TYPE_IMAGE", 1, PNG);
		assertNotNull(shadowOf(client).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(event("sendShareCallback").getBoolean("success"));
	}

	@Test
	public void saveImageGoesToPictures() throws Exception {
		call("ntSaveImg", PNG, "shot.png", 5);
		assertTrue(event("saveImgCallback").getBoolean("success"));
		// The first MediaStore insert must carry the given display name.
		assertEquals("shot.png", shadowOf(client.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		// Text that is not base64 fails to decode, so success is false.
		call("ntSaveImg", "not base64!", "bad.png", 6);
		assertFalse(event("saveImgCallback").getBoolean("success"));
	}

	@Test
	public void recordCommandsDriveRecorderAndPlayerAndVoiceAnswers() throws Exception {
		// A stop before any start has no recorder and must fail.
		call("sendRecordCmd", "stop");
		assertFalse(event("recordCmdResult").getBoolean("success"));
		call("sendRecordCmd", "start");
		assertTrue(event("recordCmdResult").getBoolean("success"));
		call("sendRecordCmd", "stop");
		assertTrue(event("recordCmdResult").getBoolean("success"));
		// ShadowMediaPlayer needs media info registered for the recorded file's path, or preparing
		// the player fails.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(client.getFilesDir(), "record.aac").getPath()), new ShadowMediaPlayer.MediaInfo());
		call("sendRecordCmd", "play");
		assertTrue(event("recordCmdResult").getBoolean("success"));
		call("sendVoiceCmd", "joinRoom", "room1");
		assertEquals("room1", event("voiceCmdResult").getString("value"));
		// The test expects NgVoice to answer with NOT_AVAILABLE and to echo room1 as the value.
		assertEquals("NOT_AVAILABLE", event("voiceCmdResult").getString("code"));
	}

	String dumps() throws Exception {
		StringBuilder all = new StringBuilder();
		for (File file : new File(client.getFilesDir(), "dumps").listFiles())
			all.append(Files.readString(file.toPath()));
		return all.toString();
	}

	@Test
	public void dumpsCarryUserAndConditions() throws Exception {
		// In setDumpCon, 1 binds a condition and 0 unbinds it, so only map=3 is left. The user
		// info is stored as JSON array text, hence ["u7"].
		call("uploadUserInfo", "u7");
		call("setDumpCon", 1, "map", "3");
		call("setDumpCon", 1, "mode", "pvp");
		call("setDumpCon", 0, "mode", "pvp");
		call("postJsScriptError", "TypeError: x is undefined");
		String dump = dumps();
		assertTrue(dump, dump.contains("[\"u7\"]") && dump.contains("{map=3}") && dump.contains("TypeError: x is undefined"));
	}

	@Test
	public void crashWritesDumpThenPreviousHandlerRuns() throws Exception {
		Throwable[] previous = new Throwable[1];
		// Installed before startClient recreates the Client, so the new PluginAppDump keeps this
		// lambda as its previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous[0] = e);
		startClient();
		call("dumpApp");
		// Waits 1.5 s for the crash from dumpApp to be handled before checking.
		Thread.sleep(1500);
		assertTrue(previous[0] instanceof ArrayIndexOutOfBoundsException);
		assertTrue(dumps().contains("ArrayIndexOutOfBoundsException"));
	}

	@Test
	public void weChatEntryFinishes() {
		// WXEntryActivity is expected to finish as soon as it is set up.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
