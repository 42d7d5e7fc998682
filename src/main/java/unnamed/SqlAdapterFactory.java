package unnamed;

/**
 * Makes JSON adapters for java.sql types.
 */
public interface SqlAdapterFactory extends com.google.gson.TypeAdapterFactory {
}
