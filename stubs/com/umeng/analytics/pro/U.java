// Stand-in for Umeng's session-manager holder.
package com.umeng.analytics.pro;

public final class U {
    public static final V a = new V();

    private U() {
    }
}
