package app.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.musicplayer.ui.activity.MainActivity;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import mediastore.MediaProvider;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import xb.musicplayer.R;
import xb.musicplayer.databinding.FragmentSongBinding;
import xb.musicplayer.service.MusicService;
import xb.musicplayer.ui.fragment.SongFragment;

/** The host's part for the start and the tests: the media store, the bound playback service, and real audio files. */
public final class Host {
    static {
        java.util.logging.Logger.getLogger("org.jaudiotagger").setLevel(java.util.logging.Level.OFF);
    }

    private Host() {}

    private static ServiceController<MusicService> running;

    /** Registers the media-store stand-in, as the device has it. */
    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Binds MusicService as Android would: the service runs and hands its binder to the screens.
     * The media player (Robolectric's) plays each media-store song for its file's real length.
     */
    public static void bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {"_id", "_data"}, null, null, null)) {
                while (row.moveToNext()) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
                    if (DataSource.toDataSource(uri.toString()).equals(source)) {
                        return new ShadowMediaPlayer.MediaInfo(lengthMillis(new File(row.getString(1))), 0);
                    }
                }
            }
            return null;
        });
        // A service of an earlier test still listens on the app-wide local broadcasts: it stops.
        try {
            if (running != null) running.destroy();
        } catch (IllegalArgumentException receiverOfAnEarlierApp) {
            // Its screen-off receiver was registered with the earlier test's application.
        }
        running = Robolectric.buildService(MusicService.class).create();
        MusicService service = running.get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
    }

    private static int lengthMillis(File file) {
        try {
            return (int) Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's Music folder. */
    public static File musicFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Music");
    }

    /** Writes dir/name.wav: seconds of 8 kHz 8-bit mono silence, tagged with title, artist, album and genre. */
    public static File wav(File dir, String name, int seconds, String title, String artist, String album,
            String genre) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name + ".wav");
        int rate = 8000, size = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) wav.put((byte) 128);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        audio.commit();
        return file;
    }

    /** Runs the main looper while background work (database, scanner, network) lands, about a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** Settles until the condition holds, for work that polls or runs in the background; at most 10 s. */
    public static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) settle();
    }

    /** Runs the app's time forward until the condition holds, at most 20 s of it. */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** A fresh app process: the once-per-process consent step may run again. */
    public static void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field initialized = app.helper.PrivacyHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(app.helper.PrivacyHelper.Companion.getInstance(), false);
    }

    /** Lays a list out on a phone-sized screen, so its rows have views. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Lays a list out on a phone-sized screen and reads each row's title. */
    public static List<String> titles(RecyclerView list) {
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_text);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The main screen's song list, laid out on a phone-sized screen. */
    public static RecyclerView songList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) {
                return layOut(((FragmentSongBinding) ((SongFragment) fragment).getBinding()).recyclerView);
            }
        }
        return null;
    }

    /** The song row of this index in the main screen's song list (its first row is the song count). */
    public static View songRow(MainActivity main, int row) {
        return songList(main).findViewHolderForAdapterPosition(row + 1).itemView;
    }

    /** Taps a button that shows a popup menu, and picks the entry with that id from the popup shown. */
    public static void pickFromPopup(View button, int id) {
        button.performClick();
        android.widget.ListView entries = (android.widget.ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < entries.getCount(); i++) {
            if (((android.view.MenuItem) entries.getItemAtPosition(i)).getItemId() == id) entries.performItemClick(null, i, i);
        }
    }

    /** Taps a row of the main screen's song list, as the user starts a song. */
    public static void tapSong(MainActivity main, int row) {
        songRow(main, row).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Makes this a Huawei device whose OAID service (as the phone's HMS core serves it) answers this id. */
    public static void deviceIdService(String oaid) {
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
        android.os.Binder service = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString(oaid);
                return true;
            }
        };
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "com.huawei.hms.opendevice.OpenDeviceIdentifierService"), service);
    }

    /** What the device's own scanner does for files already on it: puts them in the media store. */
    public static void scan(Context context, File... files) {
        for (File file : files) MediaStore.scanFile(context.getContentResolver(), file);
    }
}
