// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the banner loader: its caller, the GDT banner, and the ad object handed on.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class BannerAdHolder {
    public Bridge caller;
    public InterstitialHolder holder;
    public Object ad;
}
