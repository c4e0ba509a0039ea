// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the native splash loader; a failed load goes to its caller as an error.
package gdtadapter;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.qq.e.comm.util.AdError;

public class SplashAdHolder {
    public Bridge caller;

    public static void handleNoAd(SplashAdHolder holder, AdError error) {
        if (holder.caller != null) {
            holder.caller.call(60001, MediationValueSetBuilder.create().add(50006, new AdErrorWrapper(error)).build(), null);
        }
    }
}
