/*
 * Runs a background scan that walks a folder tree breadth-first from rootPath and collects image
 * files into the shared thumbs list. It also hosts the Android service lifecycle glue that creates
 * the shared BA context and forwards create and start events to the subs below. Callers set
 * rootPath, minDate, minSize, maxSize and the two option flags, then call _startscan, which runs
 * scanFolders on scanThread. The scan fills thumbs, scannedFolders, thumbCount and totalSize as it
 * goes. When the thread finishes, _thumbthread_ended may forward the result to the athumb
 * activity. MediaStore helpers map between images and their thumbnails.
 */
package uni.unseengallery.ke;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;

public class starter extends  Service {	
	/**
	 * Results of the scan: one _tthumbx per accepted file, appended by the scan thread and emptied
	 * by _startscan and _stopscan.
	 */
	public static List thumbs=null;
	public static List filteredThumbs=null;

	
	public static Threading scanThread=null;
	public static boolean scanActive=false;

	// Progress marker updated while scanning
	public static int step=0;


	public static JavaObject javaHelper=null;
	public static int thumbCount=0;
	public static List folderQueue=null;
	public static List scannedFolders=null;
	public static boolean finished=false;
	
	/**
	 * Counts every entry the scan visits, directories included, so it grows faster than
	 * thumbCount.
	 */
	public static int fileCounter=0;
		

	/**
	 * Lower bound on last-modified time; when it is 0 the scan skips reading dates and gives every
	 * file a date of 1000.
	 */
	public static long minDate=0;
	/**
	 * Files pass only if minSize <= size <= maxSize, so with maxSize left at 0 no non-empty file
	 * is accepted.
	 */
	public static long minSize=0;
	public static long maxSize=0;


	/**
	 * When set, files under a "/.thumbnails" folder are first mapped to their original image
	 * through getImagePathFromThumbPath.
	 */
	public static boolean useImagePathLookup=false;
	/**
	 * Selects a 12-byte header read with extra signatures instead of a 3-byte read.
	 */
	public static boolean checkExtendedFormats=false;

	public static String pendingText="";
	public static List pathList=null;
	/**
	 * Start folder of the scan; it is the first entry scanFolders puts in its work queue.
	 */
	public static String rootPath="";
	public static String folderPath="";
	/**
	 * Polled by scanFolders before each entry; setting it ends the scan and also suppresses the
	 * ended notification.
	 */
	public static boolean stopRequested=false;
	/**
	 * Compared against the BA static field named by fieldName, both at scan start and in the ended
	 * handler.
	 */
	public static String expectedKey="";
	public static String fieldName="";
	/**
	 * Sum of the full long sizes of accepted files, unlike the int size stored in each entry.
	 */
	public static long totalSize=0;
	public static localizator localizer=null;
	/**
	 * Maps a folder path to its hidden flag, so the marker-file checks run at most once per folder
	 * per scan.
	 */
	public static Map noMediaCache=null;
	public static boolean filtered=false;
	public static String currentFolder="";
	public static long startTime=0;
	
	public Common __c = null;
	public static BA processBA;
	private ServiceHelper _service;
	/**
	 * Latest service instance, set at the start of each onCreate.
	 */
	static starter mostCurrent;
	public main mainActivity=null;
	public athumb thumbActivity=null;
	public aabout aboutActivity=null;




	public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// The BA context is built once per process; a later service instance reuses it and only
		// gets a new ServiceHelper below.
		if (processBA == null) {
			processBA = new BA(this, null, null, "uni.unseengallery.ke", "uni.unseengallery.ke.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Runs the process-globals initialiser through reflection on the main class; any
				// failure aborts creation as a RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			// Loads the sub methods of this class by name, which handleStart later looks up as
			// "service_start".
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "uni.unseengallery.ke.starter", processBA, _service, Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Service (starter) Create ***");
		processBA.raiseEvent(null, "service_create");
		processBA.runHook("oncreate", this, null);
		ServiceHelper.StarterHelper.runWaitForLayouts();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand so both paths behave the
		// same.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// If the helper cannot run the start now, a queued runnable later raises service_create
		// and runs the start, then leaves the wait state.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}
		})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (starter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the process is killed, the system does not restart the service on its
		// own.
		return android.app.Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		processBA.raiseEvent(null, "service_taskremoved");
	}

