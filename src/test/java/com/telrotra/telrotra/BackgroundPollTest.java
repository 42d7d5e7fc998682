/*
 * Checks background notification polling end to end against a local TelroTraBackend that serves a
 * temporary folder. The session is synced over the method channel and the activity is paused so
 * the poll alarm fires as the clock advances. The test then inspects posted notifications, the
 * telrotra_bg_push preferences and taps forwarded to Dart. Those preferences (auth_token,
 * fcm_active, app_foreground, shown_ids, last_notif_ts) are what later polls read to skip repeats
 * and old items. Other tests call PushNotifications directly to pin URL resolution, avatar sizing
 * and alarm scheduling.
 */
package com.telrotra.telrotra;

import static com.telrotra.telrotra.AppHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.TelroTraBackend;
import unnamed.PushNotifications;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPollTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TelroTraBackend server;
    private AppHost host;
    private NotificationManager manager;

    @Before
    public void start() throws Exception {
        // face.jpg (40×40) and big.jpg (500×300) are the avatar and picture that notification
        // items point at through the server's /files/ path.
        Files.write(new File(folder.getRoot(), "face.jpg").toPath(), HostMediaStore.image(40, 40, Bitmap.CompressFormat.JPEG));
        Files.write(new File(folder.getRoot(), "big.jpg").toPath(), HostMediaStore.image(500, 300, Bitmap.CompressFormat.JPEG));
        // "secret" is the token the server accepts; the poll rules test uses "bad" to get a 401.
        server = TelroTraBackend.start(0, "secret", folder.getRoot());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        host = AppHost.launch(null);
        manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        server.stop();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the store where polling keeps its shown ids, timestamp,
        // token and flags.
        return host.activity.getSharedPreferences("telrotra_bg_push", 0);
    }

    private void add(String json) {
        server.add(JsonParser.parseString(json));
    }

    private void sync(String token, boolean fcmActive) {
        // The base URL is passed with a trailing slash, and the tap test checks that the relative
        // "files/big.jpg" still resolves to the server's /files/big.jpg.
        host.call("syncBackgroundNotifSession", args("apiBaseUrl", server.baseUrl() + "/", "authToken", token, "fcmActive", fcmActive));
    }

    private Notification posted(String title) {
        for (Notification n : host.posted()) {
            // String.valueOf turns a missing title into "null", so such a notification never
            // matches a real title. Null is returned when nothing matches.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void alarmPollsPostsAndTapReachesDart() throws Exception {
        add("{\"id\":\"a1\",\"title\":\"Ali\",\"subtitle\":\"Selam!\",\"type\":\"dm\",\"threadId\":\"t7\",\"friendId\":\"u2\",\"avatarUrl\":\"/files/face.jpg\"}");
        add("{\"id\":\"p1\",\"title\":\"Yeni gönderi\",\"subtitle\":\"Bak\",\"type\":\"post\",\"targetId\":\"99\",\"imageUrl\":\"files/big.jpg\"}");
        sync("secret", false);
        // In the foreground nothing is polled, as the next test shows, so the app is paused first.
        // 21 s is just past the 20 s delay the alarm check below expects.
        host.controller.pause();
        host.advance(21000);
        assertEquals(2, host.posted().size());

        Notification dm = posted("Ali");
        assertEquals(PushNotifications.CHANNEL_ID, dm.getChannelId());
        assertEquals("Selam!", dm.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.CATEGORY_MESSAGE, dm.category);
        assertEquals("t7", dm.extras.getString("telrotra_thread_id"));
        assertNotNull(dm.getLargeIcon());
        // A DM is tagged by its thread id. Its notification id is the item id's hash with the sign
        // bit cleared, "a1".hashCode() & 0x7FFFFFFF, so it is never negative.
        assertNotNull(shadowOf(manager).getNotification("telrotra_thread_t7", "a1".hashCode() & 0x7FFFFFFF));
        Notification post = posted("Yeni gönderi");
        assertNotNull(post.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(Set.of("a1", "p1"), prefs().getStringSet("shown_ids", null));
        // since is kept to confirm that the later poll does not move last_notif_ts backwards.
        long since = prefs().getLong("last_notif_ts", 0);

        // Clearing the shade and polling again shows that repeats are filtered by shown_ids, not
        // by what is still on screen.
        manager.cancelAll();
        host.advance(26000);
        assertTrue("a repeated poll posts nothing twice", host.posted().isEmpty());
        assertTrue(prefs().getLong("last_notif_ts", 0) >= since);

        host.controller.resume();
        // The tap reaches Dart as JSON. The post's targetId becomes postId, and the relative
        // imageUrl becomes an absolute URL on the server.
        host.tap(post);
        JSONObject payload = new JSONObject((String) host.toDart.get(0).arguments);
        assertEquals("99", payload.getString("postId"));
        assertEquals(server.baseUrl() + "/files/big.jpg", payload.getString("imageUrl"));
    }

    @Test
    public void nothingIsPolledWithoutAnActiveSession() throws Exception {
        add("{\"id\":\"x\",\"title\":\"T\"}");
        sync("secret", false);
        // With the activity resumed, nothing is posted even after 30 s. After the session is
        // cleared, the receiver is fired by hand with the poll action, and advance(0) runs what it
        // queued, still posting nothing.
        host.advance(30000);
        assertTrue("the app in the foreground polls nothing", host.posted().isEmpty());
        host.controller.pause();
        host.call("clearBackgroundNotifSession", null);
        new TelroTraNotifReceiver().onReceive(host.activity, new android.content.Intent("com.telrotra.telrotra.ACTION_POLL_NOTIFS"));
        host.advance(0);
        assertTrue("a blank token polls nothing", host.posted().isEmpty());
    }

    @Test
    public void pollRulesOnSinceServerTimeAndShownIds() throws Exception {
        // The preferences are seeded directly: a token, 85 shown ids old0 to old84, and since =
        // 1000.
        SharedPreferences.Editor editor = prefs().edit().putString("auth_token", "secret");
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 85; i++) {
            shown.add("old" + i);
        }
        editor.putStringSet("shown_ids", shown).putLong("last_notif_ts", 1000).commit();
        // Of the three items only n2 is posted. old1 is already in shown_ids, and gone's createdAt
        // of 900 is before since = 1000.
        add("{\"id\":\"old1\",\"title\":\"Tekrar\",\"createdAt\":5000}");
        add("{\"id\":\"n2\",\"title\":\"Yeni\",\"createdAt\":6000}");
        add("{\"id\":\"gone\",\"title\":\"Eski\",\"createdAt\":900}");
        PushNotifications.pollNotifications(host.activity, server.baseUrl(), "secret");
        assertEquals(1, host.posted().size());
        assertNotNull(posted("Yeni"));
        // Adding n2 makes 86 shown ids, which are trimmed to 80.
        assertEquals(80, prefs().getStringSet("shown_ids", null).size());
        assertTrue("since moves to the server's time", prefs().getLong("last_notif_ts", 0) > 6000);

        long before = prefs().getLong("last_notif_ts", 0);
        PushNotifications.pollNotifications(host.activity, server.baseUrl(), "bad");
        assertEquals("401 changes nothing", before, prefs().getLong("last_notif_ts", 0));
        PushNotifications.pollNotifications(host.activity, server.baseUrl() + "/missing", "secret");
        assertEquals("non-2xx changes nothing", before, prefs().getLong("last_notif_ts", 0));
    }

    private static Bitmap avatar(Notification notification) {
        return notification.getLargeIcon().getBitmap();
    }

    @Test
    @Config(qualifiers = "xxxhdpi") // large icons are kept up to 48dp, 192 px here
    public void urlsAvatarsAndSeenMarks() throws Exception {
        // Paths resolve against the base URL's scheme, host and port, dropping its path, with or
        // without a leading slash and after trimming. Absolute URLs pass through, and the text
        // "null" or an unparsable base gives "".
        assertEquals("http://h:8/files/a.png", PushNotifications.resolveUrl("http://h:8/api/v1", "/files/a.png"));
        assertEquals("http://h:8/files/a.png", PushNotifications.resolveUrl("http://h:8/api/", " files/a.png "));
        assertEquals("https://cdn/x.png", PushNotifications.resolveUrl("http://h:8", "https://cdn/x.png"));
        assertEquals("", PushNotifications.resolveUrl("http://h:8", "null"));
        assertEquals("", PushNotifications.resolveUrl("not a url", "/x.png"));

        Files.write(new File(folder.getRoot(), "wide.jpg").toPath(), HostMediaStore.image(500, 300, Bitmap.CompressFormat.JPEG));
        Files.write(new File(folder.getRoot(), "mid.jpg").toPath(), HostMediaStore.image(120, 150, Bitmap.CompressFormat.JPEG));
        // the rounded avatar is square: the shorter side, at most 192 and at least 64
        for (String name : new String[]{"wide", "mid", "face", "none"}) {
            add("{\"id\":\"" + name + "\",\"title\":\"" + name + "\",\"avatarUrl\":\"/files/" + name + ".jpg\",\"imageUrl\":\"/files/big.jpg\"}");
        }
        // Traced sizes: wide (500×300) has a shorter side of 300, capped to 192; mid (120×150)
        // keeps 120; face (40×40) is raised to 64. none.jpg does not exist, so that notification
        // gets no large icon.
        PushNotifications.pollNotifications(host.activity, server.baseUrl(), "secret");
        assertEquals(192, avatar(posted("wide")).getWidth());
        assertEquals(120, avatar(posted("mid")).getHeight());
        assertEquals(64, avatar(posted("face")).getWidth());
        assertNull(posted("none").getLargeIcon());

        prefs().edit().putLong("last_notif_ts", 5).commit();
        // Even a blank id moves last_notif_ts forward from 5.
        PushNotifications.markShown(host.activity, "  ");
        assertTrue(prefs().getLong("last_notif_ts", 0) > 5);

        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        // With a token and fcm_active false, entering the foreground schedules nothing. Leaving it
        // schedules the poll alarm 20 s after now.
        prefs().edit().putString("auth_token", "secret").putBoolean("fcm_active", false).commit();
        PushNotifications.setForeground(host.activity, true);
        assertTrue(prefs().getBoolean("app_foreground", false));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        long now = android.os.SystemClock.elapsedRealtime();
        PushNotifications.setForeground(host.activity, false);
        assertEquals(now + 20000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        PushNotifications.cancelPollAlarm(host.activity);
        // With fcm_active true, going to the background schedules no alarm, but schedulePoll still
        // does. Called with 5000, it lands 15 s after now in this test.
        prefs().edit().putBoolean("fcm_active", true).commit();
        PushNotifications.setForeground(host.activity, false);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        PushNotifications.schedulePoll(host.activity, 5000);
        assertEquals(now + 15000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }
}
