/*
 * Answers the MediaStore audio, genre and playlist uris from one SQLite database held only in
 * memory, so every row is lost when the provider's process ends, unlike the device's provider,
 * which keeps its database on disk; a scan fills an audio row and the album, artist and genre key
 * tables its ids point to.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import java.io.File;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric has none of. It
 * keeps audio rows in SQLite and answers the MediaStore.Audio queries the app makes (media,
 * genres and their members, playlists and their members), and MediaStore.scanFile's
 * call("scan_file") by reading the real file's tags and length with jaudiotagger. The start and
 * the tests register it, as the device would have it.
 */
public class MediaProvider extends ContentProvider {
    private static final int AUDIO = 1, AUDIO_ID = 2, GENRES = 3, GENRE_MEMBERS = 4, PLAYLISTS = 5,
            PLAYLIST_ID = 6, PLAYLIST_MEMBERS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, title_key TEXT, album TEXT, album_id INTEGER, artist TEXT, artist_id INTEGER,"
                + " genre TEXT, genre_id INTEGER, duration INTEGER, _size INTEGER, year TEXT, track TEXT,"
                + " is_music INTEGER DEFAULT 1, date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE VIEW genre_members AS SELECT _id AS audio_id, genre_id FROM audio");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    /** The table a uri names, and the extra rule its ids add (with the id as its argument). */
    private String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO: return new String[] {"audio", null};
            case AUDIO_ID: return new String[] {"audio", "_id = ?", uri.getLastPathSegment()};
            case GENRES: return new String[] {"genres", null};
            case GENRE_MEMBERS: return new String[] {"genre_members", "genre_id = ?", uri.getPathSegments().get(3)};
            case PLAYLISTS: return new String[] {"playlists", null};
            case PLAYLIST_ID: return new String[] {"playlists", "_id = ?", uri.getLastPathSegment()};
            case PLAYLIST_MEMBERS: return new String[] {"playlist_members", "playlist_id = ?", uri.getPathSegments().get(3)};
            default: throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String where(String[] target, String selection) {
        if (target[1] == null) return selection;
        return selection == null || selection.isEmpty() ? target[1] : "(" + selection + ") AND " + target[1];
    }

    private static String[] args(String[] target, String[] selectionArgs) {
        if (target[1] == null) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) System.arraycopy(selectionArgs, 0, all, 0, n);
        all[n] = target[2];
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target[0]);
        Cursor cursor = builder.query(db, projection, where(target, selection), args(target, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        ContentValues row = new ContentValues(values);
        if (MATCHER.match(uri) == PLAYLIST_MEMBERS) row.put("playlist_id", Long.parseLong(target[2]));
        long id = db.insert(target[0], null, row);
        if (id < 0) return null;
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int count = db.update(target[0], values, where(target, selection), args(target, selectionArgs));
        if (count > 0) changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int count = db.delete(target[0], where(target, selection), args(target, selectionArgs));
        if (count > 0) changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets null here, where Android's media provider answers the MIME type of the
        // audio, genre or playlist rows a uri names.
        return null;
    }

    /** MediaStore.scanFile: the file's path comes as arg; answers its row's uri as EXTRA_STREAM. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return super.call(method, arg, extras);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    /** Reads the file's tags into its row (made or replaced), or drops the row of a missing file. */
    private Uri scan(File file) {
        String path = file.getAbsolutePath();
        if (!file.isFile()) {
            delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[] {path});
            return null;
        }
        String name = file.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        String title = base, artist = MediaStore.UNKNOWN_STRING, album = file.getParentFile().getName();
        String genre = null, year = null, track = null;
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orElse(tag.getFirst(FieldKey.TITLE), title);
                artist = orElse(tag.getFirst(FieldKey.ARTIST), artist);
                album = orElse(tag.getFirst(FieldKey.ALBUM), album);
                genre = orElse(tag.getFirst(FieldKey.GENRE), null);
                year = orElse(tag.getFirst(FieldKey.YEAR), null);
                track = orElse(tag.getFirst(FieldKey.TRACK), null);
            }
        } catch (Exception e) {
            // Not readable as audio: kept under its file name, as the device's scanner does.
        }
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", title);
        row.put("title_key", MediaStore.Audio.keyFor(title));
        row.put("album", album);
        row.put("album_id", keyId("albums", "album", album));
        row.put("artist", artist);
        row.put("artist_id", keyId("artists", "artist", artist));
        row.put("genre", genre);
        if (genre != null) row.put("genre_id", keyId("genres", "name", genre));
        row.put("duration", duration);
        row.put("_size", file.length());
        row.put("year", year);
        row.put("track", track);
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        long id;
        try (Cursor cursor = db.query("audio", new String[] {"_id"}, "_data = ?", new String[] {path},
                null, null, null)) {
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        // A rescanned file keeps its id, which playlists and the queue hold.
        if (id < 0) id = db.insert("audio", null, row);
        else db.update("audio", row, "_id = ?", new String[] {String.valueOf(id)});
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        changed(uri);
        return uri;
    }

    private static String orElse(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** The id of a name in a key table (albums, artists, genres), made on first use. */
    private long keyId(String table, String column, String value) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor cursor = db.query(table, new String[] {"_id"}, column + " = ?", new String[] {value},
                null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
