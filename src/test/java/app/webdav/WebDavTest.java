/*
 * Exercises the WebDAV screens against a real server. browse() serves a temporary folder with
 * rclone on a free loopback port, reaches WebDavActivity from the cloud tab, saves the server as
 * "Home", waits for the port to accept connections and opens WebDavDetailActivity on it. Tests
 * then click rows or call file menus built by fileMenu and run through pick. They check the play
 * queue, the files under root and the rows shown. root, url, servers, detail and server are shared
 * state: browse() sets them, and the helpers and the @After hook read them.
 */
package app.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.EditText;
import android.widget.ImageView;
import app.musicplayer.ui.activity.WebDavDetailActivity;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import android.content.Intent;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.helper.MusicServiceHolder;
import app.playback.PlaylistRepository;
import app.playqueue.PlayQueueItem;
import app.musicplayer.ui.activity.MainActivity;
import xb.musicplayer.ui.adapter.WebDavAdapterHolder;
import app.musicplayer.ui.activity.RemoteFragment;
import app.musicplayer.ui.activity.WebDavActivity;
import app.start.Host;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import xb.musicplayer.misc.menu.WebDavItemPopupListener;
import xb.musicplayer.ui.activity.base.BaseActivity;
import xb.musicplayer.ui.adapter.WebDavDetailAdapter;
import xb.musicplayer.R;
import xb.musicplayer.ui.dialog.CommonConfirmDialog;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.misc.menu.WebDavPopupListener;

/** WebDAV: servers saved from the cloud tab, edited and deleted, and a real server on loopback browsed. */
@RunWith(RobolectricTestRunner.class)
public class WebDavTest {
    /**
     * The rclone process that browse() starts; it stays null in a test that never browses.
     */
    private Process server;

    @After
    public void stopServer() {
        // Destroyed after each test so that no server outlives the test that started it.
        if (server != null) server.destroy();
    }



    /** Fills the server dialog and saves it. */
    private static void fill(String alias, String url) throws Exception {
        // Reads the latest dialog, so this must run right after the add or edit dialog opens. The
        // account and password match the credentials rclone is started with.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.alias)).getEditText().setText(alias);
        ((TextInputLayout) dialog.findViewById(R.id.account)).getEditText().setText("me");
        ((TextInputLayout) dialog.findViewById(R.id.pwd)).getEditText().setText("secret");
        ((TextInputLayout) dialog.findViewById(R.id.server)).getEditText().setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
    }

    /**
     * Inflates the server row menu without showing it and hands the chosen item straight to a
     * WebDavPopupListener for that row's item.
     */
    private static void menu(WebDavActivity screen, int row, int id) throws Exception {
        PopupMenu popup = new PopupMenu(screen, screen.binding.recyclerView);
        popup.inflate(R.menu.menu_webdav);
        new WebDavPopupListener(screen, screen.getAdapter().getItems().get(row)).onMenuItemClick(popup.getMenu().findItem(id));
        Host.settle();
    }

    private File root;
    private String url;
    private WebDavActivity servers;

