package com.telvotor.susuvidha;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace and finishes the activity that installed it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ExceptionHandler";
	private Activity activity;

	public ExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		Log.e(TAG, "Uncaught exception in " + activity.getClass().getSimpleName(), exception);
		activity.finish();
	}
}
