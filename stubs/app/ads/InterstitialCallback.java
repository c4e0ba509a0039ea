// Stand-in for Umeng's imprint config holder, under the merged name the app's analytics core uses:
// its kind, a flag, and the context and listener the SDK assigns.
package app.ads;

public final class InterstitialCallback {
    public final int kind;
    public final boolean flag;
    public Object context;
    public Object listener;

    public InterstitialCallback(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
