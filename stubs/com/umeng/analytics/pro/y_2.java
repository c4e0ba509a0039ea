// Stand-in for Umeng's copy of Thrift's StandardScheme. Merged in: a, the event ids and keys custom
// events may not use.
package com.umeng.analytics.pro;

public abstract class y_2 implements x_2 {
    public static final String[] a = {"id", "ts", "du", "ds", "pn", "__i", "__t", "$st_fl", "_$sp"};
}
