/*
 * Provides a second scheme for the same six struct types, selected by the same variant numbers as
 * the read/write scheme, but no path through either method returns normally. Each branch casts s
 * to its struct type before looking at the protocol, so a struct of the wrong type fails first
 * with ClassCastException from that cast. Past the cast, neither method writes to the protocol or
 * changes s.
 */
package app.protocol.schemes;

import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.z_2;
import com.umeng.commonsdk.statistics.proto.Response;
import com.umeng.commonsdk.statistics.proto.a_2;
import com.umeng.commonsdk.statistics.proto.b_2;
import com.umeng.commonsdk.statistics.proto.c_2;
import com.umeng.commonsdk.statistics.proto.d;
import com.umeng.commonsdk.statistics.proto.e;

import java.util.BitSet;
import org.apache.thrift.protocol.TProtocol;

public final class ProtoTupleScheme extends z_2 {
    /**
     * 0 through 4 pick Response, a_2, b_2, c_2 and d, and any other value picks e, matching the
     * read/write scheme.
     */
    public final int variant;

    public ProtoTupleScheme(int variant) {
        this.variant = variant;
    }

    // No protocol passed in can be used as a tuple protocol: a null one fails with
    // a NullPointerException, any other with a ClassCastException.
    @Override
    public final void a(TProtocol protocol, h_2 s) {
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                protocol.getClass();
                throw new ClassCastException();
            case 1:
                a_2 timedEntry = (a_2) s;
                protocol.getClass();
                throw new ClassCastException();
            case 2:
                b_2 versionedEntry = (b_2) s;
                protocol.getClass();
                throw new ClassCastException();
            case 3:
                c_2 container = (c_2) s;
                // With a null protocol this branch still reads the map's size. A null map throws
                // NullPointerException right there, and a non-null one reaches throw null, which
                // raises the same exception type.
                if (protocol == null) {
                    container.a.size();
                    throw null;
                }
                throw new ClassCastException();
            case 4:
                d imprint = (d) s;
                if (protocol == null) {
                    imprint.a.size();
                    throw null;
                }
                throw new ClassCastException();
            default:
                e imprintValue = (e) s;
                if (protocol != null) {
                    throw new ClassCastException();
                }
                // Bits 0, 1 and 2 record whether d(), g() and j() return true; with only g() true,
                // bit 1 alone is set. The branch then ends in throw null, which raises
                // NullPointerException.
                BitSet bitSet = new BitSet();
                if (imprintValue.d()) {
                    bitSet.set(0);
                }
                if (imprintValue.g()) {
                    bitSet.set(1);
                }
                if (imprintValue.j()) {
                    bitSet.set(2);
                }
                throw null;
        }
    }

    /**
     * After the cast, in every variant, a null protocol throws NullPointerException from getClass
     * and any other protocol throws ClassCastException, so s is left as it was.
     */
    @Override
    public final void b(TProtocol protocol, h_2 s) {
        switch (this.variant) {
            case 0:
                Response response = (Response) s;
                protocol.getClass();
                throw new ClassCastException();
            case 1:
                a_2 timedEntry = (a_2) s;
                protocol.getClass();
                throw new ClassCastException();
            case 2:
                b_2 versionedEntry = (b_2) s;
                protocol.getClass();
                throw new ClassCastException();
            case 3:
                c_2 container = (c_2) s;
                protocol.getClass();
                throw new ClassCastException();
            case 4:
                d imprint = (d) s;
                protocol.getClass();
                throw new ClassCastException();
            default:
                e imprintValue = (e) s;
                protocol.getClass();
                throw new ClassCastException();
        }
    }
}
