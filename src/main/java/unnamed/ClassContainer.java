package unnamed;

/**
 * A class that owns its declarations.
 */
public final class ClassContainer implements DeclarationContainer {
    public final Class jClass;

    public ClassContainer(Class jClass) {
        this.jClass = jClass;
    }
}
