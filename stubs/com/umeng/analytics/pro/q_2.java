// Stand-in for Umeng's copy of Thrift's TField: name (a), type byte (b) and id (c).
package com.umeng.analytics.pro;

public final class q_2 {
    public final String a;
    public final byte b;
    public final short c;

    public q_2(String name, byte type, short id) {
        a = name;
        b = type;
        c = id;
    }
}
