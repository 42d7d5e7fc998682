/*
 * Exercises media and camera helpers one at a time under Robolectric: a seekable stream's absolute
 * skips, SampleWriteTask writing to a recording sink and to a real MediaMuxer, DispatchRunnable's
 * late status read, value equality of Mp4LocationData and SmtaMetadataEntry, and SizedSurface's
 * crop clipping. Each test builds its own objects, so none depends on another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaCameraPiecesTest {

    @Test
    public void seekableStreamSkipsForwardAndRewindsBack() throws Exception {
        SeekableByteOrderedDataInputStream in = new SeekableByteOrderedDataInputStream(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        in.skipForward(6);
        assertEquals(6, in.position);
        // skipForward takes an absolute offset: from 6, a target of 2 lies behind, so the stream
        // is expected to rewind and skip to 2, and the next read returns the byte 2.
        in.skipForward(2);
        assertEquals(2, in.position);
        assertEquals("the stream was rewound", 2, in.stream.read());
        // A target of 20 lies past the ten bytes, giving EOFException.
        assertThrows(java.io.EOFException.class, () -> in.skipForward(20));
        FilterInputStream noMark = new FilterInputStream(new ByteArrayInputStream(new byte[4])) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> new SeekableByteOrderedDataInputStream(noMark));
    }

    static class Session extends MuxerSession {
        final List<String> written = new ArrayList<>();
    }

    @Test
    public void sampleWriteKeepsOnlyKeyFrameAndEndFlags() throws Exception {
        Session session = new Session();
        session.active = true;
        // The sink records track, time, size and flags of each write and throws MuxerException for
        // a negative track, which drives the failure case.
        session.sink = (SampleSink) (track, data, info) -> {
            if (track < 0) {
                throw new MuxerException("no track");
            }
            session.written.add(track + ":" + info.presentationTimeUs + ":" + info.size + ":" + info.flags);
        };
        MuxerOwner owner = new MuxerOwner() { };
        owner.muxer = session;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Flags 7 are key frame (1), codec config (2) and end of stream (4); the expected record
        // keeps 1 and 4, giving 5, and the later flags 2 record as 0.
        info.set(0, 10, 500, 7);
        assertSame(UnitValue.INSTANCE, new SampleWriteTask(owner, 1, ByteBuffer.allocate(10), info, 0).call());
        info.set(0, 4, 600, 2);
        new SampleWriteTask(owner, 1, ByteBuffer.allocate(4), info, 0).call();
        assertEquals(List.of("1:500:10:5", "1:600:4:0"), session.written);
        assertNull("a failed write is reported and answers null", new SampleWriteTask(owner, -1, ByteBuffer.allocate(4), info, 0).call());
        session.active = false;
        // With the session inactive the task throws IllegalStateException instead of answering
        // null as on a failed write.
        assertThrows(IllegalStateException.class, () -> new SampleWriteTask(owner, 1, ByteBuffer.allocate(4), info, 0).call());

        File out = File.createTempFile("sample", ".mp4");
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        muxer.start();
        // The owner now holds a started MediaMuxer instead of a session, and the output file is
        // expected to hold exactly the sample's 1500 bytes.
        owner.muxer = muxer;
        info.set(0, 1500, 0, 7);
        new SampleWriteTask(owner, track, ByteBuffer.allocate(1500), info, 1).call();
        muxer.stop();
        muxer.release();
        assertEquals(1500, out.length());
    }

    @Test
    public void dispatchResolvesStatusWhenItRuns() {
        int[] status = {3};
        List<String> seen = new ArrayList<>();
        StatusEmitter emitter = new StatusEmitter() {
            public void onStatus(int s) { seen.add("status " + s); }
            public void onFallbackStatus(int s) { seen.add("fallback " + s); }
        };
        // The supplier is read when run, not at construction: status is 3 when both are built and
        // 7 when they run, and both report 7; last argument 0 reaches onStatus and 1
        // onFallbackStatus.
        DispatchRunnable main = new DispatchRunnable(emitter, null, () -> status[0], 0);
        DispatchRunnable fallback = new DispatchRunnable(emitter, null, () -> status[0], 1);
        status[0] = 7;
        main.run();
        fallback.run();
        assertEquals(List.of("status 7", "fallback 7"), seen);
    }

    @Test
    public void coordinatesAndFrameRatesCompareByValue() {
        assertThrows(IllegalArgumentException.class, () -> new Mp4LocationData(91f, 0f));
        assertThrows(IllegalArgumentException.class, () -> new Mp4LocationData(0f, -180.5f));
        assertThrows(IllegalArgumentException.class, () -> new Mp4LocationData(Float.NaN, 0f));
        assertEquals(new Mp4LocationData(41f, 29f), new Mp4LocationData(41f, 29f));
        assertEquals(new Mp4LocationData(41f, 29f).hashCode(), new Mp4LocationData(41f, 29f).hashCode());
        assertNotEquals(new Mp4LocationData(41f, 29f), new Mp4LocationData(29f, 41f));
        assertEquals(new SmtaMetadataEntry(30f, 2), new SmtaMetadataEntry(30f, 2));
        assertEquals(new SmtaMetadataEntry(30f, 2).hashCode(), new SmtaMetadataEntry(30f, 2).hashCode());
        assertNotEquals(new SmtaMetadataEntry(30f, 2), new SmtaMetadataEntry(30f, 1));
        // NaN entries are expected to differ while 0f and -0f compare equal with equal hash codes,
        // as primitive float == behaves and Float.equals does not; the hash must map both zeros to
        // one value.
        assertNotEquals(new SmtaMetadataEntry(Float.NaN, 1), new SmtaMetadataEntry(Float.NaN, 1));
        assertEquals("zero and negative zero are equal", new Mp4LocationData(0f, 0f), new Mp4LocationData(-0f, -0f));
        assertEquals(new Mp4LocationData(0f, 0f).hashCode(), new Mp4LocationData(-0f, -0f).hashCode());
        assertEquals(new SmtaMetadataEntry(0f, 1).hashCode(), new SmtaMetadataEntry(-0f, 1).hashCode());
    }

    @Test
    public void cropRectIsClippedToTheSurface() {
        SizedSurface surface = new SizedSurface(null, new Size(100, 50), null);
        Rect rect = new Rect(-10, 10, 200, 40);
        // getCropRect clips the rect in place to the 100 by 50 surface: left -10 rises to 0 and
        // right 200 falls to 100, while top 10 and bottom 40 already lie inside.
        surface.getCropRect(rect);
        assertEquals(new Rect(0, 10, 100, 40), rect);
        Rect outside = new Rect(120, 0, 150, 20);
        // A rect wholly right of the surface is left empty.
        surface.getCropRect(outside);
        assertTrue(outside.isEmpty());
    }
}
