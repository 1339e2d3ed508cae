/*
 * Looks up UI texts in a read-only SQLite table of strings keyed by key and language, and applies
 * them to view trees. _initialize must run first: it copies the database into the internal files
 * folder, opens it there and keeps the handle that every lookup uses. _localize returns the key
 * itself when no text is found, while _localizeviews walks a panel's views recursively and
 * replaces each TextView's text that has a translation.
 */
package uni.unseengallery.ke;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Locale;

public class localizator {
	private SQLiteDatabase _db = null;

	public String  _initialize(BA _ba, String _dir, String _file) throws Exception{
		// SQLite can't open an asset, so the database is copied to the files folder first
		File.Copy(_dir, _file, File.getDirInternal(), _file);
		_db = SQLiteDatabase.openDatabase(File.Combine(File.getDirInternal(), _file), null, SQLiteDatabase.OPEN_READONLY);
		return "";
	}

	// Text for the device's language, else the English one, else null
	private String _lookup(String _key) {
		// The expression lang = 'en' sorts the device-language row (0) before the English one (1),
		// so for a key with both an Arabic and an English row on an Arabic device, LIMIT 1 keeps
		// the Arabic text.
		Cursor _c = _db.rawQuery("SELECT text FROM strings WHERE key = ? AND lang IN (?, 'en') ORDER BY lang = 'en' LIMIT 1",
				new String[] {_key, Locale.getDefault().getLanguage()});
		try {
			return _c.moveToFirst() ? _c.getString(0) : null;
		} finally {
			_c.close();
		}
	}

	public String  _localize(String _key) throws Exception{
		String _text = _lookup(_key);
		return _text == null ? _key : _text;
	}

	public String  _getdirection() throws Exception{
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
	}

	public String  _localizeviews(PanelWrapper _panel) throws Exception{
		_localizegroup((ViewGroup) _panel.getObject());
		return "";
	}

	private void _localizegroup(ViewGroup _group) {
		for (int _i = 0; _i < _group.getChildCount(); _i++) {
			View _v = _group.getChildAt(_i);
			if (_v instanceof TextView) {
				// The key is the view's current text lowercased, so a TextView showing "About" is
				// looked up as "about"; with no row the text stays as it is.
				String _text = _lookup(((TextView) _v).getText().toString().toLowerCase());
				if (_text != null)
					((TextView) _v).setText(_text);
			} else if (_v instanceof ViewGroup) {
				_localizegroup((ViewGroup) _v);
			}
		}
	}
}
