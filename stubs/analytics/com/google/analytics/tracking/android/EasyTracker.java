/*
 * Stand-in for Google Analytics v3's EasyTracker, which no registry here serves: only the members
 * the app calls. It sends nothing anywhere; each hit is written to the log under "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	static final EasyTracker instance = new EasyTracker();

	/**
	 * The context is ignored here; the real EasyTracker loads its configuration through it.
	 */
	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity.getClass().getSimpleName());
	}

	public void send(Map<String, String> hit) {
		Log.i("EasyTracker", "send " + hit);
	}
}
