/*
 * Checks the Mine tab of MainActivity under Robolectric: its rows copy a contact address to the
 * clipboard, show a version toast, and start the feedback and player-settings screens. Further
 * tests fill in the feedback form, open the user agreement web page, and share the listening
 * record as an image. setUp scans one two-second song, binds the music service and switches to tab
 * 2 so the MineFragment exists. follow then builds whichever activity the last click started, so a
 * test can carry on inside it.
 */
package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.common.CommonUtils;
import app.musicplayer.ui.activity.MainActivity;
import app.musicplayer.ui.activity.PlayerSettingActivity;
import app.musicplayer.ui.activity.RecordShareActivity;
import app.playback.PlaylistRepository;
import app.start.Host;
import com.alledex.base.common.CommonWebActivity;
import com.alledex.base.common.FeedBackActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import xb.musicplayer.R;
import xb.musicplayer.ui.fragment.MineFragment;

/** The Mine tab's rows, the feedback form, the agreement page, and sharing the listening record. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Found in setUp among the fragment manager's fragments after the tab switch; it stays null if
     * no MineFragment is present.
     */
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        Host.registerMediaStore();
        Host.scan(app, Host.wav(Host.musicFolder(), "a", 2, "Amber", "Ann", "First", "Rock"));
        Host.bindMusicService();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the Mine tab here; idling the looper lets the fragment transaction finish
        // before the search below.
        main.switchTab(2, false);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) mine = (MineFragment) fragment;
        }
    }

    private Activity follow(Activity from) throws Exception {
        // Takes the intent off the shadow's queue, so each started activity is followed only once;
        // if nothing was started the intent is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the class named by the intent's component and passes it the intent, so its extras
        // reach the new screen.
        Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Host.settle();
        return started;
    }

    @Test
    public void theRowsCopyTheAddressTellTheVersionAndOpenFeedbackAndPlayerSettings() {
        View row = mine.requireView().findViewById(R.id.mine_email);
        row.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        mine.requireView().findViewById(R.id.mine_version).performClick();
        // The version toast uses a custom view, and the check is only that the view holds the
        // style's text view.
        assertTrue(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_style_3_text) instanceof TextView);
        mine.requireView().findViewById(R.id.mine_feedback).performClick();
        // getNextStartedActivity consumes the intent, so the next check sees the settings screen
        // and not feedback again.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.requireView().findViewById(R.id.mine_player_settings).performClick();
        assertEquals(PlayerSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackSubmitsOnlyWithContentAndAnEmail() throws Exception {
        mine.requireView().findViewById(R.id.mine_feedback).performClick();
        Activity feedback = follow(main);
        View submit = feedback.findViewById(R.id.tv_submit);
        // Submit needs both fields: it stays disabled with only content and is enabled once an
        // email is entered.
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The list skips");
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_email)).setText("me@home.example");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // After sending, the button is disabled again.
        assertFalse(submit.isEnabled());
    }

    @Test
    public void theAgreementLinkOpensItsWebPage() throws Exception {
        // Started from the application context, so the intent is read from the application's
        // shadow rather than an activity's.
        CommonUtils.INSTANCE.goToUserAgreement();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        // The page loads the URL passed in the web_url extra and shows the agreement title.
        assertEquals(page.getStringExtra("web_url"), ((CommonWebActivity) web).getUrl());
        assertEquals(app.getString(R.string.bw_agreement_title), ((CommonWebActivity) web).viewBinding.tvTitle.getText().toString());
    }

    @Test
    public void theListeningRecordIsDrawnToAnImageAndShared() throws Exception {
        // The database outlives a test: the record starts from an empty history.
        PlaylistRepository repository = PlaylistRepository.Companion.getInstance();
        // Runs on the repository's executor and waits with get(), so the delete has finished
        // before the song is tapped.
        repository.getExecutor().submit(() -> repository.getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM History")).get();
        // Playing row 0, Amber, once makes it the only history entry.
        Host.tapSong(main, 0);
        Host.settle();
        // The first child fragment of the Mine tab holds the record button.
        mine.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.button).performClick();
        RecordShareActivity record = (RecordShareActivity) follow(main);
        TextView played = record.findViewById(R.id.record_text);
        // The record text fills in later than the screen's creation, so the test waits for it
        // rather than reading it at once.
        Host.settleUntil(() -> played.getText().length() > 0);
        // record_count is formatted with the title and a play count of 1, matching the single play
        // after the history was cleared.
        assertEquals(app.getString(R.string.record_count, "Amber", 1), ((TextView) record.findViewById(R.id.record_text)).getText().toString());
        record.findViewById(R.id.share_button).performClick();
        Host.settleUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(record).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        File image = record.getShareFile();
        // The drawn record was written out as a non-empty file.
        assertTrue(image.length() > 0);
    }
}
