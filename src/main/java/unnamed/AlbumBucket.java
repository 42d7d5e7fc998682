package unnamed;

/**
 * One gallery bucket: its id and name, how many items it has and its newest item as cover.
 */
public final class AlbumBucket {
    public final String bucketId;
    public final String name;
    public String coverUri;
    public String coverType;
    public long latestTs;
    public int count = 1;

    public AlbumBucket(String bucketId, String name, String coverUri, String coverType, long latestTs) {
        this.bucketId = bucketId;
        this.name = name;
        this.coverUri = coverUri;
        this.coverType = coverType;
        this.latestTs = latestTs;
    }
}
