/*
 * Robolectric tests that open the music player's library screens the way a user reaches them and
 * check what they list, play, save or delete. setUp scans three tagged WAV files into the media
 * store in two batches, binds the music service, grants the media permissions and builds a fresh
 * MainActivity for each test. The tests click views, then call follow to start whichever activity
 * the last screen asked for, and use the Host settle and run helpers to let UI and background work
 * finish. Playlist reads and writes go through PlaylistRepository's executor and wait on get().
 * The playlist database and MusicServiceHolder.INSTANCE are shared state that can carry over
 * between tests.
 */
package app.screens;

import app.prefs.SharedPrefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import app.musicplayer.ui.activity.PlayerActivity;
import app.musicplayer.ui.activity.SettingActivity;
import app.musicplayer.util.FileUtils;
import java.nio.file.Files;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import xb.musicplayer.bean.misc.CustomCover;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import org.robolectric.shadows.ShadowPopupMenu;
import androidx.fragment.app.Fragment;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.helper.MusicServiceHolder;
import app.musicplayer.ui.activity.ChildHolderActivity;
import xb.musicplayer.ui.adapter.CustomSortAdapter;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.WebDavDialogUtils;
import app.musicplayer.util.MediaRepository;
import app.musicplayer.util.PlayerIntents;
import app.playback.HistoryLoader;
import app.playback.PlaylistRepository;
import app.playqueue.HistoryEntry;
import app.start.Host;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import xb.musicplayer.R;
import xb.musicplayer.ui.dialog.CommonConfirmDialog;
import com.google.android.material.textfield.TextInputLayout;
import xb.musicplayer.bean.mp3.Genre;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.ui.fragment.MediaListFragment;
import xb.musicplayer.ui.adapter.GenreAdapter;
import choice.MultiChoice;
import java.lang.ref.WeakReference;
import xb.musicplayer.databinding.FragmentPlaylistBinding;
import xb.musicplayer.db.room.model.PlayList;
import xb.musicplayer.ui.adapter.PlayListAdapter;
import xb.musicplayer.ui.fragment.PlayListFragment;