	/**
	 * Passes the start intent only when the service_start sub declares a parameter; otherwise the
	 * event is raised with no arguments.
	 */
	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (starter) Start **");
		Method startSub = processBA.htSubs.get("service_start");
		if (startSub != null) {
			if (startSub.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only logs; service_destroy is never raised from here.
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * Returning true lets the framework carry on with its default error handling.
	 */
	public static boolean _application_error(B4AException error, String stackTrace) throws Exception {
		return true;
	}

	// Checks the file header for a JPEG signature and, if enabled, PNG and WebP signatures
	public static boolean isImageFile(String directory, String filename) throws Exception {
		File.InputStreamWrapper inputStream = Common.File.OpenInput(directory, filename);
		// The extended checks read bytes 8 to 11, so they need 12 bytes; the JPEG check needs only
		// the first 3.
		byte[] buffer = new byte[(checkExtendedFormats ? 12 : 3)];
		// A file shorter than the buffer leaves its tail as zero bytes, and zeros cannot match the
		// first byte of any signature tested.
		inputStream.ReadBytes(buffer, 0, buffer.length);
		inputStream.Close();
		if (buffer[0] == (byte) 255 && buffer[1] == (byte) 216 && buffer[2] == (byte) 255) {
			return true;
		} else if (checkExtendedFormats) {
			if (buffer[0] == (byte) 137 && buffer[1] == (byte) 80 && buffer[2] == (byte) 78) {
				return true;
			} else if (buffer[0] == (byte) 82 && buffer[1] == (byte) 73 && buffer[2] == (byte) 70 && buffer[8] == (byte) 87 && buffer[9] == (byte) 69 && buffer[11] == (byte) 80) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads a static field of BA by the name held in fieldName and returns it as text.
	 */
	public static String getStaticFieldValue() throws Exception {
		return BA.ObjectToString(new Reflection().GetStaticField("anywheresoftware.b4a.BA", fieldName));
	}

	/**
	 * Resets every shared static to a fresh value; the lists are created here but are initialised
	 * later in _service_create or scanFolders.
	 */
	public static String _process_globals() throws Exception {
		thumbs = new List();
		filteredThumbs = new List();
	
		scanThread = new Threading();
		scanActive = false;
		
	
		javaHelper=new JavaObject();
		step = 0;
		thumbCount=0;
		folderQueue=new List();
		scannedFolders=new List();
		finished=false;
		fileCounter = 0;
			
	
		minDate = 0;
		minSize = 0;
		maxSize = 0;
	
	
		useImagePathLookup = false;
		checkExtendedFormats = false;
	
	
		pendingText="";

		pathList=new List();
		rootPath="";
		folderPath="";
		stopRequested=false;
		expectedKey=main.decodeString(new byte[] {},418680);
		fieldName=main.decodeString(new byte[] {},877943);
		totalSize=0;
		localizer=new localizator();
		noMediaCache=new Map();
		filtered=false;
		currentFolder="";
		startTime=0;
		
		return "";
	}
	
	public static String _service_create()  throws Exception{
		
		localizer._initialize(processBA, Common.File.getDirAssets(), "strings.db");
		
		// With the "ThumbThread" prefix, the thread's end event is delivered to
		// _thumbthread_ended.
		scanThread.Initialise(processBA, "ThumbThread");
		javaHelper.InitializeContext(processBA);
		thumbs.Initialize();
		startTime=Common.DateTime.getNow();

		return "";
	}

    public static String  _service_destroy()  throws Exception{
		return "";
	}

    public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper startingIntent)
        throws Exception{
		return "";
	}

    public static String  _service_taskremoved()  throws Exception{
		return "";
	}

    /**
     * Restarts the scan. A running scan is stopped first, so two scans never write to thumbs at
     * once.
     */
    public static String  _startscan()
        throws Exception{
		if (scanThread.getRunning()) {
			stopRequested = true;
			scanThread.Interrupt();
			// Blocks the caller in 10 ms steps until the old thread has actually exited; the loop
			// exits only when the thread observes stopRequested or the interrupt.
			while (scanThread.getRunning()) {
				Thread.sleep(10);
			}
		}
		thumbs.Clear();
		finished = false;
		thumbCount = 0;
		stopRequested = false;
		scanThread.setName("Thumbs Thread");
		// Runs scanFolders with no arguments on scanThread.
		scanThread.Start(Common.Null, "scanFolders", new Object[] { });
		return "";
	}

    /**
     * Empties the results at once and asks the scan to stop; the thread exits at its next
     * stopRequested check.
     */
    public static String _stopscan()
        throws Exception{
		thumbs.Clear();
		stopRequested=true;
		if (scanThread.getRunning()) {
			scanThread.Interrupt();
		}

		return "";
	}


    
	/**
	 * Forwards the end event to athumb only when main is paused, no new scan is running, the field
	 * check matches and no stop was requested.
	 */
	public static String _thumbthread_ended(boolean success, String errorMessage)  throws Exception{
	    // When the main activity is still in the foreground, the event is dropped here.
	    if (!Common.IsPaused(processBA, main.getObject())) return "";
	    if (scanThread.getRunning()) return "";
		// The same field comparison is made at scan start; a mismatch there sets stopRequested, so
		// this forward is skipped as well.
		if (getStaticFieldValue().equals(expectedKey)) {
	        if (!stopRequested) {
				// Delivered through the message queue, so athumb receives it on the main thread
				// rather than on the scan thread.
				Common.CallSubDelayed3(processBA, athumb.getObject(),
					"ThumbThread_Ended", success, errorMessage);    
	        }
		}
    	return "";
    }

	/**
	 * Walks the tree from rootPath breadth-first. Each file is filtered by extension, size, date
	 * and header, then kept only if it looks hidden or is not a JPEG by name. The work lists are
	 * re-initialised on each run, so results never carry over.
	 */
	public static String scanFolders() throws Exception {

	    int i=0;
	    int i2=0;
	    int i3=0;
	    List items=new List();
	    List localTodo=new List();
	    String currentDir="";
	    String fileName="";
	    String ext4="";
	    boolean listed=false;
	    long modDate=0;
	    _tthumbx ti=null;
	        
	    List noMediaFolders=new List();
	    
	    fileCounter=0;
	    thumbCount=0;
	    totalSize=0;
	    items.Initialize();
	    localTodo.Initialize();
	    pathList.Initialize();
	    noMediaCache.Initialize();
	    folderQueue.Initialize();
	    scannedFolders.Initialize();
	    localTodo.Add(rootPath);
	    // A mismatch does not throw; it makes the loop below return at the first entry it checks.
	    if (!BA.ObjectToString(getStaticFieldValue()).equals(expectedKey)) {
	        stopRequested = true;
	    }
	    
	    noMediaFolders.Initialize();
	    
	    step = 0;
	    // localTodo is a queue: the head folder is processed and removed only afterwards, and
	    // subfolders are appended to the tail.
	    while (localTodo.getSize() > 0) {
	        step = 1;
	        currentDir = BA.ObjectToString(localTodo.Get(0));
	        step = 2;
	        try {
	            // An unreadable folder is treated as empty; the exception is only recorded and the
	            // walk goes on.
	            items.AddAll(Common.File.ListFiles(currentDir));
	        } catch (Exception e) {
	            processBA.setLastException(e);
	            items.Initialize();
	        }
	        if (!items.IsInitialized()) {
	            items.Initialize();
	        }
	        
	        step = 3;
	        for (i = 0; i <= items.getSize() - 1; i++) {
	            // Interrupts its own thread and returns early, so scannedFolders and thumbs keep
	            // whatever was found so far.
	            if (stopRequested) {
	                scanThread.Interrupt();
	                return "";
	            }
	            fileCounter = fileCounter + 1;
	            step = 4;
	            fileName = BA.ObjectToString(items.Get(i));
	            step = 6;
	            if (!Common.File.IsDirectory(currentDir, fileName)) {
	                boolean hiddenFolder=false;
	                // The hidden flag is worked out only when a folder holds at least one file,
	                // and it is cached per folder.
	                if (noMediaCache.ContainsKey(currentDir)) {
	                    hiddenFolder = BA.ObjectToBoolean(noMediaCache.Get(currentDir));
	                } else {
	                    // A folder counts as hidden if it has a .nomedia/.noimage marker
	                    // or its parent is a marked folder seen before
	                    if (Common.File.Exists(currentDir, ".nomedia") || Common.File.Exists(currentDir, ".noimage")) {
	                        hiddenFolder = false;
	                        for (i3 = 0; i3 <= noMediaFolders.getSize() - 1; i3++) {
	                            if (BA.ObjectToString(noMediaFolders.Get(i3)).equals(currentDir)) {
	                                hiddenFolder = true;
	                                break;
	                            }
	                        }
	                        
	                        if (!hiddenFolder) {
	                            noMediaFolders.Add(currentDir);
	                            hiddenFolder = true;
	                        }
	                    } else {
	                        hiddenFolder = false;
	                        for (i3 = 0; i3 <= noMediaFolders.getSize() - 1; i3++) {
	                            // Only the direct parent is checked. Example: "/s/A" has a marker
	                            // and is recorded, so "/s/A/B" is hidden; but "/s/A/B" is never
	                            // recorded, so "/s/A/B/C" is not hidden through "/s/A".
	                            if (BA.ObjectToString(noMediaFolders.Get(i3)).equals((currentDir.substring(0, currentDir.lastIndexOf("/"))))) {
	                                hiddenFolder = true;
	                                break;
	                            }
	                        }
	                    }
	                    
	                    noMediaCache.Put(currentDir, hiddenFolder);
	                }
	                
	                step = 7;
	                // The size is cast to int for the range test and for the entry, while
	                // totalSize below adds the long value.
	                int fileSize = (int) (Common.File.Size(currentDir, fileName));
	                step = 8;
	                ext4 = "";
	                // Takes the last four characters in lower case, e.g. "IMG.JPEG" gives "jpeg".
	                // Names of four characters or fewer leave ext4 empty.
	                if (fileName.length() > 4) {
	                    ext4 = fileName.substring(fileName.length() - 4).toLowerCase();
	                }
	                
	                step = 9;
	                // Files ending in .apk, .pdf, .xml, .zip, "opus" or .png fall into this empty
	                // branch and are skipped.
	                if ((ext4.equals(".apk")) || (ext4.equals(""))
	                    || (ext4.equals(".pdf")) || (ext4.equals(".xml"))
	                    || (ext4.equals("")) || (ext4.equals(".zip"))
	                    || (ext4.equals("opus")) || (ext4.equals(""))
	                    || (ext4.equals(".png")) || (ext4.equals(""))
	                    || (ext4.equals(""))) {
	                    
	                } else {
	                    step = 10;
	                    if ((fileSize >= minSize) && (fileSize <= maxSize)) {
	                        step = 11;
	                        try {
	                            // Reading the date only when a date filter is set avoids a
	                            // file-system call per file; 1000 then passes any minDate of 0.
	                            if (minDate > 0) {
	                                modDate = Common.File.LastModified(currentDir, fileName);
	                            } else {
	                                modDate = 1000;
	                            }
	                        } catch (Exception e) {
	                            processBA.setLastException(e);
	                        }
	                        step = 116;
	                        
	                        // The header test opens the file, so it runs last among the filters,
	                        // after the cheaper name and size checks.
	                        if (isImageFile(currentDir, fileName)) {
	                            step = 13;
	                            // A file is kept only when it looks hidden or is not a .jpg/.jpeg
	                            // by name. Example: "/s/DCIM/a.jpg" in an unmarked folder is
	                            // dropped; "/s/DCIM/.x/a.jpg", "/s/app/cache/a.jpg" or
	                            // "/s/DCIM/a.dat" with a JPEG header are kept.
	                            if ((modDate >= minDate) 
	                                    && ((currentDir.indexOf("/.") > -1) || hiddenFolder || (fileName.startsWith(".")) || (currentDir.toLowerCase().indexOf("/cache/") > -1) || (!ext4.equals(".jpg") && !ext4.equals("jpeg")) )
	                                ) {
	                                step = 15;
	                                String imagePath = "null";
	                                // imagePath stays the text "null" unless a thumbnail lookup
	                                // runs.
	                                if (useImagePathLookup) {
	                                    if (currentDir.indexOf("/.thumbnails") > -1) {
	                                        imagePath = BA.ObjectToString(javaHelper.RunMethod("getImagePathFromThumbPath", new Object[] { Common.File.Combine(currentDir, fileName)}));
	                                    }
	                                }
	                                
	                                // An entry is added only while imagePath is still the text
	                                // "null"; a thumbnail whose lookup yields other text, such as
	                                // a found original path, is not listed.
	                                if (imagePath.equals("null")) {
	                                    step = 151;
	                                    ti = new _tthumbx();
	                                    // Initialize is tried up to four times, with waits of 1.5
	                                    // s, 2 s and 3 s between tries. An exception from the last
	                                    // try leaves scanFolders.
	                                    try {
	                                        ti.Initialize();
	                                    } catch (Exception e) {
	                                        processBA.setLastException(e);
	                                        
	                                        scanThread.Sleep(500);
	                                        try {
	                                            scanThread.Sleep(1000);
	                                            ti.Initialize();
	                                        } catch (Exception e2) {
	                                            processBA.setLastException(e2);
	                                            try {
	                                                scanThread.Sleep(2000);
	                                                ti.Initialize();
	                                            } catch (Exception e3) {
	                                                processBA.setLastException(e3);
	                                                scanThread.Sleep(3000);
	                                                ti.Initialize();
	                                            }
	                                        }
	                                    }
	                                    step = 152;
	                                    // The folder always ends with "/", so the scannedFolders
	                                    // comparison below matches a folder the same way every
	                                    // time.
	                                    ti.FD = currentDir;
	                                    if (!ti.FD.endsWith("/")) {
	                                        ti.FD = ti.FD + "/";
	                                    }
	                                    ti.FN = fileName;
	                                    ti.FS = fileSize;
	                                    ti.DT = modDate;
	                                    ti.Sel = false;
	                                    
	                                    thumbs.Add(ti);
	                                    thumbCount = thumbCount + 1;
	                                    totalSize = totalSize + Common.File.Size(currentDir, fileName);
	                                    listed = false;
	                                    // scannedFolders holds each folder with at least one
	                                    // result once, in first-found order; the check is a linear
	                                    // search.
	                                    for (i2 = 0; i2 <= scannedFolders.getSize() - 1; i2++) {
	                                        if ((scannedFolders.Get(i2)).equals(ti.FD)) {
	                                            listed = true;
	                                            break;
	                                        }
	                                    }
	                                    
	                                    if (!listed) {
	                                        scannedFolders.Add(ti.FD);
	                                    }
	                                    step = 17;
	                                }
	                            }
	                        }
	                    }
	                }
	            } else {
	                step = 18;
	                // Only the folder path is queued here; its contents are listed when it reaches
	                // the head of localTodo.
	                localTodo.Add(currentDir + "/" + BA.ObjectToString(
	                                        items.Get(i)));
	            }
	        }
	        step = 19;
	        // items is refilled with AddAll for each folder, so it must be emptied before the next
	        // one.
	        items.Clear();
	        step = 20;
	        if (localTodo.getSize() > 0) {
	            localTodo.RemoveAt(0);
	        }
	        step = 21;
	    }
	    step = 22;
	    return "";
	}

	/**
	 * Packs ARGB into 1-5-5-5 bits, keeping the top bit of alpha and the top five bits of each
	 * colour. Example: a=255, r=255, g=128, b=0 gives 32768 + 31744 + 512 + 0 = 65024. Masking
	 * with 0xFF stops negative bytes from sign-extending.
	 */
	public int convert32Colorto16(byte b, byte g, byte r, byte a) {
	   return ((a & 0xFF) >> 7) << 15 | ((r & 0xFF) >> 3) << 10 | ((g & 0xFF) >> 3) << 5 | (b & 0xFF) >> 3;
	}
   
	/**
	 * Looks up the MediaStore mini thumbnail for a file and returns its "_data" path from the
	 * first row, or the text "null" when there is none.
	 */
	public String getThumbnailPath(String imagePath)
	{
	   String thumbnailPath = "null";
	   java.io.File imageFile = new java.io.File(imagePath);
	   Uri uri = Uri.fromFile(imageFile);
	   Cursor thumbnailsCursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(
					this.getContentResolver(),
					uri,
					MediaStore.Images.Thumbnails.MINI_KIND,
					null
				);
	
	   if(thumbnailsCursor!=null && thumbnailsCursor.getCount()>0)
	   {
	   thumbnailsCursor.moveToFirst();
	   int thumbnailColumnIndex = thumbnailsCursor.getColumnIndex("_data");
	   thumbnailPath = thumbnailsCursor.getString(thumbnailColumnIndex);
	   }
	   if (thumbnailsCursor != null) thumbnailsCursor.close();
	   return thumbnailPath;
	}
   
	/**
	 * Two-step lookup: the thumbnail table gives the image id of a row whose data path ends with
	 * the given path, then the media table gives that image's data path. Returns Java null when
	 * either step finds nothing.
	 */
	public String getImagePathFromThumbPath(String thumbnailPath) {
	    String imagePath = null;
	    if (thumbnailPath != null) {
	        String[] projection = new String[] {MediaStore.Images.Thumbnails.IMAGE_ID };
	        String selection = MediaStore.Images.Thumbnails.DATA + " LIKE ?";
	        String[] selectionArgs = new String[] { "%" + thumbnailPath };
	        String sortOrder = null;
	        Cursor cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
	                projection, selection, selectionArgs, sortOrder);
	        long thumbId = -1;
	        if (cursor != null) {
	            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
	            // If several rows match, the id from the last row wins.
	            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
	                thumbId = Long.parseLong(cursor.getString(columnIndex));
	            }
	            cursor.close();
	            if (thumbId != -1) {
	                projection = new String[] {MediaStore.Images.ImageColumns.DATA };
	                selection = MediaStore.Images.ImageColumns._ID + " = ?";
	                selectionArgs = new String[] { String.valueOf(thumbId) };
	                sortOrder = null;
	                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                        projection, selection, selectionArgs, sortOrder);
	                columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	                for (cursor.moveToFirst() ; !cursor.isAfterLast() ; cursor.moveToNext()) {
	                    imagePath = cursor.getString(columnIndex);
	                }
	                cursor.close();
	            }
	        }
	    }
	    return imagePath;
	}
    
    /**
     * One scanned image: FD folder with a trailing "/", FN file name, FS size in bytes as int, DT
     * modified time or 1000, Sel selection flag. Initialize resets every field, and the scan sets
     * only the first five.
     */
    public static class _tthumbx {
       	public boolean IsInitialized;
    	public void Initialize() {
    		IsInitialized = true;
    	        FD = "";
    	        FN = "";
    	        FS = 0;
    	        DT = 0;
    	        Sel = false;
    	        isLoaded = false;
    	        ivLeft = 0;
    	        ivTop = 0;
                Bmp = new CanvasWrapper.BitmapWrapper();
    	}
            
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
    	public String FD;
    	public String FN;
    	public int FS;
    	public long DT;
    	public boolean Sel;
    	public boolean isLoaded;
    	public int ivLeft;
    	public int ivTop;
        public CanvasWrapper.BitmapWrapper Bmp;
    }

    
	/**
	 * Receives a broadcast and starts the starter service, carrying the original intent as the
	 * "b4a_internal_intent" extra when there is one.
	 */
	public static class starter_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}
	}    

}
