// Stand-in for Umeng's log-message holder (read as a no-op).
package com.umeng.analytics.pro;

public final class H_2 {
    public static final String a = "";

    private H_2() {
    }
}
