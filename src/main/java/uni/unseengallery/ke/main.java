/*
 * Runs the app's main screen as an Android activity that forwards lifecycle, menu, key and
 * permission callbacks into the BA event system, and holds that screen's handlers for a file-date
 * window, minimum and maximum file sizes and a checkbox. onCreate builds one process-wide BA and
 * polls until the layout has a width; afterFirstLayout then builds the activity BA, runs the
 * globals and raises activity_create and activity_resume. The static mostCurrent marks the live
 * instance; handlers reach views through it, and pause, resume and posted runnables compare
 * against it to drop stale instances. The chosen filters are copied into fields of starter before
 * athumb is started.
 */
package uni.unseengallery.ke;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance whose views the static handlers use; set in onCreate and onResume, and cleared
	 * in onPause unless dontPause is set.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a laid-out view; it stops further polling and is
	 * reset by each onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, so that event can tell
	 * a first launch from a re-creation.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so every module's _process_globals runs once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Chooses which bound _setfilesize_click edits: true means the minimum, false the maximum.
     */
    public static boolean _editingminsize = false;
    
	public static JavaObject _javaobjecthelper = null;
	public static RuntimePermissions _runtimepermissions = null;

/**
 * Collects menu entries before the options menu exists; onCreateOptionsMenu turns them into real
 * items, and it returns false when none were added.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new java.util.ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA lives for the whole process, so it is built, its subs loaded and the device
		// scale set only on the first onCreate.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uni.unseengallery.ke", "uni.unseengallery.ke.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// FEATURE_NO_TITLE must be requested before setContentView below, or Android rejects the
		// request.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Clears the shared activity BA until afterFirstLayout installs the one for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, because activity_create needs
	 * real sizes for layout loading and for checks such as the height test in _activity_create.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Freezes the measured size into the layout params, so the size seen by
			// activity_create stays fixed.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second half of creation, run once the layout has a size: builds the activity BA, runs the
	 * globals, then raises activity_create and activity_resume in that order.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the stale one
        // then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "uni.unseengallery.ke", "uni.unseengallery.ke.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uni.unseengallery.ke.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
		// Process globals must exist before _globals and activity_create, which use
		// _runtimepermissions and _javaobjecthelper.
		initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start or replace an activity, so the current check is repeated
		// before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection, and only from API 11, so the menu is
        // rebuilt from items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when an activity_actionbarhomeclick
            // handler exists, so without one the icon stays inert.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // Items flagged addToBar go on the action bar when there is room, using a reflective
            // call available from API 11.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased with BA.cul so a menu event name matches the lowercase
			// handler names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home icon reports android.R.id.home; it raises activity_actionbarhomeclick
    // and is consumed.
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
    // Always returns true so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when the handler exists, avoiding a lookup per focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Turns a menu click into the event "<eventName>_click", passing the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cache whether the key handlers exist; null means not yet looked up, filled on the first key
     * event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any handler runs.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is handed to activity_keypress on a later message and
			// consumed at once; other keys, and back below API 18, run the handler synchronously.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result, as well as true, counts as consumed, so the default handling is
			// skipped.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is nothing to pause yet.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // The event receives isFinishing, so it is true when the activity is closing rather than
        // being backgrounded.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an activity that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first resume activityBA is still null and afterFirstLayout raises activity_resume
        // itself, so the event is posted only on later resumes.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs, so a resume queued for a replaced instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    		}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // mostCurrent is read again after logging; if another instance replaced it, the event
            // is skipped.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes go to the hook; the intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Runs _globals through the event system, creating fresh view wrappers for this instance
	 * before activity_create loads the layout into them.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		// One activity_permissionresult event is raised per permission, pairing permissions[i]
		// with grantResults[i]; for example two permissions, one granted, give two events, (first,
		// true) and (second, false).
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
    }
    /**
     * True when mostCurrent of main, athumb or aabout is non-null.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (athumb.mostCurrent != null);
        vis = vis | (aabout.mostCurrent != null);
        return vis;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnthumbs = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsdate = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlminfs = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmxfs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncancel = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlfs = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmxfs = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblminfs = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsfs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncleaner = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncanceldate = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkskipndthumb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclrf = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnabout = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlchk = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivchk = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _checkedbitmap = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _uncheckedbitmap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsr = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsize = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfrm = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcrdt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbladv = null;
public uni.unseengallery.ke.starter _starter = null;
public uni.unseengallery.ke.athumb _athumb = null;
public uni.unseengallery.ke.aabout _aabout = null;
/**
 * A click on the activity background closes both the date panel and the file-size panel with a 150
 * ms animation.
 */
