/*
 * Runs the scan-results screen. It calls StartScan in starter and shows live scan counts, then
 * lists the found images as album tiles; tapping a tile opens a scrolling grid of 100-dip
 * thumbnails with selection, delete, save-copy, preview and info actions. Android lifecycle
 * callbacks are passed to the runtime through processBA and activityBA, and only after the first
 * layout pass are the globals built and activity_create raised. The grid reaches thumbs only
 * through _getthumb, _getthumbcount and _storethumb, which pick starter.thumbs or
 * starter.filteredThumbs by starter.filtered. Bitmaps load lazily: _refreshthumbs shows thumbs
 * near the scroll position and starts the bmpLoader thread for any that lack a bitmap, and the
 * loader's end event and the scroll and check timers call _refreshthumbs again until the view
 * settles.
 */
package uni.unseengallery.ke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.util.BClipboard;

import java.lang.ref.WeakReference;

public class athumb extends Activity implements B4AActivity{
	/**
	 * The running instance, set in onCreate and onResume and cleared in onPause unless dontPause
	 * is set. Every static handler below reaches its views through it, so those handlers need a
	 * live instance.
	 */
	public static athumb mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a non-zero width, so that afterFirstLayout
	 * runs only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has run. It is passed to
	 * activity_create as the first-time flag and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
	/**
	 * Weak link to a paused instance that was not finishing, so that a later onCreate can finish
	 * it instead of leaving two instances alive.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * When true, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
	 * unpaused.
	 */
	public static boolean dontPause;
    /**
     * Background thread that runs LoadThumbBitmaps. _startloader starts it only when it is not
     * already running, so at most one load pass runs at a time.
     */
    public static Threading bmpLoader = null;
public static String _playstoreurl = "";
public static String _weburl = "";
/**
 * Fires every 20 ms while the loading panel is up, to update the scan counters and move the
 * progress bar (see _tmr_tick).
 */
public static Timer _loadtimer = null;
/**
 * Timer that runs _tmrscroll_tick once, after scrolling pauses or after a loader pass ends;
 * _tmrscroll_tick disables it again.
 */
public static Timer _scrolltimer = null;
/**
 * Two-second timer that keeps refreshing while the scroll position still changes, and switches
 * itself off once it stops changing.
 */
public static Timer _checktimer = null;
public static RuntimePermissions _permissions = null;
/**
 * Gap in pixels between thumbnail cells and at the grid edges, computed from the scroll view width
 * in _showalbumthumbs.
 */
public static int _cellspacing = 0;
/**
 * Number of thumbs found visible in the first complete _refreshthumbs pass; zero means not yet
 * measured. _loadvisiblethumbs keeps ten times this many views on each side of a position.
 */
public static int _loadedvisiblecount = 0;
public static int _columns = 0;
public static int _selectedcount = 0;
/**
 * Length of the _thumbviews array. It starts at 10000 in _globals and grows in _loadvisiblethumbs
 * when the thumb list is longer.
 */
public static int _maxthumbs = 0;
public static int _scrollpos = 0;
public static long _lastscrollpos = 0L;
public static long _lastscrolltime = 0L;
/**
 * True when the last handled scroll moved to a smaller position. It sets the walk direction and
 * the look-ahead margins in _refreshthumbs and _loadthumbbitmaps.
 */
public static boolean _scrollingdown = false;
public static long _loadstarttime = 0L;
/**
 * Set to 0 when a loader pass starts and to -100 once its end handler has refreshed, so each pass
 * leads to exactly one refresh from that handler.
 */
public static long _loadflag = 0L;
public static int _viewheight = 0;
public static int _lastcheckpos = 0;
/**
 * How many album tiles have been placed; _addalbumtogrid derives the next tile's row and column
 * from it.
 */
public static int _albumitemcount = 0;
/**
 * Set after a deletion, so the album tiles are rebuilt the next time the album list is opened.
 */
public static boolean _reloadpending = false;
/**
 * When set, the next loader start switches the loading panel to the image-loading texts;
 * _startloader clears it so that switch happens once.
 */
public static boolean _loadingtextpending = false;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
/**
 * One ImageView wrapper per thumb index. A wrapper that is not initialized either has no view in
 * the grid yet or was released by _loadvisiblethumbs.
 */
public anywheresoftware.b4a.objects.ImageViewWrapper[] _thumbviews = null;
public anywheresoftware.b4a.objects.PanelWrapper _pprogressin = null;
public anywheresoftware.b4a.objects.PanelWrapper _pprogress = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfound = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlloading = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncancel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstats = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblscanned = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _placeholderbmp = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmenu = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlheader = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnselall = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnrecover = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndelete = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblselcount = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlalbums = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnalbums = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svalbum = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivpreview = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpreview = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnxprv = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlpreviewn = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel5 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel9 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbmpinfo = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlivinfo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfilepath = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfilesize = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblres = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinfo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btninfook = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncopypath = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblhint = null;
public uni.unseengallery.ke.main _main = null;
public uni.unseengallery.ke.starter _starter = null;
public uni.unseengallery.ke.aabout _aabout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is process-wide and built only on the first creation; later creations reuse it
		// and finish any older instance still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uni.unseengallery.ke", "uni.unseengallery.ke.athumb");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (athumb).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature to run before setContentView, so the no-title request
        // comes before the layout is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cleared so that nothing reaches an old activity's BA before afterFirstLayout builds the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        // The root's size is unknown until it has been laid out, so WaitForLayout polls every 5
        // ms. The first poll is posted only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the root layout has a width, then finishes creation. It stops early if layout
	 * already completed or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the root's layout params to its measured size before any views are loaded into
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current one builds the BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uni.unseengallery.ke", "uni.unseengallery.ke.athumb");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for the views this activity creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "uni.unseengallery.ke.athumb", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		    _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, reached through main by reflection, are set up before the activity
        // globals and before the create event can use them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (athumb) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent can change while activity_create runs (onPause clears it, another onResume
		// replaces it), so the check is repeated before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (athumb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // From API 11 the options menu is rebuilt by reflection, so that onCreateOptionsMenu sees
        // the menu items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on the first item, so onCreateOptionsMenu returns false when no item
		// was ever added.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for
            // activity_actionbarhomeclick exists; reflection failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
			
		}
        // A hook that returns true takes over the menu and skips the items below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises the event named by its lowercased event name plus "_click", with
			// the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and is consumed; any other item goes to
    // the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler exists, so activities without one pay no
       // event cost.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return athumb.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// Whether activity_keypress exists is looked up once and cached for later key presses.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is consumed right away and the handler is posted to
            // run afterwards, instead of being run inside onKeyDown.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
			    android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress either posted (back key) or directly. Its kc field carries the key
	 * code when posted.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result for back finishes the
			// activity, and for any other key falls through to the default handling.
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key-down, a null or true result from activity_keyup consumes the key.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override 
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // Nothing was created yet (layout still pending) or this instance is stale, so no pause
        // event is raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (athumb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (athumb) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA paused and clears mostCurrent; with dontPause the
        // instance stays current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // The resume event is posted rather than raised here; ResumeMessage drops it if
            // another instance becomes current before it runs.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
	/**
	 * Holds the resuming instance weakly and raises activity_resume only if that instance is still
	 * mostCurrent when the post runs.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		@Override
		public void run() {
			athumb mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (athumb) Resume **");
		    // The second check covers a change of mostCurrent during the resume step.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// processBA receives the result first; the hook then gets only the codes, not the data
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and creates every view wrapper and resets
	 * the activity state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}


@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // Raises one activity_permissionresult per requested permission, pairing each name with
    // whether its grant code equals PERMISSION_GRANTED. grantResults is indexed the same way as
    // permissions.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}

public anywheresoftware.b4a.keywords.Common __c = null;

/**
 * Calls initializeProcessGlobals on the package's main class by reflection; any failure is
 * rethrown unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
    try {
		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
/**
 * Loads layout L1 and localizes its views, then either closes the screen or sets up the loader
 * thread and the three timers (all disabled) and starts the scan.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("L1",mostCurrent.activityBA);
starter.localizer._localizeviews(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), mostCurrent._activity.getObject()));
// While starter.startTime is still 0 the activity finishes without scanning.
if (starter.startTime==0L) { 
mostCurrent._activity.Finish();
 }else {
_applystatusbarcolor(Colors.RGB(48,48,48));
// The LoadBMPThread prefix routes the thread's end event to _loadbmpthread_ended.
bmpLoader.Initialise(processBA,"LoadBMPThread");
// The prefixes Tmr, TmrScroll and TmrCheck route ticks to _tmr_tick, _tmrscroll_tick and
// _tmrcheck_tick.
_loadtimer.Initialize(processBA,"Tmr",20);
_loadtimer.setEnabled(false);
_scrolltimer.Initialize(processBA,"TmrScroll",100);
_scrolltimer.setEnabled(false);
_checktimer.Initialize(processBA,"TmrCheck",2000);
_checktimer.setEnabled(false);
_btnstart_click();
 }
return "";
}
/**
 * The menu key is swallowed. Back closes the top-most layer in order: running operation, preview,
 * selection bar, album grid; only on the album list does it ask to exit. It returns true for back,
 * so the framework never finishes the activity by itself.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_MENU) { 
return true;
 }else if(_keycode==KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnlloading.getVisible() && mostCurrent._btncancel.getVisible()) { 
_btncancel_click();
 }else if(mostCurrent._pnlpreview.getVisible()) { 
_btnxprv_click();
 }else if(mostCurrent._pnlsel.getVisible()) { 
_btnsback_click();
 }else if(!mostCurrent._pnlalbums.getVisible()) { 
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("Unseen Gallery"));
mostCurrent._pnlalbums.SetVisibleAnimated(100,true);
mostCurrent._lblhint.setVisible(false);
_loadingtextpending = true;
// A deletion may have changed the albums, so the tiles are rebuilt before the list is shown.
if (_reloadpending) {
_buildalbums();
 }
 }else {
// Any answer other than the Cancel button closes the screen with the custom transition.
if (Common.Msgbox2(BA.ObjectToCharSequence(_translate("Exit scan results")+"?"),BA.ObjectToCharSequence(""),_translate("Exit"),_translate("Cancel"),"",(Bitmap)(Common.Null),mostCurrent.activityBA)!=DialogResponse.CANCEL) { 
mostCurrent._activity.Finish();
_overrideactivitytransition("file2","file1");
 }
 }
return true;
 }
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The wake lock is held only while a scan or save runs, so it is released only in that case.
if (starter.scanActive) {
Phone.PhoneWakeState.ReleaseKeepAlive();
 }
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Builds one 110 x 147 dip album tile: a 100-dip cover at (5,5), name and count labels below it,
 * two 1-dip divider lines and a file-size badge. It then places the tile through _addalbumtogrid.
 */
