package unnamed;

/**
 * A node of the scope registry.
 */
public interface RegistryNode {
}
