// Stand-in for the B4A runtime's Timer: raises <event>_Tick on the main thread every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String tickEvent;
	private long interval;
	private boolean enabled;
	private int run;

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.tickEvent = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		if (enabled == this.enabled)
			return;
		this.enabled = enabled;
		restart();
	}

	public void setInterval(long interval) {
		this.interval = interval;
		restart();
	}

	private void restart() {
		run++;
		if (enabled)
			schedule(run);
	}

	private void schedule(final int thisRun) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				if (!enabled || thisRun != run)
					return;
				schedule(thisRun);
				ba.raiseEvent(Timer.this, tickEvent);
			}
		}, interval);
	}
}