public static String  _addalbumpanel(String _name,int _filecount,CanvasWrapper.BitmapWrapper _img,long _totalsize) throws Exception{
String _albumname = "";
String _albumlabel = "";
// The translated "All" album gets an empty tag, which _palbum_touch passes to _showalbumthumbs to
// show every thumb unfiltered.
if (_name.equals(_translate("All"))) {
_albumname = "";
 }else {
_albumname = _name;
 }
PanelWrapper _p = new PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"pAlbum");
_p.setColor(Colors.White);
// The tag carries the folder name that _palbum_touch uses as the filter.
_p.setTag(_albumname);
ImageViewWrapper _ivcover = new ImageViewWrapper();
_ivcover.Initialize(mostCurrent.activityBA,"");
_ivcover.setGravity(Gravity.FILL);
if (_img.IsInitialized()) {
_ivcover.setBitmap(_img.getObject());
 }
// album names that look like package names are shown with the app's label
if (_albumname.indexOf(".")>-1) {
_albumlabel = _getapplabel(_albumname);
 }else {
_albumlabel = _name;
 }
// The name label is the second view added to the tile; _palbum_touch reads the title through
// GetView(1), so the order of the AddView calls must stay.
LabelWrapper _lblname = new LabelWrapper();
_lblname.Initialize(mostCurrent.activityBA,"");
_lblname.setTextColor(Colors.DarkGray);
_lblname.setTextSize(16);
_lblname.setText(BA.ObjectToCharSequence(_albumlabel));
LabelWrapper _lblcount = new LabelWrapper();
_lblcount.Initialize(mostCurrent.activityBA,"");
_lblcount.setTextColor(Colors.Gray);
_lblcount.setTextSize(13);
_lblcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_filecount)+" "+_translate("image")));
PanelWrapper _pline1 = new PanelWrapper();
_pline1.Initialize(mostCurrent.activityBA,"");
_pline1.setColor(Colors.RGB(182,182,182));
PanelWrapper _pline2 = new PanelWrapper();
_pline2.Initialize(mostCurrent.activityBA,"");
_pline2.setColor(Colors.RGB(246,246,246));
_p.AddView(_ivcover.getObject(),Common.DipToCurrent(5),Common.DipToCurrent(5),Common.DipToCurrent(100),Common.DipToCurrent(100));
_p.AddView(_lblname.getObject(),Common.DipToCurrent(3),Common.DipToCurrent(105),Common.DipToCurrent(100),Common.DipToCurrent(25));
_p.AddView(_lblcount.getObject(),Common.DipToCurrent(3),Common.DipToCurrent(125),Common.DipToCurrent(100),Common.DipToCurrent(20));
_p.AddView(_pline1.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(146),Common.DipToCurrent(110),Common.DipToCurrent(1));
_p.AddView(_pline2.getObject(),Common.DipToCurrent(109),Common.DipToCurrent(0),Common.DipToCurrent(1),Common.DipToCurrent(145));
LabelWrapper _lblsize = new LabelWrapper();
_lblsize.Initialize(mostCurrent.activityBA,"");
_lblsize.setTextColor(Colors.White);
_lblsize.setTextSize(9);
_lblsize.setText(BA.ObjectToCharSequence(_formatfilesize(_totalsize)));
_lblsize.setGravity(Gravity.CENTER);
PanelWrapper _pnlsize = new PanelWrapper();
_pnlsize.Initialize(mostCurrent.activityBA,"");
_pnlsize.setColor(Colors.ARGB(50,0,0,0));
// The badge sits at the cover's bottom-right corner: left is 5 + 100 - 43 = 62 dip and top is 5 +
// 100 - 16 = 89 dip, for a 40 x 13 dip box.
_p.AddView(_pnlsize.getObject(),_ivcover.getWidth()+_ivcover.getLeft()-Common.DipToCurrent(43),_ivcover.getHeight()+_ivcover.getTop()-Common.DipToCurrent(16),Common.DipToCurrent(40),Common.DipToCurrent(13));
_pnlsize.AddView(_lblsize.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),_pnlsize.getWidth(),_pnlsize.getHeight());
_p.setElevation(Common.DipToCurrent(3));
_addalbumtogrid(_p);
return "";
}
/**
 * Creates the grid view for thumb i at the position stored in the thumb. It is tagged with the
 * index for the click handlers, which use the "iv" prefix, and kept hidden until _refreshthumbs
 * gives it a bitmap.
 */
public static String  _initthumbview(int _i) throws Exception{
mostCurrent._thumbviews[_i].Initialize(mostCurrent.activityBA,"iv");
mostCurrent._thumbviews[_i].setTag(_i);
mostCurrent._thumbviews[_i].setColor(Colors.LightGray);
mostCurrent._thumbviews[_i].setVisible(false);
mostCurrent._sv.getPanel().AddView(mostCurrent._thumbviews[_i].getObject(),_getthumb(_i).ivLeft,_getthumb(_i).ivTop,Common.DipToCurrent(100),Common.DipToCurrent(100));
return "";
}
/**
 * Places tile number _albumitemcount in a grid of 110 x 147 dip cells with equal gaps, and grows
 * the scroll panel to fit it.
 */
public static String  _addalbumtogrid(PanelWrapper _p) throws Exception{
int _cols = 3;
// Three columns unless fewer than 30 pixels would remain beside three 110-dip tiles.
if (mostCurrent._activity.getWidth()-Common.DipToCurrent(110)*3<30) {
_cols = 2;}
int _i = _albumitemcount;
int _w = Common.DipToCurrent(110);
int _h = Common.DipToCurrent(147);
int _extraspaces = 0;
// counts the rows already used by the added albums
for (int _f = -_cols;(_f>0 && _i<=0) || (_f<0 && _i>=0);_i = _i + _f) { 
_extraspaces = _extraspaces+1;
 }
// Example with three columns and four placed tiles: i goes 4, 1, -2, so the loop counts 2, the row
// is 1 and the column is -2 + 3 = 1.
int _row = _extraspaces-1;
int _xleft = _i+_cols;
// The leftover width is split into cols + 1 equal gaps, used both between columns and between
// rows.
int _space = (int) ((mostCurrent._svalbum.getWidth()-_cols*_w)/(double)(_cols+1));
int _xtop = (_row+1)*_space+_row*_h;
mostCurrent._svalbum.getPanel().setHeight(_space+(_xtop+_h));
mostCurrent._svalbum.getPanel().AddView(_p.getObject(),_xleft*_w+(_xleft+1)*_space,_xtop,_w,_h);
_albumitemcount = _albumitemcount+1;
return "";
}
/**
 * Sizes the preview panel to w x h pixels and centres it on screen; -1 for either side means 90
 * percent of the screen. The image fills the panel below the _panel5 strip, _panel9 is aligned to
 * the right edge and _pnlivinfo sits just left of it.
 */
public static String  _resizepreview(int _w,int _h) throws Exception{
if (_h==-1) {_h = Common.PerYToCurrent(90,mostCurrent.activityBA);}
if (_w==-1) {_w = Common.PerXToCurrent(90,mostCurrent.activityBA);}
mostCurrent._pnlpreviewn.setLeft((int) ((Common.PerXToCurrent(100,mostCurrent.activityBA)-_w)/(double)2));
mostCurrent._pnlpreviewn.setWidth(_w);
mostCurrent._pnlpreviewn.setTop((int) ((Common.PerYToCurrent(100,mostCurrent.activityBA)-_h)/(double)2));
mostCurrent._pnlpreviewn.setHeight(_h);
mostCurrent._panel5.setWidth(mostCurrent._pnlpreviewn.getWidth());
mostCurrent._ivpreview.setLeft(0);
mostCurrent._ivpreview.setWidth(mostCurrent._pnlpreviewn.getWidth());
mostCurrent._ivpreview.setTop(mostCurrent._panel5.getHeight());
mostCurrent._ivpreview.setHeight(mostCurrent._pnlpreviewn.getHeight()-mostCurrent._panel5.getHeight());
mostCurrent._panel9.setLeft(mostCurrent._pnlpreviewn.getWidth()-mostCurrent._panel9.getWidth());
mostCurrent._pnlivinfo.setLeft(mostCurrent._panel9.getLeft()-mostCurrent._panel9.getWidth()+Common.DipToCurrent(5));
return "";
}
/**
 * Rebuilds the album tiles from the scan results: it removes the old tiles, adds an "All" tile,
 * then adds one tile per distinct first folder that still holds images. With no thumbs left it
 * closes the screen.
 */
