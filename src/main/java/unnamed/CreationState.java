/*
 * Declares three states, PENDING, CREATING and CREATED, with their entries listed.
 */
package unnamed;

public enum CreationState {
  PENDING,
  CREATING,
  CREATED;

  private static final EnumEntryList entries = new ArrayEnumEntryList(values());
}