    /** Serves a folder made for the run over WebDAV on this machine, and saves it in the app as "Home". */
    private RecyclerView browse() throws Exception {
        // The served tree: an empty Albums folder, song.wav and tune.wav at the top, and dawn.wav
        // inside Live Sets, whose name holds a space.
        root = Files.createTempDirectory("dav").toFile();
        new File(root, "Albums").mkdirs();
        Host.wav(root, "song", 1, "Song", "Ann", "First", "Rock");
        Host.wav(root, "tune", 1, "Tune", "Bob", "First", "Jazz");
        Host.wav(new File(root, "Live Sets"), "dawn", 1, "Dawn", "Cy", "Live", "Rock");
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before rclone binds that
        // port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Serves the folder over WebDAV on loopback with the me/secret credentials, with rclone's
        // error output merged into its standard output.
        server = new ProcessBuilder("rclone", "serve", "webdav", root.getAbsolutePath(), "--addr", "127.0.0.1:" + port,
                "--user", "me", "--pass", "secret").redirectErrorStream(true).start();
        // The trailing slash lets file URLs be built as url plus the path under root, for example
        // url + "song.wav".
        url = "http://127.0.0.1:" + port + "/";

        Host.registerMediaStore();
        Host.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is the cloud tab. Its RemoteFragment's RecyclerView is laid out first so that view
        // holders exist, and its row 0 opens WebDavActivity.
        main.switchTab(3, false);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RemoteFragment) {
                RecyclerView cloud = (RecyclerView) fragment.getView();
                Host.layOut(cloud);
                cloud.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        servers = Robolectric.buildActivity(WebDavActivity.class, open).setup().get();
        // The floating button opens the add-server dialog that fill() completes.
        servers.findViewById(R.id.fab).performClick();
        fill("Home", url);
        // The database outlives a test in this process: the server just saved is the last row.
        int saved = Host.titles(servers.binding.recyclerView).size() - 1;

        // Tries to connect up to 50 times, sleeping 100 ms after each failure, about 5 s in all,
        // until rclone accepts; after 50 failures the loop simply ends.
        for (int wait = 0; wait < 50; wait++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        // Opens the saved server's row, which starts the detail activity built below.
        servers.binding.recyclerView.findViewHolderForAdapterPosition(saved).itemView.performClick();
        Intent browse = shadowOf(servers).getNextStartedActivity();
        detail = Robolectric.buildActivity(WebDavDetailActivity.class, browse).setup().get();
        Host.settle();
        return detail.findViewById(R.id.recycler_view);
    }

    private WebDavDetailActivity detail;

    /** The file menu of a row of the folder shown. */
    private WebDavItemPopupListener fileMenu(RecyclerView files, int row) {
        // Passes the activity, the adapter's server, the row's item and a holder around the
        // adapter, so the listener acts on that row as its own popup would.
        WebDavDetailAdapter shown = (WebDavDetailAdapter) files.getAdapter();
        return new WebDavItemPopupListener(detail, shown.getWebDav(), shown.getItems().get(row), new WebDavAdapterHolder(shown));
    }

    private void pick(WebDavItemPopupListener actions, int id) throws Exception {
        // Same hidden-menu approach as menu(), with the file menu's resource.
        PopupMenu menu = new PopupMenu(detail, detail.findViewById(R.id.recycler_view));
        menu.inflate(R.menu.menu_webdav_item);
        actions.onMenuItemClick(menu.getMenu().findItem(id));
        Host.settle();
    }

    @Test
    public void aServerIsAddedBrowsedEditedAndDeleted() throws Exception {
        RecyclerView files = browse();
        // The folder's name in the toolbar, its children only, each with a visible icon.
        assertEquals("Home", detail.getActionToolbar().getTitle().toString());
        assertEquals(List.of("Albums", "Live Sets", "song.wav", "tune.wav"), Host.titles(files));
        ImageView icon = files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_view);
        // Row 0 is the Albums folder; its icon must carry exactly this tint with SRC_IN, and the
        // filters are compared by value.
        assertEquals(new PorterDuffColorFilter(0xFF757575, PorterDuff.Mode.SRC_IN), icon.getColorFilter());

        // A tap on the audio file plays it from the server (the stream's length is the host's part).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "song.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Folders are listed first, so row 2 is song.wav.
        files.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("song.wav", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
        assertTrue(MusicServiceHolder.INSTANCE.isPlaying());
        // Its menu plays it next and deletes it on the server.
        WebDavItemPopupListener fileActions = fileMenu(files, 2);
        // The list is read again after the actions, so the test expects the service's queue
        // itself, not a copy.
        List<Song> playing = MusicServiceHolder.INSTANCE.getService().getPlayQueue();
        int before = playing.size();
        // This entry must add the file as the next song: the queue grows by one and nextSong
        // carries its URL.
        pick(fileActions, R.id.action_share);
        assertEquals(before + 1, playing.size());
        assertEquals(url + "song.wav", MusicServiceHolder.INSTANCE.nextSong().getData());
        // Deleting must remove the file under root on the server and drop its row from the list.
        pick(fileActions, R.id.action_delete);
        assertFalse(new File(root, "song.wav").exists());
        assertEquals(List.of("Albums", "Live Sets", "tune.wav"), Host.titles(files));
        // A folder opens in the list.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        // Albums is empty, and the toolbar now names the folder that was opened.
        assertEquals(List.of(), Host.titles(files));
        assertEquals("Albums", detail.getActionToolbar().getTitle().toString());

        // Rows from earlier tests remain in the database, so the saved server is reached as the
        // last row, as in browse().
        List<String> rows = Host.titles(servers.binding.recyclerView);
        int last = rows.size() - 1;
        menu(servers, last, R.id.action_edit);
        fill("Office", url);
        assertEquals("Office", Host.titles(servers.binding.recyclerView).get(last));
        menu(servers, last, R.id.action_delete);
        // After the delete, exactly the earlier rows remain, in their order.
        assertEquals(rows.subList(0, last), Host.titles(servers.binding.recyclerView));
    }

    @Test
    public void aFolderWithASpaceOpensAndItsFilePlays() throws Exception {
        RecyclerView files = browse();
        // Row 1 is the Live Sets folder.
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        assertEquals(List.of("dawn.wav"), Host.titles(files));
        // The media info is keyed by the URL with the space as is, which must match the data
        // source the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "Live Sets/dawn.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("dawn.wav", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
        assertTrue(MusicServiceHolder.INSTANCE.isPlaying());
    }

    @Test
    public void twoRemoteFilesJoinTheQueueWithTheirAccount() throws Exception {
        RecyclerView files = browse();
        List<Song> playing = MusicServiceHolder.INSTANCE.getService().getPlayQueue();
        int before = playing.size();
        // Rows 2 and 3 are song.wav and tune.wav; this entry must append each file to the queue.
        pick(fileMenu(files, 2), R.id.action_settings);
        pick(fileMenu(files, 3), R.id.action_settings);
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        List<String> queued = new ArrayList<>();
        // The stored queue items are read on the repository's executor and awaited with get();
        // each item is expected to hold the account name "me" as its artist.
        for (PlayQueueItem item : repository.getExecutor().submit(() -> repository.dao().getQueueItems()).get()) {
            queued.add(item.getData() + " " + item.getArtist());
        }
        assertTrue(queued.containsAll(List.of(url + "song.wav me", url + "tune.wav me")));
        assertEquals(before + 2, playing.size());
        // tune.wav was queued second, so it must be the last item of the live queue.
        assertEquals(url + "tune.wav", playing.get(playing.size() - 1).getData());
    }

    @Test
    public void aRemoteFilesTagEditShowsItsTagsAndGoesBackToTheServer() throws Exception {
        RecyclerView files = browse();
        // Row 3 is tune.wav, since nothing was deleted in this test.
        pick(fileMenu(files, 3), R.id.action_edit_tag);
        // The editor opens only after the remote file is read, so the wait is on the dialog's
        // type.
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonConfirmDialog);
        CommonConfirmDialog edit = (CommonConfirmDialog) ShadowDialog.getLatestDialog();
        EditText title = ((TextInputLayout) edit.findViewById(R.id.til_title)).getEditText();
        assertEquals("Tune", title.getText().toString());
        assertEquals("Bob", ((TextInputLayout) edit.findViewById(R.id.til_artist)).getEditText().getText().toString());
        title.setText("Tuned");
        edit.binding.btnConfirm.performClick();
        File onServer = new File(root, "tune.wav");
        // The changed file reaches the server later; tagTitle returns an empty string while the
        // file cannot be read, so the wait keeps polling instead of throwing.
        Host.settleUntil(() -> tagTitle(onServer).equals("Tuned"));
        assertEquals("Tuned", tagTitle(onServer));
        // The untouched genre must keep the file's Jazz after the round trip.
        assertEquals("Jazz", AudioFileIO.read(onServer).getTag().getFirst(FieldKey.GENRE));
    }

    /**
     * Reads the file's title tag, giving an empty string when the read throws, for example while
     * the file is still being written.
     */
    private static String tagTitle(File file) {
        try {
            return AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE);
        } catch (Exception notYet) {
            return "";
        }
    }
}
