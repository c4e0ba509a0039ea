// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: one native ad handed on: its GDT data, whether it was shown, and its event listener.
package gdtadapter;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeAdItemData {
    public boolean exposed;
    public NativeAdItemDataListener listener;
    public NativeUnifiedADData adData;
}
