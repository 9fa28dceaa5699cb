package com.fenvetro.hefumeeting;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fenvetro.hefumeeting";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.0";
  public static final int VERSION_CODE = 9;
  public static final boolean LOG_DEBUG = false;
}
