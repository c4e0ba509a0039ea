/*
 * Builds the playlist map by querying MediaStore once for all playlists and then once more per
 * playlist for its members. Any exception is printed and the map built so far is returned, so
 * callers may get a partial or empty map but never null.
 */
package app.musicplayer.ui.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import core.AppContextHolder;
import app.playback.PlaylistRepository;

/**
 * Reads the MediaStore playlists into a map of playlist name to member audio ids.
 */
public final class PlaylistMapLoader implements Callable {
    @Override
    public final Object call() {
        int i = SettingActivity.initialValue;
        PlaylistRepository.HOLDER.getInstance();

        HashMap hashMap = new HashMap();
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        Cursor query = null;
        Cursor query2 = null;
        try {
            query = appContextHolder.getContext().getContentResolver()
                    .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A null or empty playlists cursor yields an empty map.
            if (query != null && query.getCount() != 0) {
                while (query.moveToNext()) {
                    ArrayList arrayList = new ArrayList();

                    // Each playlist's _id selects its members URI on the external volume; query2
                    // is reassigned per playlist, so only the latest member cursor is tracked.
                    query2 = appContextHolder.getContext().getContentResolver()
                            .query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                                    query.getInt(query.getColumnIndex("_id"))), null, null, null, null);
                    if (query2 != null) {
                        while (query2.moveToNext()) {
                            arrayList.add(Long.valueOf(query2.getLong(query2.getColumnIndex("audio_id"))));
                        }
                        query2.close();
                    }
                    // Keys are playlist names, so a later playlist with the same name replaces an
                    // earlier one's list; a playlist whose member query returns null still maps to
                    // an empty list.
                    hashMap.put(query.getString(query.getColumnIndex("name")), arrayList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whatever is still open after an exception, such as the member cursor when
            // reading it fails midway.
            if (query != null && !query.isClosed()) {
                query.close();
            }

            if (query2 != null && !query2.isClosed()) {
                query2.close();
            }
        }
        return hashMap;
    }
}
