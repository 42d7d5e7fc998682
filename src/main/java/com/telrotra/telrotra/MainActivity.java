/*
 * Connects the native channel "telrotra/native" to device services: media listing and thumbnails,
 * music and voice playback, voice recording, spoken cues, local notifications, background
 * notification settings and APK installation. handleMethodCall reads each call's arguments and
 * fills in defaults for any that are missing. It then either answers at once, or hands the work
 * and the result object to a four-thread executor whose tasks report back through mainHandler. The
 * activity keeps one voice player, one looping music preview player and one recorder in fields,
 * and each stop or cancel method clears those fields before releasing the object, so later calls
 * always see a clean state. Permission requests park their result object in a pending field until
 * onRequestPermissionsResult answers it by request code.
 */
package com.telrotra.telrotra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.util.Size;
import android.view.WindowManager;
import android.window.SplashScreenView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.*;


/**
 * Owns the native channel and all playback, recording and speech state; it is its own TextToSpeech
 * init listener, so onInit runs for every engine created in speak or configureFlutterEngine.
 */
public final class MainActivity
extends FlutterActivity
implements TextToSpeech.OnInitListener {

  public static final int MODE_NONE = 0;

  /**
   * Runs the calls that handleMethodCall hands off (getVideoFrame, getMediaThumbnail,
   * readMediaBytes, trimVideo, copyUriToTempFile, saveMediaToGallery, listGalleryMedia,
   * computeFileSha256, getVideoInfo, listGalleryAlbums, compressToJpeg); four threads bound how
   * many run at once, and onDestroy shuts it down.
   */
  public final ExecutorService executor =
  Executors.newFixedThreadPool(4);
  /**
   * Handler on the main looper; loadMediaThumbnail, setSecureScreen, postPreviewResult and
   * onNewIntent post their work here, and stopMusicPreview removes progressTask from it.
   */
  public final Handler mainHandler =
  new Handler(Looper.getMainLooper());
  /**
   * Set once in configureFlutterEngine; onNewIntent checks it for null to choose between posting a
   * payload now and parking it in pendingNotifPayload.
   */
  public MethodChannel methodChannel;

  /**
   * Player for playAudioUrl; only one exists at a time, because playAudioUrl and
   * startAudioRecording call stopAudioPlayer first, and that nulls this field and audioUrl before
   * releasing.
   */
  public MediaPlayer audioPlayer;

  public String audioUrl;

  public MediaPlayer musicPlayer;

  /**
   * musicUrl, musicStartMs and musicEndMs together identify the current preview; playMusicPreview
   * reuses the player only when all three match the new request.
   */
  public String musicUrl;

  public int musicStartMs;

  public int musicEndMs;

  /**
   * Reset to false whenever a preview player is created or stopped; while false, seekMusicPreview,
   * pauseMusicPreview and the reuse path of playMusicPreview only record the requested state and
   * leave the player alone.
   */
  public boolean musicPrepared;

  /**
   * Whether the preview should be playing; pauseMusicPreview clears it and the reuse path of
   * playMusicPreview overwrites it from the autoPlay argument.
   */
  public boolean musicAutoPlay = true;

  /**
   * Offset into the preview window in ms, stored even before preparation so resolvePreviewPosition
   * can turn it into a position later.
   */
  public int musicOffsetMs;

  /**
   * Runnable posted on mainHandler for the preview; stopMusicPreview removes its callbacks before
   * dropping the player.
   */
  public PlaybackProgressTask progressTask;
  /**
   * Last requested preview volume; setMusicVolume stores it even when no player exists.
   */
  public float musicVolume = 1.0f;
  public TextToSpeech tts;

  /**
   * Set to true only in onInit after a successful init; while this is false, speak parks text in
   * pendingSpeech.
   */
  public boolean ttsReady;

  /**
   * Only the latest text waiting for the engine is kept; stopSpeaking clears it so nothing is
   * spoken once init completes.
   */
  public String pendingSpeech;

  /**
   * Pending results for the three permission requests (notifications 4022, media 4021, audio
   * 4023); each is answered and nulled in onRequestPermissionsResult, and a new request answers an
   * older pending one first so no caller waits forever.
   */
  public StreamListener pendingNotificationResult;
  public StreamListener pendingMediaResult;
  public StreamListener pendingAudioResult;

  /**
   * Active recorder, its output file in the cache dir and its wall-clock start time;
   * stopAudioRecording and cancelAudioRecording take all three and reset them together.
   */
  public MediaRecorder audioRecorder;

  public File recordingFile;

  public long recordingStartMs;

  /**
   * Notification payload that arrived before the channel could take it;
   * takePendingNativeNotifPayload returns it once and clears it.
   */
  public String pendingNotifPayload;

  // Volumes are limited to 0..1.
  public static float clampVolume(float volume) {
    return volume < 0.0f ? 0.0f : Math.min(volume, 1.0f);
  }

  // Sets or clears FLAG_SECURE on the window, so the screen cannot be captured while it is set.
  public static void setSecureFlag(MainActivity activity, boolean enabled) {
    if (enabled) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  public static void removeSplash(SplashScreenView splashScreenView) {
    // getClass() throws a NullPointerException on a null argument before remove() is reached.
    splashScreenView.getClass();
    splashScreenView.remove();
  }

  /**
   * Always ends by posting exactly one ResultPoster, carrying result and bytes, to the main thread; bytes
   * stay null for an empty uri string, an unreadable source, a null bitmap or a compression
   * failure.
   */
  public static void loadMediaThumbnail(MainActivity mainActivity, String uriString, String type, int size, StreamListener result) {
    byte[] bytes = null;
    if (uriString.length() != 0) {
      Uri uri = Uri.parse(uriString);
      Bitmap bitmap = null;
      boolean loaded = false;
      try {
        // On API 29 and later the content resolver's loadThumbnail is used for every type with a
        // size-by-size request; the size argument is used only on this path.
        if (Build.VERSION.SDK_INT >= 29) {
          bitmap = mainActivity.getContentResolver().loadThumbnail(uri, new Size(size, size), null);
        } else if (type.equals("video")) {
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
            retriever.setDataSource(mainActivity, uri);
            // Older versions take the video frame nearest time 0 using option 2, the closest sync
            // frame, and the retriever is always released.
            bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
          } finally {
            retriever.release();
          }
        } else {
          InputStream stream = mainActivity.getContentResolver().openInputStream(uri);
          if (stream != null) {
            try {
              BitmapFactory.Options options = new BitmapFactory.Options();
              // Decodes at one quarter of each dimension, so a 4000x3000 photo yields a 1000x750
              // bitmap.
              options.inSampleSize = 4;
              bitmap = BitmapFactory.decodeStream(stream, null, options);
            }
            catch (Throwable throwable) {
              // On a decode failure, Closer.closeFinally is given the stream and the throwable before it is
              // rethrown; the outer catch then swallows it and loaded stays false.
              Closer.closeFinally(stream, throwable);
              throw throwable;
            }
            stream.close();
          }
        }
        // Set only when no step above threw, so a failed attempt never produces bytes.
        loaded = true;
      }
      catch (Exception exception) {}
      try {
        if (loaded && bitmap != null) {
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          // JPEG at quality 76; the bitmap is recycled right after compress, so it must not be
          // used afterwards.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 76, outputStream);
          bitmap.recycle();
          bytes = outputStream.toByteArray();
        }
      }
      catch (Exception exception) {}
    }
    mainActivity.mainHandler.post(new ResultPoster(result, bytes, 0));
  }


  /**
   * Dispatches on the call's method name; every branch either answers result directly or passes
   * result to a task that answers it later, and unknown names go to result.onDone().
   */
  public static void handleMethodCall(MainActivity activity, MethodCall call, StreamListener result) {
    Executor executor = activity.executor;
    // Boxed defaults shared by the branches: 1.0 for volumes and 0 for times and offsets.
    Number defaultVolume = 1.0;
    Number zero = 0;
    call.getClass();
    String method = call.method;
    switch (method) {
      case "getVideoFrame": {
        String filePath = (String) call.argument("filePath");
        String path = filePath == null ? "" : filePath;
        Number timeArg = (Number) call.argument("timeMs");
        // A missing timeMs reads as 0; a path left empty is still passed on to the task.
        long timeMs = (timeArg != null ? timeArg : zero).longValue();
        executor.execute(new VideoFrameTask(activity, path, timeMs, result, 3));
        return;
      }
      case "getMediaThumbnail": {
        String uriArg = (String) call.argument("uri");
        String uri = uriArg == null ? "" : uriArg;
        String typeArg = (String) call.argument("type");
        String type = typeArg == null ? "image" : typeArg;
        Integer sizeArg = (Integer) call.argument("size");
        // Defaults are type "image" and size 260.
        int size = sizeArg != null ? sizeArg.intValue() : 260;
        executor.execute(new MediaThumbnailTask(activity, uri, type, size, result));
        return;
      }
      case "readMediaBytes": {
        String uriArg = (String) call.argument("uri");
        String uri = uriArg == null ? "" : uriArg;
        Integer maxArg = (Integer) call.argument("maxDimension");
        // Without maxDimension the task gets 1440.
        int maxDimension = maxArg != null ? maxArg.intValue() : 1440;
        executor.execute(new ReadMediaBytesTask(activity, uri, maxDimension, result, 2));
        return;
      }
      case "setSecureScreen": {
        Boolean enabledArg = (Boolean) call.argument("enabled");
        boolean enabled = enabledArg != null ? enabledArg.booleanValue() : false;
        // The work is posted to the main thread, so result gets true before the posted task has
        // run.
        activity.mainHandler.post(() -> setSecureFlag(activity, enabled));
        result.onEvent(true);
        return;
      }
      case "stopMusicPreview": {
        activity.stopMusicPreview();
        result.onEvent(true);
        return;
      }
      case "setMusicVolume": {
        Number volumeArg = (Number) call.argument("volume");
        // A missing volume means 1.0; clampVolume limits the value to 0..1 before it is stored and applied
        // to both channels.
        float volume = clampVolume((volumeArg == null ? defaultVolume : volumeArg).floatValue());
        activity.musicVolume = volume;
        try {
          MediaPlayer player = activity.musicPlayer;
          if (player != null) {
            player.setVolume(volume, volume);
          }
        }
        catch (Exception exception) {}
        result.onEvent(true);
        return;
      }
      case "pauseMusicPreview": {
        activity.pauseMusicPreview();
        result.onEvent(true);
        return;
      }
      case "requestNotificationPermission": {
        activity.requestNotificationPermission(result);
        return;
      }
      case "speakRallyCue": {
        String textArg = (String) call.argument("text");
        String text = textArg == null ? "" : textArg;
        Boolean urgentArg = (Boolean) call.argument("urgent");
        // urgent defaults to true, which makes speak flush anything already queued.
        activity.speak(text, urgentArg != null ? urgentArg.booleanValue() : true);
        result.onEvent(true);
        return;
      }
      case "trimVideo": {
        String inputArg = (String) call.argument("inputPath");
        String inputPath = inputArg == null ? "" : inputArg;
        Number startArg = (Number) call.argument("startMs");
        // Both bounds default to 0 when absent and are passed to VideoTrimRunnable without further
        // checks here.
        long startMs = (startArg == null ? zero : startArg).longValue();
        Number endArg = (Number) call.argument("endMs");
        long endMs = (endArg != null ? endArg : zero).longValue();
        executor.execute(new VideoTrimRunnable(activity, inputPath, startMs, endMs, result));
        return;
      }
      case "openBatteryOptimizationSettings": {
        try {
          // First tries the per-app prompt for this package; if that throws, it falls back to the
          // general battery optimization list, and answers false only when both fail.
          Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
          intent.setData(Uri.parse("package:" + activity.getPackageName()));
          activity.startActivity(intent);
          result.onEvent(true);
          return;
        }
        catch (Exception exception) {
          try {
            activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
            result.onEvent(true);
            return;
          }
          catch (Exception exception2) {
            result.onEvent(false);
            return;
          }
        }
      }
      case "copyUriToTempFile": {
        String uriArg = (String) call.argument("uri");
        String uri = uriArg == null ? "" : uriArg;
        String extArg = (String) call.argument("ext");
        // The extension defaults to "mp4".
        String ext = extArg == null ? "mp4" : extArg;
        executor.execute(new CopyUriTask(activity, uri, ext, result, 3));
        return;
      }
      case "openInstallUnknownAppsSettings": {
        // Answers whatever openUnknownSourcesSettings returns; below API 26 that is true without
        // opening anything.
        result.onEvent(activity.openUnknownSourcesSettings());
        return;
      }
      case "markBackgroundNotifSeen": {
        // notificationId may be null here and is passed through unchanged.
        PushNotifications.markShown(activity, (String) call.argument("notificationId"));
        result.onEvent(true);
        return;
      }
      case "seekMusicPreview": {
        Number offsetArg = (Number) call.argument("offsetMs");
        // A missing offset reads as 0, and negative offsets are raised to 0 inside
        // seekMusicPreview.
        activity.seekMusicPreview((offsetArg != null ? offsetArg : zero).intValue());
        result.onEvent(true);
        return;
      }
      case "takePendingNativeNotifPayload": {
        // The hand-off is one-shot: the field is cleared, so a second call returns null.
        String payload = activity.pendingNotifPayload;
        activity.pendingNotifPayload = null;
        result.onEvent(payload);
        return;
      }
      case "saveMediaToGallery": {
        String urlArg = (String) call.argument("url");
        String url = urlArg == null ? "" : urlArg;
        Boolean isVideoArg = (Boolean) call.argument("isVideo");
        boolean isVideo = isVideoArg != null ? isVideoArg.booleanValue() : false;
        executor.execute(new TaskRunnable(activity, url, isVideo, result));
        return;
      }
      case "stopAudioRecording": {
        MediaRecorder recorder = activity.audioRecorder;
        File file = activity.recordingFile;
        long startedAt = activity.recordingStartMs;
        // The fields are cleared before stopping, so a repeated stop, or a stop after cancel,
        // finds nothing and answers null.
        activity.audioRecorder = null;
        activity.recordingFile = null;
        activity.recordingStartMs = 0L;
        if (recorder != null && file != null) {
          try {
            recorder.stop();
            recorder.release();
            long durationMs = System.currentTimeMillis() - startedAt;
            // The reported duration never goes below 300 ms; a recording stopped after 120 ms
            // reports 300.
            if (durationMs < 300L) {
              durationMs = 300L;
            }
            // Files of 256 bytes or less are treated as empty, deleted and answered with null;
            // otherwise result gets a map with path and durationMs.
            if (file.exists() && file.length() > 256L) {
              KeyValuePair[] entries = new KeyValuePair[]{new KeyValuePair("path", file.getAbsolutePath()), new KeyValuePair("durationMs", durationMs)};
              result.onEvent(MapUtils.mapOf(entries));
            } else {
              file.delete();
              result.onEvent(null);
            }
          }
          catch (Exception exception) {
            // If stop or release throws, the recorder is released again and the partial file
            // deleted, both as best effort, and the caller gets null.
            try {
              recorder.release();
            }
            catch (Exception exception2) {}
            try {
              file.delete();
            }
            catch (Exception exception3) {}
            result.onEvent(null);
          }
        } else {
          result.onEvent(null);
        }
        return;
      }
      case "syncBackgroundNotifSession": {
        // Both apiBaseUrl and authToken must be non-blank before anything is stored;
        // otherwise the call still answers true and changes nothing.
        String apiBaseUrl = (String) call.argument("apiBaseUrl");
        if (apiBaseUrl == null) {
          apiBaseUrl = "";
        }
        String authToken = (String) call.argument("authToken");
        if (authToken == null) {
          authToken = "";
        }
        Boolean fcmActiveArg = (Boolean) call.argument("fcmActive");
        boolean fcmActive = fcmActiveArg != null ? fcmActiveArg : false;
        if (!StringUtils.isBlank(apiBaseUrl) && !StringUtils.isBlank(authToken)) {
          SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("telrotra_bg_push", 0);
          // last_notif_ts is seeded to ten seconds before now when it is unset or not positive; an
          // existing positive value is kept.
          long lastNotifTs = preferences.getLong("last_notif_ts", 0L);
          long now = System.currentTimeMillis();
          SharedPreferences.Editor editor = preferences.edit();
          // Strip trailing slashes from the base URL.
          int end = apiBaseUrl.length();
          while (end > 0 && apiBaseUrl.charAt(end - 1) == '/') {
            end--;
          }
          // Only trailing slashes are removed, so "api//" becomes "api" and a string made only of
          // slashes becomes empty.
          String trimmedBaseUrl = apiBaseUrl.substring(0, end);
          editor.putString("api_base_url", trimmedBaseUrl).putString("auth_token", authToken)
              .putBoolean("fcm_active", fcmActive)
              .putLong("last_notif_ts", lastNotifTs <= 0L ? now - 10000L : lastNotifTs).apply();
          // createHighPriorityChannel runs after the preferences are applied; schedulePoll is given
          // 25000 ms only when fcmActive is false, and polling is cancelled otherwise.
          PushNotifications.createHighPriorityChannel(activity);
          if (!fcmActive) {
            PushNotifications.schedulePoll(activity, 25000L);
          } else {
            PushNotifications.cancelPollAlarm(activity);
          }
        }
        result.onEvent(true);
        return;
      }
      case "playAudioUrl": {
        String url = (String) call.argument("url");
        if (url == null) {
          url = "";
        }
        // An empty URL answers false without touching the current player.
        if (StringUtils.isBlank(url)) {
          result.onEvent(false);
          return;
        }
        // The old player is released before the new one is created, so only one voice clip plays
        // at a time.
        activity.stopAudioPlayer();
        try {
          MediaPlayer player = new MediaPlayer();
          // The fields are set at once, so a throw below leaves the player for stopAudioPlayer to
          // release.
          activity.audioPlayer = player;
          activity.audioUrl = url;
          // Usage 1 and content type 1 are AudioAttributes USAGE_MEDIA and CONTENT_TYPE_SPEECH.
          player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
          player.setDataSource(url);
          player.setOnPreparedListener(new VoicePreparedListener(activity, result));
          player.setOnCompletionListener(new VoiceCompletionListener(activity));
          player.setOnErrorListener(new VoiceErrorListener(activity, url));
          // Preparation is asynchronous, so result is not answered here but given to VoicePreparedListener, the
          // prepared listener.
          player.prepareAsync();
          return;
        }
        catch (Exception exception) {
          // Any setup failure releases the partly built player and answers false.
          activity.stopAudioPlayer();
          result.onEvent(false);
          return;
        }
      }
      case "listGalleryMedia": {
        String typeArg = (String) call.argument("type");
        String type = typeArg == null ? "image" : typeArg;
        Integer limitArg = (Integer) call.argument("limit");
        // Defaults are type "image", limit 600, offset 0 and no bucket filter.
        int limit = limitArg != null ? limitArg.intValue() : 600;
        Integer offsetArg = (Integer) call.argument("offset");
        int offset = offsetArg != null ? offsetArg.intValue() : 0;
        String bucketId = (String) call.argument("bucketId");
        executor.execute(new GalleryListTask(activity, type, limit, offset, bucketId, result));
        return;
      }
      case "getApkUpdatesDir": {
        File cacheDir = activity.getCacheDir();
        File updatesDir = new File(cacheDir, "apk_updates");
        if (!updatesDir.exists()) {
          // The path is returned whether or not mkdirs succeeded.
          updatesDir.mkdirs();
        }
        result.onEvent(updatesDir.getAbsolutePath());
        return;
      }
      case "cancelAudioRecording": {
        activity.cancelAudioRecording();
        result.onEvent(true);
        return;
      }
      case "installApkFile": {
        String path = (String) call.argument("path");
        if (path == null) {
          path = "";
        }
        boolean started;
        if (!StringUtils.isBlank(path)) {
          File apkFile = new File(path);
          // Only an existing, regular, non-empty file is offered to the installer; every other
          // case answers false.
          if (apkFile.exists() && apkFile.isFile() && apkFile.length() > 0L) {
            try {
              // The URI comes from FileProvider with the package name plus ".fileprovider" as
              // authority, which must match the provider declared for the app.
              Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
              Intent intent = new Intent("android.intent.action.VIEW");
              intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
              // FLAG_ACTIVITY_NEW_TASK and FLAG_GRANT_READ_URI_PERMISSION, so the installer can
              // read the provider URI.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              activity.startActivity(intent);
              started = true;
            }
            catch (Exception exception) {
              started = false;
            }
          } else {
            started = false;
          }
        } else {
          started = false;
        }
        result.onEvent(started);
        return;
      }
      case "showLocalNotification": {
        Integer idArg = (Integer) call.argument("id");
        // Without an id, the current time modulo 100000 gives an id from 0 to 99999, so generated
        // ids repeat every 100 seconds.
        int notificationId = idArg != null ? idArg.intValue() : (int) (System.currentTimeMillis() % 100000L);
        String title = (String) call.argument("title");
        if (title == null) {
          title = "TelroTra";
        }
        String bodyArg = (String) call.argument("body");
        CharSequence body = "";
        if (bodyArg != null) {
          body = bodyArg;
        }
        // Below API 33 no runtime notification permission exists; on 33 and later, if checkSelfPermission does
        // not return 0, nothing is posted but the call still answers true.
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
          Intent intent = new Intent(activity, MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          // The channel id must match the channel created in configureFlutterEngine; the body is
          // used both as the content text and inside the style.
          NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "telrotra_server_notifs");
          builder.setSmallIcon(R.drawable.ic_stat_telrotra);
          builder.setColor(0xFF8B5CF6);
          builder.setContentTitle(title);
          builder.setContentText(body);
          NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
          style.bigText(body);
          builder.setStyle(style);
          builder.setPriority(NotificationCompat.PRIORITY_HIGH);
          builder.setAutoCancel(true);
          builder.setContentIntent(contentIntent);
          Notification notification = builder.build();
          Object service = activity.getSystemService("notification");
          ((NotificationManager) service).notify(notificationId, notification);
        }
        result.onEvent(true);
        return;
      }
      case "computeFileSha256": {
        String pathArg = (String) call.argument("path");
        String path = pathArg == null ? "" : pathArg;
        executor.execute(new MediaWorker(activity, path, result, 1));
        return;
      }
      case "cancelThreadNotifications": {
        String threadIdArg = (String) call.argument("threadId");
        if (threadIdArg == null) {
          threadIdArg = "";
        }
        String threadTitleArg = (String) call.argument("threadTitle");
        if (threadTitleArg == null) {
          threadTitleArg = "";
        }
        // The thread id is trimmed first; an empty result skips all cancelling.
        String threadId = StringUtils.trim(threadIdArg).toString();
        if (threadId.length() != 0) {
          Object service = activity.getSystemService("notification");
          NotificationManager manager = service instanceof NotificationManager ? (NotificationManager) service : null;
          if (manager != null) {
            String threadTag = "telrotra_thread_".concat(threadId);
            // Titles are compared lower-cased with Locale.ROOT, so the match does not depend on
            // the device language.
            String threadTitle = StringUtils.trim(threadTitleArg).toString().toLowerCase(Locale.ROOT);
            try {
              StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
              if (activeNotifications == null) {
                activeNotifications = new StatusBarNotification[0];
              }
              for (StatusBarNotification statusBarNotification : activeNotifications) {
                String tag = statusBarNotification.getTag();
                if (tag == null) {
                  tag = "";
                }
                Notification posted = statusBarNotification.getNotification();
                Bundle extras = posted != null ? posted.extras : null;
                // The thread id comes from the first present key among telrotra_thread_id, threadId
                // and chatId, and is empty if none is present.
                String notifThreadId = extras != null ? extras.getString("telrotra_thread_id") : null;
                if (notifThreadId == null) {
                  notifThreadId = extras != null ? extras.getString("threadId") : null;
                  if (notifThreadId == null) {
                    notifThreadId = extras != null ? extras.getString("chatId") : null;
                    if (notifThreadId == null) {
                      notifThreadId = "";
                    }
                  }
                }
                CharSequence titleSequence = extras != null ? extras.getCharSequence("android.title") : null;
                String postedTitle = titleSequence != null ? titleSequence.toString() : "";
                String normalizedTitle = StringUtils.trim(postedTitle).toString().toLowerCase(Locale.ROOT);
                Notification postedAgain = statusBarNotification.getNotification();
                boolean isMessage = Intrinsics.areEqual(postedAgain != null ? postedAgain.category : null, "msg");
                // A notification is cancelled if any test holds: its tag equals the thread tag or
                // contains the thread id, its extras thread id equals the thread id, or
                // it is in category "msg" and its title equals the thread title or starts with
                // with the title plus " •".
                boolean tagMatches = tag.equals(threadTag) || (tag.length() > 0 && StringUtils.contains(tag, threadId));
                boolean idMatches = notifThreadId.equals(threadId);
                boolean titleMatches = threadTitle.length() > 0 && isMessage
                    && (normalizedTitle.equals(threadTitle) || StringUtils.startsWith(normalizedTitle, threadTitle + " \u2022", false));
                if (tagMatches || idMatches || titleMatches) {
                  if (tag.length() > 0) {
                    // A notification posted with a tag can only be cancelled with that same tag,
                    // so the tag is passed whenever one is set.
                    manager.cancel(tag, statusBarNotification.getId());
                  } else {
                    manager.cancel(statusBarNotification.getId());
                  }
                }
              }
              // Also cancels the thread tag with an id taken from the hash; masking with
              // Integer.MAX_VALUE clears the sign bit, so a hash of -5 becomes 2147483643.
              manager.cancel(threadTag, threadId.hashCode() & Integer.MAX_VALUE);
            }
            catch (Exception exception) {}
          }
        }
        result.onEvent(true);
        return;
      }
      case "stopSpeaking": {
        // Clearing pendingSpeech first stops onInit from speaking text that was queued before the
        // engine was ready.
        activity.pendingSpeech = null;
        try {
          TextToSpeech textToSpeech = activity.tts;
          if (textToSpeech != null) {
            textToSpeech.stop();
          }
        }
        catch (Exception exception) {}
        result.onEvent(true);
        return;
      }
      case "startAudioRecording": {
        // Answers false at once unless checkSelfPermission returns 0 for RECORD_AUDIO.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
          result.onEvent(false);
          return;
        }
        try {
          // Stops voice playback and discards any earlier recording, so only one recorder exists
          // at a time.
          activity.stopAudioPlayer();
          activity.cancelAudioRecording();
          File cacheDir = activity.getCacheDir();
          String fileName = "telrotra_voice_" + System.currentTimeMillis() + ".m4a";
          File file = new File(cacheDir, fileName);
          MediaRecorder recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(activity) : new MediaRecorder();
          // The fields are set at once, so if prepare or start throws, cancelAudioRecording below
          // releases the recorder and deletes the file.
          activity.audioRecorder = recorder;
          activity.recordingFile = file;
          // Audio source 1, output format 2 and encoder 3 are MIC, MPEG_4 and AAC, matching the
          // .m4a name, recorded at 44.1 kHz and 96 kbps.
          recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
          recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
          recorder.setAudioSamplingRate(44100);
          recorder.setAudioEncodingBitRate(96000);
          recorder.setOutputFile(file.getAbsolutePath());
          recorder.prepare();
          recorder.start();
          // The start time is taken only after start() succeeds; stopAudioRecording subtracts it.
          activity.recordingStartMs = System.currentTimeMillis();
          result.onEvent(true);
          return;
        }
        catch (Exception exception) {
          activity.cancelAudioRecording();
          result.onEvent(false);
          return;
        }
      }
      case "canRequestPackageInstalls": {
        // Below API 26 this answers true without asking the package manager.
        result.onEvent(Build.VERSION.SDK_INT >= 26 ? activity.getPackageManager().canRequestPackageInstalls() : true);
        return;
      }
      case "getVideoInfo": {
        String filePath = (String) call.argument("filePath");
        String path = filePath == null ? "" : filePath;
        executor.execute(new MediaWorker(activity, path, result, 0));
        return;
      }
      case "playMusicPreview": {
        String url = (String) call.argument("url");
        if (url == null) {
          url = "";
        }
        Number startArg = (Number) call.argument("startMs");
        int startMs = (startArg == null ? zero : startArg).intValue();
        Number endArg = (Number) call.argument("endMs");
        int endMs = (endArg != null ? endArg : zero).intValue();
        Number volumeArg = (Number) call.argument("volume");
        float requestedVolume = (volumeArg != null ? volumeArg : defaultVolume).floatValue();
        Boolean autoPlayArg = (Boolean) call.argument("autoPlay");
        boolean autoPlay = autoPlayArg != null ? autoPlayArg : true;
        Number offsetArg = (Number) call.argument("offsetMs");
        // A missing offsetMs reads as -1: the reuse path then keeps the current offset, and a new
        // player starts at 0.
        int offsetMs = (offsetArg == null ? Integer.valueOf(-1) : offsetArg).intValue();
        if (StringUtils.isBlank(url)) {
          activity.stopMusicPreview();
          result.onEvent(false);
          return;
        }
        // Negative starts become 0, and an end no more than 800 ms after the start becomes 0; for
        // example, start 2000 with end 2500 gives end 0, which resolvePreviewPosition treats as no
        // explicit end.
        if (startMs < 0) {
          startMs = 0;
        }
        if (endMs <= startMs + 800) {
          endMs = 0;
        }
        float volume = clampVolume(requestedVolume);
        MediaPlayer player = activity.musicPlayer;
        // Reuse path: the same player, URL and window, so only the volume, the play state and the
        // offset are updated, with no re-buffering.
        if (player != null && Intrinsics.areEqual(activity.musicUrl, url) && activity.musicStartMs == startMs && activity.musicEndMs == endMs) {
          activity.musicVolume = volume;
          activity.musicAutoPlay = autoPlay;
          if (offsetMs >= 0) {
            activity.musicOffsetMs = offsetMs;
          }
          // While the player is still preparing, the new state is only stored and true is answered
          // right away.
          if (!activity.musicPrepared) {
            result.onEvent(true);
            return;
          }
          try {
            player.setVolume(volume, volume);
            if (offsetMs >= 0) {
              int duration = player.getDuration();
              int position = resolvePreviewPosition(activity.musicStartMs, activity.musicEndMs, duration, offsetMs);
              // Seeks only when the current position is more than 260 ms from the target, so
              // repeated calls during playback do not cause small jumps.
              if (Math.abs(player.getCurrentPosition() - position) > 260) {
                seekPlayer(player, position);
              }
            }
            if (autoPlay) {
              if (!player.isPlaying()) {
                player.start();
              }
            } else if (player.isPlaying()) {
              player.pause();
            }
            result.onEvent(true);
            return;
          }
          catch (Exception exception) {}
        }
        // Reached for a new request or when the reuse attempt threw; the old player is torn down
        // and every preview field is set from this request.
        activity.stopMusicPreview();
        activity.musicVolume = volume;
        activity.musicStartMs = startMs;
        activity.musicEndMs = endMs;
        activity.musicPrepared = false;
        activity.musicAutoPlay = autoPlay;
        activity.musicOffsetMs = offsetMs < 0 ? 0 : offsetMs;
        // resultSent is shared by the prepared listener, the error listener and the catch below,
        // so result is answered once; see postPreviewResult.
        PreparedFlag resultSent = new PreparedFlag();
        try {
          MediaPlayer newPlayer = new MediaPlayer();
          activity.musicPlayer = newPlayer;
          activity.musicUrl = url;
          newPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
          newPlayer.setLooping(true);
          Uri uri = Uri.parse(url);
          // The URL is opened with a fixed User-Agent header.
          Map<String, String> headers = Collections.singletonMap("User-Agent", "TelroTra/1.0");
          newPlayer.setDataSource(activity, uri, headers);
          newPlayer.setOnPreparedListener(new MediaPrepareListener(activity, startMs, endMs, resultSent, result));
          newPlayer.setOnErrorListener(new PreviewErrorListener(activity, resultSent, result));
          newPlayer.prepareAsync();
          return;
        }
        catch (Exception exception) {
          activity.stopMusicPreview();
          postPreviewResult(resultSent, activity, result, false);
          return;
        }
      }
      case "clearBackgroundNotifSession": {
        // Removes the token and shown ids, turns fcm_active off, then stops polling; api_base_url
        // and last_notif_ts are kept.
        activity.getApplicationContext().getSharedPreferences("telrotra_bg_push", 0).edit()
            .remove("auth_token").remove("shown_ids").putBoolean("fcm_active", false).apply();
        PushNotifications.cancelPollAlarm(activity);
        result.onEvent(true);
        return;
      }
      case "stopAudio": {
        activity.stopAudioPlayer();
        result.onEvent(true);
        return;
      }
      case "requestAudioPermission": {
        // If already granted, the call answers true with no dialog.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
          result.onEvent(true);
          return;
        }
        // An older pending audio request is answered false before it is replaced; the response
        // arrives in onRequestPermissionsResult with code 4023.
        StreamListener previous = activity.pendingAudioResult;
        if (previous != null) {
          previous.onEvent(false);
        }
        activity.pendingAudioResult = result;
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 4023);
        return;
      }
      case "listGalleryAlbums": {
        String typeArg = (String) call.argument("type");
        // The type defaults to "all" here, unlike the "image" default of listGalleryMedia.
        String type = typeArg == null ? "all" : typeArg;
        executor.execute(new MediaWorker(activity, type, result, 2));
        return;
      }
      case "getAppBuildInfo": {
        Map buildInfo;
        try {
          int sdk = Build.VERSION.SDK_INT;
          PackageInfo packageInfo;
          if (sdk >= 33) {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
          } else {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
          }
          // On API 28 and later the long version code is cast to int, keeping only its low 32
          // bits.
          int versionCode = sdk >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
          String versionName = packageInfo.versionName;
          KeyValuePair[] entries = new KeyValuePair[]{new KeyValuePair("versionName", versionName == null ? "1.0.0" : versionName), new KeyValuePair("versionCode", versionCode)};
          buildInfo = MapUtils.mapOf(entries);
        }
        catch (Exception exception) {
          // On any failure the map still has both keys, holding "1.0.0" and 0.
          buildInfo = MapUtils.mapOf(new KeyValuePair("versionName", "1.0.0"), new KeyValuePair("versionCode", zero));
        }
        result.onEvent(buildInfo);
        return;
      }
      case "requestMediaPermissions": {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
          // Asks for the camera plus the media read permissions of the platform level; only those
          // not yet granted are requested.
          permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
          permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
          if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
            missing.add(permission);
          }
        }
        if (missing.isEmpty()) {
          result.onEvent(true);
          return;
        }
        StreamListener previous = activity.pendingMediaResult;
        if (previous != null) {
          // The replaced request is answered with the current hasMediaPermission result rather
          // than false.
          previous.onEvent(activity.hasMediaPermission());
        }
        activity.pendingMediaResult = result;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 4021);
        return;
      }
      case "compressToJpeg": {
        byte[] bytes = (byte[]) call.argument("bytes");
        Integer maxArg = (Integer) call.argument("maxDimension");
        int maxDimension = maxArg != null ? maxArg.intValue() : 1440;
        Integer qualityArg = (Integer) call.argument("quality");
        int quality = qualityArg != null ? qualityArg.intValue() : 86;
        // Null or empty bytes answer null without starting a task; quality defaults to 86 and
        // maxDimension to 1440.
        if (bytes != null && bytes.length != 0) {
          executor.execute(new CompressJpegTask(activity, bytes, maxDimension, quality, result));
          return;
        }
        result.onEvent(null);
        return;
      }
      case "isIgnoringBatteryOptimizations": {
        Object service = activity.getSystemService("power");
        PowerManager powerManager = service instanceof PowerManager ? (PowerManager) service : null;
        // When no PowerManager is available, the call answers true.
        result.onEvent(powerManager != null ? powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()) : true);
        return;
      }
      default: {
        result.onDone();
        return;
      }
    }
  }

  // Applies the transform for an EXIF orientation value.
  public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
    // EXIF values 2 to 8 build a matrix (2 mirror, 3 rotate 180, 4 flip vertical, 5 and 7 rotate
    // then mirror, 6 rotate 90, 8 rotate 270); 1 and any other value return the bitmap unchanged.
    Matrix matrix = new Matrix();
    switch (orientation) {
      default: {
        return bitmap;
      }
      case ExifInterface.ORIENTATION_ROTATE_270: {
        matrix.postRotate(270.0f);
        break;
      }
      case ExifInterface.ORIENTATION_TRANSVERSE: {
        matrix.postRotate(270.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      }
      case ExifInterface.ORIENTATION_ROTATE_90: {
        matrix.postRotate(90.0f);
        break;
      }
      case ExifInterface.ORIENTATION_TRANSPOSE: {
        matrix.postRotate(90.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      }
      case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
        matrix.postScale(1.0f, -1.0f);
        break;
      }
      case ExifInterface.ORIENTATION_ROTATE_180: {
        matrix.postRotate(180.0f);
        break;
      }
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
        matrix.postScale(-1.0f, 1.0f);
      }
    }
    try {
      // createBitmap can return the same object, so the source is recycled only when a new bitmap
      // came back; on failure the original is returned untouched.
      Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      transformed.getClass();
      if (transformed.equals(bitmap)) return transformed;
      bitmap.recycle();
      return transformed;
    }
    catch (Exception exception) {
      return bitmap;
    }
  }

  // Maps an offset into the looped preview window that starts at startMs.
  public static int resolvePreviewPosition(int startMs, int endMs, int durationMs, int offsetMs) {
    // A start below 0 is raised to 0; minEnd, 500 ms past the start, is the shortest end that
    // still counts as a window.
    if (startMs < 0) {
      startMs = 0;
    }
    int minEnd = startMs + 500;
    // An end beyond the media is pulled back to 150 ms before the media's end; a missing end
    // becomes duration minus 150 when the media is long enough, else 0. For example, start 1000,
    // end 0 and duration 10000 give end 9850.
    if (endMs > minEnd && durationMs > 0) {
      int maxEnd = durationMs - 150;
      if (endMs > maxEnd) {
        endMs = maxEnd;
      }
    } else if (endMs <= minEnd) {
      if (durationMs > minEnd) {
        endMs = durationMs - 150;
      } else {
        endMs = 0;
      }
    }
    if (offsetMs < 0) {
      offsetMs = 0;
    }
    // With a window, the offset wraps: start 1000, end 5000 and offset 6000 give 6000 % 4000 +
    // 1000 = 3000. Without one, as with an unknown duration and end 0, the result is simply start
    // plus offset.
    if (endMs > minEnd) {
      int windowMs = endMs - startMs;
      return offsetMs % (windowMs < 500 ? 500 : windowMs) + startMs;
    }
    return startMs + offsetMs;
  }

  /**
   * true selects the video collection and false the image collection, both on the external volume.
   */
  public static Uri mediaContentUri(boolean video) {
    Uri uri;
    if (Build.VERSION.SDK_INT >= 29) {
      uri = video ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Images.Media.getContentUri("external");
      uri.getClass();
      return uri;
    }
    uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    uri.getClass();
    return uri;
  }

  /**
   * resultSent.done records that an answer was sent: the first caller sets it and posts ResultPoster with the
   * success value to the main thread, and later calls do nothing.
   */
  public static final void postPreviewResult(PreparedFlag resultSent, MainActivity mainActivity, StreamListener result, boolean success) {
    if (resultSent.done) {
      return;
    }
    resultSent.done = true;
    mainActivity.mainHandler.post(new ResultPoster(result, success, 4));
  }

  /**
   * Adds one media type's rows into holders shared with the caller: itemCount.value counts rows,
   * latestTs.value, latestUri.value and latestType.value track the newest item overall, and buckets maps
   * bucket id to AlbumBucket in first-seen order. Calling it for images and then for videos with
   * the same holders merges both types.
   */
  public static final void queryGalleryBuckets(MainActivity mainActivity, CounterHolder itemCount, LongHolder latestTs, StringHolder latestUri, StringHolder latestType, LinkedHashMap buckets, boolean video) {
    Uri uri = mediaContentUri(video);
    String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "date_added", "date_modified"};
    Cursor cursor;
    try {
      cursor = mainActivity.getContentResolver().query(uri, projection, null, null, "date_modified DESC, date_added DESC");
      if (cursor == null) {
        return;
      }
    }
    catch (Exception exception) {
      return;
    }
    try {
      int idColumn = cursor.getColumnIndexOrThrow("_id");
      int bucketIdColumn = cursor.getColumnIndex("bucket_id");
      int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
      int dateAddedColumn = cursor.getColumnIndex("date_added");
      int dateModifiedColumn = cursor.getColumnIndex("date_modified");
      while (cursor.moveToNext()) {
        long id = cursor.getLong(idColumn);
        // A missing bucket id reads as "0", and a missing or blank name as "Galeri", so
        // such rows end up together.
        String bucketId = "0";
        if (bucketIdColumn >= 0) {
          String value = cursor.getString(bucketIdColumn);
          if (value != null) {
            bucketId = value;
          }
        }
        String bucketName = bucketNameColumn >= 0 ? cursor.getString(bucketNameColumn) : null;
        if (bucketName == null || StringUtils.isBlank(bucketName)) {
          bucketName = "Galeri";
        }
        long dateAdded = dateAddedColumn >= 0 ? cursor.getLong(dateAddedColumn) : 0L;
        long dateModified = dateModifiedColumn >= 0 ? cursor.getLong(dateModifiedColumn) : 0L;
        // Each item is dated by the later of its added and modified times.
        long sortTs = Math.max(dateAdded, dateModified);
        String itemUri = ContentUris.withAppendedId(uri, id).toString();
        String itemType = video ? "video" : "image";
        itemCount.value++;
        // The overall newest uses >=, so on a tie the later row wins; a bucket's cover changes
        // only on a strictly newer row, so on a tie the first row stays.
        if (sortTs >= latestTs.value) {
          latestTs.value = sortTs;
          latestUri.value = itemUri;
          latestType.value = itemType;
        }
        AlbumBucket albumBucket = (AlbumBucket) buckets.get(bucketId);
        if (albumBucket == null) {
          // The first row of a bucket creates it, with that row's uri and type as the cover.
          buckets.put(bucketId, new AlbumBucket(bucketId, bucketName, itemUri, itemType, sortTs));
          continue;
        }
        ++albumBucket.count;
        if (sortTs <= albumBucket.latestTs) continue;
        albumBucket.latestTs = sortTs;
        albumBucket.coverUri = itemUri;
        albumBucket.coverType = itemType;
      }
    }
    catch (Throwable throwable) {
      try {
        // On a failure inside the loop, Closer.closeFinally gets the cursor and the throwable, and the method
        // returns with whatever the holders already contain.
        Closer.closeFinally(cursor, throwable);
        throw throwable;
      }
      catch (Exception exception) {
        return;
      }
    }
    try {
      cursor.close();
    }
    catch (Exception exception) {}
  }

  /**
   * Negative targets become 0; API 26 and later use seek mode 3, MediaPlayer.SEEK_CLOSEST, to
   * reach the exact position rather than a key frame.
   */
  public static void seekPlayer(MediaPlayer mediaPlayer, int positionMs) {
    if (positionMs < 0) {
      positionMs = 0;
    }
    if (Build.VERSION.SDK_INT >= 26) {
      mediaPlayer.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
      return;
    }
    mediaPlayer.seekTo(positionMs);
  }

  public final void seekMusicPreview(int offsetMs) {
    // The offset is stored even with no player or an unprepared one; the seek happens here only
    // for a prepared player.
    this.musicOffsetMs = offsetMs < 0 ? 0 : offsetMs;
    MediaPlayer mediaPlayer = this.musicPlayer;
    if (mediaPlayer != null) {
      if (!this.musicPrepared) {
        return;
      }
      try {
        int duration = mediaPlayer.getDuration();
        // The window end is clamped against the current duration on every seek.
        seekPlayer(mediaPlayer, resolvePreviewPosition(this.musicStartMs, this.musicEndMs, duration, this.musicOffsetMs));
      }
      catch (Exception exception) {
      }
    }
  }

  public final void speak(String text, boolean urgent) {
    // Blank text is ignored and never replaces pending text.
    if (StringUtils.isBlank(text)) {
      return;
    }
    if (this.ttsReady) {
      TextToSpeech textToSpeech = this.tts;
      if (textToSpeech != null) {
        // urgent uses QUEUE_FLUSH (0), cutting off current speech; otherwise QUEUE_ADD (1)
        // appends. Each utterance id is "rally_" plus the current ms.
        int queueMode = !urgent ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH;
        try {
          textToSpeech.speak(text, queueMode, null, "rally_" + System.currentTimeMillis());
        }
        catch (Exception exception) {
        }
        return;
      }
    }

    // When the engine is not ready, the text replaces any earlier pending text, and an engine is
    // created only if none exists; onInit then speaks the text.
    this.pendingSpeech = text;
    if (this.tts == null) {
      try {
        this.tts = new TextToSpeech(this, this);
      }
      catch (Exception exception) {
        this.ttsReady = false;
      }
    }
  }

  public final void stopAudioPlayer() {
    MediaPlayer mediaPlayer = this.audioPlayer;
    // The fields are cleared before stop and release, so even if those throw, no later call sees
    // the dead player.
    this.audioPlayer = null;
    this.audioUrl = null;
    if (mediaPlayer != null) {
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
      }
      catch (Exception exception) {
      }
      try {
        mediaPlayer.release();
        return;
      }
      catch (Exception exception) {
      }
      return;
    }

    return;
  }

  public final void pauseMusicPreview() {
    // The flag is cleared even when the player is not prepared yet.
    this.musicAutoPlay = false;
    MediaPlayer mediaPlayer = this.musicPlayer;
    if (mediaPlayer != null && this.musicPrepared) {
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
        }
      }
      catch (Exception exception) {
      }
    }
  }

  public final void stopMusicPreview() {
    // The progress task is removed first so it cannot run against a released player; then every
    // preview field returns to its default before the player is stopped and released.
    PlaybackProgressTask task = this.progressTask;
    if (task != null) {
      this.mainHandler.removeCallbacks(task);
    }
    this.progressTask = null;
    MediaPlayer mediaPlayer = this.musicPlayer;
    this.musicPlayer = null;
    this.musicUrl = null;
    this.musicStartMs = 0;
    this.musicEndMs = 0;
    this.musicPrepared = false;
    this.musicAutoPlay = false;
    this.musicOffsetMs = 0;
    if (mediaPlayer != null) {
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
      }
      catch (Exception exception) {
      }
      try {
        mediaPlayer.release();
        return;
      }
      catch (Exception exception) {
      }
      return;
    }

    return;
  }

  public final void cancelAudioRecording() {
    // Unlike stopAudioRecording, this always deletes the file and reports nothing; a throwing stop
    // is ignored so release still runs.
    MediaRecorder mediaRecorder = this.audioRecorder;
    File file = this.recordingFile;
    this.audioRecorder = null;
    this.recordingFile = null;
    this.recordingStartMs = 0L;
    if (mediaRecorder != null) {
      try {
        mediaRecorder.stop();
      }
      catch (Exception exception) {
      }
      try {
        mediaRecorder.release();
      }
      catch (Exception exception) {
      }
    }
    if (file != null) {
      try {
        file.delete();
        return;
      }
      catch (Exception exception) {
      }
      return;
    }

    return;
  }

  @Override
  public final void onPause() {
    // Leaving the foreground also stops the music preview; super.onPause runs last.
    PushNotifications.setForeground(this, false);
    this.stopMusicPreview();
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The foreground flag is set only after super.onResume.
    PushNotifications.setForeground(this, true);
  }

  public final void requestNotificationPermission(StreamListener result) {
    // Below API 33 no runtime permission is needed, so the call answers true at once.
    if (Build.VERSION.SDK_INT < 33) {
      result.onEvent(true);
      return;
    }
    if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
      result.onEvent(true);
      return;
    }
    StreamListener previous = this.pendingNotificationResult;
    if (previous != null) {
      previous.onEvent(false);
    }
    this.pendingNotificationResult = result;
    String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
    ActivityCompat.requestPermissions(this, permissions, 4022);
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    permissions.getClass();
    grantResults.getClass();
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Routes by request code: 4021 media, 4022 notifications, 4023 audio, and any other code
    // returns. Each pending result is nulled before it is answered, so it is answered only once.
    if (requestCode != 4021) {
      if (requestCode != 4022) {
        if (requestCode != 4023) return;
        StreamListener pending = this.pendingAudioResult;
        this.pendingAudioResult = null;
        if (pending == null) return;
        // Notifications and audio use the first grant result, with 0 meaning granted; an empty
        // array counts as denied.
        boolean granted = grantResults.length != 0 && grantResults[0] == 0;
        pending.onEvent(granted);
        return;
      }
      StreamListener pending = this.pendingNotificationResult;
      this.pendingNotificationResult = null;
      if (pending == null) return;
      boolean granted = grantResults.length != 0 && grantResults[0] == 0;
      pending.onEvent(granted);
      return;
    }
    StreamListener pending = this.pendingMediaResult;
    this.pendingMediaResult = null;
    if (pending == null) return;
    // Media ignores grantResults and rechecks hasMediaPermission, so a partial grant such as
    // images only still answers true.
    pending.onEvent(this.hasMediaPermission());
  }

  public final void configureFlutterEngine(FlutterEngine engine) {
    engine.getClass();
    if (!this.engineFromHost) {
      GeneratedPluginRegistrant.registerWith(engine);
    }
    // The channel uses importance 4, IMPORTANCE_HIGH, and its id is the one showLocalNotification
    // posts to.
    if (Build.VERSION.SDK_INT >= 26) {
      Object service = this.getSystemService("notification");
      NotificationManager notificationManager = (NotificationManager) service;
      NotificationChannel notificationChannel = new NotificationChannel("telrotra_server_notifs", "TelroTra Bildirimleri", NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.setDescription("Sunucu duyurular\u0131, takip istekleri, selekt\u00f6r ve direkt mesajlar");
      notificationManager.createNotificationChannel(notificationChannel);
    }
    PushNotifications.createHighPriorityChannel(this);
    try {
      // The engine is created here, ahead of any speak call; a failure leaves ttsReady false.
      this.tts = new TextToSpeech(this, this);
    }
    catch (Exception exception) {
      this.ttsReady = false;
    }
    Intent intent = this.getIntent();
    String payload = intent != null ? intent.getStringExtra("telrotra_notif_payload") : null;
    // A payload in the launch intent is parked for takePendingNativeNotifPayload and its extra
    // removed, so the same intent does not deliver it twice.
    if (payload != null && !StringUtils.isBlank(payload)) {
      this.pendingNotifPayload = payload;
      Intent currentIntent = this.getIntent();
      if (currentIntent != null) {
        currentIntent.removeExtra("telrotra_notif_payload");
      }
    }
    BinaryMessenger messenger = engine.getDartExecutor();
    // The channel and its handler are set up last, after any pending payload has been stored.
    this.methodChannel = new MethodChannel(messenger, "telrotra/native");
    this.methodChannel.setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
  }

  public final boolean hasMediaPermission() {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 34) {
      // Any one of the listed permissions is enough, so on API 34 and later partial
      // selected-photos access also counts.
      return ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0
          || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0
          || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0;
    }
    if (sdk >= 33) {
      return ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0
          || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == 0;
    }
    return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
  }

  public final boolean openUnknownSourcesSettings() {
    try {
      // On API 26 and later this opens the unknown-sources page for this package; older versions
      // return true without opening anything, and false is returned only when startActivity
      // throws.
      if (Build.VERSION.SDK_INT >= 26) {
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + this.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
      }
      return true;
    }
    catch (Exception exception) {
      return false;
    }
  }

  public final List listGalleryMedia(int limit, int offset, String type, String bucketId) {
    if (type.equals("all")) {
      // "all" queries images and videos separately from position 0: each gets offset plus limit
      // rows but at least 300, as the page may hold only images or only videos. The merged list then
      // is sorted with SortComparator(4), then offset rows are dropped and limit rows taken. For example, limit 600
      // with offset 0 reads up to 600 images and 600 videos, and limit 50 with offset 20 reads 300
      // of each.
      int fetchCount = offset + limit;
      if (fetchCount < 300) {
        fetchCount = 300;
      }
      List images = this.listGalleryMedia(fetchCount, 0, "image", bucketId);
      int videoCount = fetchCount;
      return ListUtils.take(ListUtils.drop(ListUtils.sortedWith(ListUtils.plus(images, this.listGalleryMedia(videoCount < 150 ? 150 : videoCount, 0, "video", bucketId)), new SortComparator(4)), offset), limit);
    }
    ArrayList list = new ArrayList<>();
    boolean isVideo = type.equals("video");
    Uri uri = mediaContentUri(isVideo);
    String[] projection = isVideo
        ? new String[]{"_id", "_display_name", "duration", "mime_type", "date_added", "date_modified", "bucket_id", "bucket_display_name"}
        : new String[]{"_id", "_display_name", "mime_type", "date_added", "date_modified", "bucket_id", "bucket_display_name"};
    // A non-blank bucketId filters the rows through a bound ? argument; otherwise all rows are
    // read.
    boolean filterByBucket = bucketId != null && !StringUtils.isBlank(bucketId);
    String selection = filterByBucket ? "bucket_id = ?" : null;
    String[] selectionArgs = filterByBucket ? new String[]{bucketId} : null;
    Cursor cursor;
    try {
      cursor = getContentResolver().query(uri, projection, selection, selectionArgs, "date_modified DESC, date_added DESC");
      if (cursor == null) {
        return list;
      }
    }
    catch (Exception exception) {
      return list;
    }
    try {
      int idColumn = cursor.getColumnIndexOrThrow("_id");
      int nameColumn = cursor.getColumnIndex("_display_name");
      int mimeColumn = cursor.getColumnIndex("mime_type");
      int dateAddedColumn = cursor.getColumnIndex("date_added");
      int dateModifiedColumn = cursor.getColumnIndex("date_modified");
      int bucketIdColumn = cursor.getColumnIndex("bucket_id");
      int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
      int durationColumn = isVideo ? cursor.getColumnIndex("duration") : -1;
      int skipped = 0;
      // The offset is applied by skipping cursor rows, and reading stops once limit items are
      // collected, so limit 0 returns an empty list.
      while (cursor.moveToNext() && list.size() < limit) {
        if (skipped < offset) {
          ++skipped;
          continue;
        }
        long id = cursor.getLong(idColumn);
        String itemUri = ContentUris.withAppendedId(uri, id).toString();
        String name = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
        if (name == null) {
          name = "media";
        }
        String mimeType = mimeColumn >= 0 ? cursor.getString(mimeColumn) : null;
        if (mimeType == null) {
          mimeType = "";
        }
        long durationMs = 0L;
        long dateAdded = dateAddedColumn >= 0 ? cursor.getLong(dateAddedColumn) : 0L;
        long dateModified = dateModifiedColumn >= 0 ? cursor.getLong(dateModifiedColumn) : 0L;
        long sortTs = Math.max(dateAdded, dateModified);
        String itemBucketId = bucketIdColumn >= 0 ? cursor.getString(bucketIdColumn) : null;
        if (itemBucketId == null) {
          itemBucketId = "";
        }
        String bucketName = bucketNameColumn >= 0 ? cursor.getString(bucketNameColumn) : null;
        if (bucketName == null) {
          bucketName = "Galeri";
        }
        if (durationColumn >= 0) {
          durationMs = cursor.getLong(durationColumn);
        }
        // Each item is a map of the id as a string, the content uri, name, mime type, dateAdded,
        // sortTs, bucket id and name, durationMs (0 for images) and type.
        KeyValuePair[] entries = new KeyValuePair[]{new KeyValuePair("id", String.valueOf(id)), new KeyValuePair("uri", itemUri), new KeyValuePair("name", name), new KeyValuePair("mimeType", mimeType), new KeyValuePair("dateAdded", dateAdded), new KeyValuePair("sortTs", sortTs), new KeyValuePair("bucketId", itemBucketId), new KeyValuePair("bucketName", bucketName), new KeyValuePair("durationMs", durationMs), new KeyValuePair("type", isVideo ? "video" : "image")};
        list.add(MapUtils.mapOf(entries));
      }
    }
    catch (Throwable throwable) {
      try {
        Closer.closeFinally(cursor, throwable);
        throw throwable;
      }
      catch (Exception exception) {
        return list;
      }
    }
    try {
      cursor.close();
    }
    catch (Exception exception) {
    }
    return list;
  }

  @Override
  public final void onDestroy() {
    this.stopAudioPlayer();
    this.stopMusicPreview();
    try {
      TextToSpeech textToSpeech = this.tts;
      if (textToSpeech != null) {
        textToSpeech.stop();
      }
      if ((textToSpeech = this.tts) != null) {
        textToSpeech.shutdown();
      }
    }
    catch (Exception exception) {
    }
    // shutdownNow interrupts running tasks and drops queued ones, so their results may never be
    // answered.
    this.executor.shutdownNow();
    super.onDestroy();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    intent.getClass();
    super.onNewIntent(intent);
    // setIntent keeps getIntent current for later reads.
    this.setIntent(intent);
    String payload = intent.getStringExtra("telrotra_notif_payload");
    if (payload != null && !StringUtils.isBlank(payload)) {
      // The extra is removed; the payload then is sent to Dart on the main thread when the channel
      // exists, or is parked in pendingNotifPayload when configureFlutterEngine has not run yet.
      intent.removeExtra("telrotra_notif_payload");
      MethodChannel channel = this.methodChannel;
      if (channel != null) {
        Runnable deliver = () -> channel.invokeMethod("onNativeNotifPayload", payload, null);
        this.mainHandler.post(deliver);
        return;
      }
      this.pendingNotifPayload = payload;
    }
  }

  @Override
  public final void onInit(int status) {
    // Status 0 is SUCCESS; on failure ttsReady stays false and the pending text stays parked.
    if (status == TextToSpeech.SUCCESS) {
      Locale locale = new Locale("tr", "TR");
      TextToSpeech textToSpeech = this.tts;
      Integer languageResult = textToSpeech != null ? textToSpeech.setLanguage(locale) : null;
      // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED; either one falls back to the
      // device's default locale.
      if (languageResult != null && languageResult.intValue() == TextToSpeech.LANG_MISSING_DATA || languageResult != null && languageResult.intValue() == TextToSpeech.LANG_NOT_SUPPORTED) {
        textToSpeech = this.tts;
        if (textToSpeech != null) {
          textToSpeech.setLanguage(Locale.getDefault());
        }
      }
      if ((textToSpeech = this.tts) != null) {
        textToSpeech.setSpeechRate(1.08f);
      }
      if ((textToSpeech = this.tts) != null) {
        textToSpeech.setPitch(0.98f);
      }
      // The engine is marked ready before the pending text is replayed, so speak plays the text,
      // as urgent, instead of parking it again.
      this.ttsReady = true;
      String pending = this.pendingSpeech;
      this.pendingSpeech = null;
      if (pending != null && !StringUtils.isBlank(pending)) {
        this.speak(pending, true);
      }
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    if (Build.VERSION.SDK_INT >= 31) {
      // On API 31 and later the splash exit listener is set before super.onCreate.
      this.getSplashScreen().setOnExitAnimationListener(MainActivity::removeSplash);
    }
    super.onCreate(bundle);
  }
}
