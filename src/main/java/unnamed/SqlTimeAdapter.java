/*
 * Supplies a Gson adapter factory for exactly java.sql.Time, which writes the value's toString
 * text and parses it back with Time.valueOf.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

/**
 * The adapter factory for java.sql.Time, written as JSON text (hh:mm:ss).
 */
public final class SqlTimeAdapter {
    public static final SqlAdapterFactory FACTORY = new SqlAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null for any other raw type lets Gson go on to its next factory.
            return type.getRawType() == Time.class ? (TypeAdapter<T>) SqlTypeCodec.textAdapter(Time::valueOf) : null;
        }
    };

    private SqlTimeAdapter() {
    }
}
