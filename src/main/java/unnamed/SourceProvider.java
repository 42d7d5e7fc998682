/*
 * Single-method interface for types that can hand back a SourceEntry.
 */
package unnamed;

public interface SourceProvider {

    SourceEntry getSource();
}
