package unnamed;

/**
 * How camera metadata is transformed; it has no settings, so all are equal.
 */
public final class MetadataTransform {
    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataTransform;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "MetadataTransform()";
    }
}