public static String  _buildalbums() throws Exception{
_loadingtextpending = true;
if (starter.thumbs.getSize()==0) {
mostCurrent._activity.Finish();
_overrideactivitytransition("file2","file1");
 }else {
starter.filtered = false;
_reloadpending = false;
ConcreteViewWrapper _v = null;
BA.IterableList _views = mostCurrent._svalbum.getPanel().GetAllViewsRecursive();
final int _viewcount = _views.getSize();
for (int _f = 0;_f<_viewcount;_f++) {
_v = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), _views.Get(_f));
// Only ViewGroups (the tiles) are removed; their children are emptied first.
if (_v.getObjectOrNull() instanceof ViewGroup) {
PanelWrapper _p = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _v.getObject());
_p.RemoveAllViews();
_p.RemoveView();
 }
 }
// Keeps the folderPath prefix up to and including the slash before the package folder. For example
// "/x/y/uni.unseengallery.ke/files" gives "/x/y/".
String _path = starter.folderPath.substring(0,starter.folderPath.lastIndexOf("/uni.unseengallery.ke/")+1);
// collects the distinct top level folders of the found images
List _albumnames = new List();
_albumnames.Initialize();
final int _pathcount = starter.scannedFolders.getSize()-1;
for (int _f = 0;_f<=_pathcount;_f++) {
// Both the app path prefix and the root path are stripped, so only the part below them remains.
// Its first segment becomes the album name.
String _s1 = BA.ObjectToString(starter.scannedFolders.Get(_f)).replace(_path,"");
String _s = _s1.replace(starter.rootPath+"/","");
if (_s.indexOf("/")>-1) {
_s = _s.substring(0,_s.indexOf("/"));}
boolean _added = false;
final int _namecount = _albumnames.getSize()-1;
// Linear search for duplicates, so the cost grows with the square of the folder count.
for (int _i = 0;_i<=_namecount;_i++) {
if (_albumnames.Get(_i).equals(_s)) {
_added = true;
break;
 }
 }
if (!_added) {
_albumnames.Add(_s);}
 }
CanvasWrapper.BitmapWrapper _albumthumb = new CanvasWrapper.BitmapWrapper();
try {
// The "All" cover is the first thumb; if it cannot be decoded, the broken.png asset is used.
_albumthumb.InitializeResize(_getthumb(0).FD,_getthumb(0).FN,Common.DipToCurrent(100),Common.DipToCurrent(100),true);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_albumthumb.Initialize(File.getDirAssets(),"broken.png");
 }
_addalbumpanel(_translate("All"),starter.thumbs.getSize(),_albumthumb,starter.totalSize);
final int _albumcount = _albumnames.getSize()-1;
for (int _f = 0;_f<=_albumcount;_f++) {
String _albumname = BA.ObjectToString(_albumnames.Get(_f));
int _xcount = 0;
int _xfirst = -1;
long _xsize = 0;
final int _thumbcount = _getthumbcount()-1;
for (int _i = 0;_i<=_thumbcount;_i++) {
// A thumb belongs to an album when its FD contains the name between slashes. The count, the summed
// file sizes and the first match (used as cover) are gathered in one pass.
if (_getthumb(_i).FD.indexOf("/"+_albumname+"/")>-1) {
_xcount = _xcount+1;
_xsize = (_xsize+File.Size(_getthumb(_i).FD,_getthumb(_i).FN));
if (_xfirst==-1) {
_xfirst = _i;}
 }
 }
// Folders without any remaining image get no tile.
if (_xcount>0) {
CanvasWrapper.BitmapWrapper _thumb = new CanvasWrapper.BitmapWrapper();
try {
_thumb.InitializeResize(_getthumb(_xfirst).FD,_getthumb(_xfirst).FN,Common.DipToCurrent(100),Common.DipToCurrent(100),true);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_thumb.Initialize(File.getDirAssets(),"broken.png");
 }
_addalbumpanel(_albumname,_xcount,_thumb,_xsize);
 }
 }
 }
return "";
}
/**
 * Lays out the thumbnail grid for one folder (empty folder means all thumbs). It stores each
 * thumb's cell position and creates views for the first 300. With preserveloaded false, every
 * isLoaded flag is reset so the refresh reloads all of them.
 */
public static String  _showalbumthumbs(boolean _preserveloaded,String _folder) throws Exception{
int _xwidth = mostCurrent._sv.getWidth();
// Three 100-dip columns with four gaps. Example at density 2 and 1080 px: (1080 - 600) / 4 = 120
// is over 30, so four columns with (1080 - 800) / 5 = 56 px gaps are used instead.
_cellspacing = (int) ((_xwidth-Common.DipToCurrent(300))/(double)4);
if (_cellspacing>30) {
_cellspacing = (int) ((_xwidth-Common.DipToCurrent(400))/(double)5);
_columns = 4;
 }
if (!(_folder).equals("")) {
starter.filtered = true;
 }else {
starter.filtered = false;
 }
starter.currentFolder = _folder;
// filteredThumbs holds the same thumb objects as starter.thumbs, so flags set through either list
// are seen by both.
if (starter.filtered) {
starter.filteredThumbs.Initialize();
final int _last = starter.thumbs.getSize()-1;
for (int _f = 0;_f<=_last;_f++) {
starter._tthumbx _xt = (starter._tthumbx)(starter.thumbs.Get(_f));
if (_xt.FD.indexOf("/"+_folder+"/")>-1) {
starter.filteredThumbs.Add(_xt);}
 }
 }
final int _total = _getthumbcount();
// Rows are rounded up: 10 thumbs in 3 columns gives 3.33, so 4 rows.
int _xrows = (int) (_total/(double)_columns);
if ((_total/(double)_columns)>_xrows) {_xrows = _xrows+1;}
int _xcount = 0;
for (int _xc = 0 ; _xc<=_xrows ; _xc++) {
final int _lastcolumn = _columns-1;
// The inner loop stops once every thumb has a cell, so the last outer pass may place nothing.
for (int _i = 0 ; _i<=_lastcolumn && _xcount!=_total ; _i++, _xcount++) {
starter._tthumbx _xt = _getthumb(_xcount);
if (!_preserveloaded) {_xt.isLoaded = false;}
_xt.ivLeft = _cellspacing+(Common.DipToCurrent(100)+_cellspacing)*_i;
_xt.ivTop = _cellspacing+(Common.DipToCurrent(100)+_cellspacing)*_xc;
_storethumb(_xcount,_xt);
if (!_preserveloaded && _xcount<300) {
_initthumbview(_xcount);}
 }
// The height is set after each row. The final pass has xc equal to the row count, so for 10 thumbs
// the panel ends at 4 rows plus one gap.
mostCurrent._sv.getPanel().setHeight((Common.DipToCurrent(100)+_cellspacing)*_xc+_cellspacing);
 }
mostCurrent._pnlloading.setVisible(false);
_loadtimer.setEnabled(false);
mostCurrent._sv.setVisible(true);
// A forced refresh puts bitmaps on every visible cell, since the layout just changed.
_refreshthumbs(true);
return "";
}
/**
 * The albums button cancels a running operation, goes back from a grid to the album list, or asks
 * to exit when the list is already open.
 */
public static String  _btnalbums_click() throws Exception{
_loadingtextpending = true;
if (mostCurrent._pnlloading.getVisible()) {
_btncancel_click();
 }else if(!mostCurrent._pnlalbums.getVisible()) {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("Unseen Gallery"));
mostCurrent._pnlalbums.SetVisibleAnimated(100,true);
mostCurrent._lblhint.setVisible(false);
if (_reloadpending) {
_buildalbums();}
 }else {
int _r = Common.Msgbox2(BA.ObjectToCharSequence(_translate("Exit scan results?")),BA.ObjectToCharSequence(""),_translate("Exit"),_translate("Cancel"),"",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_r!=DialogResponse.CANCEL) {
mostCurrent._activity.Finish();
_overrideactivitytransition("file2","file1");
 }
 }
return "";
}
/**
 * Toggles the info box for the previewed image. The preview's tag gives the thumb index; the full
 * bitmap is loaded only to read its pixel size.
 */
public static String  _btnbmpinfo_click() throws Exception{
if (mostCurrent._pnlinfo.getVisible()) {
mostCurrent._pnlinfo.SetVisibleAnimated(100,false);
 }else {
starter._tthumbx _xt = _getthumb((int)(BA.ObjectToNumber(mostCurrent._ivpreview.getTag())));
CanvasWrapper.BitmapWrapper _xi = Common.LoadBitmap(_xt.FD,_xt.FN);
mostCurrent._lblres.setText(BA.ObjectToCharSequence(BA.NumberToString(_xi.getWidth())+" x "+BA.NumberToString(_xi.getHeight())));
mostCurrent._lblfilepath.setText(BA.ObjectToCharSequence(_xt.FD+_xt.FN));
mostCurrent._lblfilesize.setText(BA.ObjectToCharSequence(_formatfilesize(_xt.FS)));
mostCurrent._pnlinfo.setLeft((int) ((mostCurrent._pnlpreviewn.getWidth()-mostCurrent._pnlinfo.getWidth())/(double)2));
// The box is centred in the preview, moved down by half the strip height.
mostCurrent._pnlinfo.setTop((int) ((mostCurrent._pnlpreviewn.getHeight()-mostCurrent._pnlinfo.getHeight())/(double)2+mostCurrent._panel5.getHeight()/(double)2));
mostCurrent._pnlinfo.SetVisibleAnimated(200,true);
 }
return "";
}
/**
 * Stops the scan through starter's StopScan, called right away rather than posted, then closes the
 * screen.
 */
public static String  _btncancel_click() throws Exception{
if (starter.scanActive) {
Phone.PhoneWakeState.ReleaseKeepAlive();
 }
Common.CallSubNew(processBA,starter.getObject(),"StopScan");
mostCurrent._activity.Finish();
_overrideactivitytransition("file2","file1");
return "";
}
public static String  _btncopypath_click() throws Exception{
// Copies the path shown in the info box, which is FD and FN joined.
BClipboard.setText(mostCurrent.activityBA,mostCurrent._lblfilepath.getText());
Common.ToastMessageShow(BA.ObjectToCharSequence(_translate("File path copied")),true);
return "";
}
/**
 * Starts the delete flow as a resumable sub; it is built with a null parent, and every member used
 * through parent is static, so those calls need no instance.
 */
