// Stand-in for the real-time voice SDK: there is no voice server here, so every command answers that voice is not available.
package com.netease.ngvoice;

import org.json.JSONObject;

import java.util.Map;
import java.util.function.BiConsumer;

public class NgVoice {
	public static void sendCmd(String cmd, String value, BiConsumer<String, String> listener) {
		listener.accept("voiceCmdResult", new JSONObject(Map.of("cmd", cmd, "value", value, "code", "NOT_AVAILABLE")).toString());
	}
}
