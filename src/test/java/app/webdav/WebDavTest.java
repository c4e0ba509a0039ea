package app.webdav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.musicplayer.ui.activity.MainActivity;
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
import xb.musicplayer.R;
import xb.musicplayer.misc.menu.WebDavPopupListener;

/** WebDAV: servers saved from the cloud tab, edited and deleted, and a real server on loopback browsed. */
@RunWith(RobolectricTestRunner.class)
public class WebDavTest {
    private Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_text)).getText().toString());
        }
        return shown;
    }

    /** Fills the server dialog and saves it. */
    private static void fill(String alias, String url) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.alias)).getEditText().setText(alias);
        ((TextInputLayout) dialog.findViewById(R.id.account)).getEditText().setText("me");
        ((TextInputLayout) dialog.findViewById(R.id.pwd)).getEditText().setText("secret");
        ((TextInputLayout) dialog.findViewById(R.id.server)).getEditText().setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    private static void menu(WebDavActivity screen, int row, int id) throws Exception {
        PopupMenu popup = new PopupMenu(screen, screen.binding.recyclerView);
        popup.inflate(R.menu.menu_webdav);
        new WebDavPopupListener(screen, screen.getAdapter().getItems().get(row)).onMenuItemClick(popup.getMenu().findItem(id));
        settle();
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
        assertEquals(List.of("Home"), rows(servers.binding.recyclerView));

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
        settle();
        RecyclerView files = (RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The folder itself comes first, unnamed, as the client lists it.
        assertEquals(List.of("", "Albums", "song.wav"), rows(files));

        menu(servers, 0, R.id.action_edit);
        fill("Office", url);
        assertEquals(List.of("Office"), rows(servers.binding.recyclerView));
        menu(servers, 0, R.id.action_delete);
        assertEquals(List.of(), rows(servers.binding.recyclerView));
    }
}
