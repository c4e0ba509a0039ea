// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: a loader whose events go to its caller.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class NoAdHolder {
    public Bridge caller;
}
