// Stand-in for Umeng's copy of Thrift's TList: element type (a) and size (b).
package com.umeng.analytics.pro;

public final class r_2 {
    public final byte a;
    public final int b;

    public r_2(byte elementType, int size) {
        a = elementType;
        b = size;
    }
}
