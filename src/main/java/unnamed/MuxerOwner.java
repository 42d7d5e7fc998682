package unnamed;

/**
 * Holds the muxer samples are written to: a MuxerSession or the platform MediaMuxer.
 */
public abstract class MuxerOwner {
    public Object muxer;
}
