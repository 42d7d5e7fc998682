package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Writes a java.sql.Timestamp as JSON text and reads it back.
 */
public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    /** Makes the adapter for java.sql.Timestamp. */
    public interface Factory extends TypeAdapterFactory {
    }

    public static final Factory FACTORY = new Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Timestamp.class ? (TypeAdapter<T>) new SqlTimestampAdapter() : null;
        }
    };

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        out.value(value == null ? null : value.toString());
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return Timestamp.valueOf(in.nextString());
    }
}
