package com.dalrelio.coloringglitterkawaii;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalrelio.coloringglitterkawaii";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.1.3";
  public static final int VERSION_CODE = 26;
  public static final String PURCHASE_NO_AD = "purchase_no_ad";
  public static final String SUBSCRIBE_NO_AD_1_MONTH_ID = "noads_1month";
}