public static String  _activity_click() throws Exception{
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.False);
return "";
}
/**
 * Loads the LMain layout, applies right-to-left adjustments and localization, then restores saved
 * state such as the skipndthumb choice.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("LMain",mostCurrent.activityBA);
// For a right-to-left language the labels are right-aligned and every view is mirrored, before
// localization sets their text.
if ((mostCurrent._starter.localizer._getdirection()).equals("rtl")) { 
mostCurrent._lblcrdt.setGravity(Common.Gravity.RIGHT);
mostCurrent._lblfrm.setGravity(Common.Gravity.RIGHT);
mostCurrent._lblto.setGravity(Common.Gravity.RIGHT);
mostCurrent._lbladv.setGravity(Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.CENTER_VERTICAL));
_mirrorlayout();
 };
mostCurrent._starter.localizer._localizeviews(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), mostCurrent._activity.getObject()));
// Zero as minDate means no date limit until a date button is chosen.
mostCurrent._starter.minDate = 0;
_setstatusbarcolor(Common.Colors.RGB(48,48,48));
mostCurrent._checkedbitmap.Initialize(Common.File.getDirAssets(),"chkd.png");
mostCurrent._uncheckedbitmap.Initialize(Common.File.getDirAssets(),"unchkd.png");
// When starter reports scanActive, the keep-alive wake state is released.
if (mostCurrent._starter.scanActive) { 
Phone.PhoneWakeState _ps = new Phone.PhoneWakeState();
_ps.ReleaseKeepAlive();
 };
// On screens under 1000 pixels tall the lblclrf label is hidden.
if (mostCurrent._activity.getHeight()<1000) { 
mostCurrent._lblclrf.setVisible(Common.False);
 };
_javaobjecthelper.InitializeContext(processBA);
// The checkbox is restored only when skipndthumb.dat exists and holds exactly "1"; a missing file
// or "0" leaves it unchecked.
if (Common.File.Exists(Common.File.getDirInternal(),"skipndthumb.dat")) { 
if ((Common.File.ReadString(Common.File.getDirInternal(),"skipndthumb.dat")).equals("1")) { 
mostCurrent._chkskipndthumb.setChecked(Common.True);
mostCurrent._ivchk.setBitmap((android.graphics.Bitmap)(mostCurrent._checkedbitmap.getObject()));
 };
 };
return "";
}
/**
 * Back closes the size panel first, otherwise the date panel; returning true consumes the key,
 * while false lets HandleKeyDelayed finish the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
try {
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnlfs.getVisible()) { 
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.False);
return Common.True;
 }else if(mostCurrent._pnldt.getVisible()) { 
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
return Common.True;
 };
 };
if (true) return false;
}
catch (Exception e) {
			processBA.setLastException(e); return false;
		}
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Same release as in _activity_create, so the keep-alive is dropped when the screen pauses during
// an active scan.
if (mostCurrent._starter.scanActive) { 
Phone.PhoneWakeState _ps = new Phone.PhoneWakeState();
_ps.ReleaseKeepAlive();
 };
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if ((_permission).equals(mostCurrent._runtimepermissions.PERMISSION_READ_EXTERNAL_STORAGE)) { 
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * overridetransition must follow StartActivity directly, since it sets the animation of the
 * pending transition.
 */
