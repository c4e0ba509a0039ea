// Stand-in for Umeng's copy of Thrift's StandardScheme; c skips a value of the given type.
package com.umeng.analytics.pro;

public abstract class y_2 implements x_2 {
    public static void c(t_2 protocol, byte type) throws bb {
        protocol.skip(type);
    }
}
