/*
 * Compile-time constants for the support release build, version 16 (2.2.0). The legacy application
 * ID repeats the current one.
 */
package app.support;

public final class SupportBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.tormeto.alnenor.cs";

  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.tormeto.alnenor.cs";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 16;

  public static final String VERSION_NAME = "2.2.0";
}
