// Stand-in for the B4A runtime's ScrollViewWrapper: a ScrollView whose only child is its inner panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	public PanelWrapper getPanel() {
		return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) getObject().getChildAt(0));
	}

	public void ScrollToNow(int position) {
		getObject().scrollTo(0, position);
	}

	public void setScrollPosition(int position) {
		getObject().smoothScrollTo(0, position);
	}
}