public static void  _btndels_click() throws Exception{
ResumableSub_btnDels_Click rsub = new ResumableSub_btnDels_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for deleting the selected images. Each return after WaitFor or Sleep ends the
 * current call, and resume continues later from the saved state. The steps are: permission,
 * confirmation, deletion from the last index down, grid rebuild and report.
 */
public static class ResumableSub_btnDels_Click extends BA.ResumableSub {
public ResumableSub_btnDels_Click(uni.unseengallery.ke.athumb parent) {
this.parent = parent;
}
uni.unseengallery.ke.athumb parent;
String _permission = "";
boolean _result = false;
int _r = 0;
int _count = 0;
String _strcount = "";
int _i = 0;
int limit32;
int step32;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The permission result arrives through activity_permissionresult, which resumes this sub in state
// 68.
parent._permissions.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 68;
return;
case 68:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 1:
this.state = 13;
if (_result) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 13;
if (true) break;

case 5:
this.state = 6;
_r = 0;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("You must Allow the permission request to be able to Delete or Save Images")),BA.ObjectToCharSequence(""),parent._translate(""),"",parent._translate(""),(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 6:
this.state = 9;
// After the denial message, a positive answer calls _ispausedloader and ends the flow, and a
// negative one ends it too.
if (_r==DialogResponse.POSITIVE) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
parent._ispausedloader();
return;

case 9:
this.state = 12;
if (_r==DialogResponse.NEGATIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
// The flow continues only when the permission is actually held.
if (!parent._permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
return;

case 18:
this.state = 19;
_r = 0;
if (true) break;

case 19:
this.state = 24;
if (parent._selectedcount==1) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("Delete image?")),BA.ObjectToCharSequence(""),parent._translate("DELETE"),parent._translate("CANCEL"),"",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 23:
this.state = 24;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("Delete")+" "+BA.NumberToString(parent._selectedcount)+" "+parent._translate("images")+"?"),BA.ObjectToCharSequence(parent._translate("DELETE")),parent._translate("DELETE"),parent._translate("CANCEL"),"",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 24:
this.state = 29;
// Only the Cancel button aborts; any other answer proceeds with the deletion.
if (_r==DialogResponse.CANCEL) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
return;

case 29:
this.state = 30;
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence(parent._translate("Deleting images")));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(parent._translate("Please wait")));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Deleted")+" 0/"+BA.NumberToString(parent._selectedcount)));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(true);
parent.mostCurrent._sv.setVisible(false);
// Sleep(0) returns to the message loop once, so the loading panel is drawn before the loop starts.
Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 69;
return;
case 69:
this.state = 30;
_count = 0;
_strcount = "";
if (true) break;

case 30:
// walks the thumbs from the last one down so removals keep the indexes valid
this.state = 59;
step32 = -1;
limit32 = 0;
_i = parent._getthumbcount()-1;
this.state = 70;
if (true) break;

case 70:
this.state = 59;
if ((step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32)) this.state = 32;
if (true) break;

case 71:
this.state = 70;
_i = _i + step32;
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 58;
// Only initialized, selected thumbs are deleted; the others pass through to the next index.
if (parent._getthumb(_i).IsInitialized) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 57;
if (parent._getthumb(_i).Sel) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 42;
// A selected file under either protected folder marker aborts the whole deletion, including files
// not yet reached, and restores the grid.
if (parent._getthumb(_i).FD.indexOf(".keepsafe")>-1) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
Common.Msgbox(BA.ObjectToCharSequence(parent._translate("One of the selected images are an Encrypted image by KeepSafe app and shouldn't be deleted")),BA.ObjectToCharSequence(parent._translate("DELETION ABORTED")),parent.mostCurrent.activityBA);
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence(parent._translate("Scanning media")));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(parent._translate("Please wait")));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Found : 0")));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(false);
parent._clearthumbs(false);
parent._showalbumthumbs(true,starter.currentFolder);
parent.mostCurrent._sv.setVisible(true);
parent._btnsback_click();
return;

case 42:
this.state = 45;
if (parent._getthumb(_i).FD.indexOf(".galleryvault")>-1) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
Common.Msgbox(BA.ObjectToCharSequence(parent._translate("One of the selected images are an Encrypted image by Gallery Vault app and shouldn't be deleted")),BA.ObjectToCharSequence(parent._translate("DELETION ABORTED")),parent.mostCurrent.activityBA);
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence("Scanning media"));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence("Please wait"));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence("Found : 0"));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(false);
parent._clearthumbs(false);
parent._showalbumthumbs(true,starter.currentFolder);
parent.mostCurrent._sv.setVisible(true);
parent._btnsback_click();
return;

case 45:
this.state = 56;
// A failed delete shows a message and the loop goes on with the next selected thumb.
if (File.Delete(parent._getthumb(_i).FD,parent._getthumb(_i).FN)) { 
this.state = 47;
}else {
this.state = 55;
}if (true) break;

case 47:
this.state = 48;
// In filtered mode this removes the entry only from starter.thumbs, so filteredThumbs keeps its
// indexes until _showalbumthumbs rebuilds it after the loop.
parent._removethumb(_i);
_strcount = BA.NumberToString(_count);
if (true) break;

case 48:
this.state = 53;
// The count is read before it is incremented, so the flow yields to the UI after 100, 200 and so
// on deletions, not on the first one.
if (_strcount.endsWith("00")) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 53;
Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 72;
return;
case 72:
this.state = 53;
if (true) break;

case 53:
this.state = 56;
_count = _count+1;
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Deleted")+" "+BA.NumberToString(_count)+"/"+BA.NumberToString(parent._selectedcount)));
if (true) break;

case 55:
this.state = 56;
Common.Msgbox(BA.ObjectToCharSequence(parent._translate("FAILED TO DELETE A FILE")),BA.ObjectToCharSequence(""),parent.mostCurrent.activityBA);
if (true) break;

case 56:
this.state = 57;
if (true) break;

case 57:
this.state = 58;
if (true) break;

case 58:
this.state = 71;
if (true) break;

case 59:
this.state = 60;
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence(parent._translate("Scanning media")));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(parent._translate("Please wait")));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Found")+" : 0"));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(false);
parent._clearthumbs(false);
// Rebuilding with the current folder refreshes filteredThumbs from the reduced list and keeps the
// loaded flags.
parent._showalbumthumbs(true,starter.currentFolder);
parent.mostCurrent._sv.setVisible(true);
parent._btnsback_click();
if (true) break;

case 60:
this.state = 63;
if (_count==0) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
return;

case 63:
this.state = 64;
// Album counts changed, so the tiles are rebuilt when the album list is next shown.
parent._reloadpending = true;
Common.Msgbox(BA.ObjectToCharSequence(BA.NumberToString(_count)+" "+parent._translate("images Deleted")),BA.ObjectToCharSequence(""),parent.mostCurrent.activityBA);
parent._showrateprompt();
if (true) break;

case 64:
this.state = 67;
// With no thumbs left, _btnalbums_click opens the album list; the pending rebuild then sees an
// empty list and closes the screen.
if (parent._getthumbcount()==0) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 67;
parent._btnalbums_click();
return;

case 67:
this.state = -1;
// Reloads the bitmaps around the scroll position in the new layout.
parent._tmrscroll_tick();
if (true) break;

default:
if (true) break;
}
}
}
}
public static String  _btninfook_click() throws Exception{
mostCurrent._pnlinfo.SetVisibleAnimated(100,false);
return "";
}
public static String  _btnmenu_click() throws Exception{
return "";
}
/**
 * Starts the save flow as a resumable sub, built with a null parent as in the delete flow.
 */
public static void  _btnrecover_click() throws Exception{
ResumableSub_btnRecover_Click rsub = new ResumableSub_btnRecover_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine that copies each selected file into rootPath/UnseenGallery and asks the media
 * scanner to index it. It holds the wake lock and sets starter.scanActive while it runs. Its
 * permission and confirmation steps work like the delete flow.
 */
public static class ResumableSub_btnRecover_Click extends BA.ResumableSub {
public ResumableSub_btnRecover_Click(uni.unseengallery.ke.athumb parent) {
this.parent = parent;
}
uni.unseengallery.ke.athumb parent;
String _permission = "";
boolean _result = false;
int _r = 0;
String _strcount = "";
starter._tthumbx _thumbtmp = null;
int _count = 0;
int _i = 0;
int step40;
int limit40;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._permissions.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 61;
return;
case 61:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 1:
this.state = 13;
if (_result) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 13;
if (true) break;

case 5:
this.state = 6;
_r = 0;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("You must Allow the permission request to be able to Delete or Save Images")),BA.ObjectToCharSequence(""),"","","",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 6:
this.state = 9;
if (_r==DialogResponse.POSITIVE) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
parent._ispausedloader();
return;

case 9:
this.state = 12;
if (_r==DialogResponse.NEGATIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
return;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (!parent._permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
return;

case 18:
this.state = 19;
_r = 0;
if (true) break;

case 19:
this.state = 24;
if (parent._selectedcount==1) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("Save image to gallery?")),BA.ObjectToCharSequence(""),parent._translate("SAVE"),parent._translate("CANCEL"),"",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 23:
this.state = 24;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("Save")+" "+BA.NumberToString(parent._selectedcount)+" "+parent._translate("images to gallery?")),BA.ObjectToCharSequence(parent._translate("SAVE")),parent._translate("SAVE"),parent._translate("CANCEL"),"",(Bitmap)(Common.Null),parent.mostCurrent.activityBA);
if (true) break;

case 24:
this.state = 29;
if (_r==DialogResponse.CANCEL) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
return;

