package com.dorrorel.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrorel.bbs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 238;
  public static final String VERSION_NAME = "9.6.1";
  public static final String TING_YUN_APP_KEY = "YOUR_TING_YUN_APP_KEY";
  public static final boolean DEVELOP = false;
}
