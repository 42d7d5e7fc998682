package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.function.Function;

/**
 * Kind 0 turns a date into a java.sql.Date, kind 1 into a java.sql.Timestamp; textAdapter makes
 * the JSON adapters of the java.sql types.
 */
public final class SqlTypeCodec {
    public final Class type;
    public final int kind;

    public SqlTypeCodec(Class type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    public java.util.Date fromDate(java.util.Date date) {
        return kind == 0 ? new java.sql.Date(date.getTime()) : new java.sql.Timestamp(date.getTime());
    }

    /** A JSON adapter that writes a value as its text and parses it back. */
    public static <T> TypeAdapter<T> textAdapter(Function<String, T> parse) {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                out.value(value == null ? null : value.toString());
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return parse.apply(in.nextString());
            }
        };
    }
}
