// Stand-in for AndroidEventBus's EventBus (own code): post(event, tag) calls, on the main thread,
// every registered object's @Subscriber methods (found in its class and superclasses up to the
// android/java ones) whose tag matches and whose parameter type takes the event (a primitive
// parameter takes its boxed type). Posted on the main thread, delivery is immediate; otherwise it
// goes through a Handler on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		for (Object registered : subscribers) {
			if (registered == subscriber) {
				return;
			}
		}
		subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = subscribers.size() - 1; i >= 0; i--) {
			if (subscribers.get(i) == subscriber) {
				subscribers.remove(i);
			}
		}
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		Object[] targets;
		synchronized (this) {
			targets = subscribers.toArray();
		}
		for (Object target : targets) {
			for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Subscriber subscriber = method.getAnnotation(Subscriber.class);
					if (subscriber == null || !subscriber.tag().equals(tag) || method.getParameterTypes().length != 1) {
						continue;
					}
					Class<?> type = method.getParameterTypes()[0];
					if (event == null ? type.isPrimitive() : !box(type).isInstance(event)) {
						continue;
					}
					invoke(method, target, event);
				}
			}
		}
	}

	private static void invoke(Method method, Object target, Object event) {
		try {
			method.setAccessible(true);
			method.invoke(target, event);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?> box(Class<?> type) {
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		if (type == char.class) {
			return Character.class;
		}
		return type;
	}
}
