/*
 * Default uncaught-exception handler that logs the error, finishes every activity in a shared
 * static list, and then kills the process. The list is shared by all instances, so the
 * two-argument constructor replaces it for every handler.
 */
package prinovan.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * 어플리케이션에서 발생하는 Exception을 갖고오고 어플리케이션을 종료 시키는 역할
 */
public class CommonUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context mContext;

	// Activity customization.
	public static ArrayList<Activity> mactList = new ArrayList<Activity>();

	public CommonUncaughtExceptionHandler(Context context) {
		mContext = context;

	}

	public CommonUncaughtExceptionHandler(Context context, ArrayList<Activity> activities ) {
		mContext = context;

		// Stores the caller's list itself, not a copy, so later changes to that list are seen when
		// a crash is handled.
		mactList = activities;

	}


	// Log.e 를 찍어주는 핸들러
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// String.valueOf guards against a null message, which would otherwise log the text "null"
		// through a different path.
		Log.e(t.getName() + " / uncaughtException", String.valueOf(e.getMessage()));
		Thread handlerThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				Looper.loop();
			}
		};
		handlerThread.start();
		e.printStackTrace();
		try {
			// Blocks the crashing thread for two seconds, ignoring interruption, before the
			// activities are finished.
			Thread.sleep(2000L);
		} catch (InterruptedException ignored) {
		}

		// finish() is called on each registered activity in order before the process is killed.
		for (int i = 0; i < mactList.size(); i++) {
			mactList.get(i).finish();
		}

		// Kills the current process; System.exit follows as a second shutdown step.
		android.os.Process.killProcess(android.os.Process.myPid());

	    System.exit(0);
	}


}
