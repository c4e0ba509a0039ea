// Stand-in for Umeng's copy of Thrift's TStruct: a struct's name.
package com.umeng.analytics.pro;

public final class v {
    public final String a;

    public v(String name) {
        a = name;
    }
}
