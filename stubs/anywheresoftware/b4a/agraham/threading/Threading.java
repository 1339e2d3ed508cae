// Stand-in for the Threading library: runs a module's sub on a new thread and raises <event>_Ended(success,
// errorMessage) on the main thread when it ends. Running stays true until the sub has returned and Ended is queued.
package anywheresoftware.b4a.agraham.threading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Threading {
	private BA ba;
	private String endedEvent;
	private String name = "";
	private Thread thread;
	private boolean running;

	public void Initialise(BA ba, String eventName) {
		this.ba = ba;
		this.endedEvent = eventName.toLowerCase(BA.cul) + "_ended";
	}

	public boolean Start(final Object target, String sub, final Object[] args) throws ClassNotFoundException {
		Class<?> module = target == null ? Class.forName(ba.className) : target instanceof Class ? (Class<?>) target : target.getClass();
		Method found = null;
		for (Method m : module.getMethods()) {
			if (m.getName().equalsIgnoreCase(sub) || m.getName().equalsIgnoreCase("_" + sub))
				found = m;
		}
		final Method method = found;
		thread = new Thread(new Runnable() {
			public void run() {
				String error = "";
				try {
					method.invoke(target instanceof Class ? null : target, args);
				} catch (InvocationTargetException e) {
					error = String.valueOf(e.getCause());
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String message = error;
				synchronized (Threading.this) {
					BA.handler.post(new Runnable() {
						public void run() {
							ba.raiseEvent(null, endedEvent, message.length() == 0, message);
						}
					});
					running = false;
				}
			}
		}, name);
		synchronized (this) {
			running = true;
		}
		thread.start();
		return true;
	}

	public synchronized boolean getRunning() {
		return running;
	}

	public void Interrupt() {
		if (thread != null)
			thread.interrupt();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void Sleep(long milliseconds) throws InterruptedException {
		Thread.sleep(milliseconds);
	}
}
