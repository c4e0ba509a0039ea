// Stand-in for the CSJ (Pangle) mediation SDK's GDT adapter: the event listener of one native ad: its show marks the ad as shown.
package gdtadapter;

public class NativeAdItemDataListener {
    public final NativeAdItemData item;

    public NativeAdItemDataListener(NativeAdItemData item) {
        this.item = item;
    }

    public void onADExposed() {
        item.exposed = true;
    }
}
