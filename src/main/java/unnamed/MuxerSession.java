package unnamed;

/**
 * A muxer session: whether it is active, and the sink samples go to.
 */
public abstract class MuxerSession {
    public boolean active;
    public Object sink;
}
