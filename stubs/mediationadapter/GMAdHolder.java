// Stand-in for the CSJ (Pangle) mediation SDK's custom banner adapter: its ad bridge, whether the load
// was reported, the banner view's price, and the loader its result goes to.
package mediationadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class GMAdHolder {
    public Bridge mGMAd;
    public boolean reported;
    public BannerView bannerView;
    public final BidderConfig bidderConfig = new BidderConfig();
    public double cpm;
    public String cpmLevel;

    public static class BannerView {
        public int ecpm;
        public String ecpmLevel;
    }

    public static class BidderConfig {
        public final Loader loader = new Loader();
    }

    /** The custom loader: its bidding mode, and the result it hands the mediation SDK. */
    public static class Loader {
        public boolean clientBidding;
        public boolean multiBidding;
        public Object loaded;
        public String failure;

        public boolean isClientBidding() { return clientBidding; }
        public boolean isMultiBidding() { return multiBidding; }
        public void notifyAdSuccess(Object holder, Object ad) { loaded = holder; }
        public void notifyAdFailed(int code, String message) { failure = code + ": " + message; }
    }

    public void setCpm(double value) { cpm = value; }
    public void setCpmLevel(String level) { cpmLevel = level; }
}
