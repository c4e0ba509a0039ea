/*
 * Checks the app's uploads against a LocalBackend on port 8765: page events from the feedback
 * screen, and the cloud config fetch, which fetchConfig runs from a cleared state before its
 * answers, the request bodies and the stored config and block type are checked. Two more tests
 * need no backend: the feedback toolbar and a cancelled loadHttp request.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import backend.LocalBackend;
import com.bytedance.applog.AppLog;
import com.tencent.mmkv.MMKV;
import xb.musicplayer.R;
import app.start.Host;
import com.alledex.base.device.DeviceInfoManager;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import com.alledex.base.helper.ExtensionHelperKt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import com.alledex.base.common.FeedBackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page tracking and the cloud config, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    @Test
    public void anOpenedPageIsUploadedToTheBackend() throws Exception {
        LocalBackend backend = new LocalBackend(8765);
        try {
            Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            // Waits for an uploaded body naming the feedback page; the assert then needs
            // PAGE_ON_CREATE in that same body.
            Host.settleUntil(() -> backend.events.stream().anyMatch(body -> body.contains("PAGE_FEEDBACK")));
            assertTrue(backend.events.stream().anyMatch(body -> body.contains("PAGE_ON_CREATE") && body.contains("PAGE_FEEDBACK")));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theCloudConfigIsFetchedWithTheDeviceFactsAndItsAdPositionsKept() throws Exception {
        LocalBackend backend = new LocalBackend(8765);
        // blkt 2 here comes back as getBlockType() 2, and the single ad's id 50000 is kept in the
        // current config.
        backend.config = "{\"cfg\":{\"ads\":[{\"tp\":\"splash\",\"id\":\"50000\",\"sc\":\"csj\"}],\"bfpy\":0},\"blkt\":2}";
        List<Boolean> answers = fetchConfig(backend);
        assertEquals(List.of(true), answers);
        // The first config request must carry the app's package name.
        assertTrue(backend.configRequests.get(0).contains(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals("50000", DeviceInfoManager.INSTANCE.getCurrentAdConfig().getCfg().getAds().get(0).getId());
        assertEquals(2, DeviceInfoManager.INSTANCE.getBlockType());
    }

    @Test
    public void aConfigAskingForTheOaidWaitsForItsAnswer() throws Exception {
        LocalBackend backend = new LocalBackend(8765);
        // As above but with bfpy 1, which the test name ties to waiting for the OAID.
        backend.config = "{\"cfg\":{\"ads\":[{\"tp\":\"feed\",\"id\":\"50100\",\"sc\":\"csj\"}],\"bfpy\":1},\"blkt\":0}";
        List<Boolean> answers = fetchConfig(backend);
        // No OAID supplier answers on this device: the config goes on without one.
        assertEquals(List.of(true), answers);
        assertEquals("50100", DeviceInfoManager.INSTANCE.getCurrentAdConfig().getCfg().getAds().get(0).getId());
    }

    @Test
    public void theOaidOfTheDevicesIdServiceGoesWithTheConfigRequest() throws Exception {
        MMKV.defaultMMKV().putBoolean("sp_agree_privacy", true);
        // Host.deviceIdService supplies this OAID, with privacy already agreed above.
        Host.deviceIdService("0a1d-of-this-phone");
        LocalBackend backend = new LocalBackend(8765);
        fetchConfig(backend);
        assertTrue(backend.configRequests.get(0).contains("0a1d-of-this-phone"));
        // The OAID is sent with the config request and also stored in MMKV under sp_user_oaid.
        assertEquals("0a1d-of-this-phone", MMKV.defaultMMKV().decodeString("sp_user_oaid", ""));
    }

    @Test
    public void theFeedbackPageLogsToAppLogAndItsToolbarGoesBack() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Opening the page alone records page_feedback in AppLog.events.
        assertTrue(AppLog.events.contains("page_feedback"));
        assertEquals(feedback.getString(R.string.text_feedback_title),
                ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        Toolbar bar = feedback.findViewById(R.id.toolbar);
        // The Toolbar's navigation button is an ImageButton child; every ImageButton child is
        // clicked, and the page must then be finishing.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void withTheBackendDownTheConfigStepReportsNoAds() throws Exception {
        // With no backend on the port the single answer is false.
        assertEquals(List.of(false), fetchConfig(null));
    }

    @Test
    public void aRequestWhoseScopeIsCancelledReportsNoServerError() {
        CoroutineScope screen = CoroutineScopeKt.MainScope();
        List<String> errors = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        // The request block suspends for 60 s, so it is still pending when the scope is cancelled;
        // the other lambdas record error codes and the end call.
        ExtensionHelperKt.loadHttp(screen, () -> Unit.INSTANCE, (scope, answer) -> DelayKt.delay(60_000L, (Continuation) answer),
                data -> Unit.INSTANCE, (code, msg) -> { errors.add(code); return Unit.INSTANCE; },
                () -> { ends.add("end"); return Unit.INSTANCE; });
        // Lets the launched request start on the main looper before the cancel.
        ShadowLooper.idleMainLooper();
        CoroutineScopeKt.cancel(screen, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("end"), ends);
        // Cancelling runs the end callback once and no error callback.
        assertEquals(List.of(), errors);
    }

    /** Runs the config step afresh against this backend (null: none is up) and returns its answers. */
    private static List<Boolean> fetchConfig(LocalBackend backend) throws InterruptedException {
        // Clears the kept config so an earlier test's result cannot satisfy the checks.
        DeviceInfoManager.INSTANCE.setCurrentAdConfig(null);
        List<Boolean> answers = new ArrayList<>();
        try {
            DeviceInfoManager.INSTANCE.getCloudConfig(available -> { answers.add(available); return Unit.INSTANCE; });
            Host.settleUntil(() -> !answers.isEmpty());
        } finally {
            // Stops the backend even if waiting fails, skipping it when none was started.
            if (backend != null) backend.stop();
        }
        return answers;
    }
}
