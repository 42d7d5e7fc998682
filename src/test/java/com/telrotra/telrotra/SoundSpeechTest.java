/*
 * Tests the audio playback, music preview, recording and speech handlers of MainActivity through
 * AppHost. A local TelroTraBackend serves generated WAV files and a text file from the temporary
 * folder. Player, recorder and speech state is read straight from activity fields, and
 * host.advance moves time forward so completions, loops and errors fire. The preview window
 * arithmetic is also checked directly through resolvePreviewPosition and MediaPrepareListener, and
 * a custom recorder shadow covers a microphone that cannot start.
 */
package com.telrotra.telrotra;

import static com.telrotra.telrotra.AppHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;

import backend.TelroTraBackend;
import unnamed.MediaPrepareListener;
import unnamed.PreparedFlag;

@RunWith(RobolectricTestRunner.class)
public class SoundSpeechTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in start before each test and shut down in stop after it, so every test has its own
     * server.
     */
    private TelroTraBackend server;
    private AppHost host;

    /** A silent 8 kHz, 8-bit mono WAV file lasting ms. */
    static byte[] wav(int ms) {
        // 8000 one-byte samples per second is 8 per millisecond, so 2000 ms gives 16000 data bytes
        // after the 44-byte header, 16044 bytes in all.
        int samples = 8 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: the RIFF size of 36 plus the data; a 16-byte fmt chunk with
        // format 1, one channel, 8000 Hz, 8000 bytes per second, block align 1 and 8 bits; then
        // the size of the data chunk.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        return b.array();
    }

    @Before
    public void start() throws Exception {
        // cue lasts 2 s and song 10 s, and the timing checks below rely on these lengths; note.txt
        // is served so that playback fails.
        Files.write(new File(folder.getRoot(), "cue.wav").toPath(), wav(2000));
        Files.write(new File(folder.getRoot(), "song.wav").toPath(), wav(10000));
        Files.write(new File(folder.getRoot(), "note.txt").toPath(), "not audio".getBytes());
        server = TelroTraBackend.start(0, "t", folder.getRoot());
        host = AppHost.launch(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String url(String name) {
        return server.baseUrl() + "/files/" + name;
    }

    @Test
    public void voiceClipPlaysStopsAndReleases() throws Exception {
        // A blank url is refused at once.
        assertEquals(false, host.call("playAudioUrl", args("url", " ")));
        assertEquals(true, host.call("playAudioUrl", args("url", url("cue.wav"))));
        MediaPlayer first = host.activity.audioPlayer;
        assertTrue(first.isPlaying());
        // Playing again builds a new player and releases the old one, whose shadow reaches the END
        // state.
        assertEquals(true, host.call("playAudioUrl", args("url", url("cue.wav"))));
        assertNotSame(first, host.activity.audioPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // 2500 ms runs past the 2 s cue, and its completion clears audioPlayer.
        host.advance(2500);
        assertNull("completion releases the player", host.activity.audioPlayer);

        // The text file is accepted by the call but fails during preparing, and that error also
        // clears the player.
        host.call("playAudioUrl", args("url", url("note.txt")));
        host.advance(100);
        assertNull("an error releases the player", host.activity.audioPlayer);
        // A missing file is refused with false directly.
        assertEquals(false, host.call("playAudioUrl", args("url", url("missing.wav"))));
        host.call("playAudioUrl", args("url", url("cue.wav")));
        assertEquals(true, host.call("stopAudio", null));
        assertNull(host.activity.audioPlayer);
    }

    @Test
    public void musicPreviewPlaysInsideItsWindow() throws Exception {
        // The player opens at the window start, 1000 ms, with left volume 0.5.
        assertEquals(true, host.call("playMusicPreview", args("url", url("song.wav"), "startMs", 1000, "endMs", 4000, "volume", 0.5)));
        MediaPlayer player = host.activity.musicPlayer;
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getCurrentPosition());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
        // 3200 ms of playback passes the 3000 ms window, so the position is moved back inside it.
        host.advance(3200);
        assertTrue("the window loops back to its start", player.getCurrentPosition() < 4000);

        // The same url and window with offsetMs 2000 reuse the player and seek to 1000 + 2000 =
        // 3000, and it stays paused because autoPlay is false.
        assertEquals(true, host.call("playMusicPreview", args("url", url("song.wav"), "startMs", 1000, "endMs", 4000, "offsetMs", 2000, "autoPlay", false)));
        assertSame("the same request reuses the player", player, host.activity.musicPlayer);
        assertEquals(3000, player.getCurrentPosition());
        assertFalse(player.isPlaying());
        // The offset wraps inside the 3000 ms window: 4000 % 3000 = 1000, plus the 1000 start
        // gives 2000.
        host.call("seekMusicPreview", args("offsetMs", 4000));
        assertEquals(2000, player.getCurrentPosition());
        // A volume above 1 is clamped to 1.
        host.call("setMusicVolume", args("volume", 3.0));
        assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0);
        host.call("playMusicPreview", args("url", url("song.wav"), "startMs", 1000, "endMs", 4000));
        assertTrue(player.isPlaying());
        host.call("pauseMusicPreview", null);
        assertFalse(player.isPlaying());
        assertEquals(true, host.call("stopMusicPreview", null));
        assertNull(host.activity.musicPlayer);

        host.call("playMusicPreview", args("url", url("song.wav")));
        // Pausing the activity drops the preview player.
        host.controller.pause();
        assertNull("leaving the foreground stops the preview", host.activity.musicPlayer);
        // Empty and missing urls both give false.
        assertEquals(false, host.call("playMusicPreview", args("url", "")));
        assertEquals(false, host.call("playMusicPreview", args("url", url("missing.wav"))));
    }

    @Test
    public void previewWindowRules() {
        // resolvePreviewPosition: window wraps, missing end uses the duration, no window adds the offset
        assertEquals(3000, MainActivity.resolvePreviewPosition(1000, 5000, 10000, 6000));
        // With no end, 8850 is 10000 - 1000 - 150, so the window stops 150 ms before the end of
        // the track and 9700 wraps within it.
        assertEquals(1000 + 9700 % 8850, MainActivity.resolvePreviewPosition(1000, 0, 10000, 9700));
        // A negative start becomes 0 and an end past the track is cut to 9850, so an offset of
        // 1500 + 9850 wraps back to 1500.
        assertEquals(1500, MainActivity.resolvePreviewPosition(-200, 20000, 10000, 1500 + 9850));
        // On a 600 ms track the result is 200 + 500 = 700, neither wrapped nor capped.
        assertEquals(700, MainActivity.resolvePreviewPosition(200, 0, 600, 500));
        // With no duration, a negative offset leaves the start of 200 as it is.
        assertEquals(200, MainActivity.resolvePreviewPosition(200, 0, 0, -5));
        // MediaPrepareListener: a start that does not fit is dropped, the end is clamped or dropped
        int[][] cases = {{3000, 9000, 3000, 9000}, {9800, 0, 0, 0}, {1000, 9990, 1000, 9850}, {1000, 1500, 1000, 0}};
        // Holds whatever the listener reports through onEvent.
        Object[] answer = new Object[1];
        unnamed.StreamListener result = new unnamed.StreamListener() {
            public void onDone() { }
            public void onError(String code, String message, Object details) { }
            public void onEvent(Object event) { answer[0] = event; }
        };
        for (int[] c : cases) {
            // Each case starts a fresh preview, so musicPlayer is the player handed to onPrepared.
            host.call("playMusicPreview", args("url", url("song.wav")));
            MediaPlayer player = host.activity.musicPlayer;
            new MediaPrepareListener(host.activity, c[0], c[1], new PreparedFlag(), result).onPrepared(player);
            assertEquals(c[2], host.activity.musicStartMs);
            assertEquals(c[3], host.activity.musicEndMs);
        }
        // This player is not the activity's musicPlayer, which is what makes it stale.
        MediaPlayer stale = new MediaPlayer();
        answer[0] = null;
        new MediaPrepareListener(host.activity, 0, 0, new PreparedFlag(), result).onPrepared(stale);
        // The check waits until onEvent has run.
        host.waitFor(() -> answer[0] != null);
        assertEquals("a stale player answers false", false, answer[0]);
    }

    @Test
    public void recordingNeedsPermissionAndKeepsRealFiles() throws Exception {
        // Starting without the audio permission fails.
        assertEquals(false, host.call("startAudioRecording", null));
        Object[] granted = new Object[1];
        host.send("requestAudioPermission", null, r -> granted[0] = r);
        assertNull("the answer waits for the user", granted[0]);
        host.answerPermissions(true);
        assertEquals(true, granted[0]);
        assertEquals(true, host.call("requestAudioPermission", null));

        assertEquals(true, host.call("startAudioRecording", null));
        host.mic(4000);
        Map<?, ?> recording = (Map<?, ?>) host.call("stopAudioRecording", null);
        assertTrue(new File((String) recording.get("path")).length() > 256);
        assertTrue((Long) recording.get("durationMs") >= 300);
        // A second stop with no recording running gives null.
        assertNull(host.call("stopAudioRecording", null));

        host.call("startAudioRecording", null);
        host.mic(100);
        String tiny = shadowOf(host.activity.audioRecorder).getOutputPath();
        // A 100 ms recording is too short to keep: stop gives null and its file is deleted.
        assertNull(host.call("stopAudioRecording", null));
        assertFalse(new File(tiny).exists());

        host.call("startAudioRecording", null);
        host.mic(4000);
        String cancelled = shadowOf(host.activity.audioRecorder).getOutputPath();
        // Cancelling deletes the file even after 4000 ms of recording.
        assertEquals(true, host.call("cancelAudioRecording", null));
        assertFalse(new File(cancelled).exists());
    }

    /** A microphone that another app holds: the recorder makes its file at prepare, then cannot start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        /**
         * The most recently prepared shadow, so the test can inspect the recorder the activity
         * made.
         */
        static BusyMicrophone last;

        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            last = this;
            try {
                // Creating the file at prepare means a real file exists that the handler has to
                // remove once start fails.
                new File(getOutputPath()).createNewFile();
            } catch (java.io.IOException e) {
                // createNewFile's checked exception is rethrown unchecked, because this prepare
                // declares none.
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("the microphone is busy");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecorderThatCannotStartIsReleasedAndItsFileDeleted() {
        // Granting the permission lets the call get past the permission check and reach start,
        // which throws.
        shadowOf(host.activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals(false, host.call("startAudioRecording", null));
        // The failed start leaves the recorder released and its output file removed.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, BusyMicrophone.last.getState());
        assertFalse(new File(BusyMicrophone.last.getOutputPath()).exists());
    }

    @Test
    public void speechWaitsForEngineAndUrgentFlushes() {
        ShadowTextToSpeech engine = shadowOf(host.activity.tts);
        // With urgent left out the cue flushes the queue, while urgent false below appends with
        // QUEUE_ADD.
        assertEquals(true, host.call("speakRallyCue", args("text", "Sola dön")));
        assertEquals("Sola dön", engine.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        host.call("speakRallyCue", args("text", "Sağa dön", "urgent", false));
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());
        // Blank text is not spoken, so the last spoken text stays the same.
        host.call("speakRallyCue", args("text", "  "));
        assertEquals("Sağa dön", engine.getLastSpokenText());
        assertEquals(true, host.call("stopSpeaking", null));
        assertTrue(engine.isStopped());

        // with no engine ready, speak makes one and the text waits until the platform reports it ready
        host.activity.tts = null;
        host.activity.ttsReady = false;
        // send is used instead of call, so the new engine can be checked before it reports ready.
        host.send("speakRallyCue", args("text", "Dur", "urgent", false), r -> { });
        ShadowTextToSpeech made = shadowOf(host.activity.tts);
        assertNull(made.getLastSpokenText());
        host.waitFor(() -> true);
        assertEquals("Dur", made.getLastSpokenText());
        assertEquals("the waiting text is spoken as urgent", TextToSpeech.QUEUE_FLUSH, made.getQueueMode());
    }
}
