package model;

/**
 * Reply of invoice/apply: the recorded invoice request.
 */
public class InvoiceResult {
    /**
     * All fields are plain strings; nothing here parses state or totalAmount.
     */
    public String id;
    public String state;
    public String totalAmount;
}
