// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: one native ad handed on: its GDT data, whether it was shown, and its event listener.
package gdtadapter;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeAdItem {
    public boolean exposed;
    public NativeAdItemListener listener;
    public NativeUnifiedADData adData;
}
