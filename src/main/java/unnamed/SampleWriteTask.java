/*
 * Writes one encoded sample to the owner's muxer in one of two ways, chosen by mode. Mode 0
 * converts MediaCodec buffer flags into a SampleInfo and writes through an active MuxerSession's
 * sink; if that throws MuxerException, the error is reported and null is returned. Any other mode
 * passes the buffer unchanged to MediaMuxer.writeSampleData.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public final class SampleWriteTask implements ResultAction {
    public final int mode;
    public final MuxerOwner owner;
    public final int trackIndex;
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo info;

    public SampleWriteTask(MuxerOwner owner, int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.trackIndex = trackIndex;
        this.data = data;
        this.info = info;
    }

    @Override
    public final Object call() {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.mode) {
            case 0: {
                MuxerSession session = (MuxerSession) this.owner.muxer;
                session.getClass();
                // The session must be active; checkState fails before any write if it is not.
                StateChecks.checkState(session.active);
                try {
                    SampleSink sink = (SampleSink) session.sink;
                    // getClass acts as a null check on the buffer info.
                    this.info.getClass();
                    long presentationTimeUs = this.info.presentationTimeUs;
                    int size = this.info.size;
                    int flags = this.info.flags;
                    // Only the key-frame bit (1) and the end-of-stream bit (4) carry over, and all
                    // other bits are dropped. Example: flags 5 give 5, flags 6 give 4, flags 2
                    // give 0.
                    int sampleFlags = 1;
                    if ((flags & 1) != 1) {
                        sampleFlags = 0;
                    }

                    int combinedFlags = (flags & 4) == 4 ? sampleFlags | 4 : sampleFlags;
                    sink.writeSample(this.trackIndex, this.data, new SampleInfo(presentationTimeUs, size, combinedFlags));
                } catch (MuxerException e) {
                    // The failure is reported and null is returned instead of UnitValue.
                    ErrorReporter.report(e);
                    unit = null;
                }

                return unit;
            }
            default: {
                // In this mode the owner's muxer field must hold a MediaMuxer, or the cast fails.
                MediaMuxer muxer = (MediaMuxer) this.owner.muxer;
                muxer.getClass();
                muxer.writeSampleData(this.trackIndex, this.data, this.info);
                return unit;
            }
        }
    }
}
