package com.umeng.commonsdk.internal.utils;

import android.app.Activity;
import android.content.Context;
import app.helper.SongDeleteCallable;
import io.reactivex.Single;
import xb.musicplayer.ui.activity.base.BaseActivity;

/** The app's small helpers: empty-text check, status-bar colour, and deleting a song. */
public final class a_2 {
    private a_2() {
    }

    /** True for null or empty text. */
    public static boolean d(String text) {
        return text == null || text.isEmpty();
    }

    /** Colours the status bar. */
    public static void f(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Deletes a song: from the playlist named source when fromPlaylist, else from the library
     * (and its file when deleteFile). Runs when subscribed.
     */
    public static Single<Object> b(long songId, String source, Context context, boolean deleteFile, boolean fromPlaylist) {
        return Single.fromCallable(new SongDeleteCallable(songId, source, (BaseActivity) context, fromPlaylist, deleteFile));
    }
}
