package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import app.helper.EqualizerHelper;
import app.musicplayer.ui.activity.EQActivity;
import app.musicplayer.ui.activity.PlayerSettingActivity;
import app.start.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xb.musicplayer.R;

/** The equalizer screen, opened from player settings, on the playing session's equalizer. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBandMovedOnTheScreenChangesTheSessionsEqualizerAndResetClearsIt() {
        app.getSharedPreferences("Setting", 0).edit().putBoolean("enable_eq", true).commit();
        Host.bindMusicService();
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        settings.findViewById(R.id.equalizer_item).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(EQActivity.class.getName(), open.getComponent().getClassName());
        EQActivity screen = Robolectric.buildActivity(EQActivity.class, open).setup().get();

        SeekBar band = (SeekBar) screen.bindingViews.bandContainer.getChildAt(0);
        int level = EqualizerHelper.INSTANCE.getMinBandLevel() + band.getMax() / 4;
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, band.getMax() / 4, true);
        assertEquals(level, EqualizerHelper.INSTANCE.getEqualizer().getBandLevel((short) 0));

        screen.bindingViews.presetSelector.performClick();
        assertEquals(0, EqualizerHelper.INSTANCE.getEqualizer().getBandLevel((short) 0));
        screen.bindingViews.enableSwitch.setChecked(false);
        assertFalse(EqualizerHelper.INSTANCE.getEqualizer().getEnabled());
    }
}
