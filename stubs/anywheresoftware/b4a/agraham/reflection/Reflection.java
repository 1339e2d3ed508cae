// Stand-in for the Reflection library: plain Java reflection on a target object.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Object GetStaticField(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	public Object GetActivity(BA ba) {
		return ba.currentActivity();
	}

	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++)
			classes[i] = type(types[i]);
		for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(method, classes);
				m.setAccessible(true);
				return m.invoke(Target, args);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(method);
	}

	private static Class<?> type(String name) throws ClassNotFoundException {
		// Only int, long, float and boolean map to primitive classes here; a name such as
		// java.lang.double goes to Class.forName and throws, whereas the Reflection library also
		// maps double, short, byte and char.
		switch (name) {
		case "java.lang.int":
			return int.class;
		case "java.lang.long":
			return long.class;
		case "java.lang.float":
			return float.class;
		case "java.lang.boolean":
			return boolean.class;
		default:
			return Class.forName(name);
		}
	}
}
