// Stand-in for the B4A runtime's File: files by folder and name; DirAssets reads the app's assets.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	// <external storage>/Android/data/<package>/files
	public static String getDirDefaultExternal() {
		java.io.File dir = new java.io.File(getDirRootExternal(), "Android/data/" + BA.packageName + "/files");
		dir.mkdirs();
		return dir.toString();
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().toString();
	}

	private static java.io.File file(String dir, String name) {
		return new java.io.File(dir, name);
	}

	public static String Combine(String dir, String name) {
		return file(dir, name).toString();
	}

	/**
	 * In this stub, any folder that cannot be listed throws IOException, DirAssets included. B4A
	 * instead lists the assets for DirAssets and returns an uninitialized List for a folder it
	 * cannot read.
	 */
	public static List ListFiles(String dir) throws IOException {
		String[] names = new java.io.File(dir).list();
		if (names == null)
			throw new IOException("Cannot list folder: " + dir);
		List list = new List();
		list.Initialize();
		for (String n : names)
			list.Add(n);
		return list;
	}

	public static boolean IsDirectory(String dir, String name) {
		return file(dir, name).isDirectory();
	}

	public static boolean Exists(String dir, String name) throws IOException {
		if (!dir.equals(ASSETS))
			return file(dir, name).exists();
		for (String asset : BA.applicationContext.getAssets().list("")) {
			if (asset.equals(name))
				return true;
		}
		return false;
	}

	public static long Size(String dir, String name) {
		return file(dir, name).length();
	}

	public static long LastModified(String dir, String name) {
		return file(dir, name).lastModified();
	}

	public static boolean Delete(String dir, String name) {
		return file(dir, name).delete();
	}

	public static void MakeDir(String parent, String dir) {
		file(parent, dir).mkdirs();
	}

	private static InputStream open(String dir, String name) throws IOException {
		return dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(file(dir, name));
	}

	public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStreamWrapper in = new InputStreamWrapper();
		in.setObject(open(dir, name));
		return in;
	}

	public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		try (InputStream in = open(dirSource, nameSource); OutputStream out = new FileOutputStream(file(dirTarget, nameTarget))) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
	}

	public static String ReadString(String dir, String name) throws IOException {
		try (InputStream in = open(dir, name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		try (OutputStream out = new FileOutputStream(file(dir, name))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public int ReadBytes(byte[] buffer, int start, int length) throws IOException {
			return getObject().read(buffer, start, length);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
