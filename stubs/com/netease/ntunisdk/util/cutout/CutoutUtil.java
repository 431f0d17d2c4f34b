// Stand-in for the unified SDK's cutout utility: a small working replacement that reads the display cutout through Android's APIs.
package com.netease.ntunisdk.util.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;

public class CutoutUtil {
	private static Rect cutout(Activity act) {
		DisplayCutout cutout = act.getWindowManager().getCurrentWindowMetrics().getWindowInsets().getDisplayCutout();
		return cutout == null || cutout.getBoundingRects().isEmpty() ? new Rect() : cutout.getBoundingRects().get(0);
	}

	public static boolean hasCutout(Activity act) {
		return !cutout(act).isEmpty();
	}

	public static int[] getCutoutWidthHeight(Activity act) {
		Rect rect = cutout(act);
		return new int[]{rect.width(), rect.height()};
	}

	public static int[] getCutoutPosition(Activity act) {
		Rect rect = cutout(act);
		return new int[]{rect.left, rect.top, rect.right, rect.bottom};
	}
}
