// Stand-in for Umeng's copy of Thrift's TProtocol under its short names, handed on to Apache Thrift's
// binary protocol over the given transport.
package com.umeng.analytics.pro;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TTransport;

public class t_2 {
    private final TBinaryProtocol protocol;

    public t_2(TTransport transport) {
        protocol = new TBinaryProtocol(transport);
    }

    private interface Call<T> {
        T run() throws TException;
    }

    private static <T> T on(Call<T> call) throws bb {
        try {
            return call.run();
        } catch (TException e) {
            throw new bb(e);
        }
    }

    public void c() throws bb { on(() -> { protocol.writeStructBegin(new TStruct()); return null; }); }
    public void l() throws bb { on(() -> { protocol.writeStructEnd(); return null; }); }
    public void f(q_2 field) throws bb { on(() -> { protocol.writeFieldBegin(new TField(field.a, field.b, field.c)); return null; }); }
    public void m() throws bb { on(() -> { protocol.writeFieldStop(); return null; }); }
    public void d(int value) throws bb { on(() -> { protocol.writeI32(value); return null; }); }
    public void e(long value) throws bb { on(() -> { protocol.writeI64(value); return null; }); }
    public void i(String value) throws bb { on(() -> { protocol.writeString(value); return null; }); }
    public void g(r_2 list) throws bb { on(() -> { protocol.writeListBegin(new TList(list.a, list.b)); return null; }); }
    public void h(s_2 map) throws bb { on(() -> { protocol.writeMapBegin(new TMap(map.a, map.b, map.c)); return null; }); }

    public void n() throws bb { on(protocol::readStructBegin); }
    public void o() throws bb { on(() -> { protocol.readStructEnd(); return null; }); }

    public q_2 p() throws bb {
        TField field = on(protocol::readFieldBegin);
        return new q_2(field.name, field.type, field.id);
    }

    public int w() throws bb { return on(protocol::readI32); }
    public long x() throws bb { return on(protocol::readI64); }
    public String z() throws bb { return on(protocol::readString); }

    public s_2 q() throws bb {
        TMap map = on(protocol::readMapBegin);
        return new s_2(map.keyType, map.valueType, map.size);
    }

    public r_2 r() throws bb {
        TList list = on(protocol::readListBegin);
        return new r_2(list.elemType, list.size);
    }

    void skip(byte type) throws bb { on(() -> { TProtocolUtil.skip(protocol, type); return null; }); }
}
