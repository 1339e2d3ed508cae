// Stand-in for the B4A runtime's CanvasWrapper with its PathWrapper and BitmapWrapper. A canvas on a view
// draws into a copy of the view's background, which becomes its background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
	private Canvas canvas;
	private final Paint paint = new Paint();

	public void Initialize(View view) {
		int width = Math.max(1, view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width);
		int height = Math.max(1, view.getHeight() > 0 ? view.getHeight() : view.getLayoutParams().height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		Drawable background = view.getBackground();
		if (background != null) {
			background.setBounds(0, 0, width, height);
			background.draw(canvas);
		}
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	public void setAntiAlias(boolean antiAlias) {
		paint.setAntiAlias(antiAlias);
	}

	public void DrawColor(int color) {
		canvas.drawColor(color);
	}

	public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize * Common.Density);
		paint.setColor(color);
		paint.setTextAlign(align);
		canvas.drawText(text, x, y, paint);
	}

	public void DrawPath(Path path, int color, boolean filled, float strokeWidth) {
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawPath(path, paint);
	}

	public static class PathWrapper extends AbsObjectWrapper<Path> {
		public void Initialize(float x, float y) {
			setObject(new Path());
			getObject().moveTo(x, y);
		}

		public void LineTo(float x, float y) {
			getObject().lineTo(x, y);
		}
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		private static Bitmap decode(String dir, String fileName, BitmapFactory.Options options) throws IOException {
			try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
				Bitmap b = BitmapFactory.decodeStream(in, null, options);
				if (b == null && !options.inJustDecodeBounds)
					throw new IOException("Error loading bitmap: " + fileName);
				return b;
			}
		}

		public void Initialize(String dir, String fileName) throws IOException {
			setObject(decode(dir, fileName, new BitmapFactory.Options()));
		}

		// Loads the image scaled down by a power of two while it stays at least width x height.
		public void InitializeSample(String dir, String fileName, int width, int height) throws IOException {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(dir, fileName, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			setObject(decode(dir, fileName, options));
		}

		public void InitializeResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws IOException {
			InitializeSample(dir, fileName, width, height);
			Bitmap b = getObject();
			if (keepAspectRatio) {
				float scale = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
				width = Math.max(1, Math.round(b.getWidth() * scale));
				height = Math.max(1, Math.round(b.getHeight() * scale));
			}
			setObject(Bitmap.createScaledBitmap(b, width, height, true));
		}

		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}
	}
}
