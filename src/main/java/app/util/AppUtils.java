package app.util;

import android.app.Activity;
import android.content.Context;
import app.helper.SongDeleteCallable;
import io.reactivex.Single;
import xb.musicplayer.ui.activity.base.BaseActivity;

/** The app's small helpers: empty-text check, status-bar colour, and deleting a song. */
public final class AppUtils {
    private AppUtils() {
    }

    /** True for null or empty text. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Colours the status bar. */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Deletes a song: from the playlist named source when fromPlaylist, else from the library
     * (and its file when deleteFile). Runs when subscribed.
     */
    public static Single<Object> deleteSong(long songId, String source, Context context, boolean deleteFile, boolean fromPlaylist) {
        return Single.fromCallable(new SongDeleteCallable(songId, source, (BaseActivity) context, fromPlaylist, deleteFile));
    }
}
