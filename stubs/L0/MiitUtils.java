// Stand-in for the MSA (MIIT) OAID SDK's helper: where the OAID result goes.
package L0;

public final class MiitUtils {
    public static Listener listener;

    private MiitUtils() {
    }

    public interface Listener {
        void onOaid(String oaid);
    }
}
