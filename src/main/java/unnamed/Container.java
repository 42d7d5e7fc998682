/*
 * Looks up instance providers by TypeKey: getInstance, getObject and getProvider return null when
 * findProviderOrNull finds no provider, while getSet goes through findProvider and casts the
 * provided object to a Set.
 */
package unnamed;

import java.util.Set;

public interface Container {
    InstanceProvider findProvider(TypeKey key);

    InstanceProvider findProviderOrNull(TypeKey key);

    default Object getInstance(Class cls) {
        return getObject(TypeKey.of(cls));
    }

    default Object getObject(TypeKey key) {
        InstanceProvider provider = findProviderOrNull(key);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    default InstanceProvider getProvider(Class cls) {
        return findProviderOrNull(TypeKey.of(cls));
    }

    default Set getSet(TypeKey key) {
        return (Set) findProvider(key).get();
    }
}
