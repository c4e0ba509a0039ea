/*
 * A Thread that picks its behaviour by constructor. Given a Runnable, it lowers its own priority
 * and runs that Runnable. With no argument, it waits, turns the click count held in
 * MediaButtonReceiver.clickCount into a player command broadcast locally, logs the count and
 * resets it to zero. The count seen after the wait decides the command: one press toggles, two
 * skip forward and three go back.
 */
package app.concurrent;

import android.content.Intent;

import app.core.Registry;
import xb.musicplayer.misc.receiver.MediaButtonReceiver;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.PlayerIntents;

public final class MediaButtonThread extends Thread {
    public final int mode;
    public MediaButtonThread(Runnable runnable) {
        super(runnable);
        mode = 0;
    }
    public MediaButtonThread() {
        super();
        mode = 1;
    }
    @Override
    public void run() {
        switch( mode ) {
            case 0:
                // one step above background priority
                android.os.Process.setThreadPriority(9);
                super.run();
                break;
            default:
                try {
                    // Wait 800 ms before reading clickCount, so whatever count has built up by
                    // then is what gets mapped.
                    Thread.sleep(800);
                    //通知播放界面进行控制
                    Intent intent = new Intent(PlayerIntents.ACTION_CMD);
                    switch (MediaButtonReceiver.clickCount) {
                        case 1:
                            intent.putExtra("Control", PlayerIntents.TOGGLE);
                            break;
                        case 2:
                            intent.putExtra("Control", PlayerIntents.NEXT);
                            break;
                        case 3:
                            intent.putExtra("Control", PlayerIntents.PREV);
                            break;
                        default:
                            // Any other count, such as 0 or 4, sends -1 as the control value.
                            intent.putExtra("Control", -1);
                            break;
                    }
                    FileUtils.sendLocalBroadcast(intent);
                    Registry.log.log("count=" + MediaButtonReceiver.clickCount);
                    //恢复为初始状态
                    MediaButtonReceiver.clickCount = 0;
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, both the broadcast and the reset are skipped,
                    // so clickCount keeps its value.
                    e.printStackTrace();
                }
                break;
        }
    }
}
