package app.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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
    private Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }



    /** Fills the server dialog and saves it. */
    private static void fill(String alias, String url) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.alias)).getEditText().setText(alias);
        ((TextInputLayout) dialog.findViewById(R.id.account)).getEditText().setText("me");
        ((TextInputLayout) dialog.findViewById(R.id.pwd)).getEditText().setText("secret");
        ((TextInputLayout) dialog.findViewById(R.id.server)).getEditText().setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
    }

    private static void menu(WebDavActivity screen, int row, int id) throws Exception {
        PopupMenu popup = new PopupMenu(screen, screen.binding.recyclerView);
        popup.inflate(R.menu.menu_webdav);
        new WebDavPopupListener(screen, screen.getAdapter().getItems().get(row)).onMenuItemClick(popup.getMenu().findItem(id));
        Host.settle();
    }

    @Test
    public void aServerIsAddedBrowsedEditedAndDeleted() throws Exception {
        File root = Files.createTempDirectory("dav").toFile();
        new File(root, "Albums").mkdirs();
        Host.wav(root, "song", 1, "Song", "Ann", "First", "Rock");
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new ProcessBuilder("rclone", "serve", "webdav", root.getAbsolutePath(), "--addr", "127.0.0.1:" + port,
                "--user", "me", "--pass", "secret").redirectErrorStream(true).start();
        String url = "http://127.0.0.1:" + port + "/";

        Host.registerMediaStore();
        Host.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(3, false);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RemoteFragment) {
                RecyclerView cloud = (RecyclerView) fragment.getView();
                cloud.measure(0, 0);
                cloud.layout(0, 0, 1080, 1920);
                cloud.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        WebDavActivity servers = Robolectric.buildActivity(WebDavActivity.class, open).setup().get();
        servers.findViewById(R.id.fab).performClick();
        fill("Home", url);
        assertEquals(List.of("Home"), Host.titles(servers.binding.recyclerView));

        for (int wait = 0; wait < 50; wait++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        servers.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browse = shadowOf(servers).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(Class.forName(browse.getComponent().getClassName()).asSubclass(Activity.class), browse).setup().get();
        Host.settle();
        RecyclerView files = (RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The folder itself comes first, unnamed, as the client lists it.
        assertEquals(List.of("", "Albums", "song.wav"), Host.titles(files));

        // A tap on the audio file plays it from the server (the stream's length is the host's part).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "song.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        files.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("song.wav", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
        assertTrue(MusicServiceHolder.INSTANCE.isPlaying());
        // Its menu adds it to the stored queue, with the account, and deletes it on the server.
        WebDavDetailAdapter shown = (WebDavDetailAdapter) files.getAdapter();
        PopupMenu fileMenu = new PopupMenu(detail, files);
        fileMenu.inflate(R.menu.menu_webdav_item);
        WebDavItemPopupListener fileActions = new WebDavItemPopupListener((BaseActivity) detail, shown.getWebDav(),
                shown.getItems().get(2), new WebDavAdapterHolder(shown));
        fileActions.onMenuItemClick(fileMenu.getMenu().findItem(R.id.action_settings));
        Host.settle();
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        List<String> queued = new ArrayList<>();
        for (PlayQueueItem item : repository.getExecutor().submit(() -> repository.dao().getQueueItems()).get()) {
            queued.add(item.getData() + " " + item.getArtist());
        }
        assertTrue(queued.contains(url + "song.wav me"));
        fileActions.onMenuItemClick(fileMenu.getMenu().findItem(R.id.action_edit_tag));
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonConfirmDialog);
        List<Song> playing = MusicServiceHolder.INSTANCE.getService().getPlayQueue();
        int before = playing.size();
        fileActions.onMenuItemClick(fileMenu.getMenu().findItem(R.id.action_share));
        Host.settle();
        assertEquals(before + 1, playing.size());
        assertEquals(url + "song.wav", MusicServiceHolder.INSTANCE.nextSong().getData());
        fileActions.onMenuItemClick(fileMenu.getMenu().findItem(R.id.action_delete));
        Host.settle();
        assertFalse(new File(root, "song.wav").exists());
        assertEquals(List.of("", "Albums"), Host.titles(files));
        // A folder opens in the list.
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        assertEquals(List.of("Albums"), Host.titles(files));

        menu(servers, 0, R.id.action_edit);
        fill("Office", url);
        assertEquals(List.of("Office"), Host.titles(servers.binding.recyclerView));
        menu(servers, 0, R.id.action_delete);
        assertEquals(List.of(), Host.titles(servers.binding.recyclerView));
    }
}
