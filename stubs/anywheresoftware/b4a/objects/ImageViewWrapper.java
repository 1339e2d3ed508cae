// Stand-in for the B4A runtime's ImageViewWrapper: its bitmap is the view's BitmapDrawable background.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	@Override
	protected ImageView newView(Context context) {
		return new ImageView(context);
	}

	public void setBitmap(Bitmap bitmap) {
		getObject().setBackground(bitmap == null ? null : new BitmapDrawable(getObject().getResources(), bitmap));
	}

	public void setGravity(int gravity) {
		Drawable background = getObject().getBackground();
		if (background instanceof BitmapDrawable)
			((BitmapDrawable) background).setGravity(gravity);
	}
}
