// Stand-in for the B4A runtime's RuntimePermissions: CheckAndRequest raises Activity_PermissionResult on the
// module's BA, at once when the permission is already granted, else after the system's answer.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(final BA ba, final String permission) {
		if (Check(permission)) {
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent2(null, false, "activity_permissionresult", false, permission, true);
				}
			});
		} else {
			ba.currentActivity().requestPermissions(new String[] { permission }, 1);
		}
	}
}
