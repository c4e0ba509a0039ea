// Stand-in for Umeng's statistics Response struct (response code, message, imprint); the app's
// schemes write and read it.
package com.umeng.commonsdk.statistics.proto;

import app.protocol.schemes.SchemeFactory;
import com.umeng.analytics.pro.bb;
import com.umeng.analytics.pro.h_2;
import com.umeng.analytics.pro.q_2;
import com.umeng.analytics.pro.t_2;
import com.umeng.analytics.pro.v;
import java.util.Objects;

public class Response implements h_2 {
    public static final v STRUCT_DESC = new v("Response");
    public static final q_2 RESP_CODE_FIELD_DESC = new q_2("resp_code", (byte) 8, (short) 1);
    public static final q_2 MSG_FIELD_DESC = new q_2("msg", (byte) 11, (short) 2);
    public static final q_2 IMPRINT_FIELD_DESC = new q_2("imprint", (byte) 12, (short) 3);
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

    public void validate() throws bb {
        if (imprint != null) imprint.l();
    }

    @Override public void read(t_2 protocol) throws bb { new SchemeFactory(0).getScheme().b(protocol, this); }
    @Override public void write(t_2 protocol) throws bb { new SchemeFactory(0).getScheme().a(protocol, this); }

    @Override public boolean equals(Object o) {
        return o instanceof Response && resp_code == ((Response) o).resp_code && Objects.equals(msg, ((Response) o).msg)
                && Objects.equals(imprint, ((Response) o).imprint);
    }

    @Override public int hashCode() { return Objects.hash(resp_code, msg, imprint); }
}
