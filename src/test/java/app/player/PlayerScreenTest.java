/*
 * Drives the player screen and the features around it in Robolectric against a three-song library,
 * where the second song, Blue, is playing and has a two-line LRC file. setUp scans the songs,
 * binds the music service, taps Blue in the main screen and builds PlayerActivity from the intent
 * the bottom bar fires, so every test begins on Blue with Coral next. Tests reach the same service
 * through MusicServiceHolder, and lyric tests start a LocalBackend on port 8765 that must be
 * stopped before another test binds that port. Waits go through Host.settle, settleUntil and
 * runUntil or ShadowLooper idling, so background loads finish before each assert.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import org.jaudiotagger.tag.FieldKey;
import xb.musicplayer.bean.misc.CustomCover;
import app.helper.PlaylistInsertAction;
import app.lyric.LyricsHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;
import android.view.WindowManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import androidx.viewpager.widget.ViewPager;
import app.musicplayer.util.MediaRepository;
import app.playback.PlaylistDaoCallable;
import app.playback.PlaylistRepository;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.GraphicsMode;
import xb.musicplayer.bean.mp3.Song;
import xb.musicplayer.db.room.model.PlayList;
import xb.musicplayer.databinding.LayoutDesktopLyricBinding;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.helper.MusicServiceHolder;
import app.musicplayer.ui.activity.LockScreenActivity;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.util.FileUtils;
import app.musicplayer.util.PlayerIntents;
import app.musicplayer.ui.activity.PlayerActivity;
import app.start.Host;
import backend.LocalBackend;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import android.graphics.drawable.BitmapDrawable;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import app.musicplayer.util.ColorUtil;
import org.junit.Test;
import xb.musicplayer.ui.adapter.DesktopLyricColorAdapter;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import xb.musicplayer.R;
import xb.musicplayer.service.MusicService;
import xb.musicplayer.ui.dialog.PlayQueueDialog;
import xb.musicplayer.ui.fragment.BottomActionBarFragment;
import xb.musicplayer.ui.widget.LrcView;
import xb.musicplayer.ui.widget.desktop.DesktopLyricTextView;

/** The player screen, opened from the bottom bar on the playing song, and its queue dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    /**
     * One application instance for the whole test; it is used for preferences, strings, broadcasts
     * and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        // The media store is registered before the scan so the scanned songs have somewhere to go
        // and MediaRepository.getSongs can list them.
        Host.registerMediaStore();
        File music = Host.musicFolder();
        // The library order is Amber, Blue, Coral, so index 1 is Blue, index 2 is Coral and Coral
        // follows Blue in the queue.
        Host.scan(app, Host.wav(music, "a", 20, "Amber", "Ann", "First", "Rock"),
                Host.wav(music, "b", 20, "Blue", "Bob", "First", "Rock"),
                Host.wav(music, "c", 20, "Coral", "Cy", "Second", "Jazz"));
        // The LRC sits beside b.wav with lines at 0 s and 5 s. A position of 6000 ms is past the 5
        // s mark, so it falls in "Blue goes on", and any position under 5000 ms shows "Blue
        // begins".
        Files.writeString(new File(music, "b.lrc").toPath(), "[00:00.00]Blue begins\n[00:05.00]Blue goes on\n");
        // The service is bound before the main screen exists, so a song tap has a service to play
        // on.
        Host.bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tapSong(main, 1);
        ((BottomActionBarFragment) main.getSupportFragmentManager().findFragmentByTag("BottomActionBarFragment")).showPlayer();
        // Robolectric records the player's intent without launching it, so the activity is built
        // from that same intent with the extras the bottom bar put in it.
        Intent open = shadowOf(main).getNextStartedActivity();
        player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        // Idling runs the work the new activity posted, so the title and pages are filled before
        // any test reads them.
        ShadowLooper.idleMainLooper();
        // A lyric kept from a search of an earlier test is not this one's.
        for (Song song : MediaRepository.getSongs()) {
            // Runs for every song in the library, not only Blue, because later tests move to Amber
            // and Coral.
            new PlaylistInsertAction(LyricsHelper.searchTask(song), true).invoke(io.reactivex.disposables.Disposables.empty());
        }
    }

    /**
     * Reads the title text view, which the asserts use to tell which song the screen shows.
     */
    private String title() {
        return ((TextView) player.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void theScreenShowsThePlayingSongAndItsControlsWork() {
        assertEquals("Blue", title());
        // The secondary button moves forward one song, Blue to Coral, and the start button moves
        // back. The 100 ms idle lets the posted song change reach the title.
        player.findViewById(R.id.secondary_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Coral", title());
        player.findViewById(R.id.start_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Blue", title());
        // The play-mode button is expected to switch the service to mode 1 and to show the
        // matching toast.
        player.findViewById(R.id.nextplaymode).performClick();
        assertEquals(1, MusicServiceHolder.INSTANCE.getService().getPlayMode());
        assertEquals(app.getString(R.string.play_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQueueDialogListsTheQueueInPlayOrderAndPlaysATappedSong() throws Exception {
        List<Song> library = MediaRepository.getSongs();
        // The queue is reordered on purpose as Coral, Amber, Blue, so the dialog has to follow the
        // queue and not the library order.
        List<Object> order = new ArrayList<>(List.of(library.get(2), library.get(0), library.get(1)));
        MusicServiceHolder.INSTANCE.forwardToService(order, PlayerIntents.createIntent(0, false).putExtra("Position", 0));
        // Blocks until an empty task finishes on the repository executor before the dialog is
        // opened.
        PlaylistRepository.Companion.getInstance().getExecutor().submit(() -> { }).get(); // the queue is written
        player.findViewById(R.id.queue).performClick();
        ShadowLooper.idleMainLooper();
        PlayQueueDialog queue = (PlayQueueDialog) player.getSupportFragmentManager().findFragmentByTag("PlayQueueDialog");
        RecyclerView rows = queue.getDialog().findViewById(R.id.recycler_view);
        // The adapter is filled asynchronously, so the wait comes before layOut, which creates the
        // row views that Host.titles and findViewHolderForAdapterPosition need.
        Host.settleUntil(() -> rows.getAdapter().getItemCount() > 0);
        Host.layOut(rows);
        assertEquals(List.of("Coral", "Amber", "Blue"), Host.titles(rows));
        // Position 2 in the reordered queue is Blue, so tapping it is expected to make Blue the
        // current song.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Blue", MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
    }

    /** Puts a solid picture of this colour in the file's tags, as its cover. */
    private static void giveCover(File file, java.awt.Color colour) throws Exception {
        // The artwork is written into the audio file's own tag with jaudiotagger, so the app has
        // to read it from the file and not from a separate image.
        AudioFile audio = AudioFileIO.read(file);
        // The image is 12 by 12 and filled in full, so every pixel, pixel (0, 0) included, has the
        // given colour.
        BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = image.createGraphics();
        paint.setColor(colour);
        paint.fillRect(0, 0, 12, 12);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO encodes the image as PNG into memory, and those bytes become the artwork data
        // with a matching MIME type.
        ImageIO.write(image, "png", png);
        Artwork cover = ArtworkFactory.getNew();
        cover.setBinaryData(png.toByteArray());
        cover.setMimeType("image/png");
        audio.getTag().setField(cover);
        // commit writes the changed tag back to disk; without it the app would still read the file
        // with no cover.
        audio.commit();
    }

    @Test
    public void thePagesAreTheCoverAndTheLyricWithADotEachAndTheLyricPageKeepsTheScreenOn() {
        // Saved with commit, so the setting is already stored when the page changes below; the
        // window flag is checked only after the switch to the lyric page.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("key_screen_always_on", true).commit();
        ViewPager pages = player.findViewById(R.id.view_pager);
        // The pager's first child is the cover view and its second the lyric container, so page 0
        // is the cover and page 1 the lyric.
        assertEquals(player.binding.cover, pages.getChildAt(0));
        assertEquals(player.binding.lyricContainer, pages.getChildAt(1));
        // On page 0 the cover dot uses the highlight drawable. After setCurrentItem(1) the
        // highlight moves to the lyric dot and the cover dot goes back to the normal one.
        assertEquals(player.getHighLightIndicator(), player.binding.indicatorCover.getDrawable());
        pages.setCurrentItem(1, false);
        assertEquals(player.getHighLightIndicator(), player.binding.indicatorLyric.getDrawable());
        assertEquals(player.getNormalIndicator(), player.binding.indicatorCover.getDrawable());
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so the masked value is non-zero only
        // when it is set.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCoverPageShowsTheSongsCoverOrTheDefaultArtAndTheControlsTakeItsColour() throws Exception {
        // The NATIVE graphics mode on this test gives real bitmap pixels, which sameAs and
        // getPixel need. The expected default art is decoded from the same resource for the
        // comparison.
        Bitmap defaultArt = BitmapFactory.decodeResource(app.getResources(), com.alledex.base.R.drawable.album_default);
        // Blue has no tag artwork, so the cover page has to settle on the default art.
        Host.settleUntil(() -> shown() != null && shown().sameAs(defaultArt));
        assertTrue(shown().sameAs(defaultArt));

        // The red cover is written to Coral's file before moving to Coral, so the load that the
        // song change triggers reads the new tag.
        giveCover(new File(Host.musicFolder(), "c.wav"), java.awt.Color.RED);
        player.findViewById(R.id.secondary_button).performClick();
        // runUntil keeps running tasks until the red cover is shown; then the controls' accent is
        // awaited, since it is derived from the cover once the cover is in place.
        Host.runUntil(() -> shown() != null && shown().getPixel(0, 0) == Color.RED);
        assertEquals(Color.RED, shown().getPixel(0, 0));
        Host.runUntil(() -> red(accent()));
        assertTrue(red(accent()));
    }

    /**
     * The accent is read from the accent bar's background, which this cast expects to be a
     * ColorDrawable.
     */
    private int accent() {
        return ((ColorDrawable) player.binding.playerControls.accentBar.getBackground()).getColor();
    }

    /**
     * Gives the derived accent room to differ from pure red: 0xFFFF0000 gives 255, 0, 0 and
     * passes, while a red part of exactly 200 fails because the check is strictly above 200.
     */
    private static boolean red(int colour) {
        return Color.red(colour) > 200 && Color.green(colour) < 60 && Color.blue(colour) < 60;
    }

    /**
     * Returns null while the cover holds anything but a BitmapDrawable, which is why the waits
     * test for null before calling sameAs or getPixel.
     */
    private Bitmap shown() {
        Drawable cover = player.binding.cover.getDrawable();
        return cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap() : null;
    }

    @Test
    public void theVolumeButtonOpensThePanelAndItsPlusRaisesTheVolume() throws Exception {
        AudioManager audio = player.getAudioManager();
        // Starts the music stream at 3 with no flags, so one press of plus is expected to give
        // exactly 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        player.binding.controlBar.volumeicon.performClick();
        // The volume button in the control bar shows the volume panel in the top bar; the plus
        // button lives in that panel.
        assertEquals(View.VISIBLE, player.binding.topBar.volumeContainer.getVisibility());
        player.binding.topBar.volumePlus.performClick();
        // The volume changes asynchronously, so the test waits for 4 before the assert.
        Host.settleUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theLikeControlPutsTheSongInMyFavouritesAndASecondTapTakesItOut() throws Exception {
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // Blue's id is taken from the service's current song, the song this screen shows.
        long blue = MusicServiceHolder.INSTANCE.getCurrentSong().getId();
        // The favourites playlist is read through the DAO on the repository executor and blocked
        // on, so each call sees the latest write.
        java.util.concurrent.Callable<Boolean> inFavourites = () -> repository.getExecutor()
                .submit(() -> ((PlayList) new PlaylistDaoCallable(repository, 0).call()).getAudioIds().contains(blue)).get();
        Host.settle();
        // The starting state is read first and never assumed, so the test holds whether Blue was
        // liked before or not.
        boolean before = inFavourites.call();
        player.binding.bottomBar.startIcon.performClick();
        // Waits on the activity's liked flag, then checks that the database agrees. The second tap
        // has to put both back to the starting state.
        Host.settleUntil(() -> player.getLiked() != before);
        assertEquals(!before, inFavourites.call());
        assertEquals(!before, player.getLiked());
        player.binding.bottomBar.startIcon.performClick();
        Host.settleUntil(() -> player.getLiked() == before);
        assertEquals(before, inFavourites.call());
    }

    @Test
    public void theHeaderNamesTheNextSong() {
        // Blue is playing and Coral follows it in the queue, so the header formats next_song with
        // "Coral".
        assertEquals(app.getString(R.string.next_song, "Coral"), player.binding.header.nextSongText.getText().toString());
    }

    @Test
    public void theLyricPageShowsTheSongsLrcLineAtThePlayingPosition() throws Exception {
        LrcView lyric = player.findViewById(R.id.lrc_view);
        // The LRC loads asynchronously, so the test waits for any text first. At the start of the
        // song the shown line is the 0 s line.
        Host.settleUntil(() -> lyric.getText().length() > 0);
        assertEquals("Blue begins", lyric.getText().toString());
        // Seeking the service's player to 6000 ms makes the view move to the 5 s line without a
        // song change.
        MusicServiceHolder.INSTANCE.getService().getMediaPlayer().seekTo(6000);
        Host.settleUntil(() -> lyric.getText().toString().equals("Blue goes on"));
        assertEquals("Blue goes on", lyric.getText().toString());
    }

    @Test
    public void withoutAnLrcTheLyricPageFindsTheSongsLyricOnlineOrShowsNone() throws Exception {
        // The lyrics folder sits beside the music folder, and the file is named "title - artist"
        // so that the local backend can serve it for Coral by Cy.
        File lyrics = new File(Host.musicFolder().getParentFile(), "lyrics");
        lyrics.mkdirs();
        Files.writeString(new File(lyrics, "Coral - Cy.lrc").toPath(), "[00:00.00]Coral sings\n");
        // Stopped in the finally block even when an assert fails, so port 8765 is free for the
        // next test's server.
        LocalBackend backend = new LocalBackend(8765);
        backend.lyrics = lyrics;
        try {
            LrcView lyric = player.findViewById(R.id.lrc_view);
            player.findViewById(R.id.secondary_button).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Host.settleUntil(() -> lyric.getText().toString().equals("Coral sings"));
            assertEquals("Coral sings", lyric.getText().toString());
            // Two steps back from Coral go through Blue to Amber. Amber has no LRC and the server
            // has no file for it, so the page has to end on no_lyrics.
            for (int back = 0; back < 2; back++) {
                player.findViewById(R.id.start_button).performClick();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("Amber", title());
            Host.settleUntil(() -> lyric.getText().toString().equals(app.getString(R.string.no_lyrics)));
            assertEquals(app.getString(R.string.no_lyrics), lyric.getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theLockScreenAndTheDesktopLyricShowTheLineBeingSung() throws Exception {
        MusicService service = MusicServiceHolder.INSTANCE.getService();
        // Blue gets a black cover, so the lock screen can load artwork from the tags that differs
        // from its default cover.
        giveCover(new File(MusicServiceHolder.INSTANCE.getCurrentSong().getData()), java.awt.Color.BLACK);
        // The seek to 6000 ms comes before the screen-off broadcast, so the lock screen opens on
        // Blue's second line.
        service.getMediaPlayer().seekTo(6000);
        // The lockScreen value 2 is stored before the broadcast, so the screen-off handling reads
        // it and starts the lock screen.
        app.getSharedPreferences("Setting", 0).edit().putInt("lockScreen", 2).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The lock screen started from the application context is recorded on the application's
        // shadow, not on the player's.
        Intent lock = shadowOf(app).getNextStartedActivity();
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        TextView line = screen.findViewById(R.id.tv_lyric);
        // The lock screen's text ends with a newline after the line, so the exact string includes
        // it.
        Host.settleUntil(() -> line.getText().toString().equals("Blue goes on\n"));
        assertEquals("Blue goes on\n", line.getText().toString());
        // The song's own cover, loaded from its tags, in place of the default one.
        Host.settleUntil(() -> screen.binding.cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.binding.cover.getDrawable()).getBitmap() != screen.getDefaultCover().getValue());
        // assertNotSame compares references, so any bitmap object other than the default cover
        // passes, including the black one from the tags.
        assertNotSame(screen.getDefaultCover().getValue(), ((BitmapDrawable) screen.binding.cover.getDrawable()).getBitmap());

        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(17, false).putExtra("DesktopLyric", true));
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(0, false).putExtra("Position", 1));
        ShadowLooper.idleMainLooper();
        // The seek is repeated after the two broadcasts, so the desktop lyric is checked at the 6
        // s mark.
        service.getMediaPlayer().seekTo(6000);
        Host.settleUntil(() -> service.getDesktopLyricView() != null
                && service.getDesktopLyricView().getBinding().lineOne.getText().toString().equals("Blue goes on"));
        assertEquals("Blue goes on", service.getDesktopLyricView().getBinding().lineOne.getText().toString());
        // A new line is highlighted from its start over its five seconds (frames follow the clock).
        ShadowChoreographer.setPaused(true);
        DesktopLyricTextView sung = service.getDesktopLyricView().getBinding().lineOne;
        service.getLyricTask().cancel(); // the test sends the overlay's tick itself, in step with the clock
        // Rewinding to 0 puts the lyric loader's current row on "Blue begins" before that row is
        // sent to the service handler.
        service.getMediaPlayer().seekTo(0);
        ShadowLooper.idleMainLooper();
        service.getHandler().obtainMessage(1004, service.getLyricLoader().getLyricRow()).sendToTarget();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the first frame starts the highlight
        assertEquals("Blue begins", sung.getText().toString());
        // The first line runs from 0 s to the 5 s line. Two seconds out of five gives 2 / 5 = 0.4,
        // and the 0.05 margin covers the 100 ms already idled and frame steps.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0.4f, sung.getHighlightProgress(), 0.05f);
        // Frames are resumed before the next-button tap, so normal playback handling is back.
        ShadowChoreographer.setPaused(false);
        String blue = MusicServiceHolder.INSTANCE.getCurrentSong().getTitle();
        service.getDesktopLyricView().getBinding().nextButton.performClick();
        Host.settleUntil(() -> !blue.equals(MusicServiceHolder.INSTANCE.getCurrentSong().getTitle()));
        // The expected title is read from queue index 2, the entry after Blue, rather than written
        // as a fixed string.
        assertEquals(service.getPlayQueue().get(2).getTitle(), MusicServiceHolder.INSTANCE.getCurrentSong().getTitle());
    }

    @Test
    public void theDesktopLyricLocksAndTakesTheColourOfASwatchOrItsBars() throws Exception {
        MusicService service = MusicServiceHolder.INSTANCE.getService();
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(17, false).putExtra("DesktopLyric", true));
        // The overlay is created after the broadcast is handled, so its binding is read only once
        // the view exists.
        Host.settleUntil(() -> service.getDesktopLyricView() != null);
        LayoutDesktopLyricBinding lyric = service.getDesktopLyricView().getBinding();
        lyric.settingsButton.performClick();
        assertEquals(View.VISIBLE, lyric.settingsPanel.getVisibility());
        // With the settings panel open, the lock button is expected to set the service's locked
        // state to true.
        lyric.lockButton.performClick();
        assertEquals(true, service.isDesktopLyricLocked());

        lyric.colorButton.performClick();
        // A swatch tap: the line and the preview take its colour, which is kept.
        lyric.colorList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        lyric.colorList.layout(0, 0, 1080, 200);
        lyric.colorList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The expected colour comes from the adapter's first entry through ColorUtil.resolveColor,
        // the same list the tapped row shows.
        int swatch = ColorUtil.resolveColor(DesktopLyricColorAdapter.Companion.getColors().get(0));
        assertEquals(swatch, lyric.lineOne.getCurrentTextColor());
        // The swatch colour is expected both on the line and in the aplayer-theme preferences, so
        // it lasts past this overlay.
        assertEquals(swatch, app.getSharedPreferences("aplayer-theme", 0).getInt("float_lyric_text_color", 0));

        // The sliders set 0, 0, 255, which make Color.BLUE (0xFF0000FF) at full alpha. The text
        // colour changes at once, while the stored value is checked only after 100 ms.
        lyric.redSeekBar.setProgress(0);
        lyric.greenSeekBar.setProgress(0);
        lyric.blueSeekBar.setProgress(255);
        assertEquals(Color.BLUE, lyric.lineOne.getCurrentTextColor());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLUE, app.getSharedPreferences("aplayer-theme", 0).getInt("float_lyric_text_color", 0));
        // After 5 s of idle time with no touches, the settings panel is expected to hide itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, lyric.settingsPanel.getVisibility());
    }

    /** Picks an entry of the player's lyric options (the song menu's lyric item). */
    private void lyricMenu(int entry) {
        // The popup's lyric item opens a MaterialDialog list, and the entry is found by its
        // label's index in the dialog's items, not by a fixed position.
        Host.pickFromPopup(player.findViewById(R.id.action_more), R.id.action_lyric);
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = options.getRecyclerView();
        // The list is measured and laid out to screen size so that
        // findViewHolderForAdapterPosition finds the entry's row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(options.getItems().indexOf(app.getString(entry))).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A lyric server on this machine with one lyric file for each "title - artist" given, a line each. */
    private static LocalBackend lyricServer(String... songs) throws Exception {
        File lyrics = Files.createTempDirectory("lyrics").toFile();
        for (String song : songs) Files.writeString(new File(lyrics, song + ".lrc").toPath(), "[00:00.00]" + song + " online\n");
        LocalBackend backend = new LocalBackend(8765);
        backend.lyrics = lyrics;
        return backend;
    }

    /**
     * Reads the player's lyric view text, which becomes no_lyrics when no source has a lyric.
     */
    private String shownLyric() {
        return ((LrcView) player.findViewById(R.id.lrc_view)).getText().toString();
    }

    /** Shows the song again, as the lyric page does on a song change, and waits for a lyric other than before. */
    private void reloadLyric() throws Exception {
        // The wait only needs some text, so callers that expect a given line wait for it again
        // afterwards.
        player.lyricFragment().showSong(MusicServiceHolder.INSTANCE.getCurrentSong());
        Host.settleUntil(() -> shownLyric().length() > 0);
    }

    @Test
    public void theLyricComesFromTheSourcesInTheSavedOrder() throws Exception {
        // Blue gets a lyric in its tag as well as its LRC and the server copy, so which one shows
        // depends only on the priority order.
        AudioFile blue = AudioFileIO.read(new File(Host.musicFolder(), "b.wav"));
        blue.getTagOrCreateAndSetDefault().setField(FieldKey.LYRICS, "[00:00.00]Blue in its tag");
        blue.commit();
        LocalBackend backend = lyricServer("Blue - Bob");
        try {
            SharedPreferences lyric = app.getSharedPreferences("Lyric", 0);
            // The priority is a JSON array of source names saved in the Lyric preferences; with
            // NETEASE first, the server's copy wins.
            lyric.edit().putString("priority_lyric", "[\"NETEASE\",\"LOCAL\",\"EMBEDDED\",\"KUGOU\",\"QQ\",\"IGNORE\"]").commit();
            reloadLyric();
            Host.settleUntil(() -> shownLyric().equals("Blue - Bob online"));
            assertEquals("Blue - Bob online", shownLyric());

            // Reset runs before the order changes; otherwise the online lyric already found for
            // Blue would still be shown.
            lyricMenu(R.string.reset);
            lyric.edit().putString("priority_lyric", "[\"EMBEDDED\",\"LOCAL\",\"NETEASE\",\"KUGOU\",\"QQ\",\"IGNORE\"]").commit();
            reloadLyric();
            Host.settleUntil(() -> shownLyric().equals("Blue in its tag"));
            assertEquals("Blue in its tag", shownLyric());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aLyricFoundOnlineIsKeptUntilReset() throws Exception {
        // Coral has no LRC, so its lyric can come only from the server.
        LrcView lyric = player.findViewById(R.id.lrc_view);
        LocalBackend backend = lyricServer("Coral - Cy");
        player.findViewById(R.id.secondary_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Host.settleUntil(() -> lyric.getText().toString().equals("Coral - Cy online"));
        // The server is stopped before the reload, so a lyric still shown after it must come from
        // what the first search kept.
        backend.stop();
        // With the server gone, the kept lyric still shows.
        reloadLyric();
        assertEquals("Coral - Cy online", shownLyric());
        lyricMenu(R.string.reset);
        // After reset, with no server and no LRC for Coral, the page has nothing left to show and
        // ends on no_lyrics.
        Host.settleUntil(() -> shownLyric().equals(app.getString(R.string.no_lyrics)));
        assertEquals(app.getString(R.string.no_lyrics), shownLyric());
    }

    @Test
    public void aSongsLyricOverHttpsFindsNothingFromThePlainHttpServerAndBackOnHttpFindsIt() throws Exception {
        LocalBackend backend = lyricServer("Coral - Cy");
        // Only NETEASE comes before IGNORE in this order, so the local server is the lyric's only
        // source.
        app.getSharedPreferences("Lyric", 0).edit().putString("priority_lyric", "[\"NETEASE\",\"IGNORE\"]").commit();
        try {
            player.findViewById(R.id.secondary_button).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Both the page and the service's lyric (whose search keeps what it finds) have it.
            Host.settleUntil(() -> shownLyric().equals("Coral - Cy online") && "Coral - Cy online".equals(
                    MusicServiceHolder.INSTANCE.getService().getLyricLoader().getLyricRow().getLineOne().getContent()));
            // Switching to https makes the request fail against the plain http server, so the
            // lyric drops to no_lyrics. Switching back to http finds it again.
            lyricMenu(R.string.use_https);
            Host.settleUntil(() -> shownLyric().equals(app.getString(R.string.no_lyrics)));
            assertEquals(app.getString(R.string.no_lyrics), shownLyric());
            lyricMenu(R.string.use_unsafe_http);
            Host.settleUntil(() -> shownLyric().equals("Coral - Cy online"));
            assertEquals("Coral - Cy online", shownLyric());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theLyricMenuTakesALocalLyricAndALocalPictureAndGoesBackToTheLibrarysCover() throws Exception {
        // The LRC is written to the cache folder, and its file URI is sent back as the picker's
        // result as though the user had chosen it.
        File lrc = new File(app.getCacheDir(), "picked.lrc");
        Files.writeString(lrc.toPath(), "[00:00.00]Picked by hand\n");
        lyricMenu(R.string.local_lyric);
        // The menu entry starts a picker for a result; the test answers that same intent with
        // RESULT_OK.
        Intent pickLrc = shadowOf(player).getNextStartedActivityForResult().intent;
        shadowOf(player).receiveResult(pickLrc, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(lrc)));
        Host.settleUntil(() -> shownLyric().equals("Picked by hand"));
        assertEquals("Picked by hand", shownLyric());

        File image = new File(app.getCacheDir(), "picked.png");
        // Three raw bytes are enough here, since the test checks only that the picked file is
        // saved as the album's custom cover.
        Files.write(image.toPath(), new byte[] {9, 8, 7});
        lyricMenu(R.string.local_picture);
        Intent pickImage = shadowOf(player).getNextStartedActivityForResult().intent;
        shadowOf(player).receiveResult(pickImage, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        // The custom cover's path is keyed by the current song's album id, so the test can look
        // for that file without knowing where it is stored.
        File cover = CustomCover.file(app, 1, String.valueOf(MusicServiceHolder.INSTANCE.getCurrentSong().getAlbumId()));
        Host.settleUntil(cover::exists);
        assertTrue(cover.exists());
        // The loading_picture entry is expected to delete the custom file, so the album's cover
        // comes from the library again.
        lyricMenu(R.string.loading_picture);
        assertFalse(cover.exists());
    }

    @Test
    public void theDesktopLyricSwitchedOnMidSongShowsTheLineAtOnceAndIsKept() throws Exception {
        MusicService service = MusicServiceHolder.INSTANCE.getService();
        // The seek comes before the desktop lyric is switched on, so the overlay has to show the 6
        // s line as soon as it appears, with no song change or new line.
        service.getMediaPlayer().seekTo(6000);
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(17, false).putExtra("DesktopLyric", true));
        Host.settleUntil(() -> service.getDesktopLyricView() != null
                && "Blue goes on".equals(service.getDesktopLyricView().getBinding().lineOne.getText().toString()));
        assertEquals("Blue goes on", service.getDesktopLyricView().getBinding().lineOne.getText().toString());
        // The default false means a missing key fails the check; the setting has to be stored as
        // true.
        assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("desktop_lyric_show", false));
    }

    @Test
    public void theStatusBarLyricShowsTheLineSungNowUntilSwitchedOff() throws Exception {
        MusicService service = MusicServiceHolder.INSTANCE.getService();
        // Robolectric's shadow of the notification manager keeps posted notifications by id, so id
        // 2 can be read back.
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        service.getMediaPlayer().seekTo(6000);
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(20, false));
        // The lyric line is expected in the ticker text of notification 2.
        Host.settleUntil(() -> shadowOf(notifications).getNotification(2) != null
                && "Blue goes on".contentEquals(shadowOf(notifications).getNotification(2).tickerText));
        assertEquals("Blue goes on", shadowOf(notifications).getNotification(2).tickerText.toString());
        assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("statusbar_lyric_show", false));
        // Sending the same intent again switches the status-bar lyric off: notification 2 is
        // removed and the setting stored false. Here the default true makes a missing key fail.
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(20, false));
        Host.settle();
        assertEquals(null, shadowOf(notifications).getNotification(2));
        assertFalse(app.getSharedPreferences("Setting", 0).getBoolean("statusbar_lyric_show", true));
    }
}
