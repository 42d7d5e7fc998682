/*
 * Maps 0 and 1 to fixed names. Any other mode, for example 5, gives EXTENSION(5).
 */
package unnamed;

/**
 * Names camera session modes.
 */
public final class ModeNames {
    private ModeNames() {
    }

    public static String sessionModeName(int mode) {
        return mode == 0 ? "NORMAL" : mode == 1 ? "HIGH_SPEED" : "EXTENSION(" + mode + ")";
    }
}
