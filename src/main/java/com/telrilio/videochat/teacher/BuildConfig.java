package com.telrilio.videochat.teacher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrilio.videochat.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "2.5";
  public static final boolean LOG_DEBUG = false;
  public static final boolean is_teacher = true;
  public static final int release_type = 3;
}
