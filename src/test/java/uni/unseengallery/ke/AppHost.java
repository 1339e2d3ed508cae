package uni.unseengallery.ke;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Does the host's part that Android does on a phone: a new process, the starter service, the main looper. */
public class AppHost {
	/** A new process: the modules' static state as the class loader first had it. */
	static void newProcess() throws Exception {
		for (Class<?> module : new Class<?>[] { main.class, athumb.class, aabout.class, starter.class }) {
			for (String name : new String[] { "processBA", "mostCurrent", "previousOne" })
				set(module, name, null);
			set(module, "isFirst", true);
			set(module, "afterFirstLayout", false);
			set(module, "processGlobalsRun", false);
		}
	}

	private static void set(Class<?> module, String name, Object value) throws Exception {
		try {
			Field f = module.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (NoSuchFieldException e) {
			// not every module has every field
		}
	}

	/** Starts the app through its launcher activity, creating the starter service when the app starts it. */
	static ActivityController<main> startMain() throws Exception {
		newProcess();
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		createStartedService();
		idle();
		return controller;
	}

	static void createStartedService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started != null && starter.processBA == null)
			Robolectric.buildService(starter.class, started).create().startCommand(0, 1);
	}

	/**
	 * The user's answers to the modal dialogs the app shows next, in turn: each is a DialogInterface button
	 * (BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL) or 0 for the back key. Call it before the step that
	 * leads to the dialogs: a user's thread waits for each dialog to show and answers it through the main
	 * looper, which the dialog's modal loop runs. Each dialog answered is added to the list given. The user
	 * leaves with the test's application.
	 */
	static void answer(final java.util.List<android.app.AlertDialog> answered, final int... buttons) {
		final android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		Thread user = new Thread(new Runnable() {
			public void run() {
				long end = System.currentTimeMillis() + 20000;
				for (int next = 0; next < buttons.length && System.currentTimeMillis() < end
						&& org.robolectric.RuntimeEnvironment.getApplication() == app;) {
					final android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
					if (d instanceof android.app.AlertDialog && d.isShowing() && !answered.contains(d)) {
						answered.add((android.app.AlertDialog) d);
						final int button = buttons[next++];
						new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								if (button == 0)
									d.onBackPressed();
								else
									((android.app.AlertDialog) d).getButton(button).performClick();
							}
						});
					} else {
						android.os.SystemClock.sleep(2);
					}
				}
			}
		});
		user.setDaemon(true);
		user.start();
	}

	static String message(android.app.AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The visible views under a view, one line each, indented by depth, with their texts. */
	static String describe(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID)
			sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		if (v instanceof TextView)
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(describe(((ViewGroup) v).getChildAt(i), indent + "  "));
		}
		return sb.toString();
	}
}
