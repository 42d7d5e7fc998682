/*
 * Drives the launched app through AppHost and checks what MainActivity does at start and over its
 * platform method channel. A notification payload handed in by intent is either kept for one take
 * or forwarded to Dart, and unknown methods answer not-implemented. The window, battery,
 * APK-install and build-info calls report results and start the expected activities. Each test
 * launches its own host, and activities started by a call are read back in order with
 * getNextStartedActivity.
 */
package com.telrotra.telrotra;

import static com.telrotra.telrotra.AppHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchKeepsIntentPayloadForOneTake() {
        // The launch intent carries the payload. The assertions show that start-up creates the
        // notification channel and the speech engine, strips the extra from the intent and holds
        // the payload until Dart takes it.
        AppHost host = AppHost.launch(new Intent(Intent.ACTION_MAIN).putExtra("telrotra_notif_payload", "{\"id\":1}"));
        NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("telrotra_server_notifs"));
        assertNotNull(host.activity.tts);
        assertNull(host.activity.getIntent().getStringExtra("telrotra_notif_payload"));
        // The first take returns the stored payload and the second returns null, so a launch
        // payload is handed over at most once.
        assertEquals("{\"id\":1}", host.call("takePendingNativeNotifPayload", null));
        assertNull(host.call("takePendingNativeNotifPayload", null));
    }

    @Test
    public void tappedNotificationPayloadGoesToDart() {
        AppHost host = AppHost.launch(null);
        // A payload arriving while the app runs goes straight to Dart instead of being stored. The
        // blank payload " " that follows is dropped, so exactly one message with "p1" arrives and
        // nothing is left to take.
        host.controller.newIntent(new Intent(host.activity, MainActivity.class).putExtra("telrotra_notif_payload", "p1"));
        host.controller.newIntent(new Intent(host.activity, MainActivity.class).putExtra("telrotra_notif_payload", " "));
        host.waitFor(() -> !host.toDart.isEmpty());
        assertEquals(1, host.toDart.size());
        assertEquals("p1", host.toDart.get(0).arguments);
        assertNull(host.call("takePendingNativeNotifPayload", null));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(AppHost.NOT_IMPLEMENTED, AppHost.launch(null).call("noSuchMethod", args("a", 1)));
    }

    @Test
    public void secureScreenSetsAndClearsFlag() {
        AppHost host = AppHost.launch(null);
        // The call itself answers true. The flag is read only after a waitFor pass, so the test
        // does not need the window change to land within the call.
        assertEquals(true, host.call("setSecureScreen", args("enabled", true)));
        host.waitFor(() -> true);
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        host.call("setSecureScreen", args("enabled", false));
        host.waitFor(() -> true);
        assertEquals(0, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void batteryOptimizationQueryAndSettings() {
        AppHost host = AppHost.launch(null);
        // The app is not exempt here, so the query answers false. Opening the settings still
        // succeeds and starts the request screen with this package as its data.
        assertEquals(false, host.call("isIgnoringBatteryOptimizations", null));
        assertEquals(true, host.call("openBatteryOptimizationSettings", null));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", started.getAction());
        assertEquals("package:com.telrotra.telrotra", started.getDataString());
    }

    @Test
    public void apkUpdateJobs() throws Exception {
        AppHost host = AppHost.launch(null);
        File dir = new File((String) host.call("getApkUpdatesDir", null));
        assertTrue(dir.isDirectory());
        assertEquals(false, host.call("canRequestPackageInstalls", null));
        assertEquals(true, host.call("openInstallUnknownAppsSettings", null));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(host.activity).getNextStartedActivity().getAction());

        File apk = new File(dir, "update.apk");
        // Three bytes are enough, since only an empty or missing file is refused. The started
        // intent views the file through the file provider's apk_updates path with read permission
        // granted.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertEquals(true, host.call("installApkFile", args("path", apk.getPath())));
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.telrotra.telrotra.fileprovider/apk_updates/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // An empty file, a missing file and a call with no arguments each answer false. None of
        // them starts an activity, as the final null check shows once the earlier install intent
        // has been consumed.
        File empty = new File(dir, "empty.apk");
        empty.createNewFile();
        assertEquals(false, host.call("installApkFile", args("path", empty.getPath())));
        assertEquals(false, host.call("installApkFile", args("path", new File(dir, "missing.apk").getPath())));
        assertEquals(false, host.call("installApkFile", null));
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void appBuildInfoFromPackage() {
        // versionCode comes back as an Integer, so comparing it with the int literal 1 relies on
        // autoboxing to the same type.
        Map<?, ?> info = (Map<?, ?>) AppHost.launch(null).call("getAppBuildInfo", null);
        assertEquals("1.0.0", info.get("versionName"));
        assertEquals(1, info.get("versionCode"));
    }
}
