// Stand-in for the B4A runtime's Msgbox: a modal AlertDialog. The main thread's messages keep running until
// the user answers; the answer is a DialogResponse value.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog visible;

	public static int show(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon) {
		Context context = ba.currentActivity();
		final int[] answer = { DialogResponse.CANCEL };
		final boolean[] closed = { false };
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				answer[0] = which;
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
		if (title.length() > 0)
			builder.setTitle(title);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, listener);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, listener);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, listener);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(context.getResources(), icon));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		AlertDialog outer = visible;
		visible = dialog;
		dialog.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!closed[0]) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					break;
				m.getTarget().dispatchMessage(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			visible = outer;
		}
		return answer[0];
	}

	public static void dismiss(boolean addToQueue) {
		if (visible != null) {
			isDismissing = true;
			visible.dismiss();
		}
	}
}
