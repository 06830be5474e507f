package hammer.xformgames.com.myapplication;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hcrs2.ggp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_release_";
  public static final int VERSION_CODE = 135;
  public static final String VERSION_NAME = "1.3.5";
}
