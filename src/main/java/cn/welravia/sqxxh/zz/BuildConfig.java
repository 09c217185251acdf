package cn.welravia.sqxxh.zz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
