// Stand-in for Umeng's copy of Thrift's TBase: a struct that reads and writes itself.
package com.umeng.analytics.pro;

public interface h_2 {
    void read(t_2 protocol) throws bb;

    void write(t_2 protocol) throws bb;
}
