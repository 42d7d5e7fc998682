package unnamed;

/**
 * Takes encoded samples for a track.
 */
public interface SampleSink {
    void writeSample(int trackIndex, java.nio.ByteBuffer data, SampleInfo info) throws MuxerException;
}
