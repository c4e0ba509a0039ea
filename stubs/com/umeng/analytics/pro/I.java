// Stand-in for Umeng's custom-event tracker.
package com.umeng.analytics.pro;

public final class I {
}
