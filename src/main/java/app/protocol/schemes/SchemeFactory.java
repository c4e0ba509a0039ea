/*
 * Builds a new scheme object on every getScheme call from the index fixed at construction. Indices
 * 0 to 11 come in pairs per struct variant: an even index gives ProtoReadWriteScheme(index / 2)
 * and the odd index after it gives ProtoTupleScheme with the same variant, so 7 yields
 * ProtoTupleScheme(3). Indices 12 to 14 give m_2(1), n_2(1) and m_2(0), and every other value,
 * including negatives, falls to n_2(0).
 */
package app.protocol.schemes;

import com.umeng.analytics.pro.m_2;
import com.umeng.analytics.pro.n_2;
import com.umeng.analytics.pro.x_2;

public final class SchemeFactory {
    public final int schemeIndex;

    public SchemeFactory(int schemeIndex) {
        this.schemeIndex = schemeIndex;
    }

    public final x_2 getScheme() {
        switch (this.schemeIndex) {
            case 0:
                return new ProtoReadWriteScheme(0);
            case 1:
                return new ProtoTupleScheme(0);
            case 2:
                return new ProtoReadWriteScheme(1);
            case 3:
                return new ProtoTupleScheme(1);
            case 4:
                return new ProtoReadWriteScheme(2);
            case 5:
                return new ProtoTupleScheme(2);
            case 6:
                return new ProtoReadWriteScheme(3);
            case 7:
                return new ProtoTupleScheme(3);
            case 8:
                return new ProtoReadWriteScheme(4);
            case 9:
                return new ProtoTupleScheme(4);
            case 10:
                return new ProtoReadWriteScheme(5);
            case 11:
                return new ProtoTupleScheme(5);
            case 12:
                return new m_2(1);
            case 13:
                return new n_2(1);
            case 14:
                return new m_2(0);
            default:
                return new n_2(0);
        }
    }
}
