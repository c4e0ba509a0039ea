// Stand-in for the CSJ (Pangle) mediation SDK's adapter init config: the callback init results go to.
package mediationadapter;

import com.bykv.vk.openvk.api.proto.Bridge;

public class InitConfigHolder {
    public InitConfig initConfig;

    public static class InitConfig {
        public Bridge initCallback;

        public Bridge getInitCallback() { return initCallback; }
    }
}