public static String  _btnabout_click() throws Exception{
Common.StartActivity(processBA,mostCurrent._aabout.getObject());
_overridetransition("file3","file4");
return "";
}
public static String  _btncancel_click() throws Exception{
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.False);
return "";
}
public static String  _btncanceldate_click() throws Exception{
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
return "";
}
public static String  _btncleaner_click() throws Exception{
return "";
}
public static String  _btnmenu_click() throws Exception{
return "";
}
/**
 * Starts a resumable sub that waits for the storage permission and then starts athumb; each call
 * runs its own state machine.
 */
public static void  _btnthumbs_click() throws Exception{
ResumableSub_btnThumbs_Click rsub = new ResumableSub_btnThumbs_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the resumable click: each case sets the next state and either breaks to loop
 * again or returns to wait. State 29 runs when activity_permissionresult arrives with (permission,
 * granted).
 */
public static class ResumableSub_btnThumbs_Click extends BA.ResumableSub {
public ResumableSub_btnThumbs_Click(uni.unseengallery.ke.main parent) {
this.parent = parent;
}
uni.unseengallery.ke.main parent;
String _permission = "";
boolean _result = false;
anywheresoftware.b4a.phone.Phone _p = null;
int _r = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Requests READ_EXTERNAL_STORAGE, then suspends; WaitFor resumes at state 29 with the permission
// event arguments.
case 0:
state = 1;
parent.mostCurrent._runtimepermissions.CheckAndRequest(processBA,parent.mostCurrent._runtimepermissions.PERMISSION_READ_EXTERNAL_STORAGE);
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

// Granted goes straight to the final check at 17; denied goes to the explanation branch at 5.
case 1:
this.state = 17;
if (_result==Common.True) { 
this.state = 3;
}
else {
this.state = 5;
}if (true) break;

case 3:
this.state = 17;
 if (true) break;

case 5:
this.state = 6;
_p = new anywheresoftware.b4a.phone.Phone();
if (true) break;

// Only on API 23 and above is a Retry/Exit dialog shown; below that it falls through to state 17.
case 6:
this.state = 16;
if (_p.getSdkVersion()>=23) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
_r = 0;
_r = Common.Msgbox2(BA.ObjectToCharSequence(parent._translate("You must Allow the permission request to let the app scan your files")),BA.ObjectToCharSequence(""),parent._translate("Retry"),"",parent._translate("Exit"),(android.graphics.Bitmap)(Common.Null),parent.mostCurrent.activityBA);
 if (true) break;

case 9:
this.state = 12;
if (_r==Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

// Retry starts a fresh sub by calling the click handler again and ends this one.
case 11:
this.state = 12;
_btnthumbs_click();
return;

case 12:
this.state = 15;
if (_r==Common.DialogResponse.NEGATIVE) { 
this.state = 14;
}if (true) break;

// Exit closes the screen; this sub ends without running the later states.
case 14:
this.state = 15;
parent.mostCurrent._activity.Finish();
return;

case 15:
this.state = 16;
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

// Permission is checked once more; if it is still missing the sub returns in state 22 and nothing
// further runs.
case 17:
this.state = 22;
if (parent.mostCurrent._runtimepermissions.Check(parent.mostCurrent._runtimepermissions.PERMISSION_READ_EXTERNAL_STORAGE)==Common.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 22;
return;

case 22:
this.state = 23;
 if (true) break;

// The starter service is started only if it is paused, before its fields are filled in.
case 23:
this.state = 28;
if (Common.IsPaused(processBA,parent.mostCurrent._starter.getObject())) { 
this.state = 25;
}
 if (true) break;

case 25:
this.state = 28;
Common.StartService(processBA,parent.mostCurrent._starter.getObject());
 if (true) break;

// Copies the filters into starter and opens athumb. Sizes are parsed from label text: "100KB"
// becomes "100000", so 100000; "2MB" becomes "2000000". The translated "any size" maps to 500 for
// the minimum and 99999999 for the maximum.
case 28:
this.state = -1;
parent.mostCurrent._starter.folderPath = Common.File.getDirDefaultExternal();
parent.mostCurrent._starter.rootPath = Common.File.getDirRootExternal();
parent.mostCurrent._starter.minSize = (long) (Double.parseDouble(parent.mostCurrent._lblminfs.getText().replace("KB","000").replace("MB","000000").replace(parent._translate("any size"),"500")));
parent.mostCurrent._starter.maxSize = (long) (Double.parseDouble(parent.mostCurrent._lblmxfs.getText().replace("KB","000").replace("MB","000000").replace(parent._translate("any size"),"99999999")));
parent.mostCurrent._starter.useImagePathLookup = parent.mostCurrent._chkskipndthumb.getChecked();
Common.StartActivity(processBA,parent.mostCurrent._athumb.getObject());
_overridetransition("file3","file4");
 if (true) break;
            }
        }
    }
}
/**
 * Checking asks for confirmation: accepted, it shows the checked bitmap and writes "1"; declined,
 * it unchecks the box. Unchecking shows the unchecked bitmap and writes "0".
 */