case 29:
this.state = 30;
// The wake lock and scanActive let _activity_pause and _btncancel_click release the lock if the
// screen leaves mid-save.
Phone.PhoneWakeState.KeepAlive(processBA,false);
starter.scanActive = true;
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence(parent._translate("Saving images")));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(parent._translate("Please wait")));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Saved")+" 0/"+BA.NumberToString(parent._selectedcount)));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(true);
parent.mostCurrent._sv.setVisible(false);
Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 62;
return;
case 62:
this.state = 30;
_strcount = "";
if (true) break;

case 30:
this.state = 35;
// catchState 34 makes a failure in MakeDir (for example an existing folder) only recorded.
// Everywhere else catchState is 0 and an exception leaves resume.
this.catchState = 34;
this.state = 32;
if (true) break;

case 32:
this.state = 35;
this.catchState = 34;
File.MakeDir(starter.rootPath,"/UnseenGallery");
if (true) break;

case 34:
this.state = 35;
this.catchState = 0;
if (true) break;

case 35:
this.state = 36;
this.catchState = 0;
_thumbtmp = new starter._tthumbx();
_count = 0;
if (true) break;

case 36:
this.state = 53;
step40 = -1;
limit40 = 0;
_i = parent._getthumbcount()-1;
this.state = 63;
if (true) break;

case 63:
this.state = 53;
if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) this.state = 38;
if (true) break;

case 64:
this.state = 63;
_i = _i + step40;
if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 52;
if (parent._getthumb(_i).IsInitialized) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 51;
if (parent._getthumb(_i).Sel) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_thumbtmp = parent._getthumb(_i);
// The copy is named FN plus the running count plus "_UG.jpg", e.g. "a.png" with count 3 becomes
// "a.png3_UG.jpg". The count keeps equal names apart.
File.Copy(_thumbtmp.FD,_thumbtmp.FN,starter.rootPath+"/UnseenGallery",_thumbtmp.FN+BA.NumberToString(_count)+"_UG.jpg");
parent._scanmediafile(starter.rootPath+"/UnseenGallery",_thumbtmp.FN+BA.NumberToString(_count)+"_UG.jpg");
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence(parent._translate("Saved")+" "+BA.NumberToString(_count)+"/"+BA.NumberToString(parent._selectedcount)));
_strcount = BA.NumberToString(_count);
if (true) break;

case 45:
this.state = 50;
// The count is read before it is incremented, so the flow yields on the first copy and after every
// ten.
if (_strcount.endsWith("0")) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 50;
Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 65;
return;
case 65:
this.state = 50;
if (true) break;

case 50:
this.state = 51;
_count = _count+1;
if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 64;
if (true) break;

case 53:
this.state = 56;
// With no selected thumb the flow only reports that nothing was selected and stops.
if (_count==0) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
Common.Msgbox(BA.ObjectToCharSequence(parent._translate("Select some images to save")),BA.ObjectToCharSequence(parent._translate("Nothing Selected")),parent.mostCurrent.activityBA);
return;

case 56:
this.state = 57;
parent.mostCurrent._lblstats.setText(BA.ObjectToCharSequence("Scanning media"));
parent.mostCurrent._lblscanned.setText(BA.ObjectToCharSequence("Please wait"));
parent.mostCurrent._lblfound.setText(BA.ObjectToCharSequence("Found : 0"));
parent.mostCurrent._btncancel.setVisible(true);
parent.mostCurrent._pnlloading.setVisible(false);
parent.mostCurrent._sv.setVisible(true);
// Files were only copied, so the grid just redraws without forcing a reload.
parent._refreshthumbs(false);
Common.Msgbox(BA.ObjectToCharSequence(BA.NumberToString(_count)+" "+parent._translate("images saved")+"\n"+parent._translate("Saved images may take sometime to appear in the Gallery app")+"\n"+parent._translate("Images saved to")+" "+starter.rootPath+"/UnseenGallery"),BA.ObjectToCharSequence(parent._translate("Complete")),parent.mostCurrent.activityBA);
Phone.PhoneWakeState.ReleaseKeepAlive();
starter.scanActive = false;
parent._showrateprompt();
if (true) break;

case 57:
this.state = 60;
if (parent.mostCurrent._pnlsel.getVisible()) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 60;
parent._btnsback_click();
if (true) break;

case 60:
this.state = -1;
if (true) break;

default:
if (true) break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Clears the bitmap of each ImageView in the grid panel and removes the view.
 */
public static String  _btnrestart_click() throws Exception{
ConcreteViewWrapper _v = null;
BA.IterableList _views = mostCurrent._sv.getPanel().GetAllViewsRecursive();
final int _c = _views.getSize();
for (int _f = 0;_f<_c;_f++) {
_v = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), _views.Get(_f));
if (_v.getObjectOrNull() instanceof ImageView) {
ImageViewWrapper _i = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), _v.getObject());
_i.setBitmap((Bitmap)(Common.Null));
_i.RemoveView();
 }
 }
return "";
}
/**
 * Clears the selection of every initialized thumb and hides the selection bar. The forced refresh
 * redraws the cells without the check-mark overlay.
 */
public static String  _btnsback_click() throws Exception{
final int _c = _getthumbcount()-1;
for (int _f = 0;_f<=_c;_f++) {
if (_getthumb(_f).IsInitialized) {
starter._tthumbx _t = _getthumb(_f);
_t.Sel = false;
_storethumb(_f,_t);
 }
 }
_selectedcount = 0;
mostCurrent._pnlsel.SetVisibleAnimated(150,false);
_refreshthumbs(true);
return "";
}
public static String  _btnselall_click() throws Exception{
// Acts as a toggle. If not every thumb is selected, it selects all initialized thumbs with a
// non-empty FD and counts them; otherwise it clears them all.
if (_selectedcount!=_getthumbcount()) {
final int _c = _getthumbcount()-1;
int _count = 0;
for (int _f = 0;_f<=_c;_f++) {
if (_getthumb(_f).IsInitialized && !_getthumb(_f).FD.equals("")) {
starter._tthumbx _t = _getthumb(_f);
_t.Sel = true;
_storethumb(_f,_t);
_count = _count+1;
 }
 }
_refreshthumbs(true);
_selectedcount = _count;
if (_selectedcount>0) {
mostCurrent._pnlsel.SetVisibleAnimated(150,true);
 }else {
mostCurrent._pnlsel.SetVisibleAnimated(150,false);
 }
mostCurrent._lblselcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_selectedcount)+" "+"Selected"));
 }else {
final int _c = _getthumbcount()-1;
for (int _f = 0;_f<=_c;_f++) {
if (_getthumb(_f).IsInitialized && !_getthumb(_f).FD.equals("")) {
starter._tthumbx _t = _getthumb(_f);
_t.Sel = false;
_storethumb(_f,_t);
 }
 }
_selectedcount = 0;
mostCurrent._pnlsel.SetVisibleAnimated(150,false);
_refreshthumbs(true);
 }
return "";
}
/**
 * Holds the wake lock and asks starter to run StartScan after this event returns. The 20 ms timer
 * then shows progress until _thumbthread_ended.
 */
public static String  _btnstart_click() throws Exception{
Phone.PhoneWakeState.KeepAlive(processBA,false);
starter.scanActive = true;
Common.CallSubDelayed(processBA,starter.getObject(),"StartScan");
mostCurrent._pnlloading.setVisible(true);
_loadtimer.setEnabled(true);
return "";
}
/**
 * Hides the preview and drops its bitmap; the hint label moves back to 16 dip, where _iv_click had
 * moved it down.
 */
public static String  _btnxprv_click() throws Exception{
mostCurrent._pnlpreview.setVisible(false);
mostCurrent._ivpreview.setBitmap((Bitmap)(Common.Null));
mostCurrent._pnlinfo.setVisible(false);
mostCurrent._lblhint.setTop(Common.DipToCurrent(16));
return "";
}
/**
 * Uses 1024000 and 1024000000 as the MB and GB steps, with one decimal (two for GB). Example:
 * 5000000 gives 5000000 / 1024000 = 4.88, shown as "4.9 MB"; 512 gives "512 B".
 */
public static String  _formatfilesize(long _size) throws Exception{
if (_size>1024000000) {
return Common.NumberFormat(_size/(double)1024000000,0,2)+" GB";
 }else if(_size>1024000) { 
return Common.NumberFormat(_size/(double)1024000,0,1)+" MB";
 }else if(_size>1024) { 
return Common.NumberFormat(_size/(double)1024,0,1)+" KB";
 }else {
return Common.NumberFormat(_size,0,1)+" B";
 }
}
/**
 * Called after a delete or save. It raises the stored counter by one and asks for a rating once
 * the new value exceeds 4.
 */
