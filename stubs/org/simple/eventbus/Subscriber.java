// Stand-in for AndroidEventBus's @Subscriber (own code): marks a one-parameter method that
// EventBus calls, on the main thread, with events posted under this tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {
	String tag();
}
