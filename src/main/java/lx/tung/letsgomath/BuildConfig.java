package lx.tung.letsgomath;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