public static String  _showrateprompt() throws Exception{
// Settings.dat holds a launch counter; a negative value stops the prompt
String _str;
if (File.Exists(File.getDirInternal(),"Settings.dat")) {
_str = File.ReadString(File.getDirInternal(),"Settings.dat");
// The stored value is parsed outside the try block, so a file that is not a number makes this
// method throw.
if (Double.parseDouble(_str)<0) { 
return "";
 }
 }else {
File.WriteString(File.getDirInternal(),"Settings.dat","0");
_str = "0";
 }
try {
String _next = BA.NumberToString(Double.parseDouble(_str)+1);
if (Double.parseDouble(_next)>4) {
int _r = Common.Msgbox2(BA.ObjectToCharSequence(_translate("If you find my app useful, would you mind taking a moment to rate it?")+"\n"+_translate("Thanks for your support!")),BA.ObjectToCharSequence(""),_translate("Rate me on PlayStore"),_translate("Remind me later"),_translate("Never ask again"),(Bitmap)(Common.Null),mostCurrent.activityBA);
// Positive (rate) stores -1 and opens _playstoreurl, falling back to _weburl in a browser if no
// activity takes the intent.
if (_r==DialogResponse.POSITIVE) {
File.WriteString(File.getDirInternal(),"Settings.dat","-1");
_next = BA.NumberToString(-1);
try {
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_playstoreurl);
Common.StartActivity(processBA,_i.getObject());
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.StartActivity(processBA,Phone.PhoneIntents.OpenBrowser(_weburl));
 }
 }
// Negative ("Never ask again") stores -3, which ends the prompts for good.
if (_r==DialogResponse.NEGATIVE) {
File.WriteString(File.getDirInternal(),"Settings.dat","-3");
_next = BA.NumberToString(-3);
 }
// Cancel ("Remind me later") stores 2, so the next calls store 3 and 4 and the third call after it
// asks again.
if (_r==DialogResponse.CANCEL) {
File.WriteString(File.getDirInternal(),"Settings.dat","2");
_next = BA.NumberToString(2);
 }
 }
// Only a positive value is written here; the negative ones were already saved by their branch.
if (Double.parseDouble(_next)>0) {
File.WriteString(File.getDirInternal(),"Settings.dat",_next);}
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 }
return "";
}
/**
 * Blanks every grid cell and marks every thumb unloaded, so the next refresh sets bitmaps again.
 * With releasebitmaps the decoded bitmaps are dropped too, and the loader must decode them anew.
 * It also resets the album tile counter.
 */
public static String  _clearthumbs(boolean _releasebitmaps) throws Exception{
_albumitemcount = 0;
ConcreteViewWrapper _v = null;
BA.IterableList _views = mostCurrent._sv.getPanel().GetAllViewsRecursive();
final int _viewcount = _views.getSize();
for (int _f = 0;_f<_viewcount;_f++) {
_v = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), _views.Get(_f));
if (_v.getObjectOrNull() instanceof ImageView) {
ImageViewWrapper _i = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), _v.getObject());
if (_i.IsInitialized()) {
_i.setBitmap((Bitmap)(Common.Null));}
 }
 }
final int _last = starter.thumbs.getSize()-1;
// starter.thumbs holds the same objects as filteredThumbs, so this reset covers the filtered view
// as well.
for (int _f = 0;_f<=_last;_f++) {
((starter._tthumbx)(starter.thumbs.Get(_f))).isLoaded = false;
 }
if (_releasebitmaps) { 
final int _lastthumb = starter.thumbs.getSize()-1;
for (int _f = 0;_f<=_lastthumb;_f++) {
((starter._tthumbx)(starter.thumbs.Get(_f))).Bmp = AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null);
 }
 }
return "";
}
/**
 * Starts one background pass of LoadThumbBitmaps unless a pass is still running. _loadflag is
 * reset so that the pass's end handler refreshes once.
 */
public static String  _startloader() throws Exception{
if (!bmpLoader.getRunning()) {
_loadstarttime = DateTime.getNow();
bmpLoader.setName("BMPLoader Thread");
_loadflag = 0;
if (_loadingtextpending) {
_loadingtextpending = false;
mostCurrent._lblstats.setText(BA.ObjectToCharSequence(_translate("Loading Images")));
mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblfound.setText(BA.ObjectToCharSequence(_translate("Please wait")));
mostCurrent._btncancel.setVisible(false);
mostCurrent._pnlloading.setVisible(true);
 }
bmpLoader.Start(Common.Null,"LoadThumbBitmaps",new Object[0]);
 }
return "";
}
/**
 * Keeps grid views only for thumbs within range of index prev, creating the missing ones and
 * removing the rest. The range is ten times _loadedvisiblecount; e.g. 12 visible and prev 500 keep
 * indexes 380 to 620. While nothing is measured the range is 0 and only prev gets a view.
 */
public static String  _loadvisiblethumbs(int _prev) throws Exception{
int _range = _loadedvisiblecount*10;
// When the list outgrows the array, a new array of count + 10 empty wrappers replaces it, and the
// window loop below recreates the views it needs.
if (_getthumbcount()>mostCurrent._thumbviews.length) {
_maxthumbs = _getthumbcount()+10;
mostCurrent._thumbviews = new ImageViewWrapper[_maxthumbs];
final int _length = mostCurrent._thumbviews.length;
for (int _f = 0;_f<_length;_f++) {
mostCurrent._thumbviews[_f] = new ImageViewWrapper();}
 }
int _first;
if (_prev>_range-1) {
_first = _prev-_range;}
else {
_first = 0;}
int _last;
// _last may pass the list end; the loop bound below caps it.
if (_prev<_getthumbcount()-1) {
_last = _prev+_range;}
else {
_last = _getthumbcount()-1;}
// only the views around the given position are kept, the others are released
final int _lastthumb = _getthumbcount()-1;
for (int _f = 0;_f<=_lastthumb;_f++) {
if (_f>_first-1 && _f<_last+1) {
if (!mostCurrent._thumbviews[_f].IsInitialized()) {
_initthumbview(_f);
 }
 }else if (mostCurrent._thumbviews[_f].IsInitialized()) {
mostCurrent._thumbviews[_f].RemoveView();
mostCurrent._thumbviews[_f] = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), Common.Null);
 }
 }
return "";
}
/**
 * Draws a marker over thumb view i: 0 writes the "Deleted" text, 1 darkens the cell and draws a
 * white check mark, 2 only darkens it more lightly. The view is then invalidated so the drawing
 * appears.
 */
public static String  _drawthumboverlay(int _i,int _overlay) throws Exception{
CanvasWrapper _c = new CanvasWrapper();
_c.Initialize(mostCurrent._thumbviews[_i].getObject());
_c.setAntiAlias(true);
if (_overlay==0) {
_c.DrawText(mostCurrent.activityBA,_translate("Deleted"),Common.DipToCurrent(29),Common.DipToCurrent(55),TypefaceWrapper.DEFAULT,13,Colors.DarkGray,BA.getEnumFromString(Paint.Align.class,"LEFT"));
 }
if (_overlay==1) {
_c.DrawColor(Colors.ARGB(150,0,0,0));
// check mark
CanvasWrapper.PathWrapper _p = new CanvasWrapper.PathWrapper();
_p.Initialize(Common.DipToCurrent(40),Common.DipToCurrent(49));
_p.LineTo(Common.DipToCurrent(46),Common.DipToCurrent(55));
_p.LineTo(Common.DipToCurrent(59),Common.DipToCurrent(42));
_c.DrawPath(_p.getObject(),Colors.White,false,Common.DipToCurrent(4));
 }
if (_overlay==2) {
_c.DrawColor(Colors.ARGB(100,0,0,0));
 }
mostCurrent._thumbviews[_i].Invalidate();
return "";
}
/**
 * Returns the installed app's label for a package-like name, or the name itself when the lookup
 * fails or the label is empty.
 */
public static String  _getapplabel(String _pckgname) throws Exception{
try {
String _name = new PackageManagerWrapper().GetApplicationLabel(_pckgname);
if (!_name.equals("")) {
_pckgname = _name;}
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 }
return _pckgname;
}
/**
 * Returns thumb v from the list chosen by starter.filtered. An index past the end yields a new
 * starter._tthumbx that is not in either list, so callers check IsInitialized or FD before using
 * it.
 */
public static starter._tthumbx  _getthumb(int _v) throws Exception{
starter._tthumbx _t;
if (!starter.filtered) {
if (_v>_getthumbcount()-1) {
_t = new starter._tthumbx();
 }else {
_t = (starter._tthumbx)(starter.thumbs.Get(_v));
 }
 }else {
if (_v>starter.filteredThumbs.getSize()-1) {
_t = new starter._tthumbx();
 }else {
_t = (starter._tthumbx)(starter.filteredThumbs.Get(_v));
 }
 }
return _t;
}
/**
 * The count for whichever list _getthumb reads; switching starter.filtered changes what every
 * index means, so both must follow the same flag.
 */
public static int  _getthumbcount() throws Exception{
if (!starter.filtered) {
return starter.thumbs.getSize();
 }else {
return starter.filteredThumbs.getSize();
 }
}
/**
 * Runs on each activity creation before activity_create. It resets the grid state to three columns
 * and 10000 empty thumb-view wrappers, and creates a new wrapper for every layout view.
 */
public static String  _globals() throws Exception{
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_cellspacing = 0;
_loadedvisiblecount = 0;
_columns = 3;
_selectedcount = 0;
_maxthumbs = 10000;
mostCurrent._thumbviews = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (_maxthumbs)];
final int _length = mostCurrent._thumbviews.length;
for (int _f = 0;_f<_length;_f++) {
mostCurrent._thumbviews[_f] = new anywheresoftware.b4a.objects.ImageViewWrapper();}
_scrollpos = 0;
mostCurrent._pprogressin = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pprogress = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblfound = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlloading = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btncancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblstats = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblscanned = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._placeholderbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnmenu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnselall = new anywheresoftware.b4a.objects.ButtonWrapper();
_lastscrollpos = 0;
_lastscrolltime = 0L;
_scrollingdown = false;
_loadstarttime = 0L;
_loadflag = 0L;
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnrecover = new anywheresoftware.b4a.objects.ButtonWrapper();
_viewheight = 0;
_lastcheckpos = 0;
mostCurrent._pnlsel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btndelete = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsback = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblselcount = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlalbums = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnalbums = new anywheresoftware.b4a.objects.ButtonWrapper();
_albumitemcount = 0;
mostCurrent._svalbum = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_reloadpending = false;
mostCurrent._ivpreview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlpreview = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnxprv = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlpreviewn = new anywheresoftware.b4a.objects.PanelWrapper();
_loadingtextpending = false;
mostCurrent._panel5 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel9 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnbmpinfo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlivinfo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblfilepath = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfilesize = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblres = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlinfo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btninfook = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btncopypath = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblhint = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Toggles the selection of the tapped thumb. Selecting darkens the cell and draws the check mark,
 * deselecting restores its bitmap. The selection bar and count are then updated from a full
 * recount.
 */
