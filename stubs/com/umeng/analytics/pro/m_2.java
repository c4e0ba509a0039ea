// Stand-in for Umeng's standard schemes of structs this app does not hold: none can be written or read.
package com.umeng.analytics.pro;

public final class m_2 extends y_2 {
    private final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(t_2 protocol, h_2 struct) throws bb {
        throw new bb("no standard scheme " + kind);
    }

    @Override
    public void b(t_2 protocol, h_2 struct) throws bb {
        throw new bb("no standard scheme " + kind);
    }
}
