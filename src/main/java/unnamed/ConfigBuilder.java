package unnamed;

/**
 * Builds a map configuration from the parts set on it; unset format and decoder take their defaults.
 */
public final class ConfigBuilder {
    public String name;
    public ConfigType type;
    public ConfigSchema schema;
    public ConfigCodec codec;
    public ConfigFormat format = ConfigFormat.DEFAULT;
    public ConfigDecoder decoder = ConfigDecoder.DEFAULT;

    public MapConfig build() {
        return new MapConfig(name, type, schema, codec, format, decoder);
    }
}
