// Stand-in for Umeng's imprint struct: values by key (e), the required version and a checksum string.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.Map;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class d implements h_2 {
    private static final TStruct STRUCT = new TStruct("d");
    public Map<String, e> a;
    public int b;
    public String c;
    private boolean versionSet;

    public static TStruct m() { return STRUCT; }
    public static TField n() { return new TField("property", TType.MAP, (short) 1); }
    public static TField o() { return new TField("version", TType.I32, (short) 2); }
    public static TField p() { return new TField("checksum", TType.STRING, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { versionSet = set; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean h() { return versionSet; }
    public void l() { }

    /**
     * Always SchemeFactory(8), whatever the protocol, whereas Thrift-generated structs choose the
     * standard or tuple scheme by protocol.getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(8).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(8).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof d && b == ((d) o).b && Objects.equals(a, ((d) o).a) && Objects.equals(c, ((d) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
