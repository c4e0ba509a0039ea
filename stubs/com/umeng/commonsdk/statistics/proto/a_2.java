// Stand-in for Umeng's imprint-history entry struct: three strings and the required ts.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class a_2 implements h_2 {
    private static final TStruct STRUCT = new TStruct("a_2");
    public String a;
    public String b;
    public String c;
    public long d_3;
    private boolean tsSet;

    public static TStruct o() { return STRUCT; }
    public static TField p() { return new TField("a", TType.STRING, (short) 1); }
    public static TField q() { return new TField("b", TType.STRING, (short) 2); }
    public static TField r() { return new TField("c", TType.STRING, (short) 3); }
    public static TField s() { return new TField("ts", TType.I64, (short) 4); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { if (!set) b = null; }
    public void c(boolean set) { if (!set) c = null; }
    public void d(boolean set) { tsSet = set; }
    public boolean g() { return b != null; }
    public boolean m() { return tsSet; }
    public void n() { }

    /**
     * Both directions always use SchemeFactory(2) for any protocol, whereas Thrift-generated
     * structs choose the standard or tuple scheme by the protocol's getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(2).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(2).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof a_2 && d_3 == ((a_2) o).d_3 && Objects.equals(a, ((a_2) o).a) && Objects.equals(b, ((a_2) o).b)
                && Objects.equals(c, ((a_2) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c, d_3); }
}
