package unnamed;

/**
 * Kind 0 turns a date into a java.sql.Date, kind 1 into a java.sql.Timestamp.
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
}
