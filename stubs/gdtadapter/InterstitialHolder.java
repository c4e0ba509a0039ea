// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the ad object handed to the mediation SDK, with the caller its events go to.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class InterstitialHolder {
    public Object unifiedAd;
    public Bridge caller;
}
