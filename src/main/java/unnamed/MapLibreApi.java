package unnamed;

/**
 * The host API a map view answers on its channels.
 */
public interface MapLibreApi {
}
