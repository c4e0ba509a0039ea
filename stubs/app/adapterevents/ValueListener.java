// Stand-in for a mediation adapter's event listener interface.
package app.adapterevents;

public interface ValueListener {
    void onAdapterEvent(Object event);
}
