package continuation;

/**
 * Lets a waiting download go on.
 */
public interface DownloadContinuation {
    /**
     * Resumes the download that was held back waiting for this call.
     */
    void proceed();
}
