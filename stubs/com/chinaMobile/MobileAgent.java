/*
 * Stand-in for the analytics service that IAPChinaMobile reports to. The real service cannot be
 * had here; these calls record nothing.
 */
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
