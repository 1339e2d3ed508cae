// Stand-in for the B4A runtime's B4AException: a caught exception as a B4A object.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
}