/** The library's own screens, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    /**
     * Robolectric's application, used to scan files, grant permissions, read preferences and
     * resolve strings and plurals.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp for every test, so each test starts from the songs tab. Helpers such as
     * tabList, playlistsFragment and addSelectionToNewPlaylist act on this instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The media store must be registered before any scan, or the scanned files have nowhere to
        // land.
        Host.registerMediaStore();
        File music = Host.musicFolder();
        // The arguments after the file name and the number are title, artist, album and genre,
        // going by the tests: "Ann" finds Amber, artist "Bob" lists Blue, album "Sea" holds Blue
        // and Coral, and genre "Jazz" holds only Coral.
        Host.scan(app, Host.wav(music, "a", 2, "Amber", "Ann", "First", "Rock"),
                Host.wav(music, "b", 2, "Blue", "Bob", "Sea", "Rock"));
        Thread.sleep(1100); // the media store counts date_added in seconds
        // Coral is scanned after the pause, so its date_added is a later second than Amber's and
        // Blue's. The recently added test relies on this to put Coral first.
        Host.scan(app, Host.wav(music, "c", 2, "Coral", "Cy", "Sea", "Jazz"));
        Host.bindMusicService();
        // The permissions are granted before MainActivity is built, so its first load can read
        // audio and images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // setup() runs create, start and resume, so the songs tab is live when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /** Starts the activity the last one asked for, as Android would. */
    private Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is followed only once. If nothing was started, next is null and the call
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent is passed to the controller, so extras such as the playlist, album or genre
        // id reach the new screen as they would on a device.
        Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Settling after setup lets the new screen's asynchronous load fill its list before the
        // caller reads titles.
        Host.settle();
        return started;
    }

    private static List<String> titles(Activity screen) {
        // Every screen in these tests keeps its song list under the same recycler_view id, so this
        // one lookup serves search, playlist, album, genre and chooser screens.
        return Host.titles(screen.findViewById(R.id.recycler_view));
    }

    private static void tap(Activity screen, int row) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row
        // must be bound before this is called.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click usually starts playback or selection, and settling lets that finish before the
        // caller asserts on the service.
        Host.settle();
    }

    @Test
    public void searchFindsSongsByTitleArtistAndAlbumAndPlaysOne() throws Exception {
        // Clicking the action layout only requests the search activity; follow actually opens it.
        main.findViewById(R.id.action_layout).performClick();
        Activity search = follow(main);
        EditText input = search.findViewById(R.id.search_input);
        // "sea" matches the album Sea, so Blue and Coral are listed even though neither title
        // contains it.
        input.setText("sea");
        Host.settle();
        assertEquals(List.of("Blue", "Coral"), titles(search));
        // "ann" matches only Amber's artist, which shows the search covers artists as well as
        // titles and albums.
        input.setText("ann");
        Host.settle();
        assertEquals(List.of("Amber"), titles(search));
        tap(search, 0);
        assertEquals("Amber", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
    }

    @Test
    public void recentlyAddedListsTheNewestFirstAndPlaysOne() throws Exception {
        // Drawer item 1 requests the recently added screen.
        main.openDrawerItem(1);
        Activity recently = follow(main);
        assertEquals("Coral", titles(recently).get(0));
        tap(recently, 0);
        assertEquals("Coral", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
    }

    @Test
    public void historyCountsWhatWasPlayed() throws Exception {
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // Index 1 of the library is Blue, the song the loop below plays twice.
        Song blue = MediaRepository.getSongs().get(1);
        // The database outlives a test in this process, so the count is read before.
        HistoryEntry before = (HistoryEntry) repository.getExecutor().submit(new HistoryLoader(repository, blue)).get();
        // The expected count is the earlier total plus the two plays made here. For example, a
        // stored count of 3 gives 5, and no stored entry (null) gives 2.
        int plays = (before == null ? 0 : before.getPlayCount()) + 2;
        List<Object> queue = new ArrayList<>(MediaRepository.getSongs());
        for (int i = 0; i < 2; i++) {
            // Each call hands the whole library to the service as the queue and starts it at
            // Position 1, which is Blue, so Blue is played once per call.
            MusicServiceHolder.INSTANCE.forwardToService(queue, PlayerIntents.createIntent(0, false).putExtra("Position", 1));
        }
        // Waiting on an empty task submitted to the same executor is a barrier behind the history
        // writes that the two plays queued.
        repository.getExecutor().submit(() -> { }).get();
        // Drawer item 0 requests the history screen.
        main.openDrawerItem(0);
        Activity history = follow(main);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Laying the list out makes every row's view holder exist for the loop.
        Host.layOut(list);
        String shown = null;
        // shown stays null if no row is titled Blue, and the assertion then fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.title_text)).getText().toString().equals("Blue")) {
                shown = ((TextView) row.findViewById(R.id.artist_text)).getText().toString();
            }
        }
        // The history row shows its play count in the artist text, worded by the play_count plural
        // for that number.
        assertEquals(app.getResources().getQuantityString(R.plurals.play_count, plays, plays), shown);
    }

    /** Makes a playlist of these songs and taps its row in the playlists tab. */
    private Activity openPlaylist(String name, int... rows) throws Exception {
        // The playlist name must be new for the test, because the database outlives each test in
        // the process.
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        List<Long> ids = new ArrayList<>();
        // Ids are added in the order the rows are given, so ("Waves", 2, 0) saves Coral before
        // Amber.
        for (int row : rows) ids.add(MediaRepository.getSongs().get(row).getId());
        // Both steps run inside one executor task and block within it, so the playlist exists and
        // holds its songs before get() returns.
        repository.getExecutor().submit(() -> {
            repository.createPlaylist(name).blockingGet();
            return repository.addAudioIdsToPlaylistNamed(ids, name).blockingGet();
        }).get();
        PlayListFragment playlists = playlistsFragment();
        // The playlist was created outside the UI, so the tab is told to reload before its rows
        // are searched.
        playlists.reloadData();
        Host.settle();
        RecyclerView list = Host.layOut(((FragmentPlaylistBinding) playlists.getBinding()).recyclerView);
        PlayListAdapter adapter = (PlayListAdapter) list.getAdapter();
        // Every row whose name matches is clicked; a unique name means exactly one click.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((PlayList) adapter.getList().get(i)).getName().equals(name)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The row click requests the playlist's song screen, which follow opens.
        return follow(main);
    }

    /** Opens the album "Sea" of this song, as its row in the albums tab does. */
    private Activity openSea(Song song) throws Exception {
        // Type 1 is the album type that tabList also uses. The album id travels as a string, with
        // "Sea" as the title.
        WebDavDialogUtils.startChildHolderActivity(main, 1, String.valueOf(song.getAlbumId()), "Sea", null);
        return follow(main);
    }

    /** Picks an entry of the screen's options menu. */
    private static void option(Activity screen, int id) throws Exception {
        // The item is found in the menu the shadow recorded and passed straight to the handler.
        // findItem returns null when the screen's menu has no such entry.
        screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().findItem(id));
        Host.settle();
    }

    @Test
    public void aPlaylistOpensItsSongsAndKeepsTheOrderSetForIt() throws Exception {
        Activity playlist = openPlaylist("Waves", 2, 0);
        // The screen lists Amber before Coral, not in the order the ids were saved.
        assertEquals(List.of("Amber", "Coral"), titles(playlist));

        option(playlist, R.id.action_sort_custom);
        Activity sort = follow(playlist);
        // Its toolbar names the playlist and goes back.
        assertEquals("Waves", ((TextView) sort.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        // The drag is imitated by swapping the adapter's backing list, so the saved order becomes
        // Coral then Amber.
        Collections.swap(((CustomSortAdapter) rows.getAdapter()).getData(), 0, 1);  // as a drag does
        // The floating button saves the new order; the test then checks that the sort screen
        // closes.
        sort.findViewById(R.id.fab).performClick();
        Thread.sleep(700);
        Host.settle();
        assertTrue(sort.isFinishing());
        ((ChildHolderActivity) playlist).onMediaStoreChanged();
        Host.settle();
        assertEquals(List.of("Coral", "Amber"), titles(playlist));
    }

    @Test
    public void songsChosenForAPlaylistAreAddedToIt() throws Exception {
        Activity playlist = openPlaylist("Tide", 0);
        // Adding songs opens a chooser screen of the whole library.
        option(playlist, R.id.action_add_songs);
        Activity choose = follow(playlist);
        // Rows 1 and 2 add Blue and Coral to the Amber already in Tide.
        tap(choose, 1);
        tap(choose, 2);
        choose.findViewById(R.id.confirm_button).performClick();
        Host.settle();
        ((ChildHolderActivity) playlist).onMediaStoreChanged();
        Host.settle();
        assertEquals(List.of("Amber", "Blue", "Coral"), titles(playlist));
    }

    /** The list of a main-screen tab of the given type (1 albums, 2 artists, 3 folders, 6 genres), laid out. */
    private RecyclerView tabList(int tab, int type) throws Exception {
        // The tab view is clicked first, so the pager creates the fragment before the search
        // below.
        main.findViewById(tab).performClick();
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The albums, artists, folders and genres tabs all use MediaListFragment, told apart
            // only by getType.
            if (fragment instanceof MediaListFragment && ((MediaListFragment) fragment).getType() == type) {
                RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
                // The genres list always has its header row; the entries come from a background load.
                Host.settleUntil(() -> list.getAdapter().getItemCount() > (type == 6 ? 1 : 0));
                // Laying the list out makes view holders exist for row and centre.
                return Host.layOut(list);
            }
        }
        // Null when no fragment of that type is attached.
        return null;
    }

    /** The row of a list whose text view of that id reads text. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list must be laid out first, or a holder can be null.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView view = row.findViewById(textId);
            // contentEquals compares against the view's CharSequence directly. A row layout
            // without this text id is skipped.
            if (view != null && text.contentEquals(view.getText())) return row;
        }
        // Null when nothing matches, which callers use as a condition to keep waiting, as in the
        // pager test.
        return null;
    }

    /** The multi-select bar's add button, then a new playlist of that name; the playlist as saved. */
    private PlayList addSelectionToNewPlaylist(String playlist) throws Exception {
        // The add button of the multi-select bar opens a choice dialog, and its positive action
        // leads to the naming dialog.
        main.findViewById(R.id.choice_add).performClick();
        Host.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText(playlist);
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // The selection bar's count view disappears once the songs are saved and selection mode
        // ends, so this waits for the whole save.
        Host.settleUntil(() -> main.findViewById(R.id.choice_count) == null);
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // The saved row is read on the repository executor; it is null when no playlist has that
        // name.
        return repository.getExecutor().submit(() -> repository.getDatabase().playListDao().getPlayListByName(playlist)).get();
    }

    @Test
    public void theAlbumArtistAndFolderTabsOpenTheirEntriesAndAnAlbumSelectionGoesToAPlaylist() throws Exception {
        // Each row holds the tab view id, the fragment type, the text view to match, the entry's
        // name and the song titles its screen should list.
        Object[][] tabs = {
            {R.id.tab_album, 1, R.id.item_title, "Sea", List.of("Blue", "Coral")},
            {R.id.tab_artist, 2, R.id.item_title, "Bob", List.of("Blue")},
            {R.id.tab_folder, 3, R.id.name_text, Host.musicFolder().getName(), List.of("Amber", "Blue", "Coral")},
        };
        for (Object[] tab : tabs) {
            row(tabList((Integer) tab[0], (Integer) tab[1]), (Integer) tab[2], (String) tab[3]).performClick();
            // follow opens the screen the entry's click requested, and its titles are compared
            // with the expected list.
            assertEquals(tab[4], titles(follow(main)));
        }
        View folder = row(tabList(R.id.tab_folder, 3), R.id.name_text, Host.musicFolder().getName());
        // The folder row's count text gives its three songs.
        assertEquals("3首", ((TextView) folder.findViewById(R.id.count_text)).getText().toString());

        // A long press on an album row starts selection with that album, so every song in it goes
        // to the new playlist.
        row(tabList(R.id.tab_album, 1), R.id.item_title, "Sea").performLongClick();
        PlayList sea = addSelectionToNewPlaylist("Sea songs");
        List<Song> all = MediaRepository.getSongs();
        // The album's songs, Blue then Coral (indices 1 and 2), are saved in that order.
        assertEquals(List.of(all.get(1).getId(), all.get(2).getId()), new ArrayList<>(sea.getAudioIds()));
    }

    @Test
    public void theGenresTabSwitchesToAListOpensAGenreAndPlaysItFromItsMenu() throws Exception {
        RecyclerView genres = tabList(R.id.tab_genre, 6);
        // The genres tab starts as a grid.
        assertEquals(GridLayoutManager.class, genres.getLayoutManager().getClass());
        // The header row at position 0 holds the layout switch.
        genres.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_layout_list).performClick();
        Host.settle();
        Host.layOut(genres);
        assertEquals(LinearLayoutManager.class, genres.getLayoutManager().getClass());
        // Switching layouts stores 1 under this preference key; 2 is only the default passed in
        // case nothing was written.
        assertEquals(1, SharedPrefs.getInt(app, "Setting", "layout_mode_GenreAdapter", 2));
        View jazz = row(genres, R.id.item_title, "Jazz");
        // The genre row's subtitle is its song count; Jazz has only Coral.
        assertEquals("1", ((TextView) jazz.findViewById(R.id.item_subtitle)).getText().toString());
        jazz.performClick();
        assertEquals(List.of("Coral"), titles(follow(main)));

        jazz.findViewById(R.id.item_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the whole-play item, just as a tap on that
        // entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.whole_play));
        // Playback starts asynchronously, so the test polls until the service's current song
        // changes.
        Host.settleUntil(() -> "Coral".equals(MusicServiceHolder.INSTANCE.getCurrentSong().getTitle()));
        assertEquals("Coral", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
    }

    @Test
    public void aGenresSectionIsTheFirstLetterOfItsNameInPinyin() {
        // The adapter is built without any fragment, with a null weak reference, to test section
        // names alone.
        GenreAdapter adapter = new GenreAdapter(R.layout.item_genre_recycle, new MultiChoice(main, 6), new WeakReference<>(null));
        adapter.setData(List.of(new Genre(9, "爵士", 1), new Genre(8, "rock", 1)));
        // Positions 0 and 3 have no section name. The Chinese genre name falls under J by the
        // first letter of its pinyin, and the Latin name "rock" is upper-cased to R.
        assertEquals(List.of("", "J", "R", ""), List.of(adapter.getSectionName(0), adapter.getSectionName(1), adapter.getSectionName(2), adapter.getSectionName(3)));
    }

    @Test
    public void aPlaylistsMenuRenamesItAndRemovesItsSongs() throws Exception {
        Activity playlist = openPlaylist("Swell", 2, 0);
        option(playlist, R.id.rename_playlist);
        // The rename option shows a plain dialog with its own input and confirm button.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Surf");
        rename.findViewById(R.id.btn_confirm).performClick();
        // The title changes only after the rename is saved, so the test polls for it.
        Host.settleUntil(() -> "Surf".contentEquals(playlist.getTitle()));
        assertEquals("Surf", playlist.getTitle().toString());

        option(playlist, R.id.remove_song_playlist);
        // The removal confirm dialog is the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Host.settle();
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        PlayList surf = repository.getExecutor().submit(() -> repository.getDatabase().playListDao().getPlayListByName("Surf")).get();
        // The playlist keeps its new name and stays saved with no audio ids, so removing songs
        // does not delete it.
        assertTrue(surf.getAudioIds().isEmpty());
    }

    @Test
    public void anAlbumsMenuPlaysItAndQueuesIt() throws Exception {
        Song blue = MediaRepository.getSongs().get(1);
        Activity album = openSea(blue);
        // Playing the album starts from its first song, Blue.
        option(album, R.id.whole_play);
        Host.settleUntil(() -> "Blue".equals(MusicServiceHolder.INSTANCE.getCurrentSong().getTitle()));
        assertEquals("Blue", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
        // Queueing the album appends its songs again without skipping ones already queued, so the
        // queue becomes Blue, Coral, Blue, Coral.
        option(album, R.id.add_playing_queue);
        List<String> queue = new ArrayList<>();
        for (Song song : MusicServiceHolder.INSTANCE.getService().getPlayQueue()) queue.add(song.getTitle());
        assertEquals(List.of("Blue", "Coral", "Blue", "Coral"), queue);
    }

    @Test
    public void selectedSongsGoToANewPlaylistOrAreDeleted() throws Exception {
        Host.settle();
        // A long press on row 0 starts selection and the click on row 2 adds to it, so the bar
        // counts 2.
        Host.songRow(main, 0).performLongClick();
        Host.songRow(main, 2).performClick();
        assertEquals("2", ((TextView) main.findViewById(R.id.choice_count)).getText().toString());

        PlayList picked = addSelectionToNewPlaylist("Picked");
        List<Song> all = MediaRepository.getSongs();
        // The playlist holds Amber and Coral, indices 0 and 2, in row order.
        assertEquals(List.of(all.get(0).getId(), all.get(2).getId()), new ArrayList<>(picked.getAudioIds()));
        assertEquals(null, main.findViewById(R.id.choice_count));

        // A new selection of only Blue goes to the delete action.
        Host.songRow(main, 1).performLongClick();
        main.findViewById(R.id.choice_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion and the rescan finish in the background, so the test waits until the library
        // drops to two songs.
        Host.settleUntil(() -> MediaRepository.getSongs().size() == 2);
        List<String> left = new ArrayList<>();
        for (Song song : MediaRepository.getSongs()) left.add(song.getTitle());
        assertEquals(List.of("Amber", "Coral"), left);
    }

    /** The playlists tab, shown. */
    private PlayListFragment playlistsFragment() throws Exception {
        // Pager index 1 is the playlists tab, as the settings test relies on when it hides tab 1.
        main.switchTab(1, false);
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayListFragment) return (PlayListFragment) fragment;
        }
        // Null when the playlists fragment is not attached.
        return null;
    }

    /** The playlists tab's list, laid out. */
    private RecyclerView playlistsTab() throws Exception {
        return Host.layOut(((FragmentPlaylistBinding) playlistsFragment().getBinding()).recyclerView);
    }

    /** The row of the playlist of that name, laid out afresh. */
    private static View playlistRow(RecyclerView list, String name) {
        // The list is laid out afresh each call, since selection or a reload may have changed its
        // rows since the last layout.
        Host.layOut(list);
        // The name must be listed; indexOf returns -1 for a missing name and no holder exists
        // there.
        return list.findViewHolderForAdapterPosition(playlistNames(list).indexOf(name)).itemView;
    }

    private static List<String> playlistNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data, not the views, so rows need not be laid out.
        for (Object playlist : ((PlayListAdapter) list.getAdapter()).getList()) names.add(((PlayList) playlist).getName());
        return names;
    }

    private PlayList savedPlaylist(String name) throws Exception {
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // Null when no playlist has that name, which the delete tests assert.
        return repository.getExecutor().submit(() -> repository.getDatabase().playListDao().getPlayListByName(name)).get();
    }

    @Test
    public void aNewScanShowsInTheOpenSongsTab() throws Exception {
        Host.settle();
        // Dune is scanned while the songs tab is open, and the test waits for it to appear without
        // reopening anything.
        Host.scan(app, Host.wav(Host.musicFolder(), "d", 2, "Dune", "Dee", "Sand", "Rock"));
        Host.runUntil(() -> Host.titles(Host.songList(main)).contains("Dune"));
        assertTrue(Host.titles(Host.songList(main)).contains("Dune"));
    }

    @Test
    public void aTabThePagerSetAsideShowsAScanWhenOpenedAgain() throws Exception {
        // The albums tab is opened once, so it exists before the pager sets it aside.
        tabList(R.id.tab_album, 1);
        main.switchTab(0, false); // four pages away, the albums tab is set aside
        Host.settle();
        Host.scan(app, Host.wav(Host.musicFolder(), "d", 2, "Dune", "Dee", "Sand", "Rock"));
        Host.runUntil(() -> Host.titles(Host.songList(main)).contains("Dune"));
        // Reopening the tab has to show Sand, the album of the song scanned while the tab was set
        // aside.
        RecyclerView albums = tabList(R.id.tab_album, 1);
        Host.settleUntil(() -> row(Host.layOut(albums), R.id.item_title, "Sand") != null);
        assertTrue(row(Host.layOut(albums), R.id.item_title, "Sand") != null);
    }

    @Test
    public void aNewPlaylistShowsInTheOpenPlaylistsTab() throws Exception {
        RecyclerView list = playlistsTab();
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // The playlist is created straight through the repository with no reloadData call, so the
        // open tab has to notice the change itself.
        repository.getExecutor().submit(() -> repository.createPlaylist("Fresh").blockingGet()).get();
        Host.runUntil(() -> playlistNames(list).contains("Fresh"));
        assertTrue(playlistNames(list).contains("Fresh"));
    }

    @Test
    public void songsRemovedFromAPlaylistStayInTheLibrary() throws Exception {
        Activity playlist = openPlaylist("Keep", 0, 1);
        RecyclerView rows = playlist.findViewById(R.id.recycler_view);
        // A long press on the playlist's first row selects it for the bar's delete action.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        playlist.findViewById(R.id.choice_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // savedPlaylist declares checked exceptions, which the polling lambda cannot throw, so any
        // failure counts as not yet done.
        Host.settleUntil(() -> { try { return savedPlaylist("Keep").getAudioIds().size() == 1; } catch (Exception e) { return false; } });
        assertEquals(1, savedPlaylist("Keep").getAudioIds().size());
        // The library still has all three songs, so the delete removed the song only from the
        // playlist.
        assertEquals(3, MediaRepository.getSongs().size());
    }

    @Test
    public void twoPlaylistsSelectedInTheirTabAreDeleted() throws Exception {
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        repository.getExecutor().submit(() -> { repository.createPlaylist("Gone 1").blockingGet(); return repository.createPlaylist("Gone 2").blockingGet(); }).get();
        RecyclerView list = playlistsTab();
        // The list fills from a background load, so the test waits for the later of the two names.
        Host.runUntil(() -> playlistNames(list).contains("Gone 2"));
        playlistRow(list, "Gone 1").performLongClick();
        playlistRow(list, "Gone 2").performClick();
        // Selected rows are shown through the activated state.
        assertTrue(playlistRow(list, "Gone 2").isActivated());
        main.findViewById(R.id.choice_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.runUntil(() -> !playlistNames(list).contains("Gone 1") && !playlistNames(list).contains("Gone 2"));
        assertEquals(null, savedPlaylist("Gone 1"));
        assertEquals(null, savedPlaylist("Gone 2"));
        // The playlist named by my_love stays in the list after the delete.
        assertTrue(playlistNames(list).contains(app.getString(R.string.my_love)));
    }

    @Test
    public void aSongRowsMenuPlaysItNextAndDeletesIt() throws Exception {
        // Amber is playing, so "next" places the chosen song right after it.
        Host.tapSong(main, 0);
        // Host.pickFromPopup opens the row's overflow button and picks the entry, here queueing
        // Coral next.
        Host.pickFromPopup(Host.songRow(main, 2).findViewById(R.id.song_button), R.id.menu_next);
        Host.settle();
        assertEquals("Coral", MusicServiceHolder.INSTANCE.nextSong().getTitle());
        // Coral's row menu then deletes it; the confirm dialog that follows is accepted.
        Host.pickFromPopup(Host.songRow(main, 2).findViewById(R.id.song_button), R.id.menu_delete);
        Host.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.runUntil(() -> !Host.titles(Host.songList(main)).contains("Coral"));
        assertEquals(List.of("Amber", "Blue"), Host.titles(Host.songList(main)));
    }

    @Test
    public void aTitleEditOfThePlayingSongFromItsRowShowsInTheBottomBar() throws Exception {
        // Blue is played first, so the edited song is the one shown in the bottom bar.
        Host.tapSong(main, 1);
        Host.pickFromPopup(Host.songRow(main, 1).findViewById(R.id.song_button), R.id.menu_edit_tag);
        Host.settle();
        CommonConfirmDialog edit = (CommonConfirmDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) edit.findViewById(R.id.til_title)).getEditText().setText("Navy");
        // The confirm button is reached through the dialog's binding field.
        edit.binding.btnConfirm.performClick();
        Host.settle();
        // The new title reaches the bottom bar without the song being played again.
        assertEquals("Navy", ((TextView) main.findViewById(R.id.song_title)).getText().toString());
    }

    @Test
    public void tappingThePlayingSongInAnAlbumScreenOpensThePlayer() throws Exception {
        Host.tapSong(main, 1);
        Song blue = MediaRepository.getSongs().get(1);
        Activity album = openSea(blue);
        // Row 0 of the album Sea is Blue, already playing, so the tap requests PlayerActivity.
        tap(album, 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLibraryTabsChosenInTheSettingsBecomeTheMainScreensTabs() throws Exception {
        // This main screen is built before the settings change, so the check shows that a running
        // screen picks up the new tabs on resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_library_category).performClick();
        MaterialDialog tabs = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing indices 0 and 4 leaves two pages. Tab index 1, the playlists tab, is not
        // chosen, so its tab view is hidden.
        tabs.setSelectedIndices(new Integer[] {0, 4});
        tabs.getActionButton(DialogAction.POSITIVE).performClick();
        // Pausing and resuming is what makes the screen apply the changed setting.
        screen.pause().resume();
        assertEquals(2, screen.get().binding.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, screen.get().binding.tabPlaylist.getVisibility());
        // With pages [0, 4], asking for tab 4 lands on pager position 1, its place among the
        // chosen tabs.
        screen.get().switchTab(4, false);
        assertEquals(1, screen.get().binding.viewPager.getCurrentItem());
    }

    @Test
    public void anAlbumTakesTheCoverPickedForIt() throws Exception {
        Song blue = MediaRepository.getSongs().get(1);
        Activity album = openSea(blue);
        option(album, R.id.album_cover);
        // The cover option starts a content picker for a result; its intent is reused so the
        // result matches the request.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getCacheDir(), "sea.png");
        // Four known bytes are enough, since the check compares the stored file byte for byte.
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The stored cover is keyed by the album type 1 and the album id, the same pair openSea
        // passes.
        File cover = CustomCover.file(app, 1, String.valueOf(blue.getAlbumId()));
        Host.settleUntil(cover::exists);
        // The cover is written in the background, so the test first waits for the file, then
        // checks it holds the picked bytes unchanged.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(cover.toPath()));
    }

    @Test
    public void thePlayingRowIsMarkedAndFollowsASkip() throws Exception {
        Host.tapSong(main, 0);
        Host.runUntil(() -> playing(0));
        assertTrue(playing(0));
        // The skip is sent as a local broadcast, the route the player's own controls take, so the
        // marked row must follow a change the list did not start.
        FileUtils.INSTANCE.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.NEXT, false));
        Host.runUntil(() -> playing(1));
        assertTrue(playing(1) && !playing(0));
    }

    private boolean playing(int row) {
        // A row counts as playing only while its indicator is visible.
        return Host.songRow(main, row).findViewById(R.id.playing_indicator).getVisibility() == View.VISIBLE;
    }

    @Test
    public void selectedSongRowsShowSelectedAndTheBarsActionsRun() throws Exception {
        Host.settle();
        Host.songRow(main, 0).performLongClick();
        // A long press selects only the row pressed.
        assertTrue(Host.songRow(main, 0).isActivated());
        assertFalse(Host.songRow(main, 1).isActivated());
        // The refresh action keeps the selection, so the count still reads 1.
        main.findViewById(R.id.choice_refresh).performClick();
        assertEquals("1", ((TextView) main.findViewById(R.id.choice_count)).getText().toString());
        main.findViewById(R.id.choice_share).performClick();
        Host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Sharing one song shows a toast with the count 1 filled into share_app_with_count.
        assertEquals(app.getString(R.string.share_app_with_count, 1), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.choice_close).performClick();
        // Closing the bar removes the count view and clears the rows' activated state.
        assertEquals(null, main.findViewById(R.id.choice_count));
        assertFalse(Host.songRow(main, 0).isActivated());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumRowsShowTheirSongsCoverOrTheDefaultArt() throws Exception {
        // b.wav is Blue, whose album is Sea.
        File sea = new File(Host.musicFolder(), "b.wav");
        AudioFile audio = AudioFileIO.read(sea);
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(12, 12, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 12 by 12 solid red PNG is embedded as the file's artwork; commit writes the tag back
        // into the WAV.
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Artwork art = ArtworkFactory.getNew();
        art.setBinaryData(png.toByteArray());
        art.setMimeType("image/png");
        audio.getTag().setField(art);
        audio.commit();
        RecyclerView albums = tabList(R.id.tab_album, 1);
        // Covers load asynchronously, so the test polls until the Sea row's centre pixel is red.
        Host.runUntil(() -> centre(row(albums, R.id.item_title, "Sea")) == Color.RED);
        assertEquals(Color.RED, centre(row(albums, R.id.item_title, "Sea")));
        // The default art's top-left pixel is the colour expected at the centre of a row with no
        // artwork.
        int defaultArt = BitmapFactory.decodeResource(app.getResources(), com.alledex.base.R.drawable.album_default).getPixel(0, 0);
        // The album First, Amber's, has no embedded art, so it shows the default.
        Host.runUntil(() -> centre(row(albums, R.id.item_title, "First")) == defaultArt);
        assertEquals(defaultArt, centre(row(albums, R.id.item_title, "First")));
    }

    /** The colour at the middle of a row's cover, or 0 while it has none. */
    private static int centre(View row) {
        android.graphics.drawable.Drawable cover = ((android.widget.ImageView) row.findViewById(R.id.item_cover)).getDrawable();
        // Any drawable other than a BitmapDrawable, including none at all, gives 0, so polling
        // continues until a bitmap cover is set.
        if (!(cover instanceof android.graphics.drawable.BitmapDrawable)) return 0;
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) cover).getBitmap();
        // For the 12 by 12 test image this reads pixel (6, 6); a scaled bitmap still gives its own
        // middle pixel.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
