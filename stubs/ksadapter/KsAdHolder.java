// Stand-in for the CSJ (Pangle) mediation SDK's Kuaishou adapter: its native ad, which counts the video
// starts and ends it reports.
package ksadapter;

public class KsAdHolder {
    public NativeAd nativeAd;

    public static class NativeAd {
        public int starts;
        public int ends;

        public void reportAdVideoPlayStart() { starts++; }
        public void reportAdVideoPlayEnd() { ends++; }
    }
}
