/*
 * Stand-in for the app-protection loader that MyApplication installs. The real loader cannot be
 * had here, and nothing in this build is protected, so install has nothing to do.
 */
package com.secneo.mmb;

import android.app.Application;

public class Helper {

	public static void install(Application application) {
	}
}
