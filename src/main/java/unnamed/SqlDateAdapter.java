package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Date;

/**
 * Writes a java.sql.Date as JSON text (yyyy-mm-dd) and reads it back.
 */
public final class SqlDateAdapter {
    /** Makes the adapter for java.sql.Date. */
    public interface Factory extends TypeAdapterFactory {
    }

    public static final Factory FACTORY = new Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Date.class ? (TypeAdapter<T>) SqlTypeCodec.textAdapter(Date::valueOf) : null;
        }
    };

    private SqlDateAdapter() {
    }
}
