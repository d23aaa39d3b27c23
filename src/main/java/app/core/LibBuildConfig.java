/*
 * Compile-time constants for this library's release build, version 16 (2.2.0); other classes that
 * use these fields get the values inlined when compiled.
 */
package app.core;

public final class LibBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.tormeto.alnenor.lib";

  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.tormeto.alnenor.lib";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 16;

  public static final String VERSION_NAME = "2.2.0";
}
