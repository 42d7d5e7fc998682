package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Newest first. Kind 3 orders gallery buckets by their latest item; kind 4 orders gallery item
 * maps by their sortTs.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 3) {
            return Long.compare(((AlbumBucket) second).latestTs, ((AlbumBucket) first).latestTs);
        }
        return Long.compare((Long) ((Map) second).get("sortTs"), (Long) ((Map) first).get("sortTs"));
    }
}