public static String  _chkskipndthumb_checkedchange(boolean _checked) throws Exception{
int _r = 0;
if (_checked) { 
_r = Common.Msgbox2(BA.ObjectToCharSequence(_translate("pngwarn")),BA.ObjectToCharSequence(_translate("WARNING")),_translate("I UNDERSTAND"),_translate("CANCEL"),"",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
if (_r==Common.DialogResponse.POSITIVE) { 
mostCurrent._ivchk.setBitmap((android.graphics.Bitmap)(mostCurrent._checkedbitmap.getObject()));
Common.File.WriteString(Common.File.getDirInternal(),"skipndthumb.dat","1");
 }else {
// Unchecking changes the state, so this handler runs again with false and writes "0" and the
// unchecked bitmap.
mostCurrent._chkskipndthumb.setChecked(Common.False);
 };
 }else {
mostCurrent._ivchk.setBitmap((android.graphics.Bitmap)(mostCurrent._uncheckedbitmap.getObject()));
Common.File.WriteString(Common.File.getDirInternal(),"skipndthumb.dat","0");
 };
return "";
}
/**
 * Allocates a new wrapper for each view field and resets _editingminsize, so nothing from an
 * earlier instance survives.
 */
public static String  _globals() throws Exception{
mostCurrent._btnthumbs = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblsdate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlminfs = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmxfs = new anywheresoftware.b4a.objects.PanelWrapper();
_editingminsize = false;
mostCurrent._btncancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlfs = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblmxfs = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblminfs = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsfs = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btncleaner = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnldt = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btncanceldate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._chkskipndthumb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblclrf = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnabout = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlchk = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ivchk = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._checkedbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._uncheckedbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._lblsr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlsize = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblto = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfrm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcrdt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbladv = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Keys are lowercased before lookup, so "Past Week" and "past week" find the same entry.
 */
public static String  _translate(String _s) throws Exception{
return mostCurrent._starter.localizer._localize(_s.toLowerCase());
}
// Mirrors every view horizontally inside its parent (right-to-left layout).
public static String  _mirrorlayout() throws Exception{
BA.IterableList _all = null;
int _i = 0;
B4XViewWrapper _v = null;
_all = mostCurrent._activity.GetAllViewsRecursive();
{
final int step3 = 1;
// The limit is size - 1 with an inclusive test, so every index from 0 to size - 1 is visited and
// an empty list skips the loop.
final int limit3 = _all.getSize()-1;
_i = 0;
for (;_i <= limit3 ;_i = _i + step3 ) {
_v = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _all.Get(_i));
_v.setLeft(_v.getParent().getWidth()-_v.getLeft()-_v.getWidth());
 }
};
return "";
}
/**
 * Toggling the checkbox goes through setChecked, so the bitmap and file updates happen in
 * _chkskipndthumb_checkedchange.
 */
public static String  _pnlchk_click() throws Exception{
if (mostCurrent._chkskipndthumb.getChecked()==Common.False) { 
mostCurrent._chkskipndthumb.setChecked(Common.True);
 }else {
mostCurrent._chkskipndthumb.setChecked(Common.False);
 };
return "";
}
/**
 * The date panel is closed first, so only one picker panel is open; the flag and title mark that
 * the size buttons now set the minimum.
 */
public static String  _pnlminfs_click() throws Exception{
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
_editingminsize = Common.True;
mostCurrent._lblsfs.setText(BA.ObjectToCharSequence(_translate("Minimum File Size")));
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.True);
return "";
}
public static String  _pnlmxfs_click() throws Exception{
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
_editingminsize = Common.False;
mostCurrent._lblsfs.setText(BA.ObjectToCharSequence(_translate("Maximum File Size")));
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.True);
return "";
}
/**
 * Runs _process_globals of main, starter, athumb and aabout once, in that order; any exception is
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
		        starter._process_globals();
		        athumb._process_globals();
		        aabout._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
/**
 * The first three rows depend only on the package and are built once; row 3 is rebuilt from the
 * key on each call.
 */
