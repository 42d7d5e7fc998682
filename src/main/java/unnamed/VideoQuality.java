package unnamed;

/**
 * The video qualities a recorder offers.
 */
public enum VideoQuality {
    SD,
    HD,
    FHD,
    UHD,
    LOWEST,
    HIGHEST
}
