// Stand-in for Umeng's tuple schemes of structs this app does not hold: none can be written or read.
package com.umeng.analytics.pro;

public final class n_2 extends z_2 {
    private final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(t_2 protocol, h_2 struct) throws bb {
        throw new bb("no tuple scheme " + kind);
    }

    @Override
    public void b(t_2 protocol, h_2 struct) throws bb {
        throw new bb("no tuple scheme " + kind);
    }
}
