// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the splash loader: its caller, the GDT splash, and the splash data handed on.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class SplashAdWrapper {
    public Bridge caller;
    public Object splashAd;
    public SplashDataHolder splashData;
}
