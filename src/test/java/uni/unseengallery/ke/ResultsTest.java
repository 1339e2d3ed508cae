/*
 * End-to-end Robolectric tests of the scan and results screens. Each test writes files under the
 * emulated external storage root, launches main with the storage permissions granted, presses
 * Start and builds athumb from the intent main started. The scan and bitmap loading run on
 * background threads that post their results to the main looper, so settle alternates between
 * waiting for both threads to stop and idling the looper. Dialog answers are registered with
 * AppHost.answer before the action that raises them, and the static state in starter (thumbs, size
 * and date filters, flags) is read to check what the scan was given and found.
 */
package uni.unseengallery.ke;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;

/** Start → scan → results, each job as a user does it, on images written under the external storage root. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	private final Application app = RuntimeEnvironment.getApplication();
	private final File root = Environment.getExternalStorageDirectory();
	/**
	 * A copy-on-write list, because the answering thread adds dialogs while the test thread reads
	 * them.
	 */
	private final java.util.List<AlertDialog> dialogs = new java.util.concurrent.CopyOnWriteArrayList<AlertDialog>();
	private ActivityController<main> launcher;
	private athumb results;

	private File jpeg(String path) throws Exception {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		// A solid-colour 300x200 JPEG at quality 90, so it decodes as a real image; other tests
		// expect its resolution "300 x 200" and its size "1.6 KB".
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private File write(String path, byte[] data) throws Exception {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	/** The app started with the storage permissions granted, behind the scan's integrity check. */
	private main launch() throws Exception {
		// Both read and write permissions are granted so Start goes straight to the scan without a
		// permission request.
		shadowOf(app).grantPermissions(READ, "android.permission.WRITE_EXTERNAL_STORAGE");
		launcher = AppHost.startMain();
		// Sets the two starter values the scan's integrity check uses; the test that leaves them
		// unset sees the scan stop at that check.
		starter.fieldName = "packageName";
		starter.expectedKey = BA.packageName;
		return launcher.get();
	}

	/** Start pressed: athumb opens as Android would open it, and the scan runs to its end. */
	private athumb start(int... answers) throws Exception {
		// Answers are registered before the click because a dialog raised during the click blocks
		// in its modal loop until answered.
		AppHost.answer(dialogs, answers);
		launcher.get()._btnthumbs.getObject().performClick();
		AppHost.idle();
		// Robolectric records the started activity instead of launching it, so athumb is built
		// from that intent after main is paused, as Android would do.
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		launcher.pause();
		results = Robolectric.buildActivity(athumb.class, next).setup().get();
		settle();
		return results;
	}

	/** Lets the scan and loader threads end and the main thread handle what they posted. */
	private void settle() throws InterruptedException {
		// A thread that ends may post work that starts the other one once the looper idles, so the
		// running check is repeated after each idle.
		do {
			while (starter.scanThread.getRunning() || athumb.bmpLoader.getRunning())
				Thread.sleep(5);
			AppHost.idle();
		} while (starter.scanThread.getRunning() || athumb.bmpLoader.getRunning());
	}

	/**
	 * A TreeSet sorts and deduplicates the names, so comparisons do not depend on scan order.
	 */
	private TreeSet<String> found() {
		TreeSet<String> names = new TreeSet<String>();
		for (int i = 0; i < starter.thumbs.getSize(); i++)
			names.add(((starter._tthumbx) starter.thumbs.Get(i)).FN);
		return names;
	}

	private ViewGroup album(int index) {
		// Album rows are the children of the album scroll view's inner panel; index 0 is the All
		// album.
		return (ViewGroup) ((ViewGroup) results._svalbum.getPanel().getObject()).getChildAt(index);
	}

	/**
	 * In an album row, child 1 holds the title and child 2 the image count.
	 */
	private static String text(ViewGroup album, int child) {
		return ((TextView) album.getChildAt(child)).getText().toString();
	}

	private void open(ViewGroup album) throws InterruptedException {
		// The tap is sent as raw down and up touch events at (10,10) inside the row.
		album.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		album.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
	}

	private void click(anywheresoftware.b4a.objects.ViewWrapper<?> v, int... answers) throws InterruptedException {
		AppHost.answer(dialogs, answers);
		v.getObject().performClick();
		settle();
	}

	private void back(int... answers) throws InterruptedException {
		AppHost.answer(dialogs, answers);
		results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/**
	 * Maps a file name to its index in athumb's thumb list, which also indexes thumbviews; an
	 * unknown name fails with that name.
	 */
	private int thumb(String name) throws Exception {
		for (int i = 0; i < athumb._getthumbcount(); i++) {
			if (athumb._getthumb(i).FN.equals(name))
				return i;
		}
		throw new AssertionError(name);
	}

	@Test
	public void refusedPermissionAsksAgainOrExits() throws Exception {
		main m = AppHost.startMain().get();
		m._btnthumbs.getObject().performClick();
		AppHost.idle();
		Object first = shadowOf(m).getLastRequestedPermission();
		// The first denial raises the explanation dialog; answering positive requests the
		// permission again, so the last requested permission object changes.
		m.onRequestPermissionsResult(1, new String[] { READ }, new int[] { PackageManager.PERMISSION_DENIED });
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		AppHost.idle();
		assertEquals("You must Allow the permission request to let the app scan your files", AppHost.message(dialogs.get(0)));
		assertNotSame(first, shadowOf(m).getLastRequestedPermission());
		m.onRequestPermissionsResult(1, new String[] { READ }, new int[] { PackageManager.PERMISSION_DENIED });
		// A second denial answered negative finishes main.
		AppHost.answer(dialogs, BUTTON_NEGATIVE);
		AppHost.idle();
		assertTrue(m.isFinishing());
	}

	@Test
	public void startHandsTheFiltersToTheScanAndShowsItsCounts() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		jpeg("Pictures/.hidden/b.jpg");
		launch();
		athumb a = start();
		// With no filter chosen, the scan gets a 500-byte minimum, a 99999999 maximum, no date
		// bound (0), no image-path lookup and the storage root as its start.
		assertEquals(500, starter.minSize);
		assertEquals(99999999, starter.maxSize);
		assertEquals(0, starter.minDate);
		assertFalse(starter.useImagePathLookup);
		assertEquals(root.toString(), starter.rootPath);
		assertEquals("Found : 2", a._lblfound.getText());
		// The scanned label shows starter.fileCounter, the number of files the scan went through.
		assertEquals("Scanned : " + starter.fileCounter, a._lblscanned.getText());
		assertTrue(a._pnlalbums.getVisible());
		assertEquals("Found 2 images", ShadowToast.getTextOfLatestToast());
		// Cancel asks the scan to stop, empties the thumb list and finishes the results screen.
		click(a._btncancel);
		assertTrue(starter.stopRequested);
		assertEquals(0, starter.thumbs.getSize());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheTestsKeyTheScanStopsAtTheIntegrityCheck() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		shadowOf(app).grantPermissions(READ);
		launcher = AppHost.startMain();
		try {
			// The check's failure can surface on the main thread while the looper is idled, so it
			// is caught here and the assertions below still run.
			start();
		} catch (RuntimeException e) {
			// the check's own failure (no such field) reaches the main thread: the scan ends there
		}
		assertEquals(0, starter.thumbs.getSize());
		assertFalse(results._pnlalbums.getVisible());
	}

	@Test
	public void scanFindsWhatGalleriesSkipWithinTheLimits() throws Exception {
		// Of the files written below, only the six in the expected set are found; the visible DCIM
		// image, the .zip, the 30-day-old file, the 600 zero bytes, the 4-byte file and the PNG
		// are all left out.
		write("Nomedia/.nomedia", new byte[0]);
		jpeg("Nomedia/n.jpg");
		jpeg("Nomedia/sub/s.jpg");
		jpeg("Pictures/.hidden/h.jpg");
		jpeg("DCIM/.h.jpg");
		jpeg("Android/data/com.example.app/cache/glide/c.jpg");
		jpeg("DCIM/disguised.dat");
		jpeg("DCIM/visible.jpg");
		jpeg("Pictures/.hidden/x.zip");
		// Thirty days back puts this image outside Past Week, which is chosen on the main screen
		// before Start.
		jpeg("Pictures/.hidden/old.jpg").setLastModified(System.currentTimeMillis() - 30 * 86400000L);
		write("Pictures/.hidden/fake.jpg", new byte[600]);
		write("Pictures/.hidden/tiny.jpg", new byte[] { (byte) 255, (byte) 216, (byte) 255, 0 });
		Bitmap png = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(write("Pictures/.hidden/p.png", new byte[0]))) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		main m = launch();
		m.findViewById(R.id.pnldate).performClick();
		m.findViewById(R.id.btndt2).performClick();
		start();
		assertEquals(new TreeSet<String>(Arrays.asList("n.jpg", "s.jpg", "h.jpg", ".h.jpg", "c.jpg", "disguised.dat")), found());
	}

	/** A fake media store that knows one thumbnail's original image, and keeps the cursors it hands out. */
	public static class Media extends ContentProvider {
		static final java.util.List<Cursor> cursors = new ArrayList<Cursor>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Every cursor handed out is kept so the test can check that the scan closed each one.
			cursors.add(c);
			if (!uri.toString().contains("thumbnails"))
				c.addRow(new Object[] { "/DCIM/known.jpg" });
			else if (args[0].endsWith("/t1.jpg"))
				c.addRow(new Object[] { "7" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void checkBoxSkipsThumbnailsWhoseImageStillExists() throws Exception {
		Media.cursors.clear();
		Robolectric.setupContentProvider(Media.class, "media");
		jpeg("DCIM/.thumbnails/t1.jpg");
		jpeg("DCIM/.thumbnails/t2.jpg");
		// Writing '1' before launch starts with the skip box checked, so the scan uses the
		// image-path lookup.
		new FileOutputStream(new File(app.getFilesDir(), "skipndthumb.dat")).write('1');
		launch();
		start();
		assertTrue(starter.useImagePathLookup);
		// t1.jpg has an original in the fake store and is skipped, while t2.jpg has none and is
		// found; the scan made three queries and closed all three cursors.
		assertEquals(new TreeSet<String>(Arrays.asList("t2.jpg")), found());
		assertEquals(3, Media.cursors.size());
		for (Cursor c : Media.cursors)
			assertTrue(c.isClosed());
	}

	@Test
	public void startingAgainWhileAScanRunsScansOnce() throws Exception {
		for (int i = 0; i < 30; i++)
			jpeg("Pictures/.hidden/" + i + ".jpg");
		launch();
		start();
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		// Two Start calls while results are shown still leave exactly one scan: no dialog is
		// raised and the 30 images are counted once.
		athumb._btnstart_click();
		athumb._btnstart_click();
		settle();
		assertEquals(0, dialogs.size());
		assertEquals(30, starter.thumbs.getSize());
		assertEquals("30 image", text(album(0), 2));
	}

	@Test
	public void noImagesFoundSaysSoAndCloses() throws Exception {
		launch();
		// With nothing to find, the "No images found" dialog is answered positive and the results
		// screen finishes.
		athumb a = start(BUTTON_POSITIVE);
		assertEquals("No images found", AppHost.message(dialogs.get(0)));
		assertTrue(a.isFinishing());
	}

	@Test
	public void albumsAreAllAndOnePerTopFolderWithAppLabels() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		jpeg("Pictures/.hidden/b.jpg");
		jpeg("Android/data/com.example.app/cache/glide/c.jpg");
		// Installing a package named like the cache folder's owner makes that album use the app
		// label "Example" instead of a folder name.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.app";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Example";
		shadowOf(app.getPackageManager()).installPackage(info);
		launch();
		start();
		assertEquals("All", text(album(0), 1));
		assertEquals("3 image", text(album(0), 2));
		// Child 5 of the All row is a group whose first child shows the total size: 4.7 KB for
		// three identical JPEGs, each shown as 1.6 KB elsewhere.
		assertEquals("4.7 KB", ((TextView) ((ViewGroup) album(0).getChildAt(5)).getChildAt(0)).getText().toString());
		TreeSet<String> albums = new TreeSet<String>();
		for (int i = 1; i < 3; i++)
			albums.add(text(album(i), 1) + ": " + text(album(i), 2));
		assertEquals(new TreeSet<String>(Arrays.asList("Pictures: 2 image", "Example: 1 image")), albums);
		// The album row's first child has a background image set.
		assertTrue(album(1).getChildAt(0).getBackground() != null);
	}

	@Test
	public void anAlbumLoadsThumbnailsNearTheViewAndReleasesFarOnes() throws Exception {
		for (int i = 0; i < 60; i++)
			jpeg("Pictures/.hidden/i" + (100 + i) + ".jpg");
		launch();
		athumb a = start();
		// Opening the Pictures album loads the thumbnails near the top (index 0) but not the last
		// one (index 59).
		open(album(1));
		assertEquals("Pictures", a._lbltitle.getText());
		assertFalse(a._pnlalbums.getVisible());
		assertTrue(athumb._getthumb(0).Bmp.IsInitialized());
		assertFalse(athumb._getthumb(59).Bmp.IsInitialized());
		// Scrolling far past the bottom, then settling, idling and settling again, lets the scroll
		// handler queue loads and the loader finish; afterwards the last thumbnail is loaded and
		// the first released.
		a._sv.getObject().scrollTo(0, 100000);
		settle();
		AppHost.idle();
		settle();
		assertTrue(athumb._getthumb(59).Bmp.IsInitialized());
		assertFalse(athumb._getthumb(0).Bmp.IsInitialized());
	}

	@Test
	public void tapsSelectAndSelectAllTogglesAndBackClears() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		jpeg("Pictures/.hidden/b.jpg");
		jpeg("Pictures/.hidden/c.jpg");
		launch();
		athumb a = start();
		open(album(0));
		View first = a._thumbviews[0].getObject();
		Object loaded = first.getBackground();
		// Selecting a thumbnail changes its background and shows the selection bar with the count.
		click(a._thumbviews[0]);
		assertEquals("1 Selected", a._lblselcount.getText());
		assertTrue(a._pnlsel.getVisible());
		assertNotSame(loaded, first.getBackground());
		click(a._btnselall);
		assertEquals("3 Selected", a._lblselcount.getText());
		// A second select-all press clears the selection and hides the bar.
		click(a._btnselall);
		assertFalse(a._pnlsel.getVisible());
		click(a._thumbviews[1]);
		// Back with one thumbnail selected clears it and hides the bar.
		back();
		assertFalse(a._pnlsel.getVisible());
		assertFalse(athumb._getthumb(1).Sel);
	}

	@Test
	public void longPressPreviewsWithInfoAndCopiesThePath() throws Exception {
		File f = jpeg("Pictures/.hidden/a.jpg");
		launch();
		athumb a = start();
		open(album(0));
		a._thumbviews[0].getObject().performLongClick();
		settle();
		assertTrue(a._pnlpreview.getVisible());
		click(a._btnbmpinfo);
		assertEquals("300 x 200", a._lblres.getText());
		assertEquals(f.toString(), a._lblfilepath.getText());
		assertEquals("1.6 KB", a._lblfilesize.getText());
		click(a._btncopypath);
		assertEquals(f.toString(), ((android.content.ClipboardManager) app.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("File path copied", ShadowToast.getTextOfLatestToast());
		click(a._btnxprv);
		assertFalse(a._pnlpreview.getVisible());
	}

	@Test
	public void deleteRefusesVaultImagesThenDeletesTheSelection() throws Exception {
		File a = jpeg("Pictures/.hidden/a.jpg");
		File b = jpeg("Pictures/.hidden/b.jpg");
		File vault = jpeg(".galleryvault/v.jpg");
		launch();
		athumb t = start();
		open(album(0));
		// The image under .galleryvault is refused: the first dialog confirms the delete, the
		// second names Gallery Vault, and the file stays.
		click(t._thumbviews[thumb("v.jpg")]);
		click(t._btndelete, BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("Delete image?", AppHost.message(dialogs.get(0)));
		assertTrue(AppHost.message(dialogs.get(1)).contains("Gallery Vault"));
		assertTrue(vault.exists());
		click(t._thumbviews[thumb("a.jpg")]);
		click(t._thumbviews[thumb("b.jpg")]);
		// Dialogs 2 and 3 are this second delete's confirmation and result; afterwards only the
		// vault image is left in the list.
		click(t._btndelete, BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("Delete 2 images?", AppHost.message(dialogs.get(2)));
		assertEquals("2 images Deleted", AppHost.message(dialogs.get(3)));
		assertFalse(a.exists() || b.exists());
		assertEquals(1, athumb._getthumbcount());
		assertFalse(t._pnlsel.getVisible());
	}

	@Test
	public void saveCopiesTheSelectionIntoUnseenGallery() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		jpeg("Pictures/.hidden/b.jpg");
		launch();
		athumb t = start();
		open(album(0));
		click(t._btnselall);
		click(t._btnrecover, BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("Save 2 images to gallery?", AppHost.message(dialogs.get(0)));
		assertTrue(AppHost.message(dialogs.get(1)).startsWith("2 images saved"));
		File saved = new File(root, "UnseenGallery");
		// Saved copies are named after the original file plus an index and "_UG.jpg"; here thumb 1
		// gets index 0 and thumb 0 gets index 1.
		String first = athumb._getthumb(1).FN + "0_UG.jpg";
		assertEquals(new TreeSet<String>(Arrays.asList(first, athumb._getthumb(0).FN + "1_UG.jpg")), new TreeSet<String>(Arrays.asList(saved.list())));
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals("file://" + new File(saved, first), scan.getDataString());
	}

	private String settings() throws Exception {
		// Settings.dat holds the rate-prompt counter that each save updates.
		return anywheresoftware.b4a.objects.streams.File.ReadString(app.getFilesDir().toString(), "Settings.dat");
	}

	@Test
	public void ratePromptCountsUpAndKeepsEachAnswer() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		launch();
		athumb t = start();
		open(album(0));
		click(t._btnselall);
		click(t._btnrecover, BUTTON_POSITIVE, BUTTON_POSITIVE);
		assertEquals("1", settings());
		// Starting from "4", the next save raises the rate prompt as the fifth dialog (index 4),
		// and a neutral answer leaves "2".
		anywheresoftware.b4a.objects.streams.File.WriteString(app.getFilesDir().toString(), "Settings.dat", "4");
		click(t._btnselall);
		click(t._btnrecover, BUTTON_POSITIVE, BUTTON_POSITIVE, BUTTON_NEUTRAL);
		assertTrue(AppHost.message(dialogs.get(4)).startsWith("If you find my app useful"));
		assertEquals("2", settings());
		// From "7", a negative answer keeps "-3", and a positive one keeps "-1" and opens an
		// ACTION_VIEW activity.
		int[][] answers = { { BUTTON_NEGATIVE }, { BUTTON_POSITIVE } };
		String[] kept = { "-3", "-1" };
		for (int i = 0; i < 2; i++) {
			anywheresoftware.b4a.objects.streams.File.WriteString(app.getFilesDir().toString(), "Settings.dat", "7");
			AppHost.answer(dialogs, answers[i]);
			athumb._showrateprompt();
			assertEquals(kept[i], settings());
		}
		assertEquals(Intent.ACTION_VIEW, shadowOf(t).getNextStartedActivity().getAction());
		int shown = dialogs.size();
		// With the counter at "-1" no prompt is shown and the counter stays as it is.
		athumb._showrateprompt();
		assertEquals("-1", settings());
		assertEquals(shown, dialogs.size());
	}

	@Test
	public void backClosesPreviewThenSelectionThenAlbumThenAsks() throws Exception {
		jpeg("Pictures/.hidden/a.jpg");
		jpeg("Pictures/.hidden/b.jpg");
		launch();
		athumb t = start();
		open(album(1));
		// One thumbnail is selected and another is previewed with a long press, so each back
		// closes one layer: the preview, then the selection, then the album.
		click(t._thumbviews[0]);
		t._thumbviews[1].getObject().performLongClick();
		back();
		assertFalse(t._pnlpreview.getVisible());
		assertTrue(t._pnlsel.getVisible());
		back();
		assertFalse(t._pnlsel.getVisible());
		back();
		assertTrue(t._pnlalbums.getVisible());
		assertEquals("Unseen Gallery", t._lbltitle.getText());
		// At the album list, back asks to exit; neutral keeps the screen open and positive
		// finishes it.
		back(BUTTON_NEUTRAL);
		assertEquals("Exit scan results?", AppHost.message(dialogs.get(0)));
		assertFalse(t.isFinishing());
		back(BUTTON_POSITIVE);
		assertTrue(t.isFinishing());
	}
}
