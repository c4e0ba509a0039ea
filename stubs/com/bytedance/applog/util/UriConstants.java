// Stand-in for the AppLog (attribution) SDK's service regions; a is the default one.
package com.bytedance.applog.util;

public final class UriConstants {
    public static final int a = 0;

    private UriConstants() {
    }
}
