package app.events;

import static org.junit.Assert.assertTrue;

import backend.LocalBackend;
import app.start.Host;
import com.alledex.base.common.FeedBackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page tracking: a page opened reaches the backend as an upload naming its event. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    @Test
    public void anOpenedPageIsUploadedToTheBackend() throws Exception {
        LocalBackend backend = new LocalBackend(8765);
        try {
            Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            Host.settleUntil(() -> backend.events.stream().anyMatch(body -> body.contains("PAGE_FEEDBACK")));
            assertTrue(backend.events.stream().anyMatch(body -> body.contains("PAGE_ON_CREATE") && body.contains("PAGE_FEEDBACK")));
        } finally {
            backend.stop();
        }
    }
}
