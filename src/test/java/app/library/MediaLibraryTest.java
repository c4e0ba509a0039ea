/*
 * Exercises the media library under Robolectric: Host writes WAV files into the music folder and
 * scans them into a registered media store, and MediaListLoader builds song, album, artist, folder
 * and genre lists from them. Other tests drive the song list's scan action through MainActivity
 * and its folder dialog, the storage permission request when access is denied, and the
 * minimum-size filter picked in PlayerSettingActivity. setUp registers the media store, binds the
 * music service and grants the storage and media permissions before every test; one test revokes
 * them again.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.PlayerSettingActivity;
import app.musicplayer.util.MediaRepository;
import app.start.Host;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import xb.musicplayer.R;
import xb.musicplayer.ui.activity.base.BaseActivity;
import org.robolectric.shadows.ShadowActivity;
import xb.musicplayer.bean.mp3.Album;
import xb.musicplayer.bean.mp3.Artist;
import xb.musicplayer.bean.mp3.Folder;
import xb.musicplayer.bean.mp3.Genre;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.databinding.FragmentSongBinding;
import xb.musicplayer.ui.dialog.FilterSizeDialog;
import xb.musicplayer.ui.fragment.MediaListLoader;
import xb.musicplayer.ui.fragment.SongFragment;

/** The media library: listing it, scanning a folder into it, and the minimum file size. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Files for each test are written here, and its name, Music, is what the folder list reports
     * for the songs placed directly in it.
     */
    private final File music = Host.musicFolder();

    @Before
    public void setUp() {
        Host.registerMediaStore();
        Host.bindMusicService();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Runs the loader synchronously on the test thread; as the casts below show, mode 0 gives
     * albums, 1 artists, 2 folders, 3 genres and 4 songs.
     */
    private List<?> load(int mode) {
        return (List<?>) new MediaListLoader(app, mode).loadInBackground();
    }

    @Test
    public void listsGroupTheSongsByAlbumArtistFolderAndGenre() throws Exception {
        // Two songs share album First and artist Ann but differ in genre, and the third sits in
        // the Live subfolder, so each grouping gets a different split.
        Host.scan(app,
                Host.wav(music, "b", 1, "Blue", "Ann", "First", "Jazz"),
                Host.wav(music, "a", 2, "Amber", "Ann", "First", "Rock"),
                Host.wav(new File(music, "Live"), "c", 1, "Coral", "Bob", "Second", "Rock"));

        List<String> titles = new ArrayList<>();
        for (Object song : load(4)) titles.add(((Song) song).getTitle());
        // Titles come back in alphabetical order, not in scan order (file b was written before
        // file a).
        assertEquals(List.of("Amber", "Blue", "Coral"), titles);
        // Amber was written with 2 and reports 2000, so that argument is seconds and the duration
        // is milliseconds.
        assertEquals(2000, ((Song) load(4).get(0)).getDuration());

        List<String> albums = new ArrayList<>();
        for (Object album : load(0)) albums.add(((Album) album).getAlbum() + " " + ((Album) album).getCount());
        // Each group carries its song count: First holds Amber and Blue, Second only Coral.
        assertEquals(List.of("First 2", "Second 1"), albums);
        List<String> artists = new ArrayList<>();
        for (Object artist : load(1)) artists.add(((Artist) artist).getArtist() + " " + ((Artist) artist).getCount());
        assertEquals(List.of("Ann 2", "Bob 1"), artists);
        List<String> folders = new ArrayList<>();
        for (Object folder : load(2)) folders.add(((Folder) folder).getName() + " " + ((Folder) folder).getCount());
        // Folders are named by their last path segment, and Live sorts before Music.
        assertEquals(List.of("Live 1", "Music 2"), folders);
        List<String> genres = new ArrayList<>();
        for (Object genre : load(3)) genres.add(((Genre) genre).getGenre() + " " + ((Genre) genre).getCount());
        // Genre counts cross folders: Rock collects Amber from Music and Coral from Live.
        assertEquals(List.of("Jazz 1", "Rock 2"), genres);
    }

    @Test
    public void scanningAFolderFromTheSongListPutsItsSongsInTheLibrary() throws Exception {
        // These files are written but not scanned, so they can only reach the library through the
        // app's own folder scan.
        Host.wav(music, "a", 1, "Amber", "Ann", "First", "Rock");
        Host.wav(new File(music, "Live"), "c", 1, "Coral", "Bob", "Second", "Rock");
        // The saved scan folder is a JSON object with a directory key; the chooser opens on it,
        // which the title check below confirms.
        app.getSharedPreferences("Setting", 0).edit()
                .putString("manual_scan_folder", "{\"directory\":\"" + music.getAbsolutePath() + "\"}").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongFragment songs = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) songs = (SongFragment) fragment;
        }
        ((FragmentSongBinding) songs.getBinding()).actionText.performClick();
        // Lets the dialog posted by the click appear before it is read.
        ShadowLooper.idleMainLooper();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(music.getAbsolutePath(), chooser.getTitleView().getText().toString());
        chooser.getActionButton(DialogAction.POSITIVE).performClick();

        String done = app.getString(R.string.add_done);
        // The scan finishes off the main thread, so this loop idles the looper and sleeps up to
        // 200 × 20 ms, about four seconds, waiting for the done toast.
        for (int i = 0; i < 200 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        List<String> titles = new ArrayList<>();
        // The Live song is included too, so the scan descends into subfolders of the chosen
        // directory.
        for (Song song : MediaRepository.getSongs()) titles.add(song.getTitle());
        assertEquals(List.of("Amber", "Coral"), titles);
    }

    @Test
    public void withoutStorageAccessTheSongListAsksForItThenScans() throws Exception {
        // Denying the activity's permission list makes the same action ask for access before
        // scanning.
        shadowOf(app).denyPermissions(BaseActivity.permissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongFragment songs = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) songs = (SongFragment) fragment;
        }
        ((FragmentSongBinding) songs.getBinding()).actionText.performClick();
        // Confirming the explanation dialog leads to the system request, with the snackbar shown
        // while access is missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.permissionSnackbar.isShown());

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A zero-filled array reports every permission as granted, since PERMISSION_GRANTED is 0.
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
        // After the grant the snackbar is gone and the folder chooser is shown, so the scan
        // carries on without a second tap.
        assertFalse(main.permissionSnackbar.isShownOrQueued());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void theMinimumSizeChosenInPlayerSettingsLeavesSmallerFilesOut() throws Exception {
        Host.scan(app,
                Host.wav(music, "short", 1, "Short", "Ann", "First", "Rock"),
                Host.wav(music, "long", 70, "Long", "Ann", "First", "Rock"));
        // The 70-second file passes the filter and the 1-second one does not, as the final list
        // shows.
        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        settings.findViewById(R.id.scan_size_row_bottom).performClick();
        FilterSizeDialog dialog = (FilterSizeDialog) ShadowDialog.getLatestDialog();
        RecyclerView sizes = dialog.binding.sizeList;
        // Gives the RecyclerView a size so that its rows are bound and the holder at position 1
        // exists to click.
        Host.layOut(sizes);
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.binding.btnConfirm.performClick();

        // The chosen row stores 500 KB in bytes, 500 × 1024 = 512000, and the library is filtered
        // at once.
        assertEquals(500 * 1024, MediaRepository.getScanSize());
        List<String> titles = new ArrayList<>();
        for (Song song : MediaRepository.getSongs()) titles.add(song.getTitle());
        assertEquals(List.of("Long"), titles);
    }
}
