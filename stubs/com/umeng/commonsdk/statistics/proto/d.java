// Stand-in for Umeng's imprint struct: values by key (e), the required version and a checksum string.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.Map;
import java.util.Objects;

public class d implements h_2 {
    private static final v STRUCT = new v("d");
    public Map<String, e> a;
    public int b;
    public String c;
    private boolean versionSet;

    public static v m() { return STRUCT; }
    public static q_2 n() { return new q_2("property", (byte) 13, (short) 1); }
    public static q_2 o() { return new q_2("version", (byte) 8, (short) 2); }
    public static q_2 p() { return new q_2("checksum", (byte) 11, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { versionSet = set; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean h() { return versionSet; }
    public void l() { }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(8).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(8).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof d && b == ((d) o).b && Objects.equals(a, ((d) o).a) && Objects.equals(c, ((d) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
