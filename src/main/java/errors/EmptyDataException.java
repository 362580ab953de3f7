package errors;

/** A Retrofit reply that succeeded but carried no data. */
public class EmptyDataException extends RuntimeException {

    /**
     * The message is always "empty data"; the exception carries no further detail.
     */
    public EmptyDataException() {
        super("empty data");
    }
}
