package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;

/**
 * The adapter factory for java.sql.Time, written as JSON text (hh:mm:ss).
 */
public final class SqlFactoryHolder {
    public static final SqlAdapterFactory FACTORY = new SqlAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != Time.class) {
                return null;
            }
            return (TypeAdapter<T>) new TypeAdapter<Time>() {
                @Override
                public void write(JsonWriter out, Time value) throws IOException {
                    out.value(value == null ? null : value.toString());
                }

                @Override
                public Time read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return Time.valueOf(in.nextString());
                }
            };
        }
    };

    private SqlFactoryHolder() {
    }
}
