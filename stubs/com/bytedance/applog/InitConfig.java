// Stand-in for the AppLog (attribution) SDK's init config, under its obfuscated field names:
// d the service region, e auto tracking, f the name of its local store, g logging, h the
// attribution (OAID) switch.
package com.bytedance.applog;

public class InitConfig {
    public final String channel;
    public int d;
    public boolean e;
    public String f;
    public boolean g;
    public boolean h;

    public InitConfig(String channel) {
        this.channel = channel;
    }
}
