/*
 * Polls a backend for pending notifications when push delivery is not active and shows them as
 * Android notifications. schedulePoll sets a one-shot wake-up alarm that broadcasts to the
 * receiver, and cancelPollAlarm looks up and cancels that same alarm. pollNotifications does one
 * blocking fetch, builds each notification with the channel, URL and image helpers, and records
 * progress. State lives in one private preferences file: last_notif_ts is the since cursor,
 * shown_ids deduplicates, and markShown and setForeground write there too. Because
 * pollNotifications does network I/O, it must run off the main thread.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.telrotra.telrotra.MainActivity;
import com.telrotra.telrotra.R;
import com.telrotra.telrotra.TelroTraNotifReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arka planda (FCM aktif degilken) calisan bildirim poller'i.
 *  - AlarmManager TelroTraNotifReceiver'i tetikliyor.
 *  - pollNotifications(): /api/notifications/pending?since=X'e GET.
 *  - Dönen yeni bildirimler Android notification olarak gosteriliyor.
 */
public abstract class PushNotifications {

    // ── Sabitler ──────────────────────────────────────────────────────────────
    public static final int ALARM_REQ_CODE = 88421;

    /** Bildirimlerin gösterileceği kanal. */
    public static final String CHANNEL_ID = "telrotra_high_priority_channel";

    /**
     * Single worker thread; tasks submitted here run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // ── AlarmManager ──────────────────────────────────────────────────────────

    /**
     * Bir sonraki poller alarmını AlarmManager'a zamanlar.
     * AlarmManager.setAndAllowWhileIdle kullanıldığından Doze modunu deler.
     */
    public static void schedulePoll(final Context context, final long delayMs) {
        final Context app = context.getApplicationContext();
        final Object svc = app.getSystemService(Context.ALARM_SERVICE);
        final AlarmManager am = svc instanceof AlarmManager ? (AlarmManager) svc : null;
        // Without an alarm service nothing is scheduled and no error is raised.
        if (am == null) return;
        final Intent intent = new Intent(app, TelroTraNotifReceiver.class);
        intent.setAction("com.telrotra.telrotra.ACTION_POLL_NOTIFS");
        // Request code, receiver class and action together identify the alarm. FLAG_UPDATE_CURRENT
        // reuses a matching PendingIntent, so scheduling again replaces the pending alarm rather
        // than adding a second one.
        final PendingIntent pi = PendingIntent.getBroadcast(
                app,
                ALARM_REQ_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // Delays under 15 s are raised to 15 s: 5000 fires 15 s from now, while 20000 fires after
        // 20 s. The elapsed-realtime clock counts from boot and ignores wall-clock changes.
        final long firstFire = SystemClock.elapsedRealtime()
                + (delayMs < 15000L ? 15000L : delayMs);
        // One-shot alarm that may fire in Doze; any scheduling failure is swallowed, leaving no
        // alarm set.
        try {
            am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstFire, pi);
        } catch (Exception ignored) {}
    }

    public static void cancelPollAlarm(MainActivity context) {
        final Context app = context.getApplicationContext();
        final Object svc = app.getSystemService(Context.ALARM_SERVICE);
        final AlarmManager am = svc instanceof AlarmManager ? (AlarmManager) svc : null;
        if (am == null) return;
        final Intent intent = new Intent(app, TelroTraNotifReceiver.class);
        intent.setAction("com.telrotra.telrotra.ACTION_POLL_NOTIFS");
        // FLAG_NO_CREATE returns null when no matching intent exists, so cancelling with nothing
        // scheduled does nothing. Action, class and request code must match schedulePoll for the
        // lookup to succeed.
        final PendingIntent pi = PendingIntent.getBroadcast(
                app, ALARM_REQ_CODE, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) {
            // Cancels both the alarm and the PendingIntent itself.
            am.cancel(pi);
            pi.cancel();
        }
    }

    // ── Poller ────────────────────────────────────────────────────────────────

