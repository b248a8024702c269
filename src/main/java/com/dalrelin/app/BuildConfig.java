package com.dalrelin.app;

/**
 * Automatisch generierte Konstanten des Builds (Paketname, Versionen, API).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrelin.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.3";
  public static final int VERSION_CODE = 8;
  public static final String API_BASE = "https://app-host.example";
}
