// Stand-in for Umeng's versioned entry struct: a string, the required ts and version.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class b_2 implements h_2 {
    private static final TStruct STRUCT = new TStruct("b_2");
    public String a;
    public long b;
    public int c;
    private boolean tsSet;
    private boolean versionSet;

    public static TStruct l() { return STRUCT; }
    public static TField m() { return new TField("a", TType.STRING, (short) 1); }
    public static TField n() { return new TField("ts", TType.I64, (short) 2); }
    public static TField o() { return new TField("version", TType.I32, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { tsSet = set; }
    public void c(boolean set) { versionSet = set; }
    public boolean g() { return tsSet; }
    public boolean j() { return versionSet; }
    public void k() { }

    /**
     * This stub always uses SchemeFactory(4), whatever the protocol, whereas Thrift-generated
     * structs choose the standard or tuple scheme by protocol.getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(4).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(4).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof b_2 && b == ((b_2) o).b && c == ((b_2) o).c && Objects.equals(a, ((b_2) o).a);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
