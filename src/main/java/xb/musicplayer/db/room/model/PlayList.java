/*
 * A Room entity for a playlist: a generated id, a unique name, an ordered set of song ids and a
 * date. The Converter turns the id set into a JSON string column and back, so order survives and
 * duplicates cannot enter. getKey gives the id as text, so a playlist can sit in library lists
 * beside the other entries.
 */
package xb.musicplayer.db.room.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Objects;

import xb.musicplayer.bean.mp3.LibraryModel;

/** A playlist: its name, the media-store ids of its songs in order, and when it was made. */
@Entity(tableName = "PlayList", indices = {@Index(value = {"name"}, unique = true)})
@TypeConverters(PlayList.Converter.class)
public class PlayList implements LibraryModel {
    // Left at 0 on insert, so Room generates the id.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @NonNull
    private String name;
    // A LinkedHashSet keeps the order ids were added in and drops a second add of the same id; for
    // example, adding 7 to [3,7] leaves [3,7].
    @NonNull
    @ColumnInfo(name = "audio_ids")
    private LinkedHashSet<Long> audioIds;
    private long date;

    public PlayList(long id, @NonNull String name, @NonNull LinkedHashSet<Long> audioIds, long date) {
        this.id = id;
        this.name = name;
        this.audioIds = audioIds;
        this.date = date;
    }

    @NonNull
    @Override
    public String getKey() {
        return String.valueOf(id);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public LinkedHashSet<Long> getAudioIds() {
        return audioIds;
    }

    public void setAudioIds(@NonNull LinkedHashSet<Long> audioIds) {
        this.audioIds = audioIds;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    // component1 and component2 let Kotlin callers destructure a playlist into (id, name).
    public long component1() {
        return id;
    }

    public String component2() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayList)) return false;
        PlayList other = (PlayList) o;
        // All four fields must match, so a renamed or refilled copy is unequal even when it has
        // the same id.
        return id == other.id && name.equals(other.name) && audioIds.equals(other.audioIds) && date == other.date;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, audioIds, date);
    }

    /** audio_ids is stored as a JSON array, e.g. "[3,7]". */
    public static class Converter {
        public static final Type ID_SET = new TypeToken<LinkedHashSet<Long>>() {
        }.getType();

        @TypeConverter
        public static String fromStrList(LinkedHashSet<Long> ids) {
            return new Gson().toJson(ids);
        }

        @TypeConverter
        public static LinkedHashSet<Long> toStrList(String json) {
            LinkedHashSet<Long> ids = new Gson().fromJson(json, ID_SET);
            // A null result, for example from a stored "null", falls back to an empty set, which
            // keeps audioIds non-null.
            return ids == null ? new LinkedHashSet<>() : ids;
        }
    }
}