    /**
     * Backend'den bildirimleri cekip Android bildirimi olusturur.
     * NOT: Bu metot senkron calisir (blocking HTTP).
     */
    public static void pollNotifications(
            final Context context,
            final String base,
            final String token
    ) throws IOException, JSONException {

        final Context app = context.getApplicationContext();
        // Same preferences file that markShown and setForeground write.
        final SharedPreferences prefs = app.getSharedPreferences("telrotra_bg_push", Context.MODE_PRIVATE);
        // On the first poll the cursor starts two minutes (120000 ms) before now.
        long lastTs = prefs.getLong("last_notif_ts", System.currentTimeMillis() - 120000L);

        // ── 1. Backend'den bekleyen bildirimleri cek ──────────────────────────
        final String syncUrl = base + "/api/notifications/pending?since=" + lastTs;
        final URLConnection uc = new URL(syncUrl).openConnection();
        uc.getClass();
        // A URL whose connection is not HTTP fails this cast with ClassCastException.
        final HttpURLConnection conn = (HttpURLConnection) uc;
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        // Token is sent as a bearer credential.
        conn.setRequestProperty("Authorization", "Bearer " + token);
        conn.setRequestProperty("Accept", "application/json");

        final int code = conn.getResponseCode();
        // Rejected credentials and any other non-2xx status end the poll without touching stored
        // state, so the next poll repeats the same since value.
        if (code == 401 || code == 403) {
            conn.disconnect();
            return;
        }
        if (code < 200 || code >= 300) {
            conn.disconnect();
            return;
        }

        final InputStream is = conn.getInputStream();
        is.getClass();
        final String body;
        final InputStreamReader _r = new InputStreamReader(is, Charsets.UTF_8);
        // Reads the whole body as UTF-8 in 8 KB chunks.
        final BufferedReader _br = new BufferedReader(_r, 8 * 1024);
        try {
            final StringWriter _sw = new StringWriter();
            final char[] _buf = new char[8 * 1024];
            for (int _n = _br.read(_buf); _n >= 0; _n = _br.read(_buf)) {
                _sw.write(_buf, 0, _n);
            }
            body = _sw.toString();
        } catch (final Throwable _t) {
            try {
                throw _t;
            } finally {
                Closer.closeFinally(_br, _t);
            }
        }
        _br.close();
        conn.disconnect();

        // Malformed JSON throws JSONException to the caller.
        final JSONObject json = new JSONObject(body);
        final JSONArray notifications = json.optJSONArray("notifications");
        // A response without a notifications array leaves the cursor unchanged.
        if (notifications == null) return;

        // Falls back to device time when the server sends no serverTime.
        final long serverTime = json.optLong("serverTime", System.currentTimeMillis());
        // With nothing new, the cursor jumps to serverTime so the next request asks only for later
        // items.
        if (notifications.length() == 0) {
            prefs.edit().putLong("last_notif_ts", serverTime).apply();
            return;
        }

        // Ensures the channel exists before any notification is posted to it.
        createHighPriorityChannel(context);

        final Set<String> stored = prefs.getStringSet("shown_ids", Collections.<String>emptySet());
        // Copied because the set returned by getStringSet must not be modified in place.
        final Set<String> shown = new HashSet<>(
                stored != null ? stored : Collections.<String>emptySet()
        );

        // ── 3. Her bildirim için Android notification olustur ─────────────────
        for (int i = notifications.length() - 1; i > -1; i--) {
            // Items are visited from the last index down to 0; null entries are skipped.
            final JSONObject item = notifications.optJSONObject(i);
            if (item == null) continue;

            final String notifId = item.optString("id", "");
            // createdAt defaults to serverTime. The cursor advances to the largest createdAt seen,
            // including items skipped below as already shown.
            final long createdAt = item.optLong("createdAt", serverTime);
            if (createdAt > lastTs) lastTs = createdAt;

            // Only non-empty ids are deduplicated; an item without an id is shown again on every
            // poll that returns it.
            if (notifId != null && notifId.length() > 0 && shown.contains(notifId)) continue;

            final String title = item.optString("title", "TelroTra");
            final String subtitle = item.optString("subtitle", "Yeni bildirimin var");
            final String type = item.optString("type", "notifications");
            final String fromUserId = item.optString("friendId", "");
            final String threadId = item.optString("threadId", "");
            final String targetId = item.optString("targetId", "");
            final String avatarUrl = item.optString("avatarUrl", "");
            final String imageUrl = item.optString("imageUrl", "");

            // A blank title falls back to the default title; the subtitle is used as it is.
            final String safeTitle = (StringUtils.isBlank(title) ? "TelroTra" : title);
            final String safeBody = subtitle;

            // Goreceli URL'leri mutlak yap
            final String avatarAbs = resolveUrl(base, avatarUrl);
            // Both URLs come back empty when missing, the literal text null, or unresolvable.
            final String imageAbs = resolveUrl(base, imageUrl);

            // Intent extra'sı — payload JSON'u
            final JSONObject payload = new JSONObject();
            // Payload handed to the activity; screen repeats type.
            payload.put("notificationId", notifId);
            payload.put("type", type);
            payload.put("screen", type);
            if (threadId.length() > 0) payload.put("threadId", threadId);
            if (fromUserId.length() > 0) payload.put("userId", fromUserId);
            // targetId is forwarded as postId or reelId only for those two types; other types
            // leave it out.
            if (Intrinsics.areEqual(type, "post") && targetId.length() > 0) payload.put("postId", targetId);
            if (Intrinsics.areEqual(type, "reel") && targetId.length() > 0) payload.put("reelId", targetId);
            payload.put("title", safeTitle);
            payload.put("body", safeBody);
            if (avatarAbs.length() > 0) payload.put("avatarUrl", avatarAbs);
            if (imageAbs.length() > 0) payload.put("imageUrl", imageAbs);
            final String payloadStr = payload.toString();

            // Masking with 0x7FFFFFFF clears the sign bit, so a hash of -5 becomes 2147483643 and
            // the id is never negative. Without an id the key is the title, a dash and createdAt,
            // so two id-less items with the same title and time replace each other.
            final int uniqueId = (notifId.length() > 0 ? notifId : safeTitle + "-" + createdAt).hashCode()
                    & 0x7FFFFFFF;

            // ── Görseller ─────────────────────────────────────────────────────
            final Bitmap avatarRounded;

            {
                final Bitmap raw = fetchBitmap(avatarAbs);
                if (raw != null) {
                    // Side is the smaller dimension, capped at 192 and raised to at least 64:
                    // 500x300 gives 192, 40x40 gives 64. Non-square images are stretched to a
                    // square.
                    final int target = Math.min(Math.min(raw.getWidth(), raw.getHeight()), 192);
                    final int sz = target < 64 ? 64 : target;

                    final Bitmap scaled = Bitmap.createScaledBitmap(raw, sz, sz, true);

                    scaled.getClass();

                    final Bitmap out = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
                    out.getClass();

                    final Canvas canvas = new Canvas(out);

                    final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    final float r = sz / 2f;

                    // The circle is drawn first; SRC_IN then keeps avatar pixels only where the
                    // circle is opaque, giving a round image with transparent corners.
                    canvas.drawCircle(r, r, r, p);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(scaled, new Rect(0, 0, sz, sz), new Rect(0, 0, sz, sz), p);

                    // createScaledBitmap can return the source itself when no scaling is needed,
                    // so only a distinct copy is recycled.
                    if (!scaled.equals(raw)) scaled.recycle();
                    avatarRounded = out;
                } else {
                    avatarRounded = null;
                }
            }

            // A separate image is fetched only when present and different from the avatar URL,
            // avoiding a second download of the same picture.
            final Bitmap bigPic = imageAbs.length() > 0 && !imageAbs.equals(avatarAbs)
                    ? fetchBitmap(imageAbs)
                    : null;

            final Object nmSvc = context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationManager nm = nmSvc instanceof NotificationManager
                    ? (NotificationManager) nmSvc : null;
            // Without a notification service the id is still recorded as shown, so it is not
            // retried.
            if (nm == null) {
                if (notifId.length() > 0) shown.add(notifId);
                continue;
            }

            final Intent launchIntent = new Intent(context, MainActivity.class);
            // Reuses the running activity at the top of the task instead of stacking a new one.
            launchIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            launchIntent.putExtra("telrotra_notif_payload", payloadStr);

            // Using uniqueId as the request code keeps PendingIntents distinct per notification;
            // with a shared code, FLAG_UPDATE_CURRENT would overwrite earlier notifications'
            // payload extras.
            final PendingIntent openPi = PendingIntent.getActivity(
                    context,
                    uniqueId,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // ── Android NotificationCompat.Builder ───────────────────────────────────
            final NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID);

            // Küçük ikon
            b.setSmallIcon(R.drawable.ic_stat_telrotra);

            // Bildirim vurgu rengi
            b.setColor(0xFF8B5CF6);

            b.setContentTitle(safeTitle);
            b.setContentText(safeBody);
            b.setTicker(safeTitle);
            // Dismissed when tapped.
            b.setAutoCancel(true);

            // Max priority and DEFAULT_ALL drive heads-up display, sound and vibration before API
            // 26; from API 26 the channel's settings apply instead.
            b.setPriority(NotificationCompat.PRIORITY_MAX);

            b.setVisibility(Notification.VISIBILITY_PUBLIC);
            b.setDefaults(Notification.DEFAULT_ALL);

            // dm items are categorized as messages, everything else as social.
            b.setCategory(type.equals("dm") ? Notification.CATEGORY_MESSAGE
                    : Notification.CATEGORY_SOCIAL);

            b.setContentIntent(openPi);

            // ── Küçük avatar ikonu ────────────────────────────────────────────
            if (avatarRounded != null) b.setLargeIcon(avatarRounded);

            // ── Büyük/uzun içerik ─────────────────────────────────────────────
            if (bigPic != null) {
                // Görsel varsa BigPictureStyle
                final NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                // Expanded view shows the picture, with the avatar as its large icon and the body
                // as summary.
                bigPicStyle.bigPicture(bigPic);
                bigPicStyle.bigLargeIcon(avatarRounded);
                bigPicStyle.setBigContentTitle(safeTitle);
                bigPicStyle.setSummaryText(safeBody);
                b.setStyle(bigPicStyle);
            } else {
                // Sadece uzun metin — tam mesajı göster
                final NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                // Without a picture the expanded view shows the full body text.
                bigText.bigText(safeBody);
                bigText.setBigContentTitle(safeTitle);
                b.setStyle(bigText);
            }

            // ── Thread/chat etiketi ───────────────────────────────────────────
            String threadKey = "";
            // threadKey is the trimmed threadId read back from the payload; parse failures leave
            // it empty.
            try {
                final JSONObject pObj = new JSONObject(payloadStr);
                threadKey = StringUtils.trim(
                        pObj.optString("threadId", "")).toString();
            } catch (final Exception ignored) {}

            // Threaded items post with a per-thread tag. Tag and id together identify a
            // notification, so reposting the same pair replaces it.
            if (threadKey.length() > 0) {
                final Bundle extras = new Bundle();
                extras.putString("telrotra_thread_id", threadKey);
                b.addExtras(extras);
                nm.notify("telrotra_thread_" + threadKey, uniqueId, b.build());
            } else {
                nm.notify(uniqueId, b.build());
            }
            // Recorded as shown only after posting.
            if (notifId != null && notifId.length() > 0) {
                shown.add(notifId);
            }
        }

        final Set<String> shownFinal;
        {
            final Set<String> s = shown;
            // Sets larger than 80 ids pass through ListUtils.limit before storage; sets of 80 or
            // fewer are stored as they are.
            if (s.size() > 80) {
                shownFinal = ListUtils.toSet(ListUtils.limit(ListUtils.toList(s)));
            } else {
                shownFinal = s;
            }
        }

        // Cursor and ids are written in one edit. The cursor is the larger of the newest createdAt
        // and serverTime: 1000 and 1500 give 1500.
        prefs.edit()
                .putLong("last_notif_ts", Math.max(lastTs, serverTime))
                .putStringSet("shown_ids", shownFinal)
                .apply();
    }

