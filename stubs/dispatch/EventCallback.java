// Stand-in for Umeng's work-queue callback (UMLogDataProtocol): what the queue hands its events to.
package dispatch;

import org.json.JSONObject;

public interface EventCallback {
    void onProfileData(JSONObject json);

    JSONObject loadEnvelope(long time);

    void handleEvent(int code, Object payload);
}
