// Stand-in for an ad SDK's interstitial holder: the current ad's playback controller.
package helper;

public final class InterstitialHolder {
    public static final InterstitialHolder current = new InterstitialHolder();
    private final Controller controller = new Controller();

    public Controller controller() {
        return controller;
    }

    public static final class Controller {
        public void start() {
        }

        public void stop() {
        }
    }
}
