/*
 * Drives the app's start in Robolectric. Each consent test builds SplashActivity, acts on the
 * PrivacyDialog it shows, or skips the dialog when MMKV already holds the consent flag. It then
 * checks what followed: the saved "sp_agree_privacy" flag, the initialized flags of UmengHelper,
 * BuglyHelper and the crash handler's session state, the recorded session id, and the Intent
 * started for MainActivity. splashConsent is the shared way in that returns the showing dialog.
 * The router test checks RouterService lookups and its NavCallback reporting on its own.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.SplashActivity;
import app.router.RouterService;
import app.session.ExceptionHandlerInstaller;
import backend.LocalBackend;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alledex.base.common.CommonWebActivity;
import com.alledex.base.helper.BasePrivacyHelper;
import com.alledex.base.helper.BuglyHelper;
import com.alledex.base.helper.UmengHelper;
import com.alledex.base.inf.IPrivacyAgreement;
import com.tencent.mmkv.MMKV;
import dispatch.WorkDispatch;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import privacy.PrivacyDialog;

/** The start: App.onCreate, the splash with its privacy consent, then the hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs before each test. The helpers are reached through getInstance, so their initialized
     * flags are set back to false here; otherwise an earlier agree test would make the declining
     * test's assertFalse checks fail.
     */
    @Before
    public void sdksNotStarted() throws Exception {
        Host.freshProcess();
        UmengHelper.Companion.getInstance().setInitialized(false);
        BuglyHelper.Companion.getInstance().setInitialized(false);
    }

    /**
     * Builds and starts SplashActivity and hands it back through the one-element array, since the
     * return value is taken by the dialog. The main looper is idled for 5 s so a delayed posting
     * of the dialog has run before the latest dialog is read. The cast throws if the latest dialog
     * is not a PrivacyDialog.
     */
    private PrivacyDialog splashConsent(SplashActivity[] splash) {
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingSavesConsentStartsTheSdksAndHandsOverToTheMainScreen() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        PrivacyDialog dialog = splashConsent(splash);
        // Before any consent the splash goes nowhere and nothing has started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The agreement link opens its web page.
        Spanned text = (Spanned) dialog.viewBinding.tvContent.getText();
        // Clicks the first ClickableSpan in the consent text, taken to be the agreement link; if
        // the spans in that text were reordered, this would open another link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(dialog.viewBinding.tvContent);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, web).setup().get();
        // The page must load exactly the URL passed in the web_url extra, read back through the
        // shadow WebView.
        assertEquals(web.getStringExtra("web_url"), shadowOf(page.viewBinding.webView).getLastLoadedUrl());

        // Idling after the click lets the posted consent handling run before the flag and the SDK
        // states are read.
        dialog.viewBinding.btnAgree.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(MMKV.defaultMMKV().decodeBool("sp_agree_privacy", false));
        assertTrue(UmengHelper.Companion.getInstance().getInitialized());
        assertTrue(BuglyHelper.Companion.getInstance().getInitialized());
        assertTrue(ExceptionHandlerInstaller.sessionState.initialized);
        // The analytics start's first work event reaches EventDispatcher, which records a session.
        Host.settleUntil(() -> {
            // Each poll drains the looper behind WorkDispatch's handler, which is not the main
            // looper, so the queued work event gets to run; polling stops once
            // umeng_general_config holds a session_id.
            shadowOf(WorkDispatch.handler().getLooper()).idle();
            return RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0)
                    .getString("session_id", null) != null;
        });
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0).getString("session_id", null));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds MainActivity's intent.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void agreeingOnADeviceWithAnIdServiceReportsTheConsentAndTheLaunch() throws Exception {
        // The device id service is registered before the splash is built so the consent path meets
        // it. The LocalBackend collects request bodies in its events list, which uploaded()
        // searches.
        Host.deviceIdService("0a1d-of-this-phone");
        LocalBackend backend = new LocalBackend(8765);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
            ((PrivacyDialog) ShadowDialog.getLatestDialog()).viewBinding.btnAgree.performClick();
            // APP_START is matched together with its quotes, so a longer event name that merely
            // contains it does not count.
            Host.runUntil(() -> uploaded(backend, "PRIVACY_AGREE") && uploaded(backend, "\"APP_START\""));
            assertTrue(uploaded(backend, "PRIVACY_AGREE"));
            assertTrue(uploaded(backend, "\"APP_START\""));
        } finally {
            // Stopped in finally so that a failed wait or assertion does not leave the backend
            // running into later tests.
            backend.stop();
        }
    }

    /**
     * True when any recorded body contains the fragment as a plain substring; an empty events list
     * gives false.
     */
    private static boolean uploaded(LocalBackend backend, String part) {
        return backend.events.stream().anyMatch(body -> body.contains(part));
    }

    @Test
    public void decliningKeepsTheSdksOffAndCloses() {
        SplashActivity[] splash = new SplashActivity[1];
        splashConsent(splash).viewBinding.btnDisagree.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // containsKey rather than decodeBool: declining must not write the key at all, not even as
        // false.
        assertFalse(MMKV.defaultMMKV().containsKey("sp_agree_privacy"));
        assertFalse(UmengHelper.Companion.getInstance().getInitialized());
        assertFalse(BuglyHelper.Companion.getInstance().getInitialized());
    }

    @Test
    public void withConsentSavedTheSplashHandsOverWithoutAsking() throws Exception {
        // With the flag saved before the activity is built, the splash takes its path without a
        // dialog.
        MMKV.defaultMMKV().putBoolean("sp_agree_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // Checks only that the latest dialog is not a PrivacyDialog; null, when no dialog was
        // shown, passes too.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesFindTheProviderAndReportLostPaths() {
        assertTrue(RouterService.getProvider(IPrivacyAgreement.class) instanceof BasePrivacyHelper);

        List<String> heard = new ArrayList<>();
        NavCallback callback = new NavCallback() {
            @Override public void onFound(Postcard postcard) { heard.add("found " + postcard.getPath()); }
            @Override public void onLost(Postcard postcard) { heard.add("lost " + postcard.getPath()); }
            @Override public void onArrival(Postcard postcard) { }
        };
        // A provider path returns the provider and calls onFound; an unknown path returns null and
        // calls onLost. The list keeps the calls in order, and the equality below checks both
        // their order and their paths.
        Object provider = RouterService.navigate(null, new Postcard("/common/BasePrivacyHelper", "common"), -1, callback);
        assertTrue(provider instanceof BasePrivacyHelper);
        assertNull(RouterService.navigate(null, new Postcard("/common/nothing", "common"), -1, callback));
        assertEquals(List.of("found /common/BasePrivacyHelper", "lost /common/nothing"), heard);
        assertNotNull(RouterService.getInstance());
    }
}
