package com.umeng.analytics.pro;

/** Stand-in for Coolpad's device-id service interface: the OAID of a package. */
public interface a_2 {
    String c(String packageName) throws android.os.RemoteException;
}
