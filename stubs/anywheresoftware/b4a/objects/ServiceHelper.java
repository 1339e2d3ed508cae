// Stand-in for the B4A runtime's ServiceHelper: starts the starter service before the first activity lays
// itself out, and routes uncaught exceptions to starter's Application_Error sub.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	private static Class<?> starterClass() {
		try {
			return Class.forName(BA.packageName + ".starter");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static BA starterBA() {
		try {
			return (BA) starterClass().getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				B4AException error = new B4AException();
				error.setObject(e);
				Object handOn = starterBA().raiseEvent2(null, true, "application_error", false, error, Log.getStackTraceString(e));
				if (!Boolean.FALSE.equals(handOn) && previous != null)
					previous.uncaughtException(t, e);
			}
		});
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isService) {
			if (starterBA() != null)
				return true;
			waitForLayouts.add(waitForLayout);
			activity.startService(new Intent(activity, starterClass()));
			return false;
		}

		public static void runWaitForLayouts() {
			ArrayList<Runnable> pending = new ArrayList<Runnable>(waitForLayouts);
			waitForLayouts.clear();
			for (Runnable r : pending)
				r.run();
		}

		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			IntentWrapper iw = new IntentWrapper();
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(inner != null ? inner : intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			context.startService(intent);
		}
	}
}
