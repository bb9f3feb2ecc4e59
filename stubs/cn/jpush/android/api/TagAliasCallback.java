/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback (JPush push service): result of setting an alias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 means success. */
	void gotResult(int code, String alias, Set<String> tags);
}
