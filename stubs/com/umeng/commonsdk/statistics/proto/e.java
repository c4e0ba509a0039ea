// Stand-in for Umeng's imprint value struct: value, ts and guid, each optional.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.Objects;

public class e implements h_2 {
    private static final v STRUCT = new v("e");
    public String a;
    public long b;
    public String c;
    private boolean tsSet;

    public static v l() { return STRUCT; }
    public static q_2 m() { return new q_2("value", (byte) 11, (short) 1); }
    public static q_2 n() { return new q_2("ts", (byte) 10, (short) 2); }
    public static q_2 o() { return new q_2("guid", (byte) 11, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { tsSet = set; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean d() { return a != null; }
    public boolean g() { return tsSet; }
    public boolean j() { return c != null; }
    public void k() { }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(10).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(10).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof e && b == ((e) o).b && Objects.equals(a, ((e) o).a) && Objects.equals(c, ((e) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
