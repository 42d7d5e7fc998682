/*
 * Runs one of three jobs chosen by kind. Kinds 0 and 1, built by the second constructor, forward a
 * capture-started or readout-started callback to a CaptureCallbackAdapter's callback with the
 * stored session, request and two longs. Any other kind, which the MainActivity constructor sets
 * to 2, trims a local or content-URI video to the startMs..endMs range by copying raw samples
 * through MediaExtractor into a MediaMuxer, then posts the resulting path, or null, to the
 * activity's mainHandler. target, extra and payload are stored as Object and cast per kind, so
 * each constructor must match the kind it sets.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import com.telrotra.telrotra.MainActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class VideoTrimRunnable implements Runnable {
    /**
     * 0 means capture started, 1 readout started, anything else trim; fixed at construction.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object payload;
    /**
     * For kinds 0 and 1 these are passed through unchanged as the two callback longs; for the trim
     * they bound the range in milliseconds.
     */
    public final long startMs;
    public final long endMs;

    public VideoTrimRunnable(MainActivity target, String extra, long startMs, long endMs, StreamListener payload) {
        this.kind = 2;
        this.target = target;
        this.extra = extra;
        this.startMs = startMs;
        this.endMs = endMs;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                CaptureCallbackAdapter adapter = (CaptureCallbackAdapter) target;
                CameraCaptureSession session = (CameraCaptureSession) extra;
                CaptureRequest request = (CaptureRequest) payload;
                long endMs = this.endMs;
                adapter.callback.onCaptureStarted(session, request, this.startMs, endMs);
                return;

            case 1:
                CaptureCallbackAdapter adapter2 = (CaptureCallbackAdapter) target;
                CameraCaptureSession session2 = (CameraCaptureSession) extra;
                CaptureRequest request2 = (CaptureRequest) payload;
                long endMs2 = this.endMs;
                CameraCallbackCompat.onReadoutStarted(adapter2.callback, session2, request2, this.startMs, endMs2);
                return;

            default: {
                MainActivity activity = (MainActivity) target;
                String path = (String) extra;
                StreamListener result = (StreamListener) payload;
                // Stays null for a blank path, a missing local file or a content URI whose trim
                // produced no file; the listener is still posted with it.
                String output = null;
                if (!StringUtils.isBlank(path)) {
                    File file = new File(path);
                    // Content URIs skip the exists() check, since they are not file paths, and are
                    // opened through the Context overloads below.
                    boolean isContentUri = StringUtils.startsWith(path, "content://", false);
                    if (isContentUri || file.exists()) {
                        // Read rotation and duration of the source video.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // Both default to 0; a rotation that is missing or not an integer also
                        // leaves 0, and a duration of 0 is treated as unknown below.
                        int rotation = 0;
                        long durationMs = 0L;
                        try {
                            if (isContentUri) {
                                retriever.setDataSource(activity, Uri.parse(path));
                            } else {
                                retriever.setDataSource(path);
                            }
                            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            if (rotationText != null) {
                                Integer parsedRotation = NumberParsing.toIntOrNull(rotationText);
                                rotation = parsedRotation != null ? parsedRotation : 0;
                            }
                            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            Long parsedDuration;
                            if (durationText != null && (parsedDuration = NumberParsing.toLongOrNull(durationText)) != null) {
                                durationMs = parsedDuration;
                            }
                        } catch (Exception e) {
                            // Unreadable metadata: duration stays 0.
                        } finally {
                            try {
                                // Release errors are swallowed so they do not abort the trim.
                                retriever.release();
                            } catch (Exception e) {
                            }
                        }

                        long rangeStartMs = this.startMs;
                        if (rangeStartMs < 0L) {
                            rangeStartMs = 0L;
                        }
                        long rangeEndMs = this.endMs;
                        // An end within 300 ms of the start, including 0 or one before it, means
                        // trim to the end of the file: start 1000 with end 1200 gives 1200 <=
                        // 1300, so the end becomes durationMs.
                        if (rangeEndMs <= rangeStartMs + 300L) {
                            rangeEndMs = durationMs;
                        }

                        // Allows 150 ms of slack at each end: start 100 and end 59900 on a 60000
                        // ms file pass, since 59900 >= 59850, so no copy is made; content URIs are
                        // always copied, and an unknown duration of 0 also forces a copy.
                        if (!isContentUri && rangeStartMs <= 150L && durationMs > 0L && rangeEndMs >= durationMs - 150L) {
                            // The range covers the whole file, so the original is used.
                            output = path;
                        } else {
                            // Copy the samples of the range into a new MP4 in the cache directory.
                            File trimmedFile = new File(activity.getCacheDir(),
                                    "telrotra_trim_" + System.currentTimeMillis() + ".mp4");
                            // The extractor is released on the success path or in the failure
                            // cleanup; muxer stays null until created so the cleanup knows whether
                            // to touch it.
                            MediaExtractor extractor = new MediaExtractor();
                            MediaMuxer muxer = null;
                            boolean muxerStarted = false;
                            boolean failed = false;
                            String trimmedPath = null;
                            // break copy leaves this block early; failed then decides whether the
                            // cleanup after it runs.
                            copy: {
                                try {
                                    if (isContentUri) {
                                        extractor.setDataSource(activity, Uri.parse(path), null);
                                    } else {
                                        extractor.setDataSource(path);
                                    }
                                    muxer = new MediaMuxer(trimmedFile.getAbsolutePath(),
                                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                    // Samples are copied without re-encoding, so the source
                                    // rotation is carried over as the container's orientation
                                    // hint.
                                    if (rotation != 0) {
                                        muxer.setOrientationHint(rotation);
                                    }

                                    // Extractor track index -> muxer track index.
                                    HashMap<Integer, Integer> trackMap = new HashMap<>();
                                    int trackCount = extractor.getTrackCount();
                                    // The read buffer size starts at 1 MiB and grows to the
                                    // largest max-input-size among copied tracks, later capped at
                                    // 8 MiB.
                                    int maxInputSize = 1048576;
                                    for (int track = 0; track < trackCount; track++) {
                                        MediaFormat format = extractor.getTrackFormat(track);
                                        String mime = format.getString("mime");
                                        // Tracks without a mime, or whose mime is neither video/
                                        // nor audio/, are not added or selected, so their samples
                                        // are skipped later.
                                        if (mime != null) {
                                            if (!StringUtils.startsWith(mime, "video/", false)
                                                    && !StringUtils.startsWith(mime, "audio/", false)) {
                                                continue;
                                            }
                                            int muxerTrackIndex = muxer.addTrack(format);
                                            trackMap.put(track, muxerTrackIndex);
                                            // Only selected tracks are returned by the extractor's
                                            // sample reads.
                                            extractor.selectTrack(track);
                                            if (format.containsKey("max-input-size")) {
                                                int inputSize = format.getInteger("max-input-size");
                                                if (inputSize > maxInputSize) {
                                                    maxInputSize = inputSize;
                                                }
                                            }
                                        }
                                    }
                                    // With no audio or video track there is nothing to mux: no
                                    // trimmed path is set, and the cleanup below runs.
                                    if (trackMap.isEmpty()) {
                                        failed = true;
                                        break copy;
                                    }

                                    muxer.start();
                                    // Recorded so the cleanup calls stop() only on a muxer that
                                    // was started.
                                    muxerStarted = true;
                                    long startUs = rangeStartMs * 1000L;
                                    // -1 means no upper bound; this happens only when the end fell
                                    // back to a duration of 0, as with unreadable metadata.
                                    long endUs = rangeEndMs > 0L ? 1000L * rangeEndMs : -1L;
                                    if (startUs > 0L) {
                                        // Seeks to the sync sample at or before the start so
                                        // copying begins at a sync point; output may begin
                                        // slightly earlier than requested.
                                        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    }

                                    // A largest max-input-size of 12 MiB is cut to 8388608 bytes;
                                    // one of 512 KiB leaves the 1 MiB default.
                                    ByteBuffer buffer = ByteBuffer.allocate(maxInputSize > 8388608 ? 8388608 : maxInputSize);
                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    HashMap<Integer, Long> lastPresentationUs = new HashMap<>();
                                    // Counts selected tracks not yet finished; the loop also ends
                                    // when the extractor reports no further sample (index < 0).
                                    int activeTracks = trackMap.size();
                                    long firstSampleUs = -1L;
                                    while (activeTracks > 0) {
                                        int sampleTrack = extractor.getSampleTrackIndex();
                                        if (sampleTrack < 0) {
                                            break;
                                        }
                                        Integer muxerTrack = trackMap.get(sampleTrack);
                                        if (muxerTrack == null) {
                                            extractor.advance();
                                            continue;
                                        }
                                        int sampleSize = extractor.readSampleData(buffer, 0);
                                        if (sampleSize < 0) {
                                            // A negative size means no sample is left for this
                                            // track; unselecting it stops further reads, and the
                                            // loop ends once every track is done.
                                            extractor.unselectTrack(sampleTrack);
                                            activeTracks--;
                                            continue;
                                        }
                                        long sampleTime = extractor.getSampleTime();
                                        // A sample exactly at endUs is still copied.
                                        if (endUs > 0L && sampleTime > endUs) {
                                            // Past the end of the range: this track is done.
                                            extractor.unselectTrack(sampleTrack);
                                            activeTracks--;
                                            continue;
                                        }
                                        if (firstSampleUs < 0L) {
                                            // The first copied sample of any track anchors time
                                            // zero: with the seek landing at 4800000 µs, samples
                                            // at 4800000 and 4833333 get 0 and 33333.
                                            firstSampleUs = sampleTime;
                                        }
                                        long presentationUs = sampleTime - firstSampleUs;
                                        // A sample read later on another track can be earlier than
                                        // the anchor; it is clamped to 0.
                                        if (presentationUs < 0L) {
                                            presentationUs = 0L;
                                        }
                                        // Timestamps must grow strictly within each track.
                                        Long last = lastPresentationUs.get(muxerTrack);
                                        long lastUs = last != null ? last : -1L;
                                        // e.g. a last value of 1000 with a new 0 or 1000 becomes
                                        // 1001.
                                        if (presentationUs <= lastUs) {
                                            presentationUs = lastUs + 1L;
                                        }
                                        lastPresentationUs.put(muxerTrack, presentationUs);
                                        // Only the sync flag is carried over, as the muxer's
                                        // key-frame flag; other extractor flags are dropped.
                                        int sampleFlags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                                        info.offset = 0;
                                        info.size = sampleSize;
                                        info.presentationTimeUs = presentationUs;
                                        info.flags = sampleFlags;
                                        // buffer holds the sample from offset 0 with sampleSize
                                        // bytes, matching info, and is reused for every sample.
                                        muxer.writeSampleData(muxerTrack, buffer, info);
                                        extractor.advance();
                                    }

                                    muxer.stop();
                                    // Cleared and nulled after stop and release so a later failure
                                    // does not stop or release the muxer twice.
                                    muxerStarted = false;
                                    muxer.release();
                                    muxer = null;
                                    extractor.release();
                                    // Output of 1024 bytes or less is deleted and not reported,
                                    // without setting failed, so a local source falls back to its
                                    // original path.
                                    if (trimmedFile.exists() && trimmedFile.length() > 1024L) {
                                        trimmedPath = trimmedFile.getAbsolutePath();
                                        break copy;
                                    }
                                    try {
                                        trimmedFile.delete();
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                    failed = true;
                                }
                            }
                            // The failure cleanup runs only when failed is set, by an exception or
                            // by finding no audio or video track.
                            if (failed) {
                                if (muxerStarted && muxer != null) {
                                    try {
                                        muxer.stop();
                                    } catch (Exception e) {
                                    }
                                }
                                if (muxer != null) {
                                    try {
                                        muxer.release();
                                    } catch (Exception e) {
                                    }
                                }
                                try {
                                    extractor.release();
                                } catch (Exception e) {
                                }
                                try {
                                    trimmedFile.delete();
                                } catch (Exception e) {
                                }
                            }
                            // Without a trimmed file a local path falls back to the original; a content URI gives null.
                            if (trimmedPath != null) {
                                output = trimmedPath;
                            } else if (!isContentUri) {
                                output = path;
                            }
                        }
                    }
                }
                // Hands the listener, the output and the value 2 to a ResultPoster run through the
                // activity's mainHandler.
                activity.mainHandler.post(new ResultPoster(result, output, 2));
                return;
            }
        }
    }

    /**
     * Used for kinds 0 and 1: adapter, session and request become target, extra and payload, and
     * the two longs are forwarded as they are.
     */
    public VideoTrimRunnable(CaptureCallbackAdapter adapter, CameraCaptureSession session, CaptureRequest request, long startMs, long endMs, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.extra = session;
        this.payload = request;
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
