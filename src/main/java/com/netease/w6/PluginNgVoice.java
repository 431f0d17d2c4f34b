/*
 * Records from the microphone into one AAC file, plays it back, and passes voice commands to
 * NgVoice. Every record command ends with a recordCmdResult event.
 */
package com.netease.w6;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.netease.ngvoice.NgVoice;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class PluginNgVoice {
	private final Context context;
	private final PluginEgret egret;
	private final String file;
	private MediaRecorder recorder;

	public PluginNgVoice(Context context, PluginEgret egret) {
		this.context = context;
		this.egret = egret;
		// Every recording overwrites this one file, and play always reads it.
		file = new File(context.getFilesDir(), "record.aac").getPath();
	}

	public void doRecordCmd(String cmd) {
		boolean success = true;
		try {
			switch (cmd) {
				case "start":
					recorder = new MediaRecorder(context);
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					recorder.setOutputFile(file);
					recorder.prepare();
					recorder.start();
					break;
				case "stop":
					// Without a prior start, recorder is null. The resulting exception is caught
					// and reported as success false.
					recorder.stop();
					recorder.release();
					break;
				case "play":
					MediaPlayer player = new MediaPlayer();
					player.setDataSource(file);
					// Each player releases itself when playback ends.
					player.setOnCompletionListener(MediaPlayer::release);
					player.prepare();
					player.start();
					break;
				default:
					success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		// Also sent for unknown commands and failures, so the page always gets an answer.
		egret.sendToJS("recordCmdResult", new JSONObject(Map.of("cmd", cmd, "success", success)).toString());
	}

	public void doVoiceCmd(String cmd, String value) {
		// NgVoice's results are pushed to the page through sendToJS.
		NgVoice.sendCmd(cmd, value, egret::sendToJS);
	}
}
