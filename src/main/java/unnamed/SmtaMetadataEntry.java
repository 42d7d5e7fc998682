/*
 * Value object pairing a capture frame rate with a temporal layer count, as labelled smta in
 * toString; equals and hashCode use both fields.
 */
package unnamed;

public final class SmtaMetadataEntry implements MetadataEntry {

    public final float captureFrameRate;
    public final int temporalLayerCount;

    public SmtaMetadataEntry(float captureFrameRate, int temporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.temporalLayerCount = temporalLayerCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Exact class match, so an object of any other class, even one implementing MetadataEntry,
        // is unequal.
        if (obj == null || SmtaMetadataEntry.class != obj.getClass()) return false;
        SmtaMetadataEntry that = (SmtaMetadataEntry) obj;
        // Float == makes NaN rates unequal to each other, while 0.0f and -0.0f count as equal.
        return this.captureFrameRate == that.captureFrameRate &&
                this.temporalLayerCount == that.temporalLayerCount;
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Adding 0.0f turns -0.0f into 0.0f, which equals counts as the same rate.
        result = result * 31 + Float.hashCode(this.captureFrameRate + 0.0f);
        result = result * 31 + this.temporalLayerCount;
        return result;
    }

    @Override
    public final String toString() {

        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.temporalLayerCount;
    }
}
