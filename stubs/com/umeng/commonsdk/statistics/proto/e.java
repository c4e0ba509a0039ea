// Stand-in for Umeng's imprint value struct: value, ts and guid, each optional.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class e implements h_2 {
    private static final TStruct STRUCT = new TStruct("e");
    public String a;
    public long b;
    public String c;
    private boolean tsSet;

    public static TStruct l() { return STRUCT; }
    public static TField m() { return new TField("value", TType.STRING, (short) 1); }
    public static TField n() { return new TField("ts", TType.I64, (short) 2); }
    public static TField o() { return new TField("guid", TType.STRING, (short) 3); }

    public void a(boolean set) { if (!set) a = null; }
    public void b(boolean set) { tsSet = set; }
    public void c(boolean set) { if (!set) c = null; }
    public boolean d() { return a != null; }
    public boolean g() { return tsSet; }
    public boolean j() { return c != null; }
    public void k() { }

    /**
     * Always SchemeFactory(10); Thrift chooses the standard or tuple scheme by
     * protocol.getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(10).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(10).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        // Compares b regardless of tsSet, whereas Thrift's generated equals checks an optional
        // field's set flag first.
        return o instanceof e && b == ((e) o).b && Objects.equals(a, ((e) o).a) && Objects.equals(c, ((e) o).c);
    }

    @Override public int hashCode() { return Objects.hash(a, b, c); }
}
