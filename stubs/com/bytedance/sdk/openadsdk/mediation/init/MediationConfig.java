// Stand-in for the CSJ (GroMore) mediation SDK's init config: the local mediation config and the
// user's segment (its channel).
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public final class MediationConfig {
    public final JSONObject customLocalConfig;
    public final MediationConfigUserInfoForSegment userInfo;

    private MediationConfig(Builder builder) {
        customLocalConfig = builder.customLocalConfig;
        userInfo = builder.userInfo;
    }

    /**
     * The SDK's builder has many more setters; this stub keeps only the local config and segment
     * info.
     */
    public static final class Builder {
        private JSONObject customLocalConfig;
        private MediationConfigUserInfoForSegment userInfo;

        public Builder setCustomLocalConfig(JSONObject config) {
            customLocalConfig = config;
            return this;
        }

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) {
            userInfo = info;
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(this);
        }
    }
}
