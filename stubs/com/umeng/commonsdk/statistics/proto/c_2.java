// Stand-in for Umeng's entry container struct: a map of b_2, a list of a_2 and a string.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class c_2 implements h_2 {
    private static final TStruct STRUCT = new TStruct("c_2");
    public Map<String, b_2> a;
    public List<a_2> b;
    public String c;

    public static TStruct o() { return STRUCT; }
    public static TField p() { return new TField("a", TType.MAP, (short) 1); }
    public static TField q() { return new TField("b", TType.LIST, (short) 2); }
    public static TField r() { return new TField("c", TType.STRING, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { if (!set) b = null; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean j() { return b != null; }
    public boolean m() { return c != null; }
    public void n() { }

    /**
     * Always SchemeFactory(6), for any protocol, whereas Thrift-generated structs choose the
     * standard or tuple scheme by the protocol's getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(6).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(6).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof c_2 && Objects.equals(a, ((c_2) o).a) && Objects.equals(b, ((c_2) o).b) && Objects.equals(c, ((c_2) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
