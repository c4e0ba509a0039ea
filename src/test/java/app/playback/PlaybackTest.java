/*
 * Drives playback under Robolectric through the real MusicService. setUp scans Amber, Blue and
 * Coral, of 2, 3 and 4 seconds, and binds the service, and tapSong starts MainActivity and taps a
 * song-list row. Tests then steer the service with local broadcast controls, headset-button
 * broadcasts, play modes, shakes, and the drawer's sleep timer and history screen. They check the
 * current song, play state, notification, queue, play counts and equalizer. The database persists
 * across tests, so history is compared against a value read beforehand, and the global sleep timer
 * is reset in a finally block.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.helper.EqualizerHelper;
import app.helper.MusicServiceHolder;
import app.musicplayer.ui.activity.HistoryActivity;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.MediaRepository;
import app.musicplayer.util.PlayerIntents;
import app.playqueue.HistoryEntry;
import app.playqueue.PlayQueueItem;
import app.start.Host;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.robolectric.shadows.ShadowLooper;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.service.MusicService;
import xb.musicplayer.ui.dialog.TimerDialog;
import xb.musicplayer.ui.widget.CircleSeekBar;

/** Playback: a tap in the song list plays through the service, which the controls, modes and buttons drive. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.registerMediaStore();
        File music = Host.musicFolder();
        Host.scan(app, Host.wav(music, "a", 2, "Amber", "Ann", "First", "Rock"),
                Host.wav(music, "b", 3, "Blue", "Bob", "First", "Rock"),
                Host.wav(music, "c", 4, "Coral", "Cy", "Second", "Jazz"));
        Host.bindMusicService();
    }

    /** Starts the main screen and taps the song list's row. */
    private MusicService tapSong(int row) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Host.tapSong(main, row);
        // Hands back the service instance that the tap started playing through, for tests that set
        // modes or sensors on it.
        return MusicServiceHolder.INSTANCE.getService();
    }

    private static String current() {
        return MusicServiceHolder.INSTANCE.getCurrentSong().getTitle();
    }

    private static void send(int control) {
        // Controls travel as a local broadcast built by PlayerIntents; idling the main looper
        // delivers it before the caller checks the result.
        FileUtils.INSTANCE.sendLocalBroadcast(PlayerIntents.createIntent(control, false));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTappedSongPlaysAndTheControlsPauseSkipAndGoBack() {
        tapSong(1);
        assertEquals("Blue", current());
        // The list is in title order, so the song after Blue is Coral.
        assertEquals("Coral", MusicServiceHolder.INSTANCE.nextSong().getTitle());
        assertTrue(MusicServiceHolder.INSTANCE.isPlaying());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Blue", shadowOf(shown).getContentTitle().toString());
        // Posted on its channel, which the service made (Android 8 and later drop it otherwise).
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(shown.getChannelId()));
        // The channel id is fixed, so the notification lands on the channel the service created.
        assertEquals("playing_notification", shown.getChannelId());

        // The pause does not stop the skips that follow: NEXT from Coral wraps to Amber, and PREV
        // from Amber wraps back to Coral.
        send(PlayerIntents.TOGGLE);
        assertFalse(MusicServiceHolder.INSTANCE.isPlaying());
        send(PlayerIntents.NEXT);
        assertEquals("Coral", current());
        send(PlayerIntents.NEXT);
        assertEquals("Amber", current());
        send(PlayerIntents.PREV);
        assertEquals("Coral", current());
    }

    @Test
    public void theModeDecidesWhatPlaysWhenASongEnds() {
        MusicService service = tapSong(0);
        // In mode 1, after 2.1 s, past Amber's 2 s, Amber is current again, so the song repeats.
        service.setPlayMode(1);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("Amber", current());
        // In mode 3, another 2.1 s ends the replayed Amber and Blue follows in list order.
        service.setPlayMode(3);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("Blue", current());
        service.setPlayMode(2);
        List<String> played = new ArrayList<>();
        // Random picks: forty of them reach all three songs but for a chance below one in a million.
        for (int i = 0; i < 40; i++) {
            send(PlayerIntents.NEXT);
            if (!played.contains(current())) played.add(current());
        }
        // Each title is added once, so a size of 3 means every song was reached.
        assertEquals(3, played.size());
    }

    @Test
    public void mediaButtonPressesToggleSkipAndGoBack() throws Exception {
        tapSong(0);
        // One press pauses, two presses skip from Amber to Blue, and three go back to Amber.
        press(1);
        assertFalse(MusicServiceHolder.INSTANCE.isPlaying());
        press(2);
        assertEquals("Blue", current());
        press(3);
        assertEquals("Amber", current());
    }

    /**
     * Sends the presses as MEDIA_BUTTON broadcasts to this package, then waits 1.2 s of real time
     * before the final idle, so presses sent together are handled together and the resulting
     * action runs on that idle.
     */
    private void press(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theQueueAndHistoryHoldWhatWasPlayed() throws Exception {
        // The database outlives a test in this process, so the history is read before and after.
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // Reads Coral's entry, index 2 in the title-ordered list, before playing; it is null when
        // Coral has never been played, which the check below treats as 0.
        HistoryEntry before = (HistoryEntry) repository.getExecutor().submit(
                new HistoryLoader(repository, MediaRepository.getSongs().get(2))).get();
        // Tapping Coral, going back to Blue and then forward to Coral plays Coral twice, hence the
        // +2.
        tapSong(2);
        send(PlayerIntents.PREV);
        send(PlayerIntents.NEXT);
        List<String> queue = new ArrayList<>();
        for (PlayQueueItem item : repository.getExecutor().submit(() -> repository.dao().getQueueItems()).get()) {
            queue.add(item.getTitle());
        }
        // The queue holds the whole list in title order, not only the songs that were played.
        assertEquals(List.of("Amber", "Blue", "Coral"), queue);
        Song coral = MusicServiceHolder.INSTANCE.getCurrentSong();
        HistoryEntry coralPlays = (HistoryEntry) repository.getExecutor().submit(new HistoryLoader(repository, coral)).get();
        assertEquals((before == null ? 0 : before.getPlayCount()) + 2, coralPlays.getPlayCount());
    }

    /** Taps the main screen's drawer row (0 history, 2 the sleep timer). */
    private void tapDrawer(int row) {
        RecyclerView drawer = main.binding.drawerList;
        // RecyclerView creates row holders only after layout, so the drawer is measured and laid
        // out at 600 × 1920 by hand; without this the holder lookup returns null.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 1920);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSleepTimerFromTheDrawerPausesPlaybackWhenItRunsOut() {
        tapSong(0);
        tapDrawer(2);
        TimerDialog timer = (TimerDialog) main.getSupportFragmentManager().findFragmentByTag("TimerDialog");
        CircleSeekBar circle = timer.getBinding().seekBar;
        // Laid out at 200 × 200, the circle's centre is at (100, 100), and the touch at (105.2,
        // 0.1) sits just clockwise of the top.
        circle.layout(0, 0, 200, 200);
        // A touch just right of twelve o'clock picks about a minute.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 105.2f, 0.1f, 0));
        assertEquals(59, timer.getDuration());
        ((MaterialDialog) timer.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The 59 s timer has not fired at 58 s; two seconds more take it past its end, and
        // playback is paused.
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertTrue(MusicServiceHolder.INSTANCE.isPlaying());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(MusicServiceHolder.INSTANCE.isPlaying());
    }

    @Test
    public void theSleepTimerWithExitOnClosesTheAppWhenItRunsOut() {
        // commit writes synchronously, so the exit setting is in place before the timer ends.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("timer_exit_after_finish", true).commit();
        tapSong(0);
        // Started directly rather than through the dialog; it runs out within the 2 s idled, which
        // pauses playback and finishes MainActivity.
        sleeptimer.SleepTimer.startOrCancel(1000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(MusicServiceHolder.INSTANCE.isPlaying());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRunningSleepTimersDialogTicksOnOneTimerAfterTheScreenTurnsOffAndOn() {
        // A timer is already running when the dialog opens, so the dialog has a countdown to tick;
        // the call with 0 in finally ends it so later tests start without one.
        sleeptimer.SleepTimer.startOrCancel(60_000);
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            main = screen.get();
            tapDrawer(2);
            TimerDialog dialog = (TimerDialog) main.getSupportFragmentManager().findFragmentByTag("TimerDialog");
            Timer first = dialog.getTimer();
            // Pause then resume replaces the dialog's Timer with a new instance.
            screen.pause().resume();
            assertNotSame(first, dialog.getTimer());
            // The earlier timer was cancelled: it takes no more ticks.
            assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() { public void run() { } }, 60_000));
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        } finally {
            sleeptimer.SleepTimer.startOrCancel(0);
        }
    }

    @Test
    public void theHistoryScreenFromTheDrawerStopsFollowingTheHistoryWhenClosed() throws Exception {
        tapSong(0);
        tapDrawer(0);
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // While the history screen is open, its coroutine Job has at least one child doing the
        // screen's work.
        Job work = JobKt.getJob(history.get().getCoroutineContext());
        assertTrue(work.getChildren().iterator().hasNext());
        // Destroying the activity cancels its Job and leaves no children, so the history is no
        // longer followed.
        history.pause().stop().destroy();
        Host.settle();
        assertTrue(work.isCancelled());
        assertFalse(work.getChildren().iterator().hasNext());
    }

    @Test
    public void whileShakeIsOnAShakeSkipsToTheNextSong() {
        MusicService service = tapSong(0);
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the default-sensor lookup in shake finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // commit is synchronous, so shake detection sees the setting before the event is sent.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("shake", true).commit();
        shake(sensors);
        assertEquals("Blue", current());
        app.getSharedPreferences("Setting", 0).edit().putBoolean("shake", false).commit();
        // Two seconds pass between the shakes, so the song staying on Blue comes from the setting
        // being off and not from two shakes too close together.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shake(sensors);
        assertEquals("Blue", current());
    }

    private static void shake(SensorManager sensors) {
        // Readings of 30, 5 and 9.8 give a magnitude of about √(900 + 25 + 96) ≈ 32, far above
        // gravity's 9.8; the first shake shows this is enough to skip.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {30f, 5f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theEqualizerTakesTheSavedBandsAndBassBoost() {
        // Band 0 at 300 and a bass boost of 500 are saved before the service is created, so its
        // creation reads them.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("enable_eq", true)
                .putInt("band0", 300).putInt("bass_boost_strength", 500).commit();
        Robolectric.buildService(MusicService.class).create();

        assertTrue(EqualizerHelper.INSTANCE.getEqInitialized());
        // Band 0 carries the saved level of 300.
        assertEquals(300, EqualizerHelper.INSTANCE.getEqualizer().getBandLevel((short) 0));
        assertNotNull(EqualizerHelper.INSTANCE.getBassBoost());
    }
}
