// Stand-in for the CSJ (Pangle) mediation SDK's custom video reporter.
package com.bytedance.sdk.openadsdk.mediation.bridge;

public interface IMediationCustomizeVideo {
    String getVideoUrl();
    void reportVideoStart();
    void reportVideoPause(long position);
    void reportVideoContinue(long position);
    void reportVideoFinish();
    void reportVideoBreak(long position);
    void reportVideoAutoStart();
    void reportVideoStartError(int code, int extra);
    void reportVideoError(long position, int code, int extra);
}
