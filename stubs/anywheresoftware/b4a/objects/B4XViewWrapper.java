// Stand-in for the B4A runtime's B4XViewWrapper: any view, with its parent.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XViewWrapper extends ViewWrapper<View> {
	public B4XViewWrapper getParent() {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), getObject().getParent());
	}
}
