package com.evrencoskun.warehouse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.example.warehouse";
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 1030L;
  public static final String VERSION_NAME = "1.030";
}
