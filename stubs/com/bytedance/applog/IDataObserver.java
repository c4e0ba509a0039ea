// Stand-in for the AppLog (attribution) SDK's data observer, under its obfuscated member names:
// a ids loaded, b remote ids, c remote config, d remote A/B config.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void a(String did, String iid, String ssid);

    void b(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void c(JSONObject config, boolean changed);

    void d(JSONObject abConfig, boolean changed);
}
