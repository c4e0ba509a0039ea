package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the Application's onCreate, the manifest's launcher activity,
 * then each activity it starts, running the looper a few seconds of app time for each. Saves a
 * PNG of each screen under target/screens/ and prints the activity it ends on. Run it with the
 * command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The host's part: the media store with the files on the device, and the playback service.
        Host.registerMediaStore();
        File music = Host.musicFolder();
        Host.scan(RuntimeEnvironment.getApplication(),
                Host.wav(music, "morning", 3, "Morning", "Ann Lee", "First Light", "Jazz"),
                Host.wav(music, "river", 4, "River", "Ann Lee", "First Light", "Jazz"),
                Host.wav(new File(music, "Live"), "harbour", 5, "Harbour", "Bob Ray", "Live Set", "Rock"));
        Host.bindMusicService();
        // The app's backend stand-in, where the api_base_url setting points, takes the event uploads.
        backend.LocalBackend server = new backend.LocalBackend(8765);
        // Its cloud config places a CSJ ad at each position: splash, feed (banner), interstitial and reward.
        server.config = "{\"cfg\":{\"ads\":[{\"tp\":\"splash\",\"id\":\"102000001\",\"sc\":\"csj\"},"
                + "{\"tp\":\"feed\",\"id\":\"102000002\",\"sc\":\"csj\"},{\"tp\":\"insert\",\"id\":\"102000003\",\"sc\":\"csj\"},"
                + "{\"tp\":\"reward\",\"id\":\"102000004\",\"sc\":\"csj\"}],\"bfpy\":0,\"splc\":1},\"blkt\":0}";
        Activity current = null;
        for (int screen = 1; launch != null && screen <= 3; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, launch).setup().get();
            save(current, screen);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // A first run asks for privacy consent; the user agrees.
            if (ShadowDialog.getLatestDialog() instanceof privacy.PrivacyDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((privacy.PrivacyDialog) ShadowDialog.getLatestDialog()).viewBinding.btnAgree.performClick();
                System.out.println("Privacy dialog: agreed");
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            }
            // The splash ad shows for its 5 s and closes itself; the screen then goes on.
            for (int second = 0; second < 30 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(50);
            }
            // The main screen shows the interstitial; the user closes it.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close") != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
                System.out.println("Interstitial ad: shown and closed");
            }
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (launch != null && launch.getComponent() == null) launch = null;
        }
        System.out.println("Ended on " + (current == null ? "no activity" : current.getClass().getName()));
        System.out.println("Events uploaded to the backend: " + server.events.size() + ", ads shown: "
                + server.events.stream().filter(body -> body.contains("AD_ON_SHOW")).count());
        server.stop();
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
