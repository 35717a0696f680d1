package com.drararel.circuitpanic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
