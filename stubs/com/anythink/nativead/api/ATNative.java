// Stand-in for the AnyThink (Taku) ad SDK's native (feed) ad loader. Its SDK is never initialized
// in this build (see ATSDK), so each request fails on the main thread.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATSDK;
import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        ATSDK.refuse(listener::onNativeAdLoadFail);
    }
}
