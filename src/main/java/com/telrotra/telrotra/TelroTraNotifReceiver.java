package com.telrotra.telrotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.PushNotifications;
import unnamed.StringUtils;

/**
 * Fired by the poll alarm: while a session is stored, FCM is not active and the app is in the
 * background, it polls the backend off the main thread through PushNotifications.pollNotifications
 * and schedules the next poll. Going to the background schedules polling again.
 */
public final class TelroTraNotifReceiver extends BroadcastReceiver {
    public static final long POLL_INTERVAL_MS = 25000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.telrotra.telrotra.ACTION_POLL_NOTIFS".equals(intent.getAction())) {
            return;
        }
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("telrotra_bg_push", Context.MODE_PRIVATE);
        final String base = prefs.getString("api_base_url", "");
        final String token = prefs.getString("auth_token", "");
        if (StringUtils.isBlank(base) || token == null || StringUtils.isBlank(token) || prefs.getBoolean("fcm_active", false)
                || prefs.getBoolean("app_foreground", false)) {
            return;
        }
        final PendingResult pending = goAsync();
        PushNotifications.executor.execute(() -> {
            try {
                PushNotifications.pollNotifications(app, base, token);
            } catch (Exception ignored) {
                // a failed poll is tried again at the next alarm
            } finally {
                PushNotifications.schedulePoll(app, POLL_INTERVAL_MS);
                if (pending != null) {
                    pending.finish();
                }
            }
        });
    }
}
