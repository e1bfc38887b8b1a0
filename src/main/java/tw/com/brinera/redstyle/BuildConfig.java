package tw.com.brinera.redstyle;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