    // ── Uygulama durumu ───────────────────────────────────────────────────────

    /** Bildirim gösterildi; zaman damgasını güncelle ve ID'sini `shown_ids`'e ekle. */
    public static void markShown(MainActivity context, String notifId) {
        final Context app = context.getApplicationContext();
        final SharedPreferences prefs = app.getSharedPreferences("telrotra_bg_push", Context.MODE_PRIVATE);
        // The cursor moves to device time now, even when no id is given.
        SharedPreferences.Editor ed = prefs.edit()
                .putLong("last_notif_ts", System.currentTimeMillis());
        // Blank or null ids update only the cursor; other ids join shown_ids under the same
        // 80-entry rule as pollNotifications.
        if (notifId != null && !StringUtils.isBlank(notifId)) {
            final Set<String> current = prefs.getStringSet("shown_ids", Collections.<String>emptySet());
            final Set<String> next = new HashSet<>(current != null ? current : Collections.<String>emptySet());
            next.add(notifId);
            if (next.size() > 80) {
                ed.putStringSet("shown_ids", ListUtils.toSet(ListUtils.limit(ListUtils.toList(next))));
            } else {
                ed.putStringSet("shown_ids", next);
            }
        }
        ed.apply();
    }

    /** Uygulama on plana gecti/arka plana gitti; prefs'e yaz. */
    public static void setForeground(MainActivity context, boolean foreground) {
        final Context app = context.getApplicationContext();
        final SharedPreferences prefs = app.getSharedPreferences("telrotra_bg_push", Context.MODE_PRIVATE);
        // Going to the foreground only records the flag; it does not cancel the alarm.
        prefs.edit().putBoolean("app_foreground", foreground).apply();
        if (!foreground) {
            final String token = prefs.getString("auth_token", null);
            final boolean fcmActive = prefs.getBoolean("fcm_active", false);
            // Polling is scheduled 20 s out only with a non-blank saved token and push delivery
            // not marked active.
            if (token == null || StringUtils.isBlank(token) || fcmActive) return;
            schedulePoll(context, 20000L);
        }
    }

