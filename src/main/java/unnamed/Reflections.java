package unnamed;

/**
 * Finds the container that owns a declaration.
 */
public final class Reflections {
    /** The factory lazy bindings go through. */
    public static final Reflections factory = new Reflections();

    private Reflections() {
    }

    public static DeclarationContainer getClassContainer(Class cls) {
        return new ClassContainer(cls);
    }
}
