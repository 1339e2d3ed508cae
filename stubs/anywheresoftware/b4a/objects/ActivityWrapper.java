// Stand-in for the B4A runtime's ActivityWrapper: the activity's panel, and LoadLayout, which inflates
// res/layout/<name>.xml, puts each view with an id into the module's field "_" + id, binds its events under
// its event name (android:tag, else the id) and runs the layout's designer script.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.vg);
		innerInitialize(ba, eventName, true);
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void Finish() {
		((android.app.Activity) getObject().getContext()).finish();
	}

	public void LoadLayout(String name, BA ba) throws Exception {
		String layout = name.toLowerCase(BA.cul);
		ViewGroup root = getObject();
		int first = root.getChildCount();
		Resources res = ba.context.getResources();
		LayoutInflater.from(ba.context).inflate(res.getIdentifier(layout, "layout", BA.packageName), root, true);
		LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
		for (int i = first; i < root.getChildCount(); i++)
			bind(root.getChildAt(i), ba, res, views);
		Class.forName(BA.packageName + ".designerscripts.LS_" + layout)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, getWidth(), getHeight(), Common.Density);
	}

	@SuppressWarnings("unchecked")
	private static void bind(View v, BA ba, Resources res, LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views)
			throws Exception {
		if (v.getId() != View.NO_ID) {
			String id = res.getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			String eventName = v.getTag() instanceof String ? (String) v.getTag() : id;
			v.setTag(null);
			Field field = null;
			try {
				field = ba.activity.getClass().getField("_" + id);
			} catch (NoSuchFieldException e) {
				// a view that only the designer script or its events name
			}
			ViewWrapper<View> vw = field == null ? new ConcreteViewWrapper() : (ViewWrapper<View>) field.getType().newInstance();
			vw.setObject(v);
			vw.innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
			if (field != null)
				field.set(ba.activity, vw);
			views.put(id, new LayoutBuilder.ViewWrapperAndAnchor(vw));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba, res, views);
		}
	}
}
