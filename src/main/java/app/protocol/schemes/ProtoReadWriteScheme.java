package app.protocol.schemes;

import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.bv;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.r_2;
import com.umeng.analytics.pro.s_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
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

/**
 * Writes and reads one of six struct types, chosen by variant: 0 Response, 1 a_2, 2 b_2, 3 c_2, 4
 * d, and any other value e. The struct is cast to that type first, so a struct of the wrong type
 * fails with ClassCastException before the protocol is touched.
 */
public final class ProtoReadWriteScheme extends y_2 {
    public final int variant;

    public ProtoReadWriteScheme(int variant) {
        this.variant = variant;
    }

    /**
     * Writes s one field at a time: a descriptor via f, then the value. An optional field is
     * written only when it is non-null and, where the type keeps a set flag for it, also flagged.
     * A value assigned without its flag is therefore dropped. Every struct closes with m and then
     * l.
     */
    @Override
    public final void a(t_2 playlistRepository, h_2 s) throws bb {
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                // Runs before c, so if validate throws, nothing has been written for this struct
                // yet.
                response.validate();
                v structDesc = Response.STRUCT_DESC;
                playlistRepository.c();
                // resp_code is written unconditionally. This matches the read side, which throws
                // bv when it is absent.
                playlistRepository.f(Response.RESP_CODE_FIELD_DESC);
                playlistRepository.d(response.resp_code);
                if (response.msg != null && response.isSetMsg()) {
                    playlistRepository.f(Response.MSG_FIELD_DESC);
                    playlistRepository.i(response.msg);
                }
                if (response.imprint != null && response.isSetImprint()) {
                    playlistRepository.f(Response.IMPRINT_FIELD_DESC);
                    response.imprint.write(playlistRepository);
                }
                playlistRepository.m();
                playlistRepository.l();
                return;
            case 1:
                a_2 timedEntry = (a_2) s;
                timedEntry.n();
                a_2.o();
                playlistRepository.c();
                if (timedEntry.a != null) {
                    playlistRepository.f(a_2.p());
                    playlistRepository.i(timedEntry.a);
                }
                // Among the string fields, only b also needs g(). a and c go out whenever they are
                // non-null.
                if (timedEntry.b != null && timedEntry.g()) {
                    playlistRepository.f(a_2.q());
                    playlistRepository.i(timedEntry.b);
                }
                if (timedEntry.c != null) {
                    playlistRepository.f(a_2.r());
                    playlistRepository.i(timedEntry.c);
                }
                // d_3 is the only a_2 field with no null or flag guard, so it is always written.
                playlistRepository.f(a_2.s());
                playlistRepository.e(timedEntry.d_3);
                playlistRepository.m();
                playlistRepository.l();
                return;
            case 2:
                b_2 versionedEntry = (b_2) s;
                versionedEntry.k();
                b_2.l();
                playlistRepository.c();
                if (versionedEntry.a != null) {
                    playlistRepository.f(b_2.m());
                    playlistRepository.i(versionedEntry.a);
                }
                // b and c are written with no guard. The read side rejects a b_2 unless both g()
                // and j() hold.
                playlistRepository.f(b_2.n());
                playlistRepository.e(versionedEntry.b);
                playlistRepository.f(b_2.o());
                playlistRepository.d(versionedEntry.c);
                playlistRepository.m();
                playlistRepository.l();
                return;
            case 3:
                c_2 container = (c_2) s;
                container.n();
                c_2.o();
                playlistRepository.c();
                if (container.a != null) {
                    playlistRepository.f(c_2.p());
                    // Key type 11 is the byte that string fields are read under, and value type 12
                    // is the byte nested structs are read under. The reader uses only the count
                    // from this header, never the two type bytes.
                    playlistRepository.h(new s_2((byte) 11, (byte) 12, container.a.size()));
                    for (Map.Entry<String, b_2> entry : container.a.entrySet()) {
                        playlistRepository.i(entry.getKey());
                        entry.getValue().write(playlistRepository);
                    }
                }
                if (container.b != null && container.j()) {
                    playlistRepository.f(c_2.q());
                    // Element type 12 is the same byte that nested structs are read under. The
                    // reader uses only the count.
                    playlistRepository.g(new r_2((byte) 12, container.b.size()));
                    for (a_2 item : container.b) {
                        item.write(playlistRepository);
                    }
                }
                if (container.c != null && container.m()) {
                    playlistRepository.f(c_2.r());
                    playlistRepository.i(container.c);
                }
                playlistRepository.m();
                playlistRepository.l();
                return;
            case 4:
                d imprint = (d) s;
                imprint.l();
                d.m();
                playlistRepository.c();
                if (imprint.a != null) {
                    playlistRepository.f(d.n());
                    // Same map layout as c_2's field a, with e values in place of b_2.
                    playlistRepository.h(new s_2((byte) 11, (byte) 12, imprint.a.size()));
                    for (Map.Entry<String, e> entry : imprint.a.entrySet()) {
                        playlistRepository.i(entry.getKey());
                        entry.getValue().write(playlistRepository);
                    }
                }
                // b is written whether or not it was set. Reading a d without it throws bv.
                playlistRepository.f(d.o());
                playlistRepository.d(imprint.b);
                if (imprint.c != null) {
                    playlistRepository.f(d.p());
                    playlistRepository.i(imprint.c);
                }
                playlistRepository.m();
                playlistRepository.l();
                return;
            default:
                e imprintValue = (e) s;
                imprintValue.k();
                e.l();
                playlistRepository.c();
                // All three e fields are optional. b is a primitive, so only its flag g() guards
                // it.
                if (imprintValue.a != null && imprintValue.d()) {
                    playlistRepository.f(e.m());
                    playlistRepository.i(imprintValue.a);
                }
                if (imprintValue.g()) {
                    playlistRepository.f(e.n());
                    playlistRepository.e(imprintValue.b);
                }
                if (imprintValue.c != null && imprintValue.j()) {
                    playlistRepository.f(e.o());
                    playlistRepository.i(imprintValue.c);
                }
                playlistRepository.m();
                playlistRepository.l();
                return;
        }
    }

    /**
     * Reads fields until one arrives with type byte 0. Fields may come in any order and an id may
     * repeat, in which case the later value overwrites the earlier one. An unknown id, or a known
     * id with an unexpected type byte, goes to y_2.c instead of failing. Required fields are
     * checked only after o() closes the struct.
     */
    @Override
    public final void b(t_2 playlistRepository, h_2 s) throws bb {
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    // field.b is the type byte compared against each case, and field.c the field
                    // id.
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                // Only type 8 is taken for resp_code. Anything else goes to y_2.c
                                // and leaves resp_code unset, which then trips the required check
                                // below.
                                if (field.b != 8) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    response.resp_code = playlistRepository.w();
                                    response.setResp_codeIsSet(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    response.msg = playlistRepository.z();
                                    response.setMsgIsSet(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 12) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    // A new d is built each time, so a repeated field 3 replaces
                                    // the earlier imprint instead of merging into it.
                                    response.imprint = new d();
                                    response.imprint.read(playlistRepository);
                                    response.setImprintIsSet(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        playlistRepository.o();
                        // Checked after o(), so a missing resp_code is reported only once the
                        // whole struct has been consumed.
                        if (!response.isSetResp_code()) {
                            throw new bv("Required field 'resp_code' was not found in serialized data! Struct: " + toString());
                        }
                        response.validate();
                        return;
                    }
                }
            case 1:
                a_2 timedEntry = (a_2) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    timedEntry.a = playlistRepository.z();
                                    timedEntry.a(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    timedEntry.b = playlistRepository.z();
                                    timedEntry.b(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    timedEntry.c = playlistRepository.z();
                                    timedEntry.c(true);
                                    break;
                                }
                            case 4:
                                if (field.b != 10) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    timedEntry.d_3 = playlistRepository.x();
                                    timedEntry.d(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        playlistRepository.o();
                        // Only m() is required. a, b and c may all be absent.
                        if (!timedEntry.m()) {
                            throw new bv("Required field 'ts' was not found in serialized data! Struct: " + toString());
                        }
                        timedEntry.n();
                        return;
                    }
                }
            case 2:
                b_2 versionedEntry = (b_2) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    versionedEntry.a = playlistRepository.z();
                                    versionedEntry.a(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 10) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    versionedEntry.b = playlistRepository.x();
                                    versionedEntry.b(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 8) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    versionedEntry.c = playlistRepository.w();
                                    versionedEntry.c(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        playlistRepository.o();
                        // The checks run in this order, so data missing both fields reports 'ts'.
                        if (!versionedEntry.g()) {
                            throw new bv("Required field 'ts' was not found in serialized data! Struct: " + toString());
                        } else if (!versionedEntry.j()) {
                            throw new bv("Required field 'version' was not found in serialized data! Struct: " + toString());
                        } else {
                            versionedEntry.k();
                            return;
                        }
                    }
                }
            case 3:
                c_2 container = (c_2) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                if (field.b != 13) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    s_2 mapHeader = playlistRepository.q();
                                    // Capacity is twice the count, so the map takes every entry
                                    // without resizing. For example, 5 entries ask for 10, which
                                    // HashMap rounds up to 16 with a threshold of 12. A negative
                                    // count makes the HashMap constructor throw
                                    // IllegalArgumentException. A repeated key keeps the last
                                    // value read.
                                    container.a = new HashMap(mapHeader.c * 2);
                                    for (int i = 0; i < mapHeader.c; i++) {
                                        String key = playlistRepository.z();
                                        b_2 mapValue = new b_2();
                                        mapValue.read(playlistRepository);
                                        container.a.put(key, mapValue);
                                    }
                                    // Set even when the count is 0, so an empty map stays present:
                                    // the writer emits it, since it checks only for null.
                                    container.a(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 15) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    r_2 listHeader = playlistRepository.r();
                                    // Sized to the exact count. A negative count makes ArrayList
                                    // throw IllegalArgumentException.
                                    container.b = new ArrayList(listHeader.b);
                                    for (int i = 0; i < listHeader.b; i++) {
                                        a_2 listItem = new a_2();
                                        listItem.read(playlistRepository);
                                        container.b.add(listItem);
                                    }
                                    container.b(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    container.c = playlistRepository.z();
                                    container.c(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        // c_2 has no required fields, so every field may be missing.
                        playlistRepository.o();
                        container.n();
                        return;
                    }
                }
            case 4:
                d imprint = (d) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                if (field.b != 13) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    s_2 mapHeader = playlistRepository.q();
                                    // Doubled capacity as in c_2's map. The same rules hold for
                                    // negative counts and repeated keys.
                                    imprint.a = new HashMap(mapHeader.c * 2);
                                    for (int i = 0; i < mapHeader.c; i++) {
                                        String key = playlistRepository.z();
                                        e mapValue = new e();
                                        mapValue.read(playlistRepository);
                                        imprint.a.put(key, mapValue);
                                    }
                                    imprint.a(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 8) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    imprint.b = playlistRepository.w();
                                    imprint.b(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    imprint.c = playlistRepository.z();
                                    imprint.c(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        playlistRepository.o();
                        // Only b is required. A missing map stays null, and the writer then omits
                        // it.
                        if (!imprint.h()) {
                            throw new bv("Required field 'version' was not found in serialized data! Struct: " + toString());
                        }
                        imprint.l();
                        return;
                    }
                }
            default:
                e imprintValue = (e) s;
                playlistRepository.n();
                while (true) {
                    q_2 field = playlistRepository.p();
                    if (field.b != 0) {
                        switch (field.c) {
                            case 1:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    imprintValue.a = playlistRepository.z();
                                    imprintValue.a(true);
                                    break;
                                }
                            case 2:
                                if (field.b != 10) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    imprintValue.b = playlistRepository.x();
                                    imprintValue.b(true);
                                    break;
                                }
                            case 3:
                                if (field.b != 11) {
                                    y_2.c(playlistRepository, field.b);
                                    break;
                                } else {
                                    imprintValue.c = playlistRepository.z();
                                    imprintValue.c(true);
                                    break;
                                }
                            default:
                                y_2.c(playlistRepository, field.b);
                                break;
                        }
                    } else {
                        // e has no required fields.
                        playlistRepository.o();
                        imprintValue.k();
                        return;
                    }
                }
        }
    }
}
