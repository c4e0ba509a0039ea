// Stand-in for Umeng's copy of Thrift's IScheme: writes (a) and reads (b) one struct type.
package com.umeng.analytics.pro;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public interface x_2 {
    void a(TProtocol protocol, h_2 struct) throws TException;

    void b(TProtocol protocol, h_2 struct) throws TException;
}
