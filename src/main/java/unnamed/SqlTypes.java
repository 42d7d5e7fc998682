/*
 * Decides once, at class load, whether java.sql date types exist, and only then fills in the date
 * and timestamp codecs and the adapter factories. Otherwise every one of them stays null, so
 * callers must check sqlAvailable first.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypes {
    public static final boolean sqlAvailable;
    public static SqlTypeCodec sqlDateCodec;
    public static SqlTypeCodec sqlTimestampCodec;
    public static SqlDateAdapter.Factory dateAdapter;
    public static SqlTimestampAdapter.Factory timestampAdapter;
    public static SqlAdapterFactory sqlFactory;

    static {
        boolean available;
        try {
            // Throws ClassNotFoundException on runtimes that ship without the java.sql package.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException ignored) {
            available = false;
        }
        sqlAvailable = available;
        if (available) {
            sqlDateCodec = new SqlTypeCodec(Date.class, 0);
            sqlTimestampCodec = new SqlTypeCodec(Timestamp.class, 1);
            dateAdapter = SqlDateAdapter.FACTORY;
            timestampAdapter = SqlTimestampAdapter.FACTORY;
            sqlFactory = SqlTimeAdapter.FACTORY;
        } else {
            sqlDateCodec = null;
            sqlTimestampCodec = null;
            dateAdapter = null;
            timestampAdapter = null;
            sqlFactory = null;
        }
    }
}
