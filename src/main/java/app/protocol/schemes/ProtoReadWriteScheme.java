/*
 * Serializes and deserializes six struct types field by field over a Thrift TProtocol, choosing
 * the type by the variant fixed at construction: 0 is Response, 1 a_2, 2 b_2, 3 c_2, 4 d and any
 * other value e. Method a writes a struct and method b fills one from the stream. Both switch on
 * the same variant and cast s first, so a struct of another type throws ClassCastException.
 * Response's imprint, the map values of c_2 and d and the list items of c_2 are encoded through
 * their own write and read calls, inline in this struct's stream.
 */
package app.protocol.schemes;

import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.y_2;
import com.umeng.commonsdk.statistics.proto.Response;
import com.umeng.commonsdk.statistics.proto.a_2;
import com.umeng.commonsdk.statistics.proto.b_2;
import com.umeng.commonsdk.statistics.proto.c_2;
import com.umeng.commonsdk.statistics.proto.d;
import com.umeng.commonsdk.statistics.proto.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public final class ProtoReadWriteScheme extends y_2 {
    /**
     * Selects the branch in both a and b. Nothing checks its range, so a value such as 9 or -1
     * takes the default branch and expects an e. A mismatch between variant and the struct passed
     * in shows up only as a ClassCastException on the first call.
     */
    public final int variant;

    public ProtoReadWriteScheme(int variant) {
        this.variant = variant;
    }

    /**
     * Writes s one field at a time: a descriptor via writeFieldBegin, then the value. An optional
     * field is written only when it is non-null and, where the type keeps a set flag for it, also
     * flagged. A value assigned without its flag is therefore dropped. Every struct closes with
     * writeFieldStop and then writeStructEnd.
     */
    @Override
    public final void a(TProtocol protocol, h_2 s) throws TException {
        // Only the Response branch passes its declared STRUCT_DESC to writeStructBegin; the other
        // five pass a new empty TStruct. In every branch the fields go out in ascending id order,
        // and each struct ends with the stop marker.
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                // Runs before writeStructBegin, so if validate throws, nothing has been written for this struct
                // yet.
                response.validate();
                TStruct structDesc = Response.STRUCT_DESC;
                protocol.writeStructBegin(structDesc);
                // resp_code is written unconditionally. This matches the read side, which throws
                // TProtocolException when it is absent.
                protocol.writeFieldBegin(Response.RESP_CODE_FIELD_DESC);
                protocol.writeI32(response.resp_code);
                // A Response with neither msg nor imprint present writes only resp_code followed
                // by the stop marker. Reading that back never calls setMsgIsSet or
                // setImprintIsSet.
                if (response.msg != null && response.isSetMsg()) {
                    protocol.writeFieldBegin(Response.MSG_FIELD_DESC);
                    protocol.writeString(response.msg);
                }
                if (response.imprint != null && response.isSetImprint()) {
                    protocol.writeFieldBegin(Response.IMPRINT_FIELD_DESC);
                    // The nested d writes its own fields and stop marker right after this field
                    // header. The read side mirrors this by building a new d and calling read at
                    // the same point, so both sides must agree on the layout of d.
                    response.imprint.write(protocol);
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
            case 1:
                // In a_2, fields a and c are written on a null check alone, while b also needs
                // g(). The long d_3 has no null or flag test, so field four is in every a_2
                // written here. The read branch throws after the stop marker unless m() returns
                // true.
                a_2 timedEntry = (a_2) s;
                timedEntry.n();
                a_2.o();
                protocol.writeStructBegin(new TStruct());
                if (timedEntry.a != null) {
                    protocol.writeFieldBegin(a_2.p());
                    protocol.writeString(timedEntry.a);
                }
                if (timedEntry.b != null && timedEntry.g()) {
                    protocol.writeFieldBegin(a_2.q());
                    protocol.writeString(timedEntry.b);
                }
                if (timedEntry.c != null) {
                    protocol.writeFieldBegin(a_2.r());
                    protocol.writeString(timedEntry.c);
                }
                protocol.writeFieldBegin(a_2.s());
                protocol.writeI64(timedEntry.d_3);
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
            case 2:
                // b_2 writes a only when it is non-null, then b as an I64 and c as an I32 with no
                // test at all, so fields two and three appear in every b_2 written here. The read
                // side throws unless both g() and j() return true.
                b_2 versionedEntry = (b_2) s;
                versionedEntry.k();
                b_2.l();
                protocol.writeStructBegin(new TStruct());
                if (versionedEntry.a != null) {
                    protocol.writeFieldBegin(b_2.m());
                    protocol.writeString(versionedEntry.a);
                }
                protocol.writeFieldBegin(b_2.n());
                protocol.writeI64(versionedEntry.b);
                protocol.writeFieldBegin(b_2.o());
                protocol.writeI32(versionedEntry.c);
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
            case 3:
                c_2 container = (c_2) s;
                container.n();
                c_2.o();
                protocol.writeStructBegin(new TStruct());
                // The map only needs to be non-null. An empty map gives a header with count 0 and
                // no entries, and reading it back builds an empty HashMap and still calls a(true).
                if (container.a != null) {
                    protocol.writeFieldBegin(c_2.p());
                    // The reader uses only the count from this header, never the two type bytes.
                    protocol.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, container.a.size()));
                    // Each entry goes out as its key string followed directly by the b_2 struct,
                    // with no per-entry marker. The reader consumes them in the same pairs, so key
                    // and value must stay in this order.
                    for (Map.Entry<String, b_2> entry : container.a.entrySet()) {
                        protocol.writeString(entry.getKey());
                        entry.getValue().write(protocol);
                    }
                }
                // Unlike the map, the list and field three are gated on j() and m() as well as on
                // a null check, so a non-empty list with j() false is left out entirely.
                if (container.b != null && container.j()) {
                    protocol.writeFieldBegin(c_2.q());
                    // The reader uses only the count.
                    protocol.writeListBegin(new TList(TType.STRUCT, container.b.size()));
                    // Items go out back to back after the header. The reader creates one new a_2
                    // for each counted slot and appends them in the order read.
                    for (a_2 item : container.b) {
                        item.write(protocol);
                    }
                }
                if (container.c != null && container.m()) {
                    protocol.writeFieldBegin(c_2.r());
                    protocol.writeString(container.c);
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
            case 4:
                // d uses the same map layout as c_2, a string key and then the value struct, but
                // with e structs as the values. Field three is written on a null check alone.
                d imprint = (d) s;
                imprint.l();
                d.m();
                protocol.writeStructBegin(new TStruct());
                if (imprint.a != null) {
                    protocol.writeFieldBegin(d.n());
                    protocol.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, imprint.a.size()));
                    for (Map.Entry<String, e> entry : imprint.a.entrySet()) {
                        protocol.writeString(entry.getKey());
                        entry.getValue().write(protocol);
                    }
                }
                // b is written whether or not it was set. Reading a d without it throws TProtocolException.
                protocol.writeFieldBegin(d.o());
                protocol.writeI32(imprint.b);
                if (imprint.c != null) {
                    protocol.writeFieldBegin(d.p());
                    protocol.writeString(imprint.c);
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
            default:
                // Any variant other than 0 to 4 lands here. Field two is a primitive long gated on
                // g() alone. With b equal to 0, the field is written if g() returns true and
                // omitted if it returns false, and only the written case triggers b(true) on the
                // reading side.
                e imprintValue = (e) s;
                imprintValue.k();
                e.l();
                protocol.writeStructBegin(new TStruct());
                if (imprintValue.a != null && imprintValue.d()) {
                    protocol.writeFieldBegin(e.m());
                    protocol.writeString(imprintValue.a);
                }
                if (imprintValue.g()) {
                    protocol.writeFieldBegin(e.n());
                    protocol.writeI64(imprintValue.b);
                }
                if (imprintValue.c != null && imprintValue.j()) {
                    protocol.writeFieldBegin(e.o());
                    protocol.writeString(imprintValue.c);
                }
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                return;
        }
    }

    /**
     * Reads fields until one arrives with type STOP. Fields may come in any order and an id may
     * repeat, in which case the later value overwrites the earlier one. An unknown id, or a known
     * id with an unexpected type, is skipped instead of failing. Required fields are checked only
     * after readStructEnd closes the struct.
     */
    @Override
    public final void b(TProtocol protocol, h_2 s) throws TException {
        // Each branch loops until the stop marker and leaves only by return or by an exception.
        // Control therefore never falls through into the next variant's case, even though no break
        // follows the loops.
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                protocol.readStructBegin();
                while (true) {
                    // The wire type is tested before the id because a STOP field ends the struct
                    // whatever id it carries.
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                // Only I32 is taken for resp_code. Anything else is skipped
                                // and leaves resp_code unset, which then trips the required check
                                // below.
                                if (field.type != TType.I32) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    response.resp_code = protocol.readI32();
                                    response.setResp_codeIsSet(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    // msg is accepted only as STRING. Any other wire type for id 2
                                    // is skipped, leaving msg and its flag as they were.
                                    response.msg = protocol.readString();
                                    response.setMsgIsSet(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.STRUCT) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    // A fresh d is built for each imprint field, so a repeated
                                    // field three replaces the earlier nested struct wholesale
                                    // rather than merging into it.
                                    response.imprint = new d();
                                    response.imprint.read(protocol);
                                    response.setImprintIsSet(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // Checked after readStructEnd, so a missing resp_code is reported only once the
                        // whole struct has been consumed.
                        if (!response.isSetResp_code()) {
                            throw new TProtocolException("Required field 'resp_code' was not found in serialized data! Struct: " + toString());
                        }
                        response.validate();
                        return;
                    }
                }
            case 1:
                a_2 timedEntry = (a_2) s;
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    timedEntry.a = protocol.readString();
                                    // Every accepted value here is followed by a call on the
                                    // struct passing true, as the Response branch does with
                                    // setMsgIsSet. A field skipped for a wrong type gets no such
                                    // call.
                                    timedEntry.a(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    timedEntry.b = protocol.readString();
                                    timedEntry.b(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    timedEntry.c = protocol.readString();
                                    timedEntry.c(true);
                                    break;
                                }
                            case 4:
                                if (field.type != TType.I64) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    // A field four sent with any type other than I64, an I32 for
                                    // instance, is skipped. d_3 then keeps its earlier value and
                                    // d(true) is not called.
                                    timedEntry.d_3 = protocol.readI64();
                                    timedEntry.d(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // After the stop marker, m() must return true or a TProtocolException with
                        // the 'ts' message is thrown. n() runs only on a struct that passed that
                        // check.
                        if (!timedEntry.m()) {
                            throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
                        }
                        timedEntry.n();
                        return;
                    }
                }
            case 2:
                b_2 versionedEntry = (b_2) s;
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    versionedEntry.a = protocol.readString();
                                    versionedEntry.a(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.I64) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    versionedEntry.b = protocol.readI64();
                                    versionedEntry.b(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.I32) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    versionedEntry.c = protocol.readI32();
                                    versionedEntry.c(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // ts is checked before version, so a b_2 missing both reports only the
                        // 'ts' message.
                        if (!versionedEntry.g()) {
                            throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
                        } else if (!versionedEntry.j()) {
                            throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
                        } else {
                            versionedEntry.k();
                            return;
                        }
                    }
                }
            case 3:
                c_2 container = (c_2) s;
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                if (field.type != TType.MAP) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    TMap mapHeader = protocol.readMapBegin();
                                    // Capacity is twice the header count: a count of 3 builds
                                    // HashMap(6) and then reads three key and b_2 pairs. A count
                                    // above Integer.MAX_VALUE / 2 makes the product negative, and
                                    // the HashMap constructor then throws
                                    // IllegalArgumentException.
                                    container.a = new HashMap(mapHeader.size * 2);
                                    for (int i = 0; i < mapHeader.size; i++) {
                                        String key = protocol.readString();
                                        b_2 mapValue = new b_2();
                                        mapValue.read(protocol);
                                        // A key that repeats in the stream replaces the earlier
                                        // value, so the map can end up with fewer entries than the
                                        // header count. A count of 2 with the same key twice
                                        // yields one entry.
                                        container.a.put(key, mapValue);
                                    }
                                    container.a(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.LIST) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    TList listHeader = protocol.readListBegin();
                                    // The list is presized to the count and filled in the order
                                    // read. A count of 0 yields an empty list, and b(true) is
                                    // still called.
                                    container.b = new ArrayList(listHeader.size);
                                    for (int i = 0; i < listHeader.size; i++) {
                                        a_2 listItem = new a_2();
                                        listItem.read(protocol);
                                        container.b.add(listItem);
                                    }
                                    container.b(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    container.c = protocol.readString();
                                    container.c(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // c_2 has no required field: after the stop marker only n() runs. An empty
                        // struct is accepted, and any field absent from the stream keeps the value
                        // it had before this read began.
                        container.n();
                        return;
                    }
                }
            case 4:
                d imprint = (d) s;
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                if (field.type != TType.MAP) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    TMap mapHeader = protocol.readMapBegin();
                                    // Sizing and pair layout match the c_2 map, with e values. A
                                    // count of n builds HashMap(2n) and reads n key and e pairs,
                                    // with later duplicate keys overwriting earlier ones.
                                    imprint.a = new HashMap(mapHeader.size * 2);
                                    for (int i = 0; i < mapHeader.size; i++) {
                                        String key = protocol.readString();
                                        e mapValue = new e();
                                        mapValue.read(protocol);
                                        imprint.a.put(key, mapValue);
                                    }
                                    imprint.a(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.I32) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    // Field two is taken only as I32, the type the write side
                                    // always emits for it.
                                    imprint.b = protocol.readI32();
                                    imprint.b(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    imprint.c = protocol.readString();
                                    imprint.c(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // Only h() is required here. If it returns false, a TProtocolException
                        // with the 'version' message is thrown even when the map and field three
                        // were read.
                        if (!imprint.h()) {
                            throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
                        }
                        imprint.l();
                        return;
                    }
                }
            default:
                e imprintValue = (e) s;
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type != TType.STOP) {
                        switch (field.id) {
                            case 1:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    imprintValue.a = protocol.readString();
                                    imprintValue.a(true);
                                    break;
                                }
                            case 2:
                                if (field.type != TType.I64) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    imprintValue.b = protocol.readI64();
                                    imprintValue.b(true);
                                    break;
                                }
                            case 3:
                                if (field.type != TType.STRING) {
                                    TProtocolUtil.skip(protocol, field.type);
                                    break;
                                } else {
                                    imprintValue.c = protocol.readString();
                                    imprintValue.c(true);
                                    break;
                                }
                            default:
                                TProtocolUtil.skip(protocol, field.type);
                                break;
                        }
                    } else {
                        protocol.readStructEnd();
                        // e has no required field, so any mix of its three fields, including none,
                        // is accepted before k() runs.
                        imprintValue.k();
                        return;
                    }
                }
        }
    }
}
