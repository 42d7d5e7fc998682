/*
 * Exercises the permission, notification and background-polling handlers of the method channel
 * through AppHost. Their effects are read from Robolectric shadows of the notification and alarm
 * managers and from the telrotra_bg_push preferences. Permission requests are sent without
 * waiting, so a test can see that no reply exists until AppHost answers the system dialog.
 * Notifications are posted straight through the manager, so cancelThreadNotifications is checked
 * against tags, extras, categories and titles it did not create.
 */
package com.telrotra.telrotra;

import static com.telrotra.telrotra.AppHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MethodCall;
import unnamed.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private final AppHost host = AppHost.launch(null);
    private final NotificationManager manager =
            (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Encodes the call with the standard codec and sends it on the app channel without waiting.
     * The returned list stays empty until the handler replies and then holds the decoded reply, so
     * a test can check it both before and after.
     */
    private List<Object> sendWithoutWaiting(String method) {
        List<Object> replies = new ArrayList<>();
        host.dart.sendFromDart(AppHost.CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)),
                r -> replies.add(StandardMethodCodec.INSTANCE.decodeEnvelope(r)));
        return replies;
    }

    private SharedPreferences prefs() {
        // The same preferences file the background session handlers write; mode 0 is the private
        // mode.
        return host.activity.getSharedPreferences("telrotra_bg_push", 0);
    }

    /**
     * Counts the alarms the shadow AlarmManager still holds, so a cancelled alarm no longer
     * counts.
     */
    private int alarms() {
        return shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void permissionRequestsWaitForTheUser() {
        List<Object> first = sendWithoutWaiting("requestNotificationPermission");
        assertEquals("the answer waits for the user", List.of(), first);
        // Answering the pending dialog delivers the reply to the earlier call, and once permission
        // is granted a new request returns true at once.
        host.answerPermissions(true);
        assertEquals(List.of(true), first);
        assertEquals(true, host.call("requestNotificationPermission", null));

        List<Object> audioFirst = sendWithoutWaiting("requestAudioPermission");
        List<Object> audioSecond = sendWithoutWaiting("requestAudioPermission");
        // the second request answers the first; the platform cancels a second dialog while one shows
        assertEquals(List.of(false), audioFirst);
        assertEquals(List.of(false), audioSecond);

        List<Object> media = sendWithoutWaiting("requestMediaPermissions");
        // The media request puts the camera first in its permission array.
        assertEquals(Manifest.permission.CAMERA, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);
        host.answerPermissions(false);
        // A denial delivers false; after camera and both media read permissions are granted, the
        // next request returns true.
        assertEquals(List.of(false), media);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        assertEquals(true, host.call("requestMediaPermissions", null));
    }

    @Test
    public void localNotificationNeedsPermission() {
        // Without POST_NOTIFICATIONS the call still reports true, but nothing is posted.
        assertEquals(true, host.call("showLocalNotification", args("id", 5, "title", "Duyuru", "body", "Yarış başlıyor")));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once permission is granted, the notification goes to the server channel under the given
        // id, with the body as both text and expanded text, and auto-cancel set.
        assertEquals(true, host.call("showLocalNotification", args("id", 5, "title", "Duyuru", "body", "Yarış başlıyor")));
        Notification posted = shadowOf(manager).getNotification(5);
        assertEquals("telrotra_server_notifs", posted.getChannelId());
        assertEquals("Duyuru", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Yarış başlıyor", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Yarış başlıyor", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_stat_telrotra, posted.getSmallIcon().getResId());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    /**
     * Posts a notification straight through the manager, optionally with a tag, a
     * telrotra_thread_id extra and a category, so the cancel handler has to recognise each way a
     * thread can be marked.
     */
    private void post(String tag, int id, String threadExtra, String category, String title) {
        Notification.Builder builder = new Notification.Builder(host.activity, "telrotra_server_notifs")
                .setSmallIcon(R.drawable.ic_stat_telrotra).setContentTitle(title).setCategory(category);
        if (threadExtra != null) {
            Bundle extras = new Bundle();
            extras.putString("telrotra_thread_id", threadExtra);
            builder.addExtras(extras);
        }
        manager.notify(tag, id, builder.build());
    }

    @Test
    public void threadNotificationsAreCancelled() {
        post("telrotra_thread_42", 1, null, null, "a");
        post(null, 2, "42", null, "b");
        post(null, 3, null, "msg", "Ali • 2 mesaj");
        post(null, 4, null, "social", "Ali");
        post("other", 5, "7", null, "c");
        // A blank threadId cancels nothing, yet the call still answers true.
        assertEquals(true, host.call("cancelThreadNotifications", args("threadId", " ", "threadTitle", "Ali")));
        assertEquals(5, shadowOf(manager).size());
        // The id is trimmed and the title is matched without regard to case. Notification 1 goes
        // by its telrotra_thread_42 tag, 2 by its extra, and 3 by category msg with a title
        // starting with Ali. Notification 4 has the same title but category social, and 5 belongs
        // to thread 7, so both stay.
        host.call("cancelThreadNotifications", args("threadId", " 42 ", "threadTitle", "ALI"));
        assertEquals(2, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(4) != null);
        assertTrue(shadowOf(manager).getNotification("other", 5) != null);
    }

    @Test
    public void backgroundSessionPreferencesAndAlarm() {
        // An empty base url leaves the session unsaved.
        host.call("syncBackgroundNotifSession", args("apiBaseUrl", "", "authToken", "tok"));
        assertNull(prefs().getString("auth_token", null));
        // Trailing slashes are stripped from the url. The first sync seeds last_notif_ts with a
        // time before now, and with fcmActive false one polling alarm is set.
        host.call("syncBackgroundNotifSession", args("apiBaseUrl", "http://127.0.0.1:9/api//", "authToken", "tok", "fcmActive", false));
        assertEquals("http://127.0.0.1:9/api", prefs().getString("api_base_url", null));
        assertEquals("tok", prefs().getString("auth_token", null));
        long seeded = prefs().getLong("last_notif_ts", 0);
        assertTrue(seeded > 0 && seeded < System.currentTimeMillis());
        assertEquals(1, alarms());
        // A later sync with fcmActive true keeps the seeded timestamp and removes the alarm.
        host.call("syncBackgroundNotifSession", args("apiBaseUrl", "http://127.0.0.1:9", "authToken", "tok", "fcmActive", true));
        assertEquals(seeded, prefs().getLong("last_notif_ts", 0));
        assertEquals(0, alarms());

        assertEquals(true, host.call("markBackgroundNotifSeen", args("notificationId", "n9")));
        assertEquals(Set.of("n9"), prefs().getStringSet("shown_ids", null));
        // Leaving out fcmActive counts as inactive, so the alarm is set again.
        host.call("syncBackgroundNotifSession", args("apiBaseUrl", "http://127.0.0.1:9", "authToken", "tok"));
        assertEquals(1, alarms());
        // Clearing the session drops the token, the seen ids and the alarm and stores fcm_active
        // as false, but keeps api_base_url.
        assertEquals(true, host.call("clearBackgroundNotifSession", null));
        assertNull(prefs().getString("auth_token", null));
        assertNull(prefs().getStringSet("shown_ids", null));
        assertEquals("http://127.0.0.1:9", prefs().getString("api_base_url", null));
        assertFalse(prefs().getBoolean("fcm_active", true));
        assertEquals(0, alarms());
    }
}
