// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: a NativeFeedHolder loader: its caller, and the ad object it hands on once loaded.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class NativeFeedHolder {
    public Bridge caller;
    public InterstitialHolder holder;

    /** Builds the ad object handed on with the load result. */
    public void prepare() {
        if (holder == null) holder = new InterstitialHolder();
    }
}
