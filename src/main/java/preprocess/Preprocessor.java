package preprocess;

/**
 * Download preprocessing step, passed to DownloadConfigurator as a type.
 */
public interface Preprocessor {
}
