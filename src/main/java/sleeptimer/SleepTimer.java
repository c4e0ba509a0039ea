package sleeptimer;

import android.content.Context;
import android.os.CountDownTimer;
import app.helper.MusicServiceHolder;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.PlayerIntents;
import app.prefs.SharedPrefs;
import com.alledex.base.common.BaseApp;
import core.AppContextHolder;

/** The sleep timer: when it runs out, playback pauses, and with "exit when done" on the app closes. */
public final class SleepTimer {
    private static CountDownTimer timer;

    private SleepTimer() {
    }

    /** Whether a sleep timer runs. */
    public static boolean isRunning() {
        return timer != null;
    }

    /** Starts a timer of the given ms, or stops the one that runs. */
    public static void startOrCancel(int millis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
            SleepTimerState.setRemainingTime(0);
            return;
        }
        SleepTimerState.setRemainingTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                SleepTimerState.setRemainingTime(left);
            }

            @Override
            public void onFinish() {
                timer = null;
                SleepTimerState.setRemainingTime(0);
                if (MusicServiceHolder.INSTANCE.isPlaying()) {
                    FileUtils.INSTANCE.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.TOGGLE, false));
                }
                // With "exit when done" on, the app closes: every screen finishes.
                Context context = AppContextHolder.getContext();
                if (SharedPrefs.getBoolean(context, "Setting", "timer_exit_after_finish", false) && context instanceof BaseApp) {
                    ((BaseApp) context).finishAll();
                }
            }
        }.start();
    }
}
