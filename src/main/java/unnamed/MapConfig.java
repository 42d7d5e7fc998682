/*
 * Holds a named config's type, schema, codec, format and decoder in final fields, with value
 * equality over all six.
 */
package unnamed;

import java.util.Objects;

public final class MapConfig {
   public final String name;
   public final ConfigType type;
   public final ConfigSchema schema;
   public final ConfigCodec codec;
   public final ConfigFormat format;
   public final ConfigDecoder decoder;


   public MapConfig(String name, ConfigType type, ConfigSchema schema, ConfigCodec codec, ConfigFormat format, ConfigDecoder decoder) {
      this.name = name;
      this.schema = schema;
      this.codec = codec;
      this.format = format;
      this.type = type;
      this.decoder = decoder;
   }

   // Initializes the shared defaults.
   static {
      ConfigBuilder builder = new ConfigBuilder();
      SettingsBuilder settings = new SettingsBuilder();
      builder.build();
      settings.build();
      IntHelpers.collect(0, 1, 2, 3, 4);
      IntValues.of(5);
   }


   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof MapConfig)) {
         return false;
      } else {
         MapConfig that = (MapConfig)o;
         // name, schema, format and decoder may be null here, but type and codec are dereferenced,
         // so a null type or codec on this object throws NullPointerException.
         return Objects.equals(this.name, that.name) && this.type.equals(that.type) && Objects.equals(this.schema, that.schema) && this.codec.equals(that.codec) && Objects.equals(this.format, that.format) && Objects.equals(this.decoder, that.decoder);
      }
   }

   @Override
   public final int hashCode() {
      // The hash is ((((h(name)*31 + h(schema or 0))*31 + h(codec))*31 + h(type))*31 +
      // h(format))*31, and a null schema adds 0. decoder is only required to be non-null and adds
      // nothing, so objects that are equal still get equal hashes.
      int result = this.name.hashCode();
      result = result * 31 + (this.schema != null ? this.schema.hashCode() : 0);
      result = result * 31 + this.codec.hashCode();
      result = result * 31 + this.type.hashCode();
      result = result * 31 + this.format.hashCode();
      Objects.requireNonNull(this.decoder);
      return result * 31;
   }
}
