package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;

/**
 * Writes a java.sql.Timestamp as JSON text and reads it back.
 */
public final class SqlTimestampAdapter {
    /** Makes the adapter for java.sql.Timestamp. */
    public interface Factory extends TypeAdapterFactory {
    }

    public static final Factory FACTORY = new Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Timestamp.class ? (TypeAdapter<T>) SqlTypeCodec.textAdapter(Timestamp::valueOf) : null;
        }
    };

    private SqlTimestampAdapter() {
    }
}
