package unnamed;

/**
 * The class or package that owns a declaration.
 */
public interface DeclarationContainer {
}
