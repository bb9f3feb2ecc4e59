/*
 * Stand-in for com.umeng.update.UpdateResponse (Umeng update service): what an available update is.
 */
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String updateLog;
}
