/*
 * Checks the app's Room playlists in Robolectric against a three-song library of Amber, Blue and
 * Coral: making, filling, emptying and deleting a playlist through the add-to-playlist dialog and
 * the repository, toggling a song in the favourites, and importing and exporting playlists through
 * the settings screen. setUp scans the files, binds the music service and builds MainActivity to
 * host the dialogs. Database reads and writes go through the shared repository's executor and
 * block for their result, and named() lists every playlist through PlayListFragment's loader to
 * find one by name.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.SettingActivity;
import app.musicplayer.ui.activity.SettingDialogCallback;
import app.musicplayer.util.MediaRepository;
import app.playback.FavoriteToggler;
import app.playback.PlaylistDaoCallable;
import app.playback.PlaylistIdCallable;
import app.playback.PlaylistRepository;
import app.start.Host;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.Single;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import xb.musicplayer.R;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.db.room.model.PlayList;
import xb.musicplayer.ui.dialog.AddtoPlayListDialog;
import xb.musicplayer.ui.fragment.PlayListFragment;

/** Playlists in the Room database: made, filled, emptied, liked and deleted, and listed. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test shares the repository singleton with the app, so the dialogs and these direct calls
     * see the same database.
     */
    private final PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
    private MainActivity main;
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        Host.registerMediaStore();
        File music = Host.musicFolder();
        Host.scan(app, Host.wav(music, "a", 1, "Amber", "Ann", "First", "Rock"),
                Host.wav(music, "b", 1, "Blue", "Bob", "First", "Rock"),
                Host.wav(music, "c", 1, "Coral", "Cy", "Second", "Jazz"));
        Host.bindMusicService();
        songs = MediaRepository.getSongs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs work off the main thread, as the app does, and waits for it. */
    private <T> T background(Callable<T> work) throws Exception {
        // Submits the work and blocks on get, so an exception from the work comes back wrapped in
        // an ExecutionException and fails the test.
        return repository.getExecutor().submit(work).get();
    }


    /** Opens the add-to-playlist dialog for these songs, as a song menu does. */
    private AddtoPlayListDialog addToPlaylist(long... ids) throws Exception {
        // The song ids go in as a serializable ArrayList under "list", and the dialog is shown
        // with the same tag a song menu uses. settle lets the dialog build its views and list.
        AddtoPlayListDialog dialog = new AddtoPlayListDialog();
        ArrayList<Long> list = new ArrayList<>();
        for (long id : ids) list.add(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        dialog.setArguments(bundle);
        dialog.show(main.getSupportFragmentManager(), "AddtoPlayListDialog");
        Host.settle();
        return dialog;
    }

    private PlayList named(String name) throws Exception {
        @SuppressWarnings("unchecked")
        List<PlayList> all = (List<PlayList>) background(() -> new PlayListFragment.AsyncPlayListLoader(app).loadInBackground());
        for (PlayList playList : all) if (playList.getName().equals(name)) return playList;
        return null;
    }

    @Test
    public void aPlaylistIsMadeFilledEmptiedAndDeleted() throws Exception {
        AddtoPlayListDialog dialog = addToPlaylist(songs.get(0).getId(), songs.get(1).getId());
        // The new-playlist button opens a name prompt. Its positive button makes "Road trip" and
        // adds the dialog's two songs in the order they were given.
        dialog.getDialog().findViewById(R.id.new_playlist).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Road trip");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        PlayList road = named("Road trip");
        assertEquals(List.of(songs.get(0).getId(), songs.get(1).getId()), new ArrayList<>(road.getAudioIds()));

        // Tapping the playlist's row adds the songs to it.
        AddtoPlayListDialog more = addToPlaylist(songs.get(2).getId());
        RecyclerView rows = more.getDialog().findViewById(R.id.recyclerView);
        Host.layOut(rows);
        // Only the row named "Road trip" is clicked, so the third song is added to that playlist
        // and to no other.
        for (int i = 0; i < more.getAdapter().getItemCount(); i++) {
            if (more.getAdapter().getDataList().get(i).getName().equals("Road trip")) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Host.settle();
        assertEquals(3, named("Road trip").getAudioIds().size());

        // Removing Amber's id leaves Blue and Coral in their order; blockingGet waits for the
        // removal to finish before the next read.
        background(() -> repository.removeSongsFromPlaylist(new ArrayList<>(List.of(songs.get(0).getId())), road.getId()).blockingGet());
        assertEquals(List.of(songs.get(1).getId(), songs.get(2).getId()), new ArrayList<>(named("Road trip").getAudioIds()));

        // After this callable runs for the playlist's id, named finds no "Road trip", so the
        // playlist is gone.
        background(new PlaylistIdCallable(repository, road.getId(), 3));
        assertEquals(null, named("Road trip"));
    }

    @Test
    public void likingASongTogglesItInTheFavourites() throws Exception {
        long id = songs.get(1).getId();
        // The list read through PlaylistDaoCallable with 0 is the one whose name the last assert
        // expects to be my_love.
        Callable<Boolean> liked = () -> ((PlayList) new PlaylistDaoCallable(repository, 0).call()).getAudioIds().contains(id);
        boolean before = background(liked);
        // The toggler is given the current liked state and flips it, so two calls with before and
        // then !before bring the list back to where it started.
        background(() -> ((Single<?>) new FavoriteToggler(repository, id).invoke(before)).blockingGet());
        assertEquals(!before, background(liked));
        background(() -> ((Single<?>) new FavoriteToggler(repository, id).invoke(!before)).blockingGet());
        assertEquals(before, background(liked));
        assertEquals(app.getString(R.string.my_love), background(() -> ((PlayList) new PlaylistDaoCallable(repository, 0).call()).getName()));
    }

    /** Opens the settings screen's import choice (m3u file or the system's playlists), as its row does. */
    private SettingActivity importChoice(int index) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Calls the settings dialog's selection callback straight away with the given index, the
        // choice a user would tap, without showing the list.
        new SettingDialogCallback(settings, 1).onSelection(new MaterialDialog.Builder(settings).build(), null, index, null);
        return settings;
    }

    @Test
    public void anM3uFileBecomesAPlaylistAndAPlaylistIsExportedToOne() throws Exception {
        File m3u = new File(app.getCacheDir(), "mix.m3u");
        // The file has a header, Coral's absolute path, a blank line, an EXTINF line, Blue's path
        // relative to the music folder and a missing file, so the import must skip the blank and #
        // lines and the missing file and keep Coral then Blue.
        Files.write(m3u.toPath(), ("#EXTM3U\n" + songs.get(2).getData() + "\n\n#EXTINF:1,Blue\nMusic/b.wav\nnowhere.mp3\n").getBytes());
        SettingActivity settings = importChoice(0);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(m3u)));
        Host.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        Host.settle();
        assertEquals(List.of(songs.get(2).getId(), songs.get(1).getId()), new ArrayList<>(named("mix").getAudioIds()));

        // The playlist to export is chosen by passing "mix" as the selected text; the document
        // picker answers with the output file's URI.
        new SettingDialogCallback(settings, 7).onSelection(new MaterialDialog.Builder(settings).build(), null, 0, "mix");
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        File out = new File(app.getCacheDir(), "out.m3u");
        shadowOf(settings).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        Host.settle();
        // Only the first line is checked by position; the two song paths need only be present, so
        // extra info lines between them do not break the test.
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals("#EXTM3U", lines.get(0));
        assertTrue(lines.contains(songs.get(2).getData()));
        assertTrue(lines.contains(songs.get(1).getData()));
        assertEquals(app.getString(R.string.export_playlist_done, "mix"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSystemsPlaylistsChosenAreImported() throws Exception {
        ContentValues gym = new ContentValues();
        gym.put("name", "Gym");
        // The system playlist "Gym" is made in the media store with Amber as its one member, so
        // the import has a system playlist to offer.
        Uri playlist = app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, gym);
        ContentValues member = new ContentValues();
        member.put("audio_id", songs.get(0).getId());
        member.put("play_order", 1);
        app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(playlist)), member);

        importChoice(1);
        Host.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        assertEquals(List.of(songs.get(0).getId()), new ArrayList<>(named("Gym").getAudioIds()));
    }
}
