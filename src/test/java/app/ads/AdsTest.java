/*
 * Runs the app's ad flows under Robolectric against a LocalBackend on port 8765 that serves CONFIG
 * as the cloud config and collects uploaded event bodies. Each test starts a fresh process, drives
 * a splash, settings or main screen, waits with Host.runUntil until an event body or view appears,
 * and then closes the ad through the view tagged "close". Screens other than the splash need
 * startAds first, which runs the config fetch and ad SDK start. uploaded and closeMark are the
 * probes the tests rely on.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admanager.AppAdManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import xb.musicplayer.databinding.FragmentPlaylistBinding;
import xb.musicplayer.databinding.FragmentSongBinding;
import xb.musicplayer.ui.fragment.PlayListFragment;
import xb.musicplayer.ui.fragment.SongFragment;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.PlayerSettingActivity;
import app.musicplayer.ui.activity.SplashActivity;
import app.router.RouterService;
import app.start.Host;
import backend.LocalBackend;
import com.alledex.ad.AdManager;
import com.alledex.base.device.DeviceInfoManager;
import com.alledex.base.inf.IAdManager;
import com.bytedance.applog.AppLog;
import com.tencent.mmkv.MMKV;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import xb.musicplayer.R;

/** The ad positions from the cloud config, on the ad SDK stand-ins, each from the screen that asks for it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The two %s slots take the splash unit id and the insert position's source; feed, insert and
     * reward keep the fixed unit ids 102000002 to 102000004.
     */
    private static final String CONFIG = "{\"cfg\":{\"ads\":["
            + "{\"tp\":\"splash\",\"id\":\"%s\",\"sc\":\"csj\"},{\"tp\":\"feed\",\"id\":\"102000002\",\"sc\":\"csj\"},"
            + "{\"tp\":\"insert\",\"id\":\"102000003\",\"sc\":\"%s\"},{\"tp\":\"reward\",\"id\":\"102000004\",\"sc\":\"csj\"}"
            + "],\"bfpy\":0,\"mrn\":1,\"splc\":1},\"blkt\":0}";
    private LocalBackend backend;

    @Before
    public void backendServesAdPositions() throws Exception {
        Host.freshProcess();
        backend = new LocalBackend(8765);
        // Default fill: splash unit 102000001 and, for the insert, the same source as the other
        // positions; a test replaces config before starting its screen to change either.
        backend.config = String.format(CONFIG, "102000001", "csj");
    }

    @After
    public void stopBackend() {
        // Frees port 8765, which every test's backend takes again.
        backend.stop();
    }

    @Test
    public void aReturningUserSeesTheSplashAdAfterTheSdkStartsAndClosingItGoesOn() throws Exception {
        MMKV.defaultMMKV().putBoolean("sp_agree_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the splash ad's close mark to appear in the window.
        Host.runUntil(() -> closeMark(splash.getWindow().getDecorView()) != null);

        assertTrue(((AdManager) RouterService.getProvider(IAdManager.class)).sdkStarted);
        // Attribution started with the app's channel and the CSJ attribution header.
        assertEquals("1", AppLog.a.config.channel);
        // The header value is compared as the integer 1, not a string.
        assertEquals(1, AppLog.a.headers.get("csj_attribution"));
        // The show is reported with the unit id and the splash position.
        Host.runUntil(() -> uploaded("AD_ON_SHOW", "102000001", "10002"));
        // Each condition is asserted again after its wait, so the test fails here if the wait
        // ended without it.
        assertTrue(uploaded("AD_ON_SHOW", "102000001", "10002"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        closeMark(splash.getWindow().getDecorView()).performClick();
        // Runs main-looper tasks due within one second, so a delayed step after the close has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownSplashUnitIsReportedAndTheSplashGoesOnWhenItsCountdownEnds() throws Exception {
        backend.config = String.format(CONFIG, "splash-unit", "csj");
        MMKV.defaultMMKV().putBoolean("sp_agree_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.runUntil(() -> uploaded("AD_LOAD_FAILED", "splash-unit", "10002"));
        // There must be a body with the load-failure event, the unit and the position, and a body,
        // possibly the same one, with 40006 and the unit.
        assertTrue(uploaded("AD_LOAD_FAILED", "splash-unit", "10002") && uploaded("40006", "splash-unit"));
        // No close mark, so no ad is on screen; only the countdown can move the splash on.
        assertNull(closeMark(splash.getWindow().getDecorView()));

        Host.runUntil(() -> splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSettingsFeedAdShowsInItsAreaAndClosingItEmptiesTheArea() throws Exception {
        // The settings screen does not pass through the splash, so config and SDK start are run by
        // hand first.
        startAds();
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        Host.runUntil(() -> uploaded("AD_ON_SHOW", "102000002", "50200"));
        assertTrue(uploaded("AD_ON_SHOW", "102000002", "50200"));
        assertEquals(View.VISIBLE, settings.binding.navigationPlaceholder.getVisibility());

        closeMark(settings.binding.navigationPlaceholder).performClick();
        assertEquals(View.GONE, settings.binding.navigationPlaceholder.getVisibility());
        // Closing both hides the area and removes the ad view from it.
        assertEquals(0, settings.binding.navigationPlaceholder.getChildCount());
    }

    @Test
    public void theSongsAndPlaylistsTabsEachShowAndCloseTheirOwnBanner() throws Exception {
        startAds();
        Host.registerMediaStore();
        Host.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop below finds SongFragment and PlayListFragment among the manager's fragments
        // after this switch; if either is absent its area stays null and the wait throws.
        main.switchTab(1, false);
        ViewGroup songs = null, playlists = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) songs = ((FragmentSongBinding) ((SongFragment) fragment).getBinding()).container;
            if (fragment instanceof PlayListFragment) playlists = ((FragmentPlaylistBinding) ((PlayListFragment) fragment).getBinding()).container;
        }
        // Copies into effectively final locals for the lambda below; songs and playlists are
        // assigned in the loop and cannot be captured.
        ViewGroup songArea = songs, playlistArea = playlists;
        Host.runUntil(() -> songArea.getChildCount() == 1 && playlistArea.getChildCount() == 1);
        assertEquals(1, songArea.getChildCount());
        assertEquals(1, playlistArea.getChildCount());

        closeMark(songArea).performClick();
        assertEquals(View.GONE, songArea.getVisibility());
        // Closing the song banner leaves the playlist area visible with its one child.
        assertEquals(View.VISIBLE, playlistArea.getVisibility());
        assertEquals(1, playlistArea.getChildCount());
    }

    @Test
    public void theMainScreenShowsTheInterstitialAndItCloses() throws Exception {
        startAds();
        Host.registerMediaStore();
        Host.bindMusicService();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        Host.runUntil(() -> uploaded("AD_ON_SHOW", "102000003", "30100"));
        assertTrue(uploaded("AD_ON_SHOW", "102000003", "30100"));
        assertFalse(FullScreenAdHolder.instance.isCached);

        closeMark(ad.getWindow().getDecorView()).performClick();
        assertFalse(ad.isShowing());
        assertNull(FullScreenAdHolder.instance.fullScreenAd);
    }

    @Test
    public void anInterstitialLoadedAfterItsScreenClosedIsReportedThenShownOnTheNextMainScreen() throws Exception {
        startAds();
        Host.registerMediaStore();
        Host.bindMusicService();
        // The screen closes as soon as it is made, before its ad check is over.
        Robolectric.buildActivity(MainActivity.class).create().get().finish();
        Host.runUntil(() -> uploaded("AD_ON_ERROR", "102000003", "30100"));
        assertTrue(uploaded("AD_ON_ERROR", "102000003", "30100"));
        // The late ad is kept in FullScreenAdHolder, and no dialog is shown.
        assertTrue(FullScreenAdHolder.instance.isCached);
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh main screen, after full setup, shows the cached interstitial.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.runUntil(() -> uploaded("AD_ON_SHOW", "102000003", "30100"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeMark(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        assertFalse(FullScreenAdHolder.instance.isCached);
    }

    @Test
    public void aTakuInterstitialFailsOnTheUninitializedSdkAndIsReported() throws Exception {
        // Only the insert position's source changes; the load must fail with a failure body naming
        // the insert unit and a body with 2002 and that unit.
        backend.config = String.format(CONFIG, "102000001", "taku");
        startAds();
        Host.registerMediaStore();
        Host.bindMusicService();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.runUntil(() -> uploaded("AD_LOAD_FAILED", "102000003"));
        assertTrue(uploaded("AD_LOAD_FAILED", "102000003") && uploaded("2002", "102000003"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSwitchRowRunsItsActionOnlyOnceTheRewardVideoCloses() throws Exception {
        startAds();
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        // The switch state is recorded before the row is tapped; it must hold while the reward
        // video plays and flip only after its close mark is clicked.
        boolean shake = settings.binding.shakeSwitchBottom.isChecked();
        settings.findViewById(R.id.id_h2_bottom).performClick();
        Host.runUntil(() -> uploaded("AD_ON_SHOW", "102000004", "40200"));
        assertTrue(uploaded("AD_ON_SHOW", "102000004", "40200"));
        assertEquals(shake, settings.binding.shakeSwitchBottom.isChecked());

        closeMark(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        assertEquals(!shake, settings.binding.shakeSwitchBottom.isChecked());
    }

    /** The config step and the ad stage of consent, as the splash runs them. */
    private void startAds() throws Exception {
        // A one-element array lets the lambda set the flag, since Java lambdas capture only
        // effectively final locals.
        boolean[] answered = new boolean[1];
        // The callback returns Unit.INSTANCE because it implements a Kotlin function type from
        // Java.
        DeviceInfoManager.INSTANCE.getCloudConfig(ok -> { answered[0] = true; return Unit.INSTANCE; });
        Host.runUntil(() -> answered[0]);
        AppAdManager.getInstance().init();
        // Waits until the ad manager provider reports its SDK started.
        Host.runUntil(() -> ((AdManager) RouterService.getProvider(IAdManager.class)).sdkStarted);
    }

    private boolean uploaded(String... parts) {
        // One body must contain every part; parts spread over different bodies do not match.
        // Example: uploaded("AD_ON_SHOW", "102000001", "10002") needs all three strings in the
        // same body.
        return backend.events.stream().anyMatch(body -> {
            for (String part : parts) if (!body.contains(part)) return false;
            return true;
        });
    }

    private static View closeMark(View root) {
        // Returns null when no view in the tree has the tag, which the tests read as no ad on
        // screen.
        return root.findViewWithTag("close");
    }
}
