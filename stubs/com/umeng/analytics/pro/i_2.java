package com.umeng.analytics.pro;

/** Stand-in for Samsung's device-id service interface: the OAID. */
public interface i_2 {
    String a() throws android.os.RemoteException;
}
