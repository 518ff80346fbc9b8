package com.quarilor.bbatrade;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quarilor.bbatrade";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1832;
  public static final String VERSION_NAME = "5.6.1832";
}
