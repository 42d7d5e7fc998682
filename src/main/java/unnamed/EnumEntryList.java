package unnamed;

/**
 * The constants of an enum in declaration order.
 */
public interface EnumEntryList extends java.util.List {
}
