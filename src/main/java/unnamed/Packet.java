package unnamed;

/**
 * A message packet a handler receives.
 */
public interface Packet {
}
