package com.ellevel.alvr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean LOG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ellevel.alvr";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "MunifiedNormalFlowPC";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "1.2.52";
  // Fields from product flavor: Munified
  public static final String FLAVOR_distribute = "Munified";
  // Fields from product flavor: Normal
  public static final String FLAVOR_ar = "Normal";
  // Fields from product flavor: Flow
  public static final String FLAVOR_flow = "Flow";
  // Fields from product flavor: PC
  public static final String FLAVOR_host = "PC";
  // Field from default config.
  @Deprecated
  public static final String APPLICATION_ID = "com.ellevel.alvr";
}
