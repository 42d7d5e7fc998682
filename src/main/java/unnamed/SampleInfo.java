package unnamed;

/**
 * Where an encoded sample sits in time, its size and its flags (1 key frame, 4 end of stream).
 */
public final class SampleInfo {
    public final long presentationTimeUs;
    public final int size;
    public final int flags;

    public SampleInfo(long presentationTimeUs, int size, int flags) {
        this.presentationTimeUs = presentationTimeUs;
        this.size = size;
        this.flags = flags;
    }
}
