package unnamed;

/**
 * What the loader's initialization started with: the app's data folder.
 */
public final class InitResult {
    public final String dataDirPath;

    public InitResult(String dataDirPath) {
        this.dataDirPath = dataDirPath;
    }
}
