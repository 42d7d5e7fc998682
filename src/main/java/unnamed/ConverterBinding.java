/*
 * Base for serializable callable bindings that record a target, an owner type, a name, a
 * description and a lazy flag. getOwner turns the type into a declaration container, and
 * subclasses build the delegate; the delegate field is transient, so it is not serialized.
 */
package unnamed;

import java.io.Serializable;

public abstract class ConverterBinding implements CallableElement, Serializable {

    public final Object target;
    public final Class type;
    public final String name;
    public final String description;
    public final boolean lazy;
    public transient CallableElement delegate;

    public ConverterBinding(Object target, Class type, String name, String description, boolean lazy) {
        this.target = target;
        this.type = type;
        this.name = name;
        this.description = description;
        this.lazy = lazy;
    }

    public final DeclarationContainer getOwner() {
        Class cls = this.type;
        if (this.lazy) {
            // Calling getClass on factory throws NullPointerException when it is null, before any
            // package container is built.
            Reflections.factory.getClass();
            return new PackageContainer(cls);
        }
        return Reflections.getClassContainer(cls);
    }

    public abstract CallableElement createDelegate();
}
