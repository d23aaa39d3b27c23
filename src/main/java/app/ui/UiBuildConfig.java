/*
 * Holds fixed constants for the ui application: its id, a deprecated copy of that id, a release
 * build type, an empty flavor, minimum SDK and version name.
 */
package app.ui;

public final class UiBuildConfig {
    /**
     * False here, so any code that checks this flag takes its non-debug path.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tormeto.alnenor.ui";
    @Deprecated
    public static final String APPLICATION_ID_LEGACY = "com.tormeto.alnenor.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int MIN_SDK_VERSION = 16;
    public static final String VERSION_NAME = "2.2.0";
}
