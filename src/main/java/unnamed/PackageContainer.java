package unnamed;

/**
 * The package-level declarations of a file, named by the class that holds them.
 */
public final class PackageContainer implements DeclarationContainer {
    public final Class jClass;

    public PackageContainer(Class jClass) {
        this.jClass = jClass;
    }
}
