/*
 * Names a codec type that inherits MessageCodecBase and adds nothing.
 */
package unnamed;

public interface ChannelCodec extends MessageCodecBase {
}
