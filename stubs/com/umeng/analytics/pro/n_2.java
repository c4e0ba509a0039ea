// Stand-in for Umeng's tuple schemes of structs this app does not hold: none can be written or read.
package com.umeng.analytics.pro;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public final class n_2 extends z_2 {
    private final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(TProtocol protocol, h_2 struct) throws TException {
        throw new TException("no tuple scheme " + kind);
    }

    @Override
    public void b(TProtocol protocol, h_2 struct) throws TException {
        throw new TException("no tuple scheme " + kind);
    }
}
