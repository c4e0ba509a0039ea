// Stand-in for Umeng's copy of Thrift's TProtocolException.
package com.umeng.analytics.pro;

public class bv extends bb {
    public bv(String message) {
        super(message);
    }
}