public static String  _iv_click() throws Exception{
try {
// Moves the hint label down to 100 dip; _btnxprv_click moves it back.
mostCurrent._lblhint.setTop(Common.DipToCurrent(100));
ImageViewWrapper _v = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), Common.Sender(mostCurrent.activityBA));
int _index = (int)(BA.ObjectToNumber(_v.getTag()));
if (_getthumb(_index).IsInitialized) {
starter._tthumbx _t = _getthumb(_index);
if (!_getthumb(_index).Sel) {
_t.Sel = true;
_storethumb(_index,_t);
CanvasWrapper _c = new CanvasWrapper();
_c.Initialize(_v.getObject());
_c.setAntiAlias(true);
_c.DrawColor(Colors.ARGB(150,0,0,0));
CanvasWrapper.PathWrapper _p = new CanvasWrapper.PathWrapper();
_p.Initialize(Common.DipToCurrent(40),Common.DipToCurrent(49));
_p.LineTo(Common.DipToCurrent(46),Common.DipToCurrent(55));
_p.LineTo(Common.DipToCurrent(59),Common.DipToCurrent(42));
_c.DrawPath(_p.getObject(),Colors.White,false,Common.DipToCurrent(4));
_v.Invalidate();
 }else {
_t.Sel = false;
_storethumb(_index,_t);
if (_getthumb(_index).Bmp.IsInitialized()) {
_v.setBitmap(_getthumb(_index).Bmp.getObject());
_v.setGravity(Gravity.FILL);
 }
 }
// Counting again over all thumbs keeps _selectedcount exact even when some entries changed
// elsewhere.
_selectedcount = 0;
final int _last = _getthumbcount()-1;
for (int _f = 0;_f<=_last;_f++) {
if (_getthumb(_f).Sel) {_selectedcount = _selectedcount+1;}
 }
if (_selectedcount>0) {
mostCurrent._pnlsel.SetVisibleAnimated(150,true);
 }else {
mostCurrent._pnlsel.SetVisibleAnimated(150,false);
 }
mostCurrent._lblselcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_selectedcount)+" "+_translate("Selected")));
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.Msgbox(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence(_translate("Error")),mostCurrent.activityBA);
 }
return "";
}
/**
 * Opens the preview for the long-pressed thumb. The panel is first sized to 90 percent, so the
 * image view's size bounds the decoded bitmap; then the panel shrinks to the bitmap plus the
 * _panel5 strip.
 */
public static String  _iv_longclick() throws Exception{
try {
_resizepreview(-1,-1);
ImageViewWrapper _v = AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), Common.Sender(mostCurrent.activityBA));
int _index = (int)(BA.ObjectToNumber(_v.getTag()));
if (_getthumb(_index).IsInitialized) {
starter._tthumbx _t = _getthumb(_index);
CanvasWrapper.BitmapWrapper _cb = Common.LoadBitmapResize(_t.FD,_t.FN,mostCurrent._ivpreview.getWidth(),mostCurrent._ivpreview.getHeight(),true);
mostCurrent._pnlpreview.SetVisibleAnimated(200,true);
mostCurrent._ivpreview.setBitmap(_cb.getObject());
// The index is kept on the preview so _btnbmpinfo_click can find the thumb.
mostCurrent._ivpreview.setTag(_index);
_resizepreview(_cb.getWidth(),_cb.getHeight()+mostCurrent._panel5.getHeight());
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
// Any failure to decode is reported as an unsupported image.
Common.Msgbox(BA.ObjectToCharSequence(_translate("This is not a valid or not supported image file.")),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }
return "";
}
public static String  _ive_click() throws Exception{
return "";
}
public static String  _lbl_click() throws Exception{
LabelWrapper _l = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), Common.Sender(mostCurrent.activityBA));
Common.Msgbox(BA.ObjectToCharSequence(_l.getText()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
return "";
}
public static String  _lblfilepath_click() throws Exception{
return "";
}
public static String  _lblfn_click() throws Exception{
return "";
}
/**
 * Runs when a bitmap loader pass ends. It resets the loading panel texts to the scan texts and
 * hides the panel. On the first end after a start it refreshes the grid and arms the scroll timer
 * for 500 ms, which refreshes again and starts the check timer.
 */
public static String  _loadbmpthread_ended(boolean _success,String _error) throws Exception{
mostCurrent._lblstats.setText(BA.ObjectToCharSequence(_translate("Scanning media")));
mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(_translate("Please wait")));
mostCurrent._lblfound.setText(BA.ObjectToCharSequence(_translate("Found")+" : 0"));
mostCurrent._btncancel.setVisible(true);
mostCurrent._pnlloading.setVisible(false);
if (_loadflag != -100) {
_refreshthumbs(false);
_scrolltimer.setInterval(500);
_scrolltimer.setEnabled(true);
_loadflag = -100;
 }
return "";
}
/**
 * Keys are lowercased before lookup, so the casing of the text passed in does not matter.
 */
public static String  _translate(String _st) throws Exception{
return starter.localizer._localize(_st.toLowerCase());
}
public static String  _scanmediafile(String _path,String _file) throws Exception{
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+File.Combine(_path,_file));
Phone.SendBroadcastIntent(_i.getObject());
return "";
}
public static String  _palbum_click() throws Exception{
return "";
}
/**
 * Highlights the tile on touch down. On touch up it clears the old bitmaps, lays out the grid for
 * the tile's folder tag, scrolls to the top, takes the title from the tile's name label and hides
 * the album list. Returning true consumes every touch event.
 */
public static boolean  _palbum_touch(int _action,float _x,float _y) throws Exception{
PanelWrapper _p = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_action,MotionEvent.ACTION_DOWN,MotionEvent.ACTION_UP)) {
case 0:
_p.setColor(Colors.RGB(240,240,240));
 break;
case 1:
// Resetting the measured visible count makes the next full refresh measure it again for the new
// grid.
_loadedvisiblecount = 0;
_p.setColor(Colors.White);
String _tag = BA.ObjectToString(_p.getTag());
_clearthumbs(true);
_showalbumthumbs(false,_tag);
mostCurrent._sv.ScrollToNow(0);
mostCurrent._sv.setScrollPosition(0);
LabelWrapper _lblname = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), _p.GetView(1).getObject());
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_lblname.getText()));
mostCurrent._pnlalbums.SetVisibleAnimated(100,false);
mostCurrent._lblhint.setVisible(true);
 break;
default:
 break;
}
return true;
}
public static String  _pnlalbums_click() throws Exception{
return "";
}
public static String  _pnlinfo_click() throws Exception{
return "";
}
public static String  _pnlpreview_click() throws Exception{
_btnxprv_click();
return "";
}
public static String  _pnlpreviewn_click() throws Exception{
return "";
}
/**
 * Creates the process-wide loader thread, the three timers and the permission helper once per
 * process. Both URLs come from main.decodeString and are used only by _showrateprompt.
 */
