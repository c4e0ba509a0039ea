/*
 * Drives the player settings screen through Robolectric and checks what each control changes: the
 * equalizer row opens EQActivity, whose switch, bass-boost bar, band bars and preset selector act
 * on EqualizerHelper's equalizer; the status-bar lyric switch puts a lyric line in a notification;
 * and the switch rows save to the "Setting" preferences and to Song's display-name flag. The tests
 * that need playback call Host.bindMusicService first, and the lyric test also registers the media
 * store and scans a file before any song plays.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import app.musicplayer.ui.activity.MainActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import app.helper.EqualizerHelper;
import app.musicplayer.ui.activity.EQActivity;
import app.musicplayer.ui.activity.PlayerSettingActivity;
import app.start.Host;
import com.alledex.base.views.SwitchButton;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import xb.musicplayer.ui.dialog.FilterSizeDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xb.musicplayer.R;
import xb.musicplayer.bean.mp3.Song;

/** Player settings: the switches, and the equalizer screen on the playing session's equalizer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    /**
     * The one application every test reads preferences and system services from, so values saved
     * by a screen can be checked without that screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onAFreshInstallTheScreenShowsTheBandsAndItsSwitchAndBassBoostBarActAtOnce() {
        // The service is bound before the screens are built, so EqualizerHelper.INSTANCE has an
        // equalizer to return in the asserts below.
        Host.bindMusicService();
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        settings.findViewById(R.id.equalizer_item).performClick();
        // The tap only records the intent; the EQ screen is then built from that intent by hand.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(EQActivity.class.getName(), open.getComponent().getClassName());
        EQActivity screen = Robolectric.buildActivity(EQActivity.class, open).setup().get();
        assertTrue(screen.bindingViews.bandContainer.getChildCount() > 0);
        screen.bindingViews.enableSwitch.setChecked(true);
        assertTrue(EqualizerHelper.INSTANCE.getEqualizer().getEnabled());
        // The listener is called directly with fromUser true, as a drag would, and the value 600
        // must then appear under "bass_boost_strength".
        shadowOf(screen.bindingViews.bassBoostSeekBar).getOnSeekBarChangeListener().onProgressChanged(screen.bindingViews.bassBoostSeekBar, 600, true);
        assertEquals(600, app.getSharedPreferences("Setting", 0).getInt("bass_boost_strength", 0));

        SeekBar band = (SeekBar) screen.bindingViews.bandContainer.getChildAt(0);
        // The expected level is the minimum band level plus the progress; for instance, a minimum
        // of -1500 and a bar max of 3000 give progress 750 and level -750.
        int level = EqualizerHelper.INSTANCE.getMinBandLevel() + band.getMax() / 4;
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, band.getMax() / 4, true);
        assertEquals(level, EqualizerHelper.INSTANCE.getEqualizer().getBandLevel((short) 0));

        screen.bindingViews.presetSelector.performClick();
        // After the preset selector is clicked, band 0 is expected to read 0 again.
        assertEquals(0, EqualizerHelper.INSTANCE.getEqualizer().getBandLevel((short) 0));
        screen.bindingViews.enableSwitch.setChecked(false);
        assertFalse(EqualizerHelper.INSTANCE.getEqualizer().getEnabled());
    }

    @Test
    public void theStatusBarLyricSwitchedOnBeforeAnySongShowsTheLineOnceOnePlays() throws Exception {
        Host.registerMediaStore();
        java.io.File music = Host.musicFolder();
        Host.scan(app, Host.wav(music, "a", 20, "Amber", "Ann", "First", "Rock"));
        // The lyric file sits beside a.wav with the same base name, and its one timed line starts
        // at zero, so the line is current as soon as the song starts.
        java.nio.file.Files.writeString(new java.io.File(music, "a.lrc").toPath(), "[00:00.00]Amber begins\n");
        Host.bindMusicService();
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        // The switch is turned on before any song plays, so the test covers the lyric starting
        // later, not one already showing.
        settings.findViewById(R.id.status_bar_lyric_switch_bottom).performClick();
        Host.settle();
        Host.tapSong(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // This polls for at most about ten seconds; notification id 2 is the one expected to carry
        // the lyric as its ticker text.
        Host.settleUntil(() -> shadowOf(notifications).getNotification(2) != null
                && "Amber begins".contentEquals(shadowOf(notifications).getNotification(2).tickerText));
        assertEquals("Amber begins", shadowOf(notifications).getNotification(2).tickerText.toString());
    }

    @Test
    public void theSwitchesSaveWhereTheAppReadsThem() {
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        SwitchButton forceSort = settings.findViewById(R.id.force_sort_switch_bottom);
        forceSort.performClick();
        // One second of main-looper time lets the switch's slide animation finish before its view
        // state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The button slid to the end and the track took the checked colour.
        assertEquals(forceSort.getButtonMaxX(), forceSort.getViewState().getButtonX(), 0.01f);
        assertEquals(forceSort.getCheckedColor(), forceSort.getViewState().getCheckStateColor());
        settings.findViewById(R.id.shake_switch_bottom).performClick();
        settings.findViewById(R.id.show_displayname_switch_bottom).performClick();
        SharedPreferences saved = app.getSharedPreferences("Setting", 0);
        // Both booleans default to false here, so a key that was never written fails the check.
        assertTrue(saved.getBoolean("force_sort", false));
        assertTrue(saved.getBoolean("shake", false));
        assertTrue(Song.Companion.getSHOW_DISPLAYNAME());
        // The switches take their own size, at the end of their rows.
        assertEquals(forceSort.getMinimumWidth(), forceSort.getWidth());
        // Opened again, the screen shows the file-name switch as it was left.
        PlayerSettingActivity again = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        // A second, separate activity reads the value back, which shows it comes from storage and
        // not from the first screen's views.
        assertTrue(((SwitchButton) again.findViewById(R.id.show_displayname_switch_bottom)).isChecked());
        Song.Companion.setSHOW_DISPLAYNAME(false); // the flag outlives the test, as it outlives a screen
    }

    @Test
    public void aSwitchRowWithoutAnAdModuleClosesItsLoadingDialogAndRunsItsAction() {
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        // The switch state is read first, so the check below holds whichever way the switch
        // started.
        boolean shake = settings.binding.shakeSwitchBottom.isChecked();
        settings.findViewById(R.id.id_h2_bottom).performClick();
        ShadowLooper.idleMainLooper();
        // No fragment may be left under the "ad_loading" tag after the tap and one looper pass.
        assertEquals(null, settings.getSupportFragmentManager().findFragmentByTag("ad_loading"));
        assertEquals(!shake, settings.binding.shakeSwitchBottom.isChecked());
    }

    @Test
    public void theScanSizeRowOpensWithAudioAccessGranted() {
        // The permission is granted before the activity is built, so the row's tap finds audio
        // access already given.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        settings.findViewById(R.id.scan_size_row_bottom).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog must be both a FilterSizeDialog and showing; an earlier dialog that has been
        // closed does not pass.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterSizeDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
