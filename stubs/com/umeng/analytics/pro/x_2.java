// Stand-in for Umeng's copy of Thrift's IScheme: writes (a) and reads (b) one struct type.
package com.umeng.analytics.pro;

public interface x_2 {
    void a(t_2 protocol, h_2 struct) throws bb;

    void b(t_2 protocol, h_2 struct) throws bb;
}
