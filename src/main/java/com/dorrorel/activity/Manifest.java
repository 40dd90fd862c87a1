package com.dorrorel.activity;

/**
 * Permission name prefixed with the application id "com.dorrorel.bbs".
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorrorel.bbs.permission.JPUSH_MESSAGE";
  }
}
