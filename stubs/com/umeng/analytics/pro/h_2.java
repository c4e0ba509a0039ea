// Stand-in for Umeng's copy of Thrift's TBase: a struct that reads and writes itself.
package com.umeng.analytics.pro;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public interface h_2 {
    void read(TProtocol protocol) throws TException;

    void write(TProtocol protocol) throws TException;
}
