package k2.bem;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
