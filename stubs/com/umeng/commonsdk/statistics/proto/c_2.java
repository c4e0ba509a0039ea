// Stand-in for Umeng's entry container struct: a map of b_2, a list of a_2 and a string.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class c_2 implements h_2 {
    private static final v STRUCT = new v("c_2");
    public Map<String, b_2> a;
    public List<a_2> b;
    public String c;

    public static v o() { return STRUCT; }
    public static q_2 p() { return new q_2("a", (byte) 13, (short) 1); }
    public static q_2 q() { return new q_2("b", (byte) 15, (short) 2); }
    public static q_2 r() { return new q_2("c", (byte) 11, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { if (!set) b = null; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean j() { return b != null; }
    public boolean m() { return c != null; }
    public void n() { }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(6).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(6).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof c_2 && Objects.equals(a, ((c_2) o).a) && Objects.equals(b, ((c_2) o).b) && Objects.equals(c, ((c_2) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
