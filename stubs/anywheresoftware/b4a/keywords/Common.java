// Stand-in for the B4A runtime's Common keywords, written from this app's calls.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final File File = new File();
	public static final Colors Colors = new Colors();
	public static final Gravity Gravity = new Gravity();
	public static final KeyCodes KeyCodes = new KeyCodes();
	public static final DialogResponse DialogResponse = new DialogResponse();
	public static final DateTime DateTime = new DateTime();
	public static final Bit Bit = new Bit();

	public static int DipToCurrent(int length) {
		return Math.round(length * Density);
	}

	private static DisplayMetrics metrics() {
		return BA.applicationContext.getResources().getDisplayMetrics();
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * metrics().widthPixels);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * metrics().heightPixels);
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Context context = ba.currentActivity();
		Intent intent = activity instanceof Intent ? (Intent) activity : null;
		if (context == null) {
			context = BA.applicationContext;
			if (intent == null)
				intent = new Intent(context, (Class<?>) activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (intent == null) {
			intent = new Intent(context, (Class<?>) activity);
		}
		context.startActivity(intent);
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	private static BA moduleBA(Object module) {
		try {
			return (BA) ((Class<?>) module).getField("processBA").get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean IsPaused(BA ba, Object module) {
		BA target = moduleBA(module);
		return target == null || target.isActivityPaused();
	}

	public static Object CallSubNew(BA ba, Object module, String sub) {
		BA target = moduleBA(module);
		return target == null ? "" : target.raiseEvent2(null, false, sub, false);
	}

	public static void CallSubDelayed(BA ba, Object module, String sub) {
		CallSubDelayed3(ba, module, sub, new Object[0]);
	}

	public static void CallSubDelayed3(BA ba, final Object module, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA target = moduleBA(module);
				// A module that is not running or is paused loses the call here, since raiseEvent2
				// drops events while paused; B4A's CallSubDelayed instead starts the module if
				// needed and runs the sub once it resumes.
				if (target != null)
					target.raiseEvent2(null, false, sub, false, args);
			}
		});
	}

	public static Object Sender(BA ba) {
		return ba.sharedProcessBA.sender;
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resumeSub(rs, ba, null);
			}
		}, milliseconds);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		// The sender filter is ignored, so any sender raising the event resumes the sub; in B4A a
		// Wait For with a sender filter resumes only on events from that sender.
		ba.waitFor(event, rs);
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox.show(ba, message, title, "OK", "", "", null);
	}

	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		return Msgbox.show(ba, message, title, positive, cancel, negative, icon);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
		bw.Initialize(dir, fileName);
		return bw;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
			boolean keepAspectRatio) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
		bw.InitializeResize(dir, fileName, width, height, keepAspectRatio);
		return bw;
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		return nf.format(number);
	}

	public static void LogImpl(String id, String message, int color) {
		// Both id and color are ignored, and the message goes to logcat under the B4A tag; the B4A
		// runtime also sends the color to the IDE's log while debugging.
		Log.i("B4A", message);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.sharedProcessBA.lastException);
		return e;
	}
}
