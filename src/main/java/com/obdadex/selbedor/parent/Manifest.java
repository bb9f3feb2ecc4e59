/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.obdadex.selbedor.parent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obdadex.selbedor.parent.permission.JPUSH_MESSAGE";
  }
}
