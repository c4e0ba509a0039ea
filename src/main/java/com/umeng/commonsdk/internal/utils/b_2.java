package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.os.CountDownTimer;
import com.alledex.base.common.BaseApp;
import core.AppContextHolder;
import android.util.Log;
import app.helper.MusicServiceHolder;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.PlayerIntents;
import sleeptimer.RewardHolder;

/**
 * The sleep timer: when it runs out, playback pauses, and with "exit when done" on the app closes. Merged in:
 * the analytics core's log (d, b).
 */
public final class b_2 {
    private static CountDownTimer timer;

    private b_2() {
    }

    /** Whether a sleep timer runs. */
    public static boolean e() {
        return timer != null;
    }

    /** Starts a timer of the given ms, or stops the one that runs. */
    public static void g(int millis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
            RewardHolder.setRemainingTime(0);
            return;
        }
        RewardHolder.setRemainingTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                RewardHolder.setRemainingTime(left);
            }

            @Override
            public void onFinish() {
                timer = null;
                RewardHolder.setRemainingTime(0);
                if (MusicServiceHolder.INSTANCE.isPlaying()) {
                    FileUtils.INSTANCE.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.TOGGLE, false));
                }
                // With "exit when done" on, the app closes: every screen finishes.
                Context context = AppContextHolder.getContext();
                if (com.bumptech.glide.d.h(context, "Setting", "timer_exit_after_finish", false) && context instanceof BaseApp) {
                    ((BaseApp) context).finishAll();
                }
            }
        }.start();
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
