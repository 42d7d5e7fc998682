package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;

/**
 * Writes a java.sql.Date as JSON text (yyyy-mm-dd) and reads it back.
 */
public final class SqlDateAdapter extends TypeAdapter<Date> {
    /** Makes the adapter for java.sql.Date. */
    public interface Factory extends TypeAdapterFactory {
    }

    public static final Factory FACTORY = new Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : value.toString());
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return Date.valueOf(in.nextString());
    }
}
