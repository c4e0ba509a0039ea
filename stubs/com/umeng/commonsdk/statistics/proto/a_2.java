// Stand-in for Umeng's imprint-history entry struct: three strings and the required ts.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.Objects;

public class a_2 implements h_2 {
    private static final v STRUCT = new v("a_2");
    public String a;
    public String b;
    public String c;
    public long d_3;
    private boolean tsSet;

    public static v o() { return STRUCT; }
    public static q_2 p() { return new q_2("a", (byte) 11, (short) 1); }
    public static q_2 q() { return new q_2("b", (byte) 11, (short) 2); }
    public static q_2 r() { return new q_2("c", (byte) 11, (short) 3); }
    public static q_2 s() { return new q_2("ts", (byte) 10, (short) 4); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { if (!set) b = null; }
    public void c(boolean set) { if (!set) c = null; }
    public void d(boolean set) { tsSet = set; }
    public boolean g() { return b != null; }
    public boolean m() { return tsSet; }
    public void n() { }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(2).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(2).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof a_2 && d_3 == ((a_2) o).d_3 && Objects.equals(a, ((a_2) o).a) && Objects.equals(b, ((a_2) o).b)
                && Objects.equals(c, ((a_2) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c, d_3); }
}
