package com.talsaren.calvenex.solitaire;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talsaren.calvenex.solitaire";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 42702;
  public static final String VERSION_NAME = "4.27.2.20240911";
}
