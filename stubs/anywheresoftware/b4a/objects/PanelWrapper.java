// Stand-in for the B4A runtime's PanelWrapper: a BALayout holding absolutely placed views.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.List;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected ViewGroup newView(Context context) {
		return new BALayout(context);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public ConcreteViewWrapper GetView(int index) {
		return AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), getObject().getChildAt(index));
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public List GetAllViewsRecursive() {
		List all = new List();
		all.Initialize();
		addAll(getObject(), all);
		return all;
	}

	private static void addAll(ViewGroup parent, List all) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			all.Add(child);
			if (child instanceof ViewGroup)
				addAll((ViewGroup) child, all);
		}
	}
}
