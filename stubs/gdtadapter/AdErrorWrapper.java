// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: a GDT error as the mediation SDK reads it (code and message).
package gdtadapter;

import com.qq.e.comm.util.AdError;

public class AdErrorWrapper {
    public final int code;
    public final String message;

    public AdErrorWrapper(AdError error) {
        code = error == null ? -1 : error.getErrorCode();
        message = error == null ? "" : error.getErrorMsg();
    }
}
