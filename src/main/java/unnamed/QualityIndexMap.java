/*
 * Lookup table from VideoQuality ordinal to the case numbers 1 through 6 for SD, HD, FHD, UHD,
 * LOWEST and HIGHEST, filled once when the class initializes; any slot left unset stays 0.
 */
package unnamed;

public abstract class QualityIndexMap {

    // Maps VideoQuality ordinals to switch case numbers
    public static final int[] $SwitchMap$unnamed$VideoQuality = new int[VideoQuality.values().length];

    static {
        // Each store sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0.
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.SD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.HD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.FHD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.UHD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.LOWEST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoQuality[VideoQuality.HIGHEST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
