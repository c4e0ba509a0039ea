/*
 * Round-trips a server response through the app's Thrift scheme over an in-memory binary protocol
 * and checks that it reads back equal. It then hands the decoded imprint to ImprintService and
 * checks that the config value changes and that the matching pre-process callback is removed. A
 * hand-built stream that lacks a required field must make the reader throw TProtocolException.
 * response builds the sample object, and roundTrip writes it and then reads it from the same
 * buffer, so the read sees exactly the bytes just written.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.config.ConfigUpdater;
import app.imprint.ImprintService;
import app.protocol.schemes.SchemeFactory;
import com.umeng.commonsdk.statistics.proto.Response;
import com.umeng.commonsdk.statistics.proto.d;
import com.umeng.commonsdk.statistics.proto.e;
import java.util.HashMap;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics wire format: the app's schemes write a server response and read it back; its imprint reaches the app's handler. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {
    /**
     * Builds a fresh object on every call, so a decoded copy can be compared with an independently
     * built equal one; only the string stored under "iscfg" varies between tests.
     */
    private static Response response(String iscfg) {
        e value = new e();
        value.a = iscfg;
        value.b = 1700000000000L;
        value.b(true);
        d imprint = new d();
        imprint.a = new HashMap<>();
        imprint.a.put("iscfg", value);
        imprint.b = 3;
        imprint.b(true);
        imprint.c = "sum";
        Response sent = new Response();
        sent.resp_code = 200;
        sent.msg = "ok";
        sent.imprint = imprint;
        return sent;
    }

    private static Response roundTrip(Response sent) throws Exception {
        // One buffer serves both sides: the reader consumes from the position where the writer's
        // bytes begin, so no copy or rewind step is needed between the two scheme calls.
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        new SchemeFactory(0).getScheme().a(new TBinaryProtocol(buffer), sent);
        Response read = new Response();
        new SchemeFactory(0).getScheme().b(new TBinaryProtocol(buffer), read);
        return read;
    }

    @Test
    public void aResponseRoundTripsThroughItsScheme() throws Exception {
        Response read = roundTrip(response("1"));
        // The comparison is against a separately built response, so every written field, the
        // nested map included, must survive the trip for equality to hold.
        assertEquals(response("1"), read);
        assertEquals(1700000000000L, read.imprint.a.get("iscfg").b);
    }

    @Test
    public void aChangedImprintValueRefreshesTheConfigAndDropsItsPreProcessCallback() throws Exception {
        ImprintService imprints = ImprintService.getInstance(RuntimeEnvironment.getApplication());
        // The "iscfg" callback must already be registered once the service exists, or the removal
        // check at the end would prove nothing.
        assertTrue(ImprintService.preProcessCallbacks.containsKey("iscfg"));
        // The response is round-tripped first, so the service receives decoded data rather than
        // the built object; its "iscfg" entry carries "0".
        imprints.update(roundTrip(response("0")).imprint);
        assertEquals("0", ConfigUpdater.state.values.get("iscfg"));
        assertFalse(ImprintService.preProcessCallbacks.containsKey("iscfg"));
    }

    @Test
    public void anImprintWithoutItsVersionIsRejected() throws Exception {
        // Written without the required version: the write side always sends it, so the stream is built by hand.
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(buffer);
        out.writeStructBegin(new TStruct());
        out.writeFieldBegin(d.p());
        out.writeString("sum");
        out.writeFieldStop();
        out.writeStructEnd();
        // Reads into a fresh object from the hand-written buffer; the missing required field must
        // make the read fail rather than return a partly filled object.
        assertThrows(TProtocolException.class, () -> new SchemeFactory(8).getScheme().b(new TBinaryProtocol(buffer), new d()));
    }
}
