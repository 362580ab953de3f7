package events;

/**
 * Posted when an invoice changed so invoice lists reload.
 */
public class InvoiceRefreshEvent {
}
