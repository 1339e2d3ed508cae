/*
 * Robolectric tests of the main screen as a user goes through it. Each test starts a fresh process
 * through AppHost.startMain, optionally writing the saved skip choice first, then clicks views or
 * sends back keys, idling the main looper after each step so posted work runs. Modal dialogs are
 * answered by registering the buttons with AppHost.answer before the step that raises them, and
 * the answered dialogs are collected in dialogs so their messages can be checked.
 */
package uni.unseengallery.ke;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * A copy-on-write list, because the answering thread in AppHost.answer adds dialogs while the
	 * test thread reads them.
	 */
	final java.util.List<AlertDialog> dialogs = new java.util.concurrent.CopyOnWriteArrayList<AlertDialog>();

	/**
	 * Where the skip choice is kept between starts: "1" starts the screen checked and "0"
	 * unchecked.
	 */
	static File saved() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "skipndthumb.dat");
	}

	/**
	 * A null skip leaves any existing file untouched; the instance returned is the one the runtime
	 * marks as current after startup.
	 */
	static main start(String skip) throws Exception {
		if (skip != null)
			Files.writeString(saved().toPath(), skip);
		AppHost.startMain();
		return main.mostCurrent;
	}

	static void click(View v) {
		v.performClick();
		AppHost.idle();
	}

	static void back(main m) {
		// Only a key-down is sent, because main handles back in onKeyDown.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle();
	}

	/** The last dialog's message. */
	String said() {
		return AppHost.message(dialogs.get(dialogs.size() - 1));
	}

	/**
	 * A bitmap background is compared by its Bitmap, so assertSame can match it against the
	 * checked bitmap object.
	 */
	static Object checkImage(main m) {
		Object d = m._ivchk.getObject().getBackground();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : d;
	}

	@Test
	public void mainOpensLocalizedMirroredForRtlWithSavedCheck() throws Exception {
		// describe prints positions as [left,top widthxheight], so these prefixes pin the layout:
		// for example lblfrm sits at left 10 in this start and at 150 once Arabic mirrors it.
		String s = AppHost.describe(start(null).layout, "");
		assertTrue(s, s.contains("Button #btnthumbs \"Start\" [85,322") && s.contains("#lblfrm \"From\" [10,6")
				&& s.contains("#lblsdate \"Any time\"") && s.contains("#btnabout \"About\" [10,380"));
		assertFalse(s, s.contains("#pnldt") || s.contains("#pnlfs"));
		Locale def = Locale.getDefault();
		// The Arabic locale is set only around the start and is restored in finally, so later
		// tests keep the default locale.
		Locale.setDefault(new Locale("ar"));
		main m;
		try {
			m = start("1");
		} finally {
			Locale.setDefault(def);
		}
		s = AppHost.describe(m.layout, "");
		assertTrue(s, s.contains("#lblfrm \"From\" [150,6") && s.contains("#btnabout \"About\" [210,380")
				&& s.contains("#btncleaner \"Cleaner\" [10,380") && s.contains("#lblminfs \"Any size\" [24,0"));
		// Masking with HORIZONTAL_GRAVITY_MASK keeps only the horizontal part, so vertical gravity
		// flags do not affect the comparison.
		assertEquals(Gravity.RIGHT, m._lblfrm.getObject().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertTrue(m._chkskipndthumb.getChecked());
		assertSame(m._checkedbitmap.getObject(), checkImage(m));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void datePickerSetsStartDateAndCloses() throws Exception {
		main m = start(null);
		View date = m.findViewById(R.id.pnldate);
		click(date);
		assertTrue(m._pnldt.getVisible());
		click(m.findViewById(R.id.btndt2));
		assertEquals("Past Week", m._lblsdate.getText());
		// Past Week is now minus 7 × 86,400,000 ms (604,800,000 ms), checked within 5,000 ms to
		// allow for the time spent between the click and the assertion.
		assertEquals(System.currentTimeMillis() - 7 * 86400000L, starter.minDate, 5000);
		assertFalse(m._pnldt.getVisible());
		click(date);
		click(m._btncanceldate.getObject());
		assertFalse(m._pnldt.getVisible());
		click(date);
		back(m);
		assertFalse(m._pnldt.getVisible() || m.isFinishing());
	}

	@Test
	public void sizePickersSetSizesAndRefuseCrossedOnes() throws Exception {
		main m = start(null);
		click(m._pnlminfs.getObject());
		assertTrue(m._pnlfs.getVisible());
		assertEquals("Minimum File Size", m._lblsfs.getText());
		click(m.findViewById(R.id.btnfs5));
		assertEquals("1MB", m._lblminfs.getText());
		assertFalse(m._pnlfs.getVisible());
		click(m._pnlmxfs.getObject());
		assertEquals("Maximum File Size", m._lblsfs.getText());
		// The answer is registered before the click because the refusal dialog is modal and the
		// click does not return until it is answered.
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		click(m.findViewById(R.id.btnfs5));
		// The minimum is already 1MB, so choosing 1MB as the maximum is refused as equal and the
		// maximum stays at Any size.
		assertEquals("Maximum file size can't be equal or smaller than minimum file size", said());
		assertEquals("Any size", m._lblmxfs.getText());
		click(m.findViewById(R.id.btnfs6));
		assertEquals("5MB", m._lblmxfs.getText());
		click(m._pnlminfs.getObject());
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		click(m.findViewById(R.id.btnfs6));
		assertEquals("Minimum file size can't be equal or bigger than maximum file size", said());
		assertEquals("1MB", m._lblminfs.getText());
		// After a refused choice the size picker stays open.
		assertTrue(m._pnlfs.getVisible());
	}

	@Test
	public void checkBoxWarnsBeforeSkipping() throws Exception {
		main m = start("0");
		AppHost.answer(dialogs, BUTTON_NEUTRAL);
		click(m._chkskipndthumb.getObject());
		assertFalse(m._chkskipndthumb.getChecked());
		// Answering the warning with neutral leaves the box unchecked and the saved file at "0".
		assertEquals("0", Files.readString(saved().toPath()));
		assertNotSame(m._checkedbitmap.getObject(), checkImage(m));
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		click(m._pnlchk.getObject());
		assertEquals("Thumbnails of images that still exist will not be listed. Only orphaned or hidden thumbnails will show.", said());
		assertTrue(m._chkskipndthumb.getChecked());
		assertEquals("1", Files.readString(saved().toPath()));
		assertSame(m._checkedbitmap.getObject(), checkImage(m));
	}

	@Test
	public void aboutShowsFaqAndBackClosesIt() throws Exception {
		ActivityController<main> c = AppHost.startMain();
		click(c.get()._btnabout.getObject());
		// Robolectric records the started activity instead of launching it, so the test builds
		// aabout from that intent and pauses main first, as Android would.
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(aabout.class.getName(), started.getComponent().getClassName());
		c.pause();
		aabout a = Robolectric.buildActivity(aabout.class, started).setup().get();
		AppHost.idle();
		String s = AppHost.describe(a._svfaq.getObject(), "");
		assertTrue(s, s.contains("TextView \"Q: What does Unseen Gallery find?\nA: Images your gallery"));
		// Back is sent as a down and up pair through dispatchKeyEvent so the activity's key
		// handling runs as it would for a real key.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void broadcastStartsStarter() {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is called directly; the only effect checked is the start of the starter
		// service.
		new starter.starter_BR().onReceive(app, new Intent());
		assertEquals(starter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void pickersCloseEachOtherAndBackLeavesOnlyWhenNoneIsOpen() throws Exception {
		main m = start(null);
		View date = m.findViewById(R.id.pnldate);
		click(date);
		click(m._pnlminfs.getObject());
		assertTrue(m._pnlfs.getVisible() && !m._pnldt.getVisible());
		click(date);
		assertTrue(m._pnldt.getVisible() && !m._pnlfs.getVisible());
		click(date);
		assertFalse(m._pnldt.getVisible());
		click(m._pnlmxfs.getObject());
		// A tap on the activity background closes an open size picker.
		click(m._activity.getObject());
		assertFalse(m._pnlfs.getVisible());
		click(m._pnlmxfs.getObject());
		back(m);
		assertFalse(m._pnlfs.getVisible() || m.isFinishing());
		// With no picker open, back finishes the activity.
		back(m);
		assertTrue(m.isFinishing());
	}

	@Test
	public void anySizeBoundsNothingOnEitherSide() throws Exception {
		main m = start(null);
		click(m._pnlminfs.getObject());
		// 10MB as the minimum is accepted; the minimum is then reset to Any size, and a 50KB
		// maximum raises no dialog because Any size bounds nothing.
		click(m.findViewById(R.id.btnfs7));
		assertEquals("10MB", m._lblminfs.getText());
		click(m._pnlminfs.getObject());
		click(m.findViewById(R.id.btnfs1));
		click(m._pnlmxfs.getObject());
		click(m.findViewById(R.id.btnfs2));
		assertEquals("Any size|50KB", m._lblminfs.getText() + "|" + m._lblmxfs.getText());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void skipChoiceSurvivesRestartAndUncheckingNeedsNoWarning() throws Exception {
		main m = start(null);
		AppHost.answer(dialogs, BUTTON_POSITIVE);
		click(m._pnlchk.getObject());
		// Starting again rereads the saved choice; unchecking shows no warning, so the one dialog
		// counted is the one from checking.
		m = start(null);
		assertTrue(m._chkskipndthumb.getChecked());
		click(m._pnlchk.getObject());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		m = start(null);
		assertFalse(m._chkskipndthumb.getChecked());
	}
}
