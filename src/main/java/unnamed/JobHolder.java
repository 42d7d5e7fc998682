package unnamed;

/**
 * Holds the job that is running.
 */
public abstract class JobHolder {
    public Object activeJob;
}