private static byte[][] xorKeys;
// Decodes an obfuscated string by XOR-ing it with keys derived from the package and the given key.
public static String  decodeString(byte[] _data,int _key) throws Exception{
// The key passed in is transformed before its four bytes are taken, high byte first.
_key = _key / 7 + 44944;
if (xorKeys== null) {
xorKeys = new byte[(int) (4)][];
xorKeys[(int) (0)] = BA.packageName.getBytes("UTF8");
xorKeys[(int) (1)] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
if (xorKeys[(int) (1)].length==0) { 
xorKeys[(int) (1)] = ("").getBytes("UTF8");
 };
xorKeys[(int) (2)] = new byte[]{(byte)(BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode)};
 };
xorKeys[(int) (3)] = new byte[]{(byte)(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_key,(int) (24))),(byte)(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_key,(int) (16))),(byte)(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_key,(int) (8))),(byte)(_key)};
// Each row in turn is XOR-ed over the whole array, repeating a short row by index modulo its
// length; _data is changed in place, so the caller's array is overwritten.
for (int _i = 0; _i < xorKeys.length; _i++) {
try {
for (int _j = 0; _j < _data.length; _j++) {
_data[_j] = (byte)(anywheresoftware.b4a.keywords.Common.Bit.Xor((int) (_data[_j]),(int) (xorKeys[_i][(int) (_j%xorKeys[_i].length)])));
 }
} catch (Exception e) {
throw new RuntimeException(e);
}
 }
return Common.BytesToString(_data,(int) (0),_data.length,"UTF8");
}
public static String  _process_globals() throws Exception{
_javaobjecthelper = new anywheresoftware.b4j.object.JavaObject();
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Looks up the two animation resource ids by name in the app's R$anim class through reflection and
 * applies them to the current activity's pending transition.
 */
public static String  _overridetransition(String _enteranim,String _exitanim) throws Exception{
Reflection _obj = null;
String _pname = "";
int _enter = 0;
int _exit = 0;
_obj = new Reflection();
_pname = BA.ObjectToString(_obj.GetStaticField("anywheresoftware.b4a.BA","packageName"));
_enter = (int) (BA.ObjectToNumber(_obj.GetStaticField(_pname+".R$anim",_enteranim)));
_exit = (int) (BA.ObjectToNumber(_obj.GetStaticField(_pname+".R$anim",_exitanim)));
_obj.Target = _obj.GetActivity(processBA);
_obj.RunMethod4("overridePendingTransition",new Object[]{_enter,_exit},new String[]{"java.lang.int","java.lang.int"});
return "";
}
/**
 * Reads the pressed button's text into the date label and converts it to a lower time bound in
 * milliseconds; one day is 86400000 ms, so "Past Week" gives now - 604800000 and "Any time" gives
 * 0.
 */
public static String  _setfiledate_click() throws Exception{
ButtonWrapper _b = null;
String _sts = "";
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), Common.Sender(mostCurrent.activityBA));
mostCurrent._lblsdate.setText(BA.ObjectToCharSequence(_b.getText()));
_sts = "";
if (mostCurrent._lblsdate.getText().equals(_translate("Past 24 Hours"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-86400000L));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Past Week"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-(7*86400000L)));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Past Month"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-(31*86400000L)));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Past 3 Months"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-(93*86400000L)));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Past 6 Months"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-(186*86400000L)));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Past Year"))) { 
_sts = BA.NumberToString((Common.DateTime.getNow()-(365*86400000L)));
 };
