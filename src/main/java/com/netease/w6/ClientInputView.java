/*
 * An EditText that sends every text change to the page as an onKeyboardInput event carrying the
 * whole current text.
 */
package com.netease.w6;

import android.content.Context;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.Map;

public class ClientInputView extends EditText {
	private final PluginEgret egret;

	public ClientInputView(Context context, String text, PluginEgret egret) {
		super(context);
		// setText runs before egret is assigned, so the starting text, like any change made during
		// super's constructor, sees null and sends no event.
		setText(text);
		this.egret = egret;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if (egret != null)
			egret.sendToJS("onKeyboardInput", new JSONObject(Map.of("text", text.toString())).toString());
	}
}
