// Stand-in for the B4A runtime's ViewWrapper: a view placed by left, top, width and height, that raises
// <event>_Click, _LongClick, _Touch, _CheckedChange and _ScrollChanged where the module has that sub.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	// The view that Initialize makes; wrappers of views that only come from layouts make none.
	protected T newView(Context context) {
		// Any wrapper that does not override newView, such as ButtonWrapper, makes Initialize
		// throw in this stub, whereas B4A creates buttons and check boxes in code through
		// Initialize.
		throw new UnsupportedOperationException();
	}

	public void Initialize(BA ba, String eventName) {
		setObject(newView(ba.context));
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		final View v = getObject();
		if (ba.subExists(eventName + "_click")) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(v, eventName + "_click");
				}
			});
		}
		if (ba.subExists(eventName + "_longclick")) {
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ba.raiseEvent(v, eventName + "_longclick");
					return true;
				}
			});
		}
		if (ba.subExists(eventName + "_touch")) {
			v.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent e) {
					Object consumed = ba.raiseEvent(v, eventName + "_touch", e.getAction(), e.getX(), e.getY());
					return !Boolean.FALSE.equals(consumed);
				}
			});
		}
		if (v instanceof CompoundButton && ba.subExists(eventName + "_checkedchange")) {
			((CompoundButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean checked) {
					ba.raiseEvent(v, eventName + "_checkedchange", checked);
				}
			});
		}
		if (v instanceof ScrollView && ba.subExists(eventName + "_scrollchanged")) {
			v.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
					ba.raiseEvent(v, eventName + "_scrollchanged", y);
				}
			});
		}
	}

	// The view's own B4A layout params, made when it has none yet.
	private BALayout.LayoutParams baParams() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null) {
			lp = new BALayout.LayoutParams(0, 0, 0, 0);
			getObject().setLayoutParams(lp);
		}
		return lp instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) lp : null;
	}

	public int getLeft() {
		BALayout.LayoutParams lp = baParams();
		return lp == null ? getObject().getLeft() : lp.left;
	}

	public void setLeft(int left) {
		BALayout.LayoutParams lp = baParams();
		if (lp != null) {
			lp.left = left;
			getObject().requestLayout();
		}
	}

	public int getTop() {
		BALayout.LayoutParams lp = baParams();
		return lp == null ? getObject().getTop() : lp.top;
	}

	public void setTop(int top) {
		BALayout.LayoutParams lp = baParams();
		if (lp != null) {
			lp.top = top;
			getObject().requestLayout();
		}
	}

	public int getWidth() {
		baParams();
		int w = getObject().getLayoutParams().width;
		return w >= 0 ? w : getObject().getWidth();
	}

	public void setWidth(int width) {
		baParams();
		getObject().getLayoutParams().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		baParams();
		int h = getObject().getLayoutParams().height;
		return h >= 0 ? h : getObject().getHeight();
	}

	public void setHeight(int height) {
		baParams();
		getObject().getLayoutParams().height = height;
		getObject().requestLayout();
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void SetVisibleAnimated(int duration, boolean visible) {
		if (visible == getVisible())
			return;
		AlphaAnimation fade = visible ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
		fade.setDuration(duration);
		getObject().startAnimation(fade);
		setVisible(visible);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setElevation(float elevation) {
		getObject().setElevation(elevation);
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}
}