public static String  _process_globals() throws Exception{
bmpLoader = new Threading();
_playstoreurl = main.decodeString(new byte[]{}, 208738);
_weburl = main.decodeString(new byte[]{}, 734153);
_loadtimer = new anywheresoftware.b4a.objects.Timer();
_scrolltimer = new anywheresoftware.b4a.objects.Timer();
_checktimer = new anywheresoftware.b4a.objects.Timer();
_permissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Removes thumb i from starter.thumbs. In filtered mode i indexes filteredThumbs, so the first
 * entry of starter.thumbs with the same FD and FN is removed instead, and filteredThumbs is left
 * unchanged.
 */
public static String  _removethumb(int _i) throws Exception{
if (starter.filtered) {
starter._tthumbx _removed = (starter._tthumbx)(starter.filteredThumbs.Get(_i));
final int _last = starter.thumbs.getSize()-1;
for (int _f = 0;_f<=_last;_f++) {
starter._tthumbx _thumb = (starter._tthumbx)(starter.thumbs.Get(_f));
if (_thumb.FD.equals(_removed.FD) && _thumb.FN.equals(_removed.FN)) {
starter.thumbs.RemoveAt(_f);
return "";
 }
 }
return "";
 }
starter.thumbs.RemoveAt(_i);
return "";
}
public static boolean  _ispausedloader() throws Exception{
return false;
}
/**
 * Shows bitmaps for thumbs inside a window around the scroll position and blanks loaded cells
 * outside it. A visible thumb without a view or without a bitmap stops the pass early, after
 * creating views or starting the loader; later timer ticks or the loader's end run it again.
 * forcereload sets the bitmap even on cells already marked loaded.
 */
public static String  _refreshthumbs(boolean _forcereload) throws Exception{
_viewheight = mostCurrent._sv.getHeight();
int _top1;
int _top2;
int _start;
int _limit;
int _step;
// walks the thumbs in scroll direction
if (_scrollingdown) {
_top1 = (int) (_viewheight/(double)(2));
_top2 = Common.DipToCurrent(100)+_cellspacing;
_start = _getthumbcount()-1;
_limit = 0;
_step = -1;
 }else {
_top1 = Common.DipToCurrent(100)+_cellspacing;
_top2 = (int) (_viewheight/(double)(2));
_limit = _getthumbcount()-1;
_step = 1;
_start = 0;
 }
int _reloadedvisible = 0;
for (int _index = _start ; (_step > 0 && _index <= _limit) || (_step < 0 && _index >= _limit); _index = _index + _step) {
starter._tthumbx _t = _getthumb(_index);
// Both bounds use the cell's top edge, so a row partly above the view still counts when its top
// lies within top1.
if (_getthumb(_index).ivTop<_viewheight+_scrollpos-(_cellspacing-_top2) && _getthumb(_index).ivTop>_scrollpos-_top1) {
if (!mostCurrent._thumbviews[_index].IsInitialized()) {
_loadvisiblethumbs(_index);
return "";
 }
if (!_getthumb(_index).Bmp.IsInitialized()) { 
_startloader();
return "";
 }
if (!_t.isLoaded || _forcereload) {
mostCurrent._thumbviews[_index].SetVisibleAnimated(200,true);
mostCurrent._thumbviews[_index].setBitmap(_t.Bmp.getObject());
mostCurrent._thumbviews[_index].setGravity(Gravity.FILL);
_t.isLoaded = true;
_storethumb(_index,_t);
// A selected thumb gets its check-mark overlay again after its bitmap is set.
if (_t.Sel) {
_drawthumboverlay(_index,1);}
 }
// Only a pass that starts with no measurement counts visible thumbs, and only a pass that finishes
// without an early return stores the count.
if (_loadedvisiblecount==0) {
_reloadedvisible = _reloadedvisible+1;
 }
 }else if (_t.isLoaded) {
// A view released by _loadvisiblethumbs wraps null, so touching it can fail; that failure is only
// recorded.
try {
mostCurrent._thumbviews[_index].setVisible(false);
_t.isLoaded = false;
_storethumb(_index,_t);
mostCurrent._thumbviews[_index].setBitmap((Bitmap)(Common.Null));
mostCurrent._thumbviews[_index].setColor(Colors.LightGray);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 }
 }
 }
if (_loadedvisiblecount==0) {
_loadedvisiblecount = _reloadedvisible;}
// The check timer is disabled after each completed pass; _tmrscroll_tick restarts it.
_checktimer.setEnabled(false);
return "";
}
/**
 * Looks up the two anim resource ids in the app's R$anim class by reflection and passes them to
 * overridePendingTransition on the current activity. Android applies it only right after finish or
 * startActivity, which is where every caller uses it.
 */
public static String  _overrideactivitytransition(String _enteranim,String _exitanim) throws Exception{
Reflection _reflection = new Reflection();
String _packagename = BA.ObjectToString(_reflection.GetStaticField("anywheresoftware.b4a.BA","packageName"));
int _enterid = (int)(BA.ObjectToNumber(_reflection.GetStaticField(_packagename+".R$anim",_enteranim)));
int _exitid = (int)(BA.ObjectToNumber(_reflection.GetStaticField(_packagename+".R$anim",_exitanim)));
_reflection.Target = _reflection.GetActivity(processBA);
_reflection.RunMethod4("overridePendingTransition",new Object[]{_enterid,_exitid},new String[]{"java.lang.int","java.lang.int"});
return "";
}
/**
 * From API 21 the window must draw system bar backgrounds without the translucent status flag for
 * setStatusBarColor to take effect, so both flags are set before the color.
 */
public static String  _applystatusbarcolor(int _c) throws Exception{
if (Phone.getSdkVersion()>=21) {
JavaObject _window = new JavaObject();
_window.InitializeContext(processBA);
JavaObject _windowobject = _window.RunMethodJO("getWindow",(Object[])(Common.Null));
_windowobject.RunMethod("addFlags",new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_windowobject.RunMethod("clearFlags",new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_windowobject.RunMethod("setStatusBarColor",new Object[]{_c});
 }
return "";
}
/**
 * Writes thumb t back at index v in the list chosen by starter.filtered. An index out of range is
 * only recorded, so writing back a thumb that _getthumb made for a missing index does nothing.
 */
public static String  _storethumb(int _v,starter._tthumbx _t) throws Exception{
try {
if (!starter.filtered) {
starter.thumbs.Set(_v,_t);
 }else {
starter.filteredThumbs.Set(_v,_t);
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 }
return "";
}
/**
 * Debounces scrolling. An event within 50 ms of the last handled one only restarts the scroll
 * timer at 250 ms. Otherwise the scroll direction is updated and the grid refreshes at once.
 */
public static String  _sv_scrollchanged(int _t) throws Exception{
_scrollpos = _t;
if (DateTime.getNow()-_lastscrolltime<50) {
// The last time is not updated in this branch, so during a long scroll an immediate refresh still
// happens whenever 50 ms have passed since the last handled event.
_lastscrollpos = _scrollpos;
_scrolltimer.setEnabled(false);
_scrolltimer.setInterval(250);
_scrolltimer.setEnabled(true);
 }else {
_scrolltimer.setEnabled(false);
// A smaller new position sets _scrollingdown; an equal or larger one clears it.
if (_lastscrollpos-_scrollpos<=0) {
_scrollingdown = false;}
else {
_scrollingdown = true;}
_lastscrollpos = _scrollpos;
_lastscrolltime = DateTime.getNow();
_refreshthumbs(false);
 }
return "";
}
/**
 * Handles the end of the scan thread. On success it shows the album list with a toast of the image
 * count, or closes the screen when nothing was found. On error it shows starter.step and the
 * message.
 */
public static String  _thumbthread_ended(boolean _success,String _error) throws Exception{
if (_error.equals("")) {
if (starter.thumbs.getSize()==0) {
Common.Msgbox(BA.ObjectToCharSequence(_translate("No images found")),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
mostCurrent._activity.Finish();
_overrideactivitytransition("file2","file1");
 }else {
mostCurrent._pprogress.setVisible(false);
mostCurrent._lblstats.setText(BA.ObjectToCharSequence(_translate("Please Wait")));
_buildalbums();
mostCurrent._pnlloading.setVisible(false);
mostCurrent._sv.setVisible(true);
mostCurrent._pnlalbums.setVisible(true);
mostCurrent._pnlalbums.BringToFront();
if (starter.scanActive) {
Phone.PhoneWakeState.ReleaseKeepAlive();
 }
Common.ToastMessageShow(BA.ObjectToCharSequence(_translate("Found")+" "+BA.NumberToString(_getthumbcount())+" "+_translate("images")),true);
 }
 }else {
Common.Msgbox(BA.ObjectToCharSequence(""+BA.NumberToString(starter.step)+"\n"+_error),BA.ObjectToCharSequence("TH1 Error "),mostCurrent.activityBA);
 }
return "";
}
/**
 * Runs every 20 ms while the scan is shown. It copies the scanned and found counts from starter
 * and moves the inner bar 2 dip per tick (100 dip per second), wrapping to -50 dip once it passes
 * the outer bar's width.
 */
public static String  _tmr_tick() throws Exception{
mostCurrent._lblscanned.setText(BA.ObjectToCharSequence(_translate("Scanned")+" : "+BA.NumberToString(starter.fileCounter)));
mostCurrent._lblfound.setText(BA.ObjectToCharSequence(_translate("Found")+" : "+BA.NumberToString(starter.thumbCount)));
mostCurrent._pprogressin.setLeft(mostCurrent._pprogressin.getLeft()+Common.DipToCurrent(2));
if (mostCurrent._pprogressin.getLeft()>mostCurrent._pprogress.getWidth()) {
mostCurrent._pprogressin.setLeft(-Common.DipToCurrent(50));}
return "";
}
/**
 * Keeps refreshing every two seconds while the position moves and turns itself off once two checks
 * see the same position.
 */
public static String  _tmrcheck_tick() throws Exception{
if (_lastcheckpos==_scrollpos) {
_checktimer.setEnabled(false);
 }else {
_lastcheckpos = _scrollpos;
if (_getthumbcount()>0) {
_refreshthumbs(false);}
 }
return "";
}
/**
 * Runs once after scrolling pauses: it refreshes, disables itself, records the settled position
 * and time, then restarts the check timer by disabling and enabling it.
 */
public static String  _tmrscroll_tick() throws Exception{
_refreshthumbs(false);
_scrolltimer.setEnabled(false);
_lastscrollpos = _scrollpos;
_lastscrolltime = DateTime.getNow();
_checktimer.setEnabled(false);
_checktimer.setEnabled(true);
return "";
}
/**
 * Runs on the bmpLoader thread. It decodes thumbs near the scroll position to about 70 dip and
 * releases bitmaps far from it. Its window is wider than the one in _refreshthumbs, so bitmaps are
 * ready before their cells become visible.
 */
public static String  _loadthumbbitmaps() throws Exception{
int _top1;
int _top2;
int _start;
int _limit;
int _step;
// With _scrollingdown the window reaches two view heights above and one cell below; otherwise one
// cell above and three view heights below.
if (_scrollingdown) {
_top1 = _viewheight*2;
_top2 = Common.DipToCurrent(100)+_cellspacing;
_start = _getthumbcount()-1;
_limit = 0;
_step = -1;
 }else {
_top1 = Common.DipToCurrent(100)+_cellspacing;
_top2 = _viewheight*3;
_limit = _getthumbcount()-1;
_start = 0;
_step = 1;
 }
// loads bitmaps near the visible area and releases the ones far from it
for (int _index = _start ; (_step > 0 && _index <= _limit) || (_step < 0 && _index >= _limit); _index = _index + _step) {
starter._tthumbx _t = _getthumb(_index);
if (_getthumb(_index).ivTop<_viewheight+_scrollpos-(_cellspacing-_top2) && _getthumb(_index).ivTop>_scrollpos-_top1) {
if (!_getthumb(_index).FD.equals("") && !_t.Bmp.IsInitialized()) {
try {
// The thumb object is the one held in the list, so the decoded bitmap is seen by _refreshthumbs
// without a write back. A decode failure puts the broken.png asset in its place.
_t.Bmp.InitializeSample(_getthumb(_index).FD,_getthumb(_index).FN,Common.DipToCurrent(70),Common.DipToCurrent(70));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_t.Bmp.Initialize(File.getDirAssets(),"broken.png");
 }
 }
 }else if (_t.Bmp.IsInitialized()) {
// Dropping the bitmap makes _refreshthumbs start the loader again when this thumb comes back into
// view.
_t.Bmp = AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null);
_storethumb(_index,_t);
 }
 }
return "";
}
}
