/*
 * Bundles a set of entries with its scope owner and registry node; all three fields are assigned
 * once in the constructor.
 */
package unnamed;

import java.util.Set;

public final class ScopedRegistry implements ScopeHandle {
    public final Set entries;
    public final ScopeOwner owner;
    public final RegistryNode registry;

    public ScopedRegistry(Set entries, ScopeOwner owner, RegistryNode registry) {
        this.entries = entries;
        this.owner = owner;
        this.registry = registry;
    }
}
