// Stand-in for Umeng's copy of Thrift's TMap: key type (a), value type (b) and size (c).
package com.umeng.analytics.pro;

public final class s_2 {
    public final byte a;
    public final byte b;
    public final int c;

    public s_2(byte keyType, byte valueType, int size) {
        a = keyType;
        b = valueType;
        c = size;
    }
}
