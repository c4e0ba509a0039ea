// Stand-in for Umeng's versioned entry struct: a string, the required ts and version.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.Objects;

public class b_2 implements h_2 {
    private static final v STRUCT = new v("b_2");
    public String a;
    public long b;
    public int c;
    private boolean tsSet;
    private boolean versionSet;

    public static v l() { return STRUCT; }
    public static q_2 m() { return new q_2("a", (byte) 11, (short) 1); }
    public static q_2 n() { return new q_2("ts", (byte) 10, (short) 2); }
    public static q_2 o() { return new q_2("version", (byte) 8, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { tsSet = set; }
    public void c(boolean set) { versionSet = set; }
    public boolean g() { return tsSet; }
    public boolean j() { return versionSet; }
    public void k() { }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(4).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(4).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof b_2 && b == ((b_2) o).b && c == ((b_2) o).c && Objects.equals(a, ((b_2) o).a);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
