/*
 * Tests the player's song menu against real WAV files. setUp writes two tagged files, scans them
 * into the media store, binds the music service, opens PlayerActivity and queues the whole library
 * starting at position 1, so that Blue (b.wav) plays. Each test picks a menu entry through menu(),
 * works the CommonConfirmDialog or MaterialDialog that opens, and checks the result in the file's
 * own tag, read with jaudiotagger, and in MediaRepository.
 */
package app.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;
import app.helper.MusicServiceHolder;
import app.musicplayer.ui.activity.PlayerActivity;
import app.musicplayer.util.MediaRepository;
import app.musicplayer.util.PlayerIntents;
import app.start.Host;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import xb.musicplayer.R;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.ui.dialog.CommonConfirmDialog;

/** The player's song menu: details from the file's header, tag editing into the file, deleting. */
@RunWith(RobolectricTestRunner.class)
public class SongTagTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The playing file; tests read its tag back after edits and check that deleting removes it.
     */
    private File blue;
    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        Host.registerMediaStore();
        File music = Host.musicFolder();
        // Arguments after the folder and the file name: a number, then title, artist, album and
        // genre, which the assertions read back. For b.wav the 20 is the song length in seconds
        // that the album test's timing counts on.
        blue = Host.wav(music, "b", 20, "Blue", "Bob", "First", "Rock");
        // Both files are scanned in one call, Amber first; the library order is expected to put
        // Blue at index 1.
        Host.scan(app, Host.wav(music, "a", 2, "Amber", "Ann", "First", "Rock"), blue);
        Host.bindMusicService();
        player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        List<Object> songs = new ArrayList<>(MediaRepository.getSongs());
        // The songs are copied into a List<Object> for forwarding, and the Position extra of 1
        // starts playback at Blue.
        MusicServiceHolder.INSTANCE.forwardToService(songs, PlayerIntents.createIntent(0, false).putExtra("Position", 1));
        // Waits until the player shows Blue, so that the menu actions apply to that song and not
        // to Amber.
        Host.runUntil(() -> "Blue".equals(player.getSong().getTitle()));
    }

    /** Picks an entry of the player's more menu for the song playing. */
    private void menu(int id) throws Exception {
        Host.pickFromPopup(player.findViewById(R.id.action_more), id);
        Host.settle();
    }

    /**
     * Reads the text of one labelled field of the details dialog by its view id.
     */
    private static String text(CommonConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheFilesHeader() throws Exception {
        menu(R.id.action_detail);
        CommonConfirmDialog details = (CommonConfirmDialog) ShadowDialog.getLatestDialog();
        // Only a prefix of the sample rate and a case-insensitive WAV match are checked below, so
        // extra units or wording in those fields still pass.
        assertEquals(blue.getAbsolutePath(), text(details, R.id.file_path));
        assertEquals("b.wav", text(details, R.id.file_name));
        assertTrue(text(details, R.id.sample_rate).startsWith("8000"));
        assertTrue(text(details, R.id.file_format).toUpperCase().contains("WAV"));
    }

    @Test
    public void anEditIsWrittenIntoTheFileAndTheLibrary() throws Exception {
        menu(R.id.action_edit_tag);
        CommonConfirmDialog edit = (CommonConfirmDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) edit.findViewById(R.id.til_title)).getEditText().setText("Navy");
        ((TextInputLayout) edit.findViewById(R.id.til_artist)).getEditText().setText("Nell");
        ((TextInputLayout) edit.findViewById(R.id.til_year)).getEditText().setText("1999");
        // Confirming writes the tags into the file and asks the scanner for its path; the existing
        // loop replays that request so the library picks up the change.
        edit.binding.btnConfirm.performClick();
        // The device's scanner reads the files the app asked it to scan.
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) Host.scan(app, new File(path));

        Tag tag = AudioFileIO.read(blue).getTag();
        assertEquals("Navy", tag.getFirst(FieldKey.TITLE));
        assertEquals("Nell", tag.getFirst(FieldKey.ARTIST));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        // The album was not typed into, yet it must still hold the file's First after the write.
        assertEquals("First", tag.getFirst(FieldKey.ALBUM));
        // The song is looked up again by id, so the title comes from the rescanned library rather
        // than from the held current song.
        Song edited = MediaRepository.getSongById(MusicServiceHolder.INSTANCE.getCurrentSong().getId());
        assertEquals("Navy", edited.getTitle());
    }

    /** Opens the tag editor on the song playing. */
    private CommonConfirmDialog editor() throws Exception {
        // Returns the editor that the menu pick opened, as the latest dialog.
        menu(R.id.action_edit_tag);
        return (CommonConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Replaces the text of the input inside the given TextInputLayout.
     */
    private static void type(CommonConfirmDialog edit, int field, String text) {
        ((TextInputLayout) edit.findViewById(field)).getEditText().setText(text);
    }

    @Test
    public void anAlbumEditShowsInThePlayerAndTheEditorOpenedAgainAndKeepsTheFilesGenreAndTitle() throws Exception {
        CommonConfirmDialog edit = editor();
        type(edit, R.id.til_album, "Second");
        edit.binding.btnConfirm.performClick();
        TextView subtitle = player.findViewById(R.id.subtitle_text);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // well before the 20 s song ends and the next one shows
        // The subtitle is the artist, " - ", then the new album, so the player picked up the edit
        // without a rescan.
        assertEquals("Bob - Second", subtitle.getText().toString());
        // Opening the editor again shows the saved album, so its fields come from the edited song.
        CommonConfirmDialog again = editor();
        assertEquals("Second", ((TextInputLayout) again.findViewById(R.id.til_album)).getEditText().getText().toString());
        // Confirming again without changes must keep the file's genre and title intact, not blank
        // them.
        again.binding.btnConfirm.performClick();
        Tag tag = AudioFileIO.read(blue).getTag();
        assertEquals("Second", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Rock", tag.getFirst(FieldKey.GENRE));
        assertEquals("Blue", tag.getFirst(FieldKey.TITLE));
    }

    @Test
    public void anEmptyTitleIsNotSavedUntilCorrected() throws Exception {
        CommonConfirmDialog edit = editor();
        type(edit, R.id.til_title, "");
        type(edit, R.id.til_album, "Second");
        edit.binding.btnConfirm.performClick();
        // An empty title blocks the save: the dialog stays open and the album typed with it is not
        // written to the file.
        assertTrue(edit.isShowing());
        assertEquals("First", AudioFileIO.read(blue).getTag().getFirst(FieldKey.ALBUM));
        // After the title is filled in, the same dialog saves on the next confirm.
        type(edit, R.id.til_title, "Teal");
        edit.binding.btnConfirm.performClick();
        assertEquals("Teal", AudioFileIO.read(blue).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void deletingRemovesTheSongAndWhenAskedItsFile() throws Exception {
        menu(R.id.action_delete);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.getCustomView()).setChecked(true);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        assertFalse(blue.exists());
        List<String> titles = new ArrayList<>();
        for (Song song : MediaRepository.getSongs()) titles.add(song.getTitle());
        // Only Amber is left in the library after Blue is deleted.
        assertEquals(List.of("Amber"), titles);
    }
}
