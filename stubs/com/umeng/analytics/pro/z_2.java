// Stand-in for Umeng's copy of Thrift's TupleScheme, which needs a tuple protocol.
package com.umeng.analytics.pro;

public abstract class z_2 implements x_2 {
}
