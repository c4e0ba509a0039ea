// Stand-in for Umeng's statistics Response struct (response code, message, imprint); the app's
// schemes write and read it.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.h_2;
import java.util.Objects;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class Response implements h_2 {
    public static final TStruct STRUCT_DESC = new TStruct("Response");
    public static final TField RESP_CODE_FIELD_DESC = new TField("resp_code", TType.I32, (short) 1);
    public static final TField MSG_FIELD_DESC = new TField("msg", TType.STRING, (short) 2);
    public static final TField IMPRINT_FIELD_DESC = new TField("imprint", TType.STRUCT, (short) 3);
    public int resp_code;
    public String msg;
    public d imprint;
    private boolean respCodeSet;

    public boolean isSetResp_code() { return respCodeSet; }
    public void setResp_codeIsSet(boolean set) { respCodeSet = set; }
    public boolean isSetMsg() { return msg != null; }
    public void setMsgIsSet(boolean set) { if (!set) msg = null; }
    public boolean isSetImprint() { return imprint != null; }
    public void setImprintIsSet(boolean set) { if (!set) imprint = null; }

    public void validate() throws TException {
        if (imprint != null) imprint.l();
    }

    /**
     * Reading and writing always go through SchemeFactory(0), whatever protocol is passed, whereas
     * Thrift-generated structs choose the standard or tuple scheme by the protocol's getScheme().
     */
    @Override public void read(TProtocol protocol) throws TException { new SchemeFactory(0).getScheme().b(protocol, this); }
    @Override public void write(TProtocol protocol) throws TException { new SchemeFactory(0).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof Response && resp_code == ((Response) o).resp_code && Objects.equals(msg, ((Response) o).msg)
                && Objects.equals(imprint, ((Response) o).imprint);
    }

    @Override public int hashCode() { return Objects.hash(resp_code, msg, imprint); }
}
