/*
 * Permission name strings for the MiPush, JPush and C2D message permissions, each built on the
 * application package prefix.
 */
package com.telrilio.videochat.teacher;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.telrilio.videochat.teacher.permission.MIPUSH_RECEIVE";
    public static final String JPUSH_MESSAGE = "com.telrilio.videochat.teacher.permission.JPUSH_MESSAGE";
    public static final String C2D_MESSAGE = "com.telrilio.videochat.teacher.android.permission.C2D_MESSAGE";
  }
}
