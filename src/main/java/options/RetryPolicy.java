package options;

/**
 * Download option, passed to DownloadConfigurator as a type.
 */
public interface RetryPolicy {
}
