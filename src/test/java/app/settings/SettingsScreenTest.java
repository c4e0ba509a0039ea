/*
 * Opens the settings screen the way a user reaches it, from the main screen's drawer, then taps
 * its rows and checks what each one stores or shows. The open helper registers the media store and
 * binds the music service before the main screen is built, and choose lays out the list dialog
 * that is showing so its rows can be tapped. The tests cover list choices, switch rows, the dark
 * theme, the lyric source list, the update check against LocalBackend and its download, the folder
 * blacklist, and the cache size.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.DocumentsContract;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.ColorDrawable;
import app.ui.theme.ThemeUtil;
import org.robolectric.shadows.ShadowToast;
import android.support.v7.widget.RecyclerView;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.SettingActivity;
import app.musicplayer.util.MediaRepository;
import app.start.Host;
import java.util.ArrayList;
import java.util.List;
import xb.musicplayer.bean.mp3.Song;
import backend.LocalBackend;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;
import xb.musicplayer.misc.update.DownloadService;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import xb.musicplayer.R;

/** The settings screen, opened from the main screen's drawer: its rows, their dialogs and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private mode. This is the same file the screen writes, so its values can be
     * checked straight after a tap.
     */
    private final SharedPreferences setting = app.getSharedPreferences("Setting", 0);

    /**
     * The drawer's fourth entry (index 3) only records an intent, and SettingActivity is then
     * built from it. The media store and service must be set up before MainActivity is built.
     */
    private SettingActivity open() {
        Host.registerMediaStore();
        Host.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openDrawerItem(3);
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    /**
     * This casts whatever dialog was shown last, so it throws if that dialog is not a
     * MaterialDialog.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the list dialog that is showing. */
    private static void choose(int index) {
        RecyclerView list = dialog().getRecyclerView();
        // Without a measure and layout the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsOpenTheirChoicesAndKeepWhatIsPicked() {
        SettingActivity settings = open();
        settings.findViewById(R.id.setting_lock_screen).performClick();
        // Entry 2 must be saved as 2 under "lockScreen" and shown in the row as the
        // lock_screen_app string.
        choose(2);
        assertEquals(2, setting.getInt("lockScreen", 0));
        assertEquals(app.getString(R.string.lock_screen_app), settings.binding.lockScreenText.getText().toString());

        // The size list is preselected from, and saves to, the size the scan uses.
        settings.findViewById(R.id.setting_filter_size).performClick();
        choose(3);
        // Entry 3 is stored in bytes: 2 * 1024 * 1024 = 2097152.
        assertEquals(2 * 1024 * 1024, setting.getInt("scan_size", 0));
        settings.findViewById(R.id.setting_filter_size).performClick();
        // Reopening the list must preselect the saved entry, index 3.
        assertEquals(3, dialog().getSelectedIndex());
        dialog().dismiss();
        MediaRepository.setScanSize(0); // the app context that keeps it outlives the test

        settings.findViewById(R.id.setting_primary_color).performClick();
        ((ViewGroup) ((ViewGroup) dialog().getCustomView()).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0xFFF44336, app.getSharedPreferences("aplayer-theme", 0).getInt("primary_color", 0));

        settings.findViewById(R.id.setting_dark_theme).performClick();
        // Entry 1 of the dark theme list is saved as the string "always_on".
        choose(1);
        assertEquals("always_on", setting.getString("dark_theme", ""));
    }

    @Test
    public void theSwitchRowsSaveTheirSettingAndShowItWhenOpenedAgain() {
        SettingActivity settings = open();
        settings.binding.settingSwitchRow2131297923.performClick();
        settings.binding.settingSwitchRow2131297929.performClick();
        assertTrue(setting.getBoolean("key_screen_always_on", false));
        assertTrue(setting.getBoolean("notify_classic", false));
        // This screen is built without the drawer intent, so its switches can only show what was
        // saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(again.binding.switch2131297923.isChecked() && again.binding.switch2131297929.isChecked());
        // The row with this id is expected to be hidden.
        assertEquals(View.GONE, again.binding.settingSwitchRow2131297881.getVisibility());
    }

    @Test
    public void theDarkThemeGivesADarkWindow() {
        // commit writes at once, so the value is already stored when the screen picks its theme on
        // creation.
        setting.edit().putString("dark_theme", "always_on").commit();
        SettingActivity settings = open();
        // The decor background must be a ColorDrawable, or the cast fails.
        assertTrue(ThemeUtil.isDarkColor(((ColorDrawable) settings.getWindow().getDecorView().getBackground()).getColor()));
    }

    @Test
    public void theLyricSourcesFillInTheOnesMissingFromAnOlderListAndAreSaved() {
        // The stored list has only four sources, and QQ and IGNORE are missing from it.
        app.getSharedPreferences("Lyric", 0).edit().putString("priority_lyric", "[\"EMBEDDED\",\"LOCAL\",\"KUGOU\",\"NETEASE\"]").commit();
        SettingActivity settings = open();
        settings.findViewById(R.id.setting_lyric_priority).performClick();
        assertEquals(app.getString(R.string.lyric_priority_tip), dialog().getContentView().getText().toString());
        // The first positive button closes the tip dialog; the second confirms the list dialog
        // that then shows.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The saved list grows from four entries to six: QQ is inserted after LOCAL and IGNORE is
        // added at the end.
        assertEquals("[\"EMBEDDED\",\"LOCAL\",\"QQ\",\"KUGOU\",\"NETEASE\",\"IGNORE\"]",
                app.getSharedPreferences("Lyric", 0).getString("priority_lyric", ""));
    }

    @Test
    public void theUpdateRowOffersANewerReleaseAndHandsItsDownloadToTheInstaller() throws Exception {
        File releases = new File(app.getCacheDir(), "releases");
        releases.mkdirs();
        // The file name carries the release's name and version, and its three bytes are compared
        // with the download at the end.
        Files.write(new File(releases, "XBPlayer-2.0-12.apk").toPath(), new byte[] {1, 2, 3});
        // The backend listens on port 8765 and serves the release files from the folder set on the
        // next line.
        LocalBackend backend = new LocalBackend(8765);
        backend.releases = releases;
        try {
            SettingActivity settings = open();
            settings.findViewById(R.id.setting_check_update).performClick();
            // The offer is recognised by its title, the file name without ".apk".
            Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && "XBPlayer-2.0-12".equals(dialog().getTitleView().getText().toString()));
            // Ignoring this version: the next check does not offer it.
            dialog().getActionButton(DialogAction.NEUTRAL).performClick();
            // Clearing the dialog record means the next wait cannot match the dialog that was
            // already shown.
            ShadowDialog.reset();
            settings.findViewById(R.id.setting_check_update).performClick();
            Host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
            // Clearing the "Update" preferences drops the ignored version, so the third check
            // offers the release again.
            app.getSharedPreferences("Update", 0).edit().clear().commit();
            settings.findViewById(R.id.setting_check_update).performClick();
            Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && "XBPlayer-2.0-12".equals(dialog().getTitleView().getText().toString()));
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            Intent download = shadowOf(app).getNextStartedService();
            while (!download.getComponent().getClassName().equals(DownloadService.class.getName())) download = shadowOf(app).getNextStartedService();
            // The service is created and then given one start command, with flags 0 and start id
            // 1.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            Host.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            // The file saved under update/ must hold the same three bytes the backend served.
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(app.getCacheDir(), "update/XBPlayer-2.0-12.apk").toPath()));
        } finally {
            // This runs even when an assertion fails, so the port is freed for later tests.
            backend.stop();
            // FileProvider keeps each authority's folders for the process; they are this test's.
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        }
    }

    @Test
    public void aBlacklistedFolderLeavesTheLibraryAndTheCacheSizeShowsAndClears() throws Exception {
        File cached = new File(app.getCacheDir(), "cover.jpg");
        // A 3000-byte file in the cache gives the size row a known lower bound.
        Files.write(cached.toPath(), new byte[3000]);
        SettingActivity settings = open();
        File music = Host.musicFolder();
        // The second file sits under Music/Live, the folder that is blacklisted below.
        Host.scan(app, Host.wav(music, "a", 2, "Amber", "Ann", "First", "Rock"),
                Host.wav(new File(music, "Live"), "b", 2, "Blue", "Bob", "Live", "Rock"));
        settings.findViewById(R.id.setting_folder_blacklist).performClick();
        // Confirming the prompt must start the system folder picker for a result.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The tree URI names primary:Music/Live, as the picker would return it for that folder.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music/Live")));
        List<String> titles = new ArrayList<>();
        for (Song song : MediaRepository.getSongs()) titles.add(song.getTitle());
        // Only the song outside the blacklisted folder stays in the library.
        assertEquals(List.of("Amber"), titles);

        // The size is counted in the background, so this polls until it reaches the 3000 bytes
        // written above.
        Host.settleUntil(() -> settings.getCacheSize() >= 3000);
        assertEquals(Formatter.formatFileSize(app, settings.getCacheSize()), settings.binding.cacheSizeText.getText().toString());
        settings.findViewById(R.id.setting_clear_cache).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        String none = Formatter.formatFileSize(app, 0);
        // Clearing also runs in the background; the row must end up showing the formatted text for
        // zero bytes.
        Host.settleUntil(() -> none.equals(settings.binding.cacheSizeText.getText().toString()));
        assertEquals(none, settings.binding.cacheSizeText.getText().toString());
        assertFalse(cached.exists());
    }
}
