// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the splash ad handed on, with the caller its events go to.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class SplashDataHolder {
    public Object splashAd;
    public SplashAdWrapper wrapper;
    public Bridge caller;
}
