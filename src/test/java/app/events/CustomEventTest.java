/*
 * Sends three play_song events through an AdEventRelay with play_song on the tracked list, then
 * checks the kept events: two arrive, the first flagged, and the one with a reserved key is
 * dropped.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ads.mediation.AdEventRelay;
import app.session.UserIdentityStore;
import app.start.Host;
import com.umeng.analytics.pro.Q_2;
import dispatch.WorkDispatch;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Custom analytics events: checked, built and handed to the analytics core, a tracked id flagged the first time only. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {
    @Test
    public void aCustomEventReachesTheCoreAndATrackedIdIsFlaggedOnce() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        UserIdentityStore.init(app);
        // Puts play_song into track_list before any event is sent.
        app.getSharedPreferences("umeng_general_config", 0).edit().putString("track_list", "play_song").commit();
        List<Object> kept = Q_2.a(app).events;
        // Cleared so only this test's events are counted.
        kept.clear();

        AdEventRelay relay = new AdEventRelay(19, (Object) null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "River");
        relay.trackEvent("play_song", params, null);
        relay.trackEvent("play_song", params, null);
        // A reserved key is refused.
        HashMap<String, Object> reserved = new HashMap<>();
        reserved.put("ts", 1L);
        // The "ts" key makes this third event be refused, so two events are expected, not three.
        relay.trackEvent("play_song", reserved, null);
        Host.settleUntil(() -> {
            // WorkDispatch's handler looper is idled on each poll so work posted to it runs.
            shadowOf(WorkDispatch.handler().getLooper()).idle();
            return kept.size() >= 2;
        });

        assertEquals(2, kept.size());
        JSONObject first = (JSONObject) kept.get(0);
        assertEquals("play_song", first.getString("id"));
        assertEquals("River", first.getString("title"));
        assertEquals(1, first.getInt("$st_fl"));
        // Only the first send of the tracked id carries $st_fl = 1; the repeat has no such key.
        assertFalse(((JSONObject) kept.get(1)).has("$st_fl"));
    }
}
