// Stand-in for Umeng's copy of Thrift's TException.
package com.umeng.analytics.pro;

public class bb extends Exception {
    public bb(String message) {
        super(message);
    }

    public bb(Throwable cause) {
        super(cause);
    }
}