    // ── Yardımcılar ───────────────────────────────────────────────────────────

    /** Yüksek öncelikli bildirim kanalını (yoksa) olusturur. */
    public static void createHighPriorityChannel(final Context context) {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < 26) return;
        final Object svc = context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationManager nm = svc instanceof NotificationManager
                ? (NotificationManager) svc : null;
        if (nm == null) return;
        // Kanal zaten varsa tekrar olusturma
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return;
        // Reached only when the channel is absent; an existing channel's sound, vibration and
        // importance cannot be changed by creating it again.
        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        final NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "TelroTra Anlık Bildirimler",
                NotificationManager.IMPORTANCE_HIGH
        );
        ch.setDescription("Direkt mesajlar, selektörler, takip istekleri, etkileşimler ve duyurular");
        ch.enableVibration(true);
        // Pattern alternates off and on in milliseconds: no wait, 260 on, 140 off, 260 on.
        ch.setVibrationPattern(new long[]{0L, 260L, 140L, 260L});
        ch.enableLights(true);
        ch.setLightColor(0xFF8B5CF6);
        ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        ch.setSound(alarmSound, attrs);
        ch.setShowBadge(true);
        nm.createNotificationChannel(ch);
    }

    public static String resolveUrl(final String base, final String url) {
        // Input is trimmed first; empty or the literal text null yields an empty string.
        final String s = StringUtils.trim(url).toString();
        if (s.length() == 0 || s.equals("null")) return "";
        // Absolute http and https URLs pass through unchanged.
        if (StringUtils.startsWith(s, "http://", false) || StringUtils.startsWith(s, "https://", false)) return s;
        try {
            final URL b = new URL(base);
            // Only the protocol and authority of base are kept, dropping its path. A relative
            // 'img/a.png' is joined with one slash, while '/img/a.png' is appended directly.
            final String origin = b.getProtocol() + "://" + b.getAuthority();
            return StringUtils.startsWith(s, "/", false) ? origin + s : origin + "/" + s;
        } catch (final Exception ignored) {
            return "";
        }
    }

    /**
     * İmgeyi indirir (blocking HTTP).
     *  En fazla 4MB kabul eder.
     */
    public static Bitmap fetchBitmap(final String url) {
        // Blank URLs, failed connections, non-2xx statuses and any exception all yield null.
        if (StringUtils.isBlank(url)) return null;
        try {
            final URLConnection uc = new URL(url).openConnection();
            uc.getClass();
            final HttpURLConnection conn = (HttpURLConnection) uc;
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            final int code = conn.getResponseCode();
            if (code < 200 || code >= 300) { conn.disconnect(); return null; }
            final InputStream is = conn.getInputStream();
            final byte[] data;
            try {
                is.getClass();
                // The whole body is read into memory before its size is checked.
                data = StreamUtils.readBytes(is);
            } catch (final Throwable _t) {
                try { throw _t; }
                finally { Closer.closeFinally(is, _t); }
            }
            is.close();
            conn.disconnect();
            // Bodies that are empty or larger than 4 MiB (4194304 bytes) are rejected; undecodable
            // data also yields null from decodeByteArray.
            if (data.length == 0 || data.length > 4 * 1024 * 1024) return null;
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (final Exception ignored) {
            return null;
        }
    }
}
