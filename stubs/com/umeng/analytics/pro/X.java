package com.umeng.analytics.pro;

/** Stand-in for the Umeng SDK's Coolpad OAID client: its context (p), the OAID (o) and its latch (q). */
public class X {
    public Object p;
    public Object o;
    public Object q;
}
