package com.ixleria.english.winter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