if (mostCurrent._lblsdate.getText().equals(_translate("Any time"))) { 
_sts = BA.NumberToString(0);
 };
// Text matching none of the labels leaves _sts empty, and parseDouble then throws
// NumberFormatException.
mostCurrent._starter.minDate = (long) (Double.parseDouble(_sts));
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
return "";
}
/**
 * Applies a size button to whichever bound _editingminsize selects, rejecting a minimum that is
 * not below the maximum and a maximum that is not above the minimum.
 */
public static String  _setfilesize_click() throws Exception{
ButtonWrapper _b = null;
int _currentbtnsizeink = 0;
int _pastmaxfilesizeink = 0;
int _pastminfilesizeink = 0;
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), Common.Sender(mostCurrent.activityBA));
if (_editingminsize) { 
_currentbtnsizeink = (int) (Double.parseDouble(_b.getText().replace("KB","000").replace("MB","000000").replace(_translate("any size"),"500")));
_pastmaxfilesizeink = (int) (Double.parseDouble(mostCurrent._lblmxfs.getText().replace("KB","000").replace("MB","000000").replace(_translate("any size"),"99999999")));
// Example: editing the minimum with "10MB" gives 10000000; with the maximum label at "5MB",
// 5000000, the choice is refused and the panel stays open.
if (_currentbtnsizeink>=_pastmaxfilesizeink) { 
Common.Msgbox(BA.ObjectToCharSequence(_translate("Minimum file size can't be equal or bigger than maximum file size")),BA.ObjectToCharSequence(_translate("File Size")),mostCurrent.activityBA);
return "";
 }else {
mostCurrent._lblminfs.setText(BA.ObjectToCharSequence(_b.getText()));
 };
 }else {
_pastminfilesizeink = (int) (Double.parseDouble(mostCurrent._lblminfs.getText().replace("KB","000").replace("MB","000000").replace(_translate("any size"),"500")));
_currentbtnsizeink = (int) (Double.parseDouble(_b.getText().replace("KB","000").replace("MB","000000").replace(_translate("any size"),"99999999")));
if (_pastminfilesizeink>=_currentbtnsizeink) { 
Common.Msgbox(BA.ObjectToCharSequence(_translate("Maximum file size can't be equal or smaller than minimum file size")),BA.ObjectToCharSequence(_translate("File Size")),mostCurrent.activityBA);
return "";
 }else {
mostCurrent._lblmxfs.setText(BA.ObjectToCharSequence(_b.getText()));
 };
 };
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.False);
return "";
}
/**
 * From API 21 the window is told to draw the system bar background, translucency is cleared, and
 * the color is set; on older systems nothing changes.
 */
public static String  _setstatusbarcolor(int _thecolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _window = null;
if (new anywheresoftware.b4a.phone.Phone().getSdkVersion()>=21) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_window = _jo.RunMethodJO("getWindow",(Object[])(Common.Null));
_window.RunMethod("addFlags",new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_window.RunMethod("clearFlags",new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_window.RunMethod("setStatusBarColor",new Object[]{_thecolor});
};
return "";
}
/**
 * Toggles the date panel and always closes the size panel, so the two panels are never open
 * together.
 */
public static String  _startdate_click() throws Exception{
mostCurrent._pnlfs.SetVisibleAnimated(150,Common.False);
if (mostCurrent._pnldt.getVisible()==Common.False) { 
mostCurrent._pnldt.SetVisibleAnimated(150,Common.True);
 }else {
mostCurrent._pnldt.SetVisibleAnimated(150,Common.False);
 };
return "";
}
/**
 * Runs activity_keypress for a key, either at once or as a posted Runnable using kc.
 */
private class  HandleKeyDelayed implements Runnable {
int kc;
@Override
public void run() {
	runDirectly(kc);
}
public boolean runDirectly(int keyCode) {
	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
	// A null result, as well as true, consumes the key; false on the back key finishes the
	// activity, and false on other keys falls back to the default handling.
	if (res == null || res == true)
        return true;
	else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
		finish();
		return true;
	}
	return false;
}
}
}
