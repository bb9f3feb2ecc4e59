/*
 * Stand-in for com.umeng.update.UmengUpdateListener (Umeng update service): result of an update check.
 * Status 0 has update, 1 no update, 2 no wifi, 3 time out.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
